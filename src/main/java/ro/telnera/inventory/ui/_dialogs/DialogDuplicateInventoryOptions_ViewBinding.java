/*
 * Butter Knife binding for DialogDuplicateInventoryOptions. The constructor looks up every
 * annotated view and wires the three click targets to onButtonClicked. unbind clears those fields
 * and click listeners, and it may run only once.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;

public class DialogDuplicateInventoryOptions_ViewBinding implements Unbinder {

    private DialogDuplicateInventoryOptions target;
    private View proceedBtnView;
    private View closeIvView;
    private View cancelBtnView;

    @UiThread
    public DialogDuplicateInventoryOptions_ViewBinding(final DialogDuplicateInventoryOptions target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or has a different type, so the
        // layout and the annotations must stay in step.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'titleTv'", TextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.duplicate_inventory_description_tv, "field 'descriptionTv'", TextView.class);
        target.inventoryNameEt = Utils.findRequiredViewAsType(source, R.id.duplicate_inventory_name_et, "field 'inventoryNameEt'", TextInputEditText.class);
        target.productsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_products_cb, "field 'productsCb'", MaterialCheckBox.class);
        target.locationsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_locations_cb, "field 'locationsCb'", MaterialCheckBox.class);
        target.measurementUnitsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_measurement_units_cb, "field 'measurementUnitsCb'", MaterialCheckBox.class);
        target.tagsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_tags_cb, "field 'tagsCb'", MaterialCheckBox.class);
        target.categoriesCb = Utils.findRequiredViewAsType(source, R.id.duplicate_categories_cb, "field 'categoriesCb'", MaterialCheckBox.class);
        target.productFieldsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_product_fields_cb, "field 'productFieldsCb'", MaterialCheckBox.class);
        target.transactionFieldsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_transaction_fields_cb, "field 'transactionFieldsCb'", MaterialCheckBox.class);
        target.transactionsCb = Utils.findRequiredViewAsType(source, R.id.duplicate_transactions_cb, "field 'transactionsCb'", MaterialCheckBox.class);
        View view;
        // The proceed button is both a bound field and a click target, so it is found once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.duplicate_proceed_btn, "field 'proceedBtn' and method 'onButtonClicked'");
        target.proceedBtn = Utils.castView(view, R.id.duplicate_proceed_btn, "field 'proceedBtn'", MaterialButton.class);
        // The clickable views are kept only so that unbind can detach their listeners.
        proceedBtnView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled, so a fast double tap does not proceed or dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked(p0);
            }
        });
        // The close icon has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onButtonClicked'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.duplicate_cancel_btn, "method 'onButtonClicked'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogDuplicateInventoryOptions target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.descriptionTv = null;
        target.inventoryNameEt = null;
        target.productsCb = null;
        target.locationsCb = null;
        target.measurementUnitsCb = null;
        target.tagsCb = null;
        target.categoriesCb = null;
        target.productFieldsCb = null;
        target.transactionFieldsCb = null;
        target.transactionsCb = null;
        target.proceedBtn = null;

        // Detaching the listeners stops the views from keeping a reference to the fragment through
        // the anonymous listeners.
        proceedBtnView.setOnClickListener(null);
        proceedBtnView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
