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
import ro.telnera.inventory.event_pojo.ActionPopulateTags;

public class ManageTagsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Created by the first populateList call and reused afterwards.
	 */
	AdapterListItemsCursor adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(""); // set Title to empty
		setSupportActionBar(toolbar);

		// Set after setSupportActionBar, so this string is the title left on the toolbar.
		toolbar.setTitle(getString(R.string.activity_tags_title));
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		listView = (ListView) findViewById(R.id.listview);
		View emptyList = findViewById(R.id.list_empty);
		// Shown in place of the list while the adapter has zero rows.
		listView.setEmptyView(emptyList);


		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.add_fab);
		fab.setOnClickListener(this);

		populateList();
	}

	/**
	 * The id column is aliased to _id because cursor adapters need a column of that name. Adapter
	 * creation and context-menu registration happen once, on the first call; later calls only
	 * replace the cursor.
	 */
	private void populateList() {
		//put elements from sqlite database into the listview
		String select = "SELECT IdNomTag AS _id, Name FROM nom_tags" +
				"  ORDER BY Name ASC";
		Cursor c = MyApplication.myDb.select(select);

		if (adapter == null) {
			adapter = new AdapterListItemsCursor(this, c);
			listView.setAdapter(adapter);
			registerForContextMenu(listView);
		} else {
			// The cursor returned by swapCursor is closed once the new one is in place.
			Cursor old = adapter.swapCursor(c);
			if (old != null) old.close();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(v.getId() == R.id.listview) {
			getMenuInflater().inflate(R.menu.menu_tags_list, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The menu info carries the long-pressed row's position, which is used to read that row's
		// name and id from the adapter.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemId = item.getItemId();

		int index = info.position;
		//get the name of the selected item
		final String selectedItemName = adapter.getItemName(index);

		//get the id of the selected item
		final long id = adapter.getItemId(index);

		if (menuItemId == R.id.action_delete) {

			//get the custom layout for this dialog
			LayoutInflater inflater2 = getLayoutInflater();
			View dialoglayout = inflater2.inflate(R.layout.layout_confirm_tag_delete,
					(RelativeLayout) findViewById(R.id.confirm_layout_rl));

			// show user confirmation dialog
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setView(dialoglayout)
					.setPositiveButton(getString(R.string.locations_delete_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									// delete selected tag
									MyApplication.dbH.deleteTag(true, info.id);

									// Deleting posts no event, so the list is reloaded here
									// directly.
									populateList();

									Functions.t(ManageTagsActivity.this, getString(R.string.toast_tag_deleted));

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

		} else if (menuItemId == R.id.action_edit) {
			// Opens the edit dialog prefilled with the row's id and current name.
			DialogAddEdit dialog = new DialogAddEdit(this, 2, 2, id, selectedItemName);
			dialog.show();
		}

		return true;
	}


	/**
	 * EventBus calls this on the main thread only while the activity is registered. The list is
	 * reloaded first. Then the action code picks the toast: c for added, d for deleted, u for
	 * edited. Any other code only reloads.
	 */
	public void onEventMainThread(ActionPopulateTags evB) {

		populateList();

		if(evB.actionType.equals("c") ) { //added
			Functions.t(this, getString(R.string.toast_tag_added));
		} else if (evB.actionType.equals("d")) { //deleted
			Functions.t(this, getString(R.string.toast_tag_deleted));
		} else if (evB.actionType.equals("u")) { //edited
			Functions.t(this, getString(R.string.toast_tag_edited));
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with unregister in onStop, so the activity is registered at most once and gets
		// events only while started.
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
				DialogAddEdit dialog = new DialogAddEdit(this, 2, 1, 0, "");
				dialog.show();
				break;
		}
	}

	/**
	 * actionType 1 inserts a tag and 2 renames the tag with the given id; other values do nothing.
	 * For both, a name that doesTagAlreadyExist reports as taken only shows a toast and nothing is
	 * written.
	 */
	public void onDialogOkButtonClick(final String name, final int actionType, final long id) {

		if(actionType == 1) { //add tag
			if (MyApplication.dbH.doesTagAlreadyExist(name))
				Functions.t(this, getString(R.string.toast_tag_already_exists));
			else {
				MyApplication.dbH.insertNomTag(true, name, "");
				// This activity's own onEventMainThread receives the event and refreshes the list.
				EventBus.getDefault().post(new ActionPopulateTags("c"));
			}

		} else if (actionType == 2) {//update specified tag
			if (MyApplication.dbH.doesTagAlreadyExist(name))
				Functions.t(this, getString(R.string.toast_tag_already_exists));
			else {

				int hasUpdated = MyApplication.dbH.updateTag(id, name);
				// A result of zero or less counts as failure and shows a toast instead of posting
				// the event.
				if (hasUpdated > 0)  EventBus.getDefault().post(new ActionPopulateTags("u"));
				else Functions.t(this, getString(R.string.operation_failed));
			}
		}
	}

}
