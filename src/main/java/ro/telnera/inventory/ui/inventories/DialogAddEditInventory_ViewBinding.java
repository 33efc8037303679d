/*
 * Binds the add/edit-inventory dialog's views into the dialog's fields and sends clicks from five
 * views to its single onClick method, on top of the base dialog binding that the superclass
 * constructor sets up first. The constructor needs the layout already inflated into source, since
 * each required lookup fails when its id is missing. unbind reverses the work: it clears the
 * fields, detaches the listeners and then lets the base binding clear its part, and it may run
 * only once per binding.
 */
package ro.telnera.inventory.ui.inventories;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAddEditInventory_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddEditInventory target;

  /**
   * Each clicked view is kept so unbind can detach its listener; the last three have no dialog
   * field, so these are their only references here.
   */
  private View dateBtnClickView;

  private View addBtnClickView;

  private View seedDifferenceClickView;

  private View helpIvClickView;

  private View helpTvClickView;

  public DialogAddEditInventory_ViewBinding(final DialogAddEditInventory target, View source) {
    super(target, source);

    this.target = target;

    target.nameEt = Utils.findRequiredViewAsType(source, R.id.d_add_inv_name_et, "field 'nameEt'", EditText.class);
    View view;
    // The view is looked up once, then both cast into the field and given a listener, so the two
    // always refer to the same widget.
    view = Utils.findRequiredView(source, R.id.d_add_inv_date_btn, "field 'dateBtn' and method 'onClick'");
    target.dateBtn = Utils.castView(view, R.id.d_add_inv_date_btn, "field 'dateBtn'", Button.class);
    dateBtnClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click is
    // re-enabled on the main thread, so a double tap reaches onClick once; each listener passes
    // the clicked view so onClick can tell the five apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_add_inv_add_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.d_add_inv_add_btn, "field 'addBtn'", Button.class);
    addBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.typeRg = Utils.findRequiredViewAsType(source, R.id.d_add_inv_type_rg, "field 'typeRg'", RadioGroup.class);
    target.managementRb = Utils.findRequiredViewAsType(source, R.id.d_add_inv_management, "field 'managementRb'", RadioButton.class);
    target.takeStockRb = Utils.findRequiredViewAsType(source, R.id.d_add_inv_take_stock, "field 'takeStockRb'", RadioButton.class);
    target.dateLl = Utils.findRequiredViewAsType(source, R.id.d_add_inv_date_ll, "field 'dateLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.d_add_inv_seedifference_tv, "method 'onClick'");
    seedDifferenceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpIv, "method 'onClick'");
    helpIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpTv, "method 'onClick'");
    helpTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddEditInventory target = this.target;
    // A second unbind call throws here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.dateBtn = null;
    target.addBtn = null;
    target.typeRg = null;
    target.managementRb = null;
    target.takeStockRb = null;
    target.dateLl = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listener objects.
    dateBtnClickView.setOnClickListener(null);
    dateBtnClickView = null;
    addBtnClickView.setOnClickListener(null);
    addBtnClickView = null;
    seedDifferenceClickView.setOnClickListener(null);
    seedDifferenceClickView = null;
    helpIvClickView.setOnClickListener(null);
    helpIvClickView = null;
    helpTvClickView.setOnClickListener(null);
    helpTvClickView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
