/*
 * Connects DialogAddEditLocation's annotated fields and its onClick method to the views of its
 * layout, after the base class binds its own views. The constructor looks up each required view
 * and fails if a view is missing or of the wrong type. Clicks on both the OK view and the close
 * view are routed through debouncing listeners to target.onClick. unbind clears the target's
 * fields and both listeners, then calls the base unbind.
 */
package ro.telnera.inventory.ui.nomenclatures.locations;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAddEditLocation_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddEditLocation target;

  /**
   * Keeps the OK button so unbind can detach its listener.
   */
  private View view7f0a01c0;

  /**
   * Keeps the close view so unbind can detach its listener.
   */
  private View view7f0a0266;

  public DialogAddEditLocation_ViewBinding(final DialogAddEditLocation target, View source) {
    super(target, source);

    this.target = target;

    target.nameTil = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_til, "field 'nameTil'", TextInputLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_et, "field 'nameEt'", EditText.class);
    target.managerEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_manager_et, "field 'managerEt'", EditText.class);
    target.observationsEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_observations_et, "field 'observationsEt'", EditText.class);
    View view;
    // The OK button is both the addBtn field and a click source, so it is found once and then cast
    // to Button.
    view = Utils.findRequiredView(source, R.id.d_add_edit_ok_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.d_add_edit_ok_btn, "field 'addBtn'", Button.class);
    view7f0a01c0 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another, which limits
    // double submissions from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    view7f0a0266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddEditLocation target = this.target;
    // A null target means unbind already ran. The target is cleared first, so a repeated call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTil = null;
    target.nameEt = null;
    target.managerEt = null;
    target.observationsEt = null;
    target.addBtn = null;

    view7f0a01c0.setOnClickListener(null);
    view7f0a01c0 = null;
    view7f0a0266.setOnClickListener(null);
    view7f0a0266 = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
