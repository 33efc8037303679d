// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of the spark scan
// view's buttons.
package com.belritra.datacapture.barcode.spark.ui;

import android.view.View;

public interface SparkScanViewUiListener {
    void onBarcodeCountButtonTap(View view);

    void onFastFindButtonTap(View view);

    void onScanningModeChange(SparkScanScanningMode mode);
}
