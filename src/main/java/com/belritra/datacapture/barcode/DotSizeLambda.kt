/*
 * Supplies the dot size as 60 dp converted to pixels.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object DotSizeLambda : () -> Any? {
    override fun invoke(): Any? = pxFromDp(60)
}
