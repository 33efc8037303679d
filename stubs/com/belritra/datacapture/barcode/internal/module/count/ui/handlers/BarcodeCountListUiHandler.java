// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): drives the progress bar of the
// count list.
package com.belritra.datacapture.barcode.internal.module.count.ui.handlers;

import android.widget.FrameLayout;

public interface BarcodeCountListUiHandler {
    void setListVisible(boolean visible);

    void setProgressBarEnabled(boolean enabled);

    boolean isProgressBarEnabled();

    void onCountChanged(int oldCount, int newCount);

    void attach(FrameLayout container);

    void updateProgressView();
}
