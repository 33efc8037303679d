// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the states of a frame source.
package com.belritra.datacapture.core.source;

public enum FrameSourceState {
    ON, OFF, STANDBY
}
