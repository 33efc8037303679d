// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a control shown on a capture view.
package com.belritra.datacapture.core.ui.control;

import android.view.View;
import com.belritra.datacapture.core.ui.DataCaptureView;

public interface Control {
    View getView();

    /** Tells the control the view it was added to, whose camera it acts on. */
    void attachTo(DataCaptureView view);
}
