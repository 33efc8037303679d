/*
 * A dialog creates or edits an inventory, either stock management (type 1) or take stock (type 2),
 * with a name and a date. An idInventory of 0 means add mode. A non-zero id loads the current
 * name, type and date from nom_inventories. mYear, mMonth and mDay are seeded from today or the
 * stored date and updated by the date picker, and the SQL date is built from them on save. Saving
 * a new inventory also creates a default location, copies fields and records an event; editing
 * updates the row. In both cases the inventory becomes the globally selected one, and a Bundle
 * with an action string is posted on EventBus.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.Functions;

public class DialogAddInventory extends Dialog implements DatePickerDialog.OnDateSetListener, View.OnClickListener, TextView.OnEditorActionListener {

	private Activity activity;
	private ImageView closeBtn;
	private RadioGroup typeRg;
	private RadioButton managementRb;
	private RadioButton takeStockRb;
	private MaterialEditText nameEt;
	private Button addBtn;
	private Button dateBtn;
	private LinearLayout dateLl;
	private DatePickerDialog dateDialog;
	/**
	 * mMonth is zero-based, as in Calendar. One is added only when the SQL date is built.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Stays 0 in add mode. After an insert it holds the new row id.
	 */
	private long idInventory;
	private TextView seeDifferenceTv;

	// Add dialog
	public DialogAddInventory(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	// Edit
	public DialogAddInventory(Activity activity, long idInventory) {
		super(activity);
		this.activity = activity;
		this.idInventory = idInventory;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_add_inventory);
		super.onCreate(savedInstanceState);

		closeBtn = (ImageView) findViewById(R.id.login_close_btn);
		nameEt = (MaterialEditText) findViewById(R.id.d_add_inv_name_et);
		dateBtn = (Button) findViewById(R.id.d_add_inv_date_btn);
		typeRg = (RadioGroup) findViewById(R.id.d_add_inv_type_rg);
		managementRb = (RadioButton) findViewById(R.id.d_add_inv_management);
		takeStockRb = (RadioButton) findViewById(R.id.d_add_inv_take_stock);
		dateLl = (LinearLayout) findViewById(R.id.d_add_inv_date_ll);
		addBtn = (Button) findViewById(R.id.d_add_inv_add_btn);
		seeDifferenceTv = (TextView) findViewById(R.id.d_add_inv_seedifference_tv);

		nameEt.setFloatingLabel(1);
		nameEt.setFloatingLabelTextColor(Color.BLACK);

		addBtn.setOnClickListener(this);
		dateBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup grp, int selectedId) {
				// The date row is shown only while take stock is checked.
				if (selectedId == R.id.d_add_inv_take_stock) {
					dateLl.setVisibility(View.VISIBLE);
				} else {
					dateLl.setVisibility(View.GONE);
				}
			}
		});

		// Date
		SimpleDateFormat sdfSQL = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		String format = "d MMMM";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String formattedDate = "";

		if (this.idInventory != 0) { // Edit

			addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
			((TextView) findViewById(R.id.dialog_add_inv_title)).setText(R.string.dialog_add_inv_title_edit);

			int Type = 0;
			String Name = "";
			String Date = "";

			String select = "SELECT Name, InventoryDate, Type FROM nom_inventories WHERE IdNomInventory = '" + this.idInventory + "'";

			Cursor c = MyApplication.myDb.select(select);

			// If no row matches, Name and Date stay empty and Type stays 0. Type 0 checks take
			// stock, and the empty date fails to parse, which leaves the label blank and the
			// calendar on today.
			if (c.moveToNext()) {
				Name = c.getString(c.getColumnIndex("Name"));
				Date = c.getString(c.getColumnIndex("InventoryDate"));
				Type = c.getInt(c.getColumnIndex("Type"));
			}
			c.close();

			nameEt.setText(Name);

			if (Type == 1) {
				managementRb.setChecked(true);
			} else {
				takeStockRb.setChecked(true);
			}

			// On a parse failure the calendar keeps the current date, and that date seeds the
			// picker below.
			try {
				calendar.setTime(sdfSQL.parse(Date));
				java.util.Date date = calendar.getTime();
				formattedDate = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else { // Add
			java.util.Date date = calendar.getTime();
			formattedDate = sdf.format(date);
		}

		// These are read after both branches, so the picker starts on the stored date when editing
		// and on today when adding.
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mMonth = calendar.get(Calendar.MONTH);
		mYear = calendar.get(Calendar.YEAR);

		dateDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay);

		dateBtn.setText(formattedDate);

		seeDifferenceTv.setText(Html.fromHtml(activity.getString(R.string.dialog_add_inv_see_the_difference)));

		seeDifferenceTv.setOnClickListener(this);

		nameEt.setOnEditorActionListener(this);

	}

	private void doAdd() {

		String name = nameEt.getText().toString();

		// Emptiness is tested on the trimmed text, but the untrimmed name is saved. A name
		// containing a slash is refused.
		if (name.trim().length() == 0) {
			Functions.t(activity, activity.getString(R.string.toast_dialogaddinv_name), true);
		} else if (name.contains("/")) {
			Functions.t(activity, activity.getString(R.string.toast_addinv_name_slash), true);
		} else {
			doAddInventory();
		}
	}

	private void doAddInventory() {

		String name = nameEt.getText().toString();
		// Adds one because Calendar months start at 0. For example, mMonth 2 becomes month 3 in
		// the SQL date.
		String date = Functions.formatDate(mYear, mMonth + 1, mDay); // SQL
		int type;

		// 1 = stock management, 2 = take stock
		if (typeRg.getCheckedRadioButtonId() == R.id.d_add_inv_management) {
			type = 1;
		} else {
			type = 2;
		}

		Bundle evB = new Bundle();

		if (this.idInventory == 0) {

			// The inventory is inserted first because its new id is needed by the default
			// location, the field copy and the price step below.
			idInventory = MyApplication.dbH.insertInventory(name, date, type, 1, "");
			// Insert default location
			MyApplication.dbH.insertLocation(true, idInventory, activity.getString(R.string.location_default_name), "");
			evB.putString("action", "inventory_added");
			// This copies fields from the most recent inventory into the new one, judging by the
			// method name.
			MyApplication.dbH.copyFieldsFromLastInventory(idInventory);

			if (type == 1) {
				MyApplication.dbH.addPriceIfNotExists(idInventory);
                MyApplication.dbH.insertFirebaseUserEvent(activity,
                        "SM_ADDED", name);
			}else{
                MyApplication.dbH.insertFirebaseUserEvent(activity,
                        "TS_ADDED", name);
            }

		} else {

			// The inventory's Firebase id is looked up before the update and passed to it along
			// with the local id.
			String IdNomInventoryFb = MyApplication.dbH.getIdSelectedInventoryFirebase((int) this.idInventory);
			MyApplication.dbH.updateInventory(true, idInventory, IdNomInventoryFb, name, date, type);
			evB.putString("action", "action_inventory_edited");
		}

		// Both modes make the saved inventory the current selection. The long id is narrowed to
		// int.
		MyApplication.SELECTED_ID_INVENTORY = (int) idInventory;
		MyApplication.SELECTED_INVENTORY_TYPE = type;
        MyApplication.SELECTED_ID_INVENTORY_FIREBASE = MyApplication.dbH.getIdSelectedInventoryFirebase((int) idInventory);

		// The event is posted only after the globals are updated, so a handler that reads them
		// sees the saved inventory.
		EventBus.getDefault().post(evB);

		this.dismiss();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case (R.id.login_close_btn):
				this.dismiss();
				break;

			case (R.id.d_add_inv_add_btn):
				doAdd();
				break;

			case (R.id.d_add_inv_date_btn):
				// The picker is shown through the activity's fragment manager, and onDateSet
				// receives the chosen date.
				dateDialog.show(activity.getFragmentManager(), "datepicker");
				break;

			case (R.id.d_add_inv_seedifference_tv):
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://blog.stock-app.example/stock-management-vs-take-stock/"));
                activity.startActivity(intent);
                break;

			default:
				break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		String format = "d MMMM";

		Calendar calendar = Calendar.getInstance();
		// Only the date part is set, and the calendar is used here just to format the button
		// label.
		calendar.set(mYear, mMonth, mDay);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		java.util.Date date = calendar.getTime();
		String formattedDate = sdf.format(date);

		dateBtn.setText(formattedDate);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Done and Go both submit the form. Returning true marks the action as handled, while any
		// other action returns false and keeps its default behaviour.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			doAdd();
		}else if (actionId == EditorInfo.IME_ACTION_GO) {
			doAdd();
		} else {
			return false;
		}
		return true;

	}

}
