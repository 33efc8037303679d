// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a callback with one result.
package com.belritra.datacapture.core.common.async;

public interface Callback<T> {
    void run(T result);
}
