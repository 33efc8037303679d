/*
 * Anchor modes, fixed or floating, that each ShutterButton keeps from its constructor.
 */
package com.belritra.datacapture.barcode;

public enum AnchorMode {
   FIXED,
   FLOATING;
}
