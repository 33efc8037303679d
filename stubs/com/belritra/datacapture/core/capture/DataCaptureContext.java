// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a capture context. It keeps its
// modes and its frame source (the camera). With no camera frames here, a scan is handed in as a
// string through feedScan (from a test or the start runner) and reaches the listeners of every
// enabled barcode capture mode whose context has its camera on, as a Barcode with that data. The
// licence check stays in force: a context whose licence key is invalid delivers no scan.
package com.belritra.datacapture.core.capture;

import android.util.Log;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataCaptureContext {
    private static final String TAG = "DataCaptureContext";
    private static final Set<DataCaptureContext> LIVE =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private final NativeDataCaptureContext impl;
    private final List<BarcodeCapture> modes = new CopyOnWriteArrayList<>();
    private Camera frameSource;

    protected DataCaptureContext(NativeDataCaptureContext impl) {
        this.impl = impl;
        if (!impl.isLicenseValid()) {
            Log.e(TAG, "The license key is invalid: this context delivers no scans.");
        }
        LIVE.add(this);
    }

    public static DataCaptureContext forLicenseKey(String licenseKey) {
        return new DataCaptureContext(new NativeDataCaptureContext(licenseKey));
    }

    public boolean isLicenseValid() {
        return impl.isLicenseValid();
    }

    public Camera getFrameSource() {
        return frameSource;
    }

    public void setFrameSource(Camera camera) {
        frameSource = camera;
    }

    public void addMode(BarcodeCapture mode) {
        if (!modes.contains(mode)) {
            modes.add(mode);
        }
    }

    public void removeMode(BarcodeCapture mode) {
        modes.remove(mode);
    }

    /** Hands in a scan of the given data; returns how many capture modes received it. */
    public static int feedScan(String data) {
        return feedScan(data, guessSymbology(data));
    }

    public static int feedScan(String data, Symbology symbology) {
        List<DataCaptureContext> contexts;
        synchronized (LIVE) {
            contexts = new ArrayList<>(LIVE);
        }
        int delivered = 0;
        for (DataCaptureContext context : contexts) {
            delivered += context.deliver(data, symbology);
        }
        return delivered;
    }

    /** Digits-only data of EAN/UPC length is read as that symbology, anything else as Code 128. */
    private static Symbology guessSymbology(String data) {
        if (data.matches("[0-9]{8}")) {
            return Symbology.EAN8;
        }
        if (data.matches("[0-9]{12,13}")) {
            return Symbology.EAN13_UPCA;
        }
        return Symbology.CODE128;
    }

    private int deliver(String data, Symbology symbology) {
        if (modes.isEmpty()) {
            return 0;
        }
        if (!impl.isLicenseValid()) {
            Log.e(TAG, "The license key is invalid: the scan is not delivered.");
            return 0;
        }
        if (frameSource == null || frameSource.getCurrentState() != FrameSourceState.ON) {
            return 0;
        }
        int delivered = 0;
        for (BarcodeCapture mode : modes) {
            if (mode.recognize(data, symbology)) {
                delivered++;
            }
        }
        return delivered;
    }
}
