/*
 * Backs the dialog's list with one row per spreadsheet column, showing a label, a sample cell and
 * a spinner of target fields. Each column's choice is kept as an index into fieldsList in the
 * static spinnerSelectionArray, which outlives any single adapter, so choices survive when the
 * adapter is rebuilt. The spinner listener writes the user's picks into it, mapFieldsByAI fills
 * columns still at 0, and the dialog reads it back on import.
 */
package ro.telnera.inventory.ui.imports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.ImportFieldsArrayAdapter;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.SpinnerHelper;

public class AdapterListImportFields extends BaseAdapter implements AdapterView.OnItemSelectedListener {

    private final BaseActivity activity;
    List<String> fieldsList;
    private int numOfColumns;
    private String[] firstRowOfTheExcel;
    /**
     * Shared by every instance; index 0 means no field chosen for that column. The constructor
     * rebuilds it only when it is null, so a caller wanting a fresh start must null it before
     * constructing.
     */
    public static ArrayList<Integer> spinnerSelectionArray = null;

    public AdapterListImportFields(BaseActivity activity, List<String[]> firstThreeRowsOfTheExcel, List<String> fieldsList) {
        this.activity = activity;
        this.fieldsList = fieldsList;
        // The row count comes from the first array's length, while the cells shown come from the
        // second array, so getView expects the second array to be at least as long as the first.
        this.numOfColumns = firstThreeRowsOfTheExcel.get(0).length;
        String[] randRand = firstThreeRowsOfTheExcel.get(0);
        this.firstRowOfTheExcel = firstThreeRowsOfTheExcel.get(1);

        if (spinnerSelectionArray == null) {
            // keep earlier selections if they are still present
            spinnerSelectionArray = new ArrayList<>();
            // One zero per column of the first array, so 4 columns start as [0, 0, 0, 0].
            for (int i = 0; i < randRand.length; i++) {
                spinnerSelectionArray.add(0);
            }
        }
    }

    @Override
    public int getCount() {
        return numOfColumns;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, since rows carry no separate data object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<String> getFieldsList() {
        return fieldsList;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_oneimportfield, viewGroup, false);
        }

        SpinnerHelper spinnerHelper = new SpinnerHelper(convertView.findViewById(R.id.oneimport_spinner));
        TextView columnNameTv = convertView.findViewById(R.id.oneimport_column_name_tv);
        TextView columnValueTv = convertView.findViewById(R.id.oneimport_column_value_tv);

        // Position i indexes both the label array and the sample row, so each needs at least
        // getCount() entries.
        columnNameTv.setText(C.EXCEL_COLUMN_NAMES[i]);
        columnValueTv.setText(firstRowOfTheExcel[i]);

        // Clamps every column, not just this row. A stored index past the end of fieldsList, e.g.
        // 5 when only 4 fields remain, falls back to 0 before any spinner uses it.
        for (int j = 0; j < spinnerSelectionArray.size(); j++) {
            if (spinnerSelectionArray.get(j) >= fieldsList.size()) {
                spinnerSelectionArray.set(j, 0);
            }
        }

        populateFieldSpinner(spinnerHelper.getSpinner(), i, firstRowOfTheExcel[i]);

        return convertView;
    }

    /**
     * Fills only columns still at 0, so manual choices are never overwritten. A suggested name
     * missing from fieldsList leaves the column at 0.
     */
    public void mapFieldsByAI(Map<String, String> results) {
        for (int i = 0; i < spinnerSelectionArray.size(); i++) {
            if (spinnerSelectionArray.get(i) == 0) {
                // Suggestions are keyed by the exact header cell text, and their values must equal
                // an entry of fieldsList exactly, because indexOf is case sensitive.
                String key = firstRowOfTheExcel[i];

                if (results.containsKey(key)) {
                    String value = results.get(key);
                    int index = fieldsList.indexOf(value);

                    if (index >= 0) {
                        spinnerSelectionArray.set(i, index);
                    }
                }
            }
        }

        // Redraws the rows, so each spinner is rebuilt with its updated index.
        notifyDataSetChanged();
    }

    private void populateFieldSpinner(Spinner spinner, int fieldPosition, String theString){
        // A fresh adapter is set on every getView call because convertView rows are reused across
        // columns.
        ImportFieldsArrayAdapter spinnerArrayAdapter = new ImportFieldsArrayAdapter(activity, R.layout.layout_spinner_default_dropdown_import, fieldsList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);

        int selectedItemPosition = spinnerSelectionArray.get(fieldPosition);

        int tmpPos = 0;
        // Matches the trimmed cell text to a field name, ignoring case. Without a break the last
        // match wins, and a match at index 0 counts as no match.
        for (int i = 0; i < fieldsList.size(); i++) {
            if (fieldsList.get(i).toLowerCase().equals(theString.trim().toLowerCase())) {
                tmpPos = i;
            }
        }
        // A stored non-zero choice always beats the name match. With fieldsList [-, Name, Price]
        // and cell " price ", a stored 0 gives tmpPos 2 and selects Price, while a stored 1 keeps
        // Name.
        if (selectedItemPosition <= 0) {
            if (tmpPos > 0) {
                selectedItemPosition = tmpPos;
            } else {
                selectedItemPosition = 0;
            }
        }

        spinner.setSelection(selectedItemPosition);
        // The tag records which column this spinner edits, because one listener serves every row.
        spinner.setTag(fieldPosition);

        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The selected row view's parent is taken as the spinner, and its tag gives the column
        // index.
        Spinner mSpinner = (Spinner) view.getParent();
        int fieldPosition = (int)mSpinner.getTag();

        if (i != spinnerSelectionArray.get(fieldPosition)){
            int previousValue = spinnerSelectionArray.get(fieldPosition);
            spinnerSelectionArray.set(fieldPosition, i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Returns the shared list itself, not a snapshot.
     */
    public ArrayList<Integer> getSpinnersSelectionAray(){
        return spinnerSelectionArray;
    }
}
