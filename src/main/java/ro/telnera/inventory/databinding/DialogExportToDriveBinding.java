/*
 * Gives typed access to the views of the dialog_export_to_drive layout: buttons, text views, two
 * LinearLayouts, a progress bar, a scroll view and a nested title area. inflate builds the layout,
 * optionally adds it to a parent, and passes the root to bind, which can also be called on an
 * already inflated view. bind checks each id in turn and throws on the first absent one; otherwise
 * it casts the root and hands every found view to the private constructor, so the public final
 * fields hold only views that were found.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class DialogExportToDriveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton authenticateBtn;

    @NonNull
    public final LinearLayout authenticatedLL;

    @NonNull
    public final TextView authenticatedTv;

    @NonNull
    public final TextView dSeeMoreDetailsTv;

    @NonNull
    public final ScrollView dialogMainSv;

    @NonNull
    public final TextView lastUploadTv;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final MaterialButton logoutBtn;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView3;

    /**
     * A LayoutBaseDialogTitleBinding made from the view under title_layout; the title view itself
     * is not kept as a field.
     */
    @NonNull
    public final LayoutBaseDialogTitleBinding titleLayout;

    @NonNull
    public final MaterialButton uploadToDriveBtn;

    /**
     * Only bind calls this, with arguments in the same order as the parameters; several neighbours
     * share a type, so a swapped pair would compile.
     */
    private DialogExportToDriveBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton authenticateBtn, @NonNull LinearLayout authenticatedLL,
            @NonNull TextView authenticatedTv, @NonNull TextView dSeeMoreDetailsTv,
            @NonNull ScrollView dialogMainSv, @NonNull TextView lastUploadTv,
            @NonNull LinearLayout linearLayout2, @NonNull MaterialButton logoutBtn,
            @NonNull ProgressBar progressBar, @NonNull TextView textView3,
            @NonNull LayoutBaseDialogTitleBinding titleLayout,
            @NonNull MaterialButton uploadToDriveBtn) {
        this.rootView = rootView;
        this.authenticateBtn = authenticateBtn;
        this.authenticatedLL = authenticatedLL;
        this.authenticatedTv = authenticatedTv;
        this.dSeeMoreDetailsTv = dSeeMoreDetailsTv;
        this.dialogMainSv = dialogMainSv;
        this.lastUploadTv = lastUploadTv;
        this.linearLayout2 = linearLayout2;
        this.logoutBtn = logoutBtn;
        this.progressBar = progressBar;
        this.textView3 = textView3;
        this.titleLayout = titleLayout;
        this.uploadToDriveBtn = uploadToDriveBtn;
    }

    /**
     * Gives back the exact view bind received; with attachToParent true it is the new child inside
     * parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the returned root is detached and has no
     * layout parameters from a container.
     */
    @NonNull
    public static DialogExportToDriveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExportToDriveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs; with
        // true, LayoutInflater would return parent instead.
        View root = inflater.inflate(R.layout.dialog_export_to_drive, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExportToDriveBinding bind(@NonNull View rootView) {
        // Breaks out at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.authenticateBtn;
            // The declared type acts as the cast for the generic lookup; a view of another class
            // under this id throws ClassCastException here.
            MaterialButton authenticateBtn = ViewBindings.findChildViewById(rootView, id);
            if (authenticateBtn == null) {
                break missingId;
            }

            id = R.id.authenticatedLL;
            LinearLayout authenticatedLL = ViewBindings.findChildViewById(rootView, id);
            if (authenticatedLL == null) {
                break missingId;
            }

            id = R.id.authenticatedTv;
            TextView authenticatedTv = ViewBindings.findChildViewById(rootView, id);
            if (authenticatedTv == null) {
                break missingId;
            }

            id = R.id.d_see_more_details_tv;
            TextView dSeeMoreDetailsTv = ViewBindings.findChildViewById(rootView, id);
            if (dSeeMoreDetailsTv == null) {
                break missingId;
            }

            id = R.id.dialog_main_sv;
            ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
            if (dialogMainSv == null) {
                break missingId;
            }

            id = R.id.lastUploadTv;
            TextView lastUploadTv = ViewBindings.findChildViewById(rootView, id);
            if (lastUploadTv == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.logoutBtn;
            MaterialButton logoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (logoutBtn == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.title_layout;
            // If title_layout is absent, the block is left here and uploadToDriveBtn is never
            // looked up, so the exception names title_layout even when both are missing.
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // The nested binding is built before uploadToDriveBtn is checked; if that button is
            // then missing, this binding is dropped and the missing-id exception is thrown.
            LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

            // Checked after the title area, matching the order of the fields by name.
            id = R.id.uploadToDriveBtn;
            MaterialButton uploadToDriveBtn = ViewBindings.findChildViewById(rootView, id);
            if (uploadToDriveBtn == null) {
                break missingId;
            }

            // The root is cast only here, after every child was found, so a root that is not a
            // ConstraintLayout fails with ClassCastException only when nothing is missing.
            return new DialogExportToDriveBinding((ConstraintLayout) rootView, authenticateBtn,
                    authenticatedLL, authenticatedTv, dSeeMoreDetailsTv, dialogMainSv, lastUploadTv,
                    linearLayout2, logoutBtn, progressBar, textView3, binding_titleLayout,
                    uploadToDriveBtn);
        }
        // id holds the first absent id when the block is left by break; getResourceName gives its
        // full name in the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
