package com.belritra.datacapture.barcode

import android.view.ViewGroup
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings

/**
 * Applies the spark scan view settings to its container: the toasts it shows are dismissed once
 * toasts are turned off.
 */
internal object ViewSettingsApplier {
    fun applySettings(container: ViewGroup, settings: SparkScanViewSettings) {
        if (!settings.toastSettings.toastEnabled) {
            for (i in 0 until container.childCount) {
                (container.getChildAt(i) as? ToastHolder)?.hideToast()
            }
        }
    }
}
