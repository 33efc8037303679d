// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the overlay of a barcode capture.
// It draws its viewfinder around the capture's location selection (centred; a fraction of the
// view, or a size in pixels or dp), with round corners for the ROUNDED style.
package com.belritra.datacapture.barcode.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.area.RectangularLocationSelection;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.ui.DataCaptureOverlay;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle;

public final class BarcodeCaptureOverlay implements DataCaptureOverlay {
    private final BarcodeCapture barcodeCapture;
    private final ViewfinderView view;
    private RectangularViewfinder viewfinder;

    private BarcodeCaptureOverlay(BarcodeCapture barcodeCapture, Context context) {
        this.barcodeCapture = barcodeCapture;
        this.view = new ViewfinderView(context);
    }

    public static BarcodeCaptureOverlay newInstance(BarcodeCapture barcodeCapture, DataCaptureView view) {
        return new BarcodeCaptureOverlay(barcodeCapture, view.getContext());
    }

    public RectangularViewfinder getViewfinder() {
        return viewfinder;
    }

    public void setViewfinder(RectangularViewfinder viewfinder) {
        this.viewfinder = viewfinder;
        view.invalidate();
    }

    @Override
    public View getView() {
        return view;
    }

    private final class ViewfinderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();

        ViewfinderView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectangularLocationSelection selection = barcodeCapture.getSettings().getLocationSelection();
            if (viewfinder == null || selection == null) {
                return;
            }
            float w = size(selection.getSize().getWidth(), getWidth());
            float h = size(selection.getSize().getHeight(), getHeight());
            frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            float radius = viewfinder.getStyle() == RectangularViewfinderStyle.ROUNDED ? 8 * getResources().getDisplayMetrics().density : 0;
            canvas.drawRoundRect(frame, radius, radius, paint);
        }

        private float size(FloatWithUnit value, int reference) {
            switch (value.getUnit()) {
                case FRACTION:
                    return value.getValue() * reference;
                case DIP:
                    return value.getValue() * getResources().getDisplayMetrics().density;
                default:
                    return value.getValue();
            }
        }
    }
}
