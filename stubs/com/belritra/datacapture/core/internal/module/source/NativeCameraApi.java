// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the camera APIs.
package com.belritra.datacapture.core.internal.module.source;

public enum NativeCameraApi {
    CAMERA1, CAMERA2
}
