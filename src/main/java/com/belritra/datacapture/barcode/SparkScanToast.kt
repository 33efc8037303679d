/*
 * Describes the toasts of the spark scan view as values. A sealed root has two kinds beneath it: a
 * sealed class of presets, whose text and colours are resource ids, with singleton presets for
 * mode, pause, torch, zoom and camera changes; and MessageToast, which carries its own text.
 * Because the root and the presets are sealed, a when over SparkScanToast can be checked for
 * exhaustiveness.
 */
package com.belritra.datacapture.barcode

/**
 * A toast of the spark scan view. The preset toasts name their text and colours as resources;
 * MessageToast and ErrorToast carry their own text.
 */
sealed class SparkScanToast

/**
 * A preset toast: its message and its background and text colours, as resource ids.
 */
sealed class PresetToast(val stringRes: Int, val backgroundColor: Int, val textColor: Int) : SparkScanToast()

/**
 * Presets that report an enabled state use the on background and those that report a disabled
 * state use the off one. All presets share the default text colour.
 */
object TargetModeEnabledToast : PresetToast(
    R.string.sc_spark_scan_default_target_mode_enabled_toast,
    R.color.sc_spark_scan_toast_background_color_on,
    R.color.sc_spark_scan_toast_default_text_color
)

object TargetModeDisabledToast : PresetToast(
    R.string.sc_spark_scan_default_target_mode_disabled_toast,
    R.color.sc_spark_scan_toast_background_color_off,
    R.color.sc_spark_scan_toast_default_text_color
)

object ContinuousModeEnabledToast : PresetToast(
    R.string.sc_spark_scan_default_continuous_mode_enabled_toast,
    R.color.sc_spark_scan_toast_background_color_on,
    R.color.sc_spark_scan_toast_default_text_color
)

object ContinuousModeDisabledToast : PresetToast(
    R.string.sc_spark_scan_default_continuous_mode_disabled_toast,
    R.color.sc_spark_scan_toast_background_color_off,
    R.color.sc_spark_scan_toast_default_text_color
)

/**
 * Pausing is treated as an off state, so it shares the disabled background.
 */
object ScanPausedToast : PresetToast(
    R.string.sc_spark_scan_default_scan_paused_toast,
    R.color.sc_spark_scan_toast_background_color_off,
    R.color.sc_spark_scan_toast_default_text_color
)

object TorchEnabledToast : PresetToast(
    R.string.sc_spark_scan_default_torch_on_toast,
    R.color.sc_spark_scan_toast_background_color_on,
    R.color.sc_spark_scan_toast_default_text_color
)

object TorchDisabledToast : PresetToast(
    R.string.sc_spark_scan_default_torch_off_toast,
    R.color.sc_spark_scan_toast_background_color_off,
    R.color.sc_spark_scan_toast_default_text_color
)

/**
 * Zoom follows the same split: zooming in takes the on colour and zooming out the off colour.
 */
object ZoomedInToast : PresetToast(
    R.string.sc_spark_scan_default_zoomed_in_toast,
    R.color.sc_spark_scan_toast_background_color_on,
    R.color.sc_spark_scan_toast_default_text_color
)

object ZoomedOutToast : PresetToast(
    R.string.sc_spark_scan_default_zoomed_out_toast,
    R.color.sc_spark_scan_toast_background_color_off,
    R.color.sc_spark_scan_toast_default_text_color
)

/**
 * Both camera-facing toasts use the on colour, so neither direction of the switch shows as off.
 */
object UserFacingCameraEnabledToast : PresetToast(
    R.string.sc_spark_scan_default_user_facing_toast,
    R.color.sc_spark_scan_toast_background_color_on,
    R.color.sc_spark_scan_toast_default_text_color
)

object WorldFacingCameraEnabledToast : PresetToast(
    R.string.sc_spark_scan_default_world_facing_toast,
    R.color.sc_spark_scan_toast_background_color_on,
    R.color.sc_spark_scan_toast_default_text_color
)

/**
 * A toast with its own text; its colours are resource ids.
 */
class MessageToast(val text: String, val backgroundColor: Int, val textColor: Int) : SparkScanToast()
