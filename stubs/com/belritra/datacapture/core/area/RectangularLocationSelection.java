// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the centred area in which codes
// are read.
package com.belritra.datacapture.core.area;

import com.belritra.datacapture.core.common.geometry.SizeWithUnit;

public final class RectangularLocationSelection {
    private final SizeWithUnit size;

    private RectangularLocationSelection(SizeWithUnit size) {
        this.size = size;
    }

    public static RectangularLocationSelection withSize(SizeWithUnit size) {
        return new RectangularLocationSelection(size);
    }

    public SizeWithUnit getSize() {
        return size;
    }
}
