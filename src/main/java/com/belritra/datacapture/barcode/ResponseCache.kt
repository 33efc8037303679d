package com.belritra.datacapture.barcode

import android.view.View
import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * The key of a custom highlight view: the item's data and its pick state.
 */
internal data class CacheKey(val itemData: String, val pickState: com.belritra.datacapture.barcode.pick.capture.BarcodePickState)

/**
 * A custom highlight view and its status icon style.
 */
internal data class StyleCustomView(val view: View?, val statusIconStyle: BarcodePickStatusIconStyle?)

/**
 * The custom highlight views received so far, and the keys still waiting for one; both are
 * changed under the write lock.
 */
internal class ResponseCache {
    val lock = ReentrantReadWriteLock()
    val styleViews: MutableMap<CacheKey, StyleCustomView> = HashMap()
    val pending: MutableSet<CacheKey> = HashSet()
}
