// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the zoom button. A tap doubles or
// halves the zoom factor of the camera of the view it was added to, and the icon shows which.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import com.belritra.datacapture.core.R;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.CameraSettings;
import com.belritra.datacapture.core.ui.DataCaptureView;

public final class ZoomSwitchControl implements Control {
    private final ImageButton button;
    private DataCaptureView host;
    private boolean zoomedIn;

    public ZoomSwitchControl(Context context) {
        button = new ImageButton(context);
        button.setBackground(null);
        button.setOnClickListener(v -> toggle());
        button.setImageResource(R.drawable.sc_ic_zoomed_out);
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public void attachTo(DataCaptureView view) {
        host = view;
    }

    private void toggle() {
        Camera camera = host == null || host.getDataCaptureContext() == null
                ? null : host.getDataCaptureContext().getFrameSource();
        if (camera == null) {
            return;
        }
        zoomedIn = !zoomedIn;
        CameraSettings settings = camera.getSettings();
        settings.setZoomFactor(zoomedIn ? settings.getZoomFactor() * 2 : settings.getZoomFactor() / 2);
        camera.applySettings(settings);
        button.setImageResource(zoomedIn ? R.drawable.sc_ic_zoomed_in : R.drawable.sc_ic_zoomed_out);
    }
}
