/*
 * Binds the views shared by the transaction pager fragments onto the base fragment's fields and
 * sends clicks on the location container and the add-field text to baseFragmentClick. Subclass
 * bindings call this constructor before binding their own views, and they call unbind here as
 * their final step. Views with listeners are kept in private fields so unbind can detach them.
 * unbind works only once and throws if called again.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public class PagerBaseAddTransactionFragment_ViewBinding implements Unbinder {
  private PagerBaseAddTransactionFragment target;

  private View locationClView;

  private View addCustomFieldView;

  public PagerBaseAddTransactionFragment_ViewBinding(final PagerBaseAddTransactionFragment target,
      View source) {
    this.target = target;

    // factorCl is kept as a plain View with no cast, so any view type in the layout is accepted.
    target.factorCl = Utils.findRequiredView(source, R.id.factorCl, "field 'factorCl'");
    target.factorEt = Utils.findRequiredViewAsType(source, R.id.c_factor_et, "field 'factorEt'", EditText.class);
    target.perBatchTv = Utils.findRequiredViewAsType(source, R.id.perBatchTv, "field 'perBatchTv'", TextView.class);
    target.addTagMainLl = Utils.findRequiredViewAsType(source, R.id.c_addtag_main_ll, "field 'addTagMainLl'", LinearLayout.class);
    target.addLocationSact = Utils.findRequiredViewAsType(source, R.id.addLocationSact, "field 'addLocationSact'", SuperAct.class);
    target.addTagSact = Utils.findRequiredViewAsType(source, R.id.addTagSact, "field 'addTagSact'", SuperAct.class);
    View view;
    // The listener is set on the container itself, not on its children, so baseFragmentClick
    // receives the container view.
    view = Utils.findRequiredView(source, R.id.c_addlocation_main_cl, "field 'locationCl' and method 'baseFragmentClick'");
    target.locationCl = Utils.castView(view, R.id.c_addlocation_main_cl, "field 'locationCl'", ConstraintLayout.class);
    locationClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baseFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_add_new_field_tv, "field 'addCustomFieldTv' and method 'baseFragmentClick'");
    target.addCustomFieldTv = Utils.castView(view, R.id.c_add_new_field_tv, "field 'addCustomFieldTv'", TextView.class);
    addCustomFieldView = view;
    // This shares the handler with the location container, so baseFragmentClick must tell the two
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baseFragmentClick(p0);
      }
    });
    target.transactionCustomFieldsLl = Utils.findRequiredViewAsType(source, R.id.c_custom_fields_ll, "field 'transactionCustomFieldsLl'", LinearLayout.class);
    target.transactionImagesFieldLl = Utils.findRequiredViewAsType(source, R.id.transaction_images_ll, "field 'transactionImagesFieldLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PagerBaseAddTransactionFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.factorCl = null;
    target.factorEt = null;
    target.perBatchTv = null;
    target.addTagMainLl = null;
    target.addLocationSact = null;
    target.addTagSact = null;
    target.locationCl = null;
    target.addCustomFieldTv = null;
    target.transactionCustomFieldsLl = null;
    target.transactionImagesFieldLl = null;

    // There is no super.unbind here because this class implements Unbinder directly and is the
    // root of the binding chain.
    locationClView.setOnClickListener(null);
    locationClView = null;
    addCustomFieldView.setOnClickListener(null);
    addCustomFieldView = null;
  }
}
