/*
 * A dialog fragment that creates or edits an inventory from a name, one of two types and a date.
 * Its arguments carry either the inventory to edit as JSON or an import code, and onViewCreated
 * decodes them and fills the form. The date is kept in selectedDateCalendar, which the date picker
 * changes. doAdd checks the input, builds or updates the inventory, hands it to the hosting
 * activity through IInventoryListActivity, and then dismisses the dialog.
 */
package ro.telnera.inventory.ui.inventories;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.pojo.OneTutorialSlideItem;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.tutorial.TutorialActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class DialogAddEditInventory extends BaseDialogFragment implements TextView.OnEditorActionListener {

    @BindView(R.id.d_add_inv_name_et)
    EditText nameEt;
    @BindView(R.id.d_add_inv_date_btn)
    Button dateBtn;
    @BindView(R.id.d_add_inv_add_btn)
    Button addBtn;
    @BindView(R.id.d_add_inv_type_rg)
    RadioGroup typeRg;
    @BindView(R.id.d_add_inv_management)
    RadioButton managementRb;
    @BindView(R.id.d_add_inv_take_stock)
    RadioButton takeStockRb;
    @BindView(R.id.d_add_inv_date_ll)
    LinearLayout dateLl;


    /**
     * Null means a new inventory is being created. It is decoded from the arguments in
     * onViewCreated and replaced by a new object in doAdd when creating.
     */
    private NomInventories nomInventoriesToEdit = null;
    /**
     * Starts at today's date; in edit mode it is moved to the stored date when that date parses.
     */
    private Calendar selectedDateCalendar;

    public DialogAddEditInventory() {
        // Required empty public constructor
    }

    //newInstance constructor for creating fragment with arguments
    public static DialogAddEditInventory newInstance(NomInventories nomInventories) {
        DialogAddEditInventory frag = new DialogAddEditInventory();
        Bundle args = new Bundle();
        // Gson writes a null inventory as "null", which decodes back to null, so passing null
        // opens the dialog in create mode.
        args.putString("selectedinventory", new Gson().toJson(nomInventories));
        frag.setArguments(args);
        return frag;
    }

    public static DialogAddEditInventory newInstanceFromImportCode(String importCode) {
        DialogAddEditInventory frag = new DialogAddEditInventory();
        Bundle args = new Bundle();
        // There is no "selectedinventory" key here, so getString yields null, Gson returns null
        // for it, and the form opens empty.
        args.putString("importCode", importCode);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_add_inventory, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectedDateCalendar = Calendar.getInstance();
        titleTv.setText(activity.getString(R.string.dialog_add_inv_title));
        // getArguments must be non-null, so the dialog has to be built through one of the two
        // factory methods.
        String nomInventoriesToEditString = getArguments().getString("selectedinventory");
        nomInventoriesToEdit = new Gson().fromJson(nomInventoriesToEditString, NomInventories.class);

        // The date row is shown or hidden with the type only when this flavor check passes;
        // otherwise a change of type does not change its visibility.
        if (!"gplay".equals(C.FLAVOR_ENGIE)) {
            typeRg.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.d_add_inv_take_stock) {
                    dateLl.setVisibility(View.VISIBLE);
                } else {
                    dateLl.setVisibility(View.GONE);
                }
            });
        }
        String initialDate = "";
        Calendar instance = Calendar.getInstance();
        if (nomInventoriesToEdit != null) {
            addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
            titleTv.setText(R.string.dialog_add_inv_title_edit);
            nameEt.setText(nomInventoriesToEdit.getName());
            // Type 1 checks the management button and any other value checks take-stock, matching
            // the mapping doAdd uses when saving.
            if (nomInventoriesToEdit.getType() == 1) {
                managementRb.setChecked(true);
            } else {
                takeStockRb.setChecked(true);
            }
            // If parsing fails, the calendar keeps today's date, which is then what a save writes,
            // and the button is not given a formatted date.
            try {
                Date date = DateFormatter.sdfDate.parse(nomInventoriesToEdit.getInventoryDate());
                instance.setTime(date);
                selectedDateCalendar.setTime(date);
                date = instance.getTime();
                initialDate = DateFormatter.addInventoryDateDisplay.format(date);
            } catch (ParseException e) {
                ExceptionHelper.logException(e);
            }

        } else {
            Date date = instance.getTime();
            initialDate = DateFormatter.addInventoryDateDisplay.format(date);
        }
        dateBtn.setText(initialDate);
        nameEt.setOnEditorActionListener(this);
        super.focusViewAndDisplayKeyboard(nameEt);

        // An analytics event is logged every time the dialog's view is created.
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_ADD_INVENTORY_OPENED", "");
    }


    private void doAdd() {
        String nameEtText = nameEt.getText().toString();
        String nomInventoriesInventoryDateFinal = null;
        // Saved with sdfDate, the same format used to parse in edit mode, so the stored date
        // survives a round trip.
        nomInventoriesInventoryDateFinal = DateFormatter.sdfDate.format(selectedDateCalendar.getTime());
        int type = 2;
        if (typeRg.getCheckedRadioButtonId() == R.id.d_add_inv_management)
            type = 1;
        else
            type = 2;
        // 1 = insert, 2 = update
        int mode = 2;
        // A name made only of spaces is rejected, but a valid name is saved untrimmed.
        if (nameEtText.trim().length() == 0) {
            Functions.t(activity, activity.getString(R.string.toast_dialogadd_must_add_name), true);
            return;
        } else {
            // Names containing "/" are refused before anything is built.
            if (nameEtText.contains("/")) {
                Functions.t(activity, activity.getString(R.string.toast_addinv_name_slash), true);
                return;
            }

            // With neither radio button checked, only a toast is shown and the dialog stays open.
            if (typeRg.getCheckedRadioButtonId() == R.id.d_add_inv_management || typeRg.getCheckedRadioButtonId() == R.id.d_add_inv_take_stock) {
                if (nomInventoriesToEdit == null) {
                    nomInventoriesToEdit = new NomInventories(nameEtText, nomInventoriesInventoryDateFinal, type);
                    mode = 1;
                } else {
                    // Editing changes the copy decoded from JSON, not the object originally given
                    // to newInstance.
                    nomInventoriesToEdit.setName(nameEtText);
                    nomInventoriesToEdit.setInventoryDate(nomInventoriesInventoryDateFinal);
                    nomInventoriesToEdit.setType(type);
                    mode = 2;
                }

                // With an import code, the inventory goes to a separate activity callback and mode
                // is not passed.
                if (getArguments() != null && getArguments().containsKey("importCode")) {
                    String importCode = getArguments().getString("importCode");
                    ((IInventoryListActivity) activity).iDoInsertOrUpdateInventoryFromImportCode(nomInventoriesToEdit, importCode);
                } else {
                    ((IInventoryListActivity) activity).iDoInsertOrUpdateInventory(nomInventoriesToEdit, mode);
                }
                // The dialog closes only after the activity has been handed the inventory; every
                // failed check returns earlier and keeps it open.
                dismiss();
            } else {
                Functions.t(activity, getString(R.string.toast_must_select_inventory_type), true);
            }


        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the Done and the Go keyboard actions submit; any other action returns false so the
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doAdd();
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_GO) {
            doAdd();
            return true;
        }
        return false;
    }

    @OnClick({R.id.d_add_inv_seedifference_tv, R.id.d_add_inv_add_btn, R.id.d_add_inv_date_btn, R.id.helpIv, R.id.helpTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_add_inv_seedifference_tv:
                activity.navigateToHelpActivity(getString(R.string.how_tos_stock_management_take_stock));
                break;
            case R.id.d_add_inv_add_btn:
                doAdd();
                break;
            case R.id.d_add_inv_date_btn:
                // DatePicker months and Calendar.set months are both zero-based, so the picked day
                // goes straight into the calendar. The picker opens on the current selection.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, (datePicker, year, month, day) -> {
                    selectedDateCalendar.set(year, month, day);
                    dateBtn.setText(DateFormatter.addInventoryDateDisplay.format(selectedDateCalendar.getTime()));
                }, selectedDateCalendar.get(Calendar.YEAR), selectedDateCalendar.get(Calendar.MONTH), selectedDateCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                datePickerDialog.show();
                break;
            case R.id.helpIv:
            case R.id.helpTv:
                // Opens the tutorial screen with four slides, sent as a JSON list together with
                // tutorial type 1.
                Intent intent = new Intent(activity, TutorialActivity.class);
                List<OneTutorialSlideItem> tutorialItems = new ArrayList<>();
                tutorialItems.add(new OneTutorialSlideItem(R.drawable.tutorial_onboarding_take_stock,
                        getString(R.string.onboarding_ts_title), getString(R.string.onboarding_ts_description), "", R.color.tutorialSecondNeutral));
                tutorialItems.add(new OneTutorialSlideItem(R.drawable.tutorial_onboarding_stock_management,
                        getString(R.string.onboarding_sm_title), getString(R.string.onboarding_sm_description), "", R.color.tutorialFirstNeutral));
                tutorialItems.add(new OneTutorialSlideItem(R.drawable.tutorial_ts_calculator,
                        "", getString(R.string.tutorial_ts_calculator_description), "", R.color.tutorialSecondNeutral));
                tutorialItems.add(new OneTutorialSlideItem(R.drawable.tutorial_sm_in_out_move,
                        "", getString(R.string.tutorial_sm_move_description), "", R.color.tutorialFirstNeutral));
                intent.putExtra("EXTRA_TUTORIAL_TYPE", 1);
                intent.putExtra("EXTRA_TUTORIAL_ITEMS", new Gson().toJson(tutorialItems));
                this.startActivity(intent);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the window is set to 350dp converted to pixels wide, with
        // its height wrapping the content.
        int width = Functions.convertDpToPixel(350.0F, activity);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }
}
