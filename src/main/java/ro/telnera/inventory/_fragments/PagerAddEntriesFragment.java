/*
 * Records stock entries for one product (into stock, out of stock, or a move between two
 * locations) and lets the user edit an existing entry, writing everything through
 * MyApplication.dbH and MyApplication.myDb. onCreateView binds the views, fills the location and
 * tag pickers, the factor, the price field and the custom fields, then computes the stock at the
 * default location. The in, out and move buttons select the entry type, and doSaveOperation
 * validates the form, writes the entry, its tags and its field values, then resets the form. Four
 * fields carry state across these calls: currentStock (stock at the first chosen location),
 * idOperationToEdit (0 for a new entry), and the name-to-id maps locationsBundle and tagsBundle.
 * Edit mode begins when an EventBus Bundle event carries "operation_edit", which only reaches the
 * fragment between onStart and onStop.
 */
package ro.telnera.inventory._fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ProductDetailActivity;
import ro.telnera.inventory._dialogs.DialogAddField;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionAddEntryCheckMinStock;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;

/**
 * Implements click, focus, long-click and text watching itself, so one handler serves many views
 * and tells them apart by id, by tag or by which view has focus.
 */
public class PagerAddEntriesFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, TextWatcher {

    /**
     * Cast from getActivity() in onCreateView, so this fragment can only be hosted by
     * ProductDetailActivity; it is also used as the Context for dialogs, toasts and layout
     * inflation.
     */
    private ProductDetailActivity activity;

    /**
     * Maps each trimmed location name of the selected inventory to its IdNomLocation.
     * Bundle.getLong returns 0 for a missing key, so a placeholder label or an unknown name
     * resolves to location id 0.
     */
    private Bundle locationsBundle;
    /**
     * Id of the d_operationshistory row being edited, or 0 when a new entry is being entered;
     * doSaveOperation updates instead of inserting while it is non-zero, and the stock and custom
     * field queries use it.
     */
    private long idOperationToEdit;
    /**
     * Stock of this product at the first chosen location, leaving out the row being edited;
     * checkMinStock compares it with quantity times factor.
     */
    private double currentStock;

    /**
     * The three type buttons act as a single choice through setSelected; doSaveOperation reads
     * which one is selected to pick the operation type.
     */
    private Button inBtn, outBtn, moveBtn,
            scanNewBtn, saveBtn;
    private EditText mainEt, factorEt;
    private LinearLayout priceLl, customFieldsLl;
    private MaterialEditText priceMet;
    private RelativeLayout locationRl, locationRl2;
    private RelativeLayout addTagMainRl;
    private ImageView addTagAddNewIv, addTagCloseIv, addTagAddIv;
    private ImageView addLocationCloseIv, addLocationAddNewIv, addLocationAddIv;
    private ImageView addLocationCloseIv2, addLocationAddNewIv2, addLocationAddIv2;
    private TextView addTagAddNewTv, addLocationAddNewTv, addLocationAddNewTv2;
    private LinearLayout addTagMainLl;
    private FrameLayout addTagMactFl, addLocationMactFl, addLocationMactFl2;
    private MaterialAutoCompleteTextView addTagMact, addLocationMact, addLocationMact2;
    private TextView addCustomFieldTv;

    /**
     * Maps each trimmed tag name (tags from every inventory) to its IdNomTag; dooAddTag uses it to
     * decide whether it must insert a new tag.
     */
    private Bundle tagsBundle;

    /**
     * The order matters: the location views must exist before populateLocations sets their
     * adapters, and the factor is filled before its watcher is attached, so that first fill does
     * not write back to the product.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout without attaching it, because the host attaches the returned view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_pager_add_entries, container, false);

        // Fresh empty maps are set first; initTags then replaces tagsBundle and populateLocations
        // replaces locationsBundle.
        activity = (ProductDetailActivity) getActivity();
        tagsBundle = new Bundle();
        locationsBundle = new Bundle();

        mainEt = (EditText) rootView.findViewById(R.id.c_main_et);
        factorEt = (EditText) rootView.findViewById(R.id.c_factor_et);
        priceLl = (LinearLayout) rootView.findViewById(R.id.c_price_ll);
        addLocationAddNewTv2 = (TextView) rootView.findViewById(R.id.c_addlocation_addnew_tv2);
        locationRl2 = (RelativeLayout) rootView.findViewById(R.id.c_addlocation_main_rl2);
        inBtn = (Button) rootView.findViewById(R.id.c_in_btn);
        outBtn = (Button) rootView.findViewById(R.id.c_out_btn);
        moveBtn = (Button) rootView.findViewById(R.id.c_move_btn);
        scanNewBtn = (Button) rootView.findViewById(R.id.c_scan_btn);
        saveBtn = (Button) rootView.findViewById(R.id.c_save_btn);
        addCustomFieldTv = (TextView) rootView.findViewById(R.id.c_add_new_field_tv);
        customFieldsLl = (LinearLayout) rootView.findViewById(R.id.c_custom_fields_ll);

        //Init reference to view
        initTags(rootView);
        // Both location pickers are wired before populateLocations, because that method installs
        // the same adapter on addLocationMact and addLocationMact2.
        initLocation1(rootView);
        initLocation2(rootView);
        locationsBundle = populateLocations();

        inBtn.setOnClickListener(this);
        outBtn.setOnClickListener(this);
        moveBtn.setOnClickListener(this);
        scanNewBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addCustomFieldTv.setOnClickListener(this);

        mainEt.setOnFocusChangeListener(this);
        factorEt.setOnFocusChangeListener(this);

        // At this point priceMet either holds the inflated field of type 101 or a bare
        // MaterialEditText that is never added to the layout, so later calls on priceMet do not
        // meet null.
        populateFactorOnCreate();
        populatePriceField();
        populateCustomFields();

        // With id 0, getStockAtLocation counts the location named by
        // R.string.location_default_name, which is the same fallback doSaveOperation uses for in
        // and out entries that have no location.
        currentStock = getStockAtLocation(0);

        //ON TEXT CHANGED QUANTITY
        mainEt.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does any work: each edit of the quantity recomputes the stock
            // warning.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkMinStock();
            }
        });

        // Pressing Done on the keyboard in the quantity field saves the entry; returning false
        // still lets the default editor action run.
        mainEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION strips the flag bits, so only the action code
                // itself is matched.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        //Done pressed
                        doSaveOperation();
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        // Next pressed
                        break;
                }
                return false;
            }
        });

        // Every edit of the factor writes it to the product at once, so a factor typed here
        // becomes the product's stored default; setting factorEt in populateFieldsOnEdit also
        // triggers this write.
        factorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String factorStr = factorEt.getText().toString();
                // An emptied factor field is stored as "1" rather than an empty string.
                if (factorStr.length() == 0) factorStr = "1";
                MyApplication.dbH.updateFactor(ProductDetailFragment.ID_PRODUCT, factorStr);
            }
        });

        //handle if remember last location is checked
        boolean doRememberLastLocation = SharedPreferencesHelper.getBoolean(activity, C.T, "SP_REMEMBER_LAST_LOCATION");
        // With the preference on, the location last chosen in this inventory (stored by
        // doAddLocation) is selected again when the form opens.
        if(doRememberLastLocation){
            //Prepopulate last location
            long locationId = SharedPreferencesHelper.getLong(activity, String.valueOf(MyApplication.SELECTED_ID_INVENTORY), "SP_LAST_LOCATION_ID");
            // A stored id of 0 means no location was saved yet.
            if(locationId>0){
                String select =
                        "SELECT Name FROM nom_locations" +
                                " WHERE IdNomLocation = '" + locationId + "'";
                Cursor c = MyApplication.myDb.select(select);
                if (c.moveToNext()) {
                    String LocationName = c.getString(c.getColumnIndex("Name"));
                    // The name is applied only if it still belongs to this inventory's location
                    // list; doAddLocation then sets the label, recomputes currentStock and stores
                    // the id again.
                    if(locationsBundle.containsKey(LocationName)){
                        addLocationMact.setText(LocationName);
                        doAddLocation(addLocationMact, addLocationAddNewIv, addLocationMactFl, addLocationAddNewTv);
                    }
                }
                c.close();
            }

        }

        return rootView;
    }

    /**
     * Sets or clears an error on the quantity field when an out or move entry would take more than
     * currentStock. Example: currentStock 10, quantity 4, factor 3 gives 12, which exceeds 10, so
     * the warning shows; quantity 3 gives 9 and clears it.
     */
    private void checkMinStock() {
        String quantityStr = mainEt.getText().toString();
        String factorStr = factorEt.getText().toString();
        // When the quantity is empty nothing changes, so an error set earlier stays on the field.
        if(quantityStr.length() > 0){
            double quantity = 0, factor = 1;
            // If parsing fails, the defaults hold (quantity 0, factor 1); a bad quantity also
            // skips parsing the factor, because the exception leaves the try block first.
            try {
                if (quantityStr.length() > 0) quantity = Double.parseDouble(quantityStr);
                if (factorStr.length() > 0) factor = Double.parseDouble(factorStr);
            } catch (Exception e){
                e.printStackTrace();
            }
            // The error is cleared when the type is neither out nor move, or when the stock covers
            // quantity times factor; equal amounts count as covered.
            if( !(outBtn.isSelected() || moveBtn.isSelected())
                    || !(currentStock <(quantity*factor)) ) {
                mainEt.setError(null);
            } else {
                // If the first location still shows its placeholder label ("add" or "from"), the
                // message uses the generic location wording instead.
                String locationStr = addLocationAddNewTv.getText().toString();
                if (locationStr.equals(getString(R.string.entries_tab_add_location)) || locationStr.equals(getString(R.string.entries_tab_from_location))){
                    locationStr = getString(R.string.entries_stock_warning_location);
                }
                mainEt.setError(getString(R.string.entries_stock_warning, MyApplication.formatter2Decimals.format(currentStock), locationStr));
            }
        }
    }

