// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the states of the torch.
package com.belritra.datacapture.core.source;

public enum TorchState {
    ON, OFF
}
