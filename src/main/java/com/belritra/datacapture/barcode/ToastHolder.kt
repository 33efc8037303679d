package com.belritra.datacapture.barcode

/**
 * The view that shows the spark scan toasts.
 */
interface ToastHolder {
    fun showToast(backgroundColor: Int, textColor: Int, text: String)

    fun hideToast()
}
