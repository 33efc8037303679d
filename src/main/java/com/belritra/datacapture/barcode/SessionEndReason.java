/*
 * Why a session ended; getValue returns the lowercase string given to each constant.
 */
package com.belritra.datacapture.barcode;

public enum SessionEndReason {
   USER("user"),
   TIMEOUT("timeout");

   private final String value;

   private SessionEndReason(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}
