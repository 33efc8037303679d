// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the engine side of the spark scan
// mode and its current session.
package com.belritra.datacapture.barcode.spark.internal.module.capture;

public final class NativeSparkScan {
    private final NativeSparkScanSession session;

    public NativeSparkScan(NativeSparkScanSession session) {
        this.session = session;
    }

    public NativeSparkScanSession getSession() {
        return session;
    }
}
