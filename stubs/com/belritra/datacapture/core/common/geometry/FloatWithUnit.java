// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a value with its unit.
package com.belritra.datacapture.core.common.geometry;

public final class FloatWithUnit {
    private final float value;
    private final MeasureUnit unit;

    public FloatWithUnit(float value, MeasureUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public MeasureUnit getUnit() {
        return unit;
    }
}
