// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the small camera preview of the
// spark scan view, which also shows its toasts.
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.belritra.datacapture.barcode.ToastHolder;

public final class SparkScanViewMiniPreview extends FrameLayout implements ToastHolder {
    private final TextView toast;

    public SparkScanViewMiniPreview(Context context) {
        super(context);
        toast = new TextView(context);
        toast.setVisibility(View.GONE);
        addView(toast, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void showToast(int backgroundColor, int textColor, String text) {
        toast.setBackgroundColor(backgroundColor);
        toast.setTextColor(textColor);
        toast.setText(text);
        toast.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToast() {
        toast.setVisibility(View.GONE);
    }
}
