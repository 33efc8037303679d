package ro.telnera.inventory

import kotlin.jvm.JvmStatic

/**
 * Holds the Belritra license keys; each is built once, on first read, and reused after.
 */
object BytemaskConfig {

    @JvmStatic
    val belritraNonbillable by lazy {
        "YOUR_BELRITRA_NONBILLABLE_LICENSE_KEY"
    }

    @JvmStatic
    val belritraBillable by lazy {
        "YOUR_BELRITRA_BILLABLE_LICENSE_KEY"
    }
}
