/*
 * Lifecycle commands for a scanner, plus the getView inherited from ViewProvider.
 */
package com.belritra.datacapture.barcode;

public interface ScanController extends ViewProvider {
   void freeze();

   void pause();

   void reset();

   void resume();

   void unfreeze();

   void start();

   void stop();
}
