package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewUISettings

/**
 * Counts the toggle buttons that the settings show on the spark scan toolbar.
 */
internal object ToolbarButtonCounter {
    fun countVisibleButtons(settings: SparkScanViewUISettings): Int = listOf(
        settings.isTargetModeButtonVisible(),
        settings.isContinuousModeButtonVisible(),
        settings.isHandModeButtonVisible(),
        settings.isHapticButtonVisible(),
        settings.isAudioButtonVisible(),
        settings.isCameraSwitchButtonVisible()
    ).count { it }
}
