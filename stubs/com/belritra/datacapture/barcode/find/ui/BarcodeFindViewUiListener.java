// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of the find view.
package com.belritra.datacapture.barcode.find.ui;

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem;
import java.util.Set;

public interface BarcodeFindViewUiListener {
    void onFinishButtonTapped(Set<BarcodeFindItem> foundItems);
}
