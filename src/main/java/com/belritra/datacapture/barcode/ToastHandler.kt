package com.belritra.datacapture.barcode

import android.os.Handler
import android.os.Looper

/**
 * Schedules the dismissal of a toast; at most one dismissal is pending.
 */
interface ToastHandler {
    fun schedule(callback: () -> Unit, delayMillis: Long)

    fun cancel()
}

/**
 * Schedules on the main thread.
 */
internal class DefaultToastHandler : ToastHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun schedule(callback: () -> Unit, delayMillis: Long) {
        cancel()
        val runnable = Runnable {
            pending = null
            callback()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    override fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
