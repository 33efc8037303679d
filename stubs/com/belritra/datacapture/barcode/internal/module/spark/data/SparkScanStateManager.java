// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the state of the spark scan view:
// hand mode, scanning mode and behaviour, torch, feedback and camera. reset brings back the
// initial state.
package com.belritra.datacapture.barcode.internal.module.spark.data;

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode;
import com.belritra.datacapture.core.source.CameraPosition;
import com.belritra.datacapture.core.source.TorchState;

public final class SparkScanStateManager {
    private final boolean canChangeHandMode;
    private final TorchStateManager torchStateManager = new TorchStateManager();
    private SparkScanViewHandMode handMode;
    private SparkScanScanningMode scanningMode;
    private SparkScanScanningBehavior scanningBehavior;
    private boolean hapticEnabled;
    private boolean audioEnabled;
    private CameraPosition currentCamera;

    public SparkScanStateManager(boolean canChangeHandMode) {
        this.canChangeHandMode = canChangeHandMode;
        reset();
    }

    /** Keeps the torch state that the view shows. */
    public static final class TorchStateManager {
        private TorchState torchState = TorchState.OFF;

        public TorchState getTorchState() {
            return torchState;
        }

        public void setTorchState(TorchState torchState) {
            this.torchState = torchState;
        }
    }

    public void reset() {
        handMode = SparkScanViewHandMode.RIGHT;
        scanningMode = new SparkScanScanningMode.Default();
        scanningBehavior = SparkScanScanningBehavior.SINGLE;
        hapticEnabled = true;
        audioEnabled = true;
        currentCamera = CameraPosition.WORLD_FACING;
        torchStateManager.setTorchState(TorchState.OFF);
    }

    public TorchStateManager getTorchStateManager() {
        return torchStateManager;
    }

    public TorchState torchState() {
        return torchStateManager.getTorchState();
    }

    public SparkScanViewHandMode handMode() {
        return handMode;
    }

    public void setHandMode(SparkScanViewHandMode handMode) {
        this.handMode = handMode;
    }

    public boolean canChangeHandMode() {
        return canChangeHandMode;
    }

    public SparkScanScanningMode scanningMode() {
        return scanningMode;
    }

    public void setScanningMode(SparkScanScanningMode scanningMode) {
        this.scanningMode = scanningMode;
    }

    public SparkScanScanningBehavior scanningBehavior() {
        return scanningBehavior;
    }

    public void setScanningBehavior(SparkScanScanningBehavior scanningBehavior) {
        this.scanningBehavior = scanningBehavior;
    }

    public boolean isHapticEnabled() {
        return hapticEnabled;
    }

    public void setHapticEnabled(boolean hapticEnabled) {
        this.hapticEnabled = hapticEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public CameraPosition currentCamera() {
        return currentCamera;
    }

    public void setCurrentCamera(CameraPosition currentCamera) {
        this.currentCamera = currentCamera;
    }
}
