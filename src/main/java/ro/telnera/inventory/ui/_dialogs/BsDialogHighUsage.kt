/*
 * Shows a bottom sheet that lists the app's current shared usage counts next to their normal
 * limits, with links to a help page and to buying a license. The view binding is inflated in
 * onCreateView and used from onViewCreated onward. onViewCreated reads the counts from the Room
 * database on an IO thread and builds one styled text on the main thread. The inventories count is
 * colored through applySpans and getColorForValue, and the other counts are appended as plain
 * text.
 */
package ro.telnera.inventory.ui._dialogs

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import ro.telnera.inventory.R
import ro.telnera.inventory.databinding.BsDialogUsageBinding
import ro.telnera.inventory.utils.C

class BsDialogHighUsage : BaseBottomSheetDialogFragment() {
    /**
     * Backing field for the binding: it is null until onCreateView runs, so reading binding before
     * then throws a NullPointerException.
     */
    private var _binding: BsDialogUsageBinding? = null
    private val binding: BsDialogUsageBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DataBindingUtil.inflate(inflater, R.layout.bs_dialog_usage, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops setup if the fragment has no host activity, because the database access below goes
        // through the activity's app object.
        val baseActivity = activity ?: return

        binding.seeMoreTv.setOnClickListener {
            activity.navigateToHelpActivity(getString(R.string.howtos_high_usage))
        }
        binding.purchaseHighUsageBtn.setOnClickListener {
            activity.navigateToBuyLicenseActivity(1)
        }

        // The query runs on Schedulers.io() and its result is delivered on the main thread, so the
        // view can be updated in the callback. The subscription is added to the container from
        // getmDisposable() so that it can be disposed together with the others held there.
        getmDisposable().add(baseActivity.app.roomDb.nomInventoriesDao().allSharedUsageCounts
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ invUsageCounts ->
                // current usage
                val builder = SpannableStringBuilder()
                val part1 = getString(R.string.current_shared_usage)
                builder.append(part1)
                val part2 = getString(
                    R.string.inventories_text, invUsageCounts.inventoriesCnt,
                    C.NORMAL_USAGE_VALUES.INVENTORIES.value)
                // Only the inventories line is passed through applySpans, so it is the only count
                // whose color changes with its limit.
                builder.append(
                    applySpans(part2,
                        invUsageCounts.inventoriesCnt,
                        C.NORMAL_USAGE_VALUES.INVENTORIES.value))
                val part3 = getString(
                    R.string.products_text, invUsageCounts.productsCnt,
                    C.NORMAL_USAGE_VALUES.PRODUCTS.value)
                builder.append(part3)
                val part4 = getString(
                    R.string.transactions_text, invUsageCounts.transactionsCnt,
                    C.NORMAL_USAGE_VALUES.TRANSACTIONS.value)
                builder.append(part4)
                val part5 = getString(
                    R.string.locations_text, invUsageCounts.locationsCnt,
                    C.NORMAL_USAGE_VALUES.LOCATIONS.value)
                builder.append(part5)
                val part6 = getString(
                    R.string.tags_text, invUsageCounts.tagsCnt,
                    C.NORMAL_USAGE_VALUES.TAGS.value)
                builder.append(part6)
                val part7 = getString(
                    R.string.product_fields_text, invUsageCounts.productFieldsCnt,
                    C.NORMAL_USAGE_VALUES.PRODUCT_FIELDS.value)
                builder.append(part7)
                val part8 = getString(
                    R.string.transaction_fields_text, invUsageCounts.transactionFieldsCnt,
                    C.NORMAL_USAGE_VALUES.TRANSACTION_FIELDS.value)
                builder.append(part8)
                val part9 = getString(
                    R.string.mus_text, invUsageCounts.musCnt,
                    C.NORMAL_USAGE_VALUES.MUS.value)
                builder.append(part9)
                val part10 = getString(
                    R.string.categories_text, invUsageCounts.categoriesCnt,
                    C.NORMAL_USAGE_VALUES.CATEGORIES.value)
                builder.append(part10)
                val part11 = getString(
                    R.string.images_text, invUsageCounts.imagesCnt,
                    C.NORMAL_USAGE_VALUES.IMAGES.value)
                builder.append(part11)
                // Setting the builder as the text keeps the spans that were applied to the
                // inventories part.
                binding.currentSharedUsageTv.text = builder
            })
        )
    }

    /**
     * Compares a count with its limit. For example, with a threshold of 10, a value of 12 gives
     * red, 10 gives orange (255, 165, 0) and 7 gives black.
     */
    private fun getColorForValue(value: Int, threshold: Int): Int {
        return if (value > threshold) {
            Color.RED
        } else if (value == threshold) {
            Color.rgb(255, 165, 0) // Orange
        } else {
            Color.BLACK
        }
    }

    /**
     * Returns the given text with the count's digits colored. They are also made bold when the
     * count is at or above its threshold.
     */
    private fun applySpans(part2: String, valueToCheck: Int, threshold: Int): SpannableString {
        val spannable = SpannableString(part2)
        val color = getColorForValue(valueToCheck, threshold)
        // The span covers the first place in the text where the count's digits occur. For a count
        // of 3 in a text reading "3 / 5", that is characters 0 to 1.
        val startIndex = part2.indexOf(valueToCheck.toString())
        val endIndex = startIndex + valueToCheck.toString().length

        // The red and orange cases both add bold, because getColorForValue returns one of these
        // colors exactly when the value is at or above the threshold.
        if (color == Color.RED || color == Color.rgb(255, 165, 0)) {
            spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    companion object {
        const val TAG = "BsDialogHighUsage"
        fun newInstance() = BsDialogHighUsage()
    }
}
