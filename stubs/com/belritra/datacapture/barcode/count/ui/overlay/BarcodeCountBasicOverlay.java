// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the count overlay. A tap on a code
// is passed on to its listener by the kind of code tapped; the brush for filtered codes is kept.
package com.belritra.datacapture.barcode.count.ui.overlay;

import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode;
import com.belritra.datacapture.core.ui.style.Brush;

public final class BarcodeCountBasicOverlay {
    private TapListener tapListener;
    private Brush filteredBrush;

    public interface TapListener {
        void onScannedBarcodeTapped(TrackedBarcode barcode);

        void onNotInListBarcodeTapped(TrackedBarcode barcode);

        void onUnscannedBarcodeTapped(TrackedBarcode barcode);

        void onFilteredBarcodeTapped(TrackedBarcode barcode);
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setFilteredBrush(Brush brush) {
        this.filteredBrush = brush;
    }

    public Brush brushFromFilterSettings() {
        return filteredBrush;
    }

    public void didTapScannedBarcode(TrackedBarcode barcode) {
        if (tapListener != null) {
            tapListener.onScannedBarcodeTapped(barcode);
        }
    }

    public void didTapNotInListBarcode(TrackedBarcode barcode) {
        if (tapListener != null) {
            tapListener.onNotInListBarcodeTapped(barcode);
        }
    }

    public void didTapUnscannedBarcode(TrackedBarcode barcode) {
        if (tapListener != null) {
            tapListener.onUnscannedBarcodeTapped(barcode);
        }
    }

    public void didTapFilteredBarcode(TrackedBarcode barcode) {
        if (tapListener != null) {
            tapListener.onFilteredBarcodeTapped(barcode);
        }
    }
}
