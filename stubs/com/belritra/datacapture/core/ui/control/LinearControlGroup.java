// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): controls laid out in one row or
// column.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import com.belritra.datacapture.core.ui.DataCaptureView;
import java.util.ArrayList;
import java.util.List;

public final class LinearControlGroup implements Control {
    private final LinearLayout layout;
    private final List<Control> controls;

    LinearControlGroup(Context context, List<Control> controls, LinearControlGroupOrientation orientation) {
        this.controls = new ArrayList<>(controls);
        layout = new LinearLayout(context);
        layout.setOrientation(orientation == LinearControlGroupOrientation.HORIZONTAL
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (Control control : this.controls) {
            layout.addView(control.getView());
        }
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void attachTo(DataCaptureView view) {
        for (Control control : controls) {
            control.attachTo(view);
        }
    }
}
