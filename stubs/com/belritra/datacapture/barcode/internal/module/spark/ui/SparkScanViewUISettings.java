// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the UI settings of the spark scan
// view. Each setting is kept under its name, and a change is told to the listeners by that name.
package com.belritra.datacapture.barcode.internal.module.spark.ui;

import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SparkScanViewUISettings {
    private final SparkScanViewSettings settings;
    private final Map<String, Object> values = new HashMap<>();
    private final List<Function1<String, Unit>> listeners = new CopyOnWriteArrayList<>();

    public SparkScanViewUISettings(SparkScanViewSettings settings) {
        this.settings = settings;
    }

    public SparkScanViewSettings currentSettings() {
        return settings;
    }

    public List<Function1<String, Unit>> listeners() {
        return listeners;
    }

    /** Keeps a setting (a colour, or whether a button is shown) and tells the listeners. */
    public void set(String key, Object value) {
        values.put(key, value);
        for (Function1<String, Unit> listener : listeners) {
            listener.invoke(key);
        }
    }

    private Integer color(String key) {
        return (Integer) values.get(key);
    }

    private boolean shown(String key, boolean byDefault) {
        Object value = values.get(key);
        return value == null ? byDefault : (Boolean) value;
    }

    public Integer toolbarBackgroundColor() {
        return color("toolbarBackgroundColor");
    }

    public Integer toolbarIconDefaultColor() {
        return color("toolbarIconDefaultColor");
    }

    public Integer toolbarIconSelectedColor() {
        return color("toolbarIconSelectedColor");
    }

    public boolean isTargetModeButtonVisible() {
        return shown("targetModeButtonVisible", false);
    }

    public boolean isContinuousModeButtonVisible() {
        return shown("continuousModeButtonVisible", true);
    }

    public boolean isHandModeButtonVisible() {
        return shown("handModeButtonVisible", true);
    }

    public boolean isHapticButtonVisible() {
        return shown("hapticButtonVisible", true);
    }

    public boolean isAudioButtonVisible() {
        return shown("audioButtonVisible", true);
    }

    public boolean isBarcodeCountButtonVisible() {
        return shown("barcodeCountButtonVisible", false);
    }

    public boolean isFastFindButtonVisible() {
        return shown("fastFindButtonVisible", false);
    }

    public boolean isCameraSwitchButtonVisible() {
        return shown("cameraSwitchButtonVisible", false);
    }

    public boolean isAdditionalButtonVisible() {
        return shown("additionalButtonVisible", false);
    }
}