    /**
     * On API level 11 and above the field keeps a text input type but is made text-selectable;
     * below that it gets TYPE_NULL and stays focusable.
     */
    public static void disableSoftInputFromAppearing(EditText editText) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    /**
     * Validates the form, then inserts or updates the entry, copies the product tags onto it and
     * writes the price and custom field values. It ends by clearing the inputs, showing a summary
     * toast, recomputing currentStock, posting a sticky ActionPopulateOperationsLv and leaving
     * edit mode. Any exception, such as a quantity that fails to parse, is caught and reported
     * with a generic error toast. The keyboard is hidden and the hidden barcode field gets focus
     * whether or not the save succeeded.
     */
    private void doSaveOperation() {
        try {
            int operationType = 0;
            double factor=1;
            double total, quantity = 0;

            String quantityStr;
            long idOperation = 0;

            // Types are 1 = in, 2 = out, 3 = move, and 0 means no button is selected.
            if (inBtn.isSelected()) {
                operationType = 1;
            } else if (outBtn.isSelected()) {
                operationType = 2;
            } else if(moveBtn.isSelected()){
                operationType = 3;
            }
            String locationName = addLocationAddNewTv.getText().toString();
            String location2Name = addLocationAddNewTv2.getText().toString();
            // The labels are looked up by their shown text, so a placeholder label gives id 0,
            // which the move checks below treat as no location.
            long IdLocation = locationsBundle.getLong(locationName);
            long IdLocation2 = locationsBundle.getLong(location2Name);

            // Checks run in order and only the first failing one shows a toast: type chosen,
            // quantity non-empty, both move locations set, move locations different, move quantity
            // not negative.
            if(operationType==0) {
                Functions.t(activity,getString(R.string.toast_entries_save_you_have_to_choose_a_type));
            } else if(mainEt.getText().toString().length() == 0){
                Functions.t(activity,getString(R.string.toast_entries_save_quantity_empty));
            } else if(operationType == 3 && (IdLocation ==0 || IdLocation2 ==0) ){
                Functions.t(activity,getString(R.string.toast_entries_save_move_locations_empty));
            } else if(operationType==3 && IdLocation==IdLocation2){
                Functions.t(activity,getString(R.string.toast_entries_save_move_to_same_location));
            } else if(operationType==3 && (Double.parseDouble(mainEt.getText().toString()) < 0)){
                Functions.t(activity,getString(R.string.toast_entries_save_move_negative_values));
            } else {
                //Take Factor
                String factorStr = factorEt.getText().toString();
                // Only this branch parses the quantity, and at least one character is already
                // known to be present.
                quantityStr = mainEt.getText().toString();
                if(quantityStr.length()>0) quantity = Double.parseDouble(quantityStr);
                if(factorStr.length()>0) factor = Double.parseDouble(factorStr);
                // The stored total is the entered quantity times the factor. Example: 3 boxes with
                // factor 12 gives 36, and totalTostring formats that 36 for the toast.
                double quantity2 = factor * quantity;
                total = quantity2;
                String totalTostring = MyApplication.formatter.format(total);

                // An out entry is stored as a negative total (-36 in the example), so summing
                // Total gives the stock; in and move keep the positive amount.
                if(operationType ==2 ) quantity2 = quantity2 * -1;

                // An in or out entry with no chosen location is booked to the location named
                // R.string.location_default_name in the selected inventory, when one exists;
                // otherwise IdLocation stays 0.
                if((operationType==1 || operationType == 2) && IdLocation == 0){
                    //check and take default one if none
                    String selectLocation =
                            "SELECT IdNomLocation" +
                                    " FROM nom_locations" +
                                    " WHERE IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "' AND Name = '" + getString(R.string.location_default_name) + "'";

                    Cursor cLocation = MyApplication.myDb.select(selectLocation);
                    if (cLocation.moveToNext()) {
                        IdLocation = cLocation.getInt(cLocation.getColumnIndex("IdNomLocation"));
                        locationName = getString(R.string.location_default_name);
                    }
                    cLocation.close();
                }

                // In edit mode the existing row is updated and keeps its id; a move is updated
                // through updateMoveEntry, which also receives both location ids.
                if (idOperationToEdit != 0) {
                    if (operationType == 1 || operationType == 2) {
                        MyApplication.dbH.updateEntry(true, idOperationToEdit, factor,
                                String.valueOf(quantity * factor), quantity2, operationType,
                                IdLocation, Functions.getUsername(activity), 1, "");
                        idOperation = idOperationToEdit;
                    } else if(operationType==3){
                        MyApplication.dbH.updateMoveEntry(idOperationToEdit, factor,
                                String.valueOf(quantity * factor), quantity2, operationType,
                                IdLocation, IdLocation2, Functions.getUsername(activity),"");
                        idOperation = idOperationToEdit;
                    }
                } else {
                    //INSERT
                    if (operationType == 1 || operationType == 2) {
                        // A new in or out entry is a single row, and its id receives the tags and
                        // fields below.
                        idOperation = MyApplication.dbH.insertEntry(true, factor,
                                String.valueOf(quantity * factor), quantity2, ProductDetailFragment.ID_PRODUCT, operationType,
                                IdLocation, "", "", 1, "", "", "", Functions.getUsername(activity));
                    } else if (operationType == 3){
                        // A move is written as two rows sharing one timestamp: -36 at the source
                        // and +36 at the destination in the example. populateFieldsOnEdit finds
                        // the pair again through this shared Added value.
                        String dateOfOp = Functions.getDateTime();
                        MyApplication.dbH.insertEntry(true, factor,
                                String.valueOf(quantity * factor), -1 * quantity2, ProductDetailFragment.ID_PRODUCT, operationType,
                                IdLocation, dateOfOp, dateOfOp, 1, "", "", "", Functions.getUsername(activity));
                        // The destination row's id is kept as idOperation, so the tags and field
                        // values are attached to that row only.
                        idOperation = MyApplication.dbH.insertEntry(true, factor,
                                String.valueOf(quantity * factor), quantity2, ProductDetailFragment.ID_PRODUCT, operationType,
                                IdLocation2, dateOfOp, dateOfOp, 1, "", "", "", Functions.getUsername(activity));
                    }
                }

                //Move Product tags to this newly created operation
                MyApplication.dbH.copyProductTagsToOperationTags(ProductDetailFragment.ID_PRODUCT, idOperation);
                //--------OPERATION FIELD
                //Firstly check if have child -> this is price field
                int idField=0;
                // Before this step the product's current tag set is copied onto idOperation. A
                // child in priceLl exists only when populatePriceField found a field of type 101,
                // and priceMet's tag then holds that field's IdNomOperationField.
                if (priceLl.getChildAt(0) != null) {
                    String priceStr = "";
                    // An empty price writes nothing, so in edit mode a cleared price leaves any
                    // earlier stored value in place.
                    if (priceMet.getText().length() > 0) priceStr = priceMet.getText().toString();
                    //Take Tag from currently inserted ProductField
                    Object priceTag = priceMet.getTag();
                    if (priceTag != null) idField = (int) priceTag;

                    //PROCEED
                    if(priceStr.length()>0) {
                        // Editing may meet an existing value row, so insertOrUpdate is used; a new
                        // entry can only need an insert.
                        if (idOperationToEdit != 0) {
                            MyApplication.dbH
                                    .insertOrUpdateFieldToOperation(idField, idOperation,
                                            String.valueOf(priceStr), "", "", "");
                        } else {
                            MyApplication.dbH
                                    .insertLOperationField(true, idField, idOperation,
                                            String.valueOf(priceStr), "", "", "");
                        }
                    }
                    //null the priceMet
                    priceMet.setText("");
                }
                //--------OPERATION FIELD - Dynamic areas
                for(int i = 0; i < customFieldsLl.getChildCount(); i++) {
                    // Each child row was built by populateCustomFields, which sets the field id as
                    // the tag on onefield_met.
                    MaterialEditText tempFieldMet = (MaterialEditText) customFieldsLl.getChildAt(i).findViewById(R.id.onefield_met);
                    idField = (int) tempFieldMet.getTag();
                    String valueOfField = tempFieldMet.getText().toString();
                    // In edit mode an emptied custom field deletes its stored value; for a new
                    // entry, empty fields are simply skipped.
                    if (idOperationToEdit != 0) {
                        if(valueOfField.length()>0 ){
                            MyApplication.dbH
                                    .insertOrUpdateFieldToOperation(idField, idOperation,
                                            String.valueOf(valueOfField), "", "", "");
                        } else {
                            //Delete Field
                            MyApplication.dbH.deleteLOperationField(true, idField, idOperation);
                        }
                    } else {
                        if (valueOfField.length() > 0)
                            MyApplication.dbH.insertLOperationField(true, idField, idOperation, String.valueOf(valueOfField), "", "", "");
                    }
                    // Each value is cleared once it has been handled, so the form is blank for the
                    // next entry.
                    tempFieldMet.setText("");
                }

                // Clearing the quantity fires its watcher, but checkMinStock does nothing on empty
                // text.
                mainEt.setText("");
                //Format message
                String message = "Entry saved";
                // The toast text is built from totalTostring and a location phrase chosen by type;
                // the phrase names a location only when an id was resolved, and for a move only
                // when both were.
                if (operationType == 1) {
                    String msgLocation = getString(R.string.toast_entries_save_success_added);
                    if (IdLocation > 0)
                        msgLocation = getString(R.string.toast_entries_save_success_location_in, locationName);
                    message = getString(R.string.toast_entries_save_success, totalTostring, msgLocation);
                } else if (operationType == 2) {
                    String msgLocation = getString(R.string.toast_entries_save_success_removed);
                    if (IdLocation > 0)
                        msgLocation = getString(R.string.toast_entries_save_success_location_out, locationName);
                    message = getString(R.string.toast_entries_save_success, totalTostring, msgLocation);
                } else if(operationType == 3) {
                    String msgLocation = "";
                    if (IdLocation > 0 && IdLocation2 > 0) {
                        msgLocation = getString(R.string.toast_entries_save_success_location_move, locationName, location2Name);
                    }
                    message = getString(R.string.toast_entries_save_success, totalTostring, msgLocation);
                }

                // Shown before the stock is recomputed; IdLocation is the source location for a
                // move.
                Functions.t(activity,message);
                // This runs before idOperationToEdit is reset, so the stock query still leaves out
                // the row just edited.
                currentStock = getStockAtLocation(IdLocation);
                // Sticky posting keeps the event available to subscribers that register after this
                // point.
                EventBus.getDefault().postSticky(new ActionPopulateOperationsLv());
                idOperationToEdit = 0;
            }
        }catch (Exception e){
            // Any failure in validation parsing or in the database calls lands here and shows a
            // generic error toast instead of the summary.
            e.printStackTrace();
            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
        }
        // These two steps sit outside the try block, so they run after both a successful save and
        // a caught failure.
        Functions.hideKeyboard(activity);
        activity.requestFocusForHiddenBarcodeField();
    }

