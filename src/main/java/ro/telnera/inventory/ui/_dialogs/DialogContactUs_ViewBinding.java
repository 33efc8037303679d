/*
 * Connects a DialogContactUs to its inflated views. The constructor looks up the two text inputs
 * and wires the send button and the sendMailTv view to the dialog's single onClick. unbind undoes
 * all of it before handing off to the base binding, and it can succeed only once per instance.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;

public class DialogContactUs_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogContactUs target;

  /**
   * Kept so unbind can detach the send button's listener; the next field does the same for
   * sendMailTv.
   */
  private View view7f0a0204;

  private View view7f0a0544;

  public DialogContactUs_ViewBinding(final DialogContactUs target, View source) {
    super(target, source);

    this.target = target;

    target.emailMet = Utils.findRequiredViewAsType(source, R.id.d_contactus_email_met, "field 'emailMet'", TextInputEditText.class);
    target.feedbackMet = Utils.findRequiredViewAsType(source, R.id.d_contactus_feedback_met, "field 'feedbackMet'", TextInputEditText.class);
    View view;
    // findRequiredView fails if the layout lacks this id, so both click targets must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.d_contactus_send_btn, "method 'onClick'");
    view7f0a0204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendMailTv, "method 'onClick'");
    view7f0a0544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogContactUs target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailMet = null;
    target.feedbackMet = null;

    // Removing the listeners drops the anonymous listeners, which capture the dialog.
    view7f0a0204.setOnClickListener(null);
    view7f0a0204 = null;
    view7f0a0544.setOnClickListener(null);
    view7f0a0544 = null;

    super.unbind();
  }
}
