/*
 * A property delegate that passes every newly assigned torch state on to the spark scan state
 * manager's torch state manager.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager
import com.belritra.datacapture.core.source.TorchState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TorchStateObserver(
    initialValue: TorchState,
    private val stateManager: SparkScanStateManager,
) : ObservableProperty<TorchState>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: TorchState,
        newValue: TorchState,
    ) {
        // This runs after every assignment, even when the new value equals the old one. The
        // initial value is never pushed.
        stateManager.torchStateManager.setTorchState(newValue)
    }
}
