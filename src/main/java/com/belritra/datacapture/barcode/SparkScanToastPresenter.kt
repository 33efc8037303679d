/*
 * Turns each kind of SparkScanToast into resolved colors and text, then shows it in the
 * mini-preview holder. Values from SparkScanViewSettings override the toast's own resource
 * defaults one field at a time. lastToast records the toast currently shown. Most toasts are
 * hidden by a timer scheduled on the ToastHandler. Paused and error toasts stay until clearToast
 * is called, and release cancels any pending timer.
 */
package com.belritra.datacapture.barcode

import android.content.Context

import com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview.SparkScanViewMiniPreview
import com.belritra.datacapture.barcode.internal.module.spark.ui.toast.SparkScanViewToastPresenter
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment

class SparkScanToastPresenter @JvmOverloads internal constructor(
    toastHolder: SparkScanViewMiniPreview,
    private val settings: SparkScanViewSettings,
    private val handler: ToastHandler = DefaultToastHandler()
) : SparkScanViewToastPresenter {

    /**
     * Null when nothing is shown; clearToast reads it to decide whether to hide.
     */
    private var lastToast: SparkScanToast? = null
    private val toastView: ToastHolder = toastHolder
    /**
     * A single bound reference, passed to every schedule call.
     */
    private var dismissCallback: () -> Unit = ::dismissToast
    /**
     * String and color resources are resolved through the application context, not through the
     * holder's context.
     */
    private val context: Context = AppAndroidEnvironment.applicationContext

    override fun showToast(toast: SparkScanToast) {
        val initializedSettings = settings.toastSettings

        // The when is used as an expression, so every toast type needs its own branch here.
        val toastData = when (toast) {
            is TargetModeEnabledToast -> {
                // Each settings field wins when it is not null. For example, a null
                // targetModeEnabledMessage with toastBackgroundColor set gives the resource string
                // with the settings color. Settings colors are used as they are, while toast
                // colors go through getColor.
                val message = initializedSettings.targetModeEnabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is TargetModeDisabledToast -> {
                val message = initializedSettings.targetModeDisabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is ContinuousModeEnabledToast -> {
                val message = initializedSettings.continuousModeEnabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is ContinuousModeDisabledToast -> {
                val message = initializedSettings.continuousModeDisabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is ScanPausedToast -> {
                val message = initializedSettings.scanPausedMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is TorchEnabledToast -> {
                val message = initializedSettings.torchEnabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is TorchDisabledToast -> {
                val message = initializedSettings.torchDisabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is ZoomedInToast -> {
                val message = initializedSettings.zoomedInMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is ZoomedOutToast -> {
                val message = initializedSettings.zoomedOutMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is UserFacingCameraEnabledToast -> {
                val message = initializedSettings.userFacingCameraEnabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is WorldFacingCameraEnabledToast -> {
                val message = initializedSettings.worldFacingCameraEnabledMessage
                    ?: context.getString(toast.stringRes)
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is MessageToast -> {
                // The text always comes from the toast; settings can only override the colors.
                val message = toast.text
                val backgroundColor = initializedSettings.toastBackgroundColor
                    ?: context.getColor(toast.backgroundColor)
                val textColor = initializedSettings.toastTextColor
                    ?: context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }

            is ErrorToast -> {
                // Settings colors are ignored, so error toasts always use their own colors.
                val message = toast.text
                val backgroundColor = context.getColor(toast.backgroundColor)
                val textColor = context.getColor(toast.textColor)
                ToastData(backgroundColor, textColor, message)
            }
        }

        // The data is built even when toasts are disabled. If the text is empty, nothing is shown,
        // and the earlier toast and its timer are left untouched.
        if (settings.toastSettings.toastEnabled && toastData.text.isNotEmpty()) {
            // Cancelling first stops a timer from an earlier toast hiding this one early.
            handler.cancel()
            lastToast = toast
            toastView.showToast(
                toastData.backgroundColor,
                toastData.textColor,
                toastData.text
            )
            // lastToast was just set to toast, so this branches on the toast being shown.
            when (lastToast) {
                is ScanPausedToast -> {
                    // Paused toast is not dismissed automatically.
                }

                is ErrorToast -> {
                    // Error toast is not dismissed automatically.
                }

                else -> {
                    // When the timer fires, dismissCallback clears lastToast and hides the toast
                    // after toastDuration.
                    handler.schedule(
                        dismissCallback,
                        settings.toastSettings.toastDuration
                    )
                }
            }
        }
    }

    /**
     * Only the pending timer is cancelled; a toast already shown stays visible and lastToast keeps
     * its value.
     */
    override fun release() {
        handler.cancel()
    }

    /**
     * Timed toasts are skipped because their own timer hides them. Once a toast has been
     * dismissed, lastToast is null and this call does nothing.
     */
    override fun clearToast() {
        when (lastToast) {
            // Paused toast has to be dismissed separately.
            is ScanPausedToast -> {
                dismissToast()
            }

            // Error toast has to be dismissed separately.
            is ErrorToast -> {
                dismissToast()
            }

            else -> {
                // No-op
            }
        }
    }

    /**
     * Resetting lastToast makes a later clearToast a no-op until the next toast is shown.
     */
    private fun dismissToast() {
        lastToast = null
        toastView.hideToast()
    }
}
