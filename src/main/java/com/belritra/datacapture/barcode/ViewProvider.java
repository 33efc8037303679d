/*
 * Supplies the OverlayView that a component displays.
 */
package com.belritra.datacapture.barcode;

public interface ViewProvider {
   OverlayView getView();
}
