/*
 * Lets the user choose which field fills each of six product display positions (name, SKU,
 * barcode, counted, variation and mu), using one of three preset layouts or a custom one set
 * through six spinners. onCreate builds one shared list of field names and fills every spinner
 * with it. It then restores the saved option and spinner positions from SharedPreferences before
 * attaching any listeners. Any row tap, radio check or spinner change ends in selectRow. selectRow
 * checks one radio, stores the six field indices in MyApplication.productOrderDisplay and in
 * preferences, records the option in MyApplication.selectedLayoutOption, and posts a sticky
 * ACTION_POPULATE_PRODUCTS event.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.SharedPreferencesHelper;

public class DialogChangeProductDisplay extends Dialog implements
        android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private Activity activity;
    private ImageView closeBtn;
    private Spinner prodNameSpn;
    private Spinner skuSpn;
    private Spinner barcodeSpn;
    private Spinner countedSpn;

    private Spinner variationSpn;
    private Spinner muSpn;
    private TextView variation1Tv;
    private TextView variation2Tv;
    /**
     * Holds the fixed field labels followed by the inventory's custom field names. Every spinner
     * uses this same list, so each spinner position and each stored index means a position in it.
     */
    private String[] allElementsArray;
    /**
     * selectedColor marks the chosen row and color repaints the others. Both are resolved in
     * onCreate.
     */
    int selectedColor;
    int color;

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;

    public DialogChangeProductDisplay(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] fields;
        // Inventory type 2 uses one set of fixed labels and every other type uses the management
        // set. Either way, the fixed labels come first in the combined list.
        if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
            fields = activity.getResources().getStringArray(R.array.d_change_display_fields);
        } else {
            fields = activity.getResources().getStringArray(R.array.d_change_display_fields_management);
        }
        ArrayList<String> tempArr = new ArrayList<>();
        for (int i = 0; i < fields.length; i++)
            tempArr.add(fields[i]);

        // Custom fields of the selected inventory are appended in order of Added, skipping those
        // whose IdType is 3. Their indices therefore start right after the fixed labels; for
        // example, with seven fixed labels the first custom field sits at index 7.
        String selectFields = "SELECT Name, IdNomField FROM nom_fields  WHERE " +
                "IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "' AND IdType != '3' ORDER BY Added ASC";

        Cursor c = MyApplication.myDb.select(selectFields);
        while (c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            c.getInt(c.getColumnIndex("IdNomField"));

            tempArr.add(Name);
        }
        c.close();

        allElementsArray = tempArr.toArray(new String[0]);
        // The list is built before this point because populateFieldSpinner needs it. The layout is
        // set after requestWindowFeature and before the findViewById calls below.
        setContentView(R.layout.dialog_change_display);
        super.onCreate(savedInstanceState);

        selectedColor = ContextCompat.getColor(activity, R.color.selected_product_layout);
        color = ContextCompat.getColor(activity, R.color.white);

        closeBtn = findViewById(R.id.close_btn);
        prodNameSpn = findViewById(R.id.d_change_prodname_spn);
        skuSpn = findViewById(R.id.d_change_sku_spn);
        barcodeSpn = findViewById(R.id.d_change_barcode_spn);
        countedSpn = findViewById(R.id.d_change_counted_spn);
        variationSpn = findViewById(R.id.d_change_variation_spn);
        muSpn = findViewById(R.id.d_change_mu_spn);

        rb1 = findViewById(R.id.d_change_display_rb1);
        rb2 = findViewById(R.id.d_change_display_rb2);
        rb3 = findViewById(R.id.d_change_display_rb3);
        rb4 = findViewById(R.id.d_change_display_rb4);
        rl1 = findViewById(R.id.d_change_display_rl1);
        rl2 = findViewById(R.id.d_change_display_rl2);
        rl3 = findViewById(R.id.d_change_display_rl3);
        rl4 = findViewById(R.id.d_change_display_rl4);
        variation1Tv = findViewById(R.id.d_change_display_variation1_tv);
        variation2Tv = findViewById(R.id.d_change_display_variation2_tv);

        if (MyApplication.SELECTED_INVENTORY_TYPE == 1) {
            variation1Tv.setText("");
            variation2Tv.setText("");
        }

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);

        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);

        populateFieldSpinner(prodNameSpn);
        populateFieldSpinner(skuSpn);
        populateFieldSpinner(barcodeSpn);
        populateFieldSpinner(countedSpn);
        populateFieldSpinner(variationSpn);
        populateFieldSpinner(muSpn);

        closeBtn.setOnClickListener(this);

        // Restores the saved option without calling selectRow. The listener is removed around
        // setChecked so that restoring neither rewrites preferences nor posts an event. An option
        // outside 1 to 4 leaves every row unchecked.
        switch (MyApplication.selectedLayoutOption) {
            case 1:
                rb1.setOnCheckedChangeListener(null);
                rb1.setChecked(true);
                rb1.setOnCheckedChangeListener(this);

                rl1.setBackgroundColor(selectedColor);
                break;
            case 2:
                rb2.setOnCheckedChangeListener(null);
                rb2.setChecked(true);
                rb2.setOnCheckedChangeListener(this);
                rl2.setBackgroundColor(selectedColor);
                break;
            case 3:
                rb3.setOnCheckedChangeListener(null);
                rb3.setChecked(true);
                rb3.setOnCheckedChangeListener(this);
                rl3.setBackgroundColor(selectedColor);
                break;
            case 4:
                rb4.setOnCheckedChangeListener(null);
                rb4.setChecked(true);
                rb4.setOnCheckedChangeListener(this);
                rl4.setBackgroundColor(selectedColor);
                break;
            default:
                break;
        }

        // Saved indices are read back here. When a saved index is not below the list length, such
        // as when the inventory now has fewer fields, that spinner keeps its default first item.
        int prodNameInt = SharedPreferencesHelper.getInt(activity, C.T, "LAYOUT_PROD_NAME_EQUIVALENT");
        int countedInt = SharedPreferencesHelper.getInt(activity, C.T, "LAYOUT_COUNTED_EQUIVALENT");
        int skuInt = SharedPreferencesHelper.getInt(activity, C.T, "LAYOUT_SKU_EQUIVALENT");
        int barcodeInt = SharedPreferencesHelper.getInt(activity, C.T, "LAYOUT_BARCODE_EQUIVALENT");
        int variationInt = SharedPreferencesHelper.getInt(activity, C.T, "LAYOUT_VARIATION_EQUIVALENT");
        int muInt = SharedPreferencesHelper.getInt(activity, C.T, "LAYOUT_MU_EQUIVALENT");

        // setSelection with animate false runs before any item-selected listener is set. This
        // keeps restored positions from counting as an edit that would switch to the custom
        // option.
        if (prodNameInt < allElementsArray.length)
            prodNameSpn.setSelection(prodNameInt, false);

        if (countedInt < allElementsArray.length)
            countedSpn.setSelection(countedInt, false);

        if (skuInt < allElementsArray.length)
            skuSpn.setSelection(skuInt, false);

        if (barcodeInt < allElementsArray.length)
            barcodeSpn.setSelection(barcodeInt, false);

        if (variationInt < allElementsArray.length)
            variationSpn.setSelection(variationInt, false);

        if (muInt < allElementsArray.length)
            muSpn.setSelection(muInt, false);

        // From here on, any spinner change calls onItemSelected, which switches to the custom
        // option 4.
        prodNameSpn.setOnItemSelectedListener(this);
        countedSpn.setOnItemSelectedListener(this);
        skuSpn.setOnItemSelectedListener(this);
        barcodeSpn.setOnItemSelectedListener(this);
        variationSpn.setOnItemSelectedListener(this);
        muSpn.setOnItemSelectedListener(this);

    }

    /**
     * Each spinner gets its own adapter over the shared list, so the positions line up across all
     * six spinners.
     */
    private void populateFieldSpinner(Spinner spinner) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.layout_spinner_change_display_dialog, allElementsArray);
        arrayAdapter.setDropDownViewResource(R.layout.layout_onecategory);
        spinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.d_change_display_rl1:
                selectRow(rb1, rl1);
                break;
            case R.id.d_change_display_rl2:
                selectRow(rb2, rl2);
                break;
            case R.id.d_change_display_rl3:
                selectRow(rb3, rl3);
                break;
            case R.id.d_change_display_rl4:
                selectRow(rb4, rl4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.d_change_display_rb1:
                    selectRow(rb1, rl1);
                    break;
                case R.id.d_change_display_rb2:
                    selectRow(rb2, rl2);
                    break;
                case R.id.d_change_display_rb3:
                    selectRow(rb3, rl3);
                    break;
                case R.id.d_change_display_rb4:
                    selectRow(rb4, rl4);
                    break;
            }
        }
    }


    /**
     * Makes the given radio button and row the only selected pair: it unchecks and repaints all
     * four rows, then checks the given one. It then picks the six indices for that option, saves
     * them and posts the refresh event.
     */
    private void selectRow(RadioButton rb, RelativeLayout rl) {
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);

        rl1.setBackgroundColor(color);
        rl2.setBackgroundColor(color);
        rl3.setBackgroundColor(color);
        rl4.setBackgroundColor(color);

        // The listener is detached so that this setChecked(true) does not reach onCheckedChanged
        // and re-enter selectRow.
        rb.setOnCheckedChangeListener(null);
        rb.setChecked(true);
        rb.setOnCheckedChangeListener(this);

        rl.setBackgroundColor(selectedColor);

        // These defaults equal preset 1, so the six values are defined even if the button matches
        // no case.
        int prodNameInt = 2;
        int countedInt = 5;
        int skuInt = 1;
        int barcodeInt = 3;
        int variationInt = 6;
        int muInt = 4;

        switch (rb.getId()) {
            case R.id.d_change_display_rb1:
                prodNameInt = 2;
                countedInt = 5;
                skuInt = 1;
                barcodeInt = 3;
                variationInt = 6;
                muInt = 4;

                SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_SELECTED_OPTION", 1);
                MyApplication.selectedLayoutOption = 1;
                break;
            case R.id.d_change_display_rb2:
                prodNameInt = 2;
                countedInt = 5;
                skuInt = 1;
                // Preset 2 differs from preset 1 only in the barcode slot, which takes index 0
                // instead of 3. Presets 1 and 3 store the same indices and differ only in the
                // saved option number.
                barcodeInt = 0;
                variationInt = 6;
                muInt = 4;

                SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_SELECTED_OPTION", 2);
                MyApplication.selectedLayoutOption = 2;
                break;
            case R.id.d_change_display_rb3:
                prodNameInt = 2;
                countedInt = 5;
                skuInt = 1;
                barcodeInt = 3;
                variationInt = 6;
                muInt = 4;

                SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_SELECTED_OPTION", 3);
                MyApplication.selectedLayoutOption = 3;
                break;
            case R.id.d_change_display_rb4:
                // The custom option takes the six current spinner positions. For example, a name
                // spinner on its third entry stores 2.
                prodNameInt = prodNameSpn.getSelectedItemPosition();
                countedInt = countedSpn.getSelectedItemPosition();
                skuInt = skuSpn.getSelectedItemPosition();
                barcodeInt = barcodeSpn.getSelectedItemPosition();
                variationInt = variationSpn.getSelectedItemPosition();
                muInt = muSpn.getSelectedItemPosition();

                SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_SELECTED_OPTION", 4);
                MyApplication.selectedLayoutOption = 4;
                break;

        }

        // A new Bundle replaces the shared one, so readers always see all six keys together. The
        // same keys and values are then written to preferences.
        MyApplication.productOrderDisplay = new Bundle();
        MyApplication.productOrderDisplay.putInt("LAYOUT_PROD_NAME_EQUIVALENT", prodNameInt);
        MyApplication.productOrderDisplay.putInt("LAYOUT_COUNTED_EQUIVALENT", countedInt);
        MyApplication.productOrderDisplay.putInt("LAYOUT_SKU_EQUIVALENT", skuInt);
        MyApplication.productOrderDisplay.putInt("LAYOUT_BARCODE_EQUIVALENT", barcodeInt);
        MyApplication.productOrderDisplay.putInt("LAYOUT_VARIATION_EQUIVALENT", variationInt);
        MyApplication.productOrderDisplay.putInt("LAYOUT_MU_EQUIVALENT", muInt);
        SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_PROD_NAME_EQUIVALENT", prodNameInt);
        SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_COUNTED_EQUIVALENT", countedInt);
        SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_SKU_EQUIVALENT", skuInt);
        SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_BARCODE_EQUIVALENT", barcodeInt);
        SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_VARIATION_EQUIVALENT", variationInt);
        SharedPreferencesHelper.putInt(activity, C.T, "LAYOUT_MU_EQUIVALENT", muInt);

        // The event is posted sticky, so a subscriber that registers after this call still
        // receives the latest ACTION_POPULATE_PRODUCTS event. The payload is a Hashtable keyed by
        // action.
        Hashtable<String, String> evB = new Hashtable<>();
        evB.put("action", "ACTION_POPULATE_PRODUCTS");
        EventBus.getDefault().postSticky(evB);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        selectRow(rb4, rl4);
    }

}
