/*
 * A single name-entry dialog serves both adding and editing locations, tags and custom fields. The
 * constructor stores the table type (1 location, 2 tag, 3 or 4 custom field), the action type (1
 * add, 2 edit), the row id and the current name. onCreate uses these to choose the title, hint and
 * button text. On OK, a non-empty name goes to the host activity's onDialogOkButtonClick, so the
 * host must be the manage activity that matches the table type, because it is cast to that class.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ManageCustomFieldsActivity;
import ro.telnera.inventory._activities.ManageLocationsActivity;
import ro.telnera.inventory._activities.ManageTagsActivity;
import ro.telnera.inventory.core.Functions;

public class DialogAddEdit extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	private TextView titleTv;
	private ImageView closeBtn;
	private MaterialEditText nameEt;
	private Button addBtn;
	private int mTableType;
	private String mName;
	private long mId;
	private int mActionType;
	
	public DialogAddEdit(Activity activity, int tableType, int actionType, long id, String name) {
		super(activity);
		this.activity = activity;
		this.mTableType = tableType;
		this.mActionType = actionType;
		this.mId = id;
		this.mName = name;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set; calling this after
		// setContentView makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_add_edit);
		super.onCreate(savedInstanceState);
		
		titleTv = (TextView) findViewById(R.id.d_add_edit_title_tv);
		closeBtn = (ImageView) findViewById(R.id.d_add_edit_close_btn);
		nameEt = (MaterialEditText) findViewById(R.id.d_add_edit_name_et);
		addBtn = (Button) findViewById(R.id.d_add_edit_ok_btn);

		// Action type: 1 = add, 2 = edit
		if(mActionType == 1){
			addBtn.setText(activity.getString(R.string.dialog_add_inv_add_btn));
		}else if(mActionType == 2){
			nameEt.setText(mName);
			// Places the cursor after the prefilled name so that typing continues at its end.
			nameEt.setSelection(nameEt.getText().length());
			addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
		}

		// Table type: 1 = location, 2 = tag, 3 / 4 = custom fields
		if(mTableType == 1){
			nameEt.setHint(activity.getString(R.string.dialog_add_location_name));
			if(mActionType == 2){
				titleTv.setText(activity.getString(R.string.dialog_edit_location_title));
			}else if(mActionType == 1){
				titleTv.setText(activity.getString(R.string.dialog_add_location_title));
			}
		}else if(mTableType == 2){
			nameEt.setHint(activity.getString(R.string.dialog_add_tag_name));
			if(mActionType == 2){
				titleTv.setText(activity.getString(R.string.dialog_edit_tag_title));
			}else if(mActionType == 1){
				titleTv.setText(activity.getString(R.string.dialog_add_tag_title));
			}
		} else if(mTableType == 4 || mTableType == 3){
			nameEt.setHint(activity.getString(R.string.dialog_add_field_name));
			if(mActionType == 2){
				titleTv.setText(activity.getString(R.string.dialog_edit_field_title));
			}
		}

		nameEt.setFloatingLabel(1);
		nameEt.setFloatingLabelTextColor(Color.BLACK);
		
		addBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.d_add_edit_close_btn:
			this.dismiss();
			break;
		case R.id.d_add_edit_ok_btn:
			String name = nameEt.getText().toString();
			// Only an exactly empty string is rejected. The name is passed on untrimmed, so text
			// made only of spaces is accepted.
			if(name.length() == 0){
				Functions.t(activity, activity.getString(R.string.toast_dialogaddinv_name));
			}else {
				// The cast relies on the table type matching the host activity. Types 3 and 4 also
				// pass the table type so that the custom-fields screen can tell them apart.
				if(mTableType == 1){
					((ManageLocationsActivity) activity).onDialogOkButtonClick(name, mActionType, mId);
				}else if(mTableType == 2){
					((ManageTagsActivity) activity).onDialogOkButtonClick(name, mActionType, mId);
				} else if(mTableType == 3 || mTableType == 4){
					((ManageCustomFieldsActivity) activity).onDialogOkButtonClick(name, mTableType, mActionType, mId);
				}
				// The dialog closes only after the host has handled the name. On an empty name it
				// stays open with a toast.
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}

}
