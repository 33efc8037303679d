/*
 * Receives an asynchronous highlight-style custom view response, records it in a shared cache
 * under one key, then calls whenDone.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewResponse
import kotlin.concurrent.write

internal class StyleCustomViewCallback(
    private val cache: ResponseCache,
    private val key: CacheKey,
    private val whenDone: () -> Unit
) : BarcodePickViewHighlightStyleCustomViewAsyncCallback {

    override fun onData(response: BarcodePickViewHighlightStyleCustomViewResponse?) {
        // All updates and whenDone run under the cache's write lock. A null response removes any
        // stored view, and the key is removed from pending either way.
        cache.lock.write {
            if (response == null) {
                cache.styleViews.remove(key)
            } else {
                cache.styleViews[key] = StyleCustomView(response.view, response.statusIconStyle)
            }
            cache.pending.remove(key)
            whenDone()
        }
    }
}
