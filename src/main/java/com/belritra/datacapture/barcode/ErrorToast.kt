/*
 * A toast with fixed text and colors. Two instances are equal when their text and both color
 * values match; the presenter resolves the colors with getColor.
 */
package com.belritra.datacapture.barcode

class ErrorToast(
    val backgroundColor: Int,
    val textColor: Int,
    val text: String
) : SparkScanToast() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorToast) return false
        if (text != other.text) return false
        if (backgroundColor != other.backgroundColor) return false
        return textColor == other.textColor
    }

    /**
     * Combines the same three fields that equals compares, so equal toasts hash alike.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = result * 31 + backgroundColor
        result = result * 31 + textColor
        return result
    }

    override fun toString(): String =
        "Error(text=" + text + ", backgroundColor=" + backgroundColor + ", textColor=" + textColor + ")"
}
