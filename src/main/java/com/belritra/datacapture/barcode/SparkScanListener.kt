/*
 * Callbacks of the spark scan mode: one for each scanned code and one for each session update,
 * both with the session and the frame data, and one each for when observation of the mode starts
 * or stops.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanInternal
import com.belritra.datacapture.barcode.spark.capture.SparkScanSession
import com.belritra.datacapture.core.data.FrameData

/**
 * The listener of the spark scan mode.
 */
interface SparkScanListener {
    fun onBarcodeScanned(sparkScan: SparkScanInternal, session: SparkScanSession, data: FrameData)

    fun onSessionUpdated(sparkScan: SparkScanInternal, session: SparkScanSession, data: FrameData)

    fun onObservationStarted(sparkScan: SparkScanInternal)

    fun onObservationStopped(sparkScan: SparkScanInternal)
}
