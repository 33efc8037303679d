/*
 * Defines the label sizes offered for barcode printing and the unit conversions around them. Sizes
 * are kept in mils, thousandths of an inch. Six fixed presets plus a custom entry built from the
 * saved label size make up the option list, and a saved size is matched back to a preset only by
 * exact mil equality. The same sanitized width and height feed the Android print media size, which
 * has no margins and a 300 x 300 dpi resolution. Display helpers show values in inches for "in"
 * and in millimetres for every other unit string.
 */
package ro.telnera.inventory.utils;

import android.content.Context;
import android.print.PrintAttributes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;

/**
 * Centralizes barcode label dimension presets, unit formatting, and print attribute construction.
 */
public final class BarcodeLabelSizeHelper {

    /**
     * Any size that matches none of the presets resolves to PRESET_ID_CUSTOM.
     */
    public static final String PRESET_ID_4X6 = "4x6";
    public static final String PRESET_ID_4X4 = "4x4";
    public static final String PRESET_ID_3X2 = "3x2";
    public static final String PRESET_ID_2X2 = "2x2";
    public static final String PRESET_ID_2_25X1_25 = "2.25x1.25";
    public static final String PRESET_ID_2X1 = "2x1";
    public static final String PRESET_ID_CUSTOM = "custom";

    /**
     * The inch and mil bounds describe the same range, 0.25 to 15 inches, and must change
     * together.
     */
    private static final float MIN_CUSTOM_SIZE_INCHES = 0.25f;
    private static final float MAX_CUSTOM_SIZE_INCHES = 15.0f;
    private static final int MIN_CUSTOM_SIZE_MILS = 250;
    private static final int MAX_CUSTOM_SIZE_MILS = 15000;

    private BarcodeLabelSizeHelper() {
    }

    /**
     * An immutable value object. toString returns the display label, so list widgets that show
     * toString show the label text.
     */
    public static final class LabelSizeOption {
        private final String id;
        private final String displayLabel;
        private final int widthMils;
        private final int heightMils;
        private final boolean custom;

        public LabelSizeOption(String id, String displayLabel, int widthMils, int heightMils, boolean custom) {
            this.id = id;
            this.displayLabel = displayLabel;
            this.widthMils = widthMils;
            this.heightMils = heightMils;
            this.custom = custom;
        }

        public String getId() {
            return id;
        }

        public String getDisplayLabel() {
            return displayLabel;
        }

        public int getWidthMils() {
            return widthMils;
        }

        public int getHeightMils() {
            return heightMils;
        }

        public boolean isCustom() {
            return custom;
        }

        @Override
        public String toString() {
            return displayLabel;
        }
    }

    /**
     * Order matters to callers that work by index: the six presets come first in fixed order and
     * custom is always last, at index 6. Preset labels are always in inches. A non-null context is
     * needed to read the custom label resource.
     */
    public static List<LabelSizeOption> getOptions(Context context, PrintedBarcodeConfigs configs) {
        List<LabelSizeOption> options = new ArrayList<>();
        options.add(new LabelSizeOption(PRESET_ID_4X6, formatSizeLabel(4000, 6000), 4000, 6000, false));
        options.add(new LabelSizeOption(PRESET_ID_4X4, formatSizeLabel(4000, 4000), 4000, 4000, false));
        options.add(new LabelSizeOption(PRESET_ID_3X2, formatSizeLabel(3000, 2000), 3000, 2000, false));
        options.add(new LabelSizeOption(PRESET_ID_2X2, formatSizeLabel(2000, 2000), 2000, 2000, false));
        options.add(new LabelSizeOption(PRESET_ID_2_25X1_25, formatSizeLabel(2250, 1250), 2250, 1250, false));
        options.add(new LabelSizeOption(PRESET_ID_2X1, formatSizeLabel(2000, 1000), 2000, 1000, false));

        // Both values are sanitized, so a null or non-positive saved size shows up as the 2362 x
        // 1260 mil default.
        int widthMils = getSanitizedWidthMils(configs);
        int heightMils = getSanitizedHeightMils(configs);
        options.add(new LabelSizeOption(PRESET_ID_CUSTOM,
                context.getString(R.string.barcode_label_size_custom_option, formatSizeLabel(widthMils, heightMils)),
                widthMils,
                heightMils,
                true));

        return options;
    }

