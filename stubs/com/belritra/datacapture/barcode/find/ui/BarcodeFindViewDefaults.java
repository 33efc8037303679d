// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the defaults of the find view.
package com.belritra.datacapture.barcode.find.ui;

import com.belritra.datacapture.core.common.geometry.Anchor;

public final class BarcodeFindViewDefaults {
    public static final Anchor defaultTorchControlPosition = Anchor.TOP_LEFT;

    private BarcodeFindViewDefaults() {
    }
}
