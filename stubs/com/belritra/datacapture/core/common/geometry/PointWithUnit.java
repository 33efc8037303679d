// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a point whose coordinates carry units.
package com.belritra.datacapture.core.common.geometry;

public final class PointWithUnit {
    private final FloatWithUnit x;
    private final FloatWithUnit y;

    public PointWithUnit(FloatWithUnit x, FloatWithUnit y) {
        this.x = x;
        this.y = y;
    }

    public PointWithUnit(float x, float y, MeasureUnit unit) {
        this(new FloatWithUnit(x, unit), new FloatWithUnit(y, unit));
    }

    public FloatWithUnit getX() {
        return x;
    }

    public FloatWithUnit getY() {
        return y;
    }
}
