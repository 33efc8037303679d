/*
 * Returns the session the wrapped native scan holds at the moment of each call, so callers never
 * keep a stale instance.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal

import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScan
import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanSession

internal class SessionProviderAction(
    private val nativeScan: NativeSparkScan
) : () -> NativeSparkScanSession {

    override fun invoke(): NativeSparkScanSession {
        return nativeScan.session
    }
}