    /**
     * For example, a saved 3000 x 2000 matches "3x2" at index 2. The default 2362 x 1260 matches
     * no preset and selects custom. An id not in the list gives 0.
     */
    public static int getSelectedOptionIndex(List<LabelSizeOption> options, PrintedBarcodeConfigs configs) {
        String selectedPresetId = resolvePresetId(configs);
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId().equals(selectedPresetId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds a new list on each call, so the returned option is not shared with other calls.
     */
    public static LabelSizeOption getSelectedOption(Context context, PrintedBarcodeConfigs configs) {
        List<LabelSizeOption> options = getOptions(context, configs);
        return options.get(getSelectedOptionIndex(options, configs));
    }

    /**
     * A null configs object goes straight to custom. A non-null one with non-positive sizes gets
     * the defaults, which also match no preset.
     */
    public static String resolvePresetId(PrintedBarcodeConfigs configs) {
        if (configs == null) {
            return PRESET_ID_CUSTOM;
        }
        return resolvePresetId(getSanitizedWidthMils(configs), getSanitizedHeightMils(configs));
    }

    /**
     * Only exact matches count, so 2001 x 1000 resolves to custom. The preset list used here has
     * empty labels because only ids and sizes are compared.
     */
    public static String resolvePresetId(int widthMils, int heightMils) {
        for (LabelSizeOption option : getPresetOptions()) {
            if (option.getWidthMils() == widthMils && option.getHeightMils() == heightMils) {
                return option.getId();
            }
        }
        return PRESET_ID_CUSTOM;
    }

    /**
     * Falls back to 2362 mils, which milsToMm turns into about 60 mm.
     */
    public static int getSanitizedWidthMils(PrintedBarcodeConfigs configs) {
        if (configs == null || configs.getLabelWidthMils() <= 0) {
            return 2362;
        }
        return configs.getLabelWidthMils();
    }

    public static int getSanitizedHeightMils(PrintedBarcodeConfigs configs) {
        if (configs == null || configs.getLabelHeightMils() <= 0) {
            return 1260;
        }
        return configs.getLabelHeightMils();
    }

    /**
     * Sets no minimum margins and a fixed 300 x 300 dpi resolution, with its own id and label.
     */
    public static PrintAttributes buildPrintAttributes(PrintedBarcodeConfigs configs) {
        PrintAttributes.MediaSize mediaSize = toMediaSize(configs);
        return new PrintAttributes.Builder()
                .setMediaSize(mediaSize)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setResolution(new PrintAttributes.Resolution(
                        "barcode_label",
                        "Barcode Label",
                        300,
                        300
                ))
                .build();
    }

    /**
     * The media id includes both sizes, so each distinct size gets its own id. Equal sides are
     * treated as portrait, while 2000 x 1000 becomes landscape.
     */
    public static PrintAttributes.MediaSize toMediaSize(PrintedBarcodeConfigs configs) {
        int widthMils = getSanitizedWidthMils(configs);
        int heightMils = getSanitizedHeightMils(configs);
        PrintAttributes.MediaSize mediaSize = new PrintAttributes.MediaSize(
                "barcode_label_" + widthMils + "x" + heightMils,
                formatSizeLabel(widthMils, heightMils),
                widthMils,
                heightMils
        );

        if (heightMils >= widthMils) {
            return mediaSize.asPortrait();
        }
        return mediaSize.asLandscape();
    }

    /**
     * Rounds to the nearest mil with a floor of 1, so zero or negative input gives 1.
     */
    public static int inchesToMils(float inches) {
        return Math.max(1, Math.round(inches * 1000f));
    }

    /**
     * Converts through inches at 25.4 mm per inch. For example, 55 mm becomes 2.1654 in, which is
     * 2165 mils.
     */
    public static int mmToMils(float mm) {
        return inchesToMils(mm / 25.4f);
    }

    public static float milsToInches(int mils) {
        return mils / 1000f;
    }

    public static float milsToMm(int mils) {
        return milsToInches(mils) * 25.4f;
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean isCustomSizeInchesValid(float inches) {
        return inches >= MIN_CUSTOM_SIZE_INCHES && inches <= MAX_CUSTOM_SIZE_INCHES;
    }

    public static boolean isCustomSizeMilsValid(int mils) {
        return mils >= MIN_CUSTOM_SIZE_MILS && mils <= MAX_CUSTOM_SIZE_MILS;
    }

    /**
     * Any unit other than "in" is treated as mm. In mm the minimum is 6.35 and the maximum is 381.
     */
    public static float getMinCustomSize(String measurementUnit) {
        if ("in".equals(resolveMeasurementUnit(measurementUnit))) {
            return MIN_CUSTOM_SIZE_INCHES;
        }
        return milsToMm(MIN_CUSTOM_SIZE_MILS);
    }

    public static float getMaxCustomSize(String measurementUnit) {
        if ("in".equals(resolveMeasurementUnit(measurementUnit))) {
            return MAX_CUSTOM_SIZE_INCHES;
        }
        return milsToMm(MAX_CUSTOM_SIZE_MILS);
    }

    /**
     * Inch values are formatted as they are, but mm values are snapped first to hide noise from
     * the float conversion.
     */
    public static String formatMeasurementValue(int mils, String measurementUnit) {
        if ("in".equals(resolveMeasurementUnit(measurementUnit))) {
            return formatDecimal(milsToInches(mils));
        }
        return formatDecimal(normalizeMillimetersForDisplay(milsToMm(mils)));
    }

    /**
     * Always uses inches, so 2250 x 1250 becomes "2.25 x 1.25 in", with the locale's decimal
     * separator.
     */
    public static String formatSizeLabel(int widthMils, int heightMils) {
        return formatSizeLabel(widthMils, heightMils, "in");
    }

    public static String formatSizeLabel(int widthMils, int heightMils, String measurementUnit) {
        String resolvedUnit = resolveMeasurementUnit(measurementUnit);
        String unitLabel = "in".equals(resolvedUnit) ? "in" : "mm";
        return formatMeasurementValue(widthMils, resolvedUnit) + " x " +
                formatMeasurementValue(heightMils, resolvedUnit) + " " + unitLabel;
    }

    /**
     * null and every string other than "in" resolve to "mm".
     */
    public static String resolveMeasurementUnit(String measurementUnit) {
        return "in".equals(measurementUnit) ? "in" : "mm";
    }

    private static List<String> getPresetIds() {
        return Arrays.asList(
                PRESET_ID_4X6,
                PRESET_ID_4X4,
                PRESET_ID_3X2,
                PRESET_ID_2X2,
                PRESET_ID_2_25X1_25,
                PRESET_ID_2X1,
                PRESET_ID_CUSTOM
        );
    }

    private static List<LabelSizeOption> getPresetOptions() {
        List<LabelSizeOption> presets = new ArrayList<>();
        presets.add(new LabelSizeOption(PRESET_ID_4X6, "", 4000, 6000, false));
        presets.add(new LabelSizeOption(PRESET_ID_4X4, "", 4000, 4000, false));
        presets.add(new LabelSizeOption(PRESET_ID_3X2, "", 3000, 2000, false));
        presets.add(new LabelSizeOption(PRESET_ID_2X2, "", 2000, 2000, false));
        presets.add(new LabelSizeOption(PRESET_ID_2_25X1_25, "", 2250, 1250, false));
        presets.add(new LabelSizeOption(PRESET_ID_2X1, "", 2000, 1000, false));
        return presets;
    }

    /**
     * Shows at most two decimals, drops trailing zeros and uses the default locale's separator, so
     * 4.0 becomes "4" and 2.25 becomes "2,25" in comma locales.
     */
    private static String formatDecimal(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.getDefault())).format(value);
    }

    /**
     * Snaps to a whole number or one decimal when within 0.02. For example, 2362 mils is 59.9948
     * mm and becomes 60. 1250 mils is 31.75 mm, which is 0.25 from 32 and 0.05 from 31.8, so it
     * stays 31.75.
     */
    private static float normalizeMillimetersForDisplay(float mm) {
        float rounded = Math.round(mm);
        if (Math.abs(mm - rounded) < 0.02f) {
            return rounded;
        }

        float oneDecimal = Math.round(mm * 10f) / 10f;
        if (Math.abs(mm - oneDecimal) < 0.02f) {
            return oneDecimal;
        }

        return mm;
    }
}