    /**
     * Dispatches by view id. The Bundle-tag branch sits between the id checks, so only views that
     * matched no earlier id reach it, and the scan and save buttons are checked after it.
     */
    @Override
    public void onClick(View view) {
        // DialogAddField is opened with mode 2; the custom fields are rebuilt when an
        // "ACTION_ENTRY_FIELD_ADDED" Bundle event arrives.
        if(view.getId() == R.id.c_add_new_field_tv){
            //Show Dialog with TagsOnly
            DialogAddField dialogNewField = new DialogAddField(activity, 2);
            dialogNewField.show();
        } else if(view.getId() == R.id.c_addtag_main_rl){
            // Opening the tag editor hides the "add" label and icon, shows the autocomplete,
            // focuses it and asks for the soft keyboard; a tap while the editor is already open
            // does nothing.
            if(addTagMactFl.getVisibility() == View.GONE) {
                addTagAddNewTv.setVisibility(View.GONE);
                addTagAddNewIv.setVisibility(View.GONE);

                addTagMactFl.setVisibility(View.VISIBLE);
                addTagMact.requestFocus();
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addTagMact, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if(view.getId() == R.id.c_addtag_close_iv){

            // The "add" label comes back only when no tag chips are shown; the add icon always
            // comes back.
            if(addTagMainLl.getChildCount() == 0){
                addTagAddNewTv.setVisibility(View.VISIBLE);
            }
            addTagAddNewIv.setVisibility(View.VISIBLE);
            addTagMactFl.setVisibility(View.GONE);
            Functions.hideKeyboard(activity);
        } else if(view.getId() == R.id.c_addtag_add_iv){
            dooAddTag();
        } else if(view.getId() == R.id.c_addtag_mact){
            // Tapping the autocomplete shows the full suggestion list, not just the list that
            // matches the typed text.
            addTagMact.showDropDown();
        } else if(view.getId() == R.id.c_addlocation_main_rl){
            // Same open and close logic as the tag editor, repeated for the first location picker.
            if(addLocationMactFl.getVisibility() == View.GONE) {
                addLocationAddNewTv.setVisibility(View.GONE);
                addLocationAddNewIv.setVisibility(View.GONE);

                addLocationMactFl.setVisibility(View.VISIBLE);
                addLocationMact.requestFocus();
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addLocationMact, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if(view.getId() == R.id.c_addlocation_close_iv){
            // Closing the first picker restores its label; the name shown on it is not changed.
            addLocationAddNewTv.setVisibility(View.VISIBLE);
            addLocationAddNewIv.setVisibility(View.VISIBLE);
            addLocationMactFl.setVisibility(View.GONE);
            Functions.hideKeyboard(activity);
        } else if(view.getId() == R.id.c_addlocation_add_iv){
            // Confirms the typed name as the first location; the same method serves the second
            // picker through its view parameters.
            doAddLocation(addLocationMact, addLocationAddNewIv, addLocationMactFl, addLocationAddNewTv);
        } else if(view.getId() == R.id.c_addlocation_mact){
            addLocationMact.showDropDown();
        } else if(view.getId() == R.id.c_addlocation_main_rl2){
            if(addLocationMactFl2.getVisibility() == View.GONE) {
                addLocationAddNewTv2.setVisibility(View.GONE);
                addLocationAddNewIv2.setVisibility(View.GONE);

                addLocationMactFl2.setVisibility(View.VISIBLE);
                addLocationMact2.requestFocus();
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addLocationMact2, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if(view.getId() == R.id.c_addlocation_close_iv2){
            addLocationAddNewTv2.setVisibility(View.VISIBLE);
            addLocationAddNewIv2.setVisibility(View.VISIBLE);
            addLocationMactFl2.setVisibility(View.GONE);
            Functions.hideKeyboard(activity);
        } else if(view.getId() == R.id.c_addlocation_add_iv2){
            doAddLocation(addLocationMact2, addLocationAddNewIv2, addLocationMactFl2, addLocationAddNewTv2);
        } else if(view.getId() == R.id.c_addlocation_mact2){
            addLocationMact2.showDropDown();
        } else if(view.getId() == R.id.c_in_btn){
            // Selecting in: only this button is selected and drawn with white text, the move arrow
            // and second location are hidden, and a "from" label returns to the plain "add"
            // wording.
            inBtn.setSelected(true);
            outBtn.setSelected(false);
            moveBtn.setSelected(false);

            inBtn.setTextColor(Color.WHITE);
            outBtn.setTextColor(Color.BLACK);
            moveBtn.setTextColor(Color.BLACK);

            // Hide Arrows
            activity.findViewById(R.id.c_arrow_to_iv).setVisibility(View.GONE);
            // Only the placeholder is swapped; a real location name chosen earlier is kept.
            if(addLocationAddNewTv.getText().toString().equals(getString(R.string.entries_tab_from_location))){
                addLocationAddNewTv.setText(getString(R.string.entries_tab_add_location));
            }

            // The second location is hidden but keeps its label; doSaveOperation ignores it for in
            // and out entries.
            locationRl2.setVisibility(View.GONE);

            // The price field is shown again, because a move hides and clears it.
            priceMet.setVisibility(View.VISIBLE);
            // Re-run because the stock warning depends on the selected type.
            checkMinStock();
            Functions.hideKeyboard(activity);
        } else if(view.getId() == R.id.c_out_btn){
            inBtn.setSelected(false);
            outBtn.setSelected(true);
            moveBtn.setSelected(false);

            inBtn.setTextColor(Color.BLACK);
            outBtn.setTextColor(Color.WHITE);
            moveBtn.setTextColor(Color.BLACK);

            // Hide Arrows
            activity.findViewById(R.id.c_arrow_to_iv).setVisibility(View.GONE);
            if(addLocationAddNewTv.getText().toString().equals(getString(R.string.entries_tab_from_location))){
                addLocationAddNewTv.setText(getString(R.string.entries_tab_add_location));
            }
            locationRl2.setVisibility(View.GONE);

            priceMet.setVisibility(View.VISIBLE);
            checkMinStock();
            Functions.hideKeyboard(activity);
        } else if(view.getId() == R.id.c_move_btn){
            // Selecting move shows the arrow and the second location, relabels the first as
            // "from", and clears and hides the price.
            inBtn.setSelected(false);
            outBtn.setSelected(false);
            moveBtn.setSelected(true);

            inBtn.setTextColor(Color.BLACK);
            outBtn.setTextColor(Color.BLACK);
            moveBtn.setTextColor(Color.WHITE);

            // Display Arrows
            activity.findViewById(R.id.c_arrow_to_iv).setVisibility(View.VISIBLE);
            // The swap is the reverse of the in and out branches, and again only a placeholder
            // label is replaced.
            if(addLocationAddNewTv.getText().toString().equals(getString(R.string.entries_tab_add_location))){
                addLocationAddNewTv.setText(getString(R.string.entries_tab_from_location));
            }
            locationRl2.setVisibility(View.VISIBLE);

            // Clearing before hiding ensures no price is saved with a move, since doSaveOperation
            // writes the price whenever the text is non-empty.
            priceMet.setText("");
            priceMet.setVisibility(View.GONE);
            checkMinStock();
            Functions.hideKeyboard(activity);
        } else if(view.getTag() != null && view.getTag() instanceof Bundle ) {
            // Delete Tag
            Bundle bundleFromView = (Bundle) view.getTag();
            // Remove icons on tag chips carry a Bundle with "idtag", set in populateTags; a tap
            // removes that tag from the product and rebuilds the chips.
            if(bundleFromView.containsKey("idtag")){
                long productId = 0;
                try {
                    // If the product id is not numeric, productId stays 0 and the delete is issued
                    // with that id.
                    productId = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
                } catch (Exception e){
                    e.printStackTrace();
                }

                long tagId =  bundleFromView.getLong("idtag");
                MyApplication.dbH.deleteProductTag(productId, tagId);

                //ReloadAdapter
                populateTags();
            }
        } else if(view.getId() == R.id.c_scan_btn){
            // With a quantity already typed, the user is asked whether to save it before scanning;
            // with none, scanning starts at once.
            if(mainEt.getText().length()>0) {
                LayoutInflater li = activity.getLayoutInflater();
                //Creating the Layout Inflater and Getting the Custom Dialog View from xml
                View dialoglayout = li.inflate(R.layout.layout_confirm_scan_new_from_counter, (RelativeLayout) activity.findViewById(R.id.confirm_add_layout));

                // The dialog body is inflated from its own layout, and the buttons hold the
                // actions.
                new AlertDialog.Builder(activity)
                        .setView(dialoglayout)
                        .setPositiveButton(getString(R.string.message_scan_new_popup_yes), new DialogInterface.OnClickListener() {
                            // Yes saves first and then scans; doSaveOperation catches its own
                            // errors, so the scan still starts after a failed save.
                            public void onClick(DialogInterface arg0, int arg1) {
                                doSaveOperation();
                                doBarcodeScan();
                            }
                        })
                        .setNegativeButton(getString(R.string.message_scan_new_popup_no), new DialogInterface.OnClickListener() {
                            // No scans without saving; the typed quantity stays in the field.
                            public void onClick(DialogInterface arg0, int arg1) {
                                doBarcodeScan();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Cancelling the dialog does nothing, so neither save nor scan
                            // happens.
                            public void onCancel(DialogInterface dialog) {
                            }
                        })
                        .create()
                        .show();
            } else {
                doBarcodeScan();
            }
        } else if(view.getId() == R.id.c_save_btn){
            doSaveOperation();
        }
    }

    /**
     * The quantity and factor fields hide the soft keyboard when they gain focus; the three
     * autocompletes open their suggestion lists when they gain focus.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.c_main_et:
                if(b) Functions.hideKeyboard(activity);
                break;
            case R.id.c_factor_et:
                if(b) Functions.hideKeyboard(activity);
                break;
            case R.id.c_addtag_mact:
                if(b) addTagMact.showDropDown();
                break;
            case R.id.c_addlocation_mact:
                if(b) addLocationMact.showDropDown();
                break;
            case R.id.c_addlocation_mact2:
                if(b) addLocationMact2.showDropDown();
                break;
        }
    }

    /**
     * Scanning is delegated to the application's camera permission check, with the activity and
     * 771 passed along.
     */
    private void doBarcodeScan(){
        ((MyApplication) activity.getApplication()).checkAndRequestForCameraPermission(activity, 771);
    }

    /**
     * Adds the typed tag to the product, inserting it into nom_tags first when tagsBundle has no
     * entry with that exact name. The lookup uses the raw text while the map keys are trimmed, so
     * the text must match a stored name exactly to reuse it.
     */
    private void dooAddTag (){

        // The text is read before the field is cleared and the editor is closed, because clearing
        // would empty it.
        String tagName = addTagMact.getText().toString();

        addTagMact.setText("");

        addTagAddNewIv.setVisibility(View.VISIBLE);
        addTagMactFl.setVisibility(View.GONE);

        // A result of 0 means the name is unknown, because getLong falls back to the given
        // default.
        long idNomTag = tagsBundle.getLong(tagName,0);
        if(idNomTag == 0 ){
            //First insert into Tags
            idNomTag = MyApplication.dbH.insertNomTag(true, tagName,"");
        }
        // IdProduct stays 0 if ProductDetailFragment.ID_PRODUCT does not parse as a long.
        long IdProduct=0;
        try {
            IdProduct = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
        } catch (Exception e){
            e.printStackTrace();
        }

        // A tag already linked to the product only shows a toast; otherwise the link is inserted
        // and both the chips and the name map are rebuilt, so a newly inserted tag is found by
        // name next time.
        if(MyApplication.dbH.isTagAlreadyAdded(IdProduct, idNomTag)){
            Functions.t(activity, getString(R.string.toast_tag_already_added));
        } else {
            MyApplication.dbH.insertLProductTag(IdProduct, idNomTag);
            populateTags();
            tagsBundle = populateTagsMacp();
        }

        Functions.hideKeyboard(activity);
    }

    /**
     * Confirms a typed or picked location for one of the two pickers, passed in as views; the
     * parameters hide the fields of the same names, so inside the method they mean the picker that
     * was used. A name not yet in this inventory is inserted and the location lists are reloaded.
     */
    private void doAddLocation (MaterialAutoCompleteTextView addLocationMact, ImageView addLocationAddNewIv,
                                FrameLayout addLocationMactFl, TextView addLocationAddNewTv){
        // The name is trimmed, matching the trimmed keys that populateLocations stores.
        String locationName = addLocationMact.getText().toString().trim();

        addLocationMact.setText("");

        // The label shows the name even when it was not found or inserted; doSaveOperation later
        // resolves it through locationsBundle.
        addLocationAddNewTv.setText(locationName);
        addLocationAddNewTv.setVisibility(View.VISIBLE);
        addLocationAddNewIv.setVisibility(View.VISIBLE);
        addLocationMactFl.setVisibility(View.GONE);

        // A name missing from the map is checked against the database before it is inserted, and
        // the maps and adapters are reloaded only after an insert.
        long idNomLocation = locationsBundle.getLong(locationName,0);
        if(idNomLocation == 0){
            if(!MyApplication.dbH.doesLocationAlreadyExist(locationName, MyApplication.SELECTED_ID_INVENTORY)){
                //First insert into Locations
                MyApplication.dbH.insertLocation(true, MyApplication.SELECTED_ID_INVENTORY, locationName, "");
                MyApplication.dbH.insertFirebaseUserEvent(activity, "LOCATION_ADDED", locationName);
                //ReloadAdapter
                locationsBundle = populateLocations();
            }
        }
        // After this point, this.addLocationAddNewTv is the field, so the stock always follows the
        // first picker even when the second one was just edited.
        Functions.hideKeyboard(activity);
        // Stock is always checked against the first location
        String strLocation = this.addLocationAddNewTv.getText().toString();
        // Stays 0 if the first label holds a placeholder, and getStockAtLocation then falls back
        // to the default-named location.
        long strIdLocation = 0;
        try{
            strIdLocation = locationsBundle.getLong(strLocation);
            // Remembered under the selected inventory's id, which onCreateView reads back when the
            // remember-last-location preference is on.
            SharedPreferencesHelper.putLong(activity,  String.valueOf(MyApplication.SELECTED_ID_INVENTORY), "SP_LAST_LOCATION_ID", strIdLocation);

            // The new stock is applied to the quantity warning straight away.
            currentStock = getStockAtLocation(strIdLocation);
            checkMinStock();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sums Total over active (Status = 1) history rows of this product in the selected inventory,
     * so out entries, stored negative, reduce the result. Example: +50, -20 and +10 give 40. In
     * edit mode the edited row is left out, so its old amount is not counted against the new one.
     */
    private double getStockAtLocation (long idLocation){
        double tempStock = 0;
        String sLocationClause = "";
        // A positive id filters by location id; otherwise rows are matched through the joined
        // location whose name equals R.string.location_default_name.
        if(idLocation>0){
            sLocationClause = " AND d_operationshistory.IdLocation = '" + idLocation + "'";
        } else {
            sLocationClause = " AND nom_locations.Name = '" + getString(R.string.location_default_name) + "'";
        }
        String sEditClause = "";
        // Leaving out the edited row applies only while idOperationToEdit is set.
        if(idOperationToEdit > 0){
            sEditClause = " AND d_operationshistory.IdDOperationHistory != '" + idOperationToEdit + "'";
        }

        //Calculate from product point of view
        String select =
                "SELECT SUM(Total) AS TotalStock" +
                        " FROM d_operationshistory" +
                        " LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                        " LEFT JOIN nom_locations ON nom_locations.IdNomLocation = d_operationshistory.IdLocation" +
                        " WHERE d_inventories.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'" +
                        " AND d_inventories.IdProduct = '" + ProductDetailFragment.ID_PRODUCT + "'" +
                        " AND d_operationshistory.Status = 1" + sLocationClause + sEditClause;

        // SUM yields one row, so moveToNext is checked once; tempStock stays 0 if no row comes
        // back.
        Cursor c = MyApplication.myDb.select(select);
        if (c.moveToNext()) {
            tempStock = c.getDouble(c.getColumnIndex("TotalStock"));
        }
        c.close();

        return tempStock;
    }

    /**
     * Long-press has the same tag-removal logic as the click branch for views carrying an "idtag"
     * Bundle; returning false lets the event continue.
     */
    @Override
    public boolean onLongClick(View view) {
        // populateTags sets a click listener only, so this runs only for views that register this
        // fragment as their long-click listener elsewhere.
        if (view.getTag() != null && view.getTag() instanceof Bundle ) {
            // Delete Tag
            Bundle bundleFromView = (Bundle) view.getTag();
            if(bundleFromView.containsKey("idtag")){
                long productId = 0;
                try {
                    productId = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
                } catch (Exception e){
                    e.printStackTrace();
                }

                long tagId =  bundleFromView.getLong("idtag");
                MyApplication.dbH.deleteProductTag(productId, tagId);

                //ReloadAdapter
                populateTags();
            }
        }
        return false;
    }

    /**
     * Registering here and unregistering in onStop means the onEventMainThread handlers only run
     * while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the product's tag chips, newest first, each carrying a Bundle with its "idtag" for
     * removal.
     */
    private void populateTags() {
        // Old chips are removed first, so repeated calls do not duplicate them.
        addTagMainLl.removeAllViews();
        String select =
                "SELECT IdNomTag,nom_tags.Name AS Name" +
                        " FROM l_product_tag " +
                        " LEFT JOIN nom_tags ON l_product_tag.IdTag = nom_tags.IdNomTag" +
                        " WHERE IdProduct = '" + ProductDetailFragment.ID_PRODUCT + "'" +
                        " ORDER BY l_product_tag.Added DESC";

        Cursor c = MyApplication.myDb.select(select);

        // The "add" label is hidden when any tag exists but is not shown again here when none do;
        // the close branch of onClick handles that.
        if(c.getCount() > 0 ){
            addTagAddNewTv.setVisibility(View.GONE);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        while(c.moveToNext()) {
            Bundle tagBundle = new Bundle();
            long idTag = c.getLong(c.getColumnIndex("IdNomTag"));
            String Name = c.getString(c.getColumnIndex("Name"));

            View onetag = inflater.inflate(R.layout.layout_onetag, addTagMainLl, false);
            TextView oneTagTv = (TextView) onetag.findViewById(R.id.onetag_tv);
            ImageView oneTagIv = (ImageView) onetag.findViewById(R.id.onetag_iv);

            // The same Bundle is set on the chip and on its remove icon, but only the icon gets
            // the click listener.
            tagBundle.putLong("idtag", idTag);
            onetag.setTag(tagBundle);

            oneTagIv.setTag(tagBundle);
            oneTagTv.setText(Name);

            oneTagIv.setOnClickListener(this);

            addTagMainLl.addView(onetag);
        }
        c.close();

    }

    /**
     * Loads every tag name, sorted by name, into the tag autocomplete and returns the name-to-id
     * map. Two tags with the same trimmed name share one key, and the later row's id wins.
     */
    private Bundle populateTagsMacp() {
        Bundle bundle = new Bundle();

        String select =
                "SELECT DISTINCT IdNomTag AS _id, Name" +
                        " FROM nom_tags " +
                        " ORDER BY nom_tags.Name ASC";

        Cursor c = MyApplication.myDb.select(select);

        // The array is sized from the row count, so each row fills one slot.
        String[] list = new String[c.getCount()];

        int i = 0;
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex("_id"));
            // Trimmed names are used both as map keys and as suggestions, so a picked suggestion
            // matches its key.
            String name = c.getString(c.getColumnIndex("Name")).trim();

            bundle.putLong(name, id);

            list[i] = name;
            i++;
        }
        // A new adapter replaces the old one, so the suggestions always match the returned map.
        ArrayAdapter<String> tipAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1, list);
        addTagMact.setAdapter(tipAdapter);
        c.close();
        return bundle;
    }

    /**
     * Same as populateTagsMacp but limited to the selected inventory's locations, and one adapter
     * is shared by both location pickers, so both offer the same list.
     */
    private Bundle populateLocations() {
        Bundle bundle = new Bundle();
        String select =
                "SELECT DISTINCT IdNomLocation AS _id, Name" +
                        " FROM nom_locations " +
                        " WHERE nom_locations.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'" +
                        " ORDER BY nom_locations.Name ASC";

        Cursor c = MyApplication.myDb.select(select);

        String[] list = new String[c.getCount()];

        int i = 0;
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex("_id"));
            String name = c.getString(c.getColumnIndex("Name")).trim();

            bundle.putLong(name, id);

            list[i] = name;
            i++;
        }
        ArrayAdapter<String> tipAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1, list);
        addLocationMact.setAdapter(tipAdapter);
        addLocationMact2.setAdapter(tipAdapter);
        c.close();
        return bundle;
    }

    /**
     * Fills the factor from the product's MUAlternativeFactor, using "1" when it is null or empty;
     * if no product row is found, the field is left as it is.
     */
    private void populateFactorOnCreate(){
        String select =
                "SELECT MUAlternativeFactor AS Factor" +
                        " FROM nom_products " +
                        " WHERE IdNomProduct = '" + ProductDetailFragment.ID_PRODUCT + "'";

        Cursor c = MyApplication.myDb.select(select);

        if(c.moveToNext()){
            String Factor = c.getString(c.getColumnIndex("Factor"));
            if(Factor !=null && Factor.length()>0){
                factorEt.setText(Factor);
            } else {
                factorEt.setText("1");
            }
        }
        c.close();
    }

    /**
     * The fragment is itself the watcher for the three autocompletes, and only afterTextChanged is
     * used.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The changed field is not passed in, so the focused autocomplete identifies it. Non-empty
     * text shows the add (confirm) icon in place of the close icon; INVISIBLE keeps the icon's
     * space so the layout does not shift.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(addTagMact.hasFocus()){
            if(editable.length() > 0 ){
                addTagAddIv.setVisibility(View.VISIBLE);
                addTagCloseIv.setVisibility(View.INVISIBLE);
            } else {
                addTagAddIv.setVisibility(View.INVISIBLE);
                addTagCloseIv.setVisibility(View.VISIBLE);
            }
        }

        if(addLocationMact.hasFocus()){
            if(editable.length() > 0 ){
                addLocationAddIv.setVisibility(View.VISIBLE);
                addLocationCloseIv.setVisibility(View.INVISIBLE);
            } else {
                addLocationAddIv.setVisibility(View.INVISIBLE);
                addLocationCloseIv.setVisibility(View.VISIBLE);
            }
        }

        if(addLocationMact2.hasFocus()){
            if(editable.length() > 0 ){
                addLocationAddIv2.setVisibility(View.VISIBLE);
                addLocationCloseIv2.setVisibility(View.INVISIBLE);
            } else {
                addLocationAddIv2.setVisibility(View.INVISIBLE);
                addLocationCloseIv2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds an editable field for the inventory's operation field of type 101, if one exists, into
     * priceLl. Its IdNomOperationField is kept as the view tag, and doSaveOperation and
     * populateFieldsOnEdit cast that tag back to int.
     */
    private void populatePriceField() {
        // This placeholder is never added to the layout; it only keeps priceMet non-null when no
        // field of type 101 exists, since the type buttons call methods on it.
        priceMet = new MaterialEditText(activity);
        String selectPrice =
                "SELECT IdNomOperationField, Name" +
                        " FROM nom_operationfields" +
                        " WHERE IdType = '" + 101 + "' AND IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'";
        Cursor c = MyApplication.myDb.select(selectPrice);
        // Only the first matching row is used.
        if (c.moveToNext()) {
            int IdNomOperationField = c.getInt(c.getColumnIndex("IdNomOperationField"));
            String Name = c.getString(c.getColumnIndex("Name"));
            priceMet = (MaterialEditText) activity.getLayoutInflater().inflate(R.layout.layout_entries_pricefield, priceLl, false);
            priceMet.setHint(Name);
            priceMet.setFloatingLabelText(Name);
            priceMet.setTag(IdNomOperationField);
            // Done in this field saves the entry, the same as Done in the quantity field.
            priceMet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            //Done pressed
                            doSaveOperation();
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            // Next pressed
                            break;
                    }
                    return false;
                }
            });

            priceLl.addView(priceMet);
        }
        c.close();
    }

