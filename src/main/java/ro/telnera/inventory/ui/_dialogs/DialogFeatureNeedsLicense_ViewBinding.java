/*
 * Binds DialogFeatureNeedsLicense's fields to views found in the inflated layout and routes clicks
 * on five views to its onClick, each through a DebouncingOnClickListener. The constructor needs
 * the inflated view hierarchy as source. unbind clears every field and listener the constructor
 * set, then calls the base binding's unbind.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogFeatureNeedsLicense_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogFeatureNeedsLicense target;

  /**
   * Each of the five View fields holds one click target, so unbind can remove its listener even
   * for the two views that are not fields on the dialog.
   */
  private View view7f0a01fa;

  private View view7f0a01ff;

  private View view7f0a01fd;

  private View view7f0a01f3;

  private View view7f0a01f8;

  public DialogFeatureNeedsLicense_ViewBinding(final DialogFeatureNeedsLicense target,
      View source) {
    super(target, source);

    this.target = target;

    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.d_confirm_premium_description, "field 'descriptionTv'", TextView.class);
    target.premiumTrialFl = Utils.findRequiredView(source, R.id.d_confirm_premium_premium_trial_fl, "field 'premiumTrialFl'");
    View view;
    // This view is both a field and a click target, so one lookup serves both. The description
    // names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.d_confirm_premium_premium_trial_btn, "field 'premiumTrialBtn' and method 'onClick'");
    target.premiumTrialBtn = view;
    view7f0a01fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_confirm_promo_code_trial_btn, "field 'promoCodeTrialBtn' and method 'onClick'");
    target.promoCodeTrialBtn = view;
    view7f0a01ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.firstOrTv = Utils.findRequiredView(source, R.id.d_confirm_premium_first_or_tv, "field 'firstOrTv'");
    target.premiumTrialCl = Utils.findRequiredView(source, R.id.d_confirm_premium_premium_trial_cl, "field 'premiumTrialCl'");
    target.premiumTrialEmailMet = Utils.findRequiredViewAsType(source, R.id.d_confirm_premium_email_met, "field 'premiumTrialEmailMet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.d_confirm_premium_premium_trial_ok_btn, "field 'premiumTrialOkBtn' and method 'onClick'");
    // castView checks that the found view is a Button before assigning the field; the listener is
    // set on the same view.
    target.premiumTrialOkBtn = Utils.castView(view, R.id.d_confirm_premium_premium_trial_ok_btn, "field 'premiumTrialOkBtn'", Button.class);
    view7f0a01fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.premiumTrialNewsletterChb = Utils.findRequiredViewAsType(source, R.id.d_confirm_premium_newsletter_chb, "field 'premiumTrialNewsletterChb'", CheckBox.class);
    target.loadingPromoPb = Utils.findRequiredView(source, R.id.loadingPromoPb, "field 'loadingPromoPb'");
    // The close icon and the store button are click targets only, so the dialog has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.d_confirm_premium_close_premium_trial_iv, "method 'onClick'");
    view7f0a01f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_confirm_premium_goto_store_btn, "method 'onClick'");
    view7f0a01f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFeatureNeedsLicense target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTv = null;
    target.premiumTrialFl = null;
    target.premiumTrialBtn = null;
    target.promoCodeTrialBtn = null;
    target.firstOrTv = null;
    target.premiumTrialCl = null;
    target.premiumTrialEmailMet = null;
    target.premiumTrialOkBtn = null;
    target.premiumTrialNewsletterChb = null;
    target.loadingPromoPb = null;

    // Removing the listeners drops the anonymous listeners, which capture the dialog.
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
    view7f0a01ff.setOnClickListener(null);
    view7f0a01ff = null;
    view7f0a01fd.setOnClickListener(null);
    view7f0a01fd = null;
    view7f0a01f3.setOnClickListener(null);
    view7f0a01f3 = null;
    view7f0a01f8.setOnClickListener(null);
    view7f0a01f8 = null;

    super.unbind();
  }
}
