// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the pick overlay, a frame over the
// preview that holds the status icons.
package com.belritra.datacapture.barcode.internal.module.pick.ui;

import android.content.Context;
import android.widget.FrameLayout;

public final class BarcodePickBasicOverlay extends FrameLayout {
    public BarcodePickBasicOverlay(Context context) {
        super(context);
    }
}
