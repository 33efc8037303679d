/*
 * Immutable value holding a view's top and left margins, whether an arrow shows, and the arrow's
 * offset, with equality and hashing over all four fields.
 */
package com.belritra.datacapture.barcode;

public final class ViewPosition {
   private final int topMargin;
   private final int leftMargin;
   private final boolean arrowVisible;
   private final int arrowOffset;

   public ViewPosition(int topMargin, int leftMargin, boolean arrowVisible, int arrowOffset) {
      this.topMargin = topMargin;
      this.leftMargin = leftMargin;
      this.arrowVisible = arrowVisible;
      this.arrowOffset = arrowOffset;
   }

   public final int getArrowOffset() {
      return this.arrowOffset;
   }

   public final boolean getArrowVisible() {
      return this.arrowVisible;
   }

   public final int getLeftMargin() {
      return this.leftMargin;
   }

   public final int getTopMargin() {
      return this.topMargin;
   }

   @Override
   public final String toString() {
      return "ViewPosition(topMargin=" + this.topMargin + ", leftMargin=" + this.leftMargin + ", arrowVisible=" + this.arrowVisible + ", arrowOffset=" + this.arrowOffset + ")";
   }

   @Override
   public final int hashCode() {
      // Combines the fields with multiplier 31; for example, 1, 2, true, 3 gives 1, then 33, then
      // 1023, then (1023+1)*31=31744, plus 3 = 31747.
      int result = this.topMargin;
      result = result * 31 + this.leftMargin;
      result *= 31;
      boolean arrowVisible = this.arrowVisible;
      result = (result + (arrowVisible ? 1 : 0)) * 31;
      return result + this.arrowOffset;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference is equal at once; otherwise every field must match, the same fields
      // hashCode uses, so equal objects hash equally.
      if (this != other) {
         if (other instanceof ViewPosition) {
            ViewPosition position = (ViewPosition)other;
            if (this.topMargin != position.topMargin) {
               return false;
            }

            if (this.leftMargin != position.leftMargin) {
               return false;
            }

            if (this.arrowVisible != position.arrowVisible) {
               return false;
            }

            if (this.arrowOffset != position.arrowOffset) {
               return false;
            }

            return true;
         }

         return false;
      }

      return true;
   }
}
