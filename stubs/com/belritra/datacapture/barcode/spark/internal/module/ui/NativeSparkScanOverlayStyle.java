// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the styles of the scan overlay.
package com.belritra.datacapture.barcode.spark.internal.module.ui;

public enum NativeSparkScanOverlayStyle {
    FRAME, DOT
}
