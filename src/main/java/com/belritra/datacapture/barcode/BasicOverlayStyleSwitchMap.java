/*
 * Builds a lookup from each NativeBarcodeCountBasicOverlayStyle ordinal to a case number: DOT maps
 * to 1, ICON maps to 2, and any other constant reads 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayStyle;

public abstract class BasicOverlayStyleSwitchMap {
   public static final int[] OVERLAY_STYLE;

   static {
      int[] map = new int[NativeBarcodeCountBasicOverlayStyle.values().length];
      try {
         // If the constant is absent at run time, the catch leaves its slot at 0.
         map[NativeBarcodeCountBasicOverlayStyle.DOT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[NativeBarcodeCountBasicOverlayStyle.ICON.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      OVERLAY_STYLE = map;
   }
}
