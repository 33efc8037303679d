/*
 * A dialog creates a custom field for the selected inventory, either a product field (1) or an
 * entry field (2). Checking a radio button sets fieldSystemType and refills the type spinner from
 * the matching string array, so the spinner always follows the checked button. The first fill
 * comes from the setChecked call in onCreate. On add, the name is trimmed and a type position
 * other than 0 is required. The field is then inserted through MyApplication.dbH, a toast is
 * shown, the dialog closes, an EventBus Bundle carrying the action and type is posted, a user
 * event is recorded and ActionPopulateFields is posted.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.adapters.AdapterProductCustomFields;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionPopulateFields;

public class DialogAddField extends Dialog implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Activity activity;
	private EditText nameEt;
	private Spinner typeSpn;
	private ImageView closeBtn;
	private Button addBtn;
	private RadioGroup systemTypeRg;
	private RadioButton productRb;
	private RadioButton entryRb;
	// 1 = product fields, 2 = entry fields
	private int fieldSystemType;

	public DialogAddField(Activity activity, int fieldSystemType) {
		super(activity);
		this.activity = activity;
		this.fieldSystemType = fieldSystemType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_new_field);
		super.onCreate(savedInstanceState);

		addBtn = (Button) findViewById(R.id.d_new_field_add_btn);
		closeBtn = (ImageView) findViewById(R.id.close_btn);
		nameEt = (EditText) findViewById(R.id.d_new_field_name_et);
		typeSpn = (Spinner) findViewById(R.id.d_new_field_type_spn);
		systemTypeRg = (RadioGroup) findViewById(R.id.d_new_field_rg);
		productRb = (RadioButton) findViewById(R.id.d_new_field_product_field_rb);
		entryRb = (RadioButton) findViewById(R.id.d_new_field_entry_field_rb);

		// Listeners are attached before setChecked below so that the initial check runs
		// onCheckedChanged and fills the spinner. In the reverse order the spinner could stay
		// empty.
		productRb.setOnCheckedChangeListener(this);
		entryRb.setOnCheckedChangeListener(this);

		// Any value other than 2 opens the dialog on product fields.
		if(fieldSystemType == 2){
			entryRb.setChecked(true);
		}else{
			productRb.setChecked(true);
		}

		closeBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		
		// Choosing a type hides the soft keyboard, using the name field's window token to find the
		// window.
		typeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				InputMethodManager  imm = (InputMethodManager)activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
			
		});
	}
	
	/**
	 * The spinner is given a new adapter on every call, so switching field kinds replaces the
	 * whole list.
	 */
	private void populateSpinner(){
		String[] fieldsNamesArray;
		if(fieldSystemType == 2){
			fieldsNamesArray = activity.getResources().getStringArray(R.array.d_new_field_entry_types);
		}else{
			fieldsNamesArray = activity.getResources().getStringArray(R.array.d_new_field_product_types);
		}

		AdapterProductCustomFields adapter = new AdapterProductCustomFields(activity, fieldsNamesArray);
		typeSpn.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_btn:
					dismiss();
					break;
			case R.id.d_new_field_add_btn:
					doAddField();
					break;
            default:break;

        }
	}

	private void doAddField() {

		String name = nameEt.getText().toString().trim();
		// The spinner position itself is stored as the field type id. Position 0 counts as no type
		// chosen and is rejected below.
		int idType = typeSpn.getSelectedItemPosition();

		// This guard applies only if fieldSystemType was never set to 1 or 2 by the radio buttons.
		if(!(fieldSystemType == 1 || fieldSystemType == 2)){
			Functions.t(activity, activity.getString(R.string.toast_entry_or_product_field), true);
		}else{
			if(name.length() == 0 || idType == 0){
				Functions.t(activity, activity.getString(R.string.toast_add_field_empty_fields));
			}else{
				if(fieldSystemType == 1){
					doAddProductField(name, idType);
				} else if(fieldSystemType == 2){
					doAddEntryField(name, idType);
				}
			}
		}

	}

	private void doAddEntryField(String name, int idType) {
		boolean okInsert = true;

		if(okInsert){

			// The insert uses the selected inventory id, with empty strings for the trailing
			// values.
			MyApplication.dbH.insertNomOperationField(true, name, idType, MyApplication.SELECTED_ID_INVENTORY, "", "", "");

			Functions.t(activity, activity.getString(R.string.toast_field_added));
			this.dismiss();

			// Added event
			Bundle evB = new Bundle();
			evB.putString("action", "ACTION_ENTRY_FIELD_ADDED");
			evB.putInt("EXTRA", idType);
			// The entry-field event uses plain post, so only subscribers registered at that moment
			// receive it. The product-field event is posted sticky.
			EventBus.getDefault().post(evB);
            MyApplication.dbH.insertFirebaseUserEvent(activity,
                    "ENTRY_FIELD_ADDED", String.valueOf(idType));
            EventBus.getDefault().post(new ActionPopulateFields("c"));
		}

	}

	private void doAddProductField(String name, int idType) {
		boolean okInsert = true;

		// The checks accumulate, and each failing check shows its own toast. For example, idType 4
		// with no premium and an existing NFC field shows two toasts and inserts nothing.
		if(MyApplication.dbH.doesFieldAlreadyExist(name, MyApplication.SELECTED_ID_INVENTORY)){
			Functions.t(activity, activity.getString(R.string.toast_field_already_exists));
			okInsert = false;
		}

		// Field type 4 is the NFC field
        if(idType == 4 && MyApplication.dbH.doesFieldAlreadyExist(4, MyApplication.SELECTED_ID_INVENTORY)){
            Functions.t(activity, activity.getString(R.string.toast_nfc_field_already_exists));
            okInsert = false;
        }

        if(idType == 4 && !MyApplication.mIsPremium){
            Functions.t(activity, activity.getString(R.string.toast_product_custom_fields_premium_nfc));
            okInsert = false;
        }

		if(okInsert){

			MyApplication.dbH.insertNomField(true, name, idType, MyApplication.SELECTED_ID_INVENTORY, "", "");

			Functions.t(activity, activity.getString(R.string.toast_field_added));
			this.dismiss();
			
			// Added event
			Bundle evB = new Bundle();
			evB.putString("action", "ACTION_PRODUCT_FIELD_ADDED");
			evB.putInt("EXTRA", idType);
			// Sticky posting keeps this Bundle as the latest event of its class in EventBus, so a
			// subscriber that registers later still receives it.
			EventBus.getDefault().postSticky(evB);
            MyApplication.dbH.insertFirebaseUserEvent(activity,
                    "PRODUCT_FIELD_ADDED", String.valueOf(idType));
            EventBus.getDefault().post(new ActionPopulateFields("c"));
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

		// Unchecking the other button also calls back here. Reacting only to checked=true avoids a
		// second refill.
		if(checked){
			if(compoundButton.getId() == productRb.getId()){
				fieldSystemType = 1;
				populateSpinner();
			}else if(compoundButton.getId() == entryRb.getId()){
				fieldSystemType = 2;
				populateSpinner();
			}
		}

	}

}
