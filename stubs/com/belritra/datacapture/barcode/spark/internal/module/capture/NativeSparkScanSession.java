// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the engine side of a spark scan
// session.
package com.belritra.datacapture.barcode.spark.internal.module.capture;

import com.belritra.datacapture.barcode.spark.capture.SparkScanSession;

public final class NativeSparkScanSession {
    private final SparkScanSession session;

    public NativeSparkScanSession(SparkScanSession session) {
        this.session = session;
    }

    public SparkScanSession getSession() {
        return session;
    }
}
