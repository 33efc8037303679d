/*
 * Treats a detected barcode as inside the viewfinder when its box's center lies strictly within
 * the viewfinder rectangle. A center exactly on an edge fails, and an empty box or rectangle
 * always fails.
 */
package ro.telnera.inventory.utils.barcodescanner;

import android.graphics.Rect;
import android.graphics.RectF;

public final class ViewfinderScanAreaMatcher {

    private ViewfinderScanAreaMatcher() {
    }

    public static boolean isBarcodeCenteredInScanArea(RectF barcodeBox, Rect viewfinderRect) {
        if (barcodeBox.isEmpty() || viewfinderRect.isEmpty()) {
            return false;
        }

        float barcodeCenterX = barcodeBox.centerX();
        float barcodeCenterY = barcodeBox.centerY();
        return barcodeCenterX > viewfinderRect.left
                && barcodeCenterX < viewfinderRect.right
                && barcodeCenterY > viewfinderRect.top
                && barcodeCenterY < viewfinderRect.bottom;
    }
}
