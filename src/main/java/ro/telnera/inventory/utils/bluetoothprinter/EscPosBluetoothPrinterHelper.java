/*
 * Front end for ESC/POS printing over Bluetooth. It finds the adapter and paired devices, ranks
 * which devices look like printers, and turns labels, text and feed requests into byte payloads
 * for BluetoothPrinterTransportHelper. Labels are padded with white space for the start and tear
 * offsets, split into raster command chunks by PrinterHelper, prefixed with INIT and sent on one
 * connection with command pacing. Text and line feeds are each built as a single INIT-prefixed
 * payload. Offsets are kept in mils and converted to pixels at a fixed 203 dpi, and every print
 * entry point rejects a null device with an IOException before doing any work.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ro.telnera.inventory.utils.BarcodeLabelSizeHelper;

public final class EscPosBluetoothPrinterHelper {
    /**
     * A lower rank sorts first in getPairedDevices; DEVICE_MATCH_OTHER also marks a device as not
     * a likely printer.
     */
    private static final int DEVICE_MATCH_CONFIRMED_PRINTER = 0;
    private static final int DEVICE_MATCH_LIKELY_PRINTER = 1;
    private static final int DEVICE_MATCH_OTHER = 2;
    /**
     * Height limit passed to PrinterHelper when the label bitmap is split into raster command
     * chunks.
     */
    private static final int MAX_GSV0_CHUNK_HEIGHT = 16;
    /**
     * Fixed resolution used for every mils-to-pixel conversion, whatever printer is selected.
     */
    private static final int DEFAULT_PRINT_DPI = 203;
    public static final int DEFAULT_START_OFFSET_MILS = 0;
    /**
     * Default paper advance after the label, also used when a negative tear offset is sanitized.
     */
    public static final int DEFAULT_TEAR_OFFSET_MILS =
            BarcodeLabelSizeHelper.mmToMils(6.0f);
    /**
     * Upper bound applied to both offsets by sanitizeOffsetMils.
     */
    public static final int MAX_ALIGNMENT_OFFSET_MILS =
            BarcodeLabelSizeHelper.mmToMils(25.0f);

    private EscPosBluetoothPrinterHelper() {}

    /**
     * Tells callers whether the runtime needs the BLUETOOTH_CONNECT grant, which applies from API
     * level S.
     */
    public static boolean isBluetoothConnectPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Prefers the BluetoothManager system service and falls back to the static default adapter
     * when there is no Context or no manager. A null result means no Bluetooth adapter is
     * available.
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = context != null
                ? (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)
                : null;
        if (manager != null) {
            return manager.getAdapter();
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isBluetoothSupported(Context context) {
        return getBluetoothAdapter(context) != null;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Always returns a new mutable list, which is empty when there is no adapter or nothing is
     * bonded.
     */
    public static List<BluetoothDevice> getPairedDevices(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null) {
            return new ArrayList<>();
        }

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.isEmpty()) {
            return new ArrayList<>();
        }

        List<BluetoothDevice> result = new ArrayList<>(bondedDevices);
        // Printers first, then by display name.
        Collections.sort(result, new Comparator<BluetoothDevice>() {
            @Override
            public int compare(BluetoothDevice lhs, BluetoothDevice rhs) {
                // Rank and display name are recomputed on each comparison, so a device whose name
                // cannot be read sorts by its address.
                int leftRank = getPrinterMatchRank(lhs);
                int rightRank = getPrinterMatchRank(rhs);
                if (leftRank != rightRank) {
                    return Integer.compare(leftRank, rightRank);
                }
                return getDeviceDisplayName(lhs).compareToIgnoreCase(getDeviceDisplayName(rhs));
            }
        });
        return result;
    }

    public static BluetoothDevice findDeviceByAddress(List<BluetoothDevice> devices, String address) {
        if (devices == null || devices.isEmpty() || TextUtils.isEmpty(address)) {
            return null;
        }

        for (BluetoothDevice device : devices) {
            // The address comparison ignores case, and null entries in the list are skipped.
            if (device != null && address.equalsIgnoreCase(device.getAddress())) {
                return device;
            }
        }
        return null;
    }

    public static String getDeviceDisplayName(BluetoothDevice device) {
        if (device == null) {
            return "";
        }

        String rawName = null;
        // getName can throw SecurityException when the connect permission is missing; the address
        // then serves as the label.
        try {
            rawName = device.getName();
        } catch (SecurityException ignored) {
        }
        if (!TextUtils.isEmpty(rawName)) {
            return rawName;
        }
        return device.getAddress() != null ? device.getAddress() : "";
    }

    public static String getDeviceSecondaryLabel(BluetoothDevice device) {
        return device != null && device.getAddress() != null ? device.getAddress() : "";
    }

    public static boolean isConfirmedPrinter(BluetoothDevice device) {
        if (device == null) {
            return false;
        }

        // Only the IMAGING major device class counts as confirmed; a device with no class falls
        // back to name matching in getPrinterMatchRank.
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        return bluetoothClass != null &&
                bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING;
    }

    public static boolean isLikelyPrinter(BluetoothDevice device) {
        return getPrinterMatchRank(device) != DEVICE_MATCH_OTHER;
    }

    public static void printLabel(Context context, BluetoothDevice device, Bitmap labelBitmap) throws IOException {
        printLabel(context, device, labelBitmap, DEFAULT_START_OFFSET_MILS, DEFAULT_TEAR_OFFSET_MILS);
    }

    /**
     * Payload order is INIT, then each raster chunk. Sending with waitForPrinterCommand set to
     * true gives each chunk the shorter command pause instead of the multi-second buffer wait.
     */
    public static void printLabel(Context context, BluetoothDevice device, Bitmap labelBitmap,
                                  int startOffsetMils, int tearOffsetMils) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }

        Bitmap alignedBitmap = addAlignmentPadding(labelBitmap, startOffsetMils, tearOffsetMils);
        List<byte[]> rasterChunks = PrinterHelper.bitmapToPrinterCommandChunks(alignedBitmap, MAX_GSV0_CHUNK_HEIGHT);
        // An empty chunk list fails here, before any Bluetooth connection is made.
        if (rasterChunks.isEmpty()) {
            throw new IOException("Could not build raster data for Bluetooth printing");
        }

        List<byte[]> payloads = new ArrayList<>(rasterChunks.size() + 1);
        payloads.add(EscPosPrinterCommands.INIT);
        payloads.addAll(rasterChunks);
        BluetoothPrinterTransportHelper.sendPayloads(context, device, payloads, true);
    }

    public static int sanitizeStartOffsetMils(int startOffsetMils) {
        return sanitizeOffsetMils(startOffsetMils, DEFAULT_START_OFFSET_MILS);
    }

    public static int sanitizeTearOffsetMils(int tearOffsetMils) {
        return sanitizeOffsetMils(tearOffsetMils, DEFAULT_TEAR_OFFSET_MILS);
    }

    // Adds white space above the label (start offset) and below it (tear offset).
    private static Bitmap addAlignmentPadding(Bitmap labelBitmap, int startOffsetMils,
                                              int tearOffsetMils) {
        if (labelBitmap == null) {
            return null;
        }

        int startPaddingPx = offsetMilsToPixels(sanitizeStartOffsetMils(startOffsetMils));
        int tearPaddingPx = offsetMilsToPixels(sanitizeTearOffsetMils(tearOffsetMils));
        // When both offsets come out as zero pixels, the caller's bitmap is returned unchanged and
        // no copy is made.
        if (startPaddingPx <= 0 && tearPaddingPx <= 0) {
            return labelBitmap;
        }

        // Width stays the same and height grows by both paddings. Filling white and then drawing
        // the label at y = startPaddingPx leaves the tear padding as blank rows at the bottom.
        Bitmap padded = Bitmap.createBitmap(labelBitmap.getWidth(),
                labelBitmap.getHeight() + startPaddingPx + tearPaddingPx,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(padded);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(labelBitmap, 0f, startPaddingPx, null);
        return padded;
    }

    private static int sanitizeOffsetMils(int offsetMils, int defaultValue) {
        // A negative value means use the default, and the result is then clamped to 0 through
        // MAX_ALIGNMENT_OFFSET_MILS. For example, a tear offset of -1 becomes
        // DEFAULT_TEAR_OFFSET_MILS.
        int sanitized = offsetMils >= 0 ? offsetMils : defaultValue;
        return Math.max(0, Math.min(MAX_ALIGNMENT_OFFSET_MILS, sanitized));
    }

    private static int offsetMilsToPixels(int offsetMils) {
        if (offsetMils <= 0) {
            return 0;
        }
        // Converts through inches times 203 dpi and rounds, but any positive offset gives at least
        // one pixel, so a tiny offset is never rounded away.
        return Math.max(1, Math.round(BarcodeLabelSizeHelper.milsToInches(offsetMils) * DEFAULT_PRINT_DPI));
    }

    public static void printText(Context context, BluetoothDevice device, String text) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }

        // Line endings are first collapsed to LF and then expanded to CRLF, so "A\r\nB", "A\rB"
        // and "A\nB" all become "A\r\nB". A null text prints nothing but the trailing feeds.
        String normalized = text != null ? text.replace("\r\n", "\n").replace('\r', '\n') : "";
        // US-ASCII encoding through getBytes replaces every character outside ASCII with '?'.
        byte[] body = normalized.replace("\n", "\r\n").getBytes(StandardCharsets.US_ASCII);
        // Sized for INIT, left alignment, the body and four extra line feeds that advance the
        // paper past the printed text; offset must end exactly at the last four slots.
        byte[] payload = new byte[
                EscPosPrinterCommands.INIT.length +
                        EscPosPrinterCommands.ESC_ALIGN_LEFT.length +
                        body.length +
                        4
        ];

        int offset = 0;
        System.arraycopy(EscPosPrinterCommands.INIT, 0, payload, offset, EscPosPrinterCommands.INIT.length);
        offset += EscPosPrinterCommands.INIT.length;
        System.arraycopy(EscPosPrinterCommands.ESC_ALIGN_LEFT, 0, payload, offset, EscPosPrinterCommands.ESC_ALIGN_LEFT.length);
        offset += EscPosPrinterCommands.ESC_ALIGN_LEFT.length;
        System.arraycopy(body, 0, payload, offset, body.length);
        offset += body.length;
        payload[offset] = '\n';
        payload[offset + 1] = '\n';
        payload[offset + 2] = '\n';
        payload[offset + 3] = '\n';

        BluetoothPrinterTransportHelper.sendPayload(context, device, payload);
    }

    public static void sendInit(Context context, BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }
        BluetoothPrinterTransportHelper.sendPayload(context, device, EscPosPrinterCommands.INIT);
    }

    public static void feedLines(Context context, BluetoothDevice device, int lineCount) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }

        // Counts below one become one, so 0 or a negative count still feeds a single line. The
        // payload is INIT followed by that many LF bytes.
        int sanitizedLineCount = Math.max(1, lineCount);
        byte[] payload = new byte[EscPosPrinterCommands.INIT.length + sanitizedLineCount];
        System.arraycopy(EscPosPrinterCommands.INIT, 0, payload, 0, EscPosPrinterCommands.INIT.length);
        for (int i = 0; i < sanitizedLineCount; i++) {
            payload[EscPosPrinterCommands.INIT.length + i] = '\n';
        }
        BluetoothPrinterTransportHelper.sendPayload(context, device, payload);
    }

    /**
     * Returns 0 for a confirmed imaging-class device and 1 when the lower-cased display name
     * contains one of the listed printer words, brand names or model prefixes. Every other device,
     * including null, gets 2.
     */
    private static int getPrinterMatchRank(BluetoothDevice device) {
        if (device == null) {
            return DEVICE_MATCH_OTHER;
        }
        if (isConfirmedPrinter(device)) {
            return DEVICE_MATCH_CONFIRMED_PRINTER;
        }

        // This is plain substring matching, so any name containing a listed fragment, such as
        // "pos" inside a longer word, ranks as a likely printer.
        String label = getDeviceDisplayName(device).toLowerCase(Locale.US);
        if (label.contains("printer") || label.contains("label") || label.contains("pos") ||
                label.contains("munbyn") || label.contains("zebra") ||
                label.contains("epson") || label.contains("xprinter") ||
                label.contains("xp-") || label.contains("gp-") || label.contains("tm-")) {
            return DEVICE_MATCH_LIKELY_PRINTER;
        }
        return DEVICE_MATCH_OTHER;
    }
}
