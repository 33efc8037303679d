// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the camera frame a recognition
// came from; a scan handed in as a string has no image, only its time.
package com.belritra.datacapture.core.data;

public final class FrameData {
    private final long timestamp;

    public FrameData(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
