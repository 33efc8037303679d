/*
 * Builds a lookup from each NativeBarcodeCountBasicOverlayColorScheme ordinal to a case number:
 * DEFAULT maps to 1, ACCESSIBLE maps to 2, and other constants read 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme;

public abstract class ColorSchemeSwitchMap {
   public static final int[] COLOR_SCHEME;

   static {
      int[] map = new int[NativeBarcodeCountBasicOverlayColorScheme.values().length];
      try {
         // If the constant is absent at run time, the catch leaves its slot at 0.
         map[NativeBarcodeCountBasicOverlayColorScheme.DEFAULT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[NativeBarcodeCountBasicOverlayColorScheme.ACCESSIBLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      COLOR_SCHEME = map;
   }
}
