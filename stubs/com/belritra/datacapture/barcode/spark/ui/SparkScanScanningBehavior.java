// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): single or continuous scanning.
package com.belritra.datacapture.barcode.spark.ui;

public enum SparkScanScanningBehavior {
    SINGLE, CONTINUOUS
}
