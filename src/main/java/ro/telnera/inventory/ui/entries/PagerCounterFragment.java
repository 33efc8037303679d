/*
 * Runs a calculator-style entry screen for counting a product. Keypad presses build an arithmetic
 * expression in mainEt, and a live preview shows its value multiplied by the factor field. An
 * Enter action on mainEt is treated as input from an external barcode scanner. Saving validates
 * the input, builds a new operation history record or updates the one being edited, then persists
 * it through the view model and chains tag copying and custom-field saving. Edit mode starts when
 * the edit event sets idEntryToEdit and fills the fields, and clearFields resets it to 0 after a
 * successful save. State inherited from the base class (view model, location and tag pickers,
 * factorEt, custom fields) is read and changed throughout.
 */
package ro.telnera.inventory.ui.entries;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.pojo.ActionPutFocusOnMainEt;
import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui.entries._events.EventGotLocations;
import ro.telnera.inventory.ui.entries._events.EventGotNomEntryFields;
import ro.telnera.inventory.ui.entries._interfaces.IEventsPagerCounterFragment;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class PagerCounterFragment extends PagerBaseAddEntryFragment implements IEventsPagerCounterFragment {

    /**
     * Decimal separator used both when inserting the decimal key and when checking neighbouring
     * characters. It changes to ',' in onCreateView when number format 2 is selected, so keypad
     * handling only sees the final value after the view is created.
     */
    private char CHAR_DECIMAL_POINT = '.';

    @BindView(R.id.c_main_et)
    EditText mainEt;
    @BindView(R.id.c_delete)
    ImageView cDeleteBtn;
    @BindView(R.id.c_plus)
    View cPlusBtn;
    @BindView(R.id.c_minus)
    View cMinusBtn;
    @BindView(R.id.c_multiply)
    View cMultiplyBtn;
    @BindView(R.id.c_divide)
    View cDivideBtn;
    @BindView(R.id.c_equals)
    ImageView saveBtn;
    @BindView(R.id.c_factor_plus)
    View cFPlusBtn;
    @BindView(R.id.c_decimalpoint)
    TextView cDecimalPoint;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.barcodescan_btn)
    View scanBtn;
    @BindView(R.id.c_keys_ll)
    View keysLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = super.onCreateView(R.layout.fragment_product_pager_add_entry_ts, inflater, container, savedInstanceState);

        // Clears the expression only when mainEt has focus. Returning false leaves the long press
        // unconsumed, so the regular delete click can still run afterwards; on the now-empty text
        // it deletes nothing.
        cDeleteBtn.setOnLongClickListener(v -> {
            if (mainEt.hasFocus()) {
                mainEt.setText("");
            }
            return false;
        });

        // The soft keyboard is suppressed on both fields because all typing goes through the
        // on-screen keypad buttons.
        Functions.disableSoftInputFromAppearing(mainEt);
        Functions.disableSoftInputFromAppearing(factorEt);
        // Operator keys are enabled only while mainEt is focused. The factorEt focus listener
        // below disables them again, so the factor is only ever typed with digits, delete and the
        // decimal point.
        mainEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                Functions.hideKeyboard(activity);

                cDivideBtn.setEnabled(true);
                cMultiplyBtn.setEnabled(true);
                cMinusBtn.setEnabled(true);
                cPlusBtn.setEnabled(true);
                cFPlusBtn.setEnabled(true);
            }
        });
        mainEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temporaryTotal = ""; // empty string does not show
                String editableStr = editable.toString();

                // The preview appears only for text that is not a plain number. For example "3+4"
                // with an empty factor shows "= 7", while "12" shows nothing. Any failure while
                // evaluating is logged and hides the preview instead of crashing the text watcher.
                if (editableStr.length() > 0 && !Functions.isNumeric(editableStr)) {
                    try {
                        temporaryTotal = "= " + computeTemporaryTotal();
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                        temporaryTotal = "";
                    }
                }
                totalTv.setText(temporaryTotal);
            }
        });

        // An Enter press (IME_NULL with a key-down event) is taken as the end of a barcode typed
        // by an external scanner rather than as calculator input.
        mainEt.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                final String et = mainEt.getText().toString();
                // Without premium and without sync the scanned text is thrown away, and a license
                // dialog and a toast are shown instead.
                if (!activity.app.userConfigSP.isPremium() && !activity.app.userConfigSP.isSync()) {
                    mainEt.setText("");
                    DialogHelper.showFeatureNeedsLicenseDialog(activity, 3);
                    Functions.t(activity, getString(R.string.toast_feature_not_available), true);
                } else {
                    if (et.length() > 0) {
                        // The text is read again after 200 ms, so characters arriving in that
                        // window are included. It is then cleared and passed to the host activity,
                        // which must be an EntriesActivity for the cast to succeed.
                        new Handler().postDelayed(() -> {
                            final String et1 = mainEt.getText().toString();
                            mainEt.setText("");
                            activity.app.fbH.insertFirebaseUserEvent(activity, "EXTERNAL_BARCODE_SCANNER_USED", "EntriesTS");
                            ((EntriesActivity) activity).doProcessBarcodeFromExternalScanner(et1);
                        }, 200);
                    }
                }
            }
            // Returning true consumes every editor action, not only the Enter case handled above.
            return true;
        });
        // The expression field starts focused so the first keypad presses land in it and the
        // operator keys are enabled.
        mainEt.requestFocus();

        factorEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                cDivideBtn.setEnabled(false);
                cMultiplyBtn.setEnabled(false);
                cMinusBtn.setEnabled(false);
                cPlusBtn.setEnabled(false);
                cFPlusBtn.setEnabled(false);
            }
        });

        if (activity.app.userConfigSP.getSelectedNumberFormat() == 2) {
            cDecimalPoint.setText(",");
            CHAR_DECIMAL_POINT = ',';
        }

        // The preference is read on an io thread. The location scan icon is shown only when
        // scanning a location from a barcode is enabled, and it stays hidden otherwise.
        getFragmentDisposable().add(
                Single.fromCallable(() ->
                        activity.app.userConfigSP.isScanLocationFromABarcode()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isScanEnabled -> {
                            if (isScanEnabled) {
                                addLocationSact.scanIv.setVisibility(View.VISIBLE); // in PagerBase
                            }
                        }));

        // Robot automation
        if (activity.getIntent().hasExtra("EXTRA_ROBOT_AUTOMATION")) {

            // Automation mode fires 3 s after view creation and fills in random test data. It sets
            // a signed quantity with at most two decimals, a factor from 0 to 9, a random
            // location, a tag when the product has fewer than two tag values, and one random
            // custom field. It then saves 2 s later.
            getFragmentDisposable().add(Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timer -> {
                        Random random = new Random();
                        int randValue = random.nextInt(10);
                        int sign = random.nextInt(2) == 0 ? -1 : 1;
                        double randomDouble1 = random.nextDouble();
                        randomDouble1 *= random.nextInt(1000);

                        // Rounds to at most two decimals by formatting with "#.##" and parsing
                        // back. For example 0.4567 × 523 = 238.8541 becomes 238.85.
                        double helper = NumberFormatter.parseDoubleLocale(new DecimalFormat("#.##").format(randomDouble1));

                        // set main
                        mainEt.setText(String.valueOf(helper * sign));
                        // set factor
                        factorEt.setText(String.valueOf(randValue));
                        // set location
                        randValue = random.nextInt(mViewModel.nomLocationsList.size());
                        // Picking a location needs a non-empty nomLocationsList, since
                        // Random.nextInt(0) throws IllegalArgumentException. The same holds for
                        // nomTagsList below.
                        NomLocations nomLocations = mViewModel.nomLocationsList.get(randValue);
                        addLocationSact.itemsAct.setText(nomLocations.getName());
                        doAddLocation(addLocationSact, nomLocations.getName());
                        // set tag
                        if (mViewModel.selectedProduct.getTagValues().size() < 2) {
                            randValue = random.nextInt(mViewModel.nomTagsList.size());
                            NomTags nomTags = mViewModel.nomTagsList.get(randValue);
                            addTagSact.itemsAct.setText(nomTags.getName());
                            doAddTag(addTagSact, nomTags.getName(), false);
                        }
                        // set custom fields
                        int count = entryCustomFieldsLl.getChildCount();
                        if (count > 0) {
                            randValue = random.nextInt(count);
                            int randValue2 = random.nextInt(C.RANDOM_NAMES_ARRAY.length - 1);
                            // The field definition is read from the child view's tag. Types 4001
                            // and 2003 get a date up to 49 days before or after today in the
                            // user's preferred format, type 2 gets a number from 0 to 49, and
                            // every other type gets a name from C.RANDOM_NAMES_ARRAY.
                            NomOperationFields field = entryCustomFieldsLl.getChildAt(randValue) != null ?
                                    (NomOperationFields) entryCustomFieldsLl.getChildAt(randValue).getTag() : null;
                            EditText valueEt = entryCustomFieldsLl.getChildAt(randValue).findViewById(R.id.onefield_et);
                            if (valueEt != null && field != null) {
                                if (field.getIdType() == 4001
                                        || field.getIdType() == 2003) {
                                    Random random1 = new Random();
                                    int randValue3 = random1.nextInt(50);
                                    int sign2 = random.nextInt(2) == 0 ? -1 : 1;
                                    Calendar calendarHelper = Calendar.getInstance();
                                    calendarHelper.add(Calendar.DAY_OF_YEAR, sign2 * randValue3);
                                    valueEt.setText(DateFormatter.getPreferredDateFormat(activity.app.userConfigSP).format(calendarHelper.getTime()));
                                } else if (field.getIdType() == 2) {
                                    Random random1 = new Random();
                                    int randValue3 = random1.nextInt(50);
                                    valueEt.setText(String.valueOf(randValue3));
                                } else {
                                    valueEt.setText(C.RANDOM_NAMES_ARRAY[randValue2]);
                                }
                            }
                        }
                        // save
                        activity.getmDisposable().add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(timer2 -> {
                                    // This delayed save is added to the activity's disposable
                                    // rather than the fragment's, so it follows the activity's
                                    // lifetime.
                                    doAddEntry(mainEt.getText().toString());
                                }));
                    }));
        }
        // A long press on the scan button opens the scan settings. Returning true consumes it, so
        // the ordinary scan click does not also start.
        scanBtn.setOnLongClickListener(v -> {
            DialogScaningSettings.Companion.newInstance().show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");

            return true;
        });

        return rootView;
    }

    /**
     * Applies one keypad press to the focused field (factorEt if focused, otherwise mainEt) at the
     * cursor or selection. The whole-text snapshots are taken before any edit, so every check
     * below sees the text as it was before this press.
     */
    private void addCharacterToEditText(View view) {
        EditText editText = factorEt.isFocused() ? factorEt : mainEt;

        String editTextWholeText = editText.getText().toString(); // whole text
        String mainEtText = mainEt.getText().toString(); // whole text
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        String value = (view instanceof TextView) ? ((TextView) view).getText().toString() : "";
        int id = view.getId();
        String tag = view.getTag() == null ? "" : view.getTag().toString();

        // Digit keys tagged "number" replace any selection and then insert their label at the
        // cursor.
        if (tag.equals("number")) {
            if (start < end) {
                editText.getText().delete(start, end);
            }
            editText.getText().insert(start, value);
        }

        // The zero key replaces the selection but inserts nothing when the text was exactly "0",
        // so a leading "00" cannot form.
        if (id == R.id.c_b0) {
            if (start < end) {
                editText.getText().delete(start, end);
            }
            if (!editTextWholeText.equals("0")) {
                editText.getText().insert(start, value);
            }
        } else if (tag.equals("operator")) {
            String prevCharacter;
            if (editTextWholeText.length() > 0 && start > 0) { // has previous chars and cursor is not at text start
                prevCharacter = editTextWholeText.substring(start - 1, start);
                if (!prevCharacter.equals(String.valueOf('+')) && !prevCharacter.equals(String.valueOf('-'))
                        && !prevCharacter.equals(String.valueOf('×')) && !prevCharacter.equals(String.valueOf('*'))
                        && !prevCharacter.equals(String.valueOf('/')) && !prevCharacter.equals(String.valueOf('÷'))
                        && !prevCharacter.equals(String.valueOf(CHAR_DECIMAL_POINT))) {
                    editText.getText().insert(start, value);
                } else {
                    if (editTextWholeText.length() > 1) {
                        editText.getText().delete(start - 1, start);
                        editText.getText().insert(start - 1, value);
                    }
                }
            } else if (value.equals(String.valueOf('-'))  // -minus can be the first character
                    && (editTextWholeText.length() == 0 || start == 0)) {
                editText.getText().insert(start, value);
            }
        } else if (id == R.id.c_delete) {
            if (start < end) {
                editText.getText().delete(start, end);
            } else {
                if (editTextWholeText.length() > 0 && start > 0) {// has chars and cursor is not at start
                    editText.getText().delete(start - 1, start);
                }
            }
        } else if (id == R.id.c_equals) {
            doAddEntry(mainEtText);
        } else if (id == R.id.c_factor_plus) {
            String prevCharacter = "";
            if (editTextWholeText.length() > 0 && start > 0) {// has chars and cursor is not at start
                prevCharacter = editTextWholeText.substring(start - 1, start);
            }
            if (!prevCharacter.equals(String.valueOf('+')) && !prevCharacter.equals(String.valueOf('-'))
                    && !prevCharacter.equals(String.valueOf('×')) && !prevCharacter.equals(String.valueOf('÷'))
                    && !prevCharacter.equals(String.valueOf(CHAR_DECIMAL_POINT))) {
                editText.getText().insert(start, "+1");
            } else { // replace with +1
                editText.getText().delete(start - 1, start);
                editText.getText().insert(start - 1, "+1");
            }
        } else if (id == R.id.c_decimalpoint) {
            String prevCharacter = "", nextCharacter = "";
            if (editTextWholeText.length() > 0) { // has chars
                if (start > 0 && end < editTextWholeText.length()) {
                    prevCharacter = editTextWholeText.substring(start - 1, start);
                    nextCharacter = editTextWholeText.substring(start, start + 1);
                } else if (start > 0 && end == editTextWholeText.length()) { // cursor at the end
                    prevCharacter = editTextWholeText.substring(start - 1, start);
                } else if (start == 0 && end < editTextWholeText.length()) { // cursor at first character
                    nextCharacter = editTextWholeText.substring(start, start + 1);
                }

                if (!prevCharacter.equals(String.valueOf(CHAR_DECIMAL_POINT)) && !nextCharacter.equals(String.valueOf(CHAR_DECIMAL_POINT))) {
                    editText.getText().insert(start, String.valueOf(CHAR_DECIMAL_POINT));
                }
            } else { // has no chars
                editText.getText().insert(start, String.valueOf(CHAR_DECIMAL_POINT));
            }
        }
    }

    /**
     * Builds the preview string. It returns "" for empty text, division by zero, or a lone
     * operator or point. Otherwise it evaluates the expression and multiplies by the factor, with
     * an empty or unparsable factor counting as 1. For example "10÷4" with factor "2" gives 2.5 ×
     * 2 = 5, formatted without grouping.
     */
    private String computeTemporaryTotal() {
        // make ops sum
        String str = mainEt.getText().toString();
        if (str.length() == 0) {
            return "";
        }
        if (isDivisionBy0(str)) {
            return "";
        }

        if (!str.equals(String.valueOf('+')) && !str.equals(String.valueOf('-')) && !str.equals(String.valueOf('÷'))
                && !str.equals(String.valueOf('×')) && !str.equals(String.valueOf('*'))
                && !str.equals(String.valueOf('/')) && !str.equals(String.valueOf('.'))) {
            double operationsValue = Functions.evaluateExpression(str);

            // make the multiply
            String factor = factorEt.getText().toString();
            factor = factor.length() == 0 ? "1" : factor;
            double factorValue;
            try {
                factorValue = NumberFormatter.parseDoubleLocale(factor);
            } catch (Exception e) {
                ExceptionHelper.logException(e);
                factorValue = 1;
            }

            operationsValue *= factorValue;
            return NumberFormatter.formatDoubleNoGrouping(operationsValue);
        } else {
            return "";
        }
    }

    /**
     * Validates and saves one entry, in this order: pending typed location, empty input, division
     * by zero, custom fields, required location, then the stock check for the "gplay" flavor. Each
     * failure shows a toast and returns without saving.
     */
    private void doAddEntry(String mainEtInput) {
        try {
            if (addLocationSact.itemsAct.getText().length() > 0) {
                final String locationName = addLocationSact.itemsAct.getText().toString();
                doAddLocation(addLocationSact, locationName);
                // A name missing from the view model's location bimap is a new location. The user
                // is told it was added and that saving must be retried.
                if ((mViewModel.nomLocationsBiMap != null) && !mViewModel.nomLocationsBiMap.inverse().containsKey(locationName)) {
                    Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, locationName), true);
                }

                // retry the save once the typed location was added
                saveBtn.setEnabled(false);
                mainPb.setVisibility(View.VISIBLE);
                addLocationSact.itemsAct.setText("");
                // The typed location is handed to doAddLocation and the box is cleared, then the
                // whole save runs again after 1.5 s. On the second pass the box is empty, so this
                // branch is skipped and the real validation and save run. The save button stays
                // disabled and the progress bar stays visible until the retry starts.
                getFragmentDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timer -> {
                            saveBtn.setEnabled(true);
                            mainPb.setVisibility(View.GONE);
                            doAddEntry(mainEtInput);
                        }));
                return;
            }

            // Empty input is rejected before evaluation. A non-empty expression that divides by a
            // zero operand is rejected next, before any field validation.
            if (mainEtInput.length() == 0) {
                Functions.t(activity, activity.getString(R.string.toast_entries_save_quantity_empty));
                return;
            } else {
                if (isDivisionBy0(mainEtInput)) {
                    Functions.t(activity, getString(R.string.toast_division_by_0));
                    return;
                }
            }

            // custom fields are valid
            if (!extractAndValidateCustomFields()) {
                Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                return;
            }

            // validate location
            if (mViewModel.isLocationRequired && addLocationSact.itemTv.getTag() == null) {
                Functions.t(activity, getString(R.string.toast_location_is_required));
                return;
            }

            // all is valid
            // make ops sum
            double theOperationsValue = Functions.evaluateExpression(mainEtInput);

            // make the multiply
            String factor = factorEt.getText().toString();
            factor = factor.length() == 0 ? "1" : factor;
            double factorValue;
            try {
                factorValue = NumberFormatter.parseDoubleLocale(factor);
            } catch (Exception e) {
                ExceptionHelper.logException(e);
                factorValue = 1;
            }

            String mainEtText = mainEtInput;
            double totalValue = theOperationsValue * factorValue;
            DOperationsHistory dOperationsHistory;
            // The view model's default location is used unless the location picker holds a
            // selected NomLocations in its tag.
            NomLocations locationForEntry = mViewModel.defaultLocation;
            if (addLocationSact.itemTv.getTag() != null) {
                locationForEntry = (NomLocations) addLocationSact.itemTv.getTag();
            }

            // ccu security check on gplay
            if ("gplay".equals(C.FLAVOR_CCU) && (totalValue > 0)
                    && (mViewModel.stockByLocation.indexOfKey(locationForEntry.getIdNomLocation()) >= 0)) {
                int stockByLocation = mViewModel.stockByLocation.get(locationForEntry.getIdNomLocation()).intValue();
                if ((locationForEntry.getObservations() != null)
                        && locationForEntry.getObservations().contains("una entrada")
                        && (stockByLocation > 0)) {
                    Functions.t(activity, getString(R.string.toast_ccu_stock_at_location_restriction), true);
                    return;
                }
            }

            // In edit mode the stored record is loaded and its values overwritten with status 1,
            // keeping its original creation date. A new record instead gets the same timestamp for
            // both created and modified.
            if (idEntryToEdit != 0) { // in edit mode
                // get stored entry and edit it
                dOperationsHistory = mViewModel.getEntryById(idEntryToEdit);
                dOperationsHistory.setModified(Functions.getDateTime());
                dOperationsHistory.setStatus(1);
                dOperationsHistory.setFactor(factorValue);
                dOperationsHistory.setTotal(totalValue);
                dOperationsHistory.setIdLocation(locationForEntry.getIdNomLocation());
                dOperationsHistory.setIdLocationFb(locationForEntry.getIdNomLocationFb());
                dOperationsHistory.setOperation(mainEtText);
                dOperationsHistory.setLastUser(Functions.getUsername(activity));
            } else { // new - creating a new entry
                int selectedProductId = activityInterface.getSelectedIdProduct();
                String selectedProductFbId = mViewModel.selectedProduct.getIdNomProductFb();
                final String currentDate = Functions.getDateTime();
                dOperationsHistory = new DOperationsHistory(
                        mainEtText,
                        factorValue,
                        totalValue,
                        currentDate,
                        currentDate,
                        1,
                        1,
                        Functions.getUsername(activity),
                        selectedProductId,
                        locationForEntry.getIdNomLocation(),
                        selectedProductFbId,
                        locationForEntry.getIdNomLocationFb()
                );
            }

            // Copied into a final local so the lambda below can capture it.
            final double factorValueFinal = factorValue;
            // insertOrUpdateEntry emits the operation id on an io thread. Tag copying and
            // custom-field saving then run together through Completable.merge, and doUpdateFactor
            // is called directly inside flatMapCompletable. The save button and progress bar are
            // restored through doOnEvent on both success and error.
            getFragmentDisposable().add(mViewModel.insertOrUpdateEntry(dOperationsHistory, activity.getSelectedInventory().getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable(idOperationWithCompleted -> {
                        Completable task1 = super.copyProductTagsToOperationTags(idOperationWithCompleted);
                        Completable task2 = super.addOrRemoveCustomFieldsToEntry(idOperationWithCompleted);
                        super.doUpdateFactor(factorValueFinal);
                        List<Completable> tasks = new ArrayList<>();
                        tasks.add(task1);
                        tasks.add(task2);

                        return Completable.merge(tasks);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        saveBtn.setEnabled(false);
                        mainPb.setVisibility(View.VISIBLE);
                    })
                    .doOnEvent(error -> {
                        saveBtn.setEnabled(true);
                        mainPb.setVisibility(View.GONE);
                    })
                    .subscribe(() -> {
                        // isAdded guards against showing toasts or clearing views after the
                        // fragment has been detached while the save was running.
                        if (isAdded()) {
                            String opAdded;
                            // Non-negative totals use the "added" message, negative ones the
                            // "subtracted" message with the absolute value. For example -3.5 is
                            // shown as subtracted 3.5.
                            if (totalValue >= 0) {
                                String opAddedValue = NumberFormatter.formatDoubleWithGrouping(totalValue);
                                opAdded = activity.getString(R.string.toast_operation_added, opAddedValue);
                            } else {
                                String opAddedValue = NumberFormatter.formatDoubleWithGrouping(Math.abs(totalValue));
                                opAdded = activity.getString(R.string.toast_operation_subtracted, opAddedValue);
                            }

                            Functions.t(activity, opAdded);
                            // Fields are cleared only on success, so a failed save keeps the
                            // user's input for another try.
                            clearFields();
                        }
                    }, throwable -> {
                        ExceptionHelper.logException(throwable);
                        if (isAdded()) {
                            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
                        }
                    }));

            // The last-used time is written on an io thread, independently of the save chain, so
            // it is recorded even if the save fails later.
            getFragmentDisposable().add(Completable.fromAction(() ->
                    activity.app.userConfigSP.setTheLastTimeTheAppWasUsed(Calendar.getInstance().getTimeInMillis()))
                    .subscribeOn(Schedulers.io())
                    .subscribe());
        } catch (Exception e) {
            // Any exception thrown while validating or building the record is logged and reported
            // with the same error toast as a failed save.
            ExceptionHelper.logException(e);
            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
        }
    }

    /**
     * Returns the screen to new-entry mode. The factor field and selected location are not
     * cleared, so they carry over to the next entry.
     */
    private void clearFields() {
        mainEt.setText("");
        idEntryToEdit = 0;
        entryImagesList = new ArrayList<>();
        customFieldsDraftValues = new HashMap<>();
        super.populateCustomFields(null);
    }

    /**
     * Splits on ÷ or /, then checks the first operand after each divide sign, up to the next +, -,
     * × or *. That operand counts as zero only as "0", "0.0", "0." or ".0". For example "8÷0+1"
     * gives parts "8" and "0+1", inner "0", so true; "8÷0.5" gives false.
     */
    private boolean isDivisionBy0(String mainStr) {
        if (mainStr.contains(String.valueOf('÷')) || mainStr.contains(String.valueOf('/'))) {
            if (mainStr.equals("0")) {
                return false;
            }
            // divide by 0
            String[] string_list = mainStr.split("[\\÷\\/]");
            // A trailing divide sign such as "8÷" splits into just ["8"], because String.split
            // drops trailing empty strings. This counts as no division by zero yet.
            if (string_list.length <= 1) { // missing other number after divide sign
                return false;
            }
            for (int index = 1; index < string_list.length; index++) { // every part after a divide sign
                String[] string_list_inner = string_list[index].split("[\\-\\+\\×\\*]");
                if (string_list_inner.length > 0 &&
                        ((string_list_inner[0].equals("0") || string_list_inner[0].equals("0.0"))
                                || (string_list_inner[0].equals("0.") || string_list_inner[0].equals(".0")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the screen from the entry being edited. It returns early until the entries list has
     * been loaded, because the lookup below depends on it.
     */
    private void populateFieldsOnEdit() {
        if (mViewModel.entriesList == null) {
            return;
        }

        final DOperationsHistoryWithTagsAndFields dOperationsHistoryWithTagsAndFields = mViewModel.getEntryById(idEntryToEdit);
        activity.app.userConfigSP.getSelectedNumberFormat();
        String value = NumberFormatter.formatDoubleNoGrouping(dOperationsHistoryWithTagsAndFields.getFactor());

        factorEt.setText(value);
        mainEt.setText(dOperationsHistoryWithTagsAndFields.getOperation());
        // The cursor is placed at the end so keypad presses append to the stored expression.
        mainEt.setSelection(dOperationsHistoryWithTagsAndFields.getOperation().length());
        NomLocations location = mViewModel.getLocationByIdLocation(dOperationsHistoryWithTagsAndFields.getIdLocation());
        addLocationSact.itemTv.setTag(location);
        refreshLocationTextView(addLocationSact.itemTv);
        // Copying the entry's tags back to the product runs on an io thread. Errors are only
        // logged and do not block filling the other fields.
        getFragmentDisposable().add(super.copyOperationTagsToProductTags(dOperationsHistoryWithTagsAndFields)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {
                            //done
                        },
                        ExceptionHelper::logException)
        );
        super.populateCustomFields(dOperationsHistoryWithTagsAndFields);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only the first picked image is handled. An empty result shows an error toast, and a
        // missing file is only logged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles.size() > 0) {
                    try {
                        PagerCounterFragment.super.handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        ExceptionHelper.logException(e);
                    }
                } else {
                    Functions.t(activity, getString(R.string.toast_error_select_image));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes back to mainEt on every resume, which also re-enables the operator keys
        // through its focus listener.
        factorEt.clearFocus();
        mainEt.requestFocus();
    }

    @OnClick({R.id.c_b0, R.id.c_b1, R.id.c_b2, R.id.c_b3, R.id.c_b4, R.id.c_b5, R.id.c_b6,
            R.id.c_b7, R.id.c_b8, R.id.c_b9, R.id.c_decimalpoint, R.id.c_delete, R.id.c_plus,
            R.id.c_minus, R.id.c_multiply, R.id.c_divide, R.id.c_factor_plus, R.id.c_equals, R.id.barcodescan_btn})
    public void click(View view) {
        // Scanning while an expression is typed asks first. "Yes" saves and then scans, "No" scans
        // and keeps the typed text, and cancelling does nothing.
        if (view.getId() == R.id.barcodescan_btn) {
            if (mainEt.getText().length() > 0) { // an operation is being typed
                new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setMessage(R.string.message_scan_new_popup)
                        .setPositiveButton(R.string.yes_save, (dialog, which) -> {
                            // doAddEntry returns before its asynchronous save finishes, so the
                            // scan dialog opens while the save is still running.
                            doAddEntry(mainEt.getText().toString());
                            doScanProductBarcode();
                        })
                        .setNegativeButton(R.string.no_cancel, (dialog, which) -> {
                            doScanProductBarcode();
                        })
                        .setOnCancelListener(dialog -> {
                        })
                        .create()
                        .show();

            } else {
                doScanProductBarcode();
            }
        } else {
            addCharacterToEditText(view);
        }
    }

    private void doScanProductBarcode() {
        // A scanned barcode is passed to the shared controller with the ENTRIES_TS origin, which
        // adds or looks up the product in the selected inventory.
        DialogBarcodeRouter.Companion.startScanningDialog(
                activity, false, 1,
                (String barcode, int responseType, boolean isManagedByAnother) -> {
                    MultipleActivitiesController.doAddOrGetProductByBarcode(
                            activity, barcode, activity.getSelectedInventory(), MultipleActivitiesController.FROM_WHERE.ENTRIES_TS
                    );
                }
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionPutFocusOnMainEt e) {
        // Lets other screens send focus back to the expression field through the event bus.
        mainEt.requestFocus();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnEditEntry(EventOnEditEntry event) {
        // The id is set first because populateFieldsOnEdit looks the entry up by idEntryToEdit.
        idEntryToEdit = event.getIdEntry();
        populateFieldsOnEdit();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomEntryFields(EventGotNomEntryFields event) {
        // When custom field definitions arrive, the fields are rebuilt empty, as for a new entry.
        super.populateCustomFields(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotLocationsSecond(EventGotLocations event) {
        // The remembered location is filled in only once per view model. The flag makes later
        // location events leave the picker unchanged.
        if (!mViewModel.wasRememberedLocationPopulated) {
            super.populateLocationIfRememberLastLocationIsON();
            mViewModel.wasRememberedLocationPopulated = true;
        }
    }
}
