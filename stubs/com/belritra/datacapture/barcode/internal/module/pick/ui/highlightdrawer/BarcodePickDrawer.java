// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): draws the highlights of picked
// items.
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer;

import com.belritra.datacapture.barcode.internal.module.tracking.capture.TrackedObject;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyle;
import java.util.List;

public interface BarcodePickDrawer {
    boolean hasIcons();

    void start();

    void pause();

    void stop();

    void onTracksUpdated(List<TrackedObject> tracks);

    void updateHighlightStyle(BarcodePickViewHighlightStyle highlightStyle);

    void removeTrack(int id);

    void addOrUpdateTrack(TrackedObject trackedObject, BarcodePickState pickState);

    void updateTrack(TrackedObject trackedObject, BarcodePickState pickState);
}
