/*
 * Builds the custom-field views for the selected product, reads them back for validation, and
 * saves the changes as reactive database operations; it also runs the NFC read/write and barcode
 * scan/print actions behind the identification fields. populateCustomFields reads the field
 * definitions from nomProductFieldsLiveData and the stored values from productFieldValuesMap. It
 * inflates one view per definition, tagged with its NomFields, into fieldsContainer, or into
 * customIdentificationFieldsContainer for NFC and barcode fields. validateCustomFields and
 * validateCustomIdentificationFields walk those containers and fill customFieldsList and
 * customIdentificationFieldsList, which saveAllCustomFields then writes, so validation has to run
 * before saving. initialize must come before any populate or validate call, because the containers
 * stay null until then.
 */
package ro.telnera.inventory.ui.transactions.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.eventbus_pojo.ActionNFCTagScanned;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.NFCResponse;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.DialogNFC;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.transactions.PagerSummaryFragment;
import ro.telnera.inventory.ui.transactions.TransactionsActivity;
import ro.telnera.inventory.ui.transactions.TransactionsViewModel;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.NFCHelper;

/**
 * Manages all custom fields, NFC/Barcode operations, and field population logic for the Summary tab.
 */
public class ProductFieldsManager {

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds this manager;
     * the debounced rebuild runs there, and cleanup removes it.
     */
    private final Handler handler = new Handler();
    private final PagerSummaryFragment fragment;
    private final TransactionsViewModel viewModel;
    private final TransactionsActivity activity;

    // Custom fields state
    private List<Pair<NomFields, String>> customFieldsList;
    /**
     * Stays null until validateCustomIdentificationFields first runs; while null,
     * saveCustomIdentificationFields completes at once without writing anything. customFieldsList
     * follows the same rule with validateCustomFields.
     */
    private List<Pair<NomFields, String>> customIdentificationFieldsList;
    /**
     * Direct children of this container carry a NomFields tag; validateCustomFields relies on that
     * tag to know which definition each view belongs to.
     */
    private LinearLayout fieldsContainer;
    /**
     * Holds only NFC and barcode fields; here the tag sits on the inner TextInputLayout, not on
     * the child itself.
     */
    private LinearLayout customIdentificationFieldsContainer;

    // Dialog state
    private ro.telnera.inventory.ui._dialogs.DialogNFC dialogNFC;

    // Runnable for debounced population
    private Runnable populateFieldsRunnable;

    /**
     * A custom TextWatcher that sets the save button
     * to visible
     */
    class FieldsTextWatcher implements TextWatcher {
        private EditText mEditText;
        FieldsTextWatcher(EditText editText) {
            mEditText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Each create method attaches this watcher only after it writes the saved value, so
         * filling in stored values does not reveal the save button; only later edits do.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            fragment.getSaveBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by link fields. Besides revealing the save button, it copies the typed URL into the
     * display TextView and rebinds that view's click to open the new value.
     */
    class LinkFieldTextWatcher implements TextWatcher {
        private EditText editText;
        private TextView linkDisplay;

        LinkFieldTextWatcher(EditText editText, TextView linkDisplay) {
            this.editText = editText;
            this.linkDisplay = linkDisplay;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Show save button
            fragment.getSaveBtn().setVisibility(View.VISIBLE);

            // Update the link display when text changes
            String newLinkValue = s.toString().trim();
            // When the trimmed text is empty, the display keeps its previous text and click
            // listener; only non-empty edits replace them.
            if (newLinkValue.length() > 0) {
                linkDisplay.setText(newLinkValue);

                // Update click listener with new value
                linkDisplay.setOnClickListener(v -> {
                    try {
                        String url = newLinkValue;
                        // Ensure URL has protocol
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "https://" + url;
                        }

                        // If no app can handle ACTION_VIEW for the parsed URI, startActivity
                        // throws; the catch below turns any such failure into a short message
                        // instead of a crash.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Functions.t(activity, "Invalid URL");
                    }
                });
            }
        }
    }

    /**
     * Used by barcode fields. It keeps the print button in step with whether the field holds any
     * text, and it reveals the save button.
     */
    class BarcodeFieldsTextWatcher implements TextWatcher {
        private EditText mEditText;
        private View printBtn;

        BarcodeFieldsTextWatcher(EditText editText, View printBtn) {
            mEditText = editText;
            this.printBtn = printBtn;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Show/hide print button based on text content
            if (printBtn != null) {
                // Measures the untrimmed text, so a value made only of spaces still shows the
                // print button, while handleBarcodePrintClick trims it and does nothing.
                if (s.toString().length() == 0) {
                    printBtn.setVisibility(View.GONE);
                } else {
                    printBtn.setVisibility(View.VISIBLE);
                }
            }
            fragment.getSaveBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the fragment, view model and activity that every builder, validator and NFC handler
     * uses. The containers come later through initialize.
     */
    public ProductFieldsManager(PagerSummaryFragment fragment,
                                TransactionsViewModel viewModel,
                                TransactionsActivity activity) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.activity = activity;

        // Initialize the populate fields runnable
        populateFieldsRunnable = () -> {
            // The runnable fires 500 ms after a debounced request, and the fragment may have been
            // detached by then; without this check the rebuild would inflate views for a fragment
            // that is gone.
            if (fragment.isAdded()) {
                populateCustomFields();
            }
        };
    }

    /**
     * Initialize fields container references
     */
    public void initialize(LinearLayout fieldsContainer, LinearLayout customIdentificationFieldsContainer) {
        // These references must be set before populateCustomFields, validateCustomFields or
        // validateCustomIdentificationFields runs, since all of them read the containers without a
        // null check.
        this.fieldsContainer = fieldsContainer;
        this.customIdentificationFieldsContainer = customIdentificationFieldsContainer;

        // Builds the fields once right away; later changes in the data arrive through
        // populateCustomFields or its debounced variant.
        populateCustomFields();
    }

    /**
     * Call this method to request a debounced update to custom fields
     */
    public void populateCustomFieldsWithDebounce() {
        // Remove any pending callbacks first
        handler.removeCallbacks(populateFieldsRunnable);

        // Post a new delayed callback
        handler.postDelayed(populateFieldsRunnable, 500);
    }

