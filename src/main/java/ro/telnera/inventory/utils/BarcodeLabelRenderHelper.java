/*
 * Turns saved barcode label settings into render sizes. A slider position from 0 to 100 maps to
 * one overall size scale, which sets the stored barcode width, barcode height and both text sizes;
 * resolveSliderProgress maps the stored values back to a slider position. Text sizes in CSS px
 * start from the label's physical size in mils and are multiplied by a user scale read from the
 * stored text sizes. computeBarcodeSize uses the same size scale to fit either a square 2D code or
 * a wide linear code into the space on the label. Everything is static and keeps no state, and a
 * null configs object counts as scale 1.
 */
package ro.telnera.inventory.utils;

import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;

import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;

/**
 * Shared scaling rules for barcode label rendering.
 */
public final class BarcodeLabelRenderHelper {

    /**
     * 72 print points per inch divided by 96 CSS px per inch gives 0.75.
     */
    public static final float CSS_PX_TO_PRINT_POINTS = 0.75f;
    /**
     * 203 dots per inch divided by 96 CSS px per inch gives 2.1145833.
     */
    public static final float CSS_PX_TO_BLUETOOTH_PX_AT_203_DPI = 2.1145833f;
    public static final int SIZE_SLIDER_MAX = 100;
    public static final int SIZE_SLIDER_STEP = 5;

    /**
     * The reference label size. A label of exactly 55 x 40 mm gives a size factor of 1 in
     * resolveBaseTextSizeCssPx.
     */
    private static final float DEFAULT_LABEL_WIDTH_MM = 55f;
    private static final float DEFAULT_LABEL_HEIGHT_MM = 40f;
    /**
     * Range of the overall size scale. Its span, 1.85 - 0.28 = 1.57, is the constant used in
     * resolveSliderProgress and progressToSizeScale, so all three must change together.
     */
    private static final float MIN_SIZE_SCALE = 0.28f;
    private static final float MAX_SIZE_SCALE = 1.85f;
    private static final float MIN_PRODUCT_NAME_USER_SCALE = 0.76f;
    private static final float MAX_PRODUCT_NAME_USER_SCALE = 1.68f;
    private static final float MIN_SECONDARY_TEXT_USER_SCALE = 0.84f;
    private static final float MAX_SECONDARY_TEXT_USER_SCALE = 1.8f;

    private BarcodeLabelRenderHelper() {
    }

    public static int clampSliderProgress(int progress) {
        return Math.max(0, Math.min(SIZE_SLIDER_MAX, progress));
    }

    /**
     * Inverse of progressToSizeScale. For example, width 300 and height 120 give scale 1, then (1
     * - 0.28) / 1.57 = 0.4586, which rounds to 46.
     */
    public static int resolveSliderProgress(PrintedBarcodeConfigs configs) {
        float sizeScale = resolveSizeScale(configs);
        float normalized = (sizeScale - MIN_SIZE_SCALE) / 1.57f;
        return clampSliderProgress(Math.round(normalized * SIZE_SLIDER_MAX));
    }

    /**
     * Progress 46 gives scale 1.0022. That writes width 301, height 120, product name size 12 and
     * barcode size 11, and resolveSliderProgress reads these back as 46. A null configs object is
     * ignored.
     */
    public static void applySliderProgress(PrintedBarcodeConfigs configs, int progress) {
        if (configs == null) {
            return;
        }

        float sizeScale = progressToSizeScale(progress);

        // The floor of 1 keeps the values positive, so resolveSizeScale uses them instead of
        // falling back to 1.
        configs.setWidth(Math.max(1, Math.round(300f * sizeScale)));
        configs.setHeight(Math.max(1, Math.round(120f * sizeScale)));
        configs.setProductNameSize(Math.max(1, Math.round(
                12f
                        * resolveSliderProductNameUserScale(sizeScale))));
        configs.setBarcodeSize(Math.max(1, Math.round(
                11f
                        * resolveSliderSecondaryTextUserScale(sizeScale))));
    }

    /**
     * On the 55 x 40 mm reference label the base size is 13 * 0.94 = 12.22 px, before the user
     * scale is applied.
     */
    public static float resolveProductNameTextCssPx(int labelWidthMils, int labelHeightMils, PrintedBarcodeConfigs configs) {
        return resolveBaseTextSizeCssPx(labelWidthMils, labelHeightMils, 13f, 7f, 12.75f)
                * resolveProductNameUserScale(configs);
    }

