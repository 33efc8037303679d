package com.belritra.datacapture.barcode

/**
 * Whether the spark scan view is scanning.
 */
enum class SparkScanViewState {
    IDLE,
    ACTIVE
}
