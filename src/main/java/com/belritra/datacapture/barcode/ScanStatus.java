/*
 * Per-barcode scan state: not yet known, scanned, unscanned or excluded by a filter.
 */
package com.belritra.datacapture.barcode;

public enum ScanStatus {
   UNKNOWN,
   SCANNED,
   UNSCANNED,
   FILTERED_OUT;
}
