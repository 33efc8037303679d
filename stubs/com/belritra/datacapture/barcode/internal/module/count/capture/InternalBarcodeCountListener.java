// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of the count mode.
package com.belritra.datacapture.barcode.internal.module.count.capture;

import com.belritra.datacapture.barcode.count.capture.BarcodeCount;
import com.belritra.datacapture.core.data.FrameData;

public interface InternalBarcodeCountListener {
    void onSessionUpdated(BarcodeCount mode, InternalBarcodeCountSession session, FrameData data);

    void onSessionFinished(BarcodeCount mode, InternalBarcodeCountSession session, FrameData data);

    void onObservationStarted(BarcodeCount mode);

    void onObservationStopped(BarcodeCount mode);
}
