/*
 * Turns one barcode label into a ZPL print job as US-ASCII bytes, or returns null when the label
 * can't be drawn with the printer's own text and barcode commands. BarcodeLabelLayoutHelper first
 * places the product name, SKU, barcode and human-readable text in dots. Text fields are then
 * checked for printable ASCII, and the barcode is turned into a native command. Its module width
 * or QR magnification is derived from a module count measured with ZXing. Every step that meets
 * data or geometry it can't handle returns null, and that null travels up to the caller.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;

final class ZebraNativeZplLabelBuilder {

    /**
     * Fixed module counts for the retail symbologies; EAN-13 and UPC-A both span 95 modules, EAN-8
     * spans 67.
     */
    private static final int EAN_13_TOTAL_MODULES = 95;
    private static final int UPC_A_TOTAL_MODULES = 95;
    private static final int EAN_8_TOTAL_MODULES = 67;
    /**
     * Canvas sizes for the ZXing encode that measures module counts. The long linear canvas keeps
     * each module several pixels wide, so the narrowest run is measurable.
     */
    private static final int LINEAR_MODULE_ESTIMATE_WIDTH = 4096;
    private static final int LINEAR_MODULE_ESTIMATE_HEIGHT = 64;
    private static final int TWO_D_MODULE_ESTIMATE_SIZE = 512;
    /**
     * Caps on the chosen bar width and QR magnification, so a very large layout rectangle can't
     * produce oversized symbols.
     */
    private static final int MAX_MODULE_WIDTH_DOTS = 10;
    private static final int MAX_QR_MODULE_MAGNIFICATION = 10;
    private static final int MIN_FONT_HEIGHT_DOTS = 14;
    private static final int MIN_FONT_WIDTH_DOTS = 10;
    /**
     * Glyph width as a share of glyph height for the scalable font; floors keep tiny text legible.
     */
    private static final float FONT_WIDTH_RATIO = 0.90f;

    /**
     * Anchored patterns: digits only, the Code 39 character set, and printable ASCII from space to
     * tilde.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("^\\d+$");
    private static final Pattern CODE_39_PATTERN = Pattern.compile("^[0-9A-Z \\-.$/+%]+$");
    private static final Pattern ASCII_TEXT_PATTERN = Pattern.compile("^[\\x20-\\x7E]+$");

    private ZebraNativeZplLabelBuilder() {
    }

    /**
     * Returns null, not bytes, if any visible text field has non-ASCII characters or the barcode
     * has no native equivalent.
     */
    static byte[] buildLabelPayload(
            String productName,
            String sku,
            String barcodeText,
            boolean enableProductName,
            boolean enableSku,
            boolean enableText,
            @Nullable PrintedBarcodeConfigs configs,
            int dpi,
            int labelWidthDots,
            int labelHeightDots,
            int yOffsetDots) {
        BarcodeLabelLayoutHelper.LabelLayout layout = BarcodeLabelLayoutHelper.buildLayout(
                productName,
                sku,
                barcodeText,
                enableProductName,
                enableSku,
                enableText,
                configs,
                dpi,
                labelWidthDots,
                labelHeightDots,
                false,
                true);
        // Hidden or absent fields pass, so only text that will actually print blocks native
        // output.
        if (!isNativeTextSafe(layout.productNameField)
                || !isNativeTextSafe(layout.skuField)
                || !isNativeTextSafe(layout.barcodeTextField)) {
            return null;
        }

        String barcodeCommand = buildNativeBarcodeCommand(layout.barcodeField);
        if (barcodeCommand == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(512);
        // Print width and label length are floored at 1 dot, so a zero or negative size still
        // yields a valid command. The label home is pinned at the origin.
        builder.append("^XA\r\n^PW")
                .append(Math.max(1, labelWidthDots))
                .append("\r\n^LL")
                .append(Math.max(1, labelHeightDots))
                .append("\r\n^LH0,0\r\n");
        // A nonzero offset shifts the whole label vertically with ^LT. A zero offset leaves that
        // command out.
        if (yOffsetDots != 0) {
            builder.append("^LT").append(yOffsetDots).append("\r\n");
        }

        // Fields are emitted top to bottom: name, SKU, barcode, then its text. Positions come from
        // the layout, so this order affects only the command stream.
        appendTextField(builder, layout.productNameField);
        appendTextField(builder, layout.skuField);
        builder.append(barcodeCommand);
        appendTextField(builder, layout.barcodeTextField);
        builder.append("^XZ\r\n");

        // Nothing visible is lost by ASCII encoding, because text fields and most barcode values
        // were already checked against ASCII or narrower patterns.
        return builder.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static boolean isNativeTextSafe(@Nullable BarcodeLabelLayoutHelper.TextField textField) {
        if (textField == null || !textField.isVisible()) {
            return true;
        }
        // The value must be non-empty, since the pattern needs at least one character.
        return ASCII_TEXT_PATTERN.matcher(textField.value).matches();
    }

    private static void appendTextField(StringBuilder builder, @Nullable BarcodeLabelLayoutHelper.TextField textField) {
        if (textField == null || !textField.isVisible()) {
            return;
        }

        // Layout floats are rounded to whole dots and clamped so origins are never negative and
        // widths are at least 1.
        int left = Math.max(0, Math.round(textField.left));
        int top = Math.max(0, Math.round(textField.top));
        int width = Math.max(1, Math.round(textField.width));
        // Example: textSizePx 20 gives height 20 and width round(18.0) = 18; textSizePx 8 is
        // raised to height 14, and the width becomes round(12.6) = 13.
        int fontHeight = Math.max(MIN_FONT_HEIGHT_DOTS, Math.round(textField.textSizePx));
        int fontWidth = Math.max(MIN_FONT_WIDTH_DOTS, Math.round(fontHeight * FONT_WIDTH_RATIO));

        builder.append("^FO").append(left).append(',').append(top).append("\r\n");
        builder.append("^A0N,").append(fontHeight).append(',').append(fontWidth).append("\r\n");
        // The field block wraps text to the field width, up to maxLines lines, with no extra line
        // spacing, centred.
        builder.append("^FB").append(width).append(',').append(textField.maxLines).append(",0,C,0\r\n");
        // ^FH turns on backslash hex escapes inside ^FD, which escapeFieldData relies on.
        builder.append("^FH\\^FD").append(escapeFieldData(textField.value)).append("^FS\r\n");
    }

    @Nullable
    private static String buildNativeBarcodeCommand(@Nullable BarcodeLabelLayoutHelper.BarcodeField barcodeField) {
        // A missing format, content, rectangle or empty bitmap value means no native barcode can
        // be built.
        if (barcodeField == null
                || barcodeField.format == null
                || barcodeField.content == null
                || TextUtils.isEmpty(barcodeField.content.bitmapValue)
                || barcodeField.rect == null) {
            return null;
        }

        BarcodePrintContentHelper.ResolvedBarcodeContent content = barcodeField.content;
        if (!isNativeBarcodeDataSupported(barcodeField.format, content)) {
            return null;
        }

        switch (barcodeField.format) {
            case UPC_A:
            case EAN_13:
            case EAN_8:
            case CODE_128:
            case CODE_39:
                return buildNativeLinearBarcodeCommand(barcodeField);
            case QR_CODE:
                return buildNativeQrCodeCommand(barcodeField);
            default:
                return null;
        }
    }

    /**
     * The retail formats expect one digit fewer than the printed symbol: 11 for UPC-A, 12 for
     * EAN-13, 7 for EAN-8. That matches the data digits before the check digit.
     */
    private static boolean isNativeBarcodeDataSupported(
            BarcodeFormat format,
            @Nullable BarcodePrintContentHelper.ResolvedBarcodeContent content) {
        String value = content != null ? content.nativeValue : null;
        switch (format) {
            case UPC_A:
                return value != null && DIGITS_PATTERN.matcher(value).matches() && value.length() == 11;
            case EAN_13:
                return value != null && DIGITS_PATTERN.matcher(value).matches() && value.length() == 12;
            case EAN_8:
                return value != null && DIGITS_PATTERN.matcher(value).matches() && value.length() == 7;
            case CODE_128:
                return value != null && ASCII_TEXT_PATTERN.matcher(value).matches();
            case CODE_39:
                // Code 39 is tested after upper-casing, so lowercase letters pass here.
                return value != null && CODE_39_PATTERN.matcher(value.toUpperCase()).matches();
            case QR_CODE:
                // QR is checked on bitmapValue, the same string later encoded, not on nativeValue.
                return content != null
                        && content.bitmapValue != null
                        && ASCII_TEXT_PATTERN.matcher(content.bitmapValue).matches();
            default:
                return false;
        }
    }

    @Nullable
    private static String buildNativeLinearBarcodeCommand(BarcodeLabelLayoutHelper.BarcodeField barcodeField) {
        int totalModules = estimateTotalModules(barcodeField.format, barcodeField.content.bitmapValue);
        if (totalModules <= 0) {
            return null;
        }

        RectF rect = barcodeField.rect;
        // Integer division picks the widest whole-dot module that fits. Example: a 400-dot
        // rectangle and 95 modules give 4 dots, so 380 dots are drawn.
        int moduleWidth = Math.max(1, Math.round(rect.width()) / totalModules);
        moduleWidth = Math.max(1, Math.min(MAX_MODULE_WIDTH_DOTS, moduleWidth));
        if (moduleWidth <= 0) {
            return null;
        }

        int renderedWidth = moduleWidth * totalModules;
        // Any spare width is split evenly, so in the example the symbol starts 10 dots right of
        // rect.left.
        int left = Math.max(0, Math.round(rect.left + Math.max(0f, (rect.width() - renderedWidth) / 2f)));
        int top = Math.max(0, Math.round(rect.top));
        int height = Math.max(1, Math.round(rect.height()));

        String barcodeCommand = resolveLinearBarcodeCommand(barcodeField.format, height);
        if (barcodeCommand == null) {
            return null;
        }

        String value = barcodeField.content.nativeValue;
        StringBuilder builder = new StringBuilder(value.length() + 96);
        // ^BY sets the module width, a wide-to-narrow ratio of 2 and the default bar height.
        builder.append("^BY").append(moduleWidth).append(",2,").append(height).append("\r\n");
        builder.append("^FO").append(left).append(',').append(top).append("\r\n");
        builder.append(barcodeCommand).append("\r\n");
        builder.append("^FH\\^FD").append(escapeFieldData(value)).append("^FS\r\n");
        return builder.toString();
    }

    @Nullable
    private static String buildNativeQrCodeCommand(BarcodeLabelLayoutHelper.BarcodeField barcodeField) {
        int totalModules = estimateTotalModules(barcodeField.format, barcodeField.content.bitmapValue);
        if (totalModules <= 0) {
            return null;
        }

        RectF rect = barcodeField.rect;
        // The symbol must fit the smaller side. Example: a 200 by 240 rectangle with 25 modules
        // gives magnification 8, so 200 dots are drawn, centred 20 dots down.
        int availableSize = Math.max(1, Math.min(Math.round(rect.width()), Math.round(rect.height())));
        int magnification = availableSize / totalModules;
        magnification = Math.max(1, Math.min(MAX_QR_MODULE_MAGNIFICATION, magnification));

        int renderedSize = totalModules * magnification;
        int left = Math.max(0, Math.round(rect.left + Math.max(0f, (rect.width() - renderedSize) / 2f)));
        int top = Math.max(0, Math.round(rect.top + Math.max(0f, (rect.height() - renderedSize) / 2f)));

        StringBuilder builder = new StringBuilder(barcodeField.content.bitmapValue.length() + 80);
        builder.append("^FO").append(left).append(',').append(top).append("\r\n");
        builder.append("^BQN,2,").append(magnification).append("\r\n");
        // LA sets error correction L with automatic data mode, and the data follows the comma.
        builder.append("^FH\\^FDLA,").append(escapeFieldData(barcodeField.content.bitmapValue)).append("^FS\r\n");
        return builder.toString();
    }

    @Nullable
    private static String resolveLinearBarcodeCommand(BarcodeFormat format, int height) {
        switch (format) {
            case UPC_A:
                // Each command uses normal orientation at the given height. Its trailing N flags
                // turn off the printer's interpretation line, which is printed as a separate text
                // field instead.
                return "^BUN," + height + ",N,N,N";
            case EAN_13:
                return "^BEN," + height + ",N,N";
            case EAN_8:
                return "^B8N," + height + ",N,N";
            case CODE_128:
                return "^BCN," + height + ",N,N,N,N";
            case CODE_39:
                return "^B3N,N," + height + ",N,N";
            default:
                return null;
        }
    }

    /**
     * Retail formats have fixed widths; Code 128, Code 39 and QR vary with content, so their size
     * is measured by encoding.
     */
    private static int estimateTotalModules(BarcodeFormat format, @Nullable String value) {
        switch (format) {
            case EAN_13:
                return EAN_13_TOTAL_MODULES;
            case UPC_A:
                return UPC_A_TOTAL_MODULES;
            case EAN_8:
                return EAN_8_TOTAL_MODULES;
            default:
                try {
                    int estimateWidth = format == BarcodeFormat.QR_CODE ? TWO_D_MODULE_ESTIMATE_SIZE : LINEAR_MODULE_ESTIMATE_WIDTH;
                    int estimateHeight = format == BarcodeFormat.QR_CODE ? TWO_D_MODULE_ESTIMATE_SIZE : LINEAR_MODULE_ESTIMATE_HEIGHT;
                    // The encoded matrix includes any quiet zone the writer adds, so the measured
                    // count includes it too.
                    BitMatrix matrix = new MultiFormatWriter().encode(value, format, estimateWidth, estimateHeight);
                    return computeTotalModuleCount(matrix);
                } catch (WriterException ignored) {
                    // An encode failure yields 0, which makes the calling builder return null.
                    return 0;
                }
        }
    }

    // Derives the module count from the narrowest run of equal pixels along the middle row.
    private static int computeTotalModuleCount(@Nullable BitMatrix matrix) {
        if (matrix == null || matrix.getWidth() <= 0 || matrix.getHeight() <= 0) {
            return 0;
        }

        int width = matrix.getWidth();
        // The middle row crosses the bars of a linear code and a cross-section of a QR symbol.
        int y = matrix.getHeight() / 2;
        boolean currentValue = matrix.get(0, y);
        int currentRun = 1;
        int minRun = width;

        for (int x = 1; x < width; x++) {
            boolean value = matrix.get(x, y);
            if (value == currentValue) {
                currentRun++;
                continue;
            }
            // A run's length is recorded only when the colour changes. The run still open at the
            // end is folded in after the loop.
            minRun = Math.min(minRun, currentRun);
            currentRun = 1;
            currentValue = value;
        }
        minRun = Math.min(minRun, currentRun);
        if (minRun <= 0 || minRun == Integer.MAX_VALUE) {
            return 0;
        }
        // Example: a 4096-pixel row whose narrowest run is 32 pixels gives 4096 / 32 = 128
        // modules. Non-integer ratios are rounded.
        return Math.max(1, Math.round(width / (float) minRun));
    }

    private static String escapeFieldData(@Nullable String value) {
        // Null or empty input produces empty field data instead of failing.
        if (value == null || value.isEmpty()) {
            return "";
        }
        // Backslashes are escaped first, so the backslashes added for caret and tilde aren't
        // escaped again. Caret and tilde are ZPL command prefixes, and escaping them keeps the
        // data from being read as commands.
        return value
                .replace("\\", "\\5C")
                .replace("^", "\\5E")
                .replace("~", "\\7E");
    }
}
