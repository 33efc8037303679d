// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the count view. It keeps its mode,
// listener, controls and toolbar, and whether its list UI is on; its indicator presenter keeps the
// indicators it is given.
package com.belritra.datacapture.barcode.count.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import com.belritra.datacapture.barcode.count.capture.BarcodeCount;
import com.belritra.datacapture.barcode.count.capture.list.BarcodeCountCaptureListSession;
import com.belritra.datacapture.barcode.internal.module.count.ui.handlers.BarcodeCountUiHandler;
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeCountView extends FrameLayout {
    private final WeakReference<BarcodeCount> barcodeCountRef;
    private final BarcodeCountUiHandler controls;
    private final IndicatorPresenter indicatorPresenter = new IndicatorPresenter();
    private final boolean shouldShowStatusModeButton;
    private Listener listener;
    private ToolbarHandler toolbarHandler;
    private boolean listUiEnabled;
    private int targetBarcodesQuantity;
    private boolean scanningEnabled = true;

    public BarcodeCountView(Context context, BarcodeCount barcodeCount, BarcodeCountUiHandler controls,
            boolean shouldShowStatusModeButton) {
        super(context);
        this.barcodeCountRef = new WeakReference<>(barcodeCount);
        this.controls = controls;
        this.shouldShowStatusModeButton = shouldShowStatusModeButton;
    }

    public interface Listener {
        void onCaptureListCompleted(BarcodeCountView view);
    }

    public interface ToolbarHandler {
        void setItemChecked(String key, boolean checked);
    }

    /** Keeps the indicators of the latest session and the progress of the capture list. */
    public static final class IndicatorPresenter {
        private final Map<String, List<TrackedBarcode>> indicators = new HashMap<>();
        private long sequenceId = -1;
        private BarcodeCountCaptureListSession captureListSession;

        public void updateTrackedBarcodes(long sequenceId, List<TrackedBarcode> tracked,
                List<TrackedBarcode> unscanned, List<TrackedBarcode> filtered) {
            this.sequenceId = sequenceId;
            indicators.put("tracked", new ArrayList<>(tracked));
            indicators.put("unscanned", new ArrayList<>(unscanned));
            indicators.put("filtered", new ArrayList<>(filtered));
        }

        public void updateCaptureListSession(BarcodeCountCaptureListSession session) {
            captureListSession = session;
        }

        public void reset() {
            indicators.clear();
            sequenceId = -1;
        }

        public long getSequenceId() {
            return sequenceId;
        }

        public List<TrackedBarcode> getIndicators(String kind) {
            List<TrackedBarcode> list = indicators.get(kind);
            return list == null ? new ArrayList<>() : list;
        }
    }

    public WeakReference<BarcodeCount> getBarcodeCountRef() {
        return barcodeCountRef;
    }

    public BarcodeCountUiHandler getControls() {
        return controls;
    }

    public IndicatorPresenter getIndicatorPresenter() {
        return indicatorPresenter;
    }

    public boolean getShouldShowStatusModeButton() {
        return shouldShowStatusModeButton;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ToolbarHandler getToolbarHandler() {
        return toolbarHandler;
    }

    public void setToolbarHandler(ToolbarHandler toolbarHandler) {
        this.toolbarHandler = toolbarHandler;
    }

    public boolean getListUiEnabled() {
        return listUiEnabled;
    }

    public void setListUiEnabled(boolean enabled, int targetBarcodesQuantity) {
        this.listUiEnabled = enabled;
        this.targetBarcodesQuantity = targetBarcodesQuantity;
    }

    public int getTargetBarcodesQuantity() {
        return targetBarcodesQuantity;
    }

    public boolean isScanningEnabled() {
        return scanningEnabled;
    }

    public void disableScanningAndResetViewIndicators() {
        scanningEnabled = false;
        indicatorPresenter.reset();
    }
}
