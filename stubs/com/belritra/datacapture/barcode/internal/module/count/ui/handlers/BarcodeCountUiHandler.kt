// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): drives the buttons of the count
// view.
package com.belritra.datacapture.barcode.internal.module.count.ui.handlers

import android.util.Size
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.BarcodeCountUiListener
import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountScreenRatioForUi
import com.belritra.datacapture.barcode.internal.module.count.capture.InternalBarcodeCountSession

interface BarcodeCountUiHandler {
    var showListButton: Boolean
    var showShutterButton: Boolean
    var showExitButton: Boolean
    var showClearHighlightsButton: Boolean
    var showSingleScanButton: Boolean
    var showStatusModeButton: Boolean
    var showFloatingShutterButton: Boolean
    var listButtonContentDescription: String
    var shutterButtonContentDescription: String
    var exitButtonContentDescription: String
    var clearHighlightsButtonContentDescription: String
    var singleScanButtonContentDescription: String
    var statusModeButtonContentDescription: String
    var floatingShutterButtonContentDescription: String
    var exitButtonLabel: String
    var clearHighlightsButtonLabel: String

    fun getScreenRatio(): BarcodeCountScreenRatioForUi
    fun lockShutter()
    fun performShutterClick()
    fun setListener(listener: BarcodeCountUiListener?)
    fun attachToLayouts(layout: RelativeLayout?, bottomSheet: RelativeLayout?, cameraSettingsFragment: FrameLayout?, recommended: Boolean)
    fun updateListButtonCount(session: InternalBarcodeCountSession, onFinished: () -> Unit)
    fun setShutterButtonEnabled(enabled: Boolean, onFinished: () -> Unit)
    fun applyButtonVisibility()
    fun setClearHighlightsButtonEnabled(enabled: Boolean, onFinished: () -> Unit)
    fun setExitButtonEnabled(enabled: Boolean, onFinished: () -> Unit)
    fun setStatusModeButtonEnabled(enabled: Boolean, onFinished: () -> Unit)
    fun resetListButtonCount(onFinished: () -> Unit)
    fun refreshButtons(onFinished: () -> Unit)
    fun onSizeChanged(screenSize: Size, previewSize: Size)
}
