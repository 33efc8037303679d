/*
 * Lets the user choose how the inventory list is sorted and stores that choice separately for each
 * selected inventory. onCreate restores the saved sort code into one of ten radio buttons before
 * it attaches their listeners. It then fills the custom-field spinner from a resource array plus
 * field names read from the nom_fields table. Checking a radio button saves the sort code and a
 * spinner index through SharedPreferencesHelper, posts an ACTION_SORT_CHANGED Bundle on the
 * default EventBus and closes the dialog. A spinner change also saves and posts, but only when the
 * restored code is a custom-field sort and only after the spinner's first selection call.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.adapters.AdapterFiltersTagsListCursor;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.SharedPreferencesHelper;

public class DialogSort extends Dialog implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Activity activity;
    private ImageView closeIv;
    private RadioButton defaultASC, defaultDESC;
    private RadioButton skuASC, skuDESC, productNameASC, productNameDESC, variationASC, variationDESC, fieldAsc, fieldDesc;
    private Spinner fieldsSpn;
    private ListView tagsLv;
    private String[] allFieldsArray;
    private LinearLayout variationLl;
    private AdapterFiltersTagsListCursor adapter;
    /**
     * False until the spinner delivers its first onItemSelected, which comes from the initial
     * selection rather than from the user; only later calls may save the index and post a sort
     * change.
     */
    private boolean firstOpenSpnHack;

    public DialogSort(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature requested after content is
        // added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyApplication.dbH.insertFirebaseUserEvent(activity, "SORT_OPENED", null);
        firstOpenSpnHack = false;//workaround for spn to not call its onItemSelected at load

        setContentView(R.layout.dialog_sort);
        super.onCreate(savedInstanceState);

        closeIv = (ImageView) findViewById(R.id.close_iv);
        defaultASC = (RadioButton) findViewById(R.id.d_sort_default_asc);
        defaultDESC = (RadioButton) findViewById(R.id.d_sort_default_desc);
        productNameASC = (RadioButton) findViewById(R.id.d_sort_prname_asc);
        productNameDESC = (RadioButton) findViewById(R.id.d_sort_prname_desc);
        skuASC = (RadioButton) findViewById(R.id.d_sort_sku_asc);
        skuDESC = (RadioButton) findViewById(R.id.d_sort_sku_desc);
        variationASC = (RadioButton) findViewById(R.id.d_sort_variation_asc);
        variationDESC = (RadioButton) findViewById(R.id.d_sort_variation_desc);
        fieldsSpn = (Spinner) findViewById(R.id.d_sort_customfield_spn);
        fieldAsc = (RadioButton) findViewById(R.id.d_sort_customfield_asc);
        fieldDesc = (RadioButton) findViewById(R.id.d_sort_customfield_desc);
        variationLl = (LinearLayout) findViewById(R.id.d_sort_variation_ll);

        if (MyApplication.SELECTED_INVENTORY_TYPE == 2)
            variationLl.setVisibility(View.VISIBLE);

        // Sort codes used throughout: 1/2 product name asc/desc, 3/4 SKU, 5/6 variation, 7/8
        // default order, 9/10 custom field. A stored value outside 1 to 10 leaves every button
        // unchecked.
        final int type = SharedPreferencesHelper.getInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_TYPE");

        if (type == 1)
            productNameASC.setChecked(true);
        else if (type == 2)
            productNameDESC.setChecked(true);
        else if (type == 3)
            skuASC.setChecked(true);
        else if (type == 4)
            skuDESC.setChecked(true);
        else if (type == 5)
            variationASC.setChecked(true);
        else if (type == 6)
            variationDESC.setChecked(true);
        else if (type == 7)
            defaultASC.setChecked(true);
        else if (type == 8)
            defaultDESC.setChecked(true);
        else if (type == 9)
            fieldAsc.setChecked(true);
        else if (type == 10)
            fieldDesc.setChecked(true);

        // Listeners are attached only after the saved button is checked, so restoring the state
        // does not run onCheckedChanged, which would rewrite the preferences, post an event and
        // dismiss the dialog immediately.
        defaultASC.setOnCheckedChangeListener(this);
        defaultDESC.setOnCheckedChangeListener(this);
        productNameASC.setOnCheckedChangeListener(this);
        productNameDESC.setOnCheckedChangeListener(this);
        skuASC.setOnCheckedChangeListener(this);
        skuDESC.setOnCheckedChangeListener(this);
        variationASC.setOnCheckedChangeListener(this);
        variationDESC.setOnCheckedChangeListener(this);
        fieldAsc.setOnCheckedChangeListener(this);
        fieldDesc.setOnCheckedChangeListener(this);
        closeIv.setOnClickListener(this);

        fieldsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Rewrites both custom-field button labels with the chosen field name, and position 0
            // uses the generic field label instead; for example, picking an entry named Color
            // formats d_sort_customfield_asc with Color.
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position != 0) {
                    fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, fieldsSpn.getSelectedItem().toString()));
                    fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, fieldsSpn.getSelectedItem().toString()));
                }
                else {
                    fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, activity.getString(R.string.d_sort_customfield_field)));
                    fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, activity.getString(R.string.d_sort_customfield_field)));
                }

                // type is the value read when the dialog was created, so a spinner change is saved
                // and broadcast only if the dialog opened with code 9 or 10; otherwise the index
                // is stored later, when a custom-field button is checked.
                if ((type == 9 || type == 10) && firstOpenSpnHack) {
                    SharedPreferencesHelper.putInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_SELECTED_FIELD_INDEX", position);

                    Bundle evB = new Bundle();
                    evB.putString("action", "ACTION_SORT_CHANGED");
                    EventBus.getDefault().post(evB);
                }

                firstOpenSpnHack = true;
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        populateFieldsSpn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int type = 1; // default
            // Non-custom sorts store -1, which populateFieldsSpn turns into the fallback spinner
            // position 5 the next time the dialog opens.
            int selectedFieldIndex = -1; // aka none selected
            switch (buttonView.getId()) {
                case R.id.d_sort_default_asc:
                    type = 7;
                    break;
                case R.id.d_sort_default_desc:
                    type = 8;
                    break;
                case R.id.d_sort_prname_asc:
                    type = 1;
                    break;
                case R.id.d_sort_prname_desc:
                    type = 2;
                    break;
                case R.id.d_sort_sku_asc:
                    type = 3;
                    break;
                case R.id.d_sort_sku_desc:
                    type = 4;
                    break;
                case R.id.d_sort_variation_asc:
                    type = 5;
                    break;
                case R.id.d_sort_variation_desc:
                    type = 6;
                    break;
                case R.id.d_sort_customfield_asc:
                    type = 9;
                    // Takes whatever entry the spinner currently shows, position 0 included.
                    selectedFieldIndex = fieldsSpn.getSelectedItemPosition();
                    break;
                case R.id.d_sort_customfield_desc:
                    type = 10;
                    selectedFieldIndex = fieldsSpn.getSelectedItemPosition();
                    break;
                default:
                    break;
            }

            // Both values are stored under a key built from C.T and the selected inventory id, so
            // each inventory keeps its own sort.
            SharedPreferencesHelper.putInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_TYPE", type);
            SharedPreferencesHelper.putInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_SELECTED_FIELD_INDEX", selectedFieldIndex);

            Bundle evB = new Bundle();
            evB.putString("action", "ACTION_SORT_CHANGED");
            EventBus.getDefault().post(evB);

            // A single check both applies the sort and closes the dialog.
            dismiss();
        }
    }

    /**
     * Builds the spinner list from the fixed display-field names for the inventory type
     * (d_change_display_fields for type 2, the management array otherwise), followed by the
     * inventory's custom field names. Stored indexes therefore count the fixed entries first.
     */
    private void populateFieldsSpn() {
        String[] fields;

        if (MyApplication.SELECTED_INVENTORY_TYPE == 2)
            fields = activity.getResources().getStringArray(R.array.d_change_display_fields);
        else
            fields = activity.getResources().getStringArray(R.array.d_change_display_fields_management);

        ArrayList<String> tempArr = new ArrayList<String>();

        for (int i = 0; i < fields.length; i++)
            tempArr.add(fields[i]);

        // Custom fields of the selected inventory, excluding IdType 3, in the order they were
        // added; their names are appended after the fixed entries.
        String selectFields = "SELECT Name, IdNomField FROM nom_fields"
                +"  WHERE IdInventory = '"+MyApplication.SELECTED_ID_INVENTORY+"'"
                +" AND IdType != '3' ORDER BY Added ASC";
        Cursor c = MyApplication.myDb.select(selectFields);
        while (c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            c.getInt(c.getColumnIndex("IdNomField"));

            tempArr.add(Name);
        }
        c.close();
        // Kept in a field because the spinner adapter is built from this array.
        allFieldsArray = tempArr.toArray(new String[0]);

	    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity
			    , R.layout.layout_spinner_change_display_dialog,
			    allFieldsArray);
	    arrayAdapter.setDropDownViewResource(R.layout.layout_onecategory);
	    fieldsSpn.setAdapter(arrayAdapter);

        // The spinner's first onItemSelected, fired for this initial selection, only updates
        // labels because firstOpenSpnHack is still false. With no stored field (-1), the spinner
        // falls back to position 5.
        final int selectedIndex = SharedPreferencesHelper.getInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_SELECTED_FIELD_INDEX");
        if (selectedIndex != -1)
            fieldsSpn.setSelection(selectedIndex);
        else
            fieldsSpn.setSelection(5);
    }

}