    /**
     * On the reference label the base size is 11 * 0.94 = 10.34 px, before the user scale is
     * applied.
     */
    public static float resolveSecondaryTextCssPx(int labelWidthMils, int labelHeightMils, PrintedBarcodeConfigs configs) {
        return resolveBaseTextSizeCssPx(labelWidthMils, labelHeightMils, 11f, 6.25f, 11.25f)
                * resolveSecondaryTextUserScale(configs);
    }

    /**
     * Returns a RectF at origin 0,0 whose right and bottom edges hold the barcode's width and
     * height. Example: contentWidth 400, availableHeight 80 and configs 300x120 at scale 1 give a
     * budget of 376 and an aspect ratio of 3.2, so the height would be 117.5. That is above 80, so
     * the result becomes 256 x 80.
     */
    public static RectF computeBarcodeSize(float contentWidth, float availableHeight, BarcodeFormat format,
                                           PrintedBarcodeConfigs configs, float minBarcodeWidth) {
        float maxWidth = Math.max(1f, contentWidth);
        float maxHeight = Math.max(minBarcodeWidth, availableHeight);
        boolean is2dBarcode = isTwoDBarcode(format);
        float sizeScale = resolveSizeScale(configs);

        float widthBudget = maxWidth * (is2dBarcode
                ? resolveTwoDPreferredWidthFraction(sizeScale)
                : resolveLinearPreferredWidthFraction(sizeScale));
        float width;
        float height;

        if (is2dBarcode) {
            // A 2D code stays square, so its side is the smallest of the budget, the height limit
            // and the width limit.
            float side = Math.min(Math.min(widthBudget, maxHeight), maxWidth);
            width = side;
            height = side;
        } else {
            // A linear code first takes the full width budget, then shrinks to the height limit
            // while keeping its aspect ratio.
            float linearAspectRatio = resolveLinearBarcodeAspectRatio(configs, sizeScale);
            width = widthBudget;
            height = width / linearAspectRatio;

            if (height > maxHeight) {
                height = maxHeight;
                width = height * linearAspectRatio;
            }

            if (width > maxWidth) {
                width = maxWidth;
                height = width / linearAspectRatio;
            }
        }

        // The minimum is applied last, so it can push either side past the fitted bounds and
        // change the aspect ratio.
        return new RectF(0, 0, Math.max(minBarcodeWidth, width), Math.max(minBarcodeWidth, height));
    }

    /**
     * Only QR, Data Matrix and Aztec count as 2D. Every other format, and null, is laid out as
     * linear.
     */
    public static boolean isTwoDBarcode(BarcodeFormat format) {
        return format == BarcodeFormat.QR_CODE
                || format == BarcodeFormat.DATA_MATRIX
                || format == BarcodeFormat.AZTEC;
    }

    /**
     * Averages stored width / 300 and height / 120, and a non-positive value counts as 1. For
     * example, 600 x 120 gives (2 + 1) / 2 = 1.5.
     */
    private static float resolveSizeScale(PrintedBarcodeConfigs configs) {
        if (configs == null) {
            return 1f;
        }

        float widthRatio = configs.getWidth() > 0
                ? configs.getWidth() / 300f
                : 1f;
        float heightRatio = configs.getHeight() > 0
                ? configs.getHeight() / 120f
                : 1f;

        return clamp((widthRatio + heightRatio) * 0.5f, MIN_SIZE_SCALE, MAX_SIZE_SCALE);
    }

    /**
     * Out-of-range progress is clamped first, so 0 gives 0.28 and 100 gives 1.85.
     */
    private static float progressToSizeScale(int progress) {
        return clampSliderProgress(progress) / 100f * 1.57f + MIN_SIZE_SCALE;
    }

    /**
     * The name scale moves 82% as fast as the size scale. Scale 1.85 gives 1.697, which is clamped
     * to 1.68.
     */
    private static float resolveSliderProductNameUserScale(float sizeScale) {
        return clamp(1f + ((sizeScale - 1f) * 0.82f), MIN_PRODUCT_NAME_USER_SCALE, MAX_PRODUCT_NAME_USER_SCALE);
    }

    /**
     * The secondary scale moves 90% as fast as the size scale. Scale 0.28 gives 0.352, which is
     * raised to 0.84.
     */
    private static float resolveSliderSecondaryTextUserScale(float sizeScale) {
        return clamp(1f + ((sizeScale - 1f) * 0.9f), MIN_SECONDARY_TEXT_USER_SCALE, MAX_SECONDARY_TEXT_USER_SCALE);
    }

