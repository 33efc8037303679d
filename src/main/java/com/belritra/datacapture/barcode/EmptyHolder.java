/*
 * Single shared instance built at class load; the constructor is private.
 */
package com.belritra.datacapture.barcode;

public final class EmptyHolder {
   static final EmptyHolder INSTANCE;

   private EmptyHolder() {
   }

   static {
      INSTANCE = new EmptyHolder();
   }
}
