// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the gesture that zooms the camera;
// with no camera here there is no gesture to detect, so a view only keeps the one it is given.
package com.belritra.datacapture.core.ui;

public interface ZoomGesture {
}
