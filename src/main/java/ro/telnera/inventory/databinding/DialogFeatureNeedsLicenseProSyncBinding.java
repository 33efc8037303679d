/*
 * Binds eight views of the license-required dialog layout under a ConstraintLayout root: title and
 * description texts, a store button, a trial TextView beside a FrameLayout, another text, a
 * ScrollView and a ProgressBar. inflate creates the layout and passes its root to bind. bind finds
 * all eight views by ID before building the instance and otherwise throws NullPointerException
 * naming the missing ID. Because the root field and getRoot() are typed as ConstraintLayout, bind
 * fails with ClassCastException if the layout's top element changes class.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Binding pentru dialog_feature_needs_license_pro_sync.xml.
 */
public final class DialogFeatureNeedsLicenseProSyncBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout. The cast at the end of bind must agree with the layout's top
     * element.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dConfirmPremiumDescription;
    @NonNull
    public final TextView dConfirmPremiumFirstOrTv;
    @NonNull
    public final MaterialButton dConfirmPremiumGotoStoreBtn;
    /**
     * Held as a TextView, so only TextView methods are available through this field.
     */
    @NonNull
    public final TextView dConfirmPremiumPremiumTrialBtn;
    /**
     * A separate FrameLayout, looked up by its own ID independently of
     * dConfirmPremiumPremiumTrialBtn.
     */
    @NonNull
    public final FrameLayout dConfirmPremiumPremiumTrialFl;
    @NonNull
    public final TextView dConfirmPremiumTitle;
    /**
     * The ScrollView is bound like the other views, so its ID has to exist in the layout even
     * though it only wraps content.
     */
    @NonNull
    public final ScrollView dialogMainSv;
    @NonNull
    public final ProgressBar loadingPromoPb;

    private DialogFeatureNeedsLicenseProSyncBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dConfirmPremiumDescription,
            @NonNull TextView dConfirmPremiumFirstOrTv,
            @NonNull MaterialButton dConfirmPremiumGotoStoreBtn,
            @NonNull TextView dConfirmPremiumPremiumTrialBtn,
            @NonNull FrameLayout dConfirmPremiumPremiumTrialFl,
            @NonNull TextView dConfirmPremiumTitle,
            @NonNull ScrollView dialogMainSv,
            @NonNull ProgressBar loadingPromoPb) {
        this.rootView = rootView;
        this.dConfirmPremiumDescription = dConfirmPremiumDescription;
        this.dConfirmPremiumFirstOrTv = dConfirmPremiumFirstOrTv;
        this.dConfirmPremiumGotoStoreBtn = dConfirmPremiumGotoStoreBtn;
        this.dConfirmPremiumPremiumTrialBtn = dConfirmPremiumPremiumTrialBtn;
        this.dConfirmPremiumPremiumTrialFl = dConfirmPremiumPremiumTrialFl;
        this.dConfirmPremiumTitle = dConfirmPremiumTitle;
        this.dialogMainSv = dialogMainSv;
        this.loadingPromoPb = loadingPromoPb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFeatureNeedsLicenseProSyncBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFeatureNeedsLicenseProSyncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a non-null parent only provides layout params.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_feature_needs_license_pro_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeatureNeedsLicenseProSyncBinding bind(@NonNull View rootView) {
        int id;
        // The eight lookups run in the order written, and the first one that returns null breaks
        // out with id still set to its ID. For example, a layout that lacks dialog_main_sv but has
        // loadingPromoPb stops at the seventh lookup and reports dialog_main_sv.
        missingId:
        {
            id = R.id.d_confirm_premium_description;
            TextView dConfirmPremiumDescription = ViewBindings.findChildViewById(rootView, id);
            if (dConfirmPremiumDescription == null) {
                break missingId;
            }

            id = R.id.d_confirm_premium_first_or_tv;
            TextView dConfirmPremiumFirstOrTv = ViewBindings.findChildViewById(rootView, id);
            if (dConfirmPremiumFirstOrTv == null) {
                break missingId;
            }

            id = R.id.d_confirm_premium_goto_store_btn;
            MaterialButton dConfirmPremiumGotoStoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (dConfirmPremiumGotoStoreBtn == null) {
                break missingId;
            }

            id = R.id.d_confirm_premium_premium_trial_btn;
            TextView dConfirmPremiumPremiumTrialBtn = ViewBindings.findChildViewById(rootView, id);
            if (dConfirmPremiumPremiumTrialBtn == null) {
                break missingId;
            }

            id = R.id.d_confirm_premium_premium_trial_fl;
            FrameLayout dConfirmPremiumPremiumTrialFl = ViewBindings.findChildViewById(rootView, id);
            if (dConfirmPremiumPremiumTrialFl == null) {
                break missingId;
            }

            id = R.id.d_confirm_premium_title;
            TextView dConfirmPremiumTitle = ViewBindings.findChildViewById(rootView, id);
            if (dConfirmPremiumTitle == null) {
                break missingId;
            }

            id = R.id.dialog_main_sv;
            ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
            if (dialogMainSv == null) {
                break missingId;
            }

            id = R.id.loadingPromoPb;
            // The ProgressBar is required like every other view here, so removing it from the
            // layout makes bind throw.
            ProgressBar loadingPromoPb = ViewBindings.findChildViewById(rootView, id);
            if (loadingPromoPb == null) {
                break missingId;
            }

            // Reached only when all eight views were found; the root is cast to ConstraintLayout
            // here.
            return new DialogFeatureNeedsLicenseProSyncBinding((ConstraintLayout) rootView,
                    dConfirmPremiumDescription, dConfirmPremiumFirstOrTv,
                    dConfirmPremiumGotoStoreBtn, dConfirmPremiumPremiumTrialBtn,
                    dConfirmPremiumPremiumTrialFl, dConfirmPremiumTitle,
                    dialogMainSv, loadingPromoPb);
        }
        // The resource name of the missing ID goes into the message so the failing layout entry
        // can be identified.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
