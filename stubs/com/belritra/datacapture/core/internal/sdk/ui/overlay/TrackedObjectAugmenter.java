// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): draws views over tracked objects
// for a host view.
package com.belritra.datacapture.core.internal.sdk.ui.overlay;

public interface TrackedObjectAugmenter {
    interface Host {
    }

    interface Factory {
        TrackedObjectAugmenter forHost(Host host);
    }
}
