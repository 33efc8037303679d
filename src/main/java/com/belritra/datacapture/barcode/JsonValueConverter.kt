/*
 * A function object that holds one native JSON value and converts it through CoreNativeTypeFactory
 * each time it is invoked.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue

internal class JsonValueConverter(
    private val value: NativeJsonValue,
) : () -> Any? {

    override fun invoke(): Any? {
        return CoreNativeTypeFactory.convert(value)
    }
}
