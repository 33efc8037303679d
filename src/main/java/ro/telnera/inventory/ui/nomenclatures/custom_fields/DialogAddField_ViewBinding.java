/*
 * Binds DialogAddField's own views by id after the base class has bound its views, and clears them
 * again on unbind.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

public class DialogAddField_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddField target;

  @UiThread
  public DialogAddField_ViewBinding(DialogAddField target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails when the view is missing or of another type, and the quoted field name
    // appears in the error message.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.d_new_field_name_et, "field 'nameEt'", EditText.class);
    target.productRb = Utils.findRequiredViewAsType(source, R.id.d_new_field_product_field_rb, "field 'productRb'", RadioButton.class);
    target.entryRb = Utils.findRequiredViewAsType(source, R.id.d_new_field_entry_field_rb, "field 'entryRb'", RadioButton.class);
    target.extraLl = Utils.findRequiredViewAsType(source, R.id.extraLl, "field 'extraLl'", LinearLayout.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.d_new_field_add_btn, "field 'addBtn'", LoadingButton.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of clearing twice.
    DialogAddField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.productRb = null;
    target.entryRb = null;
    target.extraLl = null;
    target.addBtn = null;

    // This class's own fields are nulled before the base class releases its bindings.
    super.unbind();
  }
}
