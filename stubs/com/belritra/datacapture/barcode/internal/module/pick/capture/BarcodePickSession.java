// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a pick session: the items picked.
package com.belritra.datacapture.barcode.internal.module.pick.capture;

import java.util.Set;

public final class BarcodePickSession {
    private final Set<String> pickedItems;

    public BarcodePickSession(Set<String> pickedItems) {
        this.pickedItems = pickedItems;
    }

    public Set<String> getPickedItems() {
        return pickedItems;
    }
}
