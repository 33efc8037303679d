// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the device camera. There is no
// camera here, so this one delivers no frames; it keeps the state it is switched to, its settings
// and its torch state, and tells its torch listeners of torch changes. A context delivers a scan
// handed in only while its camera is on.
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.core.common.async.Callback;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Camera {
    private static Camera defaultCamera;

    private final List<TorchListener> torchListeners = new CopyOnWriteArrayList<>();
    private volatile FrameSourceState currentState = FrameSourceState.OFF;
    private volatile TorchState torchState = TorchState.OFF;
    private CameraSettings settings = new CameraSettings();

    private Camera() {
    }

    public static synchronized Camera getDefaultCamera() {
        if (defaultCamera == null) {
            defaultCamera = new Camera();
        }
        return defaultCamera;
    }

    public CameraSettings getSettings() {
        return settings;
    }

    public void applySettings(CameraSettings settings) {
        applySettings(settings, null);
    }

    public void applySettings(CameraSettings settings, Runnable whenDone) {
        this.settings = settings;
        if (whenDone != null) {
            whenDone.run();
        }
    }

    public FrameSourceState getCurrentState() {
        return currentState;
    }

    public void switchToDesiredState(FrameSourceState state) {
        switchToDesiredState(state, null);
    }

    public void switchToDesiredState(FrameSourceState state, Callback<Boolean> whenDone) {
        currentState = state;
        if (whenDone != null) {
            whenDone.run(true);
        }
    }

    public void addTorchListener(TorchListener listener) {
        if (!torchListeners.contains(listener)) {
            torchListeners.add(listener);
        }
    }

    public void removeTorchListener(TorchListener listener) {
        torchListeners.remove(listener);
    }

    public TorchState getDesiredTorchState() {
        return torchState;
    }

    public void setDesiredTorchState(TorchState state) {
        if (torchState == state) {
            return;
        }
        torchState = state;
        for (TorchListener listener : torchListeners) {
            listener.onTorchStateChanged(state);
        }
    }
}
