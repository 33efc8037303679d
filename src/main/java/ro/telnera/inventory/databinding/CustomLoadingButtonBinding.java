/*
 * Inflates or binds the custom_loading_button layout and gives typed access to its FrameLayout
 * root, a MaterialButton and a ProgressBar. The inflate overloads build the view tree and pass it
 * to bind. bind looks up both children by id and throws a NullPointerException naming the first
 * one missing, so a returned binding always has both fields set.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class CustomLoadingButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton okBtn;

    @NonNull
    public final ProgressBar progressBar;

    private CustomLoadingButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton okBtn,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.okBtn = okBtn;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent layout params and stays detached until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomLoadingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_loading_button, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomLoadingButtonBinding bind(@NonNull View rootView) {
        // Holds the id being searched. If okBtn is missing, the message names okBtn even when
        // progressBar is also missing, because okBtn is looked up first.
        int id;
        missingId: {
            id = R.id.okBtn;
            MaterialButton okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new CustomLoadingButtonBinding((FrameLayout) rootView, okBtn, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
