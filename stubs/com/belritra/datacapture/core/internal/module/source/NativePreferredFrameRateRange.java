// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the preferred frame rate ranges.
package com.belritra.datacapture.core.internal.module.source;

public enum NativePreferredFrameRateRange {
    HIGHEST_WIDEST, HIGHEST_NARROWEST, LOWEST_WIDEST
}
