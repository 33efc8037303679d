package ro.telnera.inventory.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import ro.telnera.inventory.databinding.CustomLoadingButtonBinding

/**
 * A button that can switch to a spinner while its action runs. The button takes its text from the
 * android:text attribute of the layout tag. While loading, the button keeps its size but shows no
 * text and takes no clicks, and the spinner shows over it.
 */
class LoadingButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	private val binding = CustomLoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)
	private var buttonText: CharSequence? = null

	init {
		val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text), defStyleAttr, 0)
		a.getText(0)?.let { binding.okBtn.text = it }
		a.recycle()
		binding.progressBar.visibility = View.GONE
	}

	fun getButton(): MaterialButton = binding.okBtn

	fun showLoading() {
		buttonText = binding.okBtn.text
		binding.okBtn.text = ""
		binding.okBtn.isEnabled = false
		binding.progressBar.visibility = View.VISIBLE
	}

	/**
	 * Restores the text the button had when showLoading ran, so a text set while loading is
	 * replaced by it.
	 */
	fun hideLoading() {
		buttonText?.let { binding.okBtn.text = it }
		binding.okBtn.isEnabled = true
		binding.progressBar.visibility = View.GONE
	}
}
