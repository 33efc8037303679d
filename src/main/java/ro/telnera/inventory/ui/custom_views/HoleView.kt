package ro.telnera.inventory.ui.custom_views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A dimmed layer over the camera preview with a clear rectangle in its middle: the view-finder.
 * The rectangle is 80% of the view's width and half as tall as it is wide (at most 60% of the
 * view's height), centred, and scanAreaRect holds it in this view's coordinates so a scanner can
 * keep only the codes inside it.
 */
class HoleView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

	val scanAreaRect = Rect()
	private val dimPaint = Paint().apply {
		color = Color.argb(140, 0, 0, 0)
		style = Paint.Style.FILL
	}
	private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = Color.WHITE
		style = Paint.Style.STROKE
		strokeWidth = 2 * resources.displayMetrics.density
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		val holeWidth = (w * 0.8f).toInt()
		val holeHeight = min(holeWidth / 2, (h * 0.6f).toInt())
		val left = (w - holeWidth) / 2
		val top = (h - holeHeight) / 2
		scanAreaRect.set(left, top, left + holeWidth, top + holeHeight)
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val w = width.toFloat()
		val h = height.toFloat()
		val r = scanAreaRect
		// Four bands around the hole, so the hole itself stays untouched.
		canvas.drawRect(0f, 0f, w, r.top.toFloat(), dimPaint)
		canvas.drawRect(0f, r.bottom.toFloat(), w, h, dimPaint)
		canvas.drawRect(0f, r.top.toFloat(), r.left.toFloat(), r.bottom.toFloat(), dimPaint)
		canvas.drawRect(r.right.toFloat(), r.top.toFloat(), w, r.bottom.toFloat(), dimPaint)
		canvas.drawRect(r, borderPaint)
	}
}
