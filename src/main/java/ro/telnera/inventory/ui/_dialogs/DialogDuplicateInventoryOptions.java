/*
 * Bottom sheet that lets the user choose a name and which parts of an inventory to copy when
 * duplicating it. The InventoryDuplicationOptions held in the fragment is the working state.
 * onViewCreated fills the name field and the checkboxes from it, and the checkbox listeners write
 * each change back. The checkbox listeners also keep the transactions and products boxes
 * consistent. Proceed takes the final name from the text field and passes the options to the
 * listener; close and cancel dismiss without calling it.
 */
package ro.telnera.inventory.ui._dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.InventoryDuplicationOptions;

public class DialogDuplicateInventoryOptions extends BaseBottomSheetDialogFragment {

    private static final String ARG_INVENTORY_NAME = "inventory_name";
    private static final String ARG_PROPOSED_NAME = "proposed_inventory_name";

    public interface OnOptionsSelectedListener {
        void onOptionsSelected(InventoryDuplicationOptions options);
    }

    @BindView(R.id.dialog_title_tv)
    TextView titleTv;

    @BindView(R.id.duplicate_inventory_description_tv)
    TextView descriptionTv;

    @BindView(R.id.duplicate_inventory_name_et)
    TextInputEditText inventoryNameEt;

    @BindView(R.id.duplicate_products_cb)
    MaterialCheckBox productsCb;

    @BindView(R.id.duplicate_locations_cb)
    MaterialCheckBox locationsCb;

    @BindView(R.id.duplicate_measurement_units_cb)
    MaterialCheckBox measurementUnitsCb;

    @BindView(R.id.duplicate_tags_cb)
    MaterialCheckBox tagsCb;

    @BindView(R.id.duplicate_categories_cb)
    MaterialCheckBox categoriesCb;

    @BindView(R.id.duplicate_product_fields_cb)
    MaterialCheckBox productFieldsCb;

    @BindView(R.id.duplicate_transaction_fields_cb)
    MaterialCheckBox transactionFieldsCb;

    @BindView(R.id.duplicate_transactions_cb)
    MaterialCheckBox transactionsCb;

    @BindView(R.id.duplicate_proceed_btn)
    MaterialButton proceedBtn;

    /**
     * Starts with every part selected and lives in the fragment, not in the views, so the choices
     * survive a view being rebuilt while the fragment instance stays.
     */
    private InventoryDuplicationOptions options = InventoryDuplicationOptions.allSelected();
    private OnOptionsSelectedListener listener;
    /**
     * Filled in onViewCreated; proposedInventoryName is also the fallback name when the user
     * leaves the field blank.
     */
    private String sourceInventoryName = "";
    private String proposedInventoryName = "";

    public static DialogDuplicateInventoryOptions newInstance(String inventoryName,
                                                              String proposedInventoryName) {
        Bundle args = new Bundle();
        args.putString(ARG_INVENTORY_NAME, inventoryName);
        args.putString(ARG_PROPOSED_NAME, proposedInventoryName);
        DialogDuplicateInventoryOptions fragment = new DialogDuplicateInventoryOptions();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnOptionsSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set as a show listener because the sheet view exists only once the dialog is showing. It
        // opens the sheet fully expanded, and skipping the collapsed state means dragging down
        // goes to hidden instead of a half-open state.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomSheetDialog) {
            dialog.setOnShowListener(d -> {
                View bottomSheet = ((BottomSheetDialog) d).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                }
            });
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_duplicate_inventory_options, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv.setText(R.string.duplicate_inventory);
        if (getArguments() != null) {
            sourceInventoryName = getArguments().getString(ARG_INVENTORY_NAME, "");
            // The source name is the default, so when no proposed name was stored the field offers
            // the original name.
            proposedInventoryName = getArguments().getString(ARG_PROPOSED_NAME, sourceInventoryName);
        } else {
            sourceInventoryName = "";
            proposedInventoryName = "";
        }
        descriptionTv.setText(getString(R.string.duplicate_inventory_description, sourceInventoryName));

        // Only an empty name is filled in, so a name already held in options is kept.
        if (TextUtils.isEmpty(options.getInventoryName())) {
            options.setInventoryName(proposedInventoryName);
        }
        if (inventoryNameEt != null) {
            inventoryNameEt.setText(options.getInventoryName());
            if (inventoryNameEt.getText() != null) {
                // Places the cursor after the last character so the user can keep typing or delete
                // from the end.
                inventoryNameEt.setSelection(inventoryNameEt.getText().length());
            }
        }

        // Runs before the listeners are attached, so these setChecked calls do not run the
        // listeners or trigger the dependency rules.
        setInitialState();
        setupCheckBoxDependencies();
    }

    private void setInitialState() {
        productsCb.setChecked(options.isCopyProducts());
        locationsCb.setChecked(options.isCopyLocations());
        measurementUnitsCb.setChecked(options.isCopyMeasurementUnits());
        tagsCb.setChecked(options.isCopyTags());
        categoriesCb.setChecked(options.isCopyCategories());
        productFieldsCb.setChecked(options.isCopyProductFields());
        transactionFieldsCb.setChecked(options.isCopyTransactionFields());
        transactionsCb.setChecked(options.isCopyTransactions());
    }

    // Copying transactions requires copying products, so the two checkboxes stay in sync.
    private void setupCheckBoxDependencies() {
        // Unchecking products also unchecks transactions. That setChecked runs the transactions
        // listener, which records copyTransactions as false.
        productsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyProducts(isChecked);
            if (!isChecked && transactionsCb.isChecked()) {
                transactionsCb.setChecked(false);
            }
        });

        locationsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyLocations(isChecked);
        });

        measurementUnitsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyMeasurementUnits(isChecked);
        });

        tagsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyTags(isChecked);
        });

        categoriesCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyCategories(isChecked);
        });

        productFieldsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyProductFields(isChecked);
        });

        transactionFieldsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyTransactionFields(isChecked);
        });

        transactionsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            options.setCopyTransactions(isChecked);
            // Checking transactions also checks products through the products listener. The
            // isChecked guards stop the two listeners from calling each other in a loop.
            if (isChecked && !productsCb.isChecked()) {
                productsCb.setChecked(true);
            }
        });
    }

    @OnClick({R.id.dialog_close_iv, R.id.duplicate_cancel_btn, R.id.duplicate_proceed_btn})
    void onButtonClicked(View view) {
        int id = view.getId();
        if (id == R.id.duplicate_proceed_btn) {
            proceed();
        } else {
            dismiss();
        }
    }

    private void proceed() {
        applyInventoryNameSelection();

        if (listener != null) {
            // The listener receives whatever ensureDependencies returns, after the name has been
            // applied.
            listener.onOptionsSelected(options.ensureDependencies());
        }

        dismiss();
    }

    /**
     * Blank input falls back to the proposed name. For example, "   " trims to "" and
     * proposedInventoryName is used, while " Store B " becomes "Store B".
     */
    private void applyInventoryNameSelection() {
        String raw = "";
        if (inventoryNameEt != null && inventoryNameEt.getText() != null) {
            raw = inventoryNameEt.getText().toString().trim();
        }
        String resolved = TextUtils.isEmpty(raw) ? proposedInventoryName : raw;
        options.setInventoryName(resolved);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped when the view goes, so a caller must call setListener again if the view is
        // recreated.
        this.listener = null;
    }
}