    /**
     * Divides by 12, the same base that applySliderProgress multiplies by, so a size written by
     * the slider reads back as the scale it came from.
     */
    private static float resolveProductNameUserScale(PrintedBarcodeConfigs configs) {
        if (configs == null) {
            return 1f;
        }

        return clamp(
                configs.getProductNameSize() / 12f,
                MIN_PRODUCT_NAME_USER_SCALE,
                MAX_PRODUCT_NAME_USER_SCALE
        );
    }

    private static float resolveSecondaryTextUserScale(PrintedBarcodeConfigs configs) {
        if (configs == null) {
            return 1f;
        }

        return clamp(
                configs.getBarcodeSize() / 11f,
                MIN_SECONDARY_TEXT_USER_SCALE,
                MAX_SECONDARY_TEXT_USER_SCALE
        );
    }

    /**
     * Small labels, 40 mm wide or less or 30 mm high or less, use a steeper 0.78 factor with a
     * floor of 0.64. Larger labels stay within 0.86 to 1.08. For example, a 2000 x 1000 mil label
     * is 50.8 x 25.4 mm, which counts as small. Its size factor is 0.635, times 0.78 gives 0.495,
     * the floor raises that to 0.64, and the product name base becomes 8.32 px.
     */
    private static float resolveBaseTextSizeCssPx(int labelWidthMils, int labelHeightMils,
                                                  float defaultSizeCssPx, float minSizeCssPx, float maxSizeCssPx) {
        float widthMm = BarcodeLabelSizeHelper.milsToMm(labelWidthMils);
        float heightMm = BarcodeLabelSizeHelper.milsToMm(labelHeightMils);
        float widthFactor = widthMm / DEFAULT_LABEL_WIDTH_MM;
        float heightFactor = heightMm / DEFAULT_LABEL_HEIGHT_MM;
        float sizeFactor = clamp(Math.min(widthFactor, heightFactor), 0.2f, 3f);
        float adjustmentFactor;

        if (widthMm <= 40f || heightMm <= 30f) {
            adjustmentFactor = Math.max(0.64f, sizeFactor * 0.78f);
        } else {
            adjustmentFactor = clamp(sizeFactor * 0.94f, 0.86f, 1.08f);
        }

        return clamp(defaultSizeCssPx * adjustmentFactor, minSizeCssPx, maxSizeCssPx);
    }

    /**
     * At scale 1 the linear code takes 0.94 of the width. Above 1 it gains 0.10 per unit of scale,
     * up to the full width. Below 1 it loses 0.92 per unit, so scale 0.28 gives 0.2776.
     */
    private static float resolveLinearPreferredWidthFraction(float sizeScale) {
        if (sizeScale >= 1f) {
            return clamp(0.94f + ((sizeScale - 1f) * 0.10f), 0.94f, 1f);
        }

        return clamp(0.94f - ((1f - sizeScale) * 0.92f), 0.24f, 0.94f);
    }

    /**
     * At scale 1 a 2D code takes 0.6 of the width. Scale 1.85 gives 0.753 and scale 0.28 gives
     * 0.24.
     */
    private static float resolveTwoDPreferredWidthFraction(float sizeScale) {
        if (sizeScale >= 1f) {
            return clamp(0.6f + ((sizeScale - 1f) * 0.18f), 0.6f, 0.92f);
        }

        return clamp(0.6f - ((1f - sizeScale) * 0.5f), 0.2f, 0.6f);
    }

    /**
     * The float cast avoids integer division. A default 300 x 120 setting gives 2.5, which is
     * raised to 3.2, as is a null configs object. Above scale 1.15 the ratio widens by 0.4 per
     * unit, capped at 0.45, so scale 1.85 adds 0.28.
     */
    private static float resolveLinearBarcodeAspectRatio(PrintedBarcodeConfigs configs, float sizeScale) {
        float baseAspectRatio = Math.max(3.2f, configs != null
                ? (float) configs.getWidth() / Math.max(1, configs.getHeight())
                : 2.5f);

        if (sizeScale <= 1.15f) {
            return baseAspectRatio;
        }

        return baseAspectRatio + Math.min(0.45f, (sizeScale - 1.15f) * 0.4f);
    }

    /**
     * If min is greater than max, min wins.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
