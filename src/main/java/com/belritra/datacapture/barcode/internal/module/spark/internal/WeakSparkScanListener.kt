/*
 * Relays barcode-scanned and session-updated callbacks to each entry in the listeners of a
 * SparkScanInternal, and drops observation start and stop. The target is held weakly, so once it
 * has been collected every callback does nothing.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal

import com.belritra.datacapture.barcode.SparkScanListener
import com.belritra.datacapture.barcode.spark.capture.SparkScanSession
import com.belritra.datacapture.core.data.FrameData
import java.lang.ref.WeakReference

/**
 * Forwards scan callbacks to the listeners of a weakly referenced [SparkScanInternal].
 */
internal class WeakSparkScanListener(listener: SparkScanInternal) :
    SparkScanListener {

    /**
     * The weak reference keeps this listener from holding the SparkScanInternal reachable, and
     * get() returns null after collection.
     */
    private val listenerWeakRef = WeakReference(listener)

    override fun onBarcodeScanned(
        sparkScan: SparkScanInternal,
        session: SparkScanSession,
        data: FrameData
    ) {
        // The scan argument is passed on unchanged rather than the referenced instance, and a null
        // listeners collection skips the loop.
        listenerWeakRef.get()?.let { listener ->
            listener.listeners?.forEach { sparkScanListener ->
                sparkScanListener.onBarcodeScanned(sparkScan, session, data)
            }
        }
    }

    override fun onObservationStopped(sparkScan: SparkScanInternal) = Unit

    override fun onObservationStarted(sparkScan: SparkScanInternal) = Unit

    override fun onSessionUpdated(
        sparkScan: SparkScanInternal,
        session: SparkScanSession,
        data: FrameData
    ) {
        listenerWeakRef.get()?.let { listener ->
            listener.listeners?.forEach { sparkScanListener ->
                sparkScanListener.onSessionUpdated(sparkScan, session, data)
            }
        }
    }
}
