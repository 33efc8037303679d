/*
 * Shows all tags in a list, sorted by name, and lets the user add, rename and delete them.
 * populateList loads the rows into a cursor adapter and keeps reusing that adapter. Add and edit
 * open DialogAddEdit. onDialogOkButtonClick writes the change to the database and posts an
 * ActionPopulateTags event, which this activity's onEventMainThread receives to reload the list
 * and show a toast. Deletion is confirmed in a dialog and reloads the list itself. Unlike
 * locations, tags are not filtered by inventory and none is protected from deletion.
 */
package ro.telnera.inventory._activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._dialogs.DialogAddEdit;
import ro.telnera.inventory.adapters.AdapterListItemsCursor;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionPopulateLocations;

public class ManageLocationsActivity extends AppCompatActivity implements View.OnClickListener {

	AdapterListItemsCursor adapter;
	private ListView locationsLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locations);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(""); // set Title to empty
		setSupportActionBar(toolbar);

		toolbar.setTitle(getString(R.string.activity_locations_title));
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		locationsLv = (ListView) findViewById(R.id.locations_lv);
		View emptyList = findViewById(R.id.locations_empty);
		locationsLv.setEmptyView(emptyList);


		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.add_fab);
		fab.setOnClickListener(this);

		populateList();
	}

	private void populateList() {
		//put elements from sqlite database into the listview
		String select = "SELECT IdNomLocation AS _id, Name FROM nom_locations" +
				"  WHERE IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "' ORDER BY Name ASC";

		Cursor c = MyApplication.myDb.select(select);

		if (adapter == null) {
			adapter = new AdapterListItemsCursor(this, c);
			locationsLv.setAdapter(adapter);
			registerForContextMenu(locationsLv);
		} else {
			// swapCursor returns the old cursor rather than closing it, so the previous cursor is
			// closed here.
			Cursor old = adapter.swapCursor(c);
			if (old != null) old.close();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.locations_lv) {
			getMenuInflater().inflate(R.menu.menu_locations_list, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemId = item.getItemId();

		int index = info.position;
		//get the name of the selected item
		final String selectedItemName = adapter.getItemName(index);
		//get the id of the selected item
		final long id = adapter.getItemId(index);

		if (menuItemId == R.id.action_delete_location) {

			//verify if default location is deleted
			if (getString(R.string.location_default_name).equals(selectedItemName)) {
				Functions.t(this, getString(R.string.toast_location_delete_default_location));
			} else {

				//get the custom layout for this dialog
				LayoutInflater inflater2 = getLayoutInflater();
				View dialoglayout = inflater2.inflate(R.layout.layout_confirm_location_delete,
						(RelativeLayout) findViewById(R.id.confirm_location_delete_layout));

				// show user confirmation dialog
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setView(dialoglayout)
						.setPositiveButton(getString(R.string.locations_delete_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										// delete selected location
										MyApplication.dbH.deleteLocation(true, info.id);

										populateList();

										Functions.t(ManageLocationsActivity.this, getString(R.string.toast_location_deleted));

									}
								})
						.setNegativeButton(getString(R.string.locations_delete_no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog) {
							}
						}).create();

				dialog.show();
			}

		} else if (menuItemId == R.id.action_edit) {
			DialogAddEdit dialog = new DialogAddEdit(this, 1, 2, id, selectedItemName);
			dialog.show();
		}

		return true;
	}

	public void onEventMainThread(ActionPopulateLocations evB) {

		populateList();

		if (evB.actionType.equals("c")) { //added
			Functions.t(this, getString(R.string.toast_location_added));
		} else if (evB.actionType.equals("d")) { //deleted
			Functions.t(this, getString(R.string.toast_location_deleted));
		} else if (evB.actionType.equals("u")) { //edited
			Functions.t(this, getString(R.string.toast_location_edited));
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_fab:
				DialogAddEdit dialog = new DialogAddEdit(this, 1, 1, 0, "");
				dialog.show();
				break;
		}
	}

	public void onDialogOkButtonClick(final String name, final int actionType, final long id) {

		if (actionType == 1) { //add location to database list
			if (MyApplication.dbH.doesLocationAlreadyExist(name, MyApplication.SELECTED_ID_INVENTORY))
				Functions.t(this, getString(R.string.toast_location_already_exists));
			else {
				MyApplication.dbH.insertLocation(true, MyApplication.SELECTED_ID_INVENTORY, name, "");
				MyApplication.dbH.insertFirebaseUserEvent(this, "LOCATION_ADDED", name);

				EventBus.getDefault().post(new ActionPopulateLocations("c"));
			}

		} else if (actionType == 2) {//update specified location in list
			if (MyApplication.dbH.doesLocationAlreadyExist(name, MyApplication.SELECTED_ID_INVENTORY))
				Functions.t(this, getString(R.string.toast_location_already_exists));
			else {

				int hasUpdated = MyApplication.dbH.updateLocation(id, name);
				if (hasUpdated > 0) EventBus.getDefault().post(new ActionPopulateLocations("u"));
				else Functions.t(this, getString(R.string.operation_failed));
			}
		}
	}

}
