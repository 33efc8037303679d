/*
 * A calculator-style screen for entering one stock transaction for the selected product: the
 * on-screen keypad builds an arithmetic expression in the main field and a multiplier in the
 * factor field, and the result is shown live as a running total. Saving evaluates the expression
 * times the factor, then inserts a new history row or updates the one being edited. After that it
 * copies the product tags and custom fields onto that row. Event-bus callbacks supply the product,
 * locations, custom field definitions and edit requests. Input can also come from an external
 * scanner that types into the main field, or from an automated test mode driven by an intent
 * extra. Shared state such as the view model, the location and tag widgets, the factor field and
 * idTransactionToEdit comes from the base class, and a non-zero idTransactionToEdit switches
 * saving from add to update.
 */
package ro.telnera.inventory.ui.transactions;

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
import ro.telnera.inventory.data.model.eventbus_pojo.ActionPutFocusOnMainEt;
import ro.telnera.inventory.data.model.eventbus_pojo.EventOnEditTransaction;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui.transactions._events.EventGotLocations;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTransactionFields;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._interfaces.IEventsPagerCounterFragment;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.SharedInventoryOfflineAccessGuard;

import static java.lang.Math.abs;
import static ro.telnera.inventory.ui.MultipleActivitiesController.doAddOrGetProductByBarcode;
import static ro.telnera.inventory.utils.ExceptionHelper.logException;
import static ro.telnera.inventory.utils.Functions.disableSoftInputFromAppearing;
import static ro.telnera.inventory.utils.Functions.evaluateExpression;
import static ro.telnera.inventory.utils.Functions.getDateTime;
import static ro.telnera.inventory.utils.Functions.getUsername;
import static ro.telnera.inventory.utils.Functions.hideKeyboard;
import static ro.telnera.inventory.utils.Functions.isNumeric;
import static ro.telnera.inventory.utils.Functions.t;
import static ro.telnera.inventory.utils.misc.DateFormatter.getPreferredDateFormat;
import static ro.telnera.inventory.utils.misc.NumberFormatter.formatDoubleNoGrouping;
import static ro.telnera.inventory.utils.misc.NumberFormatter.formatDoubleWithGrouping;
import static ro.telnera.inventory.utils.misc.NumberFormatter.parseDoubleLocale;

public class PagerCounterFragment extends PagerBaseAddTransactionFragment implements IEventsPagerCounterFragment {
    /**
     * Decimal character typed by the keypad and checked when blocking repeated operators or
     * points; it starts as '.' and becomes ',' in onCreateView when number format 2 is selected.
     */
    private char CHAR_DECIMAL_POINT = '.';

    @BindView(R.id.c_keys_ll)
    View keysLl;

    @BindView(R.id.c_plus)
    View cPlusBtn;

    @BindView(R.id.c_minus)
    View cMinusBtn;

    @BindView(R.id.c_multiply)
    View cMultiplyBtn;

    @BindView(R.id.c_divide)
    View cDivideBtn;

    @BindView(R.id.c_factor_plus)
    View cFPlusBtn;

    @BindView(R.id.c_delete)
    ImageView cDeleteBtn;

    @BindView(R.id.barcodescan_btn)
    View scanBtn;

    @BindView(R.id.c_equals)
    ImageView saveBtn;

    /**
     * Holds the expression being built, for example "12+3×2"; at save time its raw text is stored
     * as the operation.
     */
    @BindView(R.id.c_main_et)
    EditText mainEt;

    @BindView(R.id.c_decimalpoint)
    TextView cDecimalPoint;

    /**
     * Shows "= result" while the main field holds an expression rather than a plain number, and is
     * blank otherwise.
     */
    @BindView(R.id.totalTv)
    TextView totalTv;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(R.layout.fragment_product_pager_add_transaction_ts, inflater, container, savedInstanceState);

        // A long press on delete wipes the whole expression, but only when the main field has
        // focus. Returning false leaves the long press unconsumed.
        cDeleteBtn.setOnLongClickListener(view -> {
            if (mainEt.hasFocus())
                mainEt.setText("");
            return false;
        });

