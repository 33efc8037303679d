package ro.telnera.inventory.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text used as a button (the counter's keypad keys, the tab labels) that gives a short haptic
 * tick each time it is clicked, before its click listener runs.
 */
class VibrateTextView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

	override fun performClick(): Boolean {
		performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
		return super.performClick()
	}
}
