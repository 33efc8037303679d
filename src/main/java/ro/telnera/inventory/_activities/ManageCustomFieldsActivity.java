/*
 * Lists the custom fields of the selected inventory in two lists: product fields from nom_fields
 * and entry fields from nom_operationfields. It also lets the user add, rename and delete these
 * fields. populateList reloads both lists; it runs at creation, after a confirmed delete, and on
 * each ActionPopulateFields event received between onStart and onStop. onDialogOkButtonClick
 * applies a rename to either table and posts an update event, which triggers the reload and a
 * toast.
 */
package ro.telnera.inventory._activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._dialogs.DialogAddEdit;
import ro.telnera.inventory._dialogs.DialogAddField;
import ro.telnera.inventory.adapters.AdapterListItemsCursor;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionPopulateFields;

public class ManageCustomFieldsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Created on the first populateList call; later calls only hand them new cursors through
	 * changeCursor.
	 */
	AdapterListItemsCursor productsAdapter;
	AdapterListItemsCursor entriesAdapter;

	private ListView productsfieldsLv;
	private ListView entriesfieldsLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customfields);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setTitle(getString(R.string.activity_customfields_title));
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		productsfieldsLv = (ListView) findViewById(R.id.product_fields_lv);
		View emptyList = findViewById(R.id.list_empty1);
		productsfieldsLv.setEmptyView(emptyList);

		entriesfieldsLv = (ListView) findViewById(R.id.entry_fields_lv);
		emptyList = findViewById(R.id.list_empty2);
		entriesfieldsLv.setEmptyView(emptyList);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.add_fab);
		fab.setOnClickListener(this);

		populateList();
	}

	private void populateList() {
		// The CASE turns stored IdType codes into labels, for example '2' becomes 'Number'; a code
		// not listed leaves Type NULL.
		String select = "SELECT IdNomField AS _id,  Name, " +
				"CASE " +
				"IdType " +
				" WHEN '1' THEN 'Text'" +
				" WHEN '2' THEN 'Number'" +
				" WHEN '3' THEN 'Image'" +
				" WHEN '4' THEN 'NFC' " +
				"END AS Type  " +
				"FROM nom_fields  " +
				"WHERE IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY +
				"' ORDER BY Name ASC";
		Cursor c = MyApplication.myDb.select(select);

		// Adapters and context-menu registration are set up once; after that only the cursor is
		// swapped, so scroll position and menu registration are kept.
		if (productsAdapter == null) {
			productsAdapter = new AdapterListItemsCursor(this, c);
			productsfieldsLv.setAdapter(productsAdapter);
			registerForContextMenu(productsfieldsLv);
		} else {
			productsAdapter.changeCursor(c);
		}

		// Entry-field labels carry a leading space, and type '101' gets an empty label.
		select = "SELECT IdNomOperationField AS _id, Name, " +
				"CASE " +
				"IdType " +
				" WHEN '1' THEN ' Text'" +
				" WHEN '2' THEN ' Number'" +
				" WHEN '101' THEN '' " +
				"END AS Type  " +
				"FROM nom_operationfields  " +
				"WHERE IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY +
				"' ORDER BY Name ASC";

		c = MyApplication.myDb.select(select);
		if (entriesAdapter == null) {
			entriesAdapter = new AdapterListItemsCursor(this, c);
			entriesfieldsLv.setAdapter(entriesAdapter);
			registerForContextMenu(entriesfieldsLv);
		} else {
			entriesAdapter.changeCursor(c);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// The menu inflated depends on which list was long-pressed, and its item ids later tell
		// onContextItemSelected which table the row belongs to.
		if (v.getId() == R.id.product_fields_lv) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_customfields_products_list, menu);
		} else if (v.getId() == R.id.entry_fields_lv) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_customfields_entries_list, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemId = item.getItemId();
		// info.id is the adapter's item id for the pressed row; the position is used only to fetch
		// the current name shown in the edit dialog.
		int index = info.position;
		if (menuItemId == R.id.action_delete_product) {
			// 1 selects product fields and 2 entry fields inside showDeleteFieldDialog; for edits,
			// 3 and 4 match the tableType values onDialogOkButtonClick uses for the two tables.
			showDeleteFieldDialog(info.id, 1);
		} else if (menuItemId == R.id.action_delete_entry) {
			showDeleteFieldDialog(info.id, 2);
		} else if (menuItemId == R.id.action_edit_product_field) {
			String selectedItemName = productsAdapter.getItemName(index);
			DialogAddEdit dialog = new DialogAddEdit(this, 3, 2, info.id, selectedItemName);
			dialog.show();
		} else if (menuItemId == R.id.action_edit_entry_field) {
			String selectedItemName = entriesAdapter.getItemName(index);
			DialogAddEdit dialog = new DialogAddEdit(this, 4, 2, info.id, selectedItemName);
			dialog.show();
		}

		// Returns true for every item, so the selection is always treated as handled here.
		return true;
	}

	public void onEventMainThread(ActionPopulateFields evB) {
		populateList();
		// "c" means added, "d" deleted and "u" edited; any other code still reloads the lists, but
		// without a toast.
		if (evB.actionType.equals("c")) {
			Functions.t(this, getString(R.string.toast_field_added));
		} else if (evB.actionType.equals("d")) {
			Functions.t(this, getString(R.string.toast_field_deleted));
		} else if (evB.actionType.equals("u")) {
			Functions.t(this, getString(R.string.toast_field_edited));
		}
	}

	@Override
	public void onStart() {
		super.onStart(); {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop(); {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_fab:
				DialogAddField dialog = new DialogAddField(this, 1);
				dialog.show();
				break;
		}
	}

	private void showDeleteFieldDialog(final long idField, final int idType) {
		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.layout_confirm_field_delete, (RelativeLayout) findViewById(R.id.field_delete_layout));
		new AlertDialog.Builder(this)
				.setView(dialoglayout)
				.setPositiveButton(getString(R.string.message_field_delete_popup_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						// The delete path reloads and shows its toast directly instead of posting
						// an event, so onEventMainThread is not involved here.
						if (idType == 1) {
							MyApplication.dbH.deleteField(true, idField);
							MyApplication.dbH.insertFirebaseUserEvent(ManageCustomFieldsActivity.this, "PRODUCT_FIELD_DELETED", null);
						} else if (idType == 2) {
							MyApplication.dbH.deleteOperationField(true, idField);
							MyApplication.dbH.insertFirebaseUserEvent(ManageCustomFieldsActivity.this, "ENTRY_FIELD_DELETED", null);
						}

						populateList();
						Functions.t(ManageCustomFieldsActivity.this, ManageCustomFieldsActivity.this.getString(R.string.toast_field_deleted));
					}
				})
				.setNegativeButton(getString(R.string.message_field_delete_popup_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				})
				.create()
				.show();
	}

	public void onDialogOkButtonClick(String name, int tableType, int actionType, long id) {
		// The duplicate-name check covers the selected inventory before either table is touched;
		// example: renaming a field to a name that already exists only shows a toast and writes
		// nothing.
		if (MyApplication.dbH.doesFieldAlreadyExist(name, MyApplication.SELECTED_ID_INVENTORY)) {
			Functions.t(this, getString(R.string.toast_field_already_exists));
		} else {
			if (tableType == 3) {
				int hasUpdated = MyApplication.dbH.updateProductField(id, name);
				// A positive result posts "u", which reloads both lists and shows the edited
				// toast; zero shows the failure toast. A tableType other than 3 or 4 does nothing.
				if (hasUpdated > 0) {
					EventBus.getDefault().post(new ActionPopulateFields("u"));
				} else {
					Functions.t(this, getString(R.string.operation_failed));
				}
			} else if (tableType == 4) {
				int hasUpdated = MyApplication.dbH.updateOperationField(id, name);
				if (hasUpdated > 0) {
					EventBus.getDefault().post(new ActionPopulateFields("u"));
				} else {
					Functions.t(this, getString(R.string.operation_failed));
				}
			}
		}
	}
}
