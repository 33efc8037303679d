// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a count session: its sequence id,
// whether a newer one replaced it, and the codes scanned.
package com.belritra.datacapture.barcode.internal.module.count.capture;

import java.util.List;

public final class InternalBarcodeCountSession {
    private final long sequenceId;
    private final NativeBarcodeCountSession impl;
    private final List<String> scannedBarcodes;
    private final boolean outdated;

    public InternalBarcodeCountSession(long sequenceId, NativeBarcodeCountSession impl, List<String> scannedBarcodes,
            boolean outdated) {
        this.sequenceId = sequenceId;
        this.impl = impl;
        this.scannedBarcodes = scannedBarcodes;
        this.outdated = outdated;
    }

    public long sequenceId() {
        return sequenceId;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public List<String> scannedBarcodes() {
        return scannedBarcodes;
    }

    public NativeBarcodeCountSession _impl() {
        return impl;
    }

    public NativeBarcodeCountSession impl() {
        return impl;
    }
}
