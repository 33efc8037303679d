/*
 * Renders a barcode label as an opaque white ARGB bitmap measured in printer pixels. Each public
 * entry point first settles on a DPI and a pixel size, either fitted from the configured label
 * size or taken from the caller, and then hands off to renderLabelInternal. renderLabelInternal
 * asks BarcodeLabelLayoutHelper for the field positions and paints the product name, SKU, barcode
 * image and barcode text onto one canvas. The thermal raster entry point switches both the layout
 * text paints and the barcode drawing to hard-edged, unfiltered output. A null config is replaced
 * by a default PrintedBarcodeConfigs before any sizing.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.utils.BarcodeLabelRenderHelper;
import ro.telnera.inventory.utils.BarcodeLabelSizeHelper;

public final class BarcodeLabelBitmapRenderer {
    /**
     * Reference resolution for the auto-fitted overload: label inches are multiplied by this to
     * get pixels.
     */
    private static final int DEFAULT_BLUETOOTH_PRINT_DPI = 203;
    private static final int MAX_LABEL_HEIGHT_PX = 2436;
    /**
     * Printable widths of the three printer width classes chosen by
     * resolveBluetoothPrinterWidthPx.
     */
    private static final int MAX_LABEL_WIDTH_58MM_PX = 384;
    private static final int MAX_LABEL_WIDTH_80MM_PX = 576;
    private static final int MAX_LABEL_WIDTH_4IN_PX = 832;
    /**
     * Floors applied after scaling, so very small configured labels still get a drawable bitmap.
     */
    private static final int MIN_LABEL_WIDTH_PX = 180;
    private static final int MIN_LABEL_HEIGHT_PX = 120;

    private BarcodeLabelBitmapRenderer() {
    }

    /**
     * Converts the sanitized label size to pixels at 203 DPI, then shrinks both sides by one
     * shared factor. That factor makes the width fit the printer class and keeps the height under
     * MAX_LABEL_HEIGHT_PX, so the aspect ratio is preserved. fitScale is capped at 1, so labels
     * are never enlarged.
     */
    public static Bitmap renderLabel(
            String productName,
            String sku,
            String barcodeText,
            boolean showProductName,
            boolean showSku,
            boolean showBarcodeText,
            PrintedBarcodeConfigs printedBarcodeConfigs
    ) throws Exception {
        PrintedBarcodeConfigs safeConfigs =
                printedBarcodeConfigs != null ? printedBarcodeConfigs : new PrintedBarcodeConfigs();
        int sanitizedWidthMils = BarcodeLabelSizeHelper.getSanitizedWidthMils(safeConfigs);
        int sanitizedHeightMils = BarcodeLabelSizeHelper.getSanitizedHeightMils(safeConfigs);
        int printerWidthPx = resolveBluetoothPrinterWidthPx(sanitizedWidthMils);
        // Example: if milsToInches gives 2 in by 1 in, the defaults are 406 by 203 px. A 2 in
        // width is about 50.8 mm, so the printer width is 384 and fitScale is 384/406. That gives
        // a 384 by 192 px label.
        int defaultWidthPx = Math.max(
                MIN_LABEL_WIDTH_PX,
                Math.round(BarcodeLabelSizeHelper.milsToInches(sanitizedWidthMils) * DEFAULT_BLUETOOTH_PRINT_DPI)
        );
        int defaultHeightPx = Math.max(
                MIN_LABEL_HEIGHT_PX,
                Math.round(BarcodeLabelSizeHelper.milsToInches(sanitizedHeightMils) * DEFAULT_BLUETOOTH_PRINT_DPI)
        );
        float fitScale = Math.min(
                1f,
                Math.min(
                        printerWidthPx / (float) defaultWidthPx,
                        MAX_LABEL_HEIGHT_PX / (float) defaultHeightPx
                )
        );
        // The minimums are reapplied after scaling; every printer width is at least 384, so the
        // width range is never empty.
        int labelWidthPx = clamp(Math.round(defaultWidthPx * fitScale), MIN_LABEL_WIDTH_PX, printerWidthPx);
        int labelHeightPx = clamp(Math.round(defaultHeightPx * fitScale), MIN_LABEL_HEIGHT_PX, MAX_LABEL_HEIGHT_PX);
        return renderLabelInternal(
                productName,
                sku,
                barcodeText,
                showProductName,
                showSku,
                showBarcodeText,
                safeConfigs,
                DEFAULT_BLUETOOTH_PRINT_DPI,
                labelWidthPx,
                labelHeightPx,
                false
        );
    }

    /**
     * No fitting is done here: dpi and dimensions are only floored at 1, so createBitmap never
     * receives a zero or negative size. The label is drawn in smooth mode, with anti-aliased text
     * and filtered barcode scaling.
     */
    public static Bitmap renderLabel(
            String productName,
            String sku,
            String barcodeText,
            boolean showProductName,
            boolean showSku,
            boolean showBarcodeText,
            PrintedBarcodeConfigs printedBarcodeConfigs,
            int printDpi,
            int labelWidthPx,
            int labelHeightPx
    ) throws Exception {
        PrintedBarcodeConfigs safeConfigs =
                printedBarcodeConfigs != null ? printedBarcodeConfigs : new PrintedBarcodeConfigs();
        return renderLabelInternal(
                productName,
                sku,
                barcodeText,
                showProductName,
                showSku,
                showBarcodeText,
                safeConfigs,
                Math.max(1, printDpi),
                Math.max(1, labelWidthPx),
                Math.max(1, labelHeightPx),
                false
        );
    }

    /**
     * Thermal raster path: high-contrast bitmap label without anti-aliased text or bitmap filtering.
     */
    public static Bitmap renderThermalRasterLabel(
            String productName,
            String sku,
            String barcodeText,
            boolean showProductName,
            boolean showSku,
            boolean showBarcodeText,
            PrintedBarcodeConfigs printedBarcodeConfigs,
            int printDpi,
            int labelWidthPx,
            int labelHeightPx
    ) throws Exception {
        PrintedBarcodeConfigs safeConfigs =
                printedBarcodeConfigs != null ? printedBarcodeConfigs : new PrintedBarcodeConfigs();
        // Differs from the caller-sized overload only in the final true, which selects thermal
        // text paints in the layout and disables filtering and dithering in drawBarcodeBitmap.
        return renderLabelInternal(
                productName,
                sku,
                barcodeText,
                showProductName,
                showSku,
                showBarcodeText,
                safeConfigs,
                Math.max(1, printDpi),
                Math.max(1, labelWidthPx),
                Math.max(1, labelHeightPx),
                true
        );
    }

    /**
     * Returns the same layout the renderers draw, with nativeZplMode fixed to false so text
     * heights come from the measured StaticLayouts. Pass the same thermalTextMode as the render
     * call to get identical paints.
     */
    static BarcodeLabelLayoutHelper.LabelLayout buildLayout(
            String productName,
            String sku,
            String barcodeText,
            boolean showProductName,
            boolean showSku,
            boolean showBarcodeText,
            PrintedBarcodeConfigs printedBarcodeConfigs,
            int printDpi,
            int labelWidthPx,
            int labelHeightPx,
            boolean thermalTextMode
    ) {
        return BarcodeLabelLayoutHelper.buildLayout(
                productName,
                sku,
                barcodeText,
                showProductName,
                showSku,
                showBarcodeText,
                printedBarcodeConfigs,
                printDpi,
                labelWidthPx,
                labelHeightPx,
                thermalTextMode,
                false
        );
    }

    private static Bitmap renderLabelInternal(
            String productName,
            String sku,
            String barcodeText,
            boolean showProductName,
            boolean showSku,
            boolean showBarcodeText,
            PrintedBarcodeConfigs safeConfigs,
            int printDpi,
            int labelWidthPx,
            int labelHeightPx,
            boolean thermalRasterMode
    ) throws Exception {
        // A new ARGB_8888 bitmap starts fully transparent, so the white fill is what gives the
        // label an opaque background.
        Bitmap bitmap = Bitmap.createBitmap(labelWidthPx, labelHeightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        BarcodeLabelLayoutHelper.LabelLayout layout = BarcodeLabelLayoutHelper.buildLayout(
                productName,
                sku,
                barcodeText,
                showProductName,
                showSku,
                showBarcodeText,
                safeConfigs,
                printDpi,
                labelWidthPx,
                labelHeightPx,
                thermalRasterMode,
                false
        );
        // Each draw helper returns early for an absent field, so hidden fields paint nothing.
        drawTextField(canvas, layout.productNameField);
        drawTextField(canvas, layout.skuField);
        drawBarcodeBitmap(canvas, layout.barcodeField, thermalRasterMode);
        drawTextField(canvas, layout.barcodeTextField);
        return bitmap;
    }

    private static void drawBarcodeBitmap(
            Canvas canvas,
            BarcodeLabelLayoutHelper.BarcodeField barcodeField,
            boolean thermalRasterMode
    ) throws Exception {
        // Returns without drawing when the layout has no rectangle or format, or when the value to
        // encode is null or blank, rather than passing empty content to the encoder.
        if (barcodeField == null || barcodeField.rect == null || barcodeField.format == null) {
            return;
        }

        RectF barcodeRect = barcodeField.rect;
        BarcodeFormat barcodeFormat = barcodeField.format;
        String bitmapValue = barcodeField.content != null ? barcodeField.content.bitmapValue : null;
        if (bitmapValue == null || bitmapValue.trim().isEmpty()) {
            return;
        }

        // Encoding at the rounded target size, at least 1 px each way, keeps the later scale into
        // the destination rectangle close to 1:1.
        int width = Math.max(1, Math.round(barcodeRect.width()));
        int height = Math.max(1, Math.round(barcodeRect.height()));
        BarcodeEncoder encoder = new BarcodeEncoder();
        Bitmap barcodeBitmap = encoder.encodeBitmap(bitmapValue, barcodeFormat, width, height);
        // 2D symbols are cropped to their dark bounding box, so the encoder's white border does
        // not shrink the visible code. drawBitmap then stretches the cropped image back over the
        // whole rectangle.
        if (BarcodeLabelRenderHelper.isTwoDBarcode(barcodeFormat)) {
            barcodeBitmap = trimWhiteMargins(barcodeBitmap);
        }
        // Thermal mode uses a plain Paint with filtering and dithering off, so module edges stay
        // pure black and white instead of gaining grey interpolated pixels when scaled.
        Paint paint = thermalRasterMode
                ? new Paint()
                : new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (thermalRasterMode) {
            paint.setFilterBitmap(false);
            paint.setDither(false);
        }
        canvas.drawBitmap(
                barcodeBitmap,
                null,
                new Rect(
                        Math.round(barcodeRect.left),
                        Math.round(barcodeRect.top),
                        Math.round(barcodeRect.right),
                        Math.round(barcodeRect.bottom)
                ),
                paint
        );
    }

    /**
     * Save and restore keep this field's translation from leaking into later draws on the shared
     * canvas. StaticLayout draws from the origin, so the rounded translation is what positions the
     * text.
     */
    private static void drawTextField(Canvas canvas, BarcodeLabelLayoutHelper.TextField textField) {
        if (textField == null || textField.staticLayout == null) {
            return;
        }

        canvas.save();
        canvas.translate(Math.round(textField.left), Math.round(textField.top));
        textField.staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel isNearWhite rejects. Example: a 100
     * by 100 code with a 10 px white border has bounds 10..89 on both axes, giving an 80 by 80
     * crop at (10, 10).
     */
    private static Bitmap trimWhiteMargins(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                int color = pixels[rowOffset + x];
                if (isNearWhite(color)) {
                    continue;
                }
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
            }
        }

        // An all-white image leaves maxX at -1, below minX, so the source is returned rather than
        // cropped to nothing.
        if (maxX < minX || maxY < minY) {
            return source;
        }

        int croppedWidth = maxX - minX + 1;
        int croppedHeight = maxY - minY + 1;
        // When there is no margin to remove, the original is returned instead of a same-size copy.
        if (croppedWidth == width && croppedHeight == height) {
            return source;
        }
        return Bitmap.createBitmap(source, minX, minY, croppedWidth, croppedHeight);
    }

    /**
     * Maps the label width onto a thermal printer width class:
     * up to 60 mm → {@code 384px}, up to 82 mm → {@code 576px}, wider → {@code 832px}.
     */
    private static int resolveBluetoothPrinterWidthPx(int labelWidthMils) {
        float labelWidthMm = BarcodeLabelSizeHelper.milsToMm(labelWidthMils);
        // Bounds are inclusive: exactly 60 mm still maps to 384 px, and exactly 82 mm to 576 px.
        if (labelWidthMm <= 60f) {
            return MAX_LABEL_WIDTH_58MM_PX;
        }
        if (labelWidthMm <= 82f) {
            return MAX_LABEL_WIDTH_80MM_PX;
        }
        return MAX_LABEL_WIDTH_4IN_PX;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Pixels with alpha up to 16 count as background; otherwise each colour channel must be at
     * least 245. Example: 0xFFF5F5F5 counts as white, while 0xFFF4FFFF does not, because red is
     * 244.
     */
    private static boolean isNearWhite(int color) {
        int alpha = (color >>> 24) & 0xFF;
        if (alpha <= 16) {
            return true;
        }
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        return red >= 245 && green >= 245 && blue >= 245;
    }
}
