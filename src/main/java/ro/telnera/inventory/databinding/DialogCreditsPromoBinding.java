/*
 * Gives typed access to the views of the dialog_credits_promo layout. inflate builds the layout
 * from resources, optionally adds it to a parent, and passes its root to bind; bind can also be
 * called on a view inflated elsewhere. bind looks up each required child by id, wraps the nested
 * title area in LayoutBaseDialogTitleBinding, and only then calls the private constructor, so an
 * instance exists only when every lookup succeeded.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class DialogCreditsPromoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton dPromoSendBtn;

    @NonNull
    public final TextView dialogCreditsCodeToSendTv;

    @NonNull
    public final TextInputEditText dialogCreditsVerificationMet;

    @NonNull
    public final TextInputLayout dialogCreditsVerificationTil;

    @NonNull
    public final ScrollView dialogMainSv;

    /**
     * Stores the result of LayoutBaseDialogTitleBinding.bind on the view found under title_layout,
     * not that view itself.
     */
    @NonNull
    public final LayoutBaseDialogTitleBinding titleLayout;

    /**
     * Only bind calls this, after each lookup has returned a view, so the fields are set once and
     * never change.
     */
    private DialogCreditsPromoBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton dPromoSendBtn, @NonNull TextView dialogCreditsCodeToSendTv,
            @NonNull TextInputEditText dialogCreditsVerificationMet,
            @NonNull TextInputLayout dialogCreditsVerificationTil, @NonNull ScrollView dialogMainSv,
            @NonNull LayoutBaseDialogTitleBinding titleLayout) {
        this.rootView = rootView;
        this.dPromoSendBtn = dPromoSendBtn;
        this.dialogCreditsCodeToSendTv = dialogCreditsCodeToSendTv;
        this.dialogCreditsVerificationMet = dialogCreditsVerificationMet;
        this.dialogCreditsVerificationTil = dialogCreditsVerificationTil;
        this.dialogMainSv = dialogMainSv;
        this.titleLayout = titleLayout;
    }

    /**
     * Returns the same view that was passed to bind; after inflate with attachToParent set, this
     * is the new child, not the parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater builds no layout parameters for the root from its layout_
     * attributes, and nothing is attached.
     */
    @NonNull
    public static DialogCreditsPromoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCreditsPromoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the layout's own root
        // rather than parent, which is the view bind needs; parent still shapes the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.dialog_credits_promo, parent, false);
        if (attachToParent) {
            // Passing true needs a non-null parent, because addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCreditsPromoBinding bind(@NonNull View rootView) {
        // Breaks out at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.d_promo_send_btn;
            // findChildViewById is generic, so the declared type here acts as the cast; a view of
            // another class under this id fails with ClassCastException rather than taking the
            // null branch.
            MaterialButton dPromoSendBtn = ViewBindings.findChildViewById(rootView, id);
            if (dPromoSendBtn == null) {
                break missingId;
            }

            id = R.id.dialog_credits_code_to_send_tv;
            TextView dialogCreditsCodeToSendTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogCreditsCodeToSendTv == null) {
                break missingId;
            }

            id = R.id.dialog_credits_verification_met;
            TextInputEditText dialogCreditsVerificationMet = ViewBindings.findChildViewById(rootView, id);
            if (dialogCreditsVerificationMet == null) {
                break missingId;
            }

            id = R.id.dialog_credits_verification_til;
            TextInputLayout dialogCreditsVerificationTil = ViewBindings.findChildViewById(rootView, id);
            if (dialogCreditsVerificationTil == null) {
                break missingId;
            }

            id = R.id.dialog_main_sv;
            ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
            if (dialogMainSv == null) {
                break missingId;
            }

            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Any failure inside this call comes from LayoutBaseDialogTitleBinding, not from this
            // method's missing-id path.
            LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

            // The cast runs after all lookups, so a root that is not a ConstraintLayout surfaces
            // as ClassCastException only when no child is missing.
            return new DialogCreditsPromoBinding((ConstraintLayout) rootView, dPromoSendBtn,
                    dialogCreditsCodeToSendTv, dialogCreditsVerificationMet,
                    dialogCreditsVerificationTil, dialogMainSv, binding_titleLayout);
        }
        // getResourceName turns the numeric id into its full name in the form package:id/entry, so
        // the message points at the exact layout id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
