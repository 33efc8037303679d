/*
 * Member-less listener interface; implementing it requires no methods.
 */
package com.belritra.datacapture.barcode;

public interface OverlayListener {
}
