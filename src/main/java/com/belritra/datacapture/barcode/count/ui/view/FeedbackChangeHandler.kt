/*
 * Keeps the toolbar's audio and haptic toggles in step with the count feedback. Whenever the
 * feedback changes, each toggle is checked exactly when the success feedback has a sound or a
 * vibration set. Nothing happens if the view was collected or has no toolbar handler.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.count.capture.BarcodeCountFeedbackChangeListener
import com.belritra.datacapture.barcode.count.feedback.BarcodeCountFeedback
import java.lang.ref.WeakReference

internal class FeedbackChangeHandler(owner: BarcodeCountView) : BarcodeCountFeedbackChangeListener {

    private val viewRef = WeakReference(owner)

    override fun feedbackChanged(feedback: BarcodeCountFeedback) {
        viewRef.get()?.let { view ->
            view.toolbarHandler?.let { toolbarHandler ->
                toolbarHandler.setItemChecked(
                    "barcode_count_toolbar_audio_feedback_key",
                    feedback.success.sound != null
                )
                toolbarHandler.setItemChecked(
                    "barcode_count_toolbar_haptic_feedback_key",
                    feedback.success.vibration != null
                )
            }
        }
    }
}
