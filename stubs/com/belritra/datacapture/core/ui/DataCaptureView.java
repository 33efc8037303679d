// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the view that shows the camera
// preview. There is no preview here, so it lays out a dark area with the overlays and controls
// added to it, each control at its anchor and offset; with an invalid licence key it also shows
// that the key is invalid, as the library does.
package com.belritra.datacapture.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.geometry.Anchor;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.PointWithUnit;
import com.belritra.datacapture.core.ui.control.Control;

/**
 * Overlays fill the whole view, and each control is placed by the gravity and margins taken from
 * its anchor and offset. The logo style, logo anchor and zoom gesture are only stored here. They
 * change nothing that this stub shows, unlike the library's view, which places its logo by them.
 */
public final class DataCaptureView extends FrameLayout {
    private final DataCaptureContext dataCaptureContext;
    private LogoStyle logoStyle = LogoStyle.EXTENDED;
    private Anchor logoAnchor = Anchor.BOTTOM_RIGHT;
    private ZoomGesture zoomGesture;

    private DataCaptureView(Context context, DataCaptureContext dataCaptureContext) {
        super(context);
        this.dataCaptureContext = dataCaptureContext;
        setBackgroundColor(Color.BLACK);
        if (dataCaptureContext != null && !dataCaptureContext.isLicenseValid()) {
            TextView notice = new TextView(context);
            notice.setText("License key invalid");
            notice.setTextColor(Color.WHITE);
            notice.setGravity(Gravity.CENTER);
            addView(notice, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static DataCaptureView newInstance(Context context, DataCaptureContext dataCaptureContext) {
        return new DataCaptureView(context, dataCaptureContext);
    }

    public DataCaptureContext getDataCaptureContext() {
        return dataCaptureContext;
    }

    public LogoStyle getLogoStyle() {
        return logoStyle;
    }

    public void setLogoStyle(LogoStyle logoStyle) {
        this.logoStyle = logoStyle;
    }

    public Anchor getLogoAnchor() {
        return logoAnchor;
    }

    public void setLogoAnchor(Anchor logoAnchor) {
        this.logoAnchor = logoAnchor;
    }

    public ZoomGesture getZoomGesture() {
        return zoomGesture;
    }

    public void setZoomGesture(ZoomGesture zoomGesture) {
        this.zoomGesture = zoomGesture;
    }

    public void addOverlay(DataCaptureOverlay overlay) {
        addView(overlay.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addControl(Control control, Anchor anchor, PointWithUnit offset) {
        View view = control.getView();
        control.attachTo(this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravityOf(anchor));
        int x = toPixels(offset.getX(), getWidth());
        int y = toPixels(offset.getY(), getHeight());
        String name = anchor.name();
        if (name.endsWith("LEFT")) {
            params.leftMargin = x;
        } else if (name.endsWith("RIGHT")) {
            params.rightMargin = x;
        }
        if (name.startsWith("TOP")) {
            params.topMargin = y;
        } else if (name.startsWith("BOTTOM")) {
            params.bottomMargin = y;
        }
        addView(view, params);
    }

    public void removeControl(Control control) {
        removeView(control.getView());
    }

    private int toPixels(FloatWithUnit value, int reference) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch (value.getUnit()) {
            case DIP:
                return Math.round(value.getValue() * metrics.density);
            case FRACTION:
                return Math.round(value.getValue() * reference);
            default:
                return Math.round(value.getValue());
        }
    }

    private static int gravityOf(Anchor anchor) {
        String name = anchor.name();
        int vertical = name.startsWith("TOP") ? Gravity.TOP
                : name.startsWith("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        int horizontal = name.endsWith("LEFT") ? Gravity.LEFT
                : name.endsWith("RIGHT") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        return vertical | horizontal;
    }
}
