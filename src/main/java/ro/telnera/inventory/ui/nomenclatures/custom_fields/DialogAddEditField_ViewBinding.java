/*
 * Connects DialogAddEditField's annotated fields and close handler to the views of its inflated
 * layout, and undoes that on unbind. The constructor lets the base binding run first. It then
 * looks up each view by id, failing if one is missing or of the wrong type, and stores it in the
 * target's package-private fields.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

public class DialogAddEditField_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddEditField target;

  /**
   * Kept so unbind can detach the close icon's listener.
   */
  private View view7f0a0266;

  public DialogAddEditField_ViewBinding(final DialogAddEditField target, View source) {
    super(target, source);

    this.target = target;

    target.nameTil = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_til, "field 'nameTil'", TextInputLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_et, "field 'nameEt'", EditText.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.d_add_edit_ok_btn, "field 'addBtn'", LoadingButton.class);
    target.isRequiredChb = Utils.findRequiredViewAsType(source, R.id.isRequiredChb, "field 'isRequiredChb'", CheckBox.class);
    target.isHiddenChb = Utils.findRequiredViewAsType(source, R.id.isHiddenChb, "field 'isHiddenChb'", CheckBox.class);
    target.extraLl = Utils.findRequiredViewAsType(source, R.id.extraLl, "field 'extraLl'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    view7f0a0266 = view;
    // The debouncing listener forwards clicks to target.onClick, passing the clicked view so its
    // id can be checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddEditField target = this.target;
    // A second unbind fails, since the first call clears the target reference; the fields are
    // nulled before the base binding unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTil = null;
    target.nameEt = null;
    target.addBtn = null;
    target.isRequiredChb = null;
    target.isHiddenChb = null;
    target.extraLl = null;

    view7f0a0266.setOnClickListener(null);
    view7f0a0266 = null;

    super.unbind();
  }
}
