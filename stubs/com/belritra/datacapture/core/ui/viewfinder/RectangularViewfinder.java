// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a rectangular viewfinder; it keeps
// its style, which the overlay draws.
package com.belritra.datacapture.core.ui.viewfinder;

public final class RectangularViewfinder {
    private final RectangularViewfinderStyle style;

    public RectangularViewfinder(RectangularViewfinderStyle style) {
        this.style = style;
    }

    public RectangularViewfinderStyle getStyle() {
        return style;
    }
}
