/*
 * Vertical guidance panel that stacks an icon, an arrows view and a message line. showGuidance
 * chooses from the OverlayAction which of the first two is visible and sets its drawables. The
 * text and an arrows refresh are applied for every action, and hide is showGuidance with Hidden
 * and an empty message.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal class UserGuidanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val arrowsView: ArrowsView
    private val messageView: TextView

    /**
     * Children are added in this order, which fixes their top-to-bottom placement in the vertical
     * layout.
     */
    init {
        orientation = VERTICAL
        imageView = createImageView(context).also { addView(it) }
        arrowsView = createArrowsView(context).also { addView(it) }
        messageView = createMessageView(context).also { addView(it) }
    }

    fun hide() {
        showGuidance(OverlayAction.Hidden, "")
    }

    fun showGuidance(userGuidanceState: OverlayAction, text: String) {
        when (userGuidanceState) {
            OverlayAction.Hidden -> {
                // Only the panel itself is hidden; child visibility and drawables are left as they
                // were. The next visible action must set them again, and each of the other
                // branches does.
                visibility = View.GONE
            }

            OverlayAction.MoveFarther -> {
                visibility = View.VISIBLE
                imageView.visibility = View.GONE
                arrowsView.visibility = View.VISIBLE
                // The arrows view is shown and the icon hidden; the two arrow actions differ only
                // in the drawables passed here.
                arrowsView.setArrowDrawables(
                    R.drawable.sc_ic_move_away_top,
                    R.drawable.sc_ic_move_away_mid,
                    R.drawable.sc_ic_move_away_bot
                )
            }

            OverlayAction.MoveCloser -> {
                visibility = View.VISIBLE
                imageView.visibility = View.GONE
                arrowsView.visibility = View.VISIBLE
                arrowsView.setArrowDrawables(
                    R.drawable.sc_ic_move_closer_top,
                    R.drawable.sc_ic_move_closer_mid,
                    R.drawable.sc_ic_move_closer_bot
                )
            }

            OverlayAction.TapToUncoverBarcode -> {
                visibility = View.VISIBLE
                imageView.visibility = View.VISIBLE
                arrowsView.visibility = View.GONE
                // Only this action shows the icon, so its image is set here and nowhere else.
                imageView.setImageResource(R.drawable.sc_ic_tap_anywhere)
            }

            OverlayAction.TextOnly -> {
                visibility = View.VISIBLE
                imageView.visibility = View.GONE
                arrowsView.visibility = View.GONE
            }
        }

        // Runs for every action, Hidden included, so hide also clears the message text.
        messageView.text = text
        arrowsView.refresh()
    }

    private fun createImageView(context: Context) = ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // 10 dp converted to pixels separates the icon from the view below it.
            bottomMargin = 10.pxFromDp()
        }
        // ImageView has no gravity of its own, so this centers the children of this layout
        gravity = Gravity.CENTER
        adjustViewBounds = true
    }

    private fun createArrowsView(context: Context) = ArrowsView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = 10.pxFromDp()
        }
        gravity = Gravity.CENTER
    }

    private fun createMessageView(context: Context) = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            maxTextWidth,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // These margins are raw pixels, not dp, unlike the 10 dp bottom margins above.
            marginStart = 48
            marginEnd = 48
        }

        // Long messages wrap to at most two lines and are cut with an ellipsis at the end.
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER

        setUpMessageText(this)
    }

    private companion object {
        /**
         * Computed once, on first access, by TextWidthProvider, then shared by every instance.
         */
        val maxTextWidth: Int by lazy(TextWidthProvider)
    }
}
