/*
 * Inflates or binds the custom_superact layout and exposes its ConstraintLayout root plus nine
 * typed views, one of them a VibrateImageView from ro.telnera.inventory.ui.custom_views. Both
 * inflate overloads hand the inflated root to bind. bind finds eight children by id, reuses the
 * root itself as cAddlocationMainCl, and throws a NullPointerException naming the first missing
 * id. As a result, cAddlocationMainCl and getRoot() refer to the same object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.VibrateImageView;

public final class CustomSuperactBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actLl;

    @NonNull
    public final ProgressBar addNewPb;

    /**
     * Always the same ConstraintLayout as rootView, so changes made through either reference
     * affect one view.
     */
    @NonNull
    public final ConstraintLayout cAddlocationMainCl;

    @NonNull
    public final ImageView itemIv;

    @NonNull
    public final TextView itemTv;

    @NonNull
    public final MaterialAutoCompleteTextView itemsAct;

    @NonNull
    public final TextInputLayout itemsTil;

    @NonNull
    public final VibrateImageView scanIv;

    @NonNull
    public final ConstraintLayout textCl;

    private CustomSuperactBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actLl,
            @NonNull ProgressBar addNewPb, @NonNull ConstraintLayout cAddlocationMainCl, @NonNull ImageView itemIv,
            @NonNull TextView itemTv, @NonNull MaterialAutoCompleteTextView itemsAct,
            @NonNull TextInputLayout itemsTil, @NonNull VibrateImageView scanIv, @NonNull ConstraintLayout textCl) {
        this.rootView = rootView;
        this.actLl = actLl;
        this.addNewPb = addNewPb;
        this.cAddlocationMainCl = cAddlocationMainCl;
        this.itemIv = itemIv;
        this.itemTv = itemTv;
        this.itemsAct = itemsAct;
        this.itemsTil = itemsTil;
        this.scanIv = scanIv;
        this.textCl = textCl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSuperactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSuperactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only provides layout params here; attaching is done below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_superact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSuperactBinding bind(@NonNull View rootView) {
        // Only the eight looked-up views set this; the root assignment leaves it unchanged, which
        // does no harm because that step has no missing-view case.
        int id;
        missingId: {
            id = R.id.actLl;
            LinearLayout actLl = ViewBindings.findChildViewById(rootView, id);
            if (actLl == null) {
                break missingId;
            }

            id = R.id.addNewPb;
            ProgressBar addNewPb = ViewBindings.findChildViewById(rootView, id);
            if (addNewPb == null) {
                break missingId;
            }

            // The root layout itself is the cAddlocationMainCl view
            ConstraintLayout cAddlocationMainCl = (ConstraintLayout) rootView;

            // By this point the root has already been cast to ConstraintLayout, so a root of
            // another type throws ClassCastException before itemIv and the later views are
            // searched.
            id = R.id.itemIv;
            ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
            if (itemIv == null) {
                break missingId;
            }

            id = R.id.itemTv;
            TextView itemTv = ViewBindings.findChildViewById(rootView, id);
            if (itemTv == null) {
                break missingId;
            }

            id = R.id.itemsAct;
            MaterialAutoCompleteTextView itemsAct = ViewBindings.findChildViewById(rootView, id);
            if (itemsAct == null) {
                break missingId;
            }

            id = R.id.itemsTil;
            TextInputLayout itemsTil = ViewBindings.findChildViewById(rootView, id);
            if (itemsTil == null) {
                break missingId;
            }

            id = R.id.scanIv;
            // The result is assigned to a VibrateImageView, so the view with id scanIv must be
            // that class or a subclass; otherwise the assignment throws ClassCastException.
            VibrateImageView scanIv = ViewBindings.findChildViewById(rootView, id);
            if (scanIv == null) {
                break missingId;
            }

            id = R.id.textCl;
            ConstraintLayout textCl = ViewBindings.findChildViewById(rootView, id);
            if (textCl == null) {
                break missingId;
            }

            // The cast root is passed twice, once as rootView and once as cAddlocationMainCl.
            return new CustomSuperactBinding((ConstraintLayout) rootView, actLl, addNewPb, cAddlocationMainCl, itemIv,
                    itemTv, itemsAct, itemsTil, scanIv, textCl);
        }
        // Example: if itemsAct is missing, id equals R.id.itemsAct at the break, so the message
        // names itemsAct even when itemsTil, scanIv or textCl are also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
