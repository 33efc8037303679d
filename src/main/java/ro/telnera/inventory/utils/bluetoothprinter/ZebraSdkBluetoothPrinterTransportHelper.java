/*
 * Sends raw print data to a Bluetooth label printer through the Zebra SDK and reads back the
 * printer's settings. Bluetooth LE devices are always handed to
 * ZebraDirectBlePrinterTransportHelper, while classic devices get one SDK Connection that is
 * opened, given a short settle delay, used, and then always closed. Every write is followed by a
 * sleep sized from the payload length, so a multi-part job is paced in order on the same
 * connection. Settings come either as a map from the LE helper or as one SGD.GET per key over a
 * classic connection. Both paths run the same cleanup and defaults and produce one immutable
 * PrinterSettingsSnapshot.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zebra.sdk.btleComm.BluetoothLeConnection;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.SGD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZebraSdkBluetoothPrinterTransportHelper {
    /**
     * Pause after open() and before the first write or query. It runs on every connection, so it
     * adds 250 ms to each print job and each settings read.
     */
    private static final int CONNECTION_READY_DELAY_MS = 250;
    private static final int DEFAULT_PRINTHEAD_DOTS_PER_MM = 8;
    private static final int DEFAULT_PRINT_WIDTH_DOTS = 832;
    /**
     * These four bounds clamp the payload-based waits: 750 to 4000 ms after the last write of a
     * job, and 250 to 1500 ms after each earlier write.
     */
    private static final int MAX_POST_COMMAND_DELAY_MS = 1500;
    private static final int MAX_POST_WRITE_DELAY_MS = 4000;
    private static final int MIN_POST_COMMAND_DELAY_MS = 250;
    private static final int MIN_POST_WRITE_DELAY_MS = 750;
    /**
     * Finds the first run of digits, with an optional leading minus, anywhere in a value. For
     * example "8 dpmm" gives 8 and "-12" gives -12.
     */
    private static final Pattern INTEGER_PATTERN = Pattern.compile("-?\\d+");

    private ZebraSdkBluetoothPrinterTransportHelper() {
    }

    /**
     * Chooses the Zebra SDK route. Every LE device qualifies, a classic device qualifies only if
     * its display name contains "ZEBRA" in any letter case, and null never qualifies.
     */
    public static boolean shouldUseZebraSdk(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            return true;
        }
        return isLikelyZebraPrinter(device);
    }

    /**
     * Wraps a single payload so it follows the same validation, routing and final buffer wait as a
     * multi-part job.
     */
    public static void sendPayload(Context context, BluetoothDevice device, byte[] payload) throws IOException {
        List<byte[]> payloads = new ArrayList<>(1);
        payloads.add(payload);
        sendPayloads(context, device, payloads);
    }

    /**
     * Null or empty entries are dropped, and the job fails only when nothing is left to send. The
     * surviving payloads keep their order and are written on one connection with no reconnect
     * between them.
     */
    public static void sendPayloads(Context context, BluetoothDevice device, List<byte[]> payloads) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }
        List<byte[]> validPayloads = new ArrayList<>();
        if (payloads != null) {
            for (byte[] payload : payloads) {
                if (payload != null && payload.length > 0) {
                    validPayloads.add(payload);
                }
            }
        }
        if (validPayloads.isEmpty()) {
            throw new IOException("Could not build print data for Bluetooth printing");
        }
        // The LE branch returns before any SDK Connection is made, so the waits and the close
        // below apply only to classic devices.
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            ZebraDirectBlePrinterTransportHelper.sendPayloads(context, device, validPayloads);
            return;
        }

        Connection connection = null;
        try {
            connection = openConnection(context, device);
            for (int i = 0; i < validPayloads.size(); i++) {
                byte[] payload = validPayloads.get(i);
                connection.write(payload);
                // Only the last payload gets the longer buffer wait, because the finally block
                // closes the connection right after it. Earlier payloads get the shorter command
                // wait before the next write.
                if (i == validPayloads.size() - 1) {
                    waitForPrinterBuffer(payload.length);
                } else {
                    waitForPrinterCommand(payload.length);
                }
            }
        } catch (ConnectionException e) {
            String message = e.getLocalizedMessage();
            // A blank SDK message is replaced with one naming the device, so the caller always
            // receives readable text inside the IOException.
            if (message == null || message.trim().isEmpty()) {
                message = "Could not connect to Zebra printer: " + EscPosBluetoothPrinterHelper.getDeviceDisplayName(device);
            }
            throw new IOException(message, e);
        } finally {
            // Runs on success and on failure, and also when openConnection threw, since connection
            // then stays null and closeQuietly returns at once.
            closeQuietly(connection);
        }
    }

    public static PrinterSettingsSnapshot getPrinterSettings(Context context, BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            // These keys must match the keys that the map-based readPrinterSettings looks up. Any
            // key missing from the returned map simply takes its default.
            return readPrinterSettings(ZebraDirectBlePrinterTransportHelper.querySettings(context, device, Arrays.asList(
                    "device.product_name",
                    "device.printhead.resolution",
                    "ezpl.print_width",
                    "zpl.label_length",
                    "ezpl.tear_off",
                    "zpl.left_position",
                    "zpl.top_position",
                    "media.printmode",
                    "media.type")), device);
        }

        Connection connection = null;
        try {
            connection = openConnection(context, device);
            // The connection is closed in finally only after the snapshot is fully built, so all
            // the per-key SGD queries share this one open connection.
            return readPrinterSettings(connection, device);
        } catch (ConnectionException e) {
            String message = e.getLocalizedMessage();
            if (message == null || message.trim().isEmpty()) {
                message = "Could not read Zebra printer settings";
            }
            throw new IOException(message, e);
        } finally {
            closeQuietly(connection);
        }
    }

    /**
     * Returns the snapshot's toString text, which opens a fresh connection for every call.
     */
    public static String describePrinterSettings(Context context, BluetoothDevice device) throws IOException {
        return getPrinterSettings(context, device).toString();
    }

    private static Connection openConnection(Context context, BluetoothDevice device)
            throws ConnectionException, IOException {
        // The connection type comes from the device type, and the settle delay runs only after
        // open() succeeds.
        Connection connection = createConnection(context, device);
        connection.open();
        try {
            sleepQuietly(CONNECTION_READY_DELAY_MS);
        } catch (IOException e) {
            closeQuietly(connection);
            throw e;
        }
        return connection;
    }

    private static Connection createConnection(Context context, BluetoothDevice device) {
        String address = device.getAddress();
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            // LE connections receive the Context when one is given and fall back to the
            // address-only constructor when it is null.
            if (context != null) {
                return new BluetoothLeConnection(address, context);
            }
            return new BluetoothLeConnection(address);
        }
        return new BluetoothConnection(address);
    }

    private static boolean isLikelyZebraPrinter(BluetoothDevice device) {
        String deviceName = EscPosBluetoothPrinterHelper.getDeviceDisplayName(device);
        // Uses the same display name that appears in error messages, trimmed and upper-cased
        // before the substring test.
        return deviceName != null && deviceName.trim().toUpperCase().contains("ZEBRA");
    }

    private static void closeQuietly(Connection connection) {
        if (connection == null) {
            return;
        }
        // A failed close is swallowed so it cannot replace an exception already thrown or turn a
        // finished print into an error.
        try {
            connection.close();
        } catch (ConnectionException ignored) {
        }
    }

    private static void waitForPrinterBuffer(int payloadLength) throws IOException {
        // The wait is one millisecond per 8 bytes, clamped to 750–4000. For example 10,000 bytes
        // gives 1250 ms, 1,000 bytes gives 125 raised to 750, and 40,000 bytes gives 5000 capped
        // at 4000.
        sleepQuietly(Math.max(MIN_POST_WRITE_DELAY_MS,
                Math.min(MAX_POST_WRITE_DELAY_MS, payloadLength / 8L)));
    }

    private static void waitForPrinterCommand(int payloadLength) throws IOException {
        // The wait is four milliseconds per byte, computed in long so a large payload cannot
        // overflow, and clamped to 250–1500. For example 100 bytes gives 400 ms, 30 bytes gives
        // 250, and 1,000 bytes gives 1500.
        sleepQuietly(Math.max(MIN_POST_COMMAND_DELAY_MS,
                Math.min(MAX_POST_COMMAND_DELAY_MS, payloadLength * 4L)));
    }

    private static PrinterSettingsSnapshot readPrinterSettings(Connection connection, BluetoothDevice device)
            throws ConnectionException {
        // Each key is a separate SGD round trip, and each one falls back on its own failure, so
        // one unreadable setting never aborts the others.
        String printerName = getStringSetting(connection, "device.product_name", EscPosBluetoothPrinterHelper.getDeviceDisplayName(device));
        int dotsPerMm = getIntSetting(connection, "device.printhead.resolution", DEFAULT_PRINTHEAD_DOTS_PER_MM);
        int printWidthDots = getIntSetting(connection, "ezpl.print_width", DEFAULT_PRINT_WIDTH_DOTS);
        int labelLengthDots = getIntSetting(connection, "zpl.label_length", 0);
        int tearOffDots = getIntSetting(connection, "ezpl.tear_off", 0);
        int leftPositionDots = getIntSetting(connection, "zpl.left_position", 0);
        int topPositionDots = getIntSetting(connection, "zpl.top_position", 0);
        String printMode = getStringSetting(connection, "media.printmode", "");
        String mediaType = getStringSetting(connection, "media.type", "");
        return buildPrinterSettingsSnapshot(device, printerName, dotsPerMm, printWidthDots, labelLengthDots,
                tearOffDots, leftPositionDots, topPositionDots, printMode, mediaType);
    }

    private static PrinterSettingsSnapshot readPrinterSettings(Map<String, String> settings, BluetoothDevice device) {
        // Same defaults as the connection version, so both transports yield identical snapshots
        // for identical answers.
        String printerName = getSettingValue(settings, "device.product_name",
                EscPosBluetoothPrinterHelper.getDeviceDisplayName(device));
        int dotsPerMm = getIntSetting(settings, "device.printhead.resolution", DEFAULT_PRINTHEAD_DOTS_PER_MM);
        int printWidthDots = getIntSetting(settings, "ezpl.print_width", DEFAULT_PRINT_WIDTH_DOTS);
        int labelLengthDots = getIntSetting(settings, "zpl.label_length", 0);
        int tearOffDots = getIntSetting(settings, "ezpl.tear_off", 0);
        int leftPositionDots = getIntSetting(settings, "zpl.left_position", 0);
        int topPositionDots = getIntSetting(settings, "zpl.top_position", 0);
        String printMode = getSettingValue(settings, "media.printmode", "");
        String mediaType = getSettingValue(settings, "media.type", "");
        return buildPrinterSettingsSnapshot(device, printerName, dotsPerMm, printWidthDots, labelLengthDots,
                tearOffDots, leftPositionDots, topPositionDots, printMode, mediaType);
    }

    private static PrinterSettingsSnapshot buildPrinterSettingsSnapshot(
            BluetoothDevice device,
            String printerName,
            int dotsPerMm,
            int printWidthDots,
            int labelLengthDots,
            int tearOffDots,
            int leftPositionDots,
            int topPositionDots,
            String printMode,
            String mediaType) {
        // dotsPerMm and print width are forced to at least 1, and label length to at least 0. The
        // three offsets keep their sign, and null strings become the display name or an empty
        // string.
        return new PrinterSettingsSnapshot(
                printerName != null ? printerName : EscPosBluetoothPrinterHelper.getDeviceDisplayName(device),
                Math.max(1, dotsPerMm),
                Math.max(1, printWidthDots),
                Math.max(0, labelLengthDots),
                tearOffDots,
                leftPositionDots,
                topPositionDots,
                printMode != null ? printMode : "",
                mediaType != null ? mediaType : "");
    }

    private static int getIntSetting(Map<String, String> settings, String key, int fallback) {
        // The value is cleaned first, and the first integer found in it is parsed. A value with no
        // digits, or one too large for an int (for example "99999999999"), returns the fallback.
        String value = getSettingValue(settings, key, null);
        if (value == null) {
            return fallback;
        }
        Matcher matcher = INTEGER_PATTERN.matcher(value);
        if (!matcher.find()) {
            return fallback;
        }
        try {
            return Integer.parseInt(matcher.group());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String getSettingValue(Map<String, String> settings, String key, String fallback) {
        // A null or empty map, or a null key, returns the fallback without any lookup.
        if (settings == null || settings.isEmpty() || key == null) {
            return fallback;
        }
        return normalizeSettingValue(settings.get(key), fallback);
    }

    private static int getIntSetting(Connection connection, String key, int fallback) {
        // Same parsing rules as the map version, applied to the cleaned SGD reply.
        String value = getStringSetting(connection, key, null);
        if (value == null) {
            return fallback;
        }
        Matcher matcher = INTEGER_PATTERN.matcher(value);
        if (!matcher.find()) {
            return fallback;
        }
        try {
            return Integer.parseInt(matcher.group());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String getStringSetting(Connection connection, String key, String fallback) {
        try {
            // Any exception, not only ConnectionException, yields the fallback.
            return normalizeSettingValue(SGD.GET(key, connection), fallback);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Takes the last non-empty line, strips a "key=" prefix and surrounding quotes.
    private static String normalizeSettingValue(String value, String fallback) {
        if (value == null) {
            return fallback;
        }
        String cleaned = "";
        // Replies are split on CR/LF runs and only the last non-blank line is kept. For example
        // "x\r\ndevice.printhead.resolution = \"8\"\r\n" keeps the second line and finally yields
        // 8.
        for (String line : value.split("[\\r\\n]+")) {
            if (line == null) {
                continue;
            }
            String trimmedLine = line.trim();
            if (!trimmedLine.isEmpty()) {
                cleaned = trimmedLine;
            }
        }
        if (cleaned.isEmpty()) {
            return fallback;
        }
        int separatorIndex = cleaned.indexOf('=');
        if (separatorIndex >= 0 && separatorIndex + 1 < cleaned.length()) {
            cleaned = cleaned.substring(separatorIndex + 1).trim();
        }
        // The length check stops a lone quote character from being sliced with substring(1, 0),
        // which would throw.
        if (cleaned.startsWith("\"") && cleaned.endsWith("\"") && cleaned.length() > 1) {
            cleaned = cleaned.substring(1, cleaned.length() - 1).trim();
        }
        return cleaned.isEmpty() ? fallback : cleaned;
    }

    /**
     * Zero or negative delays return at once. On interrupt, the interrupt flag is restored and an
     * IOException aborts the current print or settings read.
     */
    private static void sleepQuietly(long delayMs) throws IOException {
        if (delayMs <= 0) {
            return;
        }
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Bluetooth printing was interrupted", e);
        }
    }

    /**
     * Immutable result of one settings read, with all sizes in printer dots. The fields are
     * already defaulted and clamped by buildPrinterSettingsSnapshot, so callers need no null
     * checks.
     */
    public static final class PrinterSettingsSnapshot {
        private final String printerName;
        private final int dotsPerMm;
        private final int printWidthDots;
        private final int labelLengthDots;
        private final int tearOffDots;
        private final int leftPositionDots;
        private final int topPositionDots;
        private final String printMode;
        private final String mediaType;

        private PrinterSettingsSnapshot(
                String printerName,
                int dotsPerMm,
                int printWidthDots,
                int labelLengthDots,
                int tearOffDots,
                int leftPositionDots,
                int topPositionDots,
                String printMode,
                String mediaType) {
            this.printerName = printerName;
            this.dotsPerMm = dotsPerMm;
            this.printWidthDots = printWidthDots;
            this.labelLengthDots = labelLengthDots;
            this.tearOffDots = tearOffDots;
            this.leftPositionDots = leftPositionDots;
            this.topPositionDots = topPositionDots;
            this.printMode = printMode;
            this.mediaType = mediaType;
        }

        public String getPrinterName() {
            return printerName;
        }

        public int getDotsPerMm() {
            return dotsPerMm;
        }

        public int getPrintWidthDots() {
            return printWidthDots;
        }

        public int getLabelLengthDots() {
            return labelLengthDots;
        }

        public int getTearOffDots() {
            return tearOffDots;
        }

        public int getLeftPositionDots() {
            return leftPositionDots;
        }

        public int getTopPositionDots() {
            return topPositionDots;
        }

        public String getPrintMode() {
            return printMode;
        }

        public String getMediaType() {
            return mediaType;
        }

        public int getPrintDpi() {
            // Converts dots per millimetre to dots per inch and rounds. For example 8 gives 203.2,
            // rounded to 203, and 12 gives 304.8, rounded to 305.
            return Math.round(dotsPerMm * 25.4f);
        }

        @Override
        public String toString() {
            // This is the text describePrinterSettings returns, one key=value pair per field, with
            // the derived dpi included.
            return "name=" + printerName
                    + ", dotsPerMm=" + dotsPerMm
                    + ", dpi=" + getPrintDpi()
                    + ", printWidthDots=" + printWidthDots
                    + ", labelLengthDots=" + labelLengthDots
                    + ", tearOffDots=" + tearOffDots
                    + ", leftPositionDots=" + leftPositionDots
                    + ", topPositionDots=" + topPositionDots
                    + ", printMode=" + printMode
                    + ", mediaType=" + mediaType;
        }
    }
}
