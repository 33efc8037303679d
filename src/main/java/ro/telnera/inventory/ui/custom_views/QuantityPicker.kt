package ro.telnera.inventory.ui.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import ro.telnera.inventory.databinding.CustomQuantitypickerBinding
import ro.telnera.inventory.utils.misc.NumberFormatter

/**
 * A quantity field with down and up buttons that step the value by one, and a joystick button
 * that keeps stepping while it is held and dragged: up adds, down subtracts, and the farther the
 * finger is from where it went down, the faster the steps come. Every step stays within
 * [minValue, maxValue]. The keyboard's done or enter key on the field asks to save.
 */
class QuantityPicker @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	lateinit var mainEt: TextInputEditText
	private var minValue = 0
	private var maxValue = 1000000
	private var mOnQuantityPickerChangeListener: OnQuantityPickerChangeListener? = null
	private var mOnQuantitySaveListener: OnQuantitySaveListener? = null
	private val joystickHandler = Handler(Looper.getMainLooper())
	private var joystickDownY = 0f
	private var joystickOffset = 0f

	interface OnQuantityPickerChangeListener {
		fun onProgressChanged(numberPicker: QuantityPicker, progress: Int, fromUser: Boolean)
		fun onStartTrackingTouch(numberPicker: QuantityPicker)
		fun onStopTrackingTouch(numberPicker: QuantityPicker)
	}

	fun interface OnQuantitySaveListener {
		fun onQuantitySave(picker: QuantityPicker)
	}

	/**
	 * Steps once, then again after a delay that shrinks from 400 ms to 40 ms as the finger moves
	 * away from where it went down. A finger within 10 px of that point only waits.
	 */
	private val joystickStep = object : Runnable {
		override fun run() {
			if (abs(joystickOffset) > JOYSTICK_DEAD_ZONE_PX) {
				stepBy(if (joystickOffset > 0) 1 else -1)
			}
			val delay = max(40L, 400L - (abs(joystickOffset) * 2).toLong())
			joystickHandler.postDelayed(this, delay)
		}
	}

	init {
		val binding = CustomQuantitypickerBinding.inflate(LayoutInflater.from(context), this, true)
		mainEt = binding.mainEt
		binding.upButton.setOnClickListener { stepBy(1) }
		binding.downButton.setOnClickListener { stepBy(-1) }
		setupJoystick(binding)
		mainEt.setOnEditorActionListener { _, actionId, event ->
			val isEnter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
			if (actionId == EditorInfo.IME_ACTION_DONE || isEnter) {
				mOnQuantitySaveListener?.onQuantitySave(this)
				true
			} else {
				false
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun setupJoystick(binding: CustomQuantitypickerBinding) {
		binding.joystickButton.setOnTouchListener { _, event ->
			when (event.actionMasked) {
				MotionEvent.ACTION_DOWN -> {
					joystickDownY = event.y
					joystickOffset = 0f
					mOnQuantityPickerChangeListener?.onStartTrackingTouch(this)
					joystickHandler.post(joystickStep)
				}
				// Screen y grows downwards, so a finger above the starting point adds.
				MotionEvent.ACTION_MOVE -> joystickOffset = joystickDownY - event.y
				MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
					joystickHandler.removeCallbacks(joystickStep)
					joystickOffset = 0f
					mOnQuantityPickerChangeListener?.onStopTrackingTouch(this)
				}
			}
			true
		}
	}

	fun setMinValue(minValue: Int) {
		this.minValue = minValue
	}

	fun setMaxValue(maxValue: Int) {
		this.maxValue = maxValue
	}

	fun setNumberPickerChangeListener(listener: OnQuantityPickerChangeListener) {
		mOnQuantityPickerChangeListener = listener
	}

	fun setOnQuantitySaveListener(listener: OnQuantitySaveListener) {
		mOnQuantitySaveListener = listener
	}

	/**
	 * Adds delta to the number in the field, keeping its decimals and its decimal separator. An
	 * empty or unreadable field counts as 0. The result is clamped to [minValue, maxValue], so a
	 * step at a bound leaves the value there.
	 */
	private fun stepBy(delta: Int) {
		val text = mainEt.text?.toString()?.trim() ?: ""
		val current = try {
			if (text.isEmpty()) 0.0 else NumberFormatter.parseDoubleLocale(text)
		} catch (e: ParseException) {
			0.0
		}
		val next = (current + delta).coerceIn(minValue.toDouble(), maxValue.toDouble())
		val locale = if (text.contains(",")) Locale.GERMANY else Locale.ENGLISH
		val formatted = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(locale)).format(next)
		mainEt.setText(formatted)
		mainEt.setSelection(formatted.length)
		mOnQuantityPickerChangeListener?.onProgressChanged(this, next.toInt(), true)
	}

	override fun onDetachedFromWindow() {
		joystickHandler.removeCallbacks(joystickStep)
		super.onDetachedFromWindow()
	}

	companion object {
		private const val JOYSTICK_DEAD_ZONE_PX = 10f
	}
}
