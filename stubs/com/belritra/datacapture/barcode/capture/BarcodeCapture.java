// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the barcode capture mode. It joins
// its context when made, keeps its settings and listeners, and passes a scan handed in to its
// context on to its listeners while it is enabled and the symbology is enabled in its settings.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.CameraSettings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BarcodeCapture {
    private final BarcodeCaptureSettings settings;
    private final List<BarcodeCaptureListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    private BarcodeCapture(BarcodeCaptureSettings settings) {
        this.settings = settings;
    }

    public static BarcodeCapture forDataCaptureContext(DataCaptureContext context, BarcodeCaptureSettings settings) {
        BarcodeCapture capture = new BarcodeCapture(settings);
        if (context != null) {
            context.addMode(capture);
        }
        return capture;
    }

    public static CameraSettings createRecommendedCameraSettings() {
        return new CameraSettings();
    }

    public BarcodeCaptureSettings getSettings() {
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(BarcodeCaptureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BarcodeCaptureListener listener) {
        listeners.remove(listener);
    }

    /** Called by the context for a scan handed in; true when the listeners were told. */
    public boolean recognize(String data, Symbology symbology) {
        if (!enabled || !settings.isSymbologyEnabled(symbology)) {
            return false;
        }
        BarcodeCaptureSession session =
                new BarcodeCaptureSession(Collections.singletonList(new Barcode(data, symbology)));
        FrameData frameData = new FrameData(System.currentTimeMillis());
        for (BarcodeCaptureListener listener : listeners) {
            listener.onBarcodeScanned(this, session, frameData);
        }
        return true;
    }
}
