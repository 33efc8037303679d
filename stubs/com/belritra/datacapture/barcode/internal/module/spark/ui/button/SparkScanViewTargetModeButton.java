// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the target mode button of the
// spark scan toolbar.
package com.belritra.datacapture.barcode.internal.module.spark.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import com.belritra.datacapture.barcode.R;

public final class SparkScanViewTargetModeButton extends ImageButton {
    public SparkScanViewTargetModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.sc_ic_spark_scan_target_mode);
    }
}
