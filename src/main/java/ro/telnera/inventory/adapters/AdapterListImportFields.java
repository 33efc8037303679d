/*
 * Builds one list row per column of an import file. Each row shows the header cell, the value from
 * the next row and a spinner for choosing the target field. The spinner entries are the built-in
 * fields for the selected inventory type, followed by that inventory's custom fields from
 * nom_fields. The constructor rebuilds MyApplication.fieldPositionFieldIdBundle, which maps
 * spinner positions to IdNomField. Choices are kept per column index in the static
 * spinnerSelectionArray, which callers read through getSpinnersSelectionAray.
 */
package ro.telnera.inventory.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;

public class AdapterListImportFields extends BaseAdapter implements AdapterView.OnItemSelectedListener {
    private final Activity activity;
    /**
     * Number of list rows, taken from the length of the header row.
     */
    private int numOfColumns;
    private String[] columnNames = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V"};
    /**
     * valuesRow is the second file row, shown as sample values. secondLineValues is the third row,
     * or null when the file has only two.
     */
    private String[] valuesRow, secondLineValues;
    /**
     * Static, so selections persist across instances; created when null and grown when a file has
     * more columns.
     */
    public static ArrayList<Integer> spinnerSelectionArray;
    /**
     * Spinner entries: the built-in field names first, then custom field names.
     */
    String[] allElementsArray;

    public AdapterListImportFields(Activity activity, ArrayList<String[]> firstThreeRows) {
        this.activity = activity;
        // firstThreeRows must hold at least two rows. The first row sets the column count and the
        // names.
        numOfColumns = firstThreeRows.get(0).length;

        columnNames = firstThreeRows.get(0);
        valuesRow = firstThreeRows.get(1);
        // A list with fewer than three rows throws here. The exception is caught and reported, and
        // secondLineValues stays null.
        try {
            secondLineValues = firstThreeRows.get(2);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        String fields[];
        // Inventory type 1 uses the management field list. Any other type uses the default import
        // list.
        if (MyApplication.SELECTED_INVENTORY_TYPE == 1) {
            fields = activity.getResources().getStringArray(R.array.import_fields_management);
        } else {
            fields = activity.getResources().getStringArray(R.array.import_fields);
        }
        ArrayList<String> tempArr = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            tempArr.add(fields[i]);
        }

        // Custom fields of the selected inventory, in Added order, are appended after the built-in
        // fields.
        String selectFields = "SELECT Name, IdNomField FROM nom_fields  WHERE IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "' ORDER BY Added ASC";
        Cursor c = MyApplication.myDb.select(selectFields);
        // The map is replaced on every construction, so it holds only the current inventory's
        // fields.
        MyApplication.fieldPositionFieldIdBundle = new HashMap<>();
        while (c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            int IdNomField = c.getInt(c.getColumnIndex("IdNomField"));
            tempArr.add(Name);

            // The key is the spinner index minus one. For example, with 3 built-in fields, the
            // first custom name lands at index 3, the list size becomes 4 and the key is 2.
            MyApplication.fieldPositionFieldIdBundle.put(tempArr.size() - 2, IdNomField); // building the bundle for matching position in spinner and idNomField for methods
        }
        c.close();

        allElementsArray = tempArr.toArray(new String[0]);
        // Sized from the header row and grown when a later import has more columns.
        if (spinnerSelectionArray == null) {
            spinnerSelectionArray = new ArrayList<>();
        }
        // The list only grows. For example, after an earlier 5-column file, an 8-column file
        // appends three zeros and keeps the first five choices.
        while (spinnerSelectionArray.size() < columnNames.length) {
            spinnerSelectionArray.add(0); // create selection 0 for all fields
        }

    }


    @Override
    public int getCount() {
        // valuesRow must be at least this long, since getView indexes it by the same position.
        return numOfColumns;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_oneimportfield, parent, false);
        }

        Spinner spinner = (Spinner) convertView.findViewById(R.id.oneimport_spinner);
        TextView colNameTv = (TextView) convertView.findViewById(R.id.oneimport_column_name_tv);
        TextView colValueTv = (TextView) convertView.findViewById(R.id.oneimport_column_value_tv);

        colNameTv.setText(columnNames[position]);

        colValueTv.setText(valuesRow[position]);

        populateFieldSpinner(spinner, position);

        return convertView;
    }

    private void populateFieldSpinner(Spinner spinner, int position) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.layout_spinner_import_dialog, allElementsArray);
        arrayAdapter.setDropDownViewResource(R.layout.layout_onecategory);
        spinner.setAdapter(arrayAdapter);
        // Restores the stored choice before the listener is attached. If the listener later
        // reports that same position, the equality check leaves it unchanged.
        spinner.setSelection(spinnerSelectionArray.get(position));
        spinner.setTag(position); // save spinner position
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected item's parent is the spinner, whose tag populateFieldSpinner set to the
        // list row (column) index.
        int spinnerPosition = (int) ((Spinner) view.getParent()).getTag();
        if (position != spinnerSelectionArray.get(spinnerPosition)) { // dedect selection change
            int lastSelected = spinnerSelectionArray.get(spinnerPosition);
            spinnerSelectionArray.set(spinnerPosition, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returns the static list itself. Entry i is the spinner index, into allElementsArray, chosen
     * for column i.
     */
    public ArrayList<Integer> getSpinnersSelectionAray() {
        return spinnerSelectionArray;
    }

}
