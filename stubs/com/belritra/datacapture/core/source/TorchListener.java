// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a listener of torch changes.
package com.belritra.datacapture.core.source;

public interface TorchListener {
    void onTorchStateChanged(TorchState state);
}
