/*
 * Lets the user map each column of an import file to a field before the import runs. The file's
 * first rows are shown through AdapterListImportFields, which holds one field choice per column.
 * DialogAddField can be opened to create a field, after which the list is rebuilt. The import
 * button checks that at least one column is mapped and that no field is chosen twice. It then
 * passes the choices, header flag, file intent, request code and MIME type to
 * ImportHelper.continueImport and closes the dialog.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ro.telnera.inventory.R;
import ro.telnera.inventory.adapters.AdapterListImportFields;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.helpers.ImportHelper;

public class DialogImport extends Dialog
        implements
        android.view.View.OnClickListener {
    private Activity activity;
    private ImageView closeBtn;
    private ArrayList<String[]> firstThreeRows;
    private boolean hasHeader;
    private ListView mainLv;
    /**
     * Replaced each time populateListView runs. The import button reads the column choices from
     * it.
     */
    AdapterListImportFields adapterListImportFields;
    Intent selectedFileIntent;
    int selectedRequestCode;
    String importMimeType;
    private TextView addNewField;
    private Button proceedWithImportBtn;

    /**
     * The intent, request code, MIME type and header flag are not used here; they are only handed
     * on to ImportHelper when the import proceeds.
     */
    public DialogImport(final Activity a, final ArrayList<String[]> firstThreeRows, final boolean hasHeader, final Intent selectedFileIntent, final int selectedRequestCode, final String importMimeType) {
        super(a);
        this.activity = a;
        this.firstThreeRows = firstThreeRows;
        this.hasHeader = hasHeader;
        this.selectedFileIntent = selectedFileIntent;
        this.selectedRequestCode = selectedRequestCode;
        this.importMimeType = importMimeType;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_import);
        super.onCreate(savedInstanceState);
        // Clears the selection array held statically on the adapter class, which outlives any one
        // dialog, before the first adapter is built.
        AdapterListImportFields.spinnerSelectionArray = null;

        closeBtn = (ImageView) findViewById(R.id.close_btn);
        mainLv = (ListView)findViewById(R.id.d_import_lv);
        proceedWithImportBtn = (Button) findViewById(R.id.d_import_import_btn);
        addNewField = (TextView) findViewById(R.id.d_import_add_new_field);

        populateListView();
        addNewField.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        proceedWithImportBtn.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.d_import_add_new_field:
                final DialogAddField dialogNewField = new DialogAddField(activity,1);
                dialogNewField.show();
                // When the add-field dialog closes, the list is rebuilt from the same rows so the
                // new field can be chosen, and the soft keyboard is hidden.
                dialogNewField.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {
                        //Populate again to add the recently added field
                        populateListView();
                        final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        //We hide the keyboard
                        try {
                            // getCurrentFocus can return null when nothing has focus. The catch
                            // covers that and any other failure, so hiding the keyboard cannot
                            // stop the dismissal.
                            final IBinder windowToken = activity.getCurrentFocus().getWindowToken();
                            inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
                break;
            case R.id.d_import_import_btn:
                //check that user has selected something so that we can proceed with the import
                final ArrayList<Integer> tempSpinnerSelectionArray = adapterListImportFields.getSpinnersSelectionAray();
                boolean hasUserSelectedAnyField = false;
                boolean hasUserDuplicatedAnyField = false;
                final HashMap<Integer, Integer> frequencyVector = new HashMap<>();
                for(int i=0;i<tempSpinnerSelectionArray.size();i++){
                    //If my array does not contain this key yet, add it
                    if(!frequencyVector.containsKey(tempSpinnerSelectionArray.get(i))) {
                        frequencyVector.put(tempSpinnerSelectionArray.get(i),0);
                    }
                    //Checking that user has selected anything at all
                    //Skip dummy choice
                    if(tempSpinnerSelectionArray.get(i) != 0){
                        hasUserSelectedAnyField = true;
                        //Inc freq one unit
                        final int currentValue = frequencyVector.get(tempSpinnerSelectionArray.get(i));
                        frequencyVector.put(tempSpinnerSelectionArray.get(i),currentValue+1);


                    }


                }
                //If nothing was selected
                if(!hasUserSelectedAnyField){
                    Functions.t(activity,activity.getString(R.string.toast_import_user_did_not_select_anything));
                    break;
                }
                //Now iterate the frequency vector and check for duplicates
                final Iterator<Map.Entry<Integer, Integer>> it = frequencyVector.entrySet().iterator();
                while (it.hasNext()) {
                    final Map.Entry<Integer, Integer> pair = it.next();
                    if(pair.getValue() > 1){
                        hasUserDuplicatedAnyField = true;
                        break;
                    }
                    it.remove();
                }
                if(hasUserDuplicatedAnyField){
                    Functions.t(activity,activity.getString(R.string.toast_import_user_duplicated_a_field));
                    break;
                }
                //Alright everything seems fine

                ImportHelper.continueImport(activity,tempSpinnerSelectionArray,hasHeader, selectedFileIntent, selectedRequestCode, importMimeType);

                //We are done let's dismiss ourselves
                dismiss();


            default:
                break;
        }
    }

    /**
     * Builds a new adapter from the same preview rows each time it is called.
     */
    private void populateListView() {
        adapterListImportFields = new AdapterListImportFields(activity,firstThreeRows);
        mainLv.setAdapter(adapterListImportFields);
    }
}
