// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): shows the toasts of the spark scan
// view.
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast;

import com.belritra.datacapture.barcode.SparkScanToast;

public interface SparkScanViewToastPresenter {
    void showToast(SparkScanToast toast);

    void release();

    void clearToast();
}
