/*
 * Holds the progress bar, web view and included toolbar binding of the how-tos screen, obtained
 * once from the inflated layout. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each child by id and throws a NullPointerException naming the first one that
 * is absent.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * A view binding class for the layout/activity_howtos.xml file.
 */
public final class ActivityHowtosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar aHowtosPb;

    @NonNull
    public final WebView aHowtosWv;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private so that only bind creates instances, after every view has been found.
     */
    private ActivityHowtosBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar aHowtosPb, @NonNull WebView aHowtosWv,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.aHowtosPb = aHowtosPb;
        this.aHowtosWv = aHowtosWv;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHowtosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHowtosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root by hand when requested. In that case parent
        // must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_howtos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHowtosBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so on a null result the break leaves id naming the missing
        // view. If a_howtos_wv were absent, the progress bar would be found and the message would
        // name a_howtos_wv.
        int id;
        missingId: {
            id = R.id.a_howtos_pb;
            ProgressBar aHowtosPb = ViewBindings.findChildViewById(rootView, id);
            if (aHowtosPb == null) {
                break missingId;
            }

            id = R.id.a_howtos_wv;
            WebView aHowtosWv = ViewBindings.findChildViewById(rootView, id);
            if (aHowtosWv == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Wraps the included toolbar view in its own binding so its children are reached
            // through that binding.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ActivityHowtosBinding((ConstraintLayout) rootView, aHowtosPb, aHowtosWv,
                    binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
