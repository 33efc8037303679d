/*
 * Drives a product's counting screen: a calculator keypad builds an arithmetic expression in
 * mainEt, and the equals key turns it into a stored operation that carries the factor, the chosen
 * location, custom field values and the product's tags. Input arrives from the on-screen keys,
 * from Enter events on the text fields, and from EventBus bundles that switch the screen into
 * editing an existing operation. Tags, locations and custom fields are read from the app database
 * into view rows and into name-to-id Bundles, which later lookups depend on. idOperationToEdit is
 * the shared state that decides insert versus update, and it goes back to 0 after each save.
 */
package ro.telnera.inventory._fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;

/**
 * One instance handles clicks, long clicks, focus changes, text changes and suggestion picks for
 * many views, so each handler branches on the view id or on the view's tag.
 */
public class PagerCounterFragment extends Fragment implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener,
        TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView by casting the host, so the fragment can only be attached to a
     * ProductDetailActivity; every database call, preference call and keyboard helper here uses
     * it.
     */
    private ProductDetailActivity activity;
    private Button c0Btn, c1Btn, c2Btn, c3Btn, c4Btn, c5Btn, c6Btn, c7Btn,
            c8Btn, c9Btn, cFPlusBtn, cFMinusBtn, cEqualBtn, cPlusBtn, cMinusBtn,
            cMultiplyBtn, cDivideBtn, cDecimalPointBtn, barcodeBtn;
    private ImageView cDeleteBtn;
    private EditText factorEt;
    /**
     * Static, so every onCreateView overwrites it and it always refers to the expression field of
     * the most recently created counter view.
     */
    public static MaterialEditText mainEt;

    private LinearLayout addTagMainLl, keysLl;
    private RelativeLayout addTagMainRl;
    private TextView addTagAddNewTv;
    private ImageView addTagAddNewIv, addTagAddIv, addTagCloseIv;
    private FrameLayout addTagMactFl;
    private MaterialAutoCompleteTextView addTagMact;

    private ImageView addLocationAddNewIv, addLocationAddIv, addLocationCloseIv;
    private TextView addLocationAddNewTv;
    private FrameLayout addLocationMactFl;
    private MaterialAutoCompleteTextView addLocationMact;

    private LinearLayout customFieldsLl;
    private TextView addCustomFieldTv;
    /**
     * Id of the operation being edited; 0 means the next equals press inserts a new operation.
     * evaluateExpression resets it to 0 after saving, and populateCustomFields uses it to pick
     * which stored values to show.
     */
    private long idOperationToEdit;
    /**
     * Both map a trimmed name to its database id. A name that is missing reads as 0 through
     * Bundle.getLong, and the code treats 0 as "not known".
     */
    private Bundle tagsBundle, locationsBundle;
    private RelativeLayout locationRl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_pager_counter, container, false);
        activity = (ProductDetailActivity) getActivity();

        // This empty Bundle is replaced by populateTagsMacp further down, before any tag can be
        // added.
        tagsBundle = new Bundle();
        mainEt = (MaterialEditText) rootView.findViewById(R.id.c_main_et);
        factorEt = (EditText) rootView
                .findViewById(R.id.c_factor_et);
        c0Btn = (Button) rootView.findViewById(R.id.c_b0);
        c1Btn = (Button) rootView.findViewById(R.id.c_b1);
        c2Btn = (Button) rootView.findViewById(R.id.c_b2);
        c3Btn = (Button) rootView.findViewById(R.id.c_b3);
        c4Btn = (Button) rootView.findViewById(R.id.c_b4);
        c5Btn = (Button) rootView.findViewById(R.id.c_b5);
        c6Btn = (Button) rootView.findViewById(R.id.c_b6);
        c7Btn = (Button) rootView.findViewById(R.id.c_b7);
        c8Btn = (Button) rootView.findViewById(R.id.c_b8);
        c9Btn = (Button) rootView.findViewById(R.id.c_b9);
        cFPlusBtn = (Button) rootView.findViewById(R.id.c_factor_plus);
        cFMinusBtn = (Button) rootView.findViewById(R.id.c_factor_minus);
        cEqualBtn = (Button) rootView.findViewById(R.id.c_equals);
        cPlusBtn = (Button) rootView.findViewById(R.id.c_plus);
        cMinusBtn = (Button) rootView.findViewById(R.id.c_minus);
        cMultiplyBtn = (Button) rootView.findViewById(R.id.c_multiply);
        cDivideBtn = (Button) rootView.findViewById(R.id.c_divide);
        cDeleteBtn = (ImageView) rootView.findViewById(R.id.c_delete);
        cDecimalPointBtn = (Button) rootView.findViewById(R.id.c_decimalpoint);
        barcodeBtn = (Button) rootView.findViewById(R.id.barcodescan_btn);
        keysLl = (LinearLayout) rootView.findViewById(R.id.c_keys_ll);
        addTagMainLl = (LinearLayout) rootView.findViewById(R.id.c_addtag_main_ll);
        addTagMainRl = (RelativeLayout) rootView.findViewById(R.id.c_addtag_main_rl);
        addTagAddNewIv = (ImageView) rootView.findViewById(R.id.c_addtag_addnew_iv);
        addTagAddNewTv = (TextView) rootView.findViewById(R.id.c_addtag_addnew_tv);
        addTagMactFl = (FrameLayout) rootView.findViewById(R.id.c_addtag_mact_fl);
        addTagMact = (MaterialAutoCompleteTextView) rootView.findViewById(R.id.c_addtag_mact);
        addTagCloseIv = (ImageView) rootView.findViewById(R.id.c_addtag_close_iv);
        addTagAddIv = (ImageView) rootView.findViewById(R.id.c_addtag_add_iv);
        addCustomFieldTv = (TextView) rootView.findViewById(R.id.c_add_new_field_tv);
        customFieldsLl = (LinearLayout) rootView.findViewById(R.id.c_custom_fields_ll);
        // The location views must exist before populateLocations sets their adapter and before the
        // remembered location is restored below.
        initLocation(rootView);

        addTagMainRl.setOnClickListener(this);
        addTagCloseIv.setOnClickListener(this);
        addTagAddIv.setOnClickListener(this);
        addTagMact.setOnClickListener(this);
        addTagMact.addTextChangedListener(this);
        addTagMact.setOnItemClickListener(this);
        addTagMact.setOnFocusChangeListener(this);

        c0Btn.setOnClickListener(this);
        c1Btn.setOnClickListener(this);
        c2Btn.setOnClickListener(this);
        c3Btn.setOnClickListener(this);
        c4Btn.setOnClickListener(this);
        c5Btn.setOnClickListener(this);
        c6Btn.setOnClickListener(this);
        c7Btn.setOnClickListener(this);
        c8Btn.setOnClickListener(this);
        c9Btn.setOnClickListener(this);
        cFPlusBtn.setOnClickListener(this);
        cFMinusBtn.setOnClickListener(this);
        cEqualBtn.setOnClickListener(this);
        cPlusBtn.setOnClickListener(this);
        cMinusBtn.setOnClickListener(this);
        cMultiplyBtn.setOnClickListener(this);
        cDivideBtn.setOnClickListener(this);
        cDeleteBtn.setOnClickListener(this);
        cDecimalPointBtn.setOnClickListener(this);
        barcodeBtn.setOnClickListener(this);
        addCustomFieldTv.setOnClickListener(this);
        cDeleteBtn.setOnLongClickListener(this);
        // Both fields are filled only from the keypad, so they are set up for cursor and selection
        // handling, and focus changes hide the keyboard separately.
        disableSoftInputFromAppearing(mainEt);
        disableSoftInputFromAppearing(factorEt);
        mainEt.setOnFocusChangeListener(this);
        factorEt.setOnFocusChangeListener(this);
        // Runs before the factor TextWatcher is added, so loading the stored factor does not write
        // it straight back to the database.
        populateFactorOnCreate();
        populateTags();
        tagsBundle = populateTagsMacp();
        // The restore block below and evaluateExpression both look names up in this Bundle, so it
        // has to be filled before either runs.
        locationsBundle = populateLocations();
        // dealing with keyboard actions
        addTagMact.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // GO with text adds the typed tag; GO on an empty field only closes the keyboard.
                // Both cases count as handled, so the IME takes no further action.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (addTagMact.getText().toString().length() > 0) {
                        dooAddTag();
                    } else {
                        Functions.hideKeyboard(activity);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        mainEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME_NULL with a key-down event is the Enter key from a hardware keyboard, such
                // as an external barcode scanner typing into mainEt.
                if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    final String barcode = mainEt.getText().toString();
                    if (MyApplication.mIsPremium) {
                        if (barcode.length() > 0) {
                            Handler handler = new Handler();
                            // The text is read again after 200 ms, so the code works with whatever
                            // is in the field at that moment rather than the value captured when
                            // Enter arrived; the field is then cleared and the text is passed on
                            // as a barcode.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String barcodeDelayed = mainEt.getText().toString();
                                    mainEt.setText("");
                                    // do the addition
                                    ((MyApplication) activity.getApplication()).doAddProductByBarcode(activity,
                                            barcodeDelayed);
                                    // log event to firebase
                                    MyApplication.dbH.insertFirebaseUserEvent(activity,
                                            "EXTERNAL_BARCODE_SCANNER_USED", null);
                                }
                            }, 200);
                        }
                    } else {
                        // For non-premium users the scanned text is dropped and the not-available
                        // message is passed to Functions.t.
                        mainEt.setText("");
                        Functions.t(activity, getString(R.string.toast_feature_not_available), true);
                    }
                }
                // Returns true for every action, so Enter never reaches the default handling of
                // mainEt.
                return true;

            }
        });
        factorEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // NOTHING NEEDS TO GO HERE
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // NOTHING NEEDS TO GO HERE
            }

            @Override
            public void afterTextChanged(Editable s) {
                // save it to the database
                String factor = factorEt.getText().toString();
                // An empty factor is saved as "1", the same default evaluateExpression uses, so
                // clearing the field never stores an empty factor.
                if (factor.length() == 0) {
                    factor = "1";
                }
                // Fires on every change, including setText calls, so loading an operation for
                // editing in populateMainEtOnEdit also overwrites the product's stored factor.
                MyApplication.dbH.updateFactor(ProductDetailFragment.ID_PRODUCT, factor);
            }
        });

        // Starts with mainEt focused, so onFocusChange enables the operator keys and keypad input
        // goes to the expression.
        mainEt.requestFocus();
        populateCustomFields();
        // check if location should be pre-completed
        boolean doRememberLastLocation = SharedPreferencesHelper.getBoolean(activity, C.T, "SP_REMEMBER_LAST_LOCATION");
        // The last location is stored per inventory id, and it is restored only when this
        // preference flag is on and the saved id is positive.
        if (doRememberLastLocation) {
            long locationId = SharedPreferencesHelper.getLong(activity,
                    String.valueOf(MyApplication.SELECTED_ID_INVENTORY), "SP_LAST_LOCATION_ID");
            if (locationId > 0) {
                String select = "SELECT Name FROM nom_locations WHERE IdNomLocation = '"
                        + locationId + "'";
                Cursor c = MyApplication.myDb.select(select);
                if (c.moveToNext()) {
                    String LocationName = c.getString(c
                            .getColumnIndex("Name"));
                    // The stored id is applied only if its name is still among this inventory's
                    // locations; doAddLocation then shows it as the chosen location and saves the
                    // id again.
                    if (locationsBundle.containsKey(LocationName)) {
                        addLocationMact.setText(LocationName);
                        // do the add
                        doAddLocation(addLocationMact, addLocationAddNewIv, addLocationMactFl,
                                addLocationAddNewTv);
                    }
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }

        return rootView;
    }

    /**
     * From API 11 the raw input type stays TYPE_CLASS_TEXT and the text becomes selectable, so
     * touch can place the cursor or select a range for the keypad to act on. Older versions get
     * TYPE_NULL as the raw input type and remain focusable.
     */
    public static void disableSoftInputFromAppearing(EditText editText) {
        if (Build.VERSION.SDK_INT >= 11) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    /**
     * Applies one keypad press to whichever field has focus, falling back to mainEt. Text and
     * cursor are read once before any edit, so every branch decides from the state as it was
     * before this key.
     */
    private void addCharacterToEditText(View v) {
        EditText editText;
        // check where user focused
        if (factorEt.isFocused()) {
            editText = factorEt;
        } else {
            editText = mainEt;
        }
        String currText = editText.getText().toString(); // current text
        // Captured before the target field changes, because the equals branch saves the expression
        // as it was when the key was pressed.
        String mainEtText = mainEt.getText().toString();
        int cursorStart = editText.getSelectionStart(); // current cursor start
        // position
        int cursorEnd = editText.getSelectionEnd(); // current cursor end
        // position

        String btnText = "";
        if (v instanceof TextView) {
            btnText = ((TextView) v).getText().toString();
        }
        String tag = "";
        int viewId = v.getId();
        if (v.getTag() != null) {
            tag = v.getTag().toString();
        }

        // Keys tagged "number" replace any selected range with their label, inserted where the
        // selection began.
        if (tag.equals("number")) {
            if (cursorStart < cursorEnd) { // this means user marked
                // something
                // before clicking on
                // "number"
                editText.getText().delete(cursorStart, cursorEnd);
            }
            editText.getText().insert(cursorStart, btnText);
        }
        // Zero is refused only when the whole text is exactly "0": with "0" nothing is added,
        // while "10" becomes "100" and "0.0" still takes another zero.
        if (viewId == R.id.c_b0) {
            if (cursorStart < cursorEnd) { // this means user marked
                // something
                // before clicking on
                // "number"
                editText.getText().delete(cursorStart, cursorEnd);
            }
            // check if first character is already 0, to not try adding
            // another 0 before that
            if (!currText.equals("0")) {
                // this prevents the 00 as first characters. 01 is ok
                editText.getText().insert(cursorStart, btnText);
            }
        } else if (tag.equals("operator")) {
            /**
             * if user types an operator, but the last character is an operator,
             * then replace with the new value
             */
            if (currText.length() > 0 && cursorStart > 0) {
                // With "5+" and the cursor at 2, pressing × gives "5×". A trailing dot is replaced
                // the same way, so "5." becomes "5+".
                String lastChar = currText.substring(cursorStart - 1,
                        cursorStart);
                if (lastChar.equals(String.valueOf('+'))
                        || lastChar.equals(String.valueOf('-'))
                        || lastChar.equals(String.valueOf('\u00d7'))
                        || lastChar.equals(String.valueOf('\u00f7'))
                        || lastChar.equals(String.valueOf('.'))) {
                    // A single operator on its own, such as "-", is never swapped, so a leading
                    // minus cannot become another operator.
                    if (currText.length() > 1) {
                        editText.getText().delete(cursorStart - 1,
                                cursorStart);
                        editText.getText().insert(cursorStart - 1, btnText);
                    }
                } else {
                    editText.getText().insert(cursorStart, btnText);
                }
            } else {
                /**
                 * this situation is used only for +- sign, when to be leaved at
                 * beginning
                 */
                if (btnText.equals(String.valueOf('-'))
                        && (currText.length() == 0 || cursorStart == 0)) {
                    // At the start of the text only a minus is accepted, as a sign; every other
                    // operator key does nothing there.
                    editText.getText().insert(cursorStart, btnText);
                }
            }
        } else if (viewId == R.id.c_delete) {
            // there are characters, so remove the last one
            if (cursorStart < cursorEnd) { // this means user marked
                // something to
                // delete
                editText.getText().delete(cursorStart, cursorEnd);
            } else {
                // With no selection, the character left of the cursor is removed; at position 0
                // nothing happens.
                if (currText.length() > 0 && cursorStart > 0) {
                    editText.getText().delete(cursorStart - 1, cursorStart);
                }
            }
        } else if (viewId == R.id.c_equals) { // equals button
            // Equals saves mainEt even when factorEt has focus, because the text was read from
            // mainEt directly.
            doSaveOperation(mainEtText);
        } else if (viewId == R.id.c_factor_plus) { // Factor Plus button
            String lastChar = "";
            if (currText.length() > 0 && cursorStart > 0) {
                lastChar = currText.substring(cursorStart - 1,
                        cursorStart);
            }
            // A trailing operator or dot is replaced, so "5×" becomes "5+1", while "5" becomes
            // "5+1" by inserting at the cursor.
            if (lastChar.equals(String.valueOf('+'))
                    || lastChar.equals(String.valueOf('-'))
                    || lastChar.equals(String.valueOf('\u00d7'))
                    || lastChar.equals(String.valueOf('\u00f7'))
                    || lastChar.equals(String.valueOf('.'))) {
                editText.getText().delete(cursorStart - 1, cursorStart);
                editText.getText().insert(cursorStart - 1, "+1");
            } else {
                editText.getText().insert(cursorStart, "+1");
            }
        } else if (viewId == R.id.c_factor_minus) { // Factor Minus button
            // Inserts "-1" at the cursor without looking at the character before it; nothing
            // happens when the text is empty or exactly "0".
            if (currText.length() > 0 && !currText.equals("0")) {
                editText.getText().insert(cursorStart, "-1");
            }
        } else if (viewId == R.id.c_decimalpoint) { // decimal point button
            if (currText.length() > 0) {
                String prevChar = "";
                String nextChar = "";
                // Reads the characters on each side of the cursor, and a dot is inserted only if
                // neither is a dot: with "3|" the result is "3.", while "3.|" and "|.5" stay
                // unchanged.
                if (cursorStart > 0 && cursorEnd < currText.length()) {
                    // prev char
                    prevChar = currText.substring(cursorStart - 1,
                            cursorStart);
                    // next char,
                    nextChar = currText.substring(cursorStart,
                            cursorStart + 1);
                } else if (cursorStart > 0 && cursorEnd == currText.length()) {
                    // prev char
                    prevChar = currText.substring(cursorStart - 1,
                            cursorStart);
                } else if (cursorStart == 0 && cursorEnd < currText.length()) {
                    // next char,
                    nextChar = currText.substring(cursorStart,
                            cursorStart + 1);
                }
                // if neither is dot, than insert the dot into editText
                if (!prevChar.equals(String.valueOf('.'))
                        && !nextChar.equals(String.valueOf('.'))) {
                    editText.getText().insert(cursorStart,
                            String.valueOf('.'));
                }
            } else {
                editText.getText()
                        .insert(cursorStart, String.valueOf('.'));
            }
        }
    }

    /**
     * save the operation to database
     *
     * @param mainEtText
     */
    private void doSaveOperation(String mainEtText) {
        // Turns the typed expression into a stored operation. The division check comes first;
        // evaluateExpression then does the database work, and any exception during it produces the
        // generic error message instead of a crash.
        try {
            String formattedDouble;
            if (mainEtText.length() > 0) {
                // checkDivisionBy0 returns false when it finds a zero divisor, so false here means
                // the expression is refused and mainEt keeps its text.
                if (!checkDivisionBy0(mainEtText)) {
                    Functions.t(activity, getString(R.string.toast_division_by_0));
                } else {
                    double val = evaluateExpression(mainEtText);
                    formattedDouble = MyApplication.formatter2Decimals.format(val);
                    Functions.t(activity, activity.getString(R.string.toast_operation_added,
                            formattedDouble));
                    mainEt.setText("");
                    // Sticky, so a subscriber that registers later still receives the latest
                    // request to rebuild the operations list.
                    EventBus.getDefault().postSticky(new ActionPopulateOperationsLv());
                }
            } else {
                Functions.t(activity,
                        activity.getString(R.string.toast_enter_value));
            }
        } catch (Exception e) {
            // Any failure in parsing, evaluating or writing to the database ends here, and mainEt
            // is not cleared, because the clearing step above is skipped.
            e.printStackTrace();
            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
        }
    }

    /**
     * Check if division by 0 is in equation
     *
     * @param expression
     * @return false if a divisor is 0
     */
    private boolean checkDivisionBy0(String expression) {
        // Returns true when no divisor written as a literal zero is found. "0" alone passes early;
        // "8÷0+1" splits into "8" and "0+1", the second piece starts with "0", so the result is
        // false.
        if (expression.equals("0")) {
            return true;
        }
        String delimiters4 = "[\\" + String.valueOf('\u00f7') + "]";
        // Everything after each ÷ is one divisor piece; it is cut again at +, - and × so that only
        // the number directly after the ÷ is tested.
        String[] temp = expression.split(delimiters4);

        String delimiters5 = "[\\-\\+\\" + String.valueOf('\u00d7')
                + "]";
        String[] temp2;
        // the first part is the dividend, only the parts after a division sign are divisors
        for (int j = 1; j < temp.length; j++) {
            // For "6÷0.0" the first token is "0.0", which isZeroNumber rejects. For "5÷-2" the
            // token before the minus is empty, it fails to parse, and the expression passes.
            temp2 = temp[j].split(delimiters5);
            // Only a divisor written as a number equal to zero counts: "8÷(2-2)" passes this check.
            if (temp2[0].equals("0") || isZeroNumber(temp2[0])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Catches zero spellings such as "0.0" or "00"; text that does not parse counts as non-zero.
     */
    private static boolean isZeroNumber(String s) {
        try {
            return Double.parseDouble(s) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Branches run in order: tag and location panel controls, then any view carrying a Bundle tag
     * (tag removal), then barcode scanning, the add-field dialog, and finally every other view as
     * a keypad key.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.c_addtag_main_rl) {
            if (addTagMactFl.getVisibility() == View.GONE) {
                addTagAddNewTv.setVisibility(View.GONE);
                addTagAddNewIv.setVisibility(View.GONE);
                addTagMactFl.setVisibility(View.VISIBLE);
                addTagMact.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addTagMact, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (v.getId() == R.id.c_addtag_close_iv) {
            // The "add new" hint comes back only when no tag rows are shown; the add icon always
            // comes back.
            if(addTagMainLl.getChildCount() == 0){
                addTagAddNewTv.setVisibility(View.VISIBLE);
            }
            addTagAddNewIv.setVisibility(View.VISIBLE);
            addTagMactFl.setVisibility(View.GONE);
            Functions.hideKeyboard(activity);
            mainEt.requestFocus();
        } else if (v.getId() == R.id.c_addtag_add_iv) {
            dooAddTag();
        } else if (v.getId() == R.id.c_addtag_mact) {
            addTagMact.showDropDown();
        }
        else if (v.getId() == R.id.c_addlocation_main_rl) {
            if (addLocationMactFl.getVisibility() == View.GONE) {
                addLocationAddNewTv.setVisibility(View.GONE);
                addLocationAddNewIv.setVisibility(View.GONE);
                addLocationMactFl.setVisibility(View.VISIBLE);
                addLocationMact.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addLocationMact, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (v.getId() == R.id.c_addlocation_close_iv) {
            addLocationAddNewTv.setVisibility(View.VISIBLE);
            addLocationAddNewIv.setVisibility(View.VISIBLE);
            addLocationMactFl.setVisibility(View.GONE);
            Functions.hideKeyboard(activity);
            mainEt.requestFocus();
        } else if (v.getId() == R.id.c_addlocation_add_iv) {
            doAddLocation(addLocationMact,
                    addLocationAddNewIv, addLocationMactFl,
                    addLocationAddNewTv);
        } else if (v.getId() == R.id.c_addlocation_mact) {
            addLocationMact.showDropDown();
        } else {
            // this is for the onetag removal
            if (v.getTag() != null && v.getTag() instanceof Bundle) {
                // Only the remove icon of a tag row has this listener, and its Bundle tag carries
                // the tag id that populateTags stored.
                Bundle tagBundle = (Bundle) v.getTag();
                if (tagBundle.containsKey("idtag")) {
                    long idProduct = 0;
                    try {
                        // If the product id does not parse, 0 is used, so the removal targets
                        // product id 0.
                        idProduct = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long idTag = tagBundle.getLong("idtag");
                    MyApplication.dbH.deleteProductTag(idProduct, idTag);
                    populateTags();
                }
            } else if (v.getId() == R.id.barcodescan_btn) {
                // A non-empty expression triggers a prompt: yes saves it and then scans, no scans
                // while leaving the text in place, and cancel does nothing.
                if (mainEt.getText().length() > 0) {
                    // inflate the layout for the dialog
                    LayoutInflater layoutInflaterAndroid = activity
                            .getLayoutInflater();
                    View dialoglayout = layoutInflaterAndroid.inflate(
                            R.layout.layout_confirm_scan_new_from_counter,
                            (RelativeLayout) activity
                                    .findViewById(R.id.confirm_add_layout));
                    // show it
                    new AlertDialog.Builder(activity).setView(dialoglayout)
                            .setPositiveButton(getString(R.string.message_scan_new_popup_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The save runs before the scan starts, so the current
                                            // expression is stored before a new one can begin.
                                            doSaveOperation(mainEt.getText().toString());
                                            // and continue scanning
                                            doBarcodeScan();
                                        }
                                    }

                            )
                            .setNegativeButton(getString(R.string.message_scan_new_popup_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Starts the scan without saving; the existing text
                                            // stays in mainEt.
                                            doBarcodeScan();
                                        }
                                    }

                            ).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).create().show();
                } else {
                    doBarcodeScan();
                }
            } else if (v.getId() == R.id.c_add_new_field_tv) {
                DialogAddField dialogNewField = new DialogAddField(activity, 2);
                dialogNewField.show();
            } else {
                // not barcode scan and not add tag and not add field, so just
                // type in a character
                addCharacterToEditText(v);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard is hidden whenever either keypad field gains focus. Operator and factor
        // keys work only while mainEt has focus, so the factor field can only receive digits, the
        // decimal point and deletions.
        switch (v.getId()) {
            case R.id.c_addtag_mact:
                if (hasFocus) {
                    addTagMact.showDropDown();
                }
                break;
            case R.id.c_addlocation_mact:
                if (hasFocus && addLocationMact != null) {
                    Handler handler = new Handler();
                    // The location suggestions open 200 ms after the field gains focus instead of
                    // at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!"main".equals("acmeflavor")) {
                                addLocationMact.showDropDown();
                            }
                        }
                    }, 200);
                }
                break;
            case R.id.c_main_et:
                if (hasFocus) {
                    // hide the keyboard
                    Functions.hideKeyboard(activity);
                    // Re-enables the keys that factorEt turned off.
                    cDivideBtn.setEnabled(true);
                    cMultiplyBtn.setEnabled(true);
                    cMinusBtn.setEnabled(true);
                    cPlusBtn.setEnabled(true);
                    cFPlusBtn.setEnabled(true);
                    cFMinusBtn.setEnabled(true);
                }
                break;
            case R.id.c_factor_et:
                if (hasFocus) {
                    // hide the keyboard
                    Functions.hideKeyboard(activity);
                    // The factor must stay a plain number, since evaluateExpression feeds it to
                    // Double.parseDouble.
                    cDivideBtn.setEnabled(false);
                    cMultiplyBtn.setEnabled(false);
                    cMinusBtn.setEnabled(false);
                    cPlusBtn.setEnabled(false);
                    cFPlusBtn.setEnabled(false);
                    cFMinusBtn.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Scanning starts by passing the activity and request code 771 to the application's camera
     * permission routine.
     */
    private void doBarcodeScan() {
        ((MyApplication) activity.getApplication()).checkAndRequestForCameraPermission(activity,
                771);
    }

    /**
     * calculate the result of operation, insert into db, reset custom fields
     * return the result
     *
     * @param expression
     * @return double result
     */
    private double evaluateExpression(String expression) {
        // Computes and stores the operation. A trailing operator or dot is trimmed, the expression
        // is passed to Functions.eval, and the result is multiplied by the factor. The row is then
        // inserted or updated, custom fields and tags are written, and the edit state is cleared.
        // It assumes a non-empty expression.
        String lastChar = expression.substring(expression.length() - 1, expression.length());
        if (lastChar.equals(String.valueOf('+'))
                || lastChar.equals(String.valueOf('-'))
                || lastChar.equals(String.valueOf('\u00f7'))
                || lastChar.equals(String.valueOf('\u00d7'))
                || lastChar.equals(String.valueOf('.'))) {
            // Only one trailing character is removed: "12+" becomes "12", but "12+-" becomes
            // "12+".
            expression = expression.substring(0, expression.length() - 1);
        }

        // Worked case: for "3×4" with factor "2", if Functions.eval returns 12 then total becomes
        // 24, and that is the value stored and shown in the message.
        double total = Functions.eval(expression);
        String factorStr = factorEt.getText().toString();
        if (factorStr.length() == 0) {
            factorStr = "1";
        }
        double factor = Double.parseDouble(factorStr);
        total *= factor;

        // save it to database
        String idProduct = ProductDetailFragment.ID_PRODUCT;
        // The chosen location name is read from the label that doAddLocation fills. A label that
        // is not a known location name gives 0.
        long locationId = locationsBundle.getLong(addLocationAddNewTv.getText().toString().trim());
        // if location is not selected, just add it to default location
        if(locationId==0){
            // Falls back to this inventory's location named by location_default_name; if no such
            // row exists, locationId stays 0.
            String select = "SELECT IdNomLocation FROM nom_locations WHERE IdInventory = '"
                    + MyApplication.SELECTED_ID_INVENTORY
                    + "' AND Name = '" + getString(R.string.location_default_name) + "'";
            Cursor c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                locationId = c.getInt(c.getColumnIndex("IdNomLocation"));
            }
            c.close();
        }
        long idOperation;

        // A non-zero id means an operation was loaded for editing, so that row is updated in place
        // and its id is reused for the field and tag writes below.
        if (idOperationToEdit != 0) {
            String operation = mainEt.getText().toString();
            MyApplication.dbH
                    .updateEntry(true, idOperationToEdit,
                            factor, operation, total,
                            1, locationId,
                            Functions.getUsername(activity),
                            1, "");
            idOperation = idOperationToEdit;
        } else {
            String operation = mainEt.getText().toString();
            idOperation = MyApplication.dbH.insertEntry(true,
                    factor, operation, total, idProduct,
                    1, locationId, "",
                    "", 1, "", "", "",
                    Functions.getUsername(activity));
        }
        MaterialEditText tempFieldMet;
        int idField;
        String fieldValue;
        // Each child row was built by populateCustomFields, which put the field id as an Integer
        // tag on its onefield_met view; the cast below relies on that.
        for (int i = 0; i < customFieldsLl.getChildCount(); i++) {
            tempFieldMet = (MaterialEditText) customFieldsLl
                    .getChildAt(i).findViewById(R.id.onefield_met);
            // Auto-unboxes the Integer that populateCustomFields stored with setTag.
            idField = (int) tempFieldMet.getTag();
            fieldValue = tempFieldMet.getText().toString();
            // When editing, an empty field removes the stored value and a filled one inserts or
            // updates it; for a new operation only filled fields are written. Every field is then
            // cleared for the next entry.
            if (idOperationToEdit != 0) {
                if (fieldValue.length() > 0) {
                    MyApplication.dbH.insertOrUpdateFieldToOperation(idField, idOperation, fieldValue, "", "", "");
                } else {
                    MyApplication.dbH.deleteLOperationField(true, idField, idOperation);
                }
            } else {
                if (fieldValue.length() > 0) {
                    MyApplication.dbH.insertLOperationField(true, idField, idOperation,
                            fieldValue, "", "", "");
                }
            }
            tempFieldMet.setText("");
        }
        // add all tags that belong to product to the operation
        MyApplication.dbH.copyProductTagsToOperationTags(idProduct, idOperation);

        // Resetting here makes the next equals press insert a new operation unless another edit
        // event arrives first.
        idOperationToEdit = 0;
        return total;
    }

    /**
     * Adds the typed or picked tag to the product. An unknown name is first created as a new tag,
     * a tag already linked gives a message instead of a second link, and the input panel closes in
     * every case.
     */
    private void dooAddTag() {
        String tagName = addTagMact.getText().toString();
        addTagMact.setText("");
        addTagAddNewIv.setVisibility(View.VISIBLE);
        addTagMactFl.setVisibility(View.GONE);
        // tagsBundle keys are trimmed names from populateTagsMacp, and a miss returns 0, which
        // leads to inserting a new tag.
        long idNomTag = tagsBundle.getLong(tagName, 0);
        if (idNomTag == 0) {
            idNomTag = MyApplication.dbH.insertNomTag(true, tagName, "");
        }
        long idProduct = 0;
        try {
            idProduct = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilding the rows and suggestions happens only after a new link, because a repeat add
        // changes nothing.
        if (MyApplication.dbH.isTagAlreadyAdded(idProduct, idNomTag)) {
            Functions.t(activity, getString(R.string.toast_tag_already_added));
        } else {
            MyApplication.dbH.insertLProductTag(idProduct, idNomTag);
            // update user interface
            populateTags();
            tagsBundle = populateTagsMacp();
        }
        Functions.hideKeyboard(activity);
        mainEt.requestFocus();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on delete clears mainEt only while it has focus; a long press does nothing
        // to the factor field.
        if (v.getId() == R.id.c_delete) {
            if (mainEt.hasFocus()) {
                mainEt.setText("");
            }
        } else if (v.getTag() != null && v.getTag() instanceof Bundle) {
            Bundle tagBundle = (Bundle) v.getTag();
            if (tagBundle.containsKey("idtag")) {
                long idProduct = 0;
                try {
                    idProduct = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long idTag = tagBundle.getLong("idtag");
                MyApplication.dbH.deleteProductTag(idProduct, idTag);
                populateTags();
            }
        }
        // Returning false leaves the long click unconsumed, so the view's normal click handling
        // can still run when the finger is released.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bundles posted to EventBus reach onEventMainThread only between onStart and onStop.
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
        // Factor focus is dropped and mainEt is focused, so the keypad targets the expression each
        // time the screen returns.
        factorEt.clearFocus();
        if("main".equals("acmeflavor")){
            addLocationMact.requestFocus();
        }
        else {
            mainEt.requestFocus();
        }
    }

    /**
     * Receives Bundle events on the main thread. "operation_edit" loads an operation for editing,
     * and "ACTION_ENTRY_FIELD_ADDED" rebuilds the custom field rows; any other action is ignored.
     */
    public void onEventMainThread(Bundle evB) {
        if (evB.containsKey("action")) {
            String action = evB.getString("action");
            if (action.equals("operation_edit")) {
                // Setting the id before loading matters, because populateMainEtOnEdit and
                // populateCustomFields both query by it.
                idOperationToEdit = evB.getLong("item_id");
                populateMainEtOnEdit();
            }
            else if ("ACTION_ENTRY_FIELD_ADDED".equals(action)) {
                // While an edit is in progress the rebuilt rows still show that operation's
                // values, since the query uses idOperationToEdit.
                populateCustomFields();
            }
        }
    }

    /**
     * Rebuilds one row per tag linked to the product, newest first. The "add new" hint is hidden
     * when rows exist; it is not shown again here when none remain.
     */
    private void populateTags() {
        addTagMainLl.removeAllViews();
        String select = "SELECT IdNomTag,nom_tags.Name AS Name FROM l_product_tag "
                + " LEFT JOIN nom_tags ON l_product_tag.IdTag = nom_tags.IdNomTag WHERE IdProduct = '"
                + ProductDetailFragment.ID_PRODUCT + "' ORDER BY l_product_tag.Added DESC";
        Cursor c = MyApplication.myDb.select(select);
        // The hint is never made visible in this method; only the close button brings it back.
        if(c.getCount()>0){
            addTagAddNewTv.setVisibility(View.GONE);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        while (c.moveToNext()) {
            Bundle tagBundle = new Bundle();
            long idTag = c.getLong(c.getColumnIndex("IdNomTag"));
            String Name = c.getString(c.getColumnIndex("Name"));
            View onetag = inflater.inflate(R.layout.layout_onetag, addTagMainLl, false);
            TextView oneTagTv = (TextView) onetag.findViewById(R.id.onetag_tv);
            ImageView oneTagIv = (ImageView) onetag.findViewById(R.id.onetag_iv);
            tagBundle.putLong("idtag", idTag);
            // The row and its remove icon share one Bundle holding the tag id, which the click
            // handler reads to unlink it.
            onetag.setTag(tagBundle);
            oneTagIv.setTag(tagBundle);
            oneTagTv.setText(Name);
            oneTagIv.setOnClickListener(this);
            addTagMainLl.addView(onetag);
        }
        c.close();
    }

    /**
     * Loads every tag name, trimmed and sorted by name, into the suggestion adapter and returns
     * the name-to-id map used by dooAddTag.
     */
    private Bundle populateTagsMacp() {
        Bundle bundle = new Bundle();
        String select = "SELECT DISTINCT IdNomTag AS _id, Name FROM nom_tags "
                + " ORDER BY nom_tags.Name ASC";
        Cursor c = MyApplication.myDb.select(select);
        String[] list = new String[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex("_id"));
            String name = c.getString(c.getColumnIndex("Name")).trim();
            // If two tags trim to the same name, the later row's id replaces the earlier one in
            // the map, while the list still contains both names.
            bundle.putLong(name, id);
            list[i] = name;
            i++;
        }
        ArrayAdapter<String> tipAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, list);
        addTagMact.setAdapter(tipAdapter);
        c.close();
        return bundle;
    }

    /**
     * fill main editText with existing value
     */
    private void populateMainEtOnEdit() {
        // Loads a saved operation into the form: factor and expression are shown with the cursor
        // at the end, and the operation's tags are copied onto the product so the tag rows reflect
        // that entry.
        String select = "SELECT Factor, Operation FROM d_operationshistory "
                + " WHERE IdDOperationHistory = '"
                + idOperationToEdit + "'";
        Cursor c = MyApplication.myDb.select(select);
        if (c.moveToNext()) {
            String Factor = c.getString(c.getColumnIndex("Factor"));
            String Operation = c.getString(c.getColumnIndex("Operation"));
            // This setText triggers the factor TextWatcher, which writes the operation's factor to
            // the product record.
            factorEt.setText(Factor);
            mainEt.setText(Operation);
            mainEt.requestFocus();
            mainEt.setSelection(Operation.length());
        }
        c.close();
        // also copy all the tags into the product and populate lv
        long idProduct = Long.parseLong(ProductDetailFragment.ID_PRODUCT);
        // After this copy, evaluateExpression's copy from product to operation brings the edited
        // operation's tags back when it is saved.
        MyApplication.dbH.copyOperationTagsToProductTags(idOperationToEdit, idProduct);
        // then refresh the tags lv
        populateTags();
        // then populate existing custom fields
        populateCustomFields();

    }

    /**
     * populate factorEt on the basis of multFactor value from database
     */
    private void populateFactorOnCreate() {
        // Shows the product's MUAlternativeFactor as the factor; if there is no matching row, the
        // field keeps its layout text.
        String select = "SELECT MUAlternativeFactor AS Factor FROM nom_products "
                + " WHERE IdNomProduct = '"
                + ProductDetailFragment.ID_PRODUCT + "'";
        Cursor c = MyApplication.myDb.select(select);
        if (c.moveToNext()) {
            String Factor = c.getString(c.getColumnIndex("Factor"));
            factorEt.setText(Factor);
        }
        c.close();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both suggestion fields: the focused one shows its add icon while it has text and
     * its close icon while empty. Changes made while neither has focus leave the icons unchanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (addTagMact.hasFocus()) {
            if (s.length() > 0) {
                addTagAddIv.setVisibility(View.VISIBLE);
                addTagCloseIv.setVisibility(View.INVISIBLE);
            } else {
                addTagAddIv.setVisibility(View.INVISIBLE);
                addTagCloseIv.setVisibility(View.VISIBLE);
            }
        } else if (addLocationMact.hasFocus()) {
            if (s.length() > 0) {
                addLocationAddIv.setVisibility(View.VISIBLE);
                addLocationCloseIv.setVisibility(View.INVISIBLE);
            } else {
                addLocationAddIv.setVisibility(View.INVISIBLE);
                addLocationCloseIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Picking a suggestion adds the tag straight away, using the text the picker placed in the
        // field.
        dooAddTag();
    }

    /**
     * Finds and wires the location views; called from onCreateView before populateLocations, which
     * needs addLocationMact.
     */
    private void initLocation(ViewGroup rootView) {
        locationRl = (RelativeLayout) rootView.findViewById(R.id.c_addlocation_main_rl);
        addLocationAddNewIv = (ImageView) rootView
                .findViewById(R.id.c_addlocation_addnew_iv);
        addLocationAddNewTv = (TextView) rootView
                .findViewById(R.id.c_addlocation_addnew_tv);
        addLocationMactFl = (FrameLayout) rootView
                .findViewById(R.id.c_addlocation_mact_fl);
        addLocationMact = (MaterialAutoCompleteTextView) rootView.findViewById(R.id.c_addlocation_mact);
        addLocationCloseIv = (ImageView) rootView
                .findViewById(R.id.c_addlocation_close_iv);
        addLocationAddIv = (ImageView) rootView.findViewById(R.id.c_addlocation_add_iv);
        locationRl.setOnClickListener(this);
        addLocationCloseIv.setOnClickListener(this);
        addLocationAddIv.setOnClickListener(this);
        addLocationMact.setOnClickListener(this);
        addLocationMact.addTextChangedListener(this);
        // Picking a location suggestion confirms it immediately through doAddLocation.
        addLocationMact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                doAddLocation(addLocationMact,
                        addLocationAddNewIv, addLocationMactFl,
                        addLocationAddNewTv);
            }
        });
        addLocationMact.setOnFocusChangeListener(this);
        addLocationMact.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;

                // GO with text confirms the location; GO on an empty field only hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (addLocationMact.getText().toString().length() > 0) {
                        doAddLocation(addLocationMact,
                                addLocationAddNewIv, addLocationMactFl,
                                addLocationAddNewTv);
                    } else {
                        Functions.hideKeyboard(activity);
                    }
                    handled = true;
                } else {
                    // enter key event, e.g. from an external barcode scanner
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Enter from a hardware keyboard, such as a scanner, confirms the scanned
                        // text as the location and clears mainEt.
                        String locationBarcode = addLocationMact.getText().toString();
                        if (locationBarcode.length() > 0) {
                            mainEt.setText("");
                            // create the location and empty the text bar
                            doAddLocation(addLocationMact,
                                    addLocationAddNewIv, addLocationMactFl,
                                    addLocationAddNewTv);
                        }
                        // This path returns false, so the Enter event is left for further
                        // handling.
                        handled = false;
                    }
                }
                return handled;
            }
        });

    }

    /**
     * Confirms the typed location. The name is trimmed and shown as the chosen label, a name
     * unknown both in locationsBundle and in the database is inserted and the map reloaded, and
     * the chosen id is saved per inventory for the restore step in onCreateView.
     */
    private void doAddLocation(MaterialAutoCompleteTextView addLocationMact,
                               ImageView addLocationAddNewIv,
                               FrameLayout addLocationMactFl,
                               TextView addLocationAddNewTv) {
        String locationName = addLocationMact.getText()
                .toString().trim();
        addLocationMact.setText("");
        // This label is what evaluateExpression later looks up to find the location id.
        addLocationAddNewTv.setText(locationName);
        addLocationAddNewTv.setVisibility(View.VISIBLE);
        addLocationAddNewIv.setVisibility(View.VISIBLE);
        addLocationMactFl.setVisibility(View.GONE);
        // then check if exists
        if (locationsBundle.getLong(locationName,
                0) == 0
                && !MyApplication.dbH.doesLocationAlreadyExist(
                locationName, MyApplication.SELECTED_ID_INVENTORY)) {
            // Inserts only when the name is missing both from the map and from the database, so a
            // repeated confirm never creates a duplicate location.
            MyApplication.dbH.insertLocation(true,
                    MyApplication.SELECTED_ID_INVENTORY, locationName, "");
            // log event in Firebase
            MyApplication.dbH.insertFirebaseUserEvent(activity, "LOCATION_ADDED", locationName);
            locationsBundle = populateLocations();
        }
        Functions.hideKeyboard(activity);
        mainEt.requestFocus();
        // update last added location in preferences
        String locationStr = this.addLocationAddNewTv.getText().toString();
        try {
            // A name that is in the database but not in the map gives 0 here, and 0 is then saved
            // as the last location id, which the restore step skips.
            long locationId = locationsBundle.getLong(locationStr);
            SharedPreferencesHelper.putLong(activity, String.valueOf(MyApplication.SELECTED_ID_INVENTORY), "SP_LAST_LOCATION_ID", locationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads this inventory's locations sorted by name into the suggestion adapter and returns the
     * trimmed-name-to-id map; duplicate trimmed names keep the id of the later row.
     */
    private Bundle populateLocations() {
        Bundle bundle = new Bundle();
        String select = "SELECT DISTINCT IdNomLocation AS _id, Name FROM nom_locations "
                + " WHERE nom_locations.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY
                + "' ORDER BY nom_locations.Name ASC";
        Cursor c = MyApplication.myDb.select(select);
        String[] list = new String[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex("_id"));
            String name = c.getString(
                    c.getColumnIndex("Name")).trim();
            bundle.putLong(name, id);
            list[i] = name;
            i++;
        }

        ArrayAdapter<String> tipAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, list);
        addLocationMact.setAdapter(tipAdapter);

        c.close();
        return bundle;
    }

    /**
     * Rebuilds one input row per custom field of the selected inventory, filled with the value
     * stored for the operation in idOperationToEdit.
     */
    public void populateCustomFields() {
        customFieldsLl.removeAllViews();
        // The LEFT JOIN keeps every field definition even without a stored value, in which case
        // Value is null and the row starts empty. Fields whose IdType is 101 are left out.
        String select = "SELECT IdNomOperationField, nom_operationfields.Name AS Name, "
                + "nom_operationfields.IdType AS IdType, entry_field_table.Value AS Value"
                + " FROM nom_operationfields"
                + " LEFT JOIN (SELECT * FROM l_operation_field"
                + " WHERE IdOperation = '"
                + idOperationToEdit + "') AS entry_field_table ON "
                + "nom_operationfields.IdNomOperationField = entry_field_table.IdField"
                + " WHERE nom_operationfields.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'"
                + " AND nom_operationfields.IdType != '" + 101 + "'"
                + " ORDER BY Added ASC";
        LayoutInflater inflater = activity.getLayoutInflater();
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            int IdType = c.getInt(c.getColumnIndex("IdType"));
            int IdNomOperationField = c.getInt(c.getColumnIndex("IdNomOperationField"));
            String Value = c.getString(c.getColumnIndex("Value"));
            //inflate
            RelativeLayout fieldRl = (RelativeLayout) inflater.inflate(R.layout.layout_onefield_countertab,
                    customFieldsLl, false);
            MaterialEditText fieldMet = (MaterialEditText) fieldRl.findViewById(R.id.onefield_met);
            // Type 1 gets text input and type 2 gets decimal number input; any other type keeps
            // the input type from the layout.
            switch (IdType) {
                case 1:
                    fieldMet.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 2:
                    fieldMet.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
            }
            fieldMet.setText(Value);
            // Only the last row gets the Done action, so the keyboard can move through the earlier
            // rows in order.
            if(c.isLast()){
                fieldMet.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // The Integer field id stored here is what evaluateExpression reads back to know which
            // field each value belongs to.
            fieldMet.setTag(IdNomOperationField);
            Bundle deleteFieldTag = new Bundle();
            deleteFieldTag.putString("KEY_TAG", "TAG_DELETE");
            deleteFieldTag.putInt("id", IdNomOperationField);
            deleteFieldTag.putInt("KEY_TYPE", IdType);
            fieldMet.setHint(Name);
            fieldMet.setFloatingLabelText(Name);

            if (Name.equals("BatchUOM")) {
                // update the MU if it is BatchingUM
                String selectBatchingUM = "SELECT IdAlternativeMU, nom_mu.Name AS BatchUOM FROM nom_products "
                        + " LEFT JOIN nom_mu ON nom_products.IdAlternativeMU = nom_mu.IdNomMu"
                        + " WHERE IdNomProduct = '" + ProductDetailFragment.ID_PRODUCT + "'";
                Cursor cBatch = MyApplication.myDb.select(selectBatchingUM);
                int IdAlternativeMU = 0;
                String BatchUOM = "";
                if (cBatch.moveToNext()) {
                    IdAlternativeMU = cBatch.getInt(cBatch.getColumnIndex("IdAlternativeMU"));
                    BatchUOM = cBatch.getString(cBatch.getColumnIndex("BatchUOM"));
                }
                cBatch.close();
                // only show the field if the product has an alternative MU
                if (IdAlternativeMU > 0) {
                    // The label shows the field name with the unit name in brackets, for example
                    // "BatchUOM (box)" when the product's alternative unit is named box.
                    fieldMet.setFloatingLabelText(Name + " (" + BatchUOM + ")");
                    fieldMet.setHint(BatchUOM);

                    customFieldsLl.addView(fieldRl);
                }
            } else {
                customFieldsLl.addView(fieldRl);
            }
        }
        c.close();
    }
}
