/*
 * Holds four ordinal-to-case lookups, for TorchState, SparkScanScanningBehavior,
 * SparkScanViewHandMode and CameraPosition, all filled once when the class initialises. Each array
 * is sized by its enum's values().length, so every ordinal indexes within range, and unlisted
 * constants read 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior;
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode;
import com.belritra.datacapture.core.source.CameraPosition;
import com.belritra.datacapture.core.source.TorchState;

public abstract class SparkScanSwitchMaps {
   public static final int[] TORCH_STATE;
   public static final int[] SCANNING_BEHAVIOR;
   public static final int[] HAND_MODE;
   public static final int[] CAMERA_POSITION;

   static {
      int[] torchMap = new int[TorchState.values().length];
      // Each catch leaves a slot at 0 when the constant is absent from the enum loaded at run
      // time, rather than failing class initialisation.
      try {
         // Only ON is mapped, so every other torch state reads 0.
         torchMap[TorchState.ON.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      TORCH_STATE = torchMap;
      int[] behaviorMap = new int[SparkScanScanningBehavior.values().length];
      try {
         // SINGLE and CONTINUOUS get the distinct case numbers 1 and 2.
         behaviorMap[SparkScanScanningBehavior.SINGLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         behaviorMap[SparkScanScanningBehavior.CONTINUOUS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      SCANNING_BEHAVIOR = behaviorMap;
      int[] handModeMap = new int[SparkScanViewHandMode.values().length];
      try {
         handModeMap[SparkScanViewHandMode.RIGHT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         handModeMap[SparkScanViewHandMode.LEFT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      HAND_MODE = handModeMap;
      int[] cameraMap = new int[CameraPosition.values().length];
      try {
         // Only WORLD_FACING gets 1; every other camera position reads 0.
         cameraMap[CameraPosition.WORLD_FACING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      CAMERA_POSITION = cameraMap;
   }
}
