// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a size whose sides carry units.
package com.belritra.datacapture.core.common.geometry;

public final class SizeWithUnit {
    private final FloatWithUnit width;
    private final FloatWithUnit height;

    public SizeWithUnit(FloatWithUnit width, FloatWithUnit height) {
        this.width = width;
        this.height = height;
    }

    public FloatWithUnit getWidth() {
        return width;
    }

    public FloatWithUnit getHeight() {
        return height;
    }
}
