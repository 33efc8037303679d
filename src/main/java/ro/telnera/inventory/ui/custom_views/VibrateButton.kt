package ro.telnera.inventory.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import com.google.android.material.button.MaterialButton

/**
 * A button that gives a short haptic tick each time it is clicked, before its click listener runs.
 */
class VibrateButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

	override fun performClick(): Boolean {
		performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
		return super.performClick()
	}
}
