/*
 * Holds typed references to the views of the activity_buy_license layout, including a nested
 * binding for its toolbar. Callers get an instance from one of the two inflate methods, which
 * inflate the layout and pass its top view to bind, or they call bind directly on a view they
 * already inflated. bind looks up each required id under that view in a fixed order. It then
 * either builds the instance through the private constructor or throws an exception naming the
 * first id it could not find. The toolbar is exposed as its own ToolbarBinding rather than a bare
 * view, so its inner views are reached through that object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class ActivityBuyLicenseBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts the view it is given to ConstraintLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aBuyLicenseMainLl;

  @NonNull
  public final ProgressBar aBuyLicensePb;

  @NonNull
  public final LinearLayout aBuyLicensePlayLl;

  @NonNull
  public final TextView aLicenceManageSubscription;

  @NonNull
  public final MaterialButton aLicencePremiumTrialBtn;

  @NonNull
  public final FrameLayout aLicencePremiumTrialFl;

  @NonNull
  public final TextView ctaTv;

  @NonNull
  public final TextView currencyLabelTv;

  @NonNull
  public final ImageView dConfirmPremiumClosePremiumTrialIv;

  @NonNull
  public final TextInputEditText dConfirmPremiumEmailMet;

  @NonNull
  public final TextInputLayout dConfirmPremiumEmailTil;

  @NonNull
  public final CheckBox dConfirmPremiumNewsletterChb;

  @NonNull
  public final ConstraintLayout dConfirmPremiumPremiumTrialCl;

  @NonNull
  public final MaterialButton dConfirmPremiumPremiumTrialOkBtn;

  @NonNull
  public final TextView dPremiumActivePlanTv;

  @NonNull
  public final LinearLayout footerLl;

  @NonNull
  public final TextView forCompaniesBtn;

  @NonNull
  public final TextView forIndividualsBtn;

  @NonNull
  public final ProgressBar loadingPromoPb;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final LinearLayout tabsLl;

  /**
   * Binding of the included toolbar layout, built by ToolbarBinding.bind from the view with id
   * toolbar, so the toolbar's own child views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private so that bind is the only way to build an instance. bind calls it only after every
   * lookup has returned a view, which is why each field can be marked non-null.
   */
  private ActivityBuyLicenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aBuyLicenseMainLl, @NonNull ProgressBar aBuyLicensePb,
      @NonNull LinearLayout aBuyLicensePlayLl, @NonNull TextView aLicenceManageSubscription,
      @NonNull MaterialButton aLicencePremiumTrialBtn, @NonNull FrameLayout aLicencePremiumTrialFl,
      @NonNull TextView ctaTv, @NonNull TextView currencyLabelTv,
      @NonNull ImageView dConfirmPremiumClosePremiumTrialIv,
      @NonNull TextInputEditText dConfirmPremiumEmailMet,
      @NonNull TextInputLayout dConfirmPremiumEmailTil,
      @NonNull CheckBox dConfirmPremiumNewsletterChb,
      @NonNull ConstraintLayout dConfirmPremiumPremiumTrialCl,
      @NonNull MaterialButton dConfirmPremiumPremiumTrialOkBtn,
      @NonNull TextView dPremiumActivePlanTv, @NonNull LinearLayout footerLl,
      @NonNull TextView forCompaniesBtn, @NonNull TextView forIndividualsBtn,
      @NonNull ProgressBar loadingPromoPb, @NonNull ScrollView sv, @NonNull LinearLayout tabsLl,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aBuyLicenseMainLl = aBuyLicenseMainLl;
    this.aBuyLicensePb = aBuyLicensePb;
    this.aBuyLicensePlayLl = aBuyLicensePlayLl;
    this.aLicenceManageSubscription = aLicenceManageSubscription;
    this.aLicencePremiumTrialBtn = aLicencePremiumTrialBtn;
    this.aLicencePremiumTrialFl = aLicencePremiumTrialFl;
    this.ctaTv = ctaTv;
    this.currencyLabelTv = currencyLabelTv;
    this.dConfirmPremiumClosePremiumTrialIv = dConfirmPremiumClosePremiumTrialIv;
    this.dConfirmPremiumEmailMet = dConfirmPremiumEmailMet;
    this.dConfirmPremiumEmailTil = dConfirmPremiumEmailTil;
    this.dConfirmPremiumNewsletterChb = dConfirmPremiumNewsletterChb;
    this.dConfirmPremiumPremiumTrialCl = dConfirmPremiumPremiumTrialCl;
    this.dConfirmPremiumPremiumTrialOkBtn = dConfirmPremiumPremiumTrialOkBtn;
    this.dPremiumActivePlanTv = dPremiumActivePlanTv;
    this.footerLl = footerLl;
    this.forCompaniesBtn = forCompaniesBtn;
    this.forIndividualsBtn = forIndividualsBtn;
    this.loadingPromoPb = loadingPromoPb;
    this.sv = sv;
    this.tabsLl = tabsLl;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view that was passed to bind; this is the view to place on screen, and all
   * the fields above are its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityBuyLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityBuyLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. Passing false for
    // attachToRoot makes the inflater return the layout's own root rather than parent, and that
    // root is the view bind must search.
    View root = inflater.inflate(R.layout.activity_buy_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is checked in the order below, and the first absent one ends the search, so when
   * several are missing only the earliest is reported. For example, if a_buy_license_pb and cta_tv
   * were both absent, id would still hold a_buy_license_pb when the break leaves the block. Each
   * result is assigned to a declared type, so a view of another class under one of these ids fails
   * with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityBuyLicenseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.a_buy_license_main_ll;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, so an id placed on the root view would not be found here.
      LinearLayout aBuyLicenseMainLl = ViewBindings.findChildViewById(rootView, id);
      if (aBuyLicenseMainLl == null) {
        break missingId;
      }

      id = R.id.a_buy_license_pb;
      ProgressBar aBuyLicensePb = ViewBindings.findChildViewById(rootView, id);
      if (aBuyLicensePb == null) {
        break missingId;
      }

      id = R.id.a_buy_license_play_ll;
      LinearLayout aBuyLicensePlayLl = ViewBindings.findChildViewById(rootView, id);
      if (aBuyLicensePlayLl == null) {
        break missingId;
      }

      id = R.id.a_licence_manage_subscription;
      TextView aLicenceManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (aLicenceManageSubscription == null) {
        break missingId;
      }

      id = R.id.a_licence_premium_trial_btn;
      MaterialButton aLicencePremiumTrialBtn = ViewBindings.findChildViewById(rootView, id);
      if (aLicencePremiumTrialBtn == null) {
        break missingId;
      }

      id = R.id.a_licence_premium_trial_fl;
      FrameLayout aLicencePremiumTrialFl = ViewBindings.findChildViewById(rootView, id);
      if (aLicencePremiumTrialFl == null) {
        break missingId;
      }

      id = R.id.cta_tv;
      TextView ctaTv = ViewBindings.findChildViewById(rootView, id);
      if (ctaTv == null) {
        break missingId;
      }

      id = R.id.currencyLabelTv;
      TextView currencyLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabelTv == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_close_premium_trial_iv;
      ImageView dConfirmPremiumClosePremiumTrialIv = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumClosePremiumTrialIv == null) {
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

      id = R.id.d_confirm_premium_newsletter_chb;
      CheckBox dConfirmPremiumNewsletterChb = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumNewsletterChb == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_premium_trial_cl;
      ConstraintLayout dConfirmPremiumPremiumTrialCl = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumPremiumTrialCl == null) {
        break missingId;
      }

      id = R.id.d_confirm_premium_premium_trial_ok_btn;
      MaterialButton dConfirmPremiumPremiumTrialOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dConfirmPremiumPremiumTrialOkBtn == null) {
        break missingId;
      }

      id = R.id.d_premium_active_plan_tv;
      TextView dPremiumActivePlanTv = ViewBindings.findChildViewById(rootView, id);
      if (dPremiumActivePlanTv == null) {
        break missingId;
      }

      id = R.id.footerLl;
      LinearLayout footerLl = ViewBindings.findChildViewById(rootView, id);
      if (footerLl == null) {
        break missingId;
      }

      id = R.id.forCompaniesBtn;
      TextView forCompaniesBtn = ViewBindings.findChildViewById(rootView, id);
      if (forCompaniesBtn == null) {
        break missingId;
      }

      id = R.id.forIndividualsBtn;
      TextView forIndividualsBtn = ViewBindings.findChildViewById(rootView, id);
      if (forIndividualsBtn == null) {
        break missingId;
      }

      id = R.id.loadingPromoPb;
      ProgressBar loadingPromoPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPromoPb == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tabsLl;
      LinearLayout tabsLl = ViewBindings.findChildViewById(rootView, id);
      if (tabsLl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is wrapped by ToolbarBinding.bind next rather than
      // stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after every other id was found; anything it throws propagates to the caller of
      // bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other class throws
      // ClassCastException here.
      return new ActivityBuyLicenseBinding((ConstraintLayout) rootView, aBuyLicenseMainLl,
          aBuyLicensePb, aBuyLicensePlayLl, aLicenceManageSubscription, aLicencePremiumTrialBtn,
          aLicencePremiumTrialFl, ctaTv, currencyLabelTv, dConfirmPremiumClosePremiumTrialIv,
          dConfirmPremiumEmailMet, dConfirmPremiumEmailTil, dConfirmPremiumNewsletterChb,
          dConfirmPremiumPremiumTrialCl, dConfirmPremiumPremiumTrialOkBtn, dPremiumActivePlanTv,
          footerLl, forCompaniesBtn, forIndividualsBtn, loadingPromoPb, sv, tabsLl, binding_toolbar);
    }
    // Reached only through a break, with id holding the first missing id. getResourceName turns it
    // into the readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that want to handle a layout
    // missing a view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
