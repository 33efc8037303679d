// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the builder of a control group.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class LinearControlGroupBuilder {
    private final Context context;
    private List<? extends Control> controls = new ArrayList<>();
    private LinearControlGroupOrientation orientation = LinearControlGroupOrientation.VERTICAL;

    public LinearControlGroupBuilder(Context context) {
        this.context = context;
    }

    public LinearControlGroupBuilder setControls(List<? extends Control> controls) {
        this.controls = controls;
        return this;
    }

    public LinearControlGroupBuilder setOrientation(LinearControlGroupOrientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public LinearControlGroup build() {
        return new LinearControlGroup(context, new ArrayList<Control>(controls), orientation);
    }
}
