// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the camera positions.
package com.belritra.datacapture.core.source;

public enum CameraPosition {
    WORLD_FACING, USER_FACING
}
