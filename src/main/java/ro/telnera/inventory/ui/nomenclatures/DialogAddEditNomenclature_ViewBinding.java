/*
 * Binds the dialog's views by id into its fields and sends clicks on the OK button and the close
 * icon to onClick. unbind undoes both, must run only once, and leaves the fields null.
 */
package ro.telnera.inventory.ui.nomenclatures;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAddEditNomenclature_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddEditNomenclature target;

  private View addBtnView;

  private View closeView;

  public DialogAddEditNomenclature_ViewBinding(final DialogAddEditNomenclature target,
      View source) {
    super(target, source);

    this.target = target;

    target.nameTil = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_til, "field 'nameTil'", TextInputLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_et, "field 'nameEt'", EditText.class);
    // One lookup serves both the addBtn field and the click listener, and the view is kept so
    // unbind can detach the listener.
    View view = Utils.findRequiredView(source, R.id.d_add_edit_ok_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.d_add_edit_ok_btn, "field 'addBtn'", Button.class);
    addBtnView = view;
    // ButterKnife's debouncing listener drops clicks that follow too quickly, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddEditNomenclature target = this.target;
    // A second call to unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTil = null;
    target.nameEt = null;
    target.addBtn = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
