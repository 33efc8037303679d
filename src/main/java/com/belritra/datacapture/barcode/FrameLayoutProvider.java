/*
 * Exposes a FrameLayout from an implementing object through one getter.
 */
package com.belritra.datacapture.barcode;

import android.widget.FrameLayout;

public interface FrameLayoutProvider {

    FrameLayout getFrameLayout();

}
