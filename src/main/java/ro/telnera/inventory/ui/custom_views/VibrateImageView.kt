package ro.telnera.inventory.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image used as a button that gives a short haptic tick each time it is clicked, before its
 * click listener runs.
 */
class VibrateImageView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

	override fun performClick(): Boolean {
		performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
		return super.performClick()
	}
}
