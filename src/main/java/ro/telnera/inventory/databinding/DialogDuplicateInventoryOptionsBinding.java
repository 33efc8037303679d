/*
 * Collects the views of the duplicate-inventory options dialog under a LinearLayout root: a name
 * input with its layout, a description text, eight checkboxes, and the proceed and cancel buttons.
 * inflate builds the layout from its resource and hands the root to bind. bind resolves each view
 * by ID in turn and only then calls the private constructor, so every public field is set and
 * non-null. If the layout lacks any of the thirteen IDs, bind throws NullPointerException instead
 * of returning a partial binding. The fields are public and final, so callers read and wire the
 * views directly but cannot replace them.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

/**
 * Binding pentru dialog_duplicate_inventory_options.xml.
 */
public final class DialogDuplicateInventoryOptionsBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
     * than View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton duplicateCancelBtn;
    @NonNull
    public final MaterialCheckBox duplicateCategoriesCb;
    @NonNull
    public final TextView duplicateInventoryDescriptionTv;
    @NonNull
    public final TextInputEditText duplicateInventoryNameEt;
    @NonNull
    public final TextInputLayout duplicateInventoryNameTil;
    @NonNull
    public final MaterialCheckBox duplicateLocationsCb;
    @NonNull
    public final MaterialCheckBox duplicateMeasurementUnitsCb;
    @NonNull
    public final MaterialButton duplicateProceedBtn;
    @NonNull
    public final MaterialCheckBox duplicateProductFieldsCb;
    @NonNull
    public final MaterialCheckBox duplicateProductsCb;
    @NonNull
    public final MaterialCheckBox duplicateTagsCb;
    @NonNull
    public final MaterialCheckBox duplicateTransactionFieldsCb;
    @NonNull
    public final MaterialCheckBox duplicateTransactionsCb;

    /**
     * Parameter order must match the call at the end of bind. Many neighbouring parameters share
     * the type MaterialCheckBox or MaterialButton, so swapping two of them would still compile but
     * bind the wrong views.
     */
    private DialogDuplicateInventoryOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton duplicateCancelBtn,
            @NonNull MaterialCheckBox duplicateCategoriesCb,
            @NonNull TextView duplicateInventoryDescriptionTv,
            @NonNull TextInputEditText duplicateInventoryNameEt,
            @NonNull TextInputLayout duplicateInventoryNameTil,
            @NonNull MaterialCheckBox duplicateLocationsCb,
            @NonNull MaterialCheckBox duplicateMeasurementUnitsCb,
            @NonNull MaterialButton duplicateProceedBtn,
            @NonNull MaterialCheckBox duplicateProductFieldsCb,
            @NonNull MaterialCheckBox duplicateProductsCb,
            @NonNull MaterialCheckBox duplicateTagsCb,
            @NonNull MaterialCheckBox duplicateTransactionFieldsCb,
            @NonNull MaterialCheckBox duplicateTransactionsCb) {
        this.rootView = rootView;
        this.duplicateCancelBtn = duplicateCancelBtn;
        this.duplicateCategoriesCb = duplicateCategoriesCb;
        this.duplicateInventoryDescriptionTv = duplicateInventoryDescriptionTv;
        this.duplicateInventoryNameEt = duplicateInventoryNameEt;
        this.duplicateInventoryNameTil = duplicateInventoryNameTil;
        this.duplicateLocationsCb = duplicateLocationsCb;
        this.duplicateMeasurementUnitsCb = duplicateMeasurementUnitsCb;
        this.duplicateProceedBtn = duplicateProceedBtn;
        this.duplicateProductFieldsCb = duplicateProductFieldsCb;
        this.duplicateProductsCb = duplicateProductsCb;
        this.duplicateTagsCb = duplicateTagsCb;
        this.duplicateTransactionFieldsCb = duplicateTransactionFieldsCb;
        this.duplicateTransactionsCb = duplicateTransactionsCb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDuplicateInventoryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is created without layout params from a
        // parent and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDuplicateInventoryOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the manual addView below does the
        // attaching, so both cases end in the same bind call. Passing parent here still gives the
        // root layout params from that parent. When attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_duplicate_inventory_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDuplicateInventoryOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id naming the
        // missing view. Lookups go in alphabetical order of resource name, which fixes the view
        // reported when several are absent. For example, with only duplicate_tags_cb missing, ten
        // lookups succeed, the eleventh breaks, and the message names duplicate_tags_cb.
        missingId:
        {
            id = R.id.duplicate_cancel_btn;
            // findChildViewById searches the descendants of rootView. Its generic result is cast
            // to the declared type at assignment, so a view of another class under this ID fails
            // with ClassCastException rather than taking the missing-ID path.
            MaterialButton duplicateCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (duplicateCancelBtn == null) {
                break missingId;
            }

            id = R.id.duplicate_categories_cb;
            MaterialCheckBox duplicateCategoriesCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateCategoriesCb == null) {
                break missingId;
            }

            id = R.id.duplicate_inventory_description_tv;
            TextView duplicateInventoryDescriptionTv = ViewBindings.findChildViewById(rootView, id);
            if (duplicateInventoryDescriptionTv == null) {
                break missingId;
            }

            id = R.id.duplicate_inventory_name_et;
            TextInputEditText duplicateInventoryNameEt = ViewBindings.findChildViewById(rootView, id);
            if (duplicateInventoryNameEt == null) {
                break missingId;
            }

            id = R.id.duplicate_inventory_name_til;
            TextInputLayout duplicateInventoryNameTil = ViewBindings.findChildViewById(rootView, id);
            if (duplicateInventoryNameTil == null) {
                break missingId;
            }

            id = R.id.duplicate_locations_cb;
            MaterialCheckBox duplicateLocationsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateLocationsCb == null) {
                break missingId;
            }

            id = R.id.duplicate_measurement_units_cb;
            MaterialCheckBox duplicateMeasurementUnitsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateMeasurementUnitsCb == null) {
                break missingId;
            }

            id = R.id.duplicate_proceed_btn;
            MaterialButton duplicateProceedBtn = ViewBindings.findChildViewById(rootView, id);
            if (duplicateProceedBtn == null) {
                break missingId;
            }

            id = R.id.duplicate_product_fields_cb;
            MaterialCheckBox duplicateProductFieldsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateProductFieldsCb == null) {
                break missingId;
            }

            id = R.id.duplicate_products_cb;
            MaterialCheckBox duplicateProductsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateProductsCb == null) {
                break missingId;
            }

            id = R.id.duplicate_tags_cb;
            MaterialCheckBox duplicateTagsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateTagsCb == null) {
                break missingId;
            }

            id = R.id.duplicate_transaction_fields_cb;
            MaterialCheckBox duplicateTransactionFieldsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateTransactionFieldsCb == null) {
                break missingId;
            }

            id = R.id.duplicate_transactions_cb;
            MaterialCheckBox duplicateTransactionsCb = ViewBindings.findChildViewById(rootView, id);
            if (duplicateTransactionsCb == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The root cast requires the
            // layout's top element to be a LinearLayout.
            return new DialogDuplicateInventoryOptionsBinding((LinearLayout) rootView,
                    duplicateCancelBtn, duplicateCategoriesCb, duplicateInventoryDescriptionTv,
                    duplicateInventoryNameEt, duplicateInventoryNameTil, duplicateLocationsCb,
                    duplicateMeasurementUnitsCb, duplicateProceedBtn, duplicateProductFieldsCb,
                    duplicateProductsCb, duplicateTagsCb, duplicateTransactionFieldsCb,
                    duplicateTransactionsCb);
        }
        // The exception carries the full resource name of the first missing ID, which points at
        // the layout entry that has to be restored or renamed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
