package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle

/**
 * The status icon of a picked item: an icon and text in a bubble, with an arrow under it. A tap
 * asks the dismiss listener, or the action listener when the style has text to act on.
 */
internal class StatusIconView(
    context: Context,
    private var data: PickDrawData,
    private val eventsListener: StatusIconEventsListener
) : LinearLayout(context) {

    private val icon = ImageView(context)
    private val text = TextView(context).apply { setTextColor(Color.WHITE) }
    private val arrow = ImageView(context).apply { setImageResource(R.drawable.sc_pick_status_arrow) }
    private var style: BarcodePickStatusIconStyle? = null
    private var dismissListener: StatusIconDismissListener? = null
    private var actionListener: StatusIconActionListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val bubble = LinearLayout(context).apply {
            setBackgroundResource(R.drawable.sc_pick_status_background)
            gravity = Gravity.CENTER_VERTICAL
            addView(icon)
            addView(text)
        }
        addView(bubble)
        addView(arrow)
    }

    fun setStyle(style: BarcodePickStatusIconStyle) {
        this.style = style
        icon.setImageResource(style.iconResource)
        text.text = style.text
    }

    fun bind(data: PickDrawData) {
        val changed = data != this.data
        this.data = data
        if (changed) {
            eventsListener.onDrawDataChanged(this, data)
        }
    }

    fun getPickState(): BarcodePickState = data.pickState

    fun setArrowVisible(visible: Boolean) {
        arrow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setArrowOffset(offset: Int) {
        arrow.translationX = (offset - width / 2).toFloat()
    }

    fun getActionType(): StatusIconActionType =
        if (style?.text.isNullOrEmpty()) StatusIconActionType.DISMISS else StatusIconActionType.ACTION

    fun setDismissListener(listener: StatusIconDismissListener) {
        dismissListener = listener
        icon.setOnClickListener { dismissListener?.onDismissSelected() }
    }

    fun setActionListener(listener: StatusIconActionListener) {
        actionListener = listener
        text.setOnClickListener { actionListener?.onActionSelected() }
    }

    /** Drops any pending dismiss or action, so a new tap starts over. */
    fun reset() {
        dismissListener = null
        actionListener = null
        text.setOnClickListener(null)
        icon.setOnClickListener(null)
        icon.isClickable = false
    }

    /** Clears the icon before the view goes back to the pool. */
    fun release() {
        reset()
        style = null
        icon.setImageDrawable(null)
        text.text = null
    }
}
