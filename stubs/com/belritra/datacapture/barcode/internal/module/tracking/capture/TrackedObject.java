// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): an object the engine tracks over
// frames: its location, the data it carries (b) and its track id (c).
package com.belritra.datacapture.barcode.internal.module.tracking.capture;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public final class TrackedObject {
    private final Quadrilateral quadrilateral;
    private final String data;
    private final int id;

    public TrackedObject(Quadrilateral quadrilateral, String data, int id) {
        this.quadrilateral = quadrilateral;
        this.data = data;
        this.id = id;
    }

    public Quadrilateral getQuadrilateral() {
        return quadrilateral;
    }

    public String b() {
        return data;
    }

    public int c() {
        return id;
    }
}
