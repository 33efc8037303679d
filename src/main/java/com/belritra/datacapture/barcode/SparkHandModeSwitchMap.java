/*
 * Maps each SparkScanViewHandMode ordinal to a case number: RIGHT maps to 1, LEFT maps to 2, and
 * other constants stay 0. A constant that is absent at run time leaves its slot at 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode;

public abstract class SparkHandModeSwitchMap {
   public static final int[] HAND_MODE;

   static {
      int[] map = new int[SparkScanViewHandMode.values().length];
      try {
         map[SparkScanViewHandMode.RIGHT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[SparkScanViewHandMode.LEFT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      HAND_MODE = map;
   }
}
