/*
 * Shows a dialog that adds or edits one custom field definition and hands the user's input to the
 * hosting activity. A factory stores the table type, action type, id and the field object as JSON
 * in the arguments. onViewCreated decodes the object by table type, fills the name and check
 * boxes, and builds an editor for the field's extra value in extraLl according to its type. The OK
 * button's listener checks the name and the extra value, then passes everything to
 * IManageFieldsActivity.onAddEditButtonClick. The populate methods must run before a click,
 * because the listener reads the rows they add to extraLl.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.custom_views.LoadingButton;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class DialogAddEditField extends BaseDialogFragment {


    @BindView(R.id.d_add_edit_name_til)
    TextInputLayout nameTil;
    @BindView(R.id.d_add_edit_name_et)
    EditText nameEt;
    @BindView(R.id.d_add_edit_ok_btn)
    LoadingButton addBtn;

    @BindView(R.id.isRequiredChb)
    CheckBox isRequiredChb;

    @BindView(R.id.isHiddenChb)
    CheckBox isHiddenChb;

    @BindView(R.id.extraLl)
    LinearLayout extraLl;

    /**
     * Read from the arguments in onViewCreated: mActionType picks the add or edit labels,
     * mTableType picks which field class the JSON is decoded into, and mId is passed back
     * unchanged to the host.
     */
    private int mActionType;
    private int mTableType;
    private long mId;
    /**
     * At most one of these two is set, depending on mTableType; both stay null for a table type
     * outside 3 to 6, leaving the dialog with empty defaults.
     */
    private NomFields mSelectedProductField = null;
    private NomOperationFields mSelectedEntryField = null;
    /**
     * Type id of the field being edited; the default 0 matches no extra editor, so the name box
     * gets focus instead.
     */
    int mFieldType = 0;

    /**
     * The field object is stored as a JSON string in the Bundle; onViewCreated decodes it as
     * NomFields only for table types 3 and 5, so this overload suits those.
     */
    public static DialogAddEditField newInstance(int tableType, int actionType, long id, NomFields nomenclatureField) {
        DialogAddEditField dialog = new DialogAddEditField();
        Bundle bundle = new Bundle();
        bundle.putInt("tableType", tableType);
        bundle.putInt("actionType", actionType);
        bundle.putLong("id", id);
        bundle.putString("fieldObject", new Gson().toJson(nomenclatureField));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same arguments as the other overload; this JSON is decoded as NomOperationFields only for
     * table types 4 and 6.
     */
    public static DialogAddEditField newInstance(int tableType, int actionType, long id, NomOperationFields nomOperationField) {
        DialogAddEditField dialog = new DialogAddEditField();
        Bundle bundle = new Bundle();
        bundle.putInt("tableType", tableType);
        bundle.putInt("actionType", actionType);
        bundle.putLong("id", id);
        bundle.putString("fieldObject", new Gson().toJson(nomOperationField));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_add_edit_field, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTableType = getArguments().getInt("tableType");
        mActionType = getArguments().getInt("actionType");
        mId = getArguments().getLong("id");
        String objJson = getArguments().getString("fieldObject");
        // Decoding by table type relies on the caller having used the newInstance overload that
        // matches that type.
        if (mTableType == 3) {
            mSelectedProductField = new Gson().fromJson(objJson, NomFields.class);
        } else if (mTableType == 4) {
            mSelectedEntryField = new Gson().fromJson(objJson, NomOperationFields.class);
        } else if (mTableType == 5)
            mSelectedProductField = new Gson().fromJson(objJson, NomFields.class);
        else if (mTableType == 6)
            mSelectedEntryField = new Gson().fromJson(objJson, NomOperationFields.class);

        String fieldName = "";
        int isRequired = 0;
        int isHidden = 0;
        String extra = "";
        if (mSelectedProductField != null) {
            mFieldType = mSelectedProductField.getIdType();
            fieldName = mSelectedProductField.getName();
            isRequired = mSelectedProductField.getIsRequired();
            isHidden = mSelectedProductField.getIsHidden();
            extra = mSelectedProductField.getExtra();
        } else if (mSelectedEntryField != null) {
            mFieldType = mSelectedEntryField.getIdType();
            fieldName = mSelectedEntryField.getName();
            isRequired = mSelectedEntryField.getIsRequired();
            extra = mSelectedEntryField.getExtra();
        }

        // action type 1 = add, 2 = edit
        if (mActionType == 1) {
            addBtn.getButton().setText(activity.getString(R.string.add));
        } else if (mActionType == 2) {
            nameEt.setText(fieldName);
            isRequiredChb.setChecked(isRequired == 1);
            isHiddenChb.setChecked(isHidden == 1);
            // Places the cursor after the prefilled name.
            nameEt.setSelection(nameEt.getText().length());
            addBtn.getButton().setText(activity.getString(R.string.dialog_add_inv_edit_btn));
        }
        nameTil.setHint(activity.getString(R.string.dialog_add_field_name));
        if (mActionType == 2) {
            titleTv.setText(activity.getString(R.string.dialog_edit_field_title));
        }

        // for these tables the name is fixed and only the flags can be changed
        if (mTableType == 5 || mTableType == 6) {
            nameTil.setEnabled(false);
            // these field types can be hidden but not marked as required
            if (mFieldType == 5004 || mFieldType == 5005 || mFieldType == 5006 || mFieldType == 5007) {
                isHiddenChb.setVisibility(View.VISIBLE);
                isRequiredChb.setVisibility(View.GONE);
            } else {
                isHiddenChb.setVisibility(View.GONE);
                isRequiredChb.setVisibility(View.VISIBLE);
            }
        } else {
            isHiddenChb.setVisibility(View.GONE);
        }

        // Types 2006 and 1010 share the semicolon list editor; with a null extra only an empty
        // row is built for new entries.
        if (mFieldType == 2006) {
            populateDropdownListToExtraLl(extra);
        } else if (mFieldType == 1008) {
            populateMinStockExtraLl(extra);
        } else if (mFieldType == 3004) {
            populateAlertDaysExtraLl(extra);
        } else if (mFieldType == 1010) {
            populateDropdownListToExtraLl(extra);
        } else {
            super.focusViewAndDisplayKeyboard(nameEt);
        }

        // Values are read from the widgets at click time, so what gets sent is whatever the user
        // left in them.
        addBtn.getButton().setOnClickListener(v -> {
            String fieldName1 = nameEt.getText().toString();
            int isRequired1 = isRequiredChb.isChecked() ? 1 : 0;
            int isHidden1 = isHiddenChb.isChecked() ? 1 : 0;

            // An empty name stops here with a toast; the host is not called and the button does
            // not show loading.
            if (fieldName1.length() == 0) {
                Functions.t(activity, activity.getString(R.string.toast_dialogadd_must_add_name), true);
            } else {
                // Stays null for every field type without an extra editor.
                String extra1 = null;
                if (mFieldType == 2006 || mFieldType == 1010) {
                    // set only once a separator is added, i.e. there are at least two items
                    boolean validItem = false;
                    StringBuilder extraStr = new StringBuilder();
                    for (int i = 0; i < extraLl.getChildCount(); i++) {
                        TextInputLayout inputLayout = (TextInputLayout) extraLl.getChildAt(i);
                        if (inputLayout.getEditText() == null) continue;
                        if (inputLayout.getEditText().getText().length() == 0) continue;
                        // The first non-empty item only starts the string, and each later one adds
                        // a separator. Example: rows "red", "", "blue", "" give "red;blue" with
                        // validItem true, while a lone "red" leaves it false.
                        if (extraStr.length() > 0) {
                            extraStr.append(";");
                            validItem = true;
                        }
                        extraStr.append(inputLayout.getEditText().getText());
                    }
                    if (validItem == false) {
                        Functions.t(activity, getString(R.string.msg_custom_fields_dropdown_list_at_least_two_items));
                        return;
                    }
                    extra1 = extraStr.toString();
                } else if (mFieldType == 1008) {
                    // The min stock and alert days editors each hold exactly one child, built by
                    // their populate methods; if none exists the click logs and returns.
                    View extraView = extraLl.getChildAt(0);
                    if (extraView == null) {
                        ExceptionHelper.logException(new Exception("TYPE_PRODUCT_CUSTOM_FIELDS_MIN_STOCK extraView is null"));
                        return;
                    }
                    TextInputEditText daysBeforeExpirationTiet = extraView.findViewById(R.id.minStockGeneralValueEt);
                    // The box's content is passed as entered, with no number check here; an empty
                    // box gives an empty string.
                    extra1 = (daysBeforeExpirationTiet.getText() == null) ? null : daysBeforeExpirationTiet.getText().toString();
                } else if (mFieldType == 3004) {
                    View extraView = extraLl.getChildAt(0);
                    if (extraView == null) {
                        ExceptionHelper.logException(new Exception("TYPE_PRODUCT_CUSTOM_FIELDS_EXPIRATION_ALERT_DAYS extraView is null"));
                        return;
                    }
                    TextInputEditText daysBeforeExpirationTiet = extraView.findViewById(R.id.daysBeforeExpirationEt);
                    extra1 = (daysBeforeExpirationTiet.getText() == null) ? null : daysBeforeExpirationTiet.getText().toString();
                }
                // The button keeps its loading state, and this dialog neither resets it nor
                // dismisses itself after the call. The cast needs the host activity to implement
                // IManageFieldsActivity; otherwise it throws ClassCastException.
                addBtn.showLoading();
                ((IManageFieldsActivity) activity).onAddEditButtonClick(fieldName1, isRequired1, isHidden1, mActionType, mTableType, mId, extra1);
            }
        });
    }


    /**
     * Bound through the view binding class; the only handled id closes the dialog without calling
     * the host.
     */
    @OnClick({R.id.dialog_close_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When getDialog() returns null there is no window to size.
        if (getDialog() == null) return;
        // Fixes the width at 300 dp converted to pixels for this device, and lets the height
        // follow the content.
        int width = Functions.convertDpToPixel(300f, activity);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds the list editor with one row per semicolon-separated value, then one trailing empty
     * row that grows the list. Example: "red;blue" gives rows "red" and "blue" plus an empty third
     * row.
     */
    private void populateDropdownListToExtraLl(String valueStr) {
        if (valueStr == null) {
            extraLl.removeAllViews();
            addNewTextInputLayout();
            return;
        }
        extraLl.removeAllViews();
        // String.split drops trailing empty strings, so "red;" yields one row; an empty string
        // yields a single empty value, so two empty rows appear.
        String[] values = valueStr.split(";");
        List<OneItem> valuesFields = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            valuesFields.add(new OneItem(i, "", values[i]));
        }
        // Rows made here get no text watcher or tag; only the trailing row from
        // addNewTextInputLayout adds rows as the user types.
        for (int i = 0; i < valuesFields.size(); i++) {
            TextInputLayout inputLayout = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_item_add, extraLl, false);
            if (inputLayout.getEditText() == null) {
                continue;
            }
            inputLayout.getEditText().setText(valuesFields.get(i).getName());
            extraLl.addView(inputLayout);
        }
        addNewTextInputLayout();
    }

    private void populateMinStockExtraLl(String valueStr) {
        // A null extra shows an empty box; clearing extraLl first keeps the single child that the
        // click handler reads at index 0.
        if (valueStr == null) valueStr = "";
        extraLl.removeAllViews();
        View newExtra = activity.getLayoutInflater().inflate(R.layout.layout_custom_field_minstock_extra, extraLl, false);
        TextInputEditText minStockTiet = newExtra.findViewById(R.id.minStockGeneralValueEt);
        minStockTiet.setText(valueStr);
        extraLl.addView(newExtra);
    }

    private void populateAlertDaysExtraLl(String valueStr) {
        // Same single-child layout as the min stock editor, read back through
        // daysBeforeExpirationEt.
        if (valueStr == null) valueStr = "";
        extraLl.removeAllViews();
        View newExtra = activity.getLayoutInflater().inflate(R.layout.layout_custom_field_alert_days_extra, extraLl, false);
        TextInputEditText daysBeforeExpirationTiet = newExtra.findViewById(R.id.daysBeforeExpirationEt);
        daysBeforeExpirationTiet.setText(valueStr);
        extraLl.addView(newExtra);
    }

    /**
     * Appends an empty list row whose watcher adds a further row when its text changes while it is
     * still the last child.
     */
    private void addNewTextInputLayout() {
        TextInputLayout inputLayout = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_item_add, extraLl, false);
        if (inputLayout.getEditText() == null) {
            return;
        }
        EditText itemEt = inputLayout.getEditText();
        itemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // typing into the last item adds a new empty one below it
                if ((itemEt.getTag() instanceof Integer) && (Integer) itemEt.getTag() == (extraLl.getChildCount() - 1)) {
                    addNewTextInputLayout();
                }
            }
        });
        // The tag is the row's index, since the child count is taken before adding. Example: with
        // two rows present the new row gets tag 2; typing in it sees childCount 3, so 2 == 3 - 1
        // and a row with tag 3 follows, after which the row tagged 2 no longer triggers.
        itemEt.setTag(extraLl.getChildCount());
        extraLl.addView(inputLayout);
    }
}
