// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a brush of engine colours.
package com.belritra.datacapture.core.internal.sdk.ui.style;

import com.belritra.datacapture.core.internal.sdk.common.graphics.NativeColor;

public final class NativeBrush {
    private final NativeColor fillColor;
    private final NativeColor strokeColor;
    private final float strokeWidth;

    public NativeBrush(NativeColor fillColor, NativeColor strokeColor, float strokeWidth) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public NativeColor getFillColor() {
        return fillColor;
    }

    public NativeColor getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
