// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the engine side of a capture
// context, holding its licence key. This stand-in can verify no licence key, so it accepts none:
// every key is reported invalid and no scan is delivered, as the library does with a key it does
// not accept.
package com.belritra.datacapture.core.internal.sdk.capture;

public class NativeDataCaptureContext {
    private final String licenseKey;

    public NativeDataCaptureContext(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    /** No key passes: the stand-in has no way to verify one. */
    public boolean isLicenseValid() {
        return false;
    }
}
