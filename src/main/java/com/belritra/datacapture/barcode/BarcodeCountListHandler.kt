/*
 * Manages a progress bar view that sits along the top of the container of a barcode count list.
 * attach queues the container and a factory on a UiActionQueue, and the factory stores the view it
 * builds in progressView. setListVisible and setProgressBarEnabled only store flags, which
 * updateProgressView later reads to set visibility and margins. Count changes are wrapped in a
 * CountChangeAction and run on UiMainThreadExecutor.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.belritra.datacapture.barcode.internal.module.count.ui.handlers.BarcodeCountListUiHandler
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal class BarcodeCountListHandler(private val context: Context) : BarcodeCountListUiHandler {
    private val dispatcher: UiActionQueue = UiActionQueue()

    private var listVisible = true
    private var progressBarEnabled: Boolean =
        BarcodeCountViewDefaults.shouldShowListProgressBar

    /**
     * Null until the queued factory has run; the public getter lets other code reach the view, but
     * only this class assigns it.
     */
    var progressView: ListProgressBarView? = null
        private set

    /**
     * The view is not touched here; the new value takes effect on the next updateProgressView
     * call.
     */
    override fun setListVisible(visible: Boolean) {
        listVisible = visible
    }

    override fun setProgressBarEnabled(enabled: Boolean) {
        progressBarEnabled = enabled
    }

    override fun isProgressBarEnabled(): Boolean = progressBarEnabled

    override fun onCountChanged(oldCount: Int, newCount: Int) {
        // CountChangeAction receives the new count before the old one.
        dispatcher.enqueue(CountChangeAction(this, newCount, oldCount), UiMainThreadExecutor)
    }

    override fun attach(container: FrameLayout) {
        dispatcher.enqueueAttach(container)

        dispatcher.enqueueViewAttach({ createProgressView(it) }, progressView)

        // This only has an effect if progressView is already set when this line runs.
        progressView?.visibility = View.INVISIBLE
    }

    /**
     * Both flags must be true to show the bar; e.g. listVisible true and progressBarEnabled false
     * gives INVISIBLE and keeps the old layout params. When visible, the params are rebuilt so the
     * margins follow the current tablet or landscape state.
     */
    override fun updateProgressView() {
        progressView?.visibility =
            if (listVisible && progressBarEnabled) View.VISIBLE else View.INVISIBLE

        if (listVisible && progressBarEnabled) {
            progressView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                pxFromDp(48),
                Gravity.TOP
            ).apply {
                // Gives 80 dp per side on a tablet or in landscape, and 16 dp otherwise.
                val margin = if (context.isTabletOrLandscape) largeMargin else smallMargin
                marginStart = margin
                marginEnd = margin
            }
        }
    }

    /**
     * Uses the same 48 dp top layout as updateProgressView and saves the view in progressView, so
     * later updates reach it.
     */
    private fun createProgressView(viewContext: Context): ListProgressBarView {
        val view = ListProgressBarView(viewContext, null, 0).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                pxFromDp(48),
                Gravity.TOP
            ).apply {
                val margin = if (context.isTabletOrLandscape) largeMargin else smallMargin
                marginStart = margin
                marginEnd = margin
            }
        }
        progressView = view
        return view
    }

    private companion object {
        /**
         * Converted to pixels once, when the companion object is first used.
         */
        private val smallMargin = pxFromDp(16)
        private val largeMargin = pxFromDp(80)
    }
}
