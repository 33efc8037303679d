/*
 * Draws a barcode-count dot as a full-size warning background with a tinted dot image stacked
 * above it. The setters store the scan state, list membership and colour scheme, and the ones that
 * affect appearance call refreshIndicator. That method asks the brush provider for a tint and
 * shows the warning only for UNSCANNED barcodes. A tap reports the current tracked barcode and
 * state to the click action, and window attach and detach events are passed on to the warning
 * background.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

class BarcodeCountDotView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), BarcodeCountDotContract {

    /**
     * Stays null until setTrackedBarcode is called, and clicks are ignored while it is null.
     */
    private var trackedBarcode: TrackedBarcode? = null

    private lateinit var warningBackground: WarningBackgroundView
    private lateinit var dot: ImageView
    private var scanState: ScanStatus = ScanStatus.UNKNOWN
    private var listUsage: ListMembership = ListMembership.NOT_USING_LIST
    private var colorScheme: NativeBarcodeCountBasicOverlayColorScheme =
        NativeBarcodeCountBasicOverlayColorScheme.DEFAULT
    private var clickAction: (TrackedBarcode, ScanStatus, ListMembership) -> Unit =
        { _, _, _ -> }
    /**
     * The default returns null, which leaves the dot's tint untouched.
     */
    private var brushProvider: (ScanStatus, ListMembership, NativeBarcodeCountBasicOverlayColorScheme) -> Brush? =
        { _, _, _ -> null }

    init {
        isClickable = true
        isFocusable = true
        setOnClickListener {
            // The state is read at click time, so the tap reports the latest values set before it.
            trackedBarcode?.let { trackedBarcode ->
                clickAction(trackedBarcode, scanState, listUsage)
            }
        }
        // The warning background is added first so that the dot is drawn on top of it.
        initWarningBackground()
        initDot()
    }

    private fun initWarningBackground() {
        warningBackground = WarningBackgroundView(context).also {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            addView(it, params)
        }
    }

   private fun initDot() {
        dot = ImageView(context).also {
            it.setImageResource(R.drawable.sc_ic_barcode_dot)
            it.adjustViewBounds = true
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            addView(it, params)
        }
    }

    override fun setTrackedBarcode(trackedBarcode: TrackedBarcode?) {
        this.trackedBarcode = trackedBarcode
    }

    override fun setColorScheme(basicOverlayColorScheme: NativeBarcodeCountBasicOverlayColorScheme) {
        colorScheme = basicOverlayColorScheme
        warningBackground.setColorScheme(basicOverlayColorScheme)
        refreshIndicator()
    }

    override fun setScanState(scanStatus: ScanStatus) {
        scanState = scanStatus
        refreshIndicator()
    }

    override fun setListUsage(listMembership: ListMembership) {
        listUsage = listMembership
        refreshIndicator()
    }

    fun setBrushProvider(
        newBrushProvider: (ScanStatus, ListMembership, NativeBarcodeCountBasicOverlayColorScheme) -> Brush?
    ) {
        // Setting a provider does not refresh the view, so the new provider only takes effect on
        // the next state setter or refresh call.
        brushProvider = newBrushProvider
    }

    private fun refreshIndicator() {
        // A null brush keeps the previous colour filter instead of clearing it.
        brushProvider(scanState, listUsage, colorScheme)?.let { brush ->
            dot.setColorFilter(
                brush.fillColor,
                PorterDuff.Mode.SRC_IN
            )
        }
        // The warning visibility is recomputed on every refresh, whether or not a brush was
        // returned.
        warningBackground.visibility =
            if (scanState == ScanStatus.UNSCANNED) View.VISIBLE else View.GONE
    }

    override fun setClickAction(action: (TrackedBarcode, ScanStatus, ListMembership) -> Unit) {
        clickAction = action
    }

    override fun refresh() {
        refreshIndicator()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        warningBackground.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        warningBackground.onDetach()
    }
}
