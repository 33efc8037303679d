/*
 * Adapts the QuantityPicker listener interface to Kotlin lambdas. A caller registers functions
 * through the three setter methods, which store them in nullable fields. Each interface override
 * then forwards its arguments to the matching stored function, and an event whose function was
 * never set does nothing.
 */
package ro.telnera.inventory.ui.custom_views

class _OnQuantityPickerChangeListener: QuantityPicker.OnQuantityPickerChangeListener {

    private var _onProgressChanged: ((numberPicker: QuantityPicker, progress: Int, fromUser: Boolean) -> Unit)? = null
    private var _onStartTrackingTouch: ((numberPicker: QuantityPicker) -> Unit)? = null
    private var _onStopTrackingTouch: ((numberPicker: QuantityPicker) -> Unit)? = null

    override fun onProgressChanged(numberPicker: QuantityPicker, progress: Int, fromUser: Boolean) {
        _onProgressChanged?.invoke(numberPicker, progress, fromUser)
    }

    override fun onStartTrackingTouch(numberPicker: QuantityPicker) {
        _onStartTrackingTouch?.invoke(numberPicker)
    }

    override fun onStopTrackingTouch(numberPicker: QuantityPicker) {
        _onStopTrackingTouch?.invoke(numberPicker)
    }

    /**
     * The callback that will run
     */
    fun onProgressChanged(func: (numberPicker: QuantityPicker, progress: Int, fromUser: Boolean) -> Unit) {
        // Each call replaces the previous function, so only one handler per event is kept.
        _onProgressChanged = func
    }

    fun onStartTrackingTouch(func: (numberPicker: QuantityPicker) -> Unit) {
        _onStartTrackingTouch = func
    }

    fun onStopTrackingTouch(func: (numberPicker: QuantityPicker) -> Unit) {
        _onStopTrackingTouch = func
    }
}
