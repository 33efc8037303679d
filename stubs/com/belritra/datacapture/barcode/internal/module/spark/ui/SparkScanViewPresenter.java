// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the presenter of the spark scan
// view. The toolbar's buttons change the kept state; the count and find buttons and the scanning
// mode are passed on to the view's listener; a tap on the scan button starts or stops scanning.
package com.belritra.datacapture.barcode.internal.module.spark.ui;

import android.view.View;
import android.view.ViewGroup;
import com.belritra.datacapture.barcode.SparkScanPresenter;
import com.belritra.datacapture.barcode.SparkScanViewState;
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode;
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewUiListener;
import com.belritra.datacapture.core.source.CameraPosition;
import com.belritra.datacapture.core.source.TorchState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SparkScanViewPresenter implements SparkScanPresenter {
    private final SparkScanStateManager stateManager;
    private final SparkScanViewUISettings settings;
    private final ViewGroup container;
    private SparkScanViewUiListener viewListener;
    private SparkScanViewState viewState = SparkScanViewState.IDLE;

    public SparkScanViewPresenter(SparkScanStateManager stateManager, SparkScanViewUISettings settings, ViewGroup container) {
        this.stateManager = stateManager;
        this.settings = settings;
        this.container = container;
    }

    public SparkScanViewUiListener getViewListener() {
        return viewListener;
    }

    public void setViewListener(SparkScanViewUiListener viewListener) {
        this.viewListener = viewListener;
    }

    public View getView() {
        return container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public SparkScanViewUISettings getSettings() {
        return settings;
    }

    public SparkScanStateManager getViewController() {
        return stateManager;
    }

    public void executeCaptureAction(Function0<Unit> action) {
        action.invoke();
    }

    public SparkScanViewState currentViewState() {
        return viewState;
    }

    public void updateState(SparkScanViewState state, Function0<Unit> onUpdated, Function0<Unit> onUnchanged) {
        if (state == viewState) {
            onUnchanged.invoke();
        } else {
            viewState = state;
            onUpdated.invoke();
        }
    }

    public void applyViewSettings(SparkScanViewState state) {
        viewState = state;
        settings.set("viewState", state);
    }

    public void applyBarcodeButtonCountSettings(SparkScanViewState state) {
        settings.set("barcodeCountButtonVisible", settings.isBarcodeCountButtonVisible());
    }

    public void applyFastFindButtonSettings(SparkScanViewState state) {
        settings.set("fastFindButtonVisible", settings.isFastFindButtonVisible());
    }

    public void applySparkScanBarcodeCountViewToolbarSettings(SparkScanViewState state) {
        settings.set("toolbarBackgroundColor", settings.toolbarBackgroundColor());
    }

    public void onClick() {
        viewState = viewState == SparkScanViewState.ACTIVE ? SparkScanViewState.IDLE : SparkScanViewState.ACTIVE;
    }

    public void onTargetModeButtonClicked() {
        SparkScanScanningMode mode = stateManager.scanningMode() instanceof SparkScanScanningMode.Target
                ? new SparkScanScanningMode.Default() : new SparkScanScanningMode.Target();
        stateManager.setScanningMode(mode);
        if (viewListener != null) {
            viewListener.onScanningModeChange(mode);
        }
    }

    public void onContinuousModeButtonClicked() {
        stateManager.setScanningBehavior(stateManager.scanningBehavior() == SparkScanScanningBehavior.CONTINUOUS
                ? SparkScanScanningBehavior.SINGLE : SparkScanScanningBehavior.CONTINUOUS);
    }

    public void onFlashButtonClicked() {
        stateManager.getTorchStateManager().setTorchState(
                stateManager.torchState() == TorchState.ON ? TorchState.OFF : TorchState.ON);
    }

    public void onHandModeButtonClicked() {
        if (stateManager.canChangeHandMode()) {
            stateManager.setHandMode(stateManager.handMode() == SparkScanViewHandMode.LEFT
                    ? SparkScanViewHandMode.RIGHT : SparkScanViewHandMode.LEFT);
        }
    }

    public void onHapticButtonClicked() {
        stateManager.setHapticEnabled(!stateManager.isHapticEnabled());
    }

    public void onAudioButtonClicked() {
        stateManager.setAudioEnabled(!stateManager.isAudioEnabled());
    }

    public void onCameraSwitchButtonClicked() {
        stateManager.setCurrentCamera(stateManager.currentCamera() == CameraPosition.WORLD_FACING
                ? CameraPosition.USER_FACING : CameraPosition.WORLD_FACING);
    }

    public void onBarcodeCountButtonClicked() {
        if (viewListener != null) {
            viewListener.onBarcodeCountButtonTap(container);
        }
    }

    public void onFastFindButtonClicked() {
        if (viewListener != null) {
            viewListener.onFastFindButtonTap(container);
        }
    }
}
