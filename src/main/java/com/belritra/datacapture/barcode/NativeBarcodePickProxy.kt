/*
 * Wraps a native barcode pick object for the rest of the SDK. Most calls forward straight to it.
 * The native mode is taken once at construction. The capture context is wrapped through a shared
 * proxy cache.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePick
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

class NativeBarcodePickProxy @JvmOverloads constructor(
    private val nativePick: NativeBarcodePick,
    private val proxyCache: ProxyCache = getGlobalProxyCache(),
) {

    /**
     * Computed once here, so every getNativeMode call returns this same instance.
     */
    private val nativeMode: NativeDataCaptureMode = nativePick.asDataCaptureMode()

    fun setEnabled(enabled: Boolean) = nativePick.setEnabled(enabled)

    fun getNativePick() = nativePick

    fun getNativeMode() = nativeMode

    fun getDataCaptureContext(): DataCaptureContext? {
        // The cache is keyed by the native context type and instance, and is given a factory that
        // wraps the native context in a NativeContextWrapper. The result is cast to
        // DataCaptureContext.
        nativePick.context?.let { nativeDataCaptureContext ->
            return proxyCache.getOrPut(
                NativeDataCaptureContext::class,
                null,
                nativeDataCaptureContext
            ) { NativeContextWrapper(nativeDataCaptureContext) } as DataCaptureContext
        }
        // Reached only when the native pick has no context.
        return null
    }

    fun isEnabled(): Boolean = nativePick.isEnabled()

    /**
     * Forwards the item data and the completion flag unchanged to the native
     * completeActionForItem.
     */
    fun completeAction(itemData: String, completed: Boolean) =
        nativePick.completeActionForItem(itemData, completed)
}
