/*
 * Shows a dialog where the user picks one export field from a dropdown and types a header name for
 * it, then hands the result to a host that implements IDialogAddExportField. newInstance packs the
 * action type, the field being edited, the report type and the inventory into Gson-encoded
 * arguments. onViewCreated decodes them and picks the built-in field list for the report type.
 * When an inventory is given, it also appends that inventory's custom fields, loaded off the main
 * thread, before filling the dropdown. On OK the chosen text is matched back to a list item by
 * name; a new selection goes to onNewFieldAdded, or the passed-in one is updated and sent to
 * onNewFieldEdited.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.ExportFieldsDb;
import ro.telnera.inventory.data.model.others.OneExportFieldItem;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class DialogAddEditExportField extends BaseDialogFragment {
    @BindView(R.id.d_add_edit_name_til) TextInputLayout nameTil;
    @BindView(R.id.d_add_edit_name_et) EditText nameEt;
    @BindView(R.id.d_add_edit_ok_btn) Button addBtn;
    @BindView(R.id.onefield_act) AutoCompleteTextView oneFieldAct;
    /**
     * Dropdown source: built-in fields for the report type, plus inventory custom fields appended
     * when the database query returns; the OK handler searches this list by name.
     */
    List<OneExportFieldItem> listToDisplay;

    /**
     * Static, so one reference is shared by every instance of the dialog; onAttach sets it and
     * onDetach sets it back to null.
     */
    private static IDialogAddExportField iDialogAddExportField;
    private int mActionType;
    private ExportFieldItemSelected mSelectedProductField = null;
    private int mTableType;
    private long mId;
    int mFieldType = 0;
    NomInventories selectedInventory = null;
    /**
     * Replaced in onViewCreated by the argument; a value matching none of the four known report
     * names leaves the built-in list empty.
     */
    String reportType = C.ReportType.EXCEL_SUMMARY.name();

    /**
     * A null productField leaves out the "fieldObject" key, which later decodes to null and makes
     * OK act as an add. A null inventory is still written, as the JSON text null, and decodes back
     * to null.
     */
    public static DialogAddEditExportField newInstance(int actionType, ExportFieldItemSelected productField, String reportType, NomInventories selectedInventory) {
        DialogAddEditExportField f = new DialogAddEditExportField();
        Bundle args = new Bundle();
        args.putInt("actionType", actionType);
        if(productField!=null) {
            String fieldsJson = new Gson().toJson(productField);
            args.putString("fieldObject", fieldsJson);
        }
        args.putString("reportType", reportType);
        String inventoryJson = new Gson().toJson(selectedInventory);
        args.putString("selectedInventory", inventoryJson);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_add_edit_export_field, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments()!=null) {
            reportType = getArguments().getString("reportType");
            if(getArguments().containsKey("selectedInventory")){
                String inventoryJson = getArguments().getString("selectedInventory");
                selectedInventory = new Gson().fromJson(inventoryJson,  NomInventories.class);
            }
        }

        listToDisplay = new ArrayList<>();
        if(C.ReportType.EXCEL_SUMMARY.name().equals(reportType) ||
            C.ReportType.PDF_SUMMARY.name().equals(reportType))
            listToDisplay = ExportFieldsDb.getFieldsForSummaryReport(activity);
        else if(C.ReportType.EXCEL_DETAILS.name().equals(reportType) ||
                C.ReportType.PDF_DETAILS.name().equals(reportType))
            listToDisplay = ExportFieldsDb.getFieldsForDetailsReport(activity);

        // Needs the arguments set by newInstance.
        mActionType = getArguments().getInt("actionType");
        mId = getArguments().getLong("id");
        String fieldsJson = getArguments().getString("fieldObject");
        // A missing key gives a null string, which Gson decodes to null.
        mSelectedProductField = new Gson().fromJson(fieldsJson, ExportFieldItemSelected.class);

        // 1 = add, 2 = edit
        if(mActionType== 1){
            addBtn.setText(activity.getString(R.string.add));

        }else if(mActionType == 2) {
            // Cleared first; in edit mode the header is refilled from the selected field further
            // down.
            nameEt.setText("");
            nameEt.setSelection(nameEt.getText().length());
            addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
        }
        titleTv.setText(activity.getString(R.string.d_newfield_title));


        if(mActionType== 2) {
            titleTv.setText(activity.getString(R.string.dialog_edit_field_title));
            if (mSelectedProductField != null) {
                oneFieldAct.setText(mSelectedProductField.getOneExportFieldItem().getName());
                nameEt.setText(mSelectedProductField.getHeaderName());
            }
        }
        if(mTableType==5 ||
                mTableType==6)
            nameTil.setEnabled(false);

        // An empty field choice shows a toast and keeps the dialog open.
        addBtn.setOnClickListener(v -> {
            String nameAct = oneFieldAct.getText().toString();
            String nameNewField = nameEt.getText().toString();

            if(nameAct.length()==0){
                Functions.t(activity, activity.getString(R.string.toast_add_field_empty_fields), true);
                return;
            }

            OneExportFieldItem selectedItem = null;
            int j=0; //find the item whose name matches the selected text
            while (j<listToDisplay.size()){
                if(listToDisplay.get(j).getName().equals(nameAct)){
                    selectedItem = listToDisplay.get(j);
                    break;
                }
                j++;
            }
            // Text matching no list item sends nothing and leaves the dialog open; if names
            // repeat, the first match wins.
            if(selectedItem==null)
                return;

            // Add versus edit is decided by whether a field object was passed in, not by
            // mActionType.
            if(mSelectedProductField==null){//add action

                // With no listener attached the click does nothing and the dialog stays open.
                if(iDialogAddExportField!=null) {
                    // A random 5-character name identifies the new selection.
                    String fieldName = Functions.generateRandomString(5);
                    ExportFieldItemSelected fi = new ExportFieldItemSelected(fieldName, selectedItem, nameNewField);
                    iDialogAddExportField.onNewFieldAdded(fi);
                    dismiss();
                }

            }else{//edit action
                if(iDialogAddExportField!=null){
                    // The passed-in object is changed in place and that same instance goes back to
                    // the host.
                    mSelectedProductField.setHeaderName(nameNewField);
                    mSelectedProductField.setOneExportFieldItem( selectedItem);
                    iDialogAddExportField.onNewFieldEdited(mSelectedProductField);
                    dismiss();
                }
            }
        });

        // TYPE_NULL keeps the soft keyboard from opening, so the value can only come from the
        // dropdown.
        oneFieldAct.setInputType(InputType.TYPE_NULL);

        // Without an inventory only the built-in fields are offered, and they are shown at once.
        if(selectedInventory==null){
            populateSelectFieldAct(listToDisplay);
        }else{
            ILocalDataSource localDataSource = Injection.provideLocalDataSource(activity.app);
            Single<List<NomFields>> observableNomFields = localDataSource.getAllProductFieldsByIdInventorySingle(selectedInventory.getIdNomInventory());
            Single<List<NomOperationFields>> observableNomOpFields = localDataSource.getAllEntryFieldsByIdInventorySingle(selectedInventory.getIdNomInventory());

            // zip emits once both queries succeed, pairing product fields with entry fields; if
            // either fails, the error is logged and the dropdown is never filled.
            Single<Pair<List<NomFields>, List<NomOperationFields>>> pairedObservables = Single.zip(observableNomFields, observableNomOpFields, Pair::new);
            getmDisposable().add(pairedObservables
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        List<NomFields> listProductFields = pair.first;
                        for (int i = 0; i < listProductFields.size(); i++) {
                            NomFields nomField = listProductFields.get(i);
                            // Product custom field ids are offset by 1000: field id 7 becomes item
                            // id 1007, while an entry field with id 7 below becomes 2007.
                            OneExportFieldItem item = new OneExportFieldItem( nomField.getId() + 1000, nomField.getName(), OneExportFieldItem.TYPE.ONE_PRODUCT_CUSTOM_FIELD, selectedInventory, nomField, null);
                            listToDisplay.add(item);
                        }

                        // Entry (operation) fields are added only for the Excel details report;
                        // PDF details gets product fields only.
                        if(reportType.equals(C.ReportType.EXCEL_DETAILS.name())){
                            List<NomOperationFields> listOperationsFields = pair.second;
                            for (int i = 0; i < listOperationsFields.size(); i++) {
                                NomOperationFields nomOpField = listOperationsFields.get(i);
                                OneExportFieldItem item = new OneExportFieldItem( nomOpField.getId() + 2000, nomOpField.getName(), OneExportFieldItem.TYPE.ONE_ENTRY_CUSTOM_FIELD, selectedInventory, null, nomOpField);
                                listToDisplay.add(item);
                            }
                        }

                        populateSelectFieldAct(listToDisplay);
                    }, ExceptionHelper::logException));
        }


    }



    private void populateSelectFieldAct(List<OneExportFieldItem> itemsList) {
        // The adapter receives its own copy, so it never holds the same list object the OK handler
        // searches.
        List<OneExportFieldItem> itemsListClone = new ArrayList<>(itemsList);
        SimpleArrayAdapter  adapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, itemsListClone);
        oneFieldAct.setAdapter(adapter);
        oneFieldAct.setOnItemClickListener((parent, view, position, id) -> adapter.getFilter().filter(""));
        // Tapping or focusing the field opens the dropdown; the finishing check skips it while the
        // activity is closing.
        oneFieldAct.setOnClickListener(v -> oneFieldAct.showDropDown());
        oneFieldAct.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                if(!activity.isFinishing())
                    oneFieldAct.showDropDown();
            }
        });
        // Leaving the header field hides the soft keyboard.
        nameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus)
                Functions.hideKeyboardFrom(activity, v);
        });

        // Replaces the item-click listener set above; picking a field copies its name into the
        // header text as a default.
        oneFieldAct.setOnItemClickListener((parent, view, position, id) -> nameEt.setText(oneFieldAct.getText()));
    }


    @OnClick(R.id.dialog_close_iv)
    public void onClick(View v) {
        // Only the close icon is bound here; it dismisses without notifying the host.
        switch (v.getId()) {

            case R.id.dialog_close_iv: {
                dismiss();
            }break;

            default:break;

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        // Fixed width of 300 dp converted to pixels for the screen density; the height wraps
        // content. The early return covers the case where no Dialog exists.
        int dialogWidth = Functions.convertDpToPixel(300.0F, activity);
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host lookup order is parent fragment, then activity, then context; the first that
        // implements the interface is used. If none does, the exception is logged, not rethrown,
        // and no listener is assigned, so OK does nothing.
        try {
            if (getParentFragment() instanceof IDialogAddExportField)
                iDialogAddExportField = (IDialogAddExportField) getParentFragment();
            else if (getActivity() instanceof IDialogAddExportField)
                iDialogAddExportField = (IDialogAddExportField) getActivity();
            else if (context instanceof IDialogAddExportField)
                iDialogAddExportField = (IDialogAddExportField) context;
            else
                throw new ClassCastException(getActivity().toString() + " must implement IDialogAddExportField");
        } catch (ClassCastException cce) {
            ExceptionHelper.logException(cce);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the static reference stops the dialog from holding or calling a host that has
        // gone.
        iDialogAddExportField = null;
    }

}
