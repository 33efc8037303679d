package com.belritra.datacapture.barcode

/**
 * What the count did with a code it saw: counted it, rejected it, or ignored it under a filter.
 */
enum class BarcodeScanStatus {
    ACCEPTED,
    REJECTED,
    IGNORED
}

/**
 * Whether a counted code is on the capture list, off it, or whether there is no list.
 */
enum class BarcodeFilterListStatus {
    IN_LIST,
    NO_LIST,
    NOT_IN_LIST
}
