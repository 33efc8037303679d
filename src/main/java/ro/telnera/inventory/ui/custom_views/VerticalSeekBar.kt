package ro.telnera.inventory.ui.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar standing upright, with its minimum at the bottom and its maximum at the top. It is
 * measured and drawn as a horizontal bar turned a quarter to the left, and a touch sets the
 * progress from how high the finger is.
 */
class VerticalSeekBar @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

	private var mOnSeekBarChangeListener: OnSeekBarChangeListener? = null

	override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
		mOnSeekBarChangeListener = l
		super.setOnSeekBarChangeListener(l)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		// The horizontal bar inside is as long as this view is tall.
		super.onSizeChanged(h, w, oldh, oldw)
	}

	@Synchronized
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec)
		setMeasuredDimension(measuredHeight, measuredWidth)
	}

	override fun onDraw(c: Canvas) {
		c.rotate(-90f)
		c.translate(-height.toFloat(), 0f)
		super.onDraw(c)
	}

	/**
	 * The thumb is placed when the size changes, so a progress set from code moves it at once.
	 */
	@Synchronized
	override fun setProgress(progress: Int) {
		super.setProgress(progress)
		onSizeChanged(width, height, 0, 0)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (!isEnabled) {
			return false
		}
		when (event.action) {
			MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
				if (event.action == MotionEvent.ACTION_DOWN) {
					mOnSeekBarChangeListener?.onStartTrackingTouch(this)
				}
				// The top of the bar is the maximum; a touch above or below it is clamped by
				// setProgress.
				val progress = max - (max * event.y / height).toInt()
				setProgress(progress)
				if (event.action == MotionEvent.ACTION_UP) {
					mOnSeekBarChangeListener?.onStopTrackingTouch(this)
				}
			}
			MotionEvent.ACTION_CANCEL -> mOnSeekBarChangeListener?.onStopTrackingTouch(this)
		}
		return true
	}
}
