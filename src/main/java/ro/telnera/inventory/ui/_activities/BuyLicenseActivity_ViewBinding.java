/*
 * Wires BuyLicenseActivity to its layout. Required views are looked up by id, type-checked where
 * the field needs a specific type, and stored on the activity. Every clickable view forwards taps
 * through a debouncing listener to the activity's single onClick handler, which tells them apart
 * by view id. Views that hold listeners are also kept here so unbind can detach them, while the
 * other fields are only assigned. Construction needs the license layout already in place, and
 * unbind clears everything once and throws if called again.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class BuyLicenseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private BuyLicenseActivity target;

  /**
   * Seven clickable views are remembered. Two of them, the call-to-action and the close-trial
   * icon, have no field on the activity.
   */
  private View premiumTrialBtnView;
  private View premiumTrialOkBtnView;
  private View manageSubscriptionView;
  private View forIndividualsView;
  private View forCompaniesView;
  private View ctaView;
  private View closePremiumTrialView;

  public BuyLicenseActivity_ViewBinding(BuyLicenseActivity target) {
    // Uses the decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BuyLicenseActivity_ViewBinding(final BuyLicenseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.a_licence_premium_trial_btn, "field 'premiumTrialBtn' and method 'onClick'");
    // The trial button is stored as the found View without castView, so no type check is made for
    // this field.
    target.premiumTrialBtn = view;
    premiumTrialBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The trial panel is also stored as the plain View that was found, again without a type check.
    target.premiumTrialCl = Utils.findRequiredView(source, R.id.d_confirm_premium_premium_trial_cl, "field 'premiumTrialCl'");
    // findRequiredViewAsType combines the lookup and the cast, and throws when the id is missing
    // or the view has another type.
    target.premiumTrialEmailMet = Utils.findRequiredViewAsType(source, R.id.d_confirm_premium_email_met, "field 'premiumTrialEmailMet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.d_confirm_premium_premium_trial_ok_btn, "field 'premiumTrialOkBtn' and method 'onClick'");
    target.premiumTrialOkBtn = Utils.castView(view, R.id.d_confirm_premium_premium_trial_ok_btn, "field 'premiumTrialOkBtn'", Button.class);
    premiumTrialOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.premiumTrialNewsletterChb = Utils.findRequiredViewAsType(source, R.id.d_confirm_premium_newsletter_chb, "field 'premiumTrialNewsletterChb'", CheckBox.class);
    target.activePlanTv = Utils.findRequiredViewAsType(source, R.id.d_premium_active_plan_tv, "field 'activePlanTv'", TextView.class);
    // The manage-subscription text view is clickable and shares the buttons' onClick handler, so
    // that handler must switch on the view id.
    view = Utils.findRequiredView(source, R.id.a_licence_manage_subscription, "field 'manageSubscriptionTv' and method 'onClick'");
    target.manageSubscriptionTv = Utils.castView(view, R.id.a_licence_manage_subscription, "field 'manageSubscriptionTv'", TextView.class);
    manageSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The play-licenses container and the progress bar are only assigned to fields, and no
    // listener is set on them.
    target.licensesFromPlayLl = Utils.findRequiredViewAsType(source, R.id.a_buy_license_play_ll, "field 'licensesFromPlayLl'", LinearLayout.class);
    target.buyLicensePb = Utils.findRequiredViewAsType(source, R.id.a_buy_license_pb, "field 'buyLicensePb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.forIndividualsBtn, "field 'forIndividualsBtn' and method 'onClick'");
    target.forIndividualsBtn = Utils.castView(view, R.id.forIndividualsBtn, "field 'forIndividualsBtn'", TextView.class);
    forIndividualsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forCompaniesBtn, "field 'forCompaniesBtn' and method 'onClick'");
    target.forCompaniesBtn = Utils.castView(view, R.id.forCompaniesBtn, "field 'forCompaniesBtn'", TextView.class);
    forCompaniesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currencyLabelTv = Utils.findRequiredViewAsType(source, R.id.currencyLabelTv, "field 'currencyLabelTv'", TextView.class);
    // loadingPromoPb and tabsLl are fetched with findRequiredView only, so neither is
    // type-checked.
    target.loadingPromoPb = Utils.findRequiredView(source, R.id.loadingPromoPb, "field 'loadingPromoPb'");
    target.tabsLl = Utils.findRequiredView(source, R.id.tabsLl, "field 'tabsLl'");
    // The call-to-action view is bound for clicks only, so no field is set and its reference lives
    // only here.
    view = Utils.findRequiredView(source, R.id.cta_tv, "method 'onClick'");
    ctaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close icon of the trial panel is likewise bound for clicks only, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.d_confirm_premium_close_premium_trial_iv, "method 'onClick'");
    closePremiumTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyLicenseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields are cleared, including those without listeners, so the activity holds no
    // view references after unbind.
    target.premiumTrialBtn = null;
    target.premiumTrialCl = null;
    target.premiumTrialEmailMet = null;
    target.premiumTrialOkBtn = null;
    target.premiumTrialNewsletterChb = null;
    target.activePlanTv = null;
    target.manageSubscriptionTv = null;
    target.licensesFromPlayLl = null;
    target.buyLicensePb = null;
    target.forIndividualsBtn = null;
    target.forCompaniesBtn = null;
    target.currencyLabelTv = null;
    target.loadingPromoPb = null;
    target.tabsLl = null;

    // Each listener is detached before its reference is dropped, so a later tap on a view that is
    // still alive cannot reach the unbound activity.
    premiumTrialBtnView.setOnClickListener(null);
    premiumTrialBtnView = null;
    premiumTrialOkBtnView.setOnClickListener(null);
    premiumTrialOkBtnView = null;
    manageSubscriptionView.setOnClickListener(null);
    manageSubscriptionView = null;
    forIndividualsView.setOnClickListener(null);
    forIndividualsView = null;
    forCompaniesView.setOnClickListener(null);
    forCompaniesView = null;
    ctaView.setOnClickListener(null);
    ctaView = null;
    closePremiumTrialView.setOnClickListener(null);
    closePremiumTrialView = null;
  }
}
