// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the spark scan mode; it keeps its
// listeners.
package com.belritra.datacapture.barcode.internal.module.spark.internal;

import com.belritra.datacapture.barcode.SparkScanListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SparkScanInternal {
    private final List<SparkScanListener> listeners = new CopyOnWriteArrayList<>();

    public List<SparkScanListener> getListeners() {
        return listeners;
    }
}
