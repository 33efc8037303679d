// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the scanning modes: the default
// one, and the target mode that reads only the code under the aimer.
package com.belritra.datacapture.barcode.spark.ui;

public abstract class SparkScanScanningMode {
    private SparkScanScanningMode() {
    }

    public static final class Default extends SparkScanScanningMode {
    }

    public static final class Target extends SparkScanScanningMode {
    }
}
