/*
 * Attaches content into two given layouts; DEFAULT exposes the shared EmptyHolder instance.
 */
package com.belritra.datacapture.barcode;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public interface ViewAttacher {
   EmptyHolder DEFAULT = EmptyHolder.INSTANCE;

   void attachToLayout(ViewGroup layout1, RelativeLayout layout2);
}
