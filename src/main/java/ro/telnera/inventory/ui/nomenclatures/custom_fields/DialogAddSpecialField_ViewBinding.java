/*
 * Looks up the days-before-expiration input and the add button for DialogAddSpecialField after the
 * base bindings, and nulls them on unbind.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

public class DialogAddSpecialField_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddSpecialField target;

  @UiThread
  public DialogAddSpecialField_ViewBinding(DialogAddSpecialField target, View source) {
    super(target, source);

    this.target = target;

    // Throws if either view is missing from the inflated layout or has the wrong type.
    target.daysBeforeExpirationEt = Utils.findRequiredViewAsType(source, R.id.daysBeforeExpirationEt, "field 'daysBeforeExpirationEt'", TextInputEditText.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.d_new_field_add_btn, "field 'addBtn'", LoadingButton.class);
  }

  @Override
  public void unbind() {
    DialogAddSpecialField target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysBeforeExpirationEt = null;
    target.addBtn = null;

    super.unbind();
  }
}