        // Both fields are filled only by the on-screen keypad, so the system keyboard is kept from
        // opening on them.
        disableSoftInputFromAppearing(mainEt);
        disableSoftInputFromAppearing(factorEt);

        mainEt.setOnFocusChangeListener((view, hasFocus) -> {
            // Focus back on the main field turns the operator keys on again, undoing what the
            // factor field's focus listener turns off.
            if (hasFocus) {
                hideKeyboard(activity);
                cDivideBtn.setEnabled(true);
                cMultiplyBtn.setEnabled(true);
                cMinusBtn.setEnabled(true);
                cPlusBtn.setEnabled(true);

                cFPlusBtn.setEnabled(true);
            }
        });

        mainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String auxEditString = s.toString();
                String temporaryTotal = "";

                // A plain number needs no preview. For example, "7" leaves the label blank, while
                // "3+4" with factor "2" shows "= 14". If evaluation throws, the error is logged
                // and the label is cleared.
                if (auxEditString.length() > 0 && !isNumeric(auxEditString)) {
                    try {
                        temporaryTotal = "= " + computeTemporaryTotal();
                    } catch (Exception e) {
                        logException(e);
                    }
                }

                totalTv.setText(temporaryTotal);
            }
        });

        mainEt.setOnEditorActionListener((v, actionId, event) -> {
            // An external scanner types the barcode into this field and ends it with an enter key,
            // which arrives as IME_NULL with a key-down event.
            if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //barcode read
                String info = mainEt.getText().toString();

                // Scanner input needs a premium or sync account; otherwise the typed code is
                // discarded and the license dialog is shown.
                if (!activity.app.userConfigSP.isPremium() && !activity.app.userConfigSP.isSync()) {
                    mainEt.setText("");
                    DialogHelper.showFeatureNeedsLicenseDialog(activity, 3);
                    t(activity, getString(R.string.toast_feature_not_available), true);
                } else {
                    if (info.length() > 0) {
                        // After the 200 ms delay the text is read again instead of using the value
                        // captured above, then cleared and handed to the host, which must be a
                        // TransactionsActivity for the cast to work.
                        new Handler().postDelayed(() -> {
                            String info1 = mainEt.getText().toString();
                            mainEt.setText("");
                            activity.app.fbH.insertUserEvent(activity, "EXTERNAL_BARCODE_SCANNER_USED", "TransactionsTS", null, 9);
                            ((TransactionsActivity) activity).doProcessBarcodeFromExternalScanner(info1);
                        }, 200);
                    }
                }
            }
            // Every editor action is consumed, so the enter key never moves focus or performs a
            // default action.
            return true;
        });
        mainEt.requestFocus();

        // The default quantity is only filled on a fresh start, so a recreated fragment keeps what
        // the user had typed.
        if (savedInstanceState == null) {
            populateDefaultQuantityIfAvailable();
        }

        refreshSaveButtonState();

        factorEt.setOnFocusChangeListener((view, hasFocus) -> {
            // While the factor field has focus, the operator keys are disabled, so the factor can
            // only take digits, the decimal point and delete.
            if (hasFocus) {
                cDivideBtn.setEnabled(false);
                cMultiplyBtn.setEnabled(false);
                cMinusBtn.setEnabled(false);
                cPlusBtn.setEnabled(false);
                cFPlusBtn.setEnabled(false);
            }
        });

        // Number format 2 switches both the keypad label and the decimal character used in every
        // input check to a comma.
        if (activity.app.userConfigSP.getSelectedNumberFormat() == 2) {
            cDecimalPoint.setText(",");
            CHAR_DECIMAL_POINT = ',';
            //use comma
        }

        // The preference is read on an io thread; the location scan icon is shown only when
        // scanning a location from a barcode is enabled.
        getFragmentDisposable().add(Single.fromCallable(() -> activity.app.userConfigSP.isScanLocationFromABarcode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanLocationFromABarcode -> {
                    if (scanLocationFromABarcode) {
                        addLocationSact.scanIv.setVisibility(View.VISIBLE);
                    }
                }));

        // Automation mode: after 3 seconds it fills the form with random data, and after another 2
        // seconds it saves it. The lists in the view model must be loaded by then for the random
        // picks to work.
        if (activity.getIntent().hasExtra("EXTRA_ROBOT_AUTOMATION")) {
            getFragmentDisposable().add(Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        Random r = new Random();
                        // The quantity is given a random sign, and its size is a random fraction
                        // times a random whole number below 1000. Formatting with "#.##" and
                        // parsing it back keeps at most two decimals, so 0.4567 × 300 becomes
                        // 137.01.
                        int direction = r.nextInt(2) == 0 ? -1 : 1;
                        double randomValue = r.nextDouble() * r.nextInt(1000);

                        DecimalFormat df = new DecimalFormat("#.##");
                        randomValue = parseDoubleLocale(df.format(randomValue));
                        mainEt.setText(String.valueOf(direction * randomValue));
                        int rand = r.nextInt(10);
                        factorEt.setText(String.valueOf(rand));

                        //add random location
                        int r1 = r.nextInt(mViewModel.nomLocationsList.size());
                        NomLocations nomLocations = mViewModel.nomLocationsList.get(r1);
                        addLocationSact.itemsAct.setText(nomLocations.getName());
                        doAddLocation(addLocationSact, nomLocations.getName());

                        // A random tag is only added when the product has fewer than two tag
                        // values.
                        if (mViewModel.selectedProduct.getTagValues().size() < 2) {
                            //add random tag only if there are maximum 1 tags
                            int r2 = r.nextInt(mViewModel.nomTagsList.size());
                            NomTags nomTags = mViewModel.nomTagsList.get(r2);
                            addTagSact.itemsAct.setText(nomTags.getName());
                            doAddTag(addTagSact, nomTags.getName(), false);
                        }

                        //add random custom field if a custom field exists
                        int countChildTv = transactionCustomFieldsLl.getChildCount();
                        if (countChildTv > 0) {
                            int index = r.nextInt(countChildTv);
                            int randomName = r.nextInt(C.RANDOM_NAMES_ARRAY.length - 1);

                            NomOperationFields nomOperationField = null;
                            // Each custom field row carries its NomOperationFields definition as
                            // its view tag; the type id chooses between a date shifted up to 49
                            // days either way, a number below 50, or a name from
                            // C.RANDOM_NAMES_ARRAY.
                            if (transactionCustomFieldsLl.getChildAt(index) != null) {
                                nomOperationField = (NomOperationFields) transactionCustomFieldsLl.getChildAt(index).getTag();
                            }

                            EditText field = transactionCustomFieldsLl.getChildAt(index).findViewById(R.id.onefield_et);
                            if (field != null && nomOperationField != null) {
                                if (nomOperationField.getIdType() == 4001 || nomOperationField.getIdType() == 2003) {
                                    int randomDays = new Random().nextInt(50);
                                    int direction1 = r.nextInt(2) == 0 ? -1 : 1;

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.DAY_OF_YEAR, randomDays * direction1);
                                    String date1 = getPreferredDateFormat(activity.app.userConfigSP).format(calendar.getTime());
                                    field.setText(date1);
                                } else if (nomOperationField.getIdType() == 2) {
                                    field.setText(String.valueOf(new Random().nextInt(50)));
                                } else {
                                    field.setText(C.RANDOM_NAMES_ARRAY[randomName]);
                                }
                            }
                        }

                        // The delayed save uses the activity's disposable rather than the
                        // fragment's.
                        activity.getmDisposable().add(Observable.timer(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong1 -> {
                                    String operation = mainEt.getText().toString();
                                    doAddTransaction(operation);
                                }));
                    }));
        }

        // A long press on the scan button opens the scanning settings dialog instead of starting a
        // scan.
        scanBtn.setOnLongClickListener(v -> {
            DialogScaningSettings dialog = DialogScaningSettings.Companion.newInstance();
            dialog.show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
            return true;
        });

        return rootView;
    }

    /**
     * @param viewClicked the view that has been clicked
     *                    process the view that triggered onClick
     */
    private void addCharacterToEditText(View viewClicked) {
        // Keys act on whichever field has focus; the main field is the fallback whenever the
        // factor field does not.
        EditText auxEt;
        //check what edittext is currently focused
        if (factorEt.isFocused()) {
            auxEt = factorEt;
        } else {
            auxEt = mainEt;
        }

        //using auxiliary strings
        String remaining = auxEt.getText().toString();
        // editString always reads the main field, even when the factor field is being edited; only
        // the equals key uses it.
        String editString = mainEt.getText().toString();
        //get the indexes of the cursor
        int start = auxEt.getSelectionStart();
        int end = auxEt.getSelectionEnd();
        //extract what was to be added to our auxEt field
        String auxString = "";
        // Each key's label is the text it inserts, and its view tag ("number" or "operator") picks
        // the rule applied below.
        if (viewClicked instanceof TextView) {
            auxString = ((TextView) viewClicked).getText().toString();
        }
        //check to see what view was pressed and to see if we should add it. All parameters below will be for the view that initiated the event
        int idAux = viewClicked.getId();
        String type = viewClicked.getTag() != null ? viewClicked.getTag().toString() : "";
        //add character if its type is a number
        if (type.equals("number")) {
            //check if there was something selected
            if (start < end) {
                auxEt.getText().delete(start, end);
                auxEt.getText().insert(start, auxString);
            } else {
                auxEt.getText().insert(start, auxString);
            }
        }
        //specific character checks for every possible case
        if (idAux == R.id.c_b0) {
            //check if there was something selected
            if (start < end) {
                auxEt.getText().delete(start, end);
                if (!remaining.equals("0")) {
                    auxEt.getText().insert(start, auxString);
                }
            } else {
                if (!remaining.equals("0")) {
                    auxEt.getText().insert(start, auxString);
                }
            }
        } else if (type.equals("operator")) {
            //check if the last character is an operator
            if (remaining.length() > 0 && start > 0) {
                String previousChar = remaining.substring(start - 1, start);
                if (previousChar.equals(String.valueOf('+')) || previousChar.equals(String.valueOf('-')) || previousChar.equals(String.valueOf('\u00D7')) || previousChar.equals(String.valueOf('*')) || previousChar.equals(String.valueOf('/')) || previousChar.equals(String.valueOf('\u00F7')) || previousChar.equals(String.valueOf(CHAR_DECIMAL_POINT))) {
                    if (remaining.length() > 1) {
                        auxEt.getText().delete(start - 1, start);
                        auxEt.getText().insert(start - 1, auxString);
                    }
                } else {
                    auxEt.getText().insert(start, auxString);
                }
            } else {
                // At an empty field or with the cursor at the start, only minus is accepted, so a
                // negative number can be typed.
                if (auxString.equals(String.valueOf('-'))) {
                    if (remaining.length() == 0 || start == 0) {
                        //allow negative numbers
                        auxEt.getText().insert(start, auxString);
                    }
                }
            }
        } else if (idAux == R.id.c_delete) {
            if (start < end) {
                auxEt.getText().delete(start, end);
            } else {
                // With no selection, delete removes the character before the cursor; at the start
                // of the field it does nothing.
                if (remaining.length() > 0 && start > 0) {
                    auxEt.getText().delete(start - 1, start);
                }
            }
        } else if (idAux == R.id.c_equals) {
            PagerCounterFragment.this.doAddTransaction(editString);
        } else if (idAux == R.id.c_factor_plus) {
            // The factor-plus key appends "+1". If the cursor follows +, -, ×, ÷ or the decimal
            // point, that character is replaced, so "4+" becomes "4+1" and "4×" becomes "4+1".
            String previousChar = "";
            if (remaining.length() > 0 && start > 0) {
                previousChar = remaining.substring(start - 1, start);
            }

            if (previousChar.equals(String.valueOf('+')) || previousChar.equals(String.valueOf('-')) || previousChar.equals(String.valueOf('\u00D7')) || previousChar.equals(String.valueOf('\u00F7')) || previousChar.equals(String.valueOf(CHAR_DECIMAL_POINT))) {
                auxEt.getText().delete(start - 1, start);
                auxEt.getText().insert(start - 1, "+1");
            } else {
                auxEt.getText().insert(start, "+1");
            }
        } else if (idAux == R.id.c_decimalpoint) {
            // The neighbours of the cursor are checked first, so a point is never placed right
            // next to another one. "12|5" becomes "12.5", while "3.|" is left as it is.
            if (remaining.length() > 0) {
                String previousChar = "";
                String nextChar = "";
                if (start > 0 && end < remaining.length()) {
                    previousChar = remaining.substring(start - 1, start);
                    nextChar = remaining.substring(start, start + 1);
                } else if (start > 0 && end == remaining.length()) {
                    previousChar = remaining.substring(start - 1, start);
                } else if (start == 0 && end < remaining.length()) {
                    nextChar = remaining.substring(start, start + 1);
                }

                if (!previousChar.equals(String.valueOf(CHAR_DECIMAL_POINT)) && !nextChar.equals(String.valueOf(CHAR_DECIMAL_POINT))) {
                    auxEt.getText().insert(start, String.valueOf(CHAR_DECIMAL_POINT));
                }
            } else {
                auxEt.getText().insert(start, String.valueOf(CHAR_DECIMAL_POINT));
            }
        }
    }

    /**
     * Computes the preview: the expression value times the factor, formatted without grouping, or
     * "" when the text is empty, divides by zero, or is a lone operator or point.
     */
    private String computeTemporaryTotal() {
        String editString = mainEt.getText().toString();

        String temporaryTotal = "";
        if (editString.length() == 0) {
            return "";
        }

        //don't try to do the magic when dividing by 0!!!
        if (isDivisionBy0(editString)) return "";

        //don't try to evaluate the expression if it contains only +,-,/,*
        if (!editString.equals(String.valueOf('+')) && !editString.equals(String.valueOf('-')) && !editString.equals(String.valueOf('\u00F7')) && !editString.equals(String.valueOf('\u00D7')) && !editString.equals(String.valueOf('*')) && !editString.equals(String.valueOf('/')) && !editString.equals(String.valueOf('.'))) {
            double dTotal = evaluateExpression(editString);
            String factor = factorEt.getText().toString();
            // An empty factor counts as 1, and one that fails to parse is logged and also treated
            // as 1. For example, "10÷4" with factor "2" gives 2.5 × 2 = 5.
            if (factor.length() == 0) factor = "1";

            double dFactor = 1;
            try {
                dFactor = parseDoubleLocale(factor);
            } catch (Exception e) {
                logException(e);
            }
            temporaryTotal = formatDoubleNoGrouping(dTotal * dFactor);
        }
        return temporaryTotal;
    }

    /**
     * Verify edit texts and if everything is ok, update the corresponding entries in db
     */
    private void doAddTransaction(String editString) {
        // Nothing is saved until the product has loaded; the save button is kept disabled for the
        // same reason.
        if (!isProductReadyForSave()) {
            return;
        }

        try {

            if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity)) {
                return;
            }

            String idNomInventoryFb = activity.getSelectedInventory().getIdNomInventoryFb();
            // An inventory without a remote id, or with no permission entry, is allowed. Only a
            // permission explicitly set to FALSE blocks adding.
            if (idNomInventoryFb != null && !idNomInventoryFb.isEmpty()) {
                InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(idNomInventoryFb);
                if (permissions != null && Boolean.FALSE.equals(permissions.getAddTransaction())) {
                    DialogHelper.showAlertDialog(activity, getString(R.string.no_permission_to_add_transactions), getString(R.string.msg_cannot_add_transaction_contact_owner));
                    return;
                }
            }

            // Location text that was typed but not yet chosen is added as a location first. The
            // field is then cleared and the whole method runs again after 1.5 s. On that second
            // pass the field is empty, so the save goes ahead with the location now attached.
            if (addLocationSact.itemsAct.getText().length() > 0) {
                //if user has typed something in the location textview
                String locationName = addLocationSact.itemsAct.getText().toString();
                doAddLocation(addLocationSact, locationName);

                if (!mViewModel.hasLocationName(locationName)) {
                    t(activity, getString(R.string.location_x_was_added_please_click_save_again, locationName), true);
                }

                saveBtn.setEnabled(false);
                mainPb.setVisibility(View.VISIBLE);
                addLocationSact.itemsAct.setText("");

                getFragmentDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    refreshSaveButtonState();
                    mainPb.setVisibility(View.GONE);
                    doAddTransaction(editString);
                }));
            } else if (editString.length() == 0) {
                t(activity, activity.getString(R.string.toast_transactions_save_quantity_empty));
            } else {
                if (isDivisionBy0(editString)) {
                    t(activity, getString(R.string.toast_division_by_0));
                } else {
                    if (!super.extractAndValidateCustomFields()) {
                        t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                    } else {
                        if (mViewModel.isLocationRequired) {
                            if (addLocationSact.itemTv.getTag() == null) {
                                t(activity, getString(R.string.toast_location_is_required));
                                return;
                            }
                        }

                        // The same expression-times-factor rule as the preview, after the checks
                        // above have rejected empty input and division by zero.
                        double dTotal = evaluateExpression(editString);
                        String factor = factorEt.getText().toString();
                        if (factor.length() == 0) factor = "1";

                        double dFactor = 1;
                        try {
                            dFactor = parseDoubleLocale(factor);
                        } catch (Exception e) {
                            logException(e);
                        }
                        String operation = editString;
                        final double total = dTotal * dFactor;

                        //was the location used?
                        NomLocations nomLocations = mViewModel.defaultLocation;
                        if (addLocationSact.itemTv.getTag() != null) {
                            nomLocations = (NomLocations) addLocationSact.itemTv.getTag();
                        }

                        DOperationsHistory transaction;
                        // Editing updates the loaded row in place, with a new modified time,
                        // status 1, the new factor, total, location and operation, and the current
                        // user. Adding builds a new row with created and modified set to the same
                        // timestamp.
                        if (idTransactionToEdit != 0) {
                            //if we are on update
                            transaction = mViewModel.getTransactionById(idTransactionToEdit);
                            transaction.setModified(getDateTime());
                            transaction.setStatus(1);
                            transaction.setFactor(dFactor);
                            transaction.setTotal(total);
                            transaction.setIdLocation(nomLocations.getIdNomLocation());
                            transaction.setIdLocationFb(nomLocations.getIdNomLocationFb());
                            transaction.setOperation(operation);
                            transaction.setLastUser(getUsername(activity));

                        } else {
                            //if we are on add
                            int idNomProduct = activityInterface.getSelectedIdProduct();
                            String idNomProductFb = mViewModel.selectedProduct.getIdNomProductFb();
                            String created = getDateTime();
                            //add operation to db
                            transaction = new DOperationsHistory(operation, dFactor, total, created, created, 1,
                                    1, getUsername(activity), idNomProduct, nomLocations.getIdNomLocation(), idNomProductFb, nomLocations.getIdNomLocationFb());
                        }

                        final double finalFactor = dFactor;
                        getFragmentDisposable().add(mViewModel.insertOrUpdateTransaction(transaction, activity.getSelectedInventory().getIdNomInventoryFb())
                                .subscribeOn(Schedulers.io())
                                .flatMapCompletable(ids -> {
                                    Completable c1 = super.copyProductTagsToOperationTags(ids);
                                    Completable c2 = super.addOrRemoveCustomFieldsToTransaction(ids);

                                    doUpdateFactor(finalFactor);

                                    List<Completable> completables = new ArrayList<Completable>();
                                    completables.add(c1);
                                    completables.add(c2);
                                    return Completable.merge(completables);
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> {
                                    saveBtn.setEnabled(false);
                                    mainPb.setVisibility(View.VISIBLE);
                                })
                                .doOnEvent(throwable -> {
                                    saveBtn.setEnabled(true);
                                    mainPb.setVisibility(View.GONE);
                                })
                                .subscribe(() -> {

                                    // The result is ignored if the fragment was detached
                                    // meanwhile. The toast reports an addition for totals of zero
                                    // or more and a subtraction otherwise, showing the absolute
                                    // value; the form is then reset for the next entry.
                                    if (isAdded()) {
                                        String msg = total >= 0 ? activity.getString(R.string.toast_operation_added, formatDoubleWithGrouping(total)) : activity.getString(R.string.toast_operation_subtracted, formatDoubleWithGrouping(abs(total)));
                                        t(activity, msg);
                                        clearFields();
                                        dismissAddTransactionScreenAfterSaveIfEnabled();
                                    }
                                }, throwable -> {
                                    logException(throwable);
                                    if (isAdded()) {
                                        t(activity, activity.getString(R.string.toast_operation_add_error));
                                    }
                                }));

                        // The inventory is marked for Drive auto-export separately, on an io
                        // thread, whatever the outcome of the save.
                        getFragmentDisposable().add(Completable.fromAction(() ->
                                activity.app.userConfigSP.markInventoryChangedForDriveAutoExport(activity.getSelectedInventory()))
                                .subscribeOn(Schedulers.io())
                                .subscribe());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while validating or building the transaction is logged and
            // reported with a generic error toast.
            logException(e);
            t(activity, activity.getString(R.string.toast_operation_add_error));
        }
    }

    private void refreshSaveButtonState() {
        saveBtn.setEnabled(isProductReadyForSave());
    }

    private boolean isProductReadyForSave() {
        return mViewModel != null && mViewModel.selectedProduct != null;
    }

    /**
     * Resets the form to add mode: the default quantity, a zero edit id, an empty image list and
     * draft value map, and blank custom fields.
     */
    private void clearFields() {
        mainEt.setText("");
        populateDefaultQuantityIfAvailable();
        idTransactionToEdit = 0;
        transactionImagesList = new ArrayList<>();
        customFieldsDraftValues = new HashMap<>();
        super.populateCustomFields(null);
    }

    private void populateDefaultQuantityIfAvailable() {
        Integer defaultQuantity = activity.app.userConfigSP.getDefaultQuantityFromUserData();
        if (defaultQuantity == null) {
            return;
        }

        // The default quantity is fully selected so the first key pressed replaces it. selectAll
        // is posted so it runs after the text and focus changes have been processed.
        mainEt.setText(String.valueOf(defaultQuantity));
        mainEt.requestFocus();
        mainEt.post(mainEt::selectAll);
    }

    private boolean isDivisionBy0(String editText) {
        //handle division by 0
        if (!editText.contains(String.valueOf('\u00F7')) && !editText.contains(String.valueOf('/'))) {
            //if no division ... allow everything
            return false;
        }
        //division is contained
        if (editText.equals("0")) {
            //if only 0 is typed .. allow everything
            return false;
        }

        // Splits on ÷ or / and checks the first operand of every part after a divisor, cutting it
        // at the next -, +, × or *. For "8÷0+2", the part "0+2" starts with "0", so this returns
        // true; for "8÷0.5" the operand is "0.5", which is allowed.
        String[] parts = editText.split("[\\\u00F7\\/]");
        if (parts.length <= 1) {
            //no division here ... allow everything
            return false;
        }

        for (int i = 1; i < parts.length; i++) {
            String[] x = parts[i].split("[\\-\\+\\\u00D7\\*]");
            if (x.length > 0 && (x[0].equals("0") || x[0].equals("0.0") || x[0].equals("0.") || x[0].equals(".0"))) {
                //the number right after the division is 0
                return true;
            }
        }
        return false;
    }

    private void populateFieldsOnEdit() {
        // Nothing is filled until the transactions list has loaded.
        if (mViewModel.transactionsList == null) {
            return;
        }

        DOperationsHistoryWithTagsAndFields transaction = mViewModel.getTransactionById(idTransactionToEdit);

        activity.app.userConfigSP.getSelectedNumberFormat();
        // The stored factor and the raw operation text are restored, with the cursor placed after
        // the last character so keypad input appends.
        factorEt.setText(formatDoubleNoGrouping(transaction.getFactor()));
        mainEt.setText(transaction.getOperation());
        mainEt.setSelection(transaction.getOperation().length());

        // The saved location is put back as the view tag, which is where doAddTransaction looks
        // for the chosen location.
        NomLocations nomLocation = mViewModel.getLocationByIdLocation(transaction.getIdLocation());
        addLocationSact.itemTv.setTag(nomLocation);
        refreshLocationTextView(addLocationSact.itemTv);

        // The transaction's tags are copied into the product tag widgets on an io thread, and
        // errors are only logged.
        getFragmentDisposable().add(super.copyOperationTagsToProductTags(transaction).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ExceptionHelper::logException));

        super.populateCustomFields(transaction);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // EasyImage turns the picker result into files; only the first picked file is used, and an
        // empty result shows an error toast.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                logException(e);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                //Handle the images
                if (imageFiles.size() > 0) {
                    try {
                        handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        logException(e);
                    }
                } else {
                    t(activity, getString(R.string.toast_error_select_image));
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Focus is moved back to the main field so keypad input goes into the expression after
        // returning to the screen.
        super.onResume();
        factorEt.clearFocus();
        mainEt.requestFocus();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.c_factor_plus, R.id.c_0, R.id.c_3, R.id.c_4, R.id.c_5, R.id.c_6, R.id.c_7, R.id.c_8, R.id.c_9, R.id.c_1, R.id.c_2, R.id.c_plus, R.id.c_minus, R.id.c_equals, R.id.c_multiply, R.id.c_divide, R.id.c_decimalpoint, R.id.c_delete, R.id.barcodescan_btn})
    public void click(View view) {
        if (view.getId() == R.id.barcodescan_btn) {

            // When an expression is already typed, scanning a new product asks first. Yes saves it
            // and then starts the scan, No scans and drops the entry, and cancelling does nothing.
            if (mainEt.getText().length() > 0) {
                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme).setMessage(R.string.message_scan_new_popup).setPositiveButton(R.string.yes_save, (dialog1, which) -> {
                    if (!isProductReadyForSave()) {
                        return;
                    }
                    String operation = mainEt.getText().toString();
                    doAddTransaction(operation);
                    doScanProductBarcode();
                }).setNegativeButton(R.string.no_cancel, (dialog1, which) -> doScanProductBarcode()).setOnCancelListener(dialog1 -> {
                }).create();
                dialog.show();
            } else {
                doScanProductBarcode();
            }
        } else {
            // Every other key bound here goes to the keypad handler, including equals, which
            // saves.
            addCharacterToEditText(view);
        }
    }

    private void doScanProductBarcode() {
        // The scanned barcode finds or creates the product in the selected inventory, tagged as
        // coming from this screen; the other callback values are not used.
        DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 1, null, (barcode, idInventory, nomInventoryCustom) -> {
            doAddOrGetProductByBarcode(activity, barcode, activity.getSelectedInventory(), MultipleActivitiesController.FROM_WHERE.TRANSACTIONS_TS);
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionPutFocusOnMainEt aux) {
        // Lets other parts of the screen send input focus back to the expression field.
        mainEt.requestFocus();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnEditTransaction(EventOnEditTransaction event) {
        // The edit id must be set before populating, because both filling the form and the later
        // save look up the transaction by it.
        idTransactionToEdit = event.getIdTransaction();
        populateFieldsOnEdit();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event) {
        super.eventGotProductWithFieldsAndTags(event);
        // The save button becomes enabled once the product has arrived.
        refreshSaveButtonState();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomTransactionFields(EventGotNomTransactionFields event) {
        // Custom field definitions have arrived, so blank inputs are built for them.
        super.populateCustomFields(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotLocationsSecond(EventGotLocations event) {
        // The remembered location is applied only once, on the first locations event, through a
        // flag kept in the view model; later location events leave the user's choice alone.
        if (!mViewModel.wasRememberedLocationPopulated) {
            super.populateLocationIfRememberLastLocationIsON();
            mViewModel.wasRememberedLocationPopulated = true;
        }
    }
}
