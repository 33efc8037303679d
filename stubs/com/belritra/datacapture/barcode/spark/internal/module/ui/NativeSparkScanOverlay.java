// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the spark scan overlay's default
// brushes: a white frame for FRAME, a white dot for DOT.
package com.belritra.datacapture.barcode.spark.internal.module.ui;

import com.belritra.datacapture.core.internal.sdk.common.graphics.NativeColor;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;

public final class NativeSparkScanOverlay {
    private NativeSparkScanOverlay() {
    }

    public static NativeBrush getDefaultBrushForStyle(NativeSparkScanOverlayStyle style) {
        NativeColor white = new NativeColor(1f, 1f, 1f, 1f);
        NativeColor clear = new NativeColor(0f, 0f, 0f, 0f);
        return style == NativeSparkScanOverlayStyle.FRAME
                ? new NativeBrush(clear, white, 2f) : new NativeBrush(white, white, 0f);
    }
}
