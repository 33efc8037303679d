/*
 * Implements a compound picker view that alternates between a read-only label row and an editable
 * auto-complete row backed by a SimpleArrayAdapter. Tapping the label row swaps in the editor and
 * opens the drop-down. Choosing a suggestion, pressing Go or Enter, or tapping the end icon routes
 * through onItemSelected, which resolves typed text against the adapter's items. A resolved item
 * with a non-negative id goes to the item-selected listener, otherwise to the add-new listener,
 * and setSelectedItem then collapses back to the label row.
 */
package ro.telnera.inventory.ui.custom_views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.others.BaseModel
import ro.telnera.inventory.data.model.others.OneItem
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions

class SuperAct : ConstraintLayout {

	/**
	 * Each listener is optional; while unset, its event is dropped.
	 */
	private var mOnItemSelectedListener: OnItemSelectedListener? = null
	private var mOnDoAddNewItemListener: OnAddNewItemListener? = null
	private var mOnItemSelectionCanceledListener: OnItemSelectionCanceledListener? = null
	private var mOnScanBarcodeListener: OnScanBarcodeListener? = null
	lateinit var itemIv: ImageView
	lateinit var itemTv: TextView
	lateinit var itemsTil: TextInputLayout
	lateinit var itemsAct: MaterialAutoCompleteTextView
	lateinit var progressBar: ProgressBar
	lateinit var scanIv: ImageView
	lateinit var textCl: ConstraintLayout
	lateinit var actLl: View
	/**
	 * Becomes true after the first tap on the label row and stays true, switching later taps to
	 * the delayed drop-down.
	 */
	private var wasTheViewClickedHack: Boolean = false
	/**
	 * Default label from the XML attributes, also used as the input hint and restored into itemTv
	 * on reset.
	 */
	var mItemText = ""

	interface OnItemSelectedListener {
		fun onItemSelected(selectedItem: OneItem)
	}

	interface OnAddNewItemListener {
		fun onAddNewItem(selectedItem: OneItem)
	}

	interface OnItemSelectionCanceledListener {
		fun onItemSelectionCanceled()
	}

