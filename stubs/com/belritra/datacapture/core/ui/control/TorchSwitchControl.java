// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the torch button. A tap switches
// the torch of the camera of the view it was added to, and the icon shows the torch state.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import com.belritra.datacapture.core.R;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.ui.DataCaptureView;

public final class TorchSwitchControl implements Control {
    private final ImageButton button;
    private DataCaptureView host;

    public TorchSwitchControl(Context context) {
        button = new ImageButton(context);
        button.setBackground(null);
        button.setOnClickListener(v -> toggle());
        refresh();
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public void attachTo(DataCaptureView view) {
        host = view;
        refresh();
    }

    private Camera camera() {
        return host == null || host.getDataCaptureContext() == null
                ? null : host.getDataCaptureContext().getFrameSource();
    }

    private void toggle() {
        Camera camera = camera();
        if (camera != null) {
            camera.setDesiredTorchState(camera.getDesiredTorchState() == TorchState.ON ? TorchState.OFF : TorchState.ON);
        }
        refresh();
    }

    private void refresh() {
        Camera camera = camera();
        boolean on = camera != null && camera.getDesiredTorchState() == TorchState.ON;
        button.setImageResource(on ? R.drawable.sc_ic_torch_on : R.drawable.sc_ic_torch_off);
        button.setContentDescription(button.getContext().getString(on ? R.string.sc_cd_torch_on : R.string.sc_cd_torch_off));
    }
}