    /**
     * Rebuilds every custom-field view from scratch. It does nothing if the user is editing a
     * field, or if the definitions or stored values are not loaded yet.
     */
    public void populateCustomFields() {
        Log.d(C.T4, "populateCustomFields");

        // We do not continue if any of the custom fields has focus
        for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
            // hasFocus is true when the child or any view inside it holds focus, so a rebuild
            // never wipes text the user is typing. Only regular fields are checked here, not the
            // identification container.
            if (fieldsContainer.getChildAt(i).hasFocus()) {
                return;
            }
        }
        // Get the custom fields definitions list
        List<NomFields> nomFieldsList = viewModel.nomProductFieldsLiveData.getValue();
        // Both sources have to be loaded; otherwise the method leaves the current views untouched
        // rather than clearing them.
        if (nomFieldsList == null || viewModel.productFieldValuesMap == null) {
            return;
        }

        // Clear existing fields
        fieldsContainer.removeAllViews();
        // Both containers are emptied before the loop, so calling this repeatedly replaces the
        // views instead of adding duplicates.
        customIdentificationFieldsContainer.removeAllViews();

        // Loop through all of the custom fields and construct the ui
        for (int i = 0; i < nomFieldsList.size(); i++) {
            NomFields tempField = nomFieldsList.get(i);
            String itemTitle = tempField.getName();
            // Adds the required marker to the visible title only; validation reads getIsRequired
            // on the tagged NomFields, not this text.
            if (tempField.getIsRequired() == 1) itemTitle += C.CHAR_REQUIRED_FIELD;

            // Any type id not listed here gets no view, so such a field is also skipped by
            // validation and never saved.
            switch (tempField.getIdType()) {
                case 1: // InputText
                case 2:
                case 1008:
                case 1011:
                case 3001:
                case 3003:
                case 3004:
                    createTextCustomField(tempField, itemTitle);
                    break;
                case 1007: // AutoComplete single line
                    createLocationCustomField(tempField, itemTitle);
                    break;
                case 1006: // Switch
                    createSwitchCustomField(tempField, itemTitle);
                    break;
                case 1010: // Dropdown list
                    createDropdownCustomField(tempField, itemTitle);
                    break;
                case 4:
                    createNFCCustomField(tempField, itemTitle);
                    break;
                case 1009:
                    createBarcodeCustomField(tempField, itemTitle);
                    break;
                case 1005:
                    createDateCustomField(tempField, itemTitle);
                    break;
                case 1012:
                    createLinkCustomField(tempField, itemTitle);
                    break;
                case 3002:
                    createExpirationTypeCustomField(tempField, itemTitle);
                    break;
            }
        }
    }

    /**
     * Creates a custom text input field
     */
    private void createTextCustomField(NomFields tempField, String itemTitle) {
        // Inflates a TextInputLayout with its EditText and sets the keyboard according to the type
        // id. It fills in the stored value and adds the result to the regular container.
        TextInputLayout textInputLayout = (TextInputLayout) activity.getLayoutInflater().inflate(
                R.layout.layout_oneproductfield_et, fieldsContainer, false);
        EditText et = textInputLayout.findViewById(R.id.onefield_et);

        // We set the type of the keyboard
        switch (tempField.getIdType()) {
            case 1: // InputText single-line
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2: // InputText decimal single-line
            case 1008:
            case 1011:
            case 3003:
                // The decimal flag lets the keyboard accept a decimal separator; a type id that
                // falls through this switch keeps the input type set in the layout.
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 3001: // InputText numeric-only
            case 3004:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        // The tag goes on the TextInputLayout because that is the direct child of fieldsContainer,
        // which is the view validateCustomFields reads the definition from.
        textInputLayout.setTag(tempField);
        textInputLayout.setHint(itemTitle);

        // We set the done button of the keyboard
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // We set the values from previously saved values, if there's any
        String value = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
        // A missing stored value gives null here, which leaves the field empty. Setting the text
        // before the watcher is added means restoring it does not reveal the save button.
        et.setText(value);

        // We add the listener
        et.addTextChangedListener(new FieldsTextWatcher(et));

        // We add the EditText in the layout
        fieldsContainer.addView(textInputLayout);
    }

    /**
     * Creates a custom date picker field
     */
    private void createDateCustomField(NomFields tempField, String itemTitle) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_onefield_date_et,
                fieldsContainer, false);

        // The root of the inflated layout is the child of fieldsContainer, so it carries the tag;
        // validation then finds onefield_et inside it through the default branch.
        view.setTag(tempField);
        TextInputLayout til = view.findViewById(R.id.onefield_til);
        EditText et = view.findViewById(R.id.onefield_et);

        til.setHint(itemTitle);
        // TYPE_NULL stops the soft keyboard from typing into the field, which makes the date
        // picker the only way to enter a value.
        et.setInputType(InputType.TYPE_NULL);

        // Both listeners are needed: the first tap focuses the field and opens the picker through
        // this listener, and later taps on an already focused field reach only the click listener.
        et.setOnFocusChangeListener((view1, b) -> {
            if(b) showDatePicker((EditText) view1);
        });

        et.setOnClickListener(view1 -> {
            showDatePicker((EditText) view1);
        });

        String value = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
        // Only non-empty stored dates are written, so an empty value leaves any hint in the layout
        // visible.
        if (value != null && value.length() > 0) et.setText(value);

        et.addTextChangedListener(new FieldsTextWatcher(et));
        fieldsContainer.addView(view);
    }

