/*
 * Works out where each part of a barcode label goes on a pixel canvas. The canvas gets a padded
 * content area holding a vertical stack of product name (up to two lines), SKU, barcode and
 * barcode text, centred vertically with DPI-scaled gaps. buildLayout measures the text with
 * StaticLayouts and sizes the barcode from the height left over. It then walks a running top
 * coordinate down the stack, recording positions in immutable TextField, BarcodeField and
 * LabelLayout holders. nativeZplMode changes only how text heights are estimated for placement,
 * and thermalTextMode changes only the paints.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;

import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.utils.BarcodeLabelRenderHelper;
import ro.telnera.inventory.utils.BarcodeLabelSizeHelper;
import ro.telnera.inventory.utils.C;

final class BarcodeLabelLayoutHelper {
    /**
     * Padding, gaps and minimum text sizes are written for 203 DPI and multiplied by printDpi /
     * 203.
     */
    private static final int DEFAULT_LAYOUT_DPI = 203;

    private BarcodeLabelLayoutHelper() {
    }

    static LabelLayout buildLayout(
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
            boolean thermalTextMode,
            boolean nativeZplMode
    ) {
        PrintedBarcodeConfigs safeConfigs =
                printedBarcodeConfigs != null ? printedBarcodeConfigs : new PrintedBarcodeConfigs();
        int sanitizedWidthMils = BarcodeLabelSizeHelper.getSanitizedWidthMils(safeConfigs);
        int sanitizedHeightMils = BarcodeLabelSizeHelper.getSanitizedHeightMils(safeConfigs);

        RectF safeRect = new RectF(0f, 0f, labelWidthPx, labelHeightPx);
        // Padding is 4% of the shorter side, kept between 4 and 18 px at 203 DPI, and is applied
        // to all four sides. Example: a 384 by 203 px label at 203 DPI gets 8.12 px padding and a
        // 367.76 by 186.76 px safe area.
        float dpiScale = printDpi / (float) DEFAULT_LAYOUT_DPI;
        float basePadding = Math.min(safeRect.width(), safeRect.height()) * 0.04f;
        float horizontalPadding = clamp(basePadding, 4f * dpiScale, 18f * dpiScale);
        safeRect.left += horizontalPadding;
        safeRect.right -= horizontalPadding;
        safeRect.top += horizontalPadding;
        safeRect.bottom -= horizontalPadding;

        float contentWidth = Math.max(1f, safeRect.width());
        // The gap between fields is 2.5% of the safe area's shorter side, clamped to 4 to 12 px
        // scaled by DPI. In the example above, 186.76 × 0.025 gives about 4.67 px.
        float fieldGap = clamp(Math.min(safeRect.width(), safeRect.height()) * 0.025f, 4f * dpiScale, 12f * dpiScale);

        float productNameTextSizePx = resolveProductNameTextSizePx(
                sanitizedWidthMils,
                sanitizedHeightMils,
                safeConfigs,
                printDpi
        );
        float secondaryTextSizePx = resolveSecondaryTextSizePx(
                sanitizedWidthMils,
                sanitizedHeightMils,
                safeConfigs,
                printDpi
        );

        // Name and SKU are bold; the barcode caption uses the regular face at the SKU size.
        TextPaint productPaint = createTextPaint(productNameTextSizePx, true, thermalTextMode);
        TextPaint secondaryPaint = createTextPaint(secondaryTextSizePx, true, thermalTextMode);
        TextPaint barcodeTextPaint = createTextPaint(secondaryTextSizePx, false, thermalTextMode);

        // A hidden field gets empty text, which createTextLayout turns into a null layout, and
        // therefore zero height in everything below.
        StaticLayout productNameLayout = createTextLayout(
                showProductName ? productName : "",
                productPaint,
                Math.round(contentWidth),
                2,
                thermalTextMode
        );
        StaticLayout skuLayout = createTextLayout(
                showSku ? sku : "",
                secondaryPaint,
                Math.round(contentWidth),
                1,
                thermalTextMode
        );

        // The content is resolved once, and its displayValue rather than the raw barcodeText is
        // what the caption shows.
        BarcodeFormat barcodeFormat = resolveBarcodeFormat(safeConfigs);
        BarcodePrintContentHelper.ResolvedBarcodeContent resolvedBarcodeContent =
                BarcodePrintContentHelper.resolve(barcodeFormat, barcodeText);
        StaticLayout barcodeTextLayout = createTextLayout(
                showBarcodeText ? resolvedBarcodeContent.displayValue : "",
                barcodeTextPaint,
                Math.round(contentWidth),
                1,
                thermalTextMode
        );

        // This first pass always uses measured StaticLayout heights, whatever nativeZplMode is, to
        // decide how tall the barcode may be.
        float productNameHeight = resolveFieldHeight(productNameLayout, productNameTextSizePx, false);
        float skuHeight = resolveFieldHeight(skuLayout, secondaryTextSizePx, false);
        float barcodeTextHeight = resolveFieldHeight(barcodeTextLayout, secondaryTextSizePx, false);
        float headerHeight = getStackHeight(productNameHeight, skuHeight, fieldGap);
        float footerHeight = barcodeTextHeight > 0f ? fieldGap + barcodeTextHeight : 0f;

        // The barcode gets the safe height minus header, footer and one gap, never less than 24
        // px; computeBarcodeSize decides the actual rectangle.
        RectF barcodeRect = BarcodeLabelRenderHelper.computeBarcodeSize(
                contentWidth,
                Math.max(24f, safeRect.height() - headerHeight - footerHeight - fieldGap),
                barcodeFormat,
                safeConfigs,
                24f
        );

        // This second pass uses the mode-specific heights for positioning, so in native mode the
        // stack is centred using text size × line count.
        float productNameNativeHeight = resolveFieldHeight(productNameLayout, productNameTextSizePx, nativeZplMode);
        float skuNativeHeight = resolveFieldHeight(skuLayout, secondaryTextSizePx, nativeZplMode);
        float barcodeTextNativeHeight = resolveFieldHeight(barcodeTextLayout, secondaryTextSizePx, nativeZplMode);
        float headerNativeHeight = getStackHeight(productNameNativeHeight, skuNativeHeight, fieldGap);
        float footerNativeHeight = barcodeTextNativeHeight > 0f ? fieldGap + barcodeTextNativeHeight : 0f;
        // A gap before the barcode is counted only when some header text is present.
        float contentHeight = headerNativeHeight;
        if (headerNativeHeight > 0f) {
            contentHeight += fieldGap;
        }
        contentHeight += barcodeRect.height();
        contentHeight += footerNativeHeight;

        // If the content is taller than the safe area, the offset is zero and the stack starts at
        // the top and runs past the bottom.
        float currentTop = safeRect.top + Math.max(0f, (safeRect.height() - contentHeight) / 2f);
        TextField productNameField = new TextField(
                showProductName ? productName : "",
                safeRect.left,
                currentTop,
                contentWidth,
                productNameTextSizePx,
                true,
                2,
                productNameLayout,
                nativeZplMode ? productNameNativeHeight : -1f
        );
        // Each field's height (the native override, else the layout height, else 0) moves the
        // running top down.
        currentTop += productNameField.getHeight();
        if (productNameField.isVisible() && skuLayout != null) {
            currentTop += fieldGap;
        }

        TextField skuField = new TextField(
                showSku ? sku : "",
                safeRect.left,
                currentTop,
                contentWidth,
                secondaryTextSizePx,
                true,
                1,
                skuLayout,
                nativeZplMode ? skuNativeHeight : -1f
        );
        currentTop += skuField.getHeight();
        // One gap separates header and barcode, and only when some header text is visible.
        if (productNameField.isVisible() || skuField.isVisible()) {
            currentTop += fieldGap;
        }

        // The barcode is centred horizontally. Example: with content 367.76 px and a 200 px
        // barcode, its left edge sits 83.88 px inside the padding.
        RectF finalBarcodeRect = new RectF(
                safeRect.left + (contentWidth - barcodeRect.width()) / 2f,
                currentTop,
                safeRect.left + (contentWidth + barcodeRect.width()) / 2f,
                currentTop + barcodeRect.height()
        );
        currentTop = finalBarcodeRect.bottom;

        // An empty or hidden caption has a null layout and so adds no gap.
        if (barcodeTextLayout != null) {
            currentTop += fieldGap;
        }

        TextField barcodeTextField = new TextField(
                showBarcodeText ? resolvedBarcodeContent.displayValue : "",
                safeRect.left,
                currentTop,
                contentWidth,
                secondaryTextSizePx,
                false,
                1,
                barcodeTextLayout,
                nativeZplMode ? barcodeTextNativeHeight : -1f
        );

        return new LabelLayout(
                labelWidthPx,
                labelHeightPx,
                productNameField,
                skuField,
                new BarcodeField(barcodeFormat, resolvedBarcodeContent, finalBarcodeRect),
                barcodeTextField
        );
    }

    /**
     * The size is the larger of a DPI-scaled floor (14 px at 203 DPI) and the configured CSS pixel
     * size converted at 96 per inch. Example: 10 CSS px at 203 DPI gives 10 × 203/96, about 21.15
     * px, which is above the floor.
     */
    private static float resolveProductNameTextSizePx(
            int labelWidthMils,
            int labelHeightMils,
            PrintedBarcodeConfigs printedBarcodeConfigs,
            int printDpi
    ) {
        float legacyMinimumPx = printDpi / (float) DEFAULT_LAYOUT_DPI * 14f;
        return Math.max(
                legacyMinimumPx,
                BarcodeLabelRenderHelper.resolveProductNameTextCssPx(labelWidthMils, labelHeightMils, printedBarcodeConfigs)
                        * (printDpi / 96f)
        );
    }

    /**
     * Same rule as the product name, with a 12 px floor at 203 DPI.
     */
    private static float resolveSecondaryTextSizePx(
            int labelWidthMils,
            int labelHeightMils,
            PrintedBarcodeConfigs printedBarcodeConfigs,
            int printDpi
    ) {
        float legacyMinimumPx = printDpi / (float) DEFAULT_LAYOUT_DPI * 12f;
        return Math.max(
                legacyMinimumPx,
                BarcodeLabelRenderHelper.resolveSecondaryTextCssPx(labelWidthMils, labelHeightMils, printedBarcodeConfigs)
                        * (printDpi / 96f)
        );
    }

    /**
     * Returns null for null, blank or zero-width input, so callers treat the field as absent.
     * Otherwise the text is centred, unpadded and ellipsized at the end of its last allowed line.
     */
    private static StaticLayout createTextLayout(
            String text,
            TextPaint textPaint,
            int width,
            int maxLines,
            boolean thermalTextMode
    ) {
        if (text == null || text.trim().isEmpty() || width <= 0) {
            return null;
        }
        return StaticLayout.Builder
                .obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .setMaxLines(maxLines)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
    }

    /**
     * Thermal mode turns off anti-aliasing, subpixel positioning and hinting to avoid grey edge
     * pixels. It thickens glyphs with fake bold plus a fill-and-stroke outline of 3% of the text
     * size, at least 0.5 px; a 21 px font gets a 0.63 px stroke.
     */
    private static TextPaint createTextPaint(float textSizePx, boolean bold, boolean thermalTextMode) {
        TextPaint textPaint = thermalTextMode
                ? new TextPaint()
                : new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSizePx);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (thermalTextMode) {
            textPaint.setAntiAlias(false);
            textPaint.setLinearText(false);
            textPaint.setSubpixelText(false);
            textPaint.setHinting(Paint.HINTING_OFF);
            textPaint.setFakeBoldText(true);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeWidth(Math.max(0.5f, textSizePx * 0.03f));
        }
        return textPaint;
    }

    private static float resolveFieldHeight(StaticLayout layout, float textSizePx, boolean nativeZplMode) {
        if (layout == null) {
            return 0f;
        }
        if (nativeZplMode) {
            return textSizePx * layout.getLineCount();
        }
        return layout.getHeight();
    }

    /**
     * An out-of-range type index falls back to the default printed barcode type instead of
     * failing.
     */
    private static BarcodeFormat resolveBarcodeFormat(PrintedBarcodeConfigs printedBarcodeConfigs) {
        int selectedTypeIndex = printedBarcodeConfigs.getTypeIndex();
        if (selectedTypeIndex < 0 || selectedTypeIndex >= C.BARCODE_FORMATS.length) {
            selectedTypeIndex = C.getDefaultPrintedBarcodeTypeIndex();
        }
        return C.BARCODE_FORMATS[selectedTypeIndex];
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * A gap is added only between two present parts: (30, 20, 5) gives 55, while (30, 0, 5) gives
     * 30.
     */
    private static float getStackHeight(float first, float second, float gap) {
        float height = 0f;
        if (first > 0f) {
            height += first;
        }
        if (second > 0f) {
            if (height > 0f) {
                height += gap;
            }
            height += second;
        }
        return height;
    }

    /**
     * Result of buildLayout in the pixel coordinates of the given label; hidden text fields carry
     * a null StaticLayout.
     */
    static final class LabelLayout {
        final int labelWidthPx;
        final int labelHeightPx;
        final TextField productNameField;
        final TextField skuField;
        final BarcodeField barcodeField;
        final TextField barcodeTextField;

        private LabelLayout(
                int labelWidthPx,
                int labelHeightPx,
                TextField productNameField,
                TextField skuField,
                BarcodeField barcodeField,
                TextField barcodeTextField
        ) {
            this.labelWidthPx = labelWidthPx;
            this.labelHeightPx = labelHeightPx;
            this.productNameField = productNameField;
            this.skuField = skuField;
            this.barcodeField = barcodeField;
            this.barcodeTextField = barcodeTextField;
        }
    }

    static final class BarcodeField {
        final BarcodeFormat format;
        final BarcodePrintContentHelper.ResolvedBarcodeContent content;
        final RectF rect;

        private BarcodeField(BarcodeFormat format, BarcodePrintContentHelper.ResolvedBarcodeContent content, RectF rect) {
            this.format = format;
            this.content = content;
            this.rect = rect;
        }
    }

    static final class TextField {
        final String value;
        final float left;
        final float top;
        final float width;
        final float textSizePx;
        final boolean bold;
        final int maxLines;
        final StaticLayout staticLayout;
        /**
         * A negative value means no override, so getHeight falls back to the StaticLayout height,
         * or 0 without one.
         */
        private final float overrideHeight;

        private TextField(
                String value,
                float left,
                float top,
                float width,
                float textSizePx,
                boolean bold,
                int maxLines,
                StaticLayout staticLayout,
                float overrideHeight
        ) {
            this.value = value;
            this.left = left;
            this.top = top;
            this.width = width;
            this.textSizePx = textSizePx;
            this.bold = bold;
            this.maxLines = maxLines;
            this.staticLayout = staticLayout;
            this.overrideHeight = overrideHeight;
        }

        float getHeight() {
            if (overrideHeight >= 0f) {
                return overrideHeight;
            }
            return staticLayout != null ? staticLayout.getHeight() : 0f;
        }

        /**
         * A field is visible only with both a layout and non-empty text; this decides whether the
         * header gap is added.
         */
        boolean isVisible() {
            return staticLayout != null && !TextUtils.isEmpty(value);
        }
    }
}