    /**
     * Binds the tag editor's views, routes clicks, focus and text changes to this fragment, then
     * loads the chips and the name map.
     */
    private void initTags(ViewGroup rootView) {

        //MAC addTag
        addTagMainLl = (LinearLayout) rootView.findViewById(R.id.c_addtag_main_ll);
        addTagMainRl = (RelativeLayout) rootView.findViewById(R.id.c_addtag_main_rl);
        addTagAddNewIv = (ImageView) rootView.findViewById(R.id.c_addtag_addnew_iv);
        addTagAddNewTv = (TextView) rootView.findViewById(R.id.c_addtag_addnew_tv);

        addTagMactFl = (FrameLayout) rootView.findViewById(R.id.c_addtag_mact_fl);
        addTagMact = (MaterialAutoCompleteTextView)  rootView.findViewById(R.id.c_addtag_mact);
        addTagCloseIv = (ImageView) rootView.findViewById(R.id.c_addtag_close_iv);
        addTagAddIv = (ImageView) rootView.findViewById(R.id.c_addtag_add_iv);

        addTagMainRl.setOnClickListener(PagerAddEntriesFragment.this);
        addTagCloseIv.setOnClickListener(PagerAddEntriesFragment.this);
        addTagAddIv.setOnClickListener(PagerAddEntriesFragment.this);
        addTagMact.setOnClickListener(PagerAddEntriesFragment.this);

        addTagMact.addTextChangedListener(PagerAddEntriesFragment.this);
        // Picking a suggestion adds the tag straight away, without pressing the add icon.
        addTagMact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dooAddTag();
           }
        });
        addTagMact.setOnFocusChangeListener(this);

        // The Go action adds the typed tag, or only hides the keyboard when the text is empty;
        // other actions return false so default handling continues.
        addTagMact.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_GO){
                    if(addTagMact.getText().toString().length()>0) {
                        dooAddTag();
                    } else {
                        Functions.hideKeyboard(activity);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The views must be bound before this, because populateTags and populateTagsMacp write
        // into addTagMainLl and addTagMact.
        populateTags();
        tagsBundle = populateTagsMacp();
    }

    /**
     * Binds the first location picker with the same click, focus, text and editor wiring as the
     * tag editor; confirming calls doAddLocation with this picker's views.
     */
    private void initLocation1(ViewGroup rootView) {
        locationRl = (RelativeLayout) rootView.findViewById(R.id.c_addlocation_main_rl);
        addLocationAddNewIv = (ImageView) rootView.findViewById(R.id.c_addlocation_addnew_iv);
        addLocationAddNewTv = (TextView) rootView.findViewById(R.id.c_addlocation_addnew_tv);

        addLocationMactFl = (FrameLayout) rootView.findViewById(R.id.c_addlocation_mact_fl);
        addLocationMact = (MaterialAutoCompleteTextView)  rootView.findViewById(R.id.c_addlocation_mact);
        addLocationCloseIv = (ImageView) rootView.findViewById(R.id.c_addlocation_close_iv);
        addLocationAddIv = (ImageView) rootView.findViewById(R.id.c_addlocation_add_iv);

        locationRl.setOnClickListener(PagerAddEntriesFragment.this);
        addLocationCloseIv.setOnClickListener(PagerAddEntriesFragment.this);
        addLocationAddIv.setOnClickListener(PagerAddEntriesFragment.this);
        addLocationMact.setOnClickListener(PagerAddEntriesFragment.this);

        addLocationMact.addTextChangedListener(PagerAddEntriesFragment.this);
        // Picking a suggestion confirms the location at once, which also recomputes currentStock.
        addLocationMact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doAddLocation(addLocationMact, addLocationAddNewIv, addLocationMactFl, addLocationAddNewTv);
            }
        });
        addLocationMact.setOnFocusChangeListener(this);
        // Go with text confirms the location; Go on empty text only hides the keyboard, and either
        // way the action is consumed.
        addLocationMact.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_GO){
                    if(addLocationMact.getText().toString().length()>0) {
                        doAddLocation(addLocationMact, addLocationAddNewIv, addLocationMactFl, addLocationAddNewTv);
                    } else {
                        Functions.hideKeyboard(activity);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Same wiring as initLocation1, for the destination picker used by moves.
     */
    private void initLocation2(ViewGroup rootView) {
        locationRl2 = (RelativeLayout) rootView.findViewById(R.id.c_addlocation_main_rl2);
        addLocationAddNewIv2 = (ImageView) rootView.findViewById(R.id.c_addlocation_addnew_iv2);
        addLocationAddNewTv2 = (TextView) rootView.findViewById(R.id.c_addlocation_addnew_tv2);

        addLocationMactFl2 = (FrameLayout) rootView.findViewById(R.id.c_addlocation_mact_fl2);
        addLocationMact2 = (MaterialAutoCompleteTextView)  rootView.findViewById(R.id.c_addlocation_mact2);
        addLocationCloseIv2 = (ImageView) rootView.findViewById(R.id.c_addlocation_close_iv2);
        addLocationAddIv2 = (ImageView) rootView.findViewById(R.id.c_addlocation_add_iv2);

        locationRl2.setOnClickListener(PagerAddEntriesFragment.this);
        addLocationCloseIv2.setOnClickListener(PagerAddEntriesFragment.this);
        addLocationAddIv2.setOnClickListener(PagerAddEntriesFragment.this);
        addLocationMact2.setOnClickListener(PagerAddEntriesFragment.this);

        addLocationMact2.addTextChangedListener(PagerAddEntriesFragment.this);
        addLocationMact2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doAddLocation(addLocationMact2, addLocationAddNewIv2, addLocationMactFl2, addLocationAddNewTv2);
            }
        });
        addLocationMact2.setOnFocusChangeListener(this);
        addLocationMact2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_GO){
                    if(addLocationMact2.getText().toString().length()>0) {
                        doAddLocation(addLocationMact2, addLocationAddNewIv2, addLocationMactFl2, addLocationAddNewTv2);
                    } else {
                        Functions.hideKeyboard(activity);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Loads the entry with id idOperationToEdit into the form: type, first location, factor and
     * quantity, and for a move the paired destination row's location. It then copies the entry's
     * tags onto the product, reloads the chips and fills the price and custom fields with the
     * stored values.
     */
    private void populateFieldsOnEdit() {
        String select =
                "SELECT d_operationshistory.Added AS Added, Factor, Operation, OperationType, IdLocation," +
                        " nom_locations.Name AS Location" +
                        " FROM d_operationshistory " +
                        " LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation" +
                        " WHERE IdDOperationHistory = '" + idOperationToEdit + "'";

        Cursor c = MyApplication.myDb.select(select);

        // If the row is not found, the form fields keep their values, but the tag copy and field
        // reloads below still run.
        if(c.moveToNext()) {
            int OperationType = c.getInt(c.getColumnIndex("OperationType"));
            double Factor = c.getDouble(c.getColumnIndex("Factor"));
            double Operation = c.getDouble(c.getColumnIndex("Operation"));
            String Location = c.getString(c.getColumnIndex("Location"));
            String Added = c.getString(c.getColumnIndex("Added"));

            // The quantity is stored times the factor, so it is divided back: a stored 36 with
            // factor 12 shows as 3.
            Operation = Operation / Factor;

            // performClick runs the onClick type branch, so the labels, second picker, price
            // visibility and stock warning change as if the user tapped the button.
            if(OperationType==1){
                inBtn.performClick();
            } else if (OperationType == 2){
                outBtn.performClick();
            } else if (OperationType == 3){
                moveBtn.performClick();
            }
            // The label is set directly, not through doAddLocation, so currentStock is not
            // recomputed here.
            addLocationAddNewTv.setText(Location);
            // Setting the factor fires its watcher, which writes this factor to the product as
            // well.
            factorEt.setText(MyApplication.formatterNoGroupSeparator.format(Factor));
            // Commas are removed after formatting so the text parses as a double in
            // doSaveOperation and checkMinStock.
            mainEt.setText(MyApplication.formatterNoGroupSeparator.format(Operation).replace(",",""));

            // The other half of a move is found by its identical Added timestamp, the same type,
            // active status and a different id; its location name fills the second picker.
            if (OperationType == 3){
                // The paired move entry shares the Added timestamp
                String select2 =
                        "SELECT IdDOperationHistory, nom_locations.Name AS Location2" +
                                " FROM d_operationshistory" +
                                " LEFT JOIN nom_locations ON nom_locations.IdNomLocation = d_operationshistory.IdLocation" +
                                " WHERE d_operationshistory.Status = 1 AND d_operationshistory.Added = '" + Added + "' " +
                                " AND OperationType = '" + OperationType + "' AND IdDOperationHistory != '" + idOperationToEdit + "'";
                Cursor c2 = MyApplication.myDb.select(select2);
                if (c2.moveToNext()) {
                    String Location2 = c2.getString(c2.getColumnIndex("Location2"));
                    addLocationAddNewTv2.setText(Location2);
                }
                c2.close();
            }
        }
        c.close();
        // This parse has no try block, so a non-numeric product id throws here.
        long idProduct = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
        // Copying the entry's tags onto the product lets the chips show them; on save,
        // doSaveOperation copies the product's tags back onto the entry.
        MyApplication.dbH.copyOperationTagsToProductTags(idOperationToEdit, idProduct);

        //--refresh
        populateTags();

        //Populate the price field
        if (priceLl.getChildAt(0) != null) {
            // The field tag was set in populatePriceField, and priceLl has a child only when that
            // tag was set.
            int idField = (int) priceMet.getTag();
            //Navigate db to select field
            String selectPrice =
                    "SELECT Value" +
                            " FROM l_operation_field " +
                            " WHERE IdOperation = '" + idOperationToEdit + "' AND IdField = '" + idField + "'"
                    ;

            Cursor cPrice = MyApplication.myDb.select(selectPrice);

            if (cPrice.moveToNext()) {
                String Value = cPrice.getString(cPrice.getColumnIndex("Value"));
                priceMet.setText(Value);
            }
            cPrice.close();
        }
        // Rebuilt after idOperationToEdit is set, so each custom field shows this entry's stored
        // value.
        populateCustomFields();
    }

    /**
     * Handles Bundle events delivered on the main thread; only the "action" key is read, and
     * Bundles without it are ignored.
     */
    public void onEventMainThread(Bundle evB) {
        if (evB.containsKey("action")) {
            String action = evB.getString("action");
            // "operation_edit" switches to edit mode for the "item_id" entry; the mode ends when
            // doSaveOperation resets idOperationToEdit to 0.
            if(action.equals("operation_edit")){
                idOperationToEdit = evB.getLong("item_id");
                populateFieldsOnEdit();

            }  else if ("ACTION_ENTRY_FIELD_ADDED".equals(action)){
                // Rebuilding keeps any values loaded for the entry being edited, because the query
                // joins on idOperationToEdit.
                populateCustomFields();
            }
        }
    }

    /**
     * Recomputes currentStock for the location on the first picker's label and refreshes the
     * quantity warning; a placeholder label resolves to id 0, so the default-named location is
     * used.
     */
    public void onEventMainThread(ActionAddEntryCheckMinStock evB) {
        String strLocation = addLocationAddNewTv.getText().toString();
        try{
            long strIdLocation = locationsBundle.getLong(strLocation);
            currentStock = getStockAtLocation(strIdLocation);
            checkMinStock();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one input per operation field of the selected inventory, except type 101, in the
     * order they were added. Each input carries its field id as tag and, through the left join,
     * the value stored for idOperationToEdit, or empty text for a new entry.
     */
    public void populateCustomFields() {

        // Old rows are removed first, so repeated calls do not stack duplicates.
        customFieldsLl.removeAllViews();

        // The subquery limits values to the edited entry before the join, so fields without a
        // stored value still appear with a null Value.
        String select =
                "SELECT IdNomOperationField, nom_operationfields.Name AS Name, nom_operationfields.IdType AS IdType, entry_field_table.Value AS Value" +
                        " FROM nom_operationfields" +
                        " LEFT JOIN (SELECT * FROM l_operation_field WHERE IdOperation = '" + idOperationToEdit + "') AS entry_field_table ON nom_operationfields.IdNomOperationField = entry_field_table.IdField" +
                        " WHERE nom_operationfields.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'" +
                        " AND nom_operationfields.IdType != '" + 101 + "'" +
                        " ORDER BY Added ASC";

        LayoutInflater inflater = activity.getLayoutInflater();

        Cursor c = MyApplication.myDb.select(select);
        while(c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            int IdType = c.getInt(c.getColumnIndex("IdType"));
            int IdNomOperationField = c.getInt(c.getColumnIndex("IdNomOperationField"));
            // Value is null for fields with nothing stored; setText below then shows empty text.
            String Value = c.getString(c.getColumnIndex("Value"));

            RelativeLayout fieldRl = (RelativeLayout) inflater.inflate(R.layout.layout_onefield, customFieldsLl, false);
            MaterialEditText fieldMet = (MaterialEditText) fieldRl.findViewById(R.id.onefield_met);
            // Type 1 gets plain text input and type 2 decimal numeric input; any other type keeps
            // the input type from the layout.
            switch (IdType) {
                //String
                case 1:
                    fieldMet.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                //Number - Decimal
                case 2:
                    fieldMet.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                default:
                    break;
            }
            // The Done action is set only on the last row from the cursor, so the keyboard moves
            // through the fields and finishes on the last one.
            fieldMet.setText(Value);
            //For keyboard, only ONCE
            if (c.isLast()) fieldMet.setImeOptions(EditorInfo.IME_ACTION_DONE);
            //Add field Tag
            fieldMet.setTag(IdNomOperationField);
            // This Bundle holds the field's id and type under "KEY_TAG", "id" and "KEY_TYPE".
            Bundle deleteFieldTag = new Bundle();
            deleteFieldTag.putString("KEY_TAG", "TAG_DELETE");
            deleteFieldTag.putInt("id", IdNomOperationField);
            deleteFieldTag.putInt("KEY_TYPE", IdType);
            fieldMet.setHint(Name);
            fieldMet.setFloatingLabelText(Name);

            // A field named exactly "BatchUOM" is added only when the product has an alternative
            // unit (IdAlternativeMU greater than 0), and its label gets that unit's name in
            // parentheses; every other field is always added.
            if(Name.equals("BatchUOM")) {
                String selectBatchingUM =
                        "SELECT IdAlternativeMU, nom_mu.Name AS BatchUOM" +
                                " FROM nom_products " +
                                " LEFT JOIN nom_mu ON nom_products.IdAlternativeMU = nom_mu.IdNomMu" +
                                " WHERE IdNomProduct = '" + ProductDetailFragment.ID_PRODUCT + "'";

                Cursor cBatch = MyApplication.myDb.select(selectBatchingUM);

                int IdAlternativeMU = 0;
                String BatchUOM = "";

                if(cBatch.moveToNext()){
                    IdAlternativeMU = cBatch.getInt(cBatch.getColumnIndex("IdAlternativeMU"));
                    BatchUOM = cBatch.getString(cBatch.getColumnIndex("BatchUOM"));
                }
                cBatch.close();
                // Batch field is shown only when the product has an alternative unit
                if(IdAlternativeMU>0){
                    fieldMet.setFloatingLabelText(Name + " ("+BatchUOM+")" );
                    fieldMet.setHint(Name + " ("+BatchUOM+")"  );
                    customFieldsLl.addView(fieldRl);
                }
            } else {
                customFieldsLl.addView(fieldRl);
            }
        }
        c.close();
    }

}
