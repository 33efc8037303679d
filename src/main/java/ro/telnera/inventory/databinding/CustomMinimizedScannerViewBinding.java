/*
 * Binds the six views of the custom_minimized_scanner_view layout inside a parent supplied by the
 * caller, rather than under a root of its own. inflate adds the layout's content straight into
 * parent and then binds parent itself, so getRoot returns that parent and the lookups search
 * everything under it. bind checks the six views in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class CustomMinimizedScannerViewBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever container was passed in, not a view from
     * this layout; no cast is made.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout pausedStateLayout;

    @NonNull
    public final TextView pausedStateTv;

    @NonNull
    public final Button resumeButton;

    @NonNull
    public final FrameLayout scanCameraFl;

    @NonNull
    public final ImageView scanMenuIv;

    @NonNull
    public final FrameLayout scanRootFl;

    private CustomMinimizedScannerViewBinding(@NonNull View rootView, @NonNull LinearLayout pausedStateLayout,
            @NonNull TextView pausedStateTv, @NonNull Button resumeButton, @NonNull FrameLayout scanCameraFl,
            @NonNull ImageView scanMenuIv, @NonNull FrameLayout scanRootFl) {
        this.rootView = rootView;
        this.pausedStateLayout = pausedStateLayout;
        this.pausedStateTv = pausedStateTv;
        this.resumeButton = resumeButton;
        this.scanCameraFl = scanCameraFl;
        this.scanMenuIv = scanMenuIv;
        this.scanRootFl = scanRootFl;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent, because the layout's views need a container to be
     * added to.
     */
    @NonNull
    public static CustomMinimizedScannerViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked explicitly so that a null parent fails with a NullPointerException whose message
        // is "parent", before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, so no separate addView
        // call is needed.
        inflater.inflate(R.layout.custom_minimized_scanner_view, parent);
        // Binding parent instead of the returned view means the lookups cover the new content
        // wherever inflate placed it under parent.
        return bind(parent);
    }

    @NonNull
    public static CustomMinimizedScannerViewBinding bind(@NonNull View rootView) {
        // Set before each lookup; if both resumeButton and scanMenuIv are absent, id is
        // R.id.resumeButton at the break, so only resumeButton is reported.
        int id;
        missingId: {
            id = R.id.pausedStateLayout;
            LinearLayout pausedStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (pausedStateLayout == null) {
                break missingId;
            }

            id = R.id.pausedStateTv;
            TextView pausedStateTv = ViewBindings.findChildViewById(rootView, id);
            if (pausedStateTv == null) {
                break missingId;
            }

            id = R.id.resumeButton;
            Button resumeButton = ViewBindings.findChildViewById(rootView, id);
            if (resumeButton == null) {
                break missingId;
            }

            id = R.id.scanCameraFl;
            FrameLayout scanCameraFl = ViewBindings.findChildViewById(rootView, id);
            if (scanCameraFl == null) {
                break missingId;
            }

            id = R.id.scanMenuIv;
            ImageView scanMenuIv = ViewBindings.findChildViewById(rootView, id);
            if (scanMenuIv == null) {
                break missingId;
            }

            id = R.id.scanRootFl;
            FrameLayout scanRootFl = ViewBindings.findChildViewById(rootView, id);
            if (scanRootFl == null) {
                break missingId;
            }

            return new CustomMinimizedScannerViewBinding(rootView, pausedStateLayout, pausedStateTv, resumeButton,
                    scanCameraFl, scanMenuIv, scanRootFl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
