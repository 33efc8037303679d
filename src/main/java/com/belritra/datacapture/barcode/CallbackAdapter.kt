/*
 * Adapts a nullable Callback to a Kotlin function; when the callback is null, the value is
 * dropped.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.async.Callback

internal class CallbackAdapter(private val callback: Callback<Boolean>?) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        callback?.run(value)
    }
}