	interface OnScanBarcodeListener {
		fun onScanBarcode()
	}

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(attrs)
	}

	fun setOnItemSelectedListener(eventListener: OnItemSelectedListener) {
		mOnItemSelectedListener = eventListener
	}

	fun setOnDoAddNewItemListener(eventListener: OnAddNewItemListener) {
		mOnDoAddNewItemListener = eventListener
	}

	fun setOnItemSelectionCanceledListener(eventListener: OnItemSelectionCanceledListener) {
		mOnItemSelectionCanceledListener = eventListener
	}

	fun setOnScanBarcodeListener(eventListener: OnScanBarcodeListener) {
		mOnScanBarcodeListener = eventListener
	}

	fun onItemSelected(oneItem: OneItem?) {
		// The label is updated before any lookup, so it changes even when the adapter check below
		// returns early.
		val selectedItemTv = oneItem?.name ?: itemsAct.text.toString()
		itemTv.text = selectedItemTv
		/* Without a given item, look the typed text up in the adapter; unknown text becomes a new item */
		val selectedItem = oneItem ?: run {
			if (itemsAct.adapter == null) {
				ExceptionHelper.logException(Exception("SuperAct - onItemSelected - itemsAct.adapter is null - $selectedItemTv"))
				// This return exits onItemSelected itself, so neither setSelectedItem nor any
				// listener runs.
				return
			}
			var foundItem: OneItem? = null
			for (i in (itemsAct.adapter as SimpleArrayAdapter).itemsList) {
				// Matching is case-insensitive and stops at the first hit: typing "pen" against a
				// list holding "Pen" with id 5 yields OneItem(5, its idRemote, "Pen"), which goes
				// to the selected listener.
				if (i.name.lowercase(Locale.ROOT) == selectedItemTv.lowercase(Locale.ROOT)) {
					foundItem = OneItem(i.id, i.idRemote, i.name)
					break
				}
			}
			foundItem
		} ?: run {
			// An unmatched "pencil" becomes OneItem(-1, "", "pencil"); the negative id sends it to
			// the add-new listener.
			OneItem(-1, "", selectedItemTv)
		}

		// Passes the original argument, so for typed text itemTv keeps the spelling as typed; it
		// must follow the lookup because it clears itemsAct.
		setSelectedItem(oneItem)
		if (selectedItem.id < 0) {
			mOnDoAddNewItemListener?.onAddNewItem(selectedItem)
		} else {
			mOnItemSelectedListener?.onItemSelected(selectedItem)
		}
	}

	private fun init(attrs: AttributeSet?) {
		/* Inflate the view */
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// Inflated without attaching, then added explicitly as this layout's child.
		val view: View = inflater.inflate(R.layout.custom_superact, this, false)
		addView(view)

		/* Resolve the views */
		itemIv = view.findViewById(R.id.itemIv)
		itemTv = view.findViewById(R.id.itemTv)
		itemsTil = view.findViewById(R.id.itemsTil)
		itemsAct = view.findViewById(R.id.itemsAct)
		progressBar = view.findViewById(R.id.addNewPb)
		scanIv = view.findViewById(R.id.scanIv)
		textCl = view.findViewById(R.id.textCl)
		actLl = view.findViewById(R.id.actLl)
		// Attributes are read by index: 0 disables adding, 1 disables the keyboard, 2 is the icon,
		// 3 the label text and 4 shows the scan icon.
		val arr = context.obtainStyledAttributes(attrs, R.styleable.SuperAct)
		try { /* Custom attributes */
			// A missing attribute yields an empty string.
			mItemText = arr.getString(3) ?: ""
			val itemIconValue = arr.getResourceId(2, 0)
			if (arr.getBoolean(4, false)) {
				scanIv.visibility = View.VISIBLE
			} else {
				scanIv.visibility = View.GONE
			}
			val disableKeyboard = arr.getBoolean(1, false)
			if (disableKeyboard) {
				itemsAct.inputType = InputType.TYPE_NULL
			}
			val disableAdd = arr.getBoolean(0, false)
			if (itemIconValue != 0) {
				val drawable: Drawable? = AppCompatResources.getDrawable(context, itemIconValue)
				if (drawable != null) {
					itemIv.setImageDrawable(drawable)
				}
			}
			itemTv.text = mItemText
			itemsTil.hint = mItemText

			// Tapping the label row swaps it for the editing row; the two rows are kept mutually
			// exclusive here and in setSelectedItem.
			textCl.setOnClickListener {
				textCl.visibility = View.GONE
				actLl.visibility = View.VISIBLE
				if (!disableKeyboard) {
					Functions.showKeyboard(context, itemsAct)
				}
				if (!wasTheViewClickedHack) {
					itemsAct.showDropDown()
				} else {
					/* On later clicks the drop-down is shown after a short delay */
					Handler().postDelayed({
						itemsAct.showDropDown()
					}, 200)
				}
				wasTheViewClickedHack = true
			}
			itemsAct.setOnClickListener {
				itemsAct.showDropDown()
			}

			scanIv.setOnClickListener {
				mOnScanBarcodeListener?.onScanBarcode()
			}

			/* On text changed */
			itemsAct.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				}

				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				}

				override fun afterTextChanged(s: Editable?) {
					// Non-empty text with adding allowed shows a primary-tinted plus icon;
					// otherwise a red close icon acts as cancel.
					if (s != null && s.isNotEmpty() && !disableAdd) {
						itemsTil.endIconDrawable = AppCompatResources.getDrawable(context, R.drawable.plus_tag)
						itemsTil.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))) // Set icon color
					} else {
						itemsTil.endIconDrawable = AppCompatResources.getDrawable(context, R.drawable.close64x64)
						itemsTil.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.redPrimary))) // Set icon color
						// After 100 ms on the main thread the drop-down reopens only if the
						// editing row is still visible, so clearing text in setSelectedItem pops
						// nothing up.
						Observable.timer(100, TimeUnit.MILLISECONDS)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe({
								if (actLl.visibility == View.VISIBLE) {
									itemsAct.showDropDown()
								}
							}, {
								ExceptionHelper.logException(it)
							})
					}
				}
			})
			itemsAct.setOnEditorActionListener { _, actionId, event ->
				when (actionId) {
					// Go with text commits it; with empty text it only hides the keyboard, and the
					// action is consumed either way.
					EditorInfo.IME_ACTION_GO -> {
						if (itemsAct.text.toString().isNotEmpty()) {
							onItemSelected(null)
						} else {
							Functions.hideKeyboardFrom(context, itemsAct)
						}
						true
					}

					EditorInfo.IME_NULL -> {
						// Only the key-down commits, and returning false leaves the event
						// unconsumed.
						if (event != null && event.action == KeyEvent.ACTION_DOWN) {
							if (itemsAct.text.toString().isNotEmpty()) {
								onItemSelected(null)
							}
						}
						false
					}

					else -> {
						false
					}
				}
			}
			itemsAct.setOnItemClickListener { _, _, position, _ ->
				val selectedItem = itemsAct.adapter.getItem(position) as BaseModel
				// Copying into a OneItem makes onItemSelected skip the text lookup, so the item's
				// id alone picks the listener.
				onItemSelected(OneItem(selectedItem.id, selectedItem.idRemote, selectedItem.name))
			}
			itemsTil.setEndIconOnClickListener {
				// The cancel listener fires on every end-icon tap, even when the tap then commits
				// typed text.
				mOnItemSelectionCanceledListener?.onItemSelectionCanceled()
				if (disableKeyboard) {
					setSelectedItem()
					// setSelectedItem has just written the typed text into itemTv; this restores
					// the default label instead.
					itemTv.text = mItemText
					Functions.hideKeyboardFrom(context, itemsAct)
					return@setEndIconOnClickListener
				}
				if (disableAdd) {
					setSelectedItem()
					itemTv.text = mItemText
					Functions.hideKeyboardFrom(context, itemsAct)
					return@setEndIconOnClickListener
				}

				/* On end icon clicked, select or add the typed item */
				if (itemsAct.text?.isNotEmpty() == true) {
					onItemSelected(null)
				} else {
					textCl.visibility = View.VISIBLE
					actLl.visibility = View.GONE
					itemsAct.setText("")
					Functions.hideKeyboardFrom(context, itemsAct)
				}
			}
		} finally {
			arr.recycle()
		}
	}

	fun setSelectedItem(oneItem: OneItem? = null) {
		if (oneItem == null) {
			// With no item, the typed text becomes the label, which is empty when nothing was
			// typed.
			itemTv.text = itemsAct.text.toString()
		} else {
			itemTv.text = oneItem.name
		}
		textCl.visibility = View.VISIBLE
		actLl.visibility = View.GONE
		// Clearing the text triggers afterTextChanged, which switches the end icon back to the
		// close icon.
		itemsAct.setText("")
		Functions.hideKeyboardFrom(context, itemsAct)
	}

}
