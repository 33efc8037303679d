/*
 * Groups small extensions: file sizes, number formatting, keeping pull-to-refresh out of pager
 * swipes, stripping accents, dp/px conversion and tinting TextView drawables.
 */
package ro.telnera.inventory.utils

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.text.DecimalFormat
import java.text.Normalizer

object OtherExt {

    /**
     * A missing file counts as 0.0. The divisions below turn 2048 bytes into 2.0 KB.
     */
    val File.size get() = if (!exists()) 0.0 else length().toDouble()
    val File.sizeInKb get() = size / 1024
    val File.sizeInMb get() = sizeInKb / 1024

    val Double.format2Decimals: String
        get() {
            // Always two decimals with grouping, e.g. 1234.5 becomes "1,234.50" in an English
            // locale.
            val format = DecimalFormat("#,##0.00")
            return format.format(this)
        }

    // *** SWIPE REFRESH LAYOUT
    fun ViewPager2.ignorePullToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (!swipeRefreshLayout.isRefreshing) {
                    // Refresh is disabled while the pager is dragged or settling and restored when
                    // it is idle. The state is left alone during an active refresh.
                    swipeRefreshLayout.isEnabled = (state == ViewPager2.SCROLL_STATE_IDLE)
                }
            }
        })
    }

    // *** UNACCENT ***
    private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex removes
     * the marks, so "é" becomes "e".
     */
    fun CharSequence.unaccent(): String {
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        return REGEX_UNACCENT.replace(temp, "")
    }

    // *** DPs and PXs ***
    val Int.dp: Int
        get() = (this / Resources.getSystem().displayMetrics.density).toInt()
    /**
     * Both conversions use the system density and truncate. At density 2.0, 10.px is 20 and 10.dp
     * is 5.
     */
    val Int.px: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * The color is a resource id resolved through the view's context. Empty drawable slots are
     * skipped.
     */
    fun TextView.setTextViewDrawableColor(color: Int) {
        this.compoundDrawables.forEach { drawable ->
            drawable?.colorFilter =
                PorterDuffColorFilter(ContextCompat.getColor(this.context, color), PorterDuff.Mode.SRC_IN)
        }
    }
}
