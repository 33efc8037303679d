/*
 * Wraps the dialog_feature_needs_license_sync layout with the same fifteen view fields as the
 * premium dialog binding above, plus its root ConstraintLayout. Only the layout resource differs,
 * so both layouts must declare every one of these ids. Inflation always ends in bind, which
 * resolves the ids in order and builds an instance only when none are missing. A lookup that comes
 * back empty makes bind throw, so no partly filled binding is ever returned.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class DialogFeatureNeedsLicenseSyncBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot. It is the same object that was passed to bind,
   * after the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dConfirmPremiumClosePremiumTrialIv;

  @NonNull
  public final TextView dConfirmPremiumDescription;

  /**
   * The text field and its wrapping TextInputLayout have separate ids, so each can be reached
   * directly.
   */
  @NonNull
  public final TextInputEditText dConfirmPremiumEmailMet;

  @NonNull
  public final TextInputLayout dConfirmPremiumEmailTil;

  @NonNull
  public final TextView dConfirmPremiumFirstOrTv;

  @NonNull
  public final MaterialButton dConfirmPremiumGotoStoreBtn;

  @NonNull
  public final CheckBox dConfirmPremiumNewsletterChb;

  @NonNull
  public final TextView dConfirmPremiumPremiumTrialBtn;

  @NonNull
  public final ConstraintLayout dConfirmPremiumPremiumTrialCl;

  @NonNull
  public final FrameLayout dConfirmPremiumPremiumTrialFl;

  @NonNull
  public final MaterialButton dConfirmPremiumPremiumTrialOkBtn;

  @NonNull
  public final TextView dConfirmPremiumTitle;

  @NonNull
  public final TextView dConfirmPromoCodeTrialBtn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final ProgressBar loadingPromoPb;

  /**
   * Reachable only from bind, after every argument has been checked against null.
   */
  private DialogFeatureNeedsLicenseSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dConfirmPremiumClosePremiumTrialIv,
      @NonNull TextView dConfirmPremiumDescription,
      @NonNull TextInputEditText dConfirmPremiumEmailMet,
      @NonNull TextInputLayout dConfirmPremiumEmailTil,
      @NonNull TextView dConfirmPremiumFirstOrTv,
      @NonNull MaterialButton dConfirmPremiumGotoStoreBtn,
      @NonNull CheckBox dConfirmPremiumNewsletterChb,
      @NonNull TextView dConfirmPremiumPremiumTrialBtn,
      @NonNull ConstraintLayout dConfirmPremiumPremiumTrialCl,
      @NonNull FrameLayout dConfirmPremiumPremiumTrialFl,
      @NonNull MaterialButton dConfirmPremiumPremiumTrialOkBtn,
      @NonNull TextView dConfirmPremiumTitle, @NonNull TextView dConfirmPromoCodeTrialBtn,
      @NonNull ScrollView dialogMainSv, @NonNull ProgressBar loadingPromoPb) {
    this.rootView = rootView;
    this.dConfirmPremiumClosePremiumTrialIv = dConfirmPremiumClosePremiumTrialIv;
    this.dConfirmPremiumDescription = dConfirmPremiumDescription;
    this.dConfirmPremiumEmailMet = dConfirmPremiumEmailMet;
    this.dConfirmPremiumEmailTil = dConfirmPremiumEmailTil;
    this.dConfirmPremiumFirstOrTv = dConfirmPremiumFirstOrTv;
    this.dConfirmPremiumGotoStoreBtn = dConfirmPremiumGotoStoreBtn;
    this.dConfirmPremiumNewsletterChb = dConfirmPremiumNewsletterChb;
    this.dConfirmPremiumPremiumTrialBtn = dConfirmPremiumPremiumTrialBtn;
    this.dConfirmPremiumPremiumTrialCl = dConfirmPremiumPremiumTrialCl;
    this.dConfirmPremiumPremiumTrialFl = dConfirmPremiumPremiumTrialFl;
    this.dConfirmPremiumPremiumTrialOkBtn = dConfirmPremiumPremiumTrialOkBtn;
    this.dConfirmPremiumTitle = dConfirmPremiumTitle;
    this.dConfirmPromoCodeTrialBtn = dConfirmPromoCodeTrialBtn;
    this.dialogMainSv = dialogMainSv;
    this.loadingPromoPb = loadingPromoPb;
  }

  /**
   * Returns ConstraintLayout instead of plain View, so dialog code can use the root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no container layout params and stays unattached.
   */
  @NonNull
  public static DialogFeatureNeedsLicenseSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeatureNeedsLicenseSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Asking LayoutInflater to attach would make it return the parent,
    // but bind must receive the layout's own top view. Passing parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.dialog_feature_needs_license_sync, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish in bind, so a missing id surfaces here in every case.
    return bind(root);
  }

  /**
   * Fails on the first id that is absent, in the order listed, and reports only that one. A root
   * of another type passes the lookups but fails at the ConstraintLayout cast.
   */
  @NonNull
  public static DialogFeatureNeedsLicenseSyncBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be reported by name.
    int id;
    // A break out of this block bypasses the return and reaches the throw, with id naming the view
    // that was not found.
    missingId: {
      id = R.id.d_confirm_premium_close_premium_trial_iv;
      ImageView dConfirmPremiumClosePremiumTrialIv = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumClosePremiumTrialIv == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_description;
      TextView dConfirmPremiumDescription = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumDescription == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_email_met;
      TextInputEditText dConfirmPremiumEmailMet = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumEmailMet == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_email_til;
      TextInputLayout dConfirmPremiumEmailTil = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumEmailTil == null) {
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

      id = R.id.d_confirm_premium_newsletter_chb;
      CheckBox dConfirmPremiumNewsletterChb = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumNewsletterChb == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_premium_trial_btn;
      TextView dConfirmPremiumPremiumTrialBtn = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumPremiumTrialBtn == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_premium_trial_cl;
      ConstraintLayout dConfirmPremiumPremiumTrialCl = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumPremiumTrialCl == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_premium_trial_fl;
      FrameLayout dConfirmPremiumPremiumTrialFl = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumPremiumTrialFl == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_premium_trial_ok_btn;
      MaterialButton dConfirmPremiumPremiumTrialOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumPremiumTrialOkBtn == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_title;
      TextView dConfirmPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumTitle == null) {
        break missingId;
      }

      id = R.id.d_confirm_promo_code_trial_btn;
      TextView dConfirmPromoCodeTrialBtn = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPromoCodeTrialBtn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      // This id keeps its camel-case spelling, unlike the snake-case ids above, and must be
      // referenced as R.id.loadingPromoPb.
      id = R.id.loadingPromoPb;
      ProgressBar loadingPromoPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPromoPb == null) {
        break missingId;
      }

      // Only reached after all fifteen views were found. The cast assumes the layout's top element
      // is a ConstraintLayout.
      return new DialogFeatureNeedsLicenseSyncBinding((ConstraintLayout) rootView,
          dConfirmPremiumClosePremiumTrialIv, dConfirmPremiumDescription,
          dConfirmPremiumEmailMet, dConfirmPremiumEmailTil, dConfirmPremiumFirstOrTv,
          dConfirmPremiumGotoStoreBtn, dConfirmPremiumNewsletterChb, dConfirmPremiumPremiumTrialBtn,
          dConfirmPremiumPremiumTrialCl, dConfirmPremiumPremiumTrialFl, dConfirmPremiumPremiumTrialOkBtn,
          dConfirmPremiumTitle, dConfirmPromoCodeTrialBtn, dialogMainSv, loadingPromoPb);
    }
    // Converts the integer id into its full resource name. A missing progress bar, for instance,
    // is reported with a name ending in id/loadingPromoPb.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull contract, so callers never receive
    // a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
