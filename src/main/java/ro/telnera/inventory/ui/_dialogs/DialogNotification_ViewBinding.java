/*
 * Connects DialogNotification's view fields to views in its inflated layout. It routes clicks on
 * the positive, negative and neutral buttons and the call-to-action text to the dialog's onClick.
 * The constructor binds the base class views first, then each field. unbind reverses this,
 * clearing fields, removing listeners and finally unbinding the base class, and it may run only
 * once.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogNotification_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Held so unbind can clear fields; null means the bindings were already cleared.
   */
  private DialogNotification target;

  /**
   * Clickable views are kept separately because unbind removes their listeners after the target's
   * fields are already nulled.
   */
  private View ctaView;

  private View negativeBtnView;

  private View neutralBtnView;

  private View positiveBtnView;

  public DialogNotification_ViewBinding(final DialogNotification target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or has another type; the quoted
    // description names the field in that error.
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.d_notif_description, "field 'descriptionTv'", TextView.class);
    target.description2Tv = Utils.findRequiredViewAsType(source, R.id.d_notif_description2, "field 'description2Tv'", TextView.class);
    target.image1Iv = Utils.findRequiredViewAsType(source, R.id.d_notif_image1, "field 'image1Iv'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.d_notif_cta, "field 'moreDetailsTv' and method 'onClick'");
    target.moreDetailsTv = Utils.castView(view, R.id.d_notif_cta, "field 'moreDetailsTv'", TextView.class);
    ctaView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run an action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_notif_negative_btn, "field 'negativeBtn' and method 'onClick'");
    target.negativeBtn = Utils.castView(view, R.id.d_notif_negative_btn, "field 'negativeBtn'", Button.class);
    negativeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_notif_neutral_btn, "field 'neutralBtn' and method 'onClick'");
    target.neutralBtn = Utils.castView(view, R.id.d_notif_neutral_btn, "field 'neutralBtn'", Button.class);
    neutralBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_notif_positive_btn, "field 'positiveBtn' and method 'onClick'");
    target.positiveBtn = Utils.castView(view, R.id.d_notif_positive_btn, "field 'positiveBtn'", Button.class);
    positiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogNotification target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTv = null;
    target.description2Tv = null;
    target.image1Iv = null;
    target.moreDetailsTv = null;
    target.negativeBtn = null;
    target.neutralBtn = null;
    target.positiveBtn = null;

    ctaView.setOnClickListener(null);
    ctaView = null;
    negativeBtnView.setOnClickListener(null);
    negativeBtnView = null;
    neutralBtnView.setOnClickListener(null);
    neutralBtnView = null;
    positiveBtnView.setOnClickListener(null);
    positiveBtnView = null;

    // Base bindings are released last, mirroring the constructor order.
    super.unbind();
  }
}
