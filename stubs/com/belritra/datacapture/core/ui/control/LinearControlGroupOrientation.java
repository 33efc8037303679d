// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the orientations of a control group.
package com.belritra.datacapture.core.ui.control;

public enum LinearControlGroupOrientation {
    HORIZONTAL, VERTICAL
}
