/*
 * Dialog that collects a new custom field's name, its scope (product or entry) and its type, then
 * hands them to the hosting activity. Checking one of the two radio buttons sets the scope and
 * rebuilds the type spinner from a string array, pairing each position with a stored type id.
 * Picking a type fills the extra area below the spinner with either an open-ended list of option
 * rows for dropdown types or a minimum-stock input. On the add button the form is validated, the
 * extra area is packed into one string, and everything goes to the host, which must implement
 * IManageFieldsActivity.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.NomFieldTypes;
import ro.telnera.inventory.ui._adapters.AdapterListNomCustomFields;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.custom_views.LoadingButton;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;

public class DialogAddField extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.d_new_field_name_et)
    EditText nameEt;
    @BindView(R.id.d_new_field_product_field_rb)
    RadioButton productRb;
    @BindView(R.id.d_new_field_entry_field_rb)
    RadioButton entryRb;
    /**
     * Not bound by BindView, so it is null until onViewCreated wraps the spinner view.
     */
    SpinnerHelper typeSpn;
    @BindView(R.id.extraLl)
    LinearLayout extraLl;
    @BindView(R.id.d_new_field_add_btn)
    LoadingButton addBtn;

    // 1 = product field, 2 = entry field
    private int fieldTypeProductOrEntry;
    /**
     * Type id to preselect, read from the arguments. Only 1008 has an effect, and populateSpinner
     * resets it to 0 after applying it once.
     */
    private int preselectedField = 0;
    /**
     * Option texts to show again as rows when a dropdown type is chosen.
     * populateDropdownListToExtraLl adds one prefilled row for each entry.
     */
    private List<String> selectedDropdownListItems = new ArrayList<>();

    /**
     * Creates the dialog for scope field_type with no type preselected. A value of 2 means entry,
     * and any other value means product.
     */
    public static DialogAddField newInstance(int field_type) {
        DialogAddField fragment = new DialogAddField();
        Bundle args = new Bundle();
        args.putInt("EXTRA_FIELD_TYPE", field_type); //productOrEntry
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument form, plus a type id to preselect. populateSpinner only acts on
     * 1008.
     */
    public static DialogAddField newInstance(int field_type, int fieldTypeId) {
        DialogAddField fragment = new DialogAddField();
        Bundle args = new Bundle();
        args.putInt("EXTRA_FIELD_TYPE", field_type); //productOrEntry
        args.putInt("EXTRA_PRESELECTED_FIELD", fieldTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_new_field, inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before the radio listeners are attached, because the first check below already
        // calls populateSpinner, which sets this spinner's adapter.
        typeSpn = new SpinnerHelper(view.findViewById(R.id.d_new_field_type_spn));

        titleTv.setText(getString(R.string.d_newfield_title));


        //Get arguments
        fieldTypeProductOrEntry = getArguments().getInt("EXTRA_FIELD_TYPE", 1);
        // A missing EXTRA_FIELD_TYPE means product scope (1), and a missing preselection means 0.
        preselectedField = getArguments().getInt("EXTRA_PRESELECTED_FIELD", 0);

        // Listeners are attached before the check below so that the initial check goes through
        // onCheckedChanged, which sets the scope and fills the spinner.
        productRb.setOnCheckedChangeListener(this);
        entryRb.setOnCheckedChangeListener(this);
        // Any value other than 2 falls back to product, and onCheckedChanged then overwrites the
        // field with 1.
        if (fieldTypeProductOrEntry == 2) {
            entryRb.setChecked(true);
        } else {
            productRb.setChecked(true);
        }

        //ITEM SELECTED
        typeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                //Hide keyboard
                InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0); //close keyboard

                NomFieldTypes o = ((AdapterListNomCustomFields) typeSpn.getAdapter()).getItem(typeSpn.getSelectedItemPosition());
                int idFieldType = o.getIdFieldType();

                // Type ids choose the extra area. 2006 (entry list) and 1010 (product list) get
                // option rows, and 1008 gets the minimum-stock input. Any other type clears the
                // area so rows left from an earlier choice don't remain.
                if (idFieldType == 2006) {
                    populateDropdownListToExtraLl();
                } else if (idFieldType == 1008) {
                    populateMinStockExtraLl();
                } else if (idFieldType == 1010) {
                    populateDropdownListToExtraLl();
                } else {
                    extraLl.removeAllViews();
                }

                // Only an empty name is replaced by the type's display name, so text the user
                // already typed survives changing the type.
                if (nameEt.getText().length() == 0) {
                    nameEt.setText(o.getFieldTypeName());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        addBtn.getButton().setOnClickListener(v -> doAddField());
    }

    /**
     * Rebuilds the option rows: it clears the area, adds one prefilled row per stored item, then
     * adds one empty trailing row through addNewTextInputLayout. Only that trailing row gets the
     * watcher that grows the list, so editing a prefilled row never adds rows.
     */
    private void populateDropdownListToExtraLl() {
        extraLl.removeAllViews();
        for (int i = 0; i < selectedDropdownListItems.size(); i++) {
            TextInputLayout til = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_item_add, extraLl, false);
            // A row whose layout has no EditText is dropped rather than added.
            if (til.getEditText() == null) {
            } else {
                til.getEditText().setText(selectedDropdownListItems.get(i));
                extraLl.addView(til);
            }
        }
        addNewTextInputLayout();
    }

    /**
     * Replaces the extra area with a single minimum-stock layout. doAddField later reads its input
     * from child 0.
     */
    private void populateMinStockExtraLl() {
        extraLl.removeAllViews();
        View view = activity.getLayoutInflater().inflate(R.layout.layout_custom_field_minstock_extra, extraLl, false);
        extraLl.addView(view);
    }

    /**
     * Appends an empty option row tagged with its own index, which is the child count before
     * adding. The tag therefore equals getChildCount() - 1 only while the row is last. Example:
     * with two rows the new row gets tag 2; typing in it sees 3 children, 2 == 3 - 1, so a row
     * tagged 3 is added. Typing in row 2 again sees 4 children and adds nothing, while row 3 now
     * grows the list.
     */
    private void addNewTextInputLayout() {
        TextInputLayout til = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_item_add, extraLl, false);
        // If the inflated layout lacks an EditText, no row is added.
        if (til.getEditText() == null) {
            return;
        }
        EditText et = til.getEditText();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing in the last item adds a new empty item below it
                if (et.getTag() instanceof Integer) {
                    // Any change counts, deletions included, so erasing text in the last row also
                    // appends a new row.
                    if ((int) et.getTag() == extraLl.getChildCount() - 1) {
                        addNewTextInputLayout();
                    }
                }
            }
        });
        // The tag must be set before addView, while the child count still equals the new row's
        // index.
        et.setTag(extraLl.getChildCount());
        extraLl.addView(til);
    }

    /**
     * Builds the type list for the current scope, pairing each display name with the id used by
     * the item-selected handler and doAddField. Id 0, at position 0 in both lists, is a choice
     * doAddField rejects.
     */
    private void populateSpinner() {
        List<NomFieldTypes> list = new ArrayList<>();
        // Map each spinner position to the field type id stored in the db
        if (fieldTypeProductOrEntry == 2) {
            //ENTRY
            String[] fieldTypeNamesArray = activity.getResources().getStringArray(R.array.d_new_field_entry_types);
            int fieldTypeIdInDb = 0;
            for (int i = 0; i < fieldTypeNamesArray.length; i++) {
                switch (i) {
                    case 0:
                        fieldTypeIdInDb = 0;
                        break;
                    case 1:
                        fieldTypeIdInDb = 1;
                        break;
                    case 2:
                        fieldTypeIdInDb = 2;
                        break;
                    case 3:
                        fieldTypeIdInDb = 2003;
                        break;
                    case 4:
                        fieldTypeIdInDb = 2006;
                        break;
                    case 5:
                        fieldTypeIdInDb = 101;
                        break;
                    // Array index 6 is left out, so from there on each entry name sits one spinner
                    // position below its array index. For example, array index 7 (id 2005) appears
                    // at spinner position 6.
                    case 6:
                        continue;
                    case 7:
                        fieldTypeIdInDb = 2005;
                        break;
                    case 8:
                        fieldTypeIdInDb = 2004;
                        break;
                    case 9:
                        fieldTypeIdInDb = 2007;
                        break;
                }
                list.add(new NomFieldTypes(fieldTypeIdInDb, fieldTypeNamesArray[i]));
            }
        } else {
            //PRODUCT
            String[] fieldTypeNamesArray = activity.getResources().getStringArray(R.array.d_new_field_product_types);
            int fieldTypeIdInDb = 0;
            for (int i = 0; i < fieldTypeNamesArray.length; i++) {
                switch (i) {
                    case 0:
                        fieldTypeIdInDb = 0;
                        break;
                    case 1:
                        fieldTypeIdInDb = 1;
                        break;
                    case 2:
                        fieldTypeIdInDb = 2;
                        break;
                    case 3:
                        fieldTypeIdInDb = 3;
                        break;
                    case 4:
                        fieldTypeIdInDb = 4;
                        break;
                    case 5:
                        fieldTypeIdInDb = 1005;
                        break;
                    case 6:
                        fieldTypeIdInDb = 1008;
                        break;
                    case 7:
                        fieldTypeIdInDb = 1009;
                        break;
                    case 8:
                        fieldTypeIdInDb = 1006;
                        break;
                    case 9:
                        fieldTypeIdInDb = 1007;
                        break;
                    case 10:
                        fieldTypeIdInDb = 1010;
                        break;
                    // Array indexes 11 to 14 are left out of the product list.
                    case 11:
                        continue;
                    case 12:
                        continue;
                    case 13:
                        continue;
                    case 14:
                        continue;
                }
                list.add(new NomFieldTypes(fieldTypeIdInDb, fieldTypeNamesArray[i]));
            }
        }

        AdapterListNomCustomFields adapter = new AdapterListNomCustomFields(activity, list);
        // A new adapter on each call means switching scope replaces the whole type list.
        typeSpn.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 1008 sits at product position 6, so that position is selected and the minimum-stock area
        // is built directly. Clearing preselectedField stops a later scope switch from selecting
        // position 6 again.
        if (preselectedField == 1008) {
            typeSpn.setSelection(6);
            populateMinStockExtraLl();
            preselectedField = 0;
            //Focus nameEt
            super.focusViewAndDisplayKeyboard(nameEt);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Validates the form, packs the extra data, and passes name, scope, type id and extra data to
     * the host activity, which must implement IManageFieldsActivity or the cast fails.
     */
    private void doAddField() {
        String name = nameEt.getText().toString().trim();
        AdapterListNomCustomFields adapter = ((AdapterListNomCustomFields) typeSpn.getAdapter());
        NomFieldTypes o = adapter.getItem(typeSpn.getSelectedItemPosition());
        int idFieldType = o.getIdFieldType();

        //CHECKS
        if (fieldTypeProductOrEntry != 1 && fieldTypeProductOrEntry != 2) {
            Functions.t(activity, activity.getString(R.string.toast_entry_or_product_field), true);
            return;
        }
        // The name is trimmed first, so a whitespace-only name counts as empty, just like leaving
        // the type on id 0.
        if (name.length() == 0 || idFieldType == 0) {
            Functions.t(activity, activity.getString(R.string.toast_add_field_empty_fields));
            return;
        }

        Functions.hideKeyboardFrom(activity, nameEt);
        String extraFieldData = null;


        if (idFieldType == 2006 || idFieldType == 1010) {
            //Join the non-empty items with ;
            StringBuilder sb = new StringBuilder();

            // Set only when a separator is appended, that is, when a second non-empty row is
            // found, so a single option is rejected. Example: rows Red, empty, Blue, empty give
            // Red;Blue and pass, while Red alone fails.
            boolean hasAtLeast1 = false;
            for (int i = 0; i < extraLl.getChildCount(); i++) {
                TextInputLayout textInputLayout = (TextInputLayout) extraLl.getChildAt(i);
                if (textInputLayout.getEditText() != null && textInputLayout.getEditText().getText().length() != 0) {
                    if (sb.length() > 0) {
                        sb.append(";");
                        hasAtLeast1 = true;
                    }
                    sb.append(textInputLayout.getEditText().getText());
                }
            }
            if (!hasAtLeast1) {
                Functions.t(activity, getString(R.string.msg_custom_fields_dropdown_list_at_least_two_items));
                return;
            }
            extraFieldData = sb.toString();
        } else if (idFieldType == 1008) {
            //Prepare value from Edittext
            TextInputEditText generalValueEt = extraLl.getChildAt(0).findViewById(R.id.minStockGeneralValueEt);
            // Reads child 0, the layout added by populateMinStockExtraLl. If its text is null,
            // extraFieldData stays null.
            if (generalValueEt.getText() != null) {
                extraFieldData = generalValueEt.getText().toString();
            }
        }

        // The button shows its loading state, and a 2-second timer hides it again on the main
        // thread whatever the host does with the request. The timer runs alongside the call below
        // rather than waiting for it.
        addBtn.showLoading();
        getmDisposable().add(
                Observable.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            addBtn.hideLoading();
                        }, ExceptionHelper::logException));

        ((IManageFieldsActivity) activity).onAddButtonClickFromFieldsDialog(name, fieldTypeProductOrEntry, idFieldType, extraFieldData);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Both buttons report changes, unchecking included. Only the newly checked one sets the
        // scope and rebuilds the spinner.
        if (checked) {
            if (compoundButton.getId() == productRb.getId()) {
                fieldTypeProductOrEntry = 1;
                populateSpinner();
            } else if (compoundButton.getId() == entryRb.getId()) {
                fieldTypeProductOrEntry = 2;
                populateSpinner();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixes the dialog width at 300dp converted to pixels, with the height following the
        // content. This is done in onStart, where getDialog() already has a window.
        int width = Functions.convertDpToPixel(300, activity);
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
