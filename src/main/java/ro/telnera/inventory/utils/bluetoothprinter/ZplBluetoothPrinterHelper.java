/*
 * Produces ZPL label jobs and sends them to a Bluetooth printer. A job comes either from a
 * prepared bitmap or from product text and barcode fields laid out to the configured label size.
 * The print resolution is taken from an explicit setting, from the printer's reported settings, or
 * from a per-address cache of earlier detections, in that order. Sizes and the alignment offset
 * are converted to dots at that resolution. ZebraNativeZplLabelBuilder is tried first, and a
 * rendered bitmap wrapped in a ^GF graphic field is the fallback. Sending goes through the Zebra
 * SDK route when shouldUseZebraSdk agrees, and through BluetoothPrinterTransportHelper otherwise.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.utils.BarcodeLabelSizeHelper;

public final class ZplBluetoothPrinterHelper {
    private static final String TAG = "ZplBluetooth";

    public static final int MAX_ALIGNMENT_OFFSET_MILS = 600;
    public static final int DEFAULT_TOP_OFFSET_MILS = 0;
    private static final int DEFAULT_ZPL_PRINT_DPI = 203;
    private static final int ZPL_PRINT_DPI_203 = 203;
    private static final int ZPL_PRINT_DPI_300 = 300;
    private static final int ZPL_PRINT_DPI_600 = 600;
    /**
     * Caps the converted alignment offset in dots. At 203 dpi, 600 mils already exceeds it, so
     * this dot cap rather than the mil limit governs.
     */
    private static final int MAX_ALIGNMENT_OFFSET_DOTS = 120;
    /**
     * Maps device address to the last normalized DPI detected. It is static and shared by all
     * threads for the life of the process.
     */
    private static final ConcurrentHashMap<String, Integer> autoDetectedDpiCache = new ConcurrentHashMap<>();

    private ZplBluetoothPrinterHelper() {
    }

    /**
     * Uses the bitmap's own pixel size as the label width and length, with no top offset and no
     * DPI lookup.
     */
    public static void printLabel(Context context, BluetoothDevice device, Bitmap bitmap) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }
        if (bitmap == null) {
            throw new IOException("Could not build label bitmap for ZPL printing");
        }
        List<byte[]> payloads = new ArrayList<>(1);
        payloads.add(buildLabelPayload(
                bitmap,
                bitmap.getWidth(),
                bitmap.getHeight(),
                0));
        sendPayloads(context, device, payloads);
    }

    public static void printLabel(Context context,
                                  BluetoothDevice device,
                                  String productName,
                                  String sku,
                                  String barcodeText,
                                  boolean showProductName,
                                  boolean showSku,
                                  boolean showBarcodeText,
                                  PrintedBarcodeConfigs printedBarcodeConfigs,
                                  int topOffsetMils,
                                  String zplDpiSetting) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }
        // The resolved DPI drives every dot conversion below, so a wrong DPI scales the whole
        // label.
        int printDpi = resolvePrintDpi(context, device, zplDpiSetting);
        PrintedBarcodeConfigs configs = printedBarcodeConfigs != null ? printedBarcodeConfigs : new PrintedBarcodeConfigs();
        int labelWidthDots = resolveLabelWidthDots(configs, printDpi);
        int labelHeightDots = resolveLabelHeightDots(configs, printDpi);
        int alignmentOffsetDots = convertAlignmentMilsToDots(topOffsetMils, printDpi);
        byte[] nativePayload = ZebraNativeZplLabelBuilder.buildLabelPayload(
                productName,
                sku,
                barcodeText,
                showProductName,
                showSku,
                showBarcodeText,
                configs,
                printDpi,
                labelWidthDots,
                labelHeightDots,
                alignmentOffsetDots);
        // A null return from the native builder is the only signal to fall back to the raster
        // path.
        boolean nativeZplUsed = nativePayload != null;
        byte[] payload;
        if (nativePayload != null) {
            payload = nativePayload;
        } else {
            Bitmap renderedBitmap;
            try {
                renderedBitmap = BarcodeLabelBitmapRenderer.renderThermalRasterLabel(
                        productName,
                        sku,
                        barcodeText,
                        showProductName,
                        showSku,
                        showBarcodeText,
                        configs,
                        printDpi,
                        labelWidthDots,
                        labelHeightDots);
            } catch (IOException e) {
                // An IOException is rethrown unchanged to keep its message, and only other
                // failures are wrapped in the generic one.
                throw e;
            } catch (Exception e) {
                throw new IOException("Could not build label bitmap for ZPL printing", e);
            }
            // Only the raster path applies the offset through ^LT. The native builder receives
            // alignmentOffsetDots directly.
            payload = buildLabelPayload(renderedBitmap, labelWidthDots, labelHeightDots, alignmentOffsetDots);
        }
        Log.d(TAG, "printLabel mode=" + (nativeZplUsed ? "native" : "raster")
                + " dpi=" + printDpi
                + " size=" + labelWidthDots + "x" + labelHeightDots
                + " printer=" + device.getAddress());
        List<byte[]> payloads = new ArrayList<>(1);
        payloads.add(payload);
        sendPayloads(context, device, payloads);
    }

    public static int sanitizeAlignmentOffsetMils(int alignmentOffsetMils) {
        // Clamps to ±600 mils. For example 900 becomes 600 and -700 becomes -600.
        return Math.max(-MAX_ALIGNMENT_OFFSET_MILS, Math.min(MAX_ALIGNMENT_OFFSET_MILS, alignmentOffsetMils));
    }

    private static void sendPayloads(Context context, BluetoothDevice device, List<byte[]> payloads) throws IOException {
        // Uses the same routing test as the DPI lookup, so a device that is queried through the
        // SDK is also printed through it.
        if (ZebraSdkBluetoothPrinterTransportHelper.shouldUseZebraSdk(device)) {
            ZebraSdkBluetoothPrinterTransportHelper.sendPayloads(context, device, payloads);
        } else {
            BluetoothPrinterTransportHelper.sendPayloads(context, device, payloads);
        }
    }

    private static byte[] buildLabelPayload(Bitmap bitmap,
                                            int labelWidthDots,
                                            int labelHeightDots,
                                            int topOffsetDots) throws IOException {
        if (bitmap == null) {
            throw new IOException("Could not build label bitmap for ZPL printing");
        }
        int width = Math.max(1, bitmap.getWidth());
        int height = Math.max(1, bitmap.getHeight());
        // Bytes per row for the ^GF header, derived from the bitmap width. The raster bytes must
        // use this same row stride. For example a width of 406 gives 51.
        int widthBytes = (width + 7) / 8;
        byte[] monochromeBitmap = PrinterHelper.bitmapToThermalRasterBytes(bitmap);
        if (monochromeBitmap.length == 0) {
            throw new IOException("Could not build ZPL graphic data for Bluetooth printing");
        }

        String hexData = PrinterHelper.bytesToUpperHex(monochromeBitmap);
        // The hex text is twice the raster size, and the extra 160 characters cover the
        // surrounding ZPL commands.
        StringBuilder builder = new StringBuilder(hexData.length() + 160);
        builder.append("^XA\r\n");
        builder.append("^PW").append(Math.max(1, labelWidthDots)).append("\r\n");
        builder.append("^LL").append(Math.max(1, labelHeightDots)).append("\r\n");
        builder.append("^LH0,0\r\n");
        // ^LT is emitted only for a nonzero offset, so unshifted labels carry no top-shift
        // command.
        if (topOffsetDots != 0) {
            builder.append("^LT").append(topOffsetDots).append("\r\n");
        }
        // ^GFA takes the binary byte count twice, as the total and field counts, then the bytes
        // per row, then the uppercase hex data.
        builder.append("^FO0,0^GFA,")
                .append(monochromeBitmap.length).append(',')
                .append(monochromeBitmap.length).append(',')
                .append(widthBytes).append(',')
                .append(hexData)
                .append("^FS\r\n");
        builder.append("^XZ\r\n");
        return builder.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Converts the sanitized width through milsToInches and multiplies by the DPI, rounding to at
     * least 1 dot. A width that milsToInches turns into 2.0 gives 406 dots at 203 dpi.
     */
    private static int resolveLabelWidthDots(PrintedBarcodeConfigs printedBarcodeConfigs, int printDpi) {
        return Math.max(1, Math.round(BarcodeLabelSizeHelper.milsToInches(
                BarcodeLabelSizeHelper.getSanitizedWidthMils(printedBarcodeConfigs)) * Math.max(1, printDpi)));
    }

    private static int resolveLabelHeightDots(PrintedBarcodeConfigs printedBarcodeConfigs, int printDpi) {
        return Math.max(1, Math.round(BarcodeLabelSizeHelper.milsToInches(
                BarcodeLabelSizeHelper.getSanitizedHeightMils(printedBarcodeConfigs)) * Math.max(1, printDpi)));
    }

    private static int convertAlignmentMilsToDots(int alignmentOffsetMils, int printDpi) {
        // Clamps twice: first to ±600 mils, then, after conversion, to ±120 dots. If milsToInches
        // gives 0.6, then 300 dpi yields 180, which is cut to 120.
        return Math.max(-MAX_ALIGNMENT_OFFSET_DOTS,
                Math.min(MAX_ALIGNMENT_OFFSET_DOTS,
                        Math.round(BarcodeLabelSizeHelper.milsToInches(
                                sanitizeAlignmentOffsetMils(alignmentOffsetMils)) * Math.max(1, printDpi))));
    }

    private static int resolvePrintDpi(Context context, BluetoothDevice device, String zplDpiSetting) {
        // Only the exact strings "300" and "203" force a DPI. Any other value, including null,
        // goes to detection.
        if ("300".equals(zplDpiSetting)) {
            return ZPL_PRINT_DPI_300;
        }
        if ("203".equals(zplDpiSetting)) {
            return ZPL_PRINT_DPI_203;
        }
        String address = device != null ? device.getAddress() : null;
        // Detection runs only for devices that take the Zebra SDK route, and it opens a connection
        // on every call.
        if (context != null && device != null && ZebraSdkBluetoothPrinterTransportHelper.shouldUseZebraSdk(device)) {
            try {
                ZebraSdkBluetoothPrinterTransportHelper.PrinterSettingsSnapshot snapshot =
                        ZebraSdkBluetoothPrinterTransportHelper.getPrinterSettings(context, device);
                int detected = snapshot.getPrintDpi();
                // Readings from 150 to 600 dpi inclusive are accepted. Anything outside that range
                // is ignored as if detection had failed.
                if (detected >= 150 && detected <= 600) {
                    int normalized = normalizeCommonPrintDpi(detected);
                    Log.d(TAG, "Auto DPI resolved to " + normalized + " for " + address + " (raw=" + detected + ")");
                    if (address != null) {
                        // Only successful detections are cached, so a later failure can reuse the
                        // last good value for that address.
                        autoDetectedDpiCache.put(address, normalized);
                    }
                    return normalized;
                }
            } catch (Exception e) {
                Log.w(TAG, "Auto DPI detection failed for " + address + ": " + e.getMessage());
            }
        }
        // Reached after a forced value was absent and detection failed, was skipped or was out of
        // range. The cache is consulted first, and 203 is used if it holds nothing.
        if (address != null) {
            Integer cached = autoDetectedDpiCache.get(address);
            if (cached != null) {
                Log.d(TAG, "Using cached DPI " + cached + " for " + address);
                return cached;
            }
        }
        return DEFAULT_ZPL_PRINT_DPI;
    }

    private static int normalizeCommonPrintDpi(int detectedPrintDpi) {
        // Snaps a reading to the nearest common resolution, checking 203 (±25), then 300 (±35),
        // then 600 (±50). For example 305 becomes 300, and 250 is returned unchanged.
        if (Math.abs(detectedPrintDpi - ZPL_PRINT_DPI_203) <= 25) {
            return ZPL_PRINT_DPI_203;
        }
        if (Math.abs(detectedPrintDpi - ZPL_PRINT_DPI_300) <= 35) {
            return ZPL_PRINT_DPI_300;
        }
        if (Math.abs(detectedPrintDpi - ZPL_PRINT_DPI_600) <= 50) {
            return ZPL_PRINT_DPI_600;
        }
        return detectedPrintDpi;
    }
}
