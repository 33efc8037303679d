// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the hand the scan button is held in.
package com.belritra.datacapture.barcode.spark.ui;

public enum SparkScanViewHandMode {
    RIGHT, LEFT
}