    /**
     * Seeds the picker with the field's current date, parsed with the app's preferredDateFormat,
     * and falls back to today when the field is empty or cannot be parsed. The chosen date is
     * written back in the same format.
     */
    private void showDatePicker(EditText et) {
        String date = et.getText().toString();
        Calendar myCalendar = Calendar.getInstance();

        if (date.length() > 0) {
            try {
                Date dateObj = activity.app.preferredDateFormat.parse(date);
                if (dateObj != null) {
                    myCalendar.setTime(dateObj);
                }
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
        }

        new DatePickerDialog(activity, (view, year, monthOfYear, dayOfMonth) -> {
            // DatePickerDialog reports a zero-based month, the same as Calendar uses, so the
            // values go straight into set without any shift.
            myCalendar.set(year, monthOfYear, dayOfMonth);
            // Writing the formatted text fires the FieldsTextWatcher added in
            // createDateCustomField, which reveals the save button.
            et.setText(activity.app.preferredDateFormat.format(myCalendar.getTime()));
            Functions.hideKeyboardFrom(activity, et);
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Creates a custom switch field
     */
    private void createSwitchCustomField(NomFields tempField, String itemTitle) {
        // Builds a Switch whose checked state comes from the stored numeric string; any change to
        // it reveals the save button.
        Switch tempSwitch = (Switch) activity.getLayoutInflater().inflate(
                R.layout.layout_onefield_switch, fieldsContainer, false);

        tempSwitch.setText(itemTitle);
        tempSwitch.setTag(tempField);

        // We add the saved value to the switch
        int savedValue = 0;
        try {
            if (viewModel.productFieldValuesMap.containsKey(tempField.getIdNomField())) {
                // A stored value that is not a number is logged and leaves savedValue at 0, so the
                // switch shows as off instead of failing the whole rebuild.
                savedValue = Integer.parseInt(viewModel.productFieldValuesMap.get(tempField.getIdNomField()));
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        // Any positive number turns the switch on; for example a stored "2" shows as checked, and
        // validateCustomFields later reads it back as "1".
        tempSwitch.setChecked(savedValue > 0);

        // We add the listener
        tempSwitch.setOnCheckedChangeListener((compoundButton, b) -> fragment.getSaveBtn().setVisibility(View.VISIBLE));
        fieldsContainer.addView(tempSwitch);
    }

    /**
     * Creates a custom autocomplete location field
     */
    private void createLocationCustomField(NomFields tempField, String itemTitle) {
        // Builds an autocomplete field for locations, pre-filled with the stored name. It attaches
        // the location list through populateLocationCustomFieldAct.
        TextInputLayout textInputLayout = (TextInputLayout) activity.getLayoutInflater().inflate(
                R.layout.layout_onefield_autocomplete_et, fieldsContainer, false);
        android.widget.AutoCompleteTextView act = textInputLayout.findViewById(R.id.onefield_act);

        textInputLayout.setTag(tempField);
        textInputLayout.setHint(itemTitle);

        // We set the initialValue (if there's any)
        String value = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
        // Written before populateLocationCustomFieldAct adds its error-checking watcher, so an
        // unknown stored name is not flagged until the user edits the field.
        act.setText(value);

        // We add the listener
        act.addTextChangedListener(new FieldsTextWatcher(act));

        // We populate the act
        populateLocationCustomFieldAct(act);
        fieldsContainer.addView(textInputLayout);
    }

    /**
     * Creates a custom NFC field
     */
    private void createNFCCustomField(NomFields tempField, String itemTitle) {
        // Builds an NFC identification row: a text field holding the stored value, plus a button
        // that opens the NFC dialog for this field.
        ConstraintLayout cl = (ConstraintLayout) activity.getLayoutInflater().inflate(
                R.layout.layout_onefield_nfc, fieldsContainer, false);

        TextInputLayout textInputLayout = cl.findViewById(R.id.onefield_til);
        EditText et = cl.findViewById(R.id.onefield_met);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        // The tag sits on the TextInputLayout, not on the ConstraintLayout; both handleNFCClick
        // and validateCustomIdentificationFields look up the definition there.
        textInputLayout.setTag(tempField);
        textInputLayout.setHint(itemTitle);

        // We add the saved value from the nfc, in case it has one
        String value = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
        et.setText(value);

        // We add the listener to the edittext
        et.addTextChangedListener(new FieldsTextWatcher(et));

        // We add a listener to the nfc button
        View nfcBtn = cl.findViewById(R.id.onefield_nfc_btn);
        // The click handler finds the text field and its tag through the button's parent view, so
        // the button must stay a direct child of this ConstraintLayout.
        nfcBtn.setOnClickListener(this::handleNFCClick);

        // We add the cl to the identification fields container
        customIdentificationFieldsContainer.addView(cl);

        // We init the nfc
        activity.initNFC();
    }

    /**
     * Creates a custom barcode field
     */
    private void createBarcodeCustomField(NomFields tempField, String itemTitle) {
        // Builds a barcode identification row with a scan button and a print button. The print
        // button is shown only while the field holds text.
        ConstraintLayout cl = (ConstraintLayout) activity.getLayoutInflater().inflate(
                R.layout.layout_onefield_barcode, fieldsContainer, false);

        TextInputLayout textInputLayout = cl.findViewById(R.id.onefield_til);
        EditText et = cl.findViewById(R.id.onefield_met);
        View barcodePrintBtn = cl.findViewById(R.id.onefield_barcode_print_btn);
        View barcodeBtn = cl.findViewById(R.id.onefield_barcode_btn);

        et.setInputType(InputType.TYPE_CLASS_TEXT);
        textInputLayout.setTag(tempField);
        textInputLayout.setHint(itemTitle);
        // The EditText itself is also tagged, with the field's id, in addition to the NomFields
        // tag on its TextInputLayout.
        et.setTag(tempField.getIdNomField());

        // We add the saved value, in case it has one
        String value = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
        // Only a non-empty stored value fills the field and shows the print button; otherwise the
        // print button keeps the visibility set in its layout.
        if (value != null && value.length() > 0) {
            et.setText(value);
            barcodePrintBtn.setVisibility(View.VISIBLE);
        }

        // We add the listener to the edittext
        et.addTextChangedListener(new BarcodeFieldsTextWatcher(et, barcodePrintBtn));

        // We add a listener to the barcode button
        barcodeBtn.setOnClickListener(this::handleBarcodeClick);

        // We add a listener to the barcode print button
        barcodePrintBtn.setOnClickListener(this::handleBarcodePrintClick);

        // We add the cl to the identification fields container
        customIdentificationFieldsContainer.addView(cl);
    }

    /**
     * Creates a custom link field
     */
    private void createLinkCustomField(NomFields tempField, String itemTitle) {
        // Builds a link field that either shows a clickable underlined link, when a value is
        // stored, or an editable URL input. It is added to the regular container, not the
        // identification one.
        ConstraintLayout cl = (ConstraintLayout) activity.getLayoutInflater().inflate(
                R.layout.layout_onefield_link, fieldsContainer, false);

        TextInputLayout textInputLayout = cl.findViewById(R.id.onefield_til);
        EditText et = cl.findViewById(R.id.onefield_met);
        TextView linkDisplay = cl.findViewById(R.id.onefield_link_display);
        View editBtn = cl.findViewById(R.id.onefield_edit_btn);

        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        // Get the saved value
        final String linkValue = viewModel.productFieldValuesMap.get(tempField.getIdNomField());

        textInputLayout.setTag(tempField);
        textInputLayout.setHint(itemTitle);
        // The ConstraintLayout is the direct child of fieldsContainer, so this tag is the one
        // validateCustomFields reads; the tag on the TextInputLayout serves the hint-based
        // lookups.
        cl.setTag(tempField); // Store the field for later retrieval

        // Delegate link field setup to private method
        setupLinkField(linkValue, textInputLayout, et, linkDisplay, editBtn);

        // Add the cl to the regular fields container
        fieldsContainer.addView(cl);
    }

    /**
     * Sets up the link field display and edit functionality
     */
    private void setupLinkField(String linkValue, TextInputLayout textInputLayout, EditText et,
                                TextView linkDisplay, View editBtn) {
        // Set up the link display or edit functionality
        if (linkValue != null && linkValue.length() > 0) {
            // When a value is stored, the field opens in display mode: the link and the edit
            // button are shown, and the input is hidden.
            linkDisplay.setText(linkValue);
            et.setText(linkValue);
            linkDisplay.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.GONE);

            // We add the link navigation behavior
            linkDisplay.setOnClickListener(v -> {
                try {
                    String url = linkValue;
                    // Ensure URL has protocol
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "https://" + url;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Functions.t(activity, "Invalid URL");
                }
            });

            // Long click to copy link
            linkDisplay.setOnLongClickListener(v -> {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text as plain text under the label "clipboard" and returns true, so
                // the long press is consumed and does not also trigger the click listener.
                android.content.ClipData clip = android.content.ClipData.newPlainText("clipboard", linkValue);
                clipboard.setPrimaryClip(clip);
                Functions.t(activity, activity.getString(R.string.msg_link_copied));
                return true;
            });

            // Make the text look more like a link
            linkDisplay.setPaintFlags(linkDisplay.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            linkDisplay.setTextColor(ContextCompat.getColor(activity, R.color.MainBlue));
        } else {
            // With no stored value the field opens straight in edit mode, and the edit button
            // stays hidden because there is nothing to switch back from.
            linkDisplay.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);
        }

        // Set up the edit button click listener
        editBtn.setOnClickListener(v -> {
            // Switch to edit mode - show the EditText and hide the TextView
            if (et.getText().length() == 0) et.setText(linkValue);
            // Switches to edit mode keeping the input's current text; the stored value is put in
            // only when the input is empty.
            linkDisplay.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);

            // Focus on the EditText and show keyboard
            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) 
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // showSoftInput only takes effect when the view has focus, which is why
                // requestFocus comes first.
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // We add a listener for saving data
        et.addTextChangedListener(new LinkFieldTextWatcher(et, linkDisplay));

        // We add an onFocusChangeListener to handle tapping elsewhere
        et.setOnFocusChangeListener((view, hasFocus) -> {
            // On leaving the input, non-empty trimmed text switches back to display mode; empty
            // text keeps the input visible so the user can still see the field.
            if (!hasFocus) {
                // When losing focus, if there's a valid link, show it again
                String editedLink = et.getText().toString().trim();
                if (editedLink.length() > 0) {
                    linkDisplay.setText(editedLink);
                    linkDisplay.setVisibility(View.VISIBLE);
                    editBtn.setVisibility(View.VISIBLE);
                    textInputLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates a custom expiration date type field
     */
    private void createExpirationTypeCustomField(NomFields tempField, String itemTitle) {
        // Builds a radio-group field whose stored value is a number; a positive value selects
        // onefield_date_of_production_rb, and validation reads that button back as "1" or "0".
        LinearLayout expTypeLayout = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.layout_onefield_exp_date_type, fieldsContainer, false);

        expTypeLayout.setTag(tempField);
        RadioGroup rg = expTypeLayout.findViewById(R.id.onefield_rg);

        // We add the saved value to the expiration type
        int savedValue = 0;
        try {
            if (viewModel.productFieldValuesMap.containsKey(tempField.getIdNomField())) {
                // A value that cannot be parsed is logged and treated as 0, leaving the group as
                // the layout sets it.
                savedValue = Integer.parseInt(viewModel.productFieldValuesMap.get(tempField.getIdNomField()));
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        // Only a positive stored number checks the button; 0 or a missing value leaves the group's
        // layout default untouched.
        if (savedValue > 0) {
            rg.check(R.id.onefield_date_of_production_rb);
        }

        // We set the click listener
        rg.setOnCheckedChangeListener((radioGroup, i) -> fragment.getSaveBtn().setVisibility(View.VISIBLE));
        fieldsContainer.addView(expTypeLayout);
    }

    /**
     * Creates a custom dropdown list field
     */
    private void createDropdownCustomField(NomFields tempField, String itemTitle) {
        // Options come from the definition's extra string, separated by semicolons; a null extra
        // means no view is built at all, so the field is neither validated nor saved.
        String value = tempField.getExtra();
        if (value == null) return;

        // Reference and variables
        SuperAct dropdownList = (SuperAct) activity.getLayoutInflater().inflate(
                R.layout.layout_custom_field_dropdownlist_sact, fieldsContainer, false);

        // The title also serves as the placeholder text in itemTv; validateCustomFields treats
        // text equal to the field name as no selection.
        dropdownList.setMItemText(itemTitle);
        dropdownList.setTag(tempField);
        dropdownList.itemTv.setText(itemTitle);

        // String.split drops trailing empty strings, so "a;b;" yields two options; each OneItem
        // takes its index as id, giving 0 and 1 here.
        String[] valuesList = value.split(";");
        ArrayList<BaseModel> modelsList = new ArrayList<>();

        for (int j = 0; j < valuesList.length; j++) {
            OneItem tempItem = new OneItem(j, "", valuesList[j]);
            modelsList.add(tempItem);
        }

        SimpleArrayAdapter adapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, modelsList);
        dropdownList.itemsAct.setAdapter(adapter);

        // When an item is selected, we show the save button
        dropdownList.setOnItemSelectedListener(item -> fragment.getSaveBtn().setVisibility(View.VISIBLE));

        // When an item is canceled, we show the save button
        dropdownList.setOnItemSelectionCanceledListener(() -> fragment.getSaveBtn().setVisibility(View.VISIBLE));

        // We set the previously selected value (if there's any)
        String savedValue = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
        if (savedValue != null && savedValue.length() > 0) {
            // Only a non-empty stored value replaces the title in itemTv; otherwise the title
            // stays as the placeholder.
            dropdownList.itemTv.setText(savedValue);
        }

        // We add a margin of 20px to the top and 0px to the bottom
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dropdownList.getLayoutParams();
        // Inflating with fieldsContainer as the parent (without attaching) gives
        // LinearLayout.LayoutParams, which makes this cast valid. The 20 is in pixels, not dp.
        params.setMargins(0, 20, 0, 0);
        dropdownList.setLayoutParams(params);
        fieldsContainer.addView(dropdownList);
    }

    /**
     * Populates the category dropdown
     */
    public void populateCategoryDropdown() {
        // Binds the category list from nomCategoriesLiveData to the fragment's category
        // autocomplete; it does nothing until the live data has a value.
        List nomCategoriesList = viewModel.nomCategoriesLiveData.getValue();
        if (nomCategoriesList == null) return;

        android.widget.AutoCompleteTextView autoTV = fragment.categoryMact;

        // The live data value becomes the adapter's list directly, without a copy, so it must be
        // an ArrayList of BaseModel items for this cast and the adapter to work.
        ArrayList<BaseModel> categoriesList = (ArrayList) nomCategoriesList;
        SimpleArrayAdapter autoTVAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, categoriesList);
        autoTV.setAdapter(autoTVAdapter);

        autoTV.setOnItemClickListener((adapterView, view, i, l) -> {
            // Clearing the filter after a pick lets the next dropdown show the full list instead
            // of only the entries that matched the last typed text.
            autoTVAdapter.getFilter().filter("");
            Functions.hideKeyboardFrom(fragment.requireContext(), autoTV);
        });
    }

    /**
     * Populates the unit dropdowns (MUM and BatchMUM)
     */
    public void populateUnitDropdowns() {
        // Binds the same unit list to both the unit and the batch-unit autocompletes; while the
        // live data is empty it logs and returns, leaving both unbound.
        List nomMuList = viewModel.nomMusLiveData.getValue();
        if (nomMuList == null) {
            Log.d(C.T3, "[ProductFieldsManager] populateUnitDropdowns - nomMuList == null");
            return;
        }
        Log.d(C.T3, "[ProductFieldsManager] populateUnitDropdowns - nomMuList size: " + nomMuList.size());

        ArrayList<BaseModel> MUList = new ArrayList<BaseModel>(nomMuList);

        // Populate the unit spinner
        SimpleArrayAdapter unitAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, MUList);
        fragment.MUMact.setAdapter(unitAdapter);
        fragment.MUMact.setOnItemClickListener((parent, view, i, l) -> {
            unitAdapter.getFilter().filter("");
            Functions.hideKeyboardFrom(fragment.requireContext(), fragment.MUMact);
        });

        // Populate the batch spinner
        ArrayList<BaseModel> batchList = new ArrayList<>(MUList);
        SimpleArrayAdapter batchAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, batchList);
        fragment.BatchMUMact.setAdapter(batchAdapter);
        fragment.BatchMUMact.setOnItemClickListener((parent, view, i, l) -> {
            batchAdapter.getFilter().filter("");
            Functions.hideKeyboardFrom(fragment.requireContext(), fragment.BatchMUMact);
        });
    }

    /**
     * Populates the location custom field autocomplete
     */
    private void populateLocationCustomFieldAct(android.widget.AutoCompleteTextView act) {
        // With no location list, the field gets no adapter, no dropdown behaviour and no
        // name-check watcher.
        if (viewModel.nomLocationsList == null) return;

        ArrayList<BaseModel> locationsList = new ArrayList<>(viewModel.nomLocationsList);
        SimpleArrayAdapter adapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, locationsList);

        act.setAdapter(adapter);
        act.setOnItemClickListener((adapterView, view, i, l) -> adapter.getFilter().filter(""));
        // Opens the dropdown on tap even when the field is empty, so the user can pick without
        // typing first.
        act.setOnClickListener(v -> Functions.safeShowDropDown(act));

        act.setOnFocusChangeListener((v, hasFocus) -> {
            // The isFinishing check skips showing a dropdown while the activity is closing.
            if (hasFocus && !activity.isFinishing()) {
                Functions.safeShowDropDown(act);
            }
        });

        act.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks any non-empty text that is not a known location name with an error, and
                // clears the error for empty or known names. The error is only a hint;
                // validateCustomFields blanks unknown names on its own.
                String locationToCheck = act.getText().toString().trim();
                if (locationToCheck.length() != 0) {
                    if (!viewModel.hasLocationName(locationToCheck)) {
                        act.setError(fragment.getString(R.string.location_does_not_exist));
                        return;
                    }
                }
                act.setError(null);
            }
        });
    }

    /**
     * Reads every tagged view in fieldsContainer into customFieldsList as a pair of definition and
     * value string. It returns false at the first required field that is empty, so the list then
     * holds only the fields before it.
     */
    public boolean validateCustomFields() {
        customFieldsList = new ArrayList<>();
        String editTextValueString = "";

        // We check all of the regular custom fields
        for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
            View itemView = fieldsContainer.getChildAt(i);

            // Children without a tag are skipped; every view built by this manager carries one.
            if (itemView.getTag() != null) {
                NomFields tempField = (NomFields) itemView.getTag();

                Log.d(C.T4, "Field To Save: " + tempField.getName());

                // We get the ui object based on the field type
                EditText et = null;
                // Switches and radio groups always produce "1" or "0", so they can never fail the
                // required check.
                if (tempField.getIdType() == 1006) {
                    Switch tempS = (Switch) itemView;
                    editTextValueString = tempS.isChecked() ? "1" : "0";

                } else if (tempField.getIdType() == 3002) {
                    RadioButton rb = itemView.findViewById(R.id.onefield_date_of_production_rb);
                    editTextValueString = rb.isChecked() ? "1" : "0";

                } else if (tempField.getIdType() == 1007) {
                    et = itemView.findViewById(R.id.onefield_act);
                    editTextValueString = et.getText().toString().trim();
                    // An unknown location name is treated as empty, so saving deletes the stored
                    // value, or fails validation when the field is required.
                    if (!viewModel.hasLocationName(editTextValueString)) {
                        editTextValueString = "";
                    }
                } else if (tempField.getIdType() == 1012) {
                    // Try to get value from edit text first, then from display
                    et = itemView.findViewById(R.id.onefield_met);
                    // Link fields are read from the input, whose text starts as the stored value
                    // and follows the user's edits; the TextView branch applies only if the
                    // layout lacks the input.
                    if (et != null) {
                        editTextValueString = et.getText().toString().trim();
                    } else {
                        // If in display mode, get from the TextView
                        TextView linkDisplay = itemView.findViewById(R.id.onefield_link_display);
                        if (linkDisplay != null) {
                            editTextValueString = linkDisplay.getText().toString().trim();
                        } else {
                            editTextValueString = "";
                        }
                    }
                } else if (tempField.getIdType() == 1010) {
                    editTextValueString = ((SuperAct) itemView).itemTv.getText().toString();
                    // Text equal to the field name, with or without the required marker, is the
                    // untouched placeholder and counts as no selection.
                    if (editTextValueString.equals(tempField.getName())
                            || editTextValueString.equals(tempField.getName() + C.CHAR_REQUIRED_FIELD)) editTextValueString = "";
                } else {
                    // Text, date, numeric and NFC-style inputs built in createTextCustomField or
                    // createDateCustomField all keep their value in onefield_et.
                    et = itemView.findViewById(R.id.onefield_et);
                    if (et != null)
                        editTextValueString = et.getText().toString().trim();
                }

                // We check if the input is valid
                if (tempField.getIsRequired() == 1 && editTextValueString.length() == 0) {
                    // et is null for switches, radio groups and dropdowns, so for those the
                    // failure returns false without an inline error.
                    if (et != null) et.setError(fragment.getString(R.string.msg_you_have_to_fill_in_field));
                    return false;
                } else {
                    customFieldsList.add(new Pair<>(tempField, editTextValueString));
                }
            }
        }

        return true;
    }

    /**
     * Reads each identification row through its TextInputLayout, taking the definition from the
     * layout's tag and the trimmed text from onefield_met. The first required empty value stops
     * the scan and returns false.
     */
    public boolean validateCustomIdentificationFields() {
        customIdentificationFieldsList = new ArrayList<>();
        // We check all of the identification fields

        for (int i = 0; i < customIdentificationFieldsContainer.getChildCount(); i++) {

            if (customIdentificationFieldsContainer.getChildCount() > 0) {
                // We get the til
                View cl = customIdentificationFieldsContainer.getChildAt(i);
                // Every child of this container is expected to hold onefield_til and onefield_met,
                // as both the NFC and the barcode rows do.
                TextInputLayout til = cl.findViewById(R.id.onefield_til);
                // We get the edit text
                EditText et = til.findViewById(R.id.onefield_met);
                // We get a reference to the value of the edittext
                String editTextValue = et.getText().toString().trim();
                // We get a reference to the tempField
                NomFields tempField = (NomFields) til.getTag();

                // We check if the input is valid
                if (tempField.getIsRequired() == 1 && editTextValue.length() == 0) {
                    // The inline error goes on the input itself, so the user sees which
                    // identification field is missing.
                    if (et != null) et.setError(fragment.getString(R.string.msg_you_have_to_fill_in_field));
                    return false;
                } else {
                    // Empty values of optional fields are still added, and
                    // saveCustomIdentificationFields writes them as they are.
                    customIdentificationFieldsList.add(new Pair<>(tempField, editTextValue));
                }
            }
        }
        return true;
    }

    public Completable saveAllCustomFields() {
        // mergeArray subscribes to both saves at the same time; the result completes when both
        // complete and fails as soon as either one fails.
        return Completable.mergeArray(saveCustomFields(), saveCustomIdentificationFields());
    }

    /**
     * Writes only the fields whose value differs from the stored one. Given an old "5", a new "7"
     * updates the record, a new "" deletes it, and an unchanged value adds nothing.
     */
    private Completable saveCustomFields() {
        if (customFieldsList == null) {
            return Completable.complete();
        }

        List<Completable> completableList = new ArrayList<>();


        for (int i = 0; i < customFieldsList.size(); i++) {
            NomFields tempField = customFieldsList.get(i).first;
            String editTextValue = customFieldsList.get(i).second;
            String oldValue = viewModel.productFieldValuesMap.get(tempField.getIdNomField());
            // A missing stored value counts as "", so an empty field with nothing stored produces
            // no operation.
            if (oldValue == null) oldValue = "";

            if (!editTextValue.equals(oldValue)) {
                completableList.add(editTextValue.length() > 0 ? insertOrUpdateLProductField(tempField, editTextValue).ignoreElement() : doDeleteLProductField(tempField));
            }
        }

        // Merging an empty list completes at once, which happens when nothing changed.
        return Completable.merge(completableList);
    }

    /**
     * Unlike the regular fields, every identification value is written with no comparison against
     * the stored one, including empty strings, which are stored rather than deleted.
     */
    private Completable saveCustomIdentificationFields() {
        if (customIdentificationFieldsList == null) {
            return Completable.complete();
        }

        List<Completable> completableList = new ArrayList<>();

        for (int i = 0; i < customIdentificationFieldsList.size(); i++) {
            NomFields tempField = customIdentificationFieldsList.get(i).first;
            String editTextValue = customIdentificationFieldsList.get(i).second;
            if (tempField == null) {
                continue; // Skip this field and continue with the next one
            }
            // ignoreElement drops the returned Ids, so only success or failure reaches the merged
            // Completable.
            completableList.add(insertOrUpdateLProductField(tempField, editTextValue).ignoreElement());
        }

        return Completable.merge(completableList);
    }

    /**
     * Looks up the link record for the selected product and this field. It updates the first
     * record found or creates a new one from the selected product's ids, then saves it under the
     * selected inventory's Fb id. If several records match, only the first is changed.
     */
    private Single<Ids> insertOrUpdateLProductField(NomFields tempField, String editTextValue) {
        return viewModel.getLProductField(fragment.activityInterface.getSelectedIdProduct(), tempField.getIdNomField())
                .flatMap(lProductFields -> {
                    LProductField lProductField;

                    // We check if there is already specified record
                    if (lProductFields.size() > 0) {
                        // We have the field specified above
                        lProductFields.get(0).setValue(editTextValue);
                        lProductField = lProductFields.get(0);
                    } else {
                        // We create a new record in LProductField
                        lProductField = new LProductField(viewModel.selectedProduct.getIdNomProduct(), viewModel.selectedProduct.getIdNomProductFb(),
                                tempField.getIdNomField(), tempField.getIdNomFieldFb(), editTextValue);
                    }

                    return viewModel.insertOrUpdateLProductField(lProductField, activity.getSelectedInventory().getIdNomInventoryFb());
                });
    }

    /**
     * Deletes the first stored record for the selected product and field; when none exists it
     * completes without doing anything. The lookup is subscribed on the io scheduler.
     */
    private Completable doDeleteLProductField(NomFields tempField) {
        return viewModel.getLProductField(fragment.activityInterface.getSelectedIdProduct(), tempField.getIdNomField())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(lProductFields -> {
                    // A no-op Completable returned when there is no record to delete, so the
                    // caller still gets a normal completion.
                    Completable resultCompletable = Completable.fromAction(() -> {
                    });
                    // We check if there is already specified record
                    if (lProductFields.size() > 0) {
                        return viewModel.deleteLProductField(lProductFields.get(0), activity.getSelectedInventory().getIdNomInventoryFb());
                    } else return resultCompletable;
                });
    }

    /**
     * Handles clicks for NFC and Barcode fields
     */
    public boolean handleClick(View v) {
        // Lets an outside click handler route these button ids here; it returns true when the view
        // was handled. The buttons also get direct listeners in the create methods.
        if (v.getId() == R.id.onefield_nfc_btn) {
            handleNFCClick(v);
            return true;
        } else if (v.getId() == R.id.onefield_barcode_btn) {
            handleBarcodeClick(v);
            return true;
        } else if (v.getId() == R.id.onefield_barcode_print_btn) {
            handleBarcodePrintClick(v);
            return true;
        }
        return false;
    }

    /**
     * Finds the row's text field and definition through the button's parent, then opens DialogNFC.
     * The dialog gets the product's SKU, barcode and name, the field hint, the current value and
     * the field id.
     */
    private void handleNFCClick(View view) {
        View parentView = (View) view.getParent();
        TextInputLayout textInputLayout = parentView.findViewById(R.id.onefield_til);
        EditText et = parentView.findViewById(R.id.onefield_met);
        NomFields nomField = (NomFields) textInputLayout.getTag();
        // The hint may carry the required marker added in populateCustomFields, and it is passed
        // on as it is.
        String helperText = textInputLayout.getHint() != null ? textInputLayout.getHint().toString() : "";

        if (nomField != null) {
            dialogNFC = DialogNFC.newInstance(fragment.skuMet.getText().toString().trim(), fragment.barcodeMet.getText().toString().trim(),
                    fragment.productNameMet.getText().toString(), helperText, et.getText().toString(), nomField.getIdNomField());
            dialogNFC.show(fragment.getFragmentManager(), "TAG_FRAGMENT_D_NFC");
            // Asked right after the dialog is shown, so the activity can react while the dialog is
            // on screen.
            fragment.activityInterface.checkIfAdapterIsEnabled();
        }
    }

    private void handleBarcodeClick(View view) {
        View parentView = (View) view.getParent();
        TextInputLayout textInputLayout = parentView.findViewById(R.id.onefield_til);
        EditText et = parentView.findViewById(R.id.onefield_met);
        NomFields nomField = (NomFields) textInputLayout.getTag();

        if (nomField != null) {
            // The fragment keeps this EditText as the scan target, so the scanned code can later
            // be written into the right barcode row.
            fragment.setLastScannedBarcodeEt(et);
            fragment.requestBarcodeScan();
        }
    }

    private void handleBarcodePrintClick(View view) {
        View parentView = (View) view.getParent();
        EditText et = parentView.findViewById(R.id.onefield_met);
        String barcodeValue = et.getText().toString().trim();

        // Nothing opens when the trimmed value is empty; otherwise the product name and SKU, or ""
        // when their text is null, go to the print dialog with the barcode.
        if (barcodeValue.length() > 0) {
            ro.telnera.inventory.ui._dialogs.DialogPrintBarcodeOptions dialog =
                    ro.telnera.inventory.ui._dialogs.DialogPrintBarcodeOptions.newInstance(
                            fragment.productNameMet.getText() != null ? fragment.productNameMet.getText().toString() : "",
                            fragment.skuMet.getText() != null ? fragment.skuMet.getText().toString() : "",
                            barcodeValue
                    );
            dialog.show(fragment.getParentFragmentManager(), "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS");
        }
    }

    /**
     * Handle NFC event - called when an NFC tag is scanned while dialog is visible
     */
    public void handleNFCEvent(ActionNFCTagScanned nfcTagEvent) {
        // A scan is used only while the NFC dialog is on screen; the dialog's selected action
        // decides between reading the tag and writing to it.
        if (dialogNFC != null) {
            if (dialogNFC.isVisible()) {
                if (dialogNFC.isReadActionSelected()) {
                    doReadFromTag(nfcTagEvent.getIntent());
                } else {
                    doWriteTag(nfcTagEvent.getIntent());
                }
            }
        }
    }

    private void doReadFromTag(Intent intent) {
        NFCResponse response = NFCHelper.readFromTag(intent);

        // A status of 0 means the read failed; an error message is shown and nothing is saved.
        if (response.getStatus() == 0) {
            Functions.t(activity, fragment.getString(R.string.toast_nfc_error));
            return;
        }

        String value = response.getMessage();

        try {
            Uri tagUri = Uri.parse(value);
            // The tag text is parsed as a URI and its id query parameter becomes the value; for
            // example a query of id=42 saves "42". An opaque URI makes getQueryParameter throw,
            // which the catch reports as a bad format.
            String idParam = tagUri.getQueryParameter("id");

            // An empty id or a null viewModel.nfcField shows the format message instead of saving.
            if (idParam != null && idParam.length() > 0 && viewModel.nfcField != null) {
                // The subscription is added to the fragment's disposable, so it is dropped with
                // the fragment; on success the dialog is dismissed and the stored value is shown.
                fragment.getFragmentDisposable().add(insertOrUpdateLProductField(viewModel.nfcField, idParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ids -> {
                            dialogNFC.dismiss();
                            Functions.t(activity, fragment.getString(R.string.toast_nfc_success) + " " + fragment.getString(R.string.toast_nfc_got_value_from_tag, idParam));
                        }, ExceptionHelper::logException));
            } else {
                Functions.t(activity, fragment.getString(R.string.toast_nfc_tag_content_not_in_correct_format));
            }
        } catch (Exception e) {
            Functions.t(activity, fragment.getString(R.string.toast_nfc_tag_content_not_in_correct_format));
            ExceptionHelper.logException(e);
        }
    }

    private void doWriteTag(Intent intent) {
        // The scanned tag comes from the NFC intent's EXTRA_TAG; writing needs both the tag and
        // its tech list, and each missing piece is reported and logged separately.
        Tag mTagLost = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if (mTagLost == null) {
            Functions.t(activity, "Tag is null", true);
            ExceptionHelper.logException(new Exception("Tag is null"));
            return;
        } else if (mTagLost.getTechList() == null) {
            Functions.t(activity, "Tag tech list is null", true);
            ExceptionHelper.logException(new Exception("Tag tech list is null"));
            return;
        }

        // Checked again here because the dialog supplies the value to write and may have closed
        // between the event and this call.
        if (dialogNFC == null || !dialogNFC.isVisible()) {
            Functions.t(activity, "Cannot write tag if the popup is not visible", true);
            ExceptionHelper.logException(new Exception("Cannot write tag if the popup is not visible"));
            return;
        }

        String value = dialogNFC.getSelectedValue();
        if (value == null || value.length() == 0) {
            Functions.t(activity, activity.getString(R.string.toast_nfc_tag_content_not_in_correct_format), true);
            return;
        }

        // The value is wrapped as NDEF and written off the main thread; the result comes back on
        // the main thread for messages and sounds.
        fragment.getFragmentDisposable().add(NFCHelper.writeTag(activity, NFCHelper.getTagAsNdef(value), mTagLost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // The message joins the success or error label, the helper's own message and
                    // the written value, with single spaces between them.
                    String tagWriteMessage = (response.getStatus() == 1 ? activity.getString(R.string.toast_nfc_success) : activity.getString(R.string.toast_nfc_error)) + " " +
                            response.getMessage() + " " + activity.getString(R.string.toast_nfc_tag_with_value, value);

                    Functions.t(activity, tagWriteMessage, true);

                    // Both players are created on every result and only one is started; create
                    // returns null when the sound cannot be loaded, hence the null checks.
                    MediaPlayer mpSuccess = MediaPlayer.create(activity, R.raw.sound_success);
                    MediaPlayer mpError = MediaPlayer.create(activity, R.raw.sound_error);

                    if (response.getStatus() == 1) {
                        if (mpError != null) mpError.release();
                        if (mpSuccess != null) {
                            mpSuccess.setOnCompletionListener(MediaPlayer::release);
                            mpSuccess.start();
                        }
                        // Only after a successful write is the same value saved for
                        // viewModel.nfcField; the dialog is dismissed if it is still showing when
                        // the save finishes.
                        fragment.getFragmentDisposable().add(insertOrUpdateLProductField(viewModel.nfcField, value)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ids -> {
                                    if (dialogNFC != null && dialogNFC.isVisible()) {
                                        dialogNFC.dismiss();
                                    }
                                }, ExceptionHelper::logException));
                    } else {
                        if (mpSuccess != null) mpSuccess.release();
                        if (mpError != null) {
                            mpError.setOnCompletionListener(MediaPlayer::release);
                            mpError.start();
                        }
                    }
                }, error -> {
                    // A write that fails with an exception is logged and its message shown; no
                    // sound plays and nothing is saved.
                    ExceptionHelper.logException(error);
                    Functions.t(activity, error.getMessage(), true);
                }));
    }

    /**
     * Cleanup resources when fragment is destroyed
     */
    public void cleanup() {
        // Removes any pending debounced rebuild so it cannot run after the fragment is gone, and
        // closes the NFC dialog if it is showing.
        handler.removeCallbacks(populateFieldsRunnable);
        if (dialogNFC != null && dialogNFC.isVisible()) {
            dialogNFC.dismiss();
        }
    }
}
