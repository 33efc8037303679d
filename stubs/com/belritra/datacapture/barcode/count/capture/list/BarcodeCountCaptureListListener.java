// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of a capture list.
package com.belritra.datacapture.barcode.count.capture.list;

public interface BarcodeCountCaptureListListener {
    void onCaptureListCompleted(BarcodeCountCaptureList list, BarcodeCountCaptureListSession session);

    void onCaptureListSessionUpdated(BarcodeCountCaptureList list, BarcodeCountCaptureListSession session);

    void onObservationStarted(BarcodeCountCaptureList list);

    void onObservationStopped(BarcodeCountCaptureList list);
}
