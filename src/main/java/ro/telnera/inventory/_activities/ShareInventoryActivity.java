/*
 * Lists the users who share one inventory in Firebase and lets the user add or remove them.
 * onCreate takes the local and Firebase inventory ids from the intent, creating a new Firebase key
 * when none is passed. populateList then reads that inventory's access node and loads each other
 * user's record to fill the list. Adds go through DialogAddSharedInventory and removals through
 * FirebaseDbHelperMisc. Their outcomes return as EventBus events (ActionShareFinished,
 * ActionPopulateSharedUsers) that trigger a fresh populateList. Registration runs from onStart to
 * onStop, so events are handled only while the screen is visible, and sticky ones wait until it
 * returns.
 */
package ro.telnera.inventory._activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.Users;
import ro.telnera.inventory.R;
import ro.telnera.inventory._dialogs.DialogAddSharedInventory;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionPopulateSharedUsers;
import ro.telnera.inventory.event_pojo.ActionShareFinished;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;
import ro.telnera.inventory.helpers.NotificationHelper;

public class ShareInventoryActivity extends AppCompatActivity implements View.OnClickListener {
    //general
    private String authID;

    /**
     * Local inventory id from EXTRA_ID_INVENTORY, which is 0 when the extra is absent; it is only
     * passed on to the add dialog.
     */
    public int IdInventory;
    /**
     * Firebase key of the inventory, used as the child name under the access node; onCreate
     * generates one when the intent lacks it.
     */
    public String IdInventoryFb;
    private boolean fromProductListActivity;

    private ListView usersLv;
    /**
     * userNamesList and userFbIdList are parallel lists: index i in both describes the same user,
     * because both are appended in the same callback. The context menu relies on this to map a row
     * to a user id.
     */
    public ArrayList<String> userNamesList;
    public ArrayList<String> userFbIdList;
    public ArrayAdapter<String> adapter;

    private DialogAddSharedInventory dialogAddSharedInventory;

    DatabaseReference usersWithAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareinventory);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //check if we get here and from where
        fromProductListActivity = false;
        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("ACTION_FROM_PRODUCT_LIST_ACTIVITY")) {
            fromProductListActivity = true;
        }

        toolbar.setTitle(getString(R.string.activity_shareinventory_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //get authid
        authID = Functions.getFirebaseAuthUserId();

        //get curent inventory ID (locally and firebase)
        IdInventory = getIntent().getIntExtra("EXTRA_ID_INVENTORY", 0);
        IdInventoryFb = getIntent().getStringExtra("EXTRA_ID_INVENTORY_FB");
        if (IdInventoryFb == null || IdInventoryFb.length() == 0) {
            // push().getKey() makes a new unique key without writing anything, so an inventory not
            // yet in Firebase still gets an id to share under.
            IdInventoryFb = FirebaseDbConstants.inventoriesRef.push().getKey();
        }

        //init
        usersLv = (ListView) findViewById(R.id.users_lv);
        View emptyList = findViewById(R.id.list_empty);
        usersLv.setEmptyView(emptyList);
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(usersLv);

        //add button opens the share dialog
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.add_fab);
        //listeners
        fab.setOnClickListener(this);

        //populate list
        populateList(false);
    }

    private void populateList(final boolean withNotification) {
        // Clearing the adapter shows the empty view until the first name arrives; it stays that
        // way if no other user has access.
        usersLv.setAdapter(null);

        //get all users who have access to given inventory
        usersWithAccess = FirebaseDbConstants.accessRef.child(IdInventoryFb);
        usersWithAccess.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> sharedUsers = dataSnapshot.getChildren();
                Iterator<DataSnapshot> it = sharedUsers.iterator();
                final ArrayList<String> names = new ArrayList<>();
                // Each call gets a new list. The per-user callbacks compare against it, so late
                // results from an older call are dropped once a newer populateList has replaced
                // the list.
                userNamesList = names;
                userFbIdList = new ArrayList<>();
                while (it.hasNext()) {
                    DataSnapshot oneUser = it.next();
                    //skip the current user
                    if (!authID.equals(oneUser.getKey())) {
                        //get user's details by id
                        DatabaseReference anUsersRef = FirebaseDbConstants.usersRef.child(oneUser.getKey());
                        // Each user is read separately, so names arrive in network order and the
                        // list is rebuilt after each one.
                        anUsersRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists() && userNamesList == names) {
                                    Users oneUser = dataSnapshot.getValue(Users.class);
                                    String name = oneUser.getName();
                                    // Users without a name are shown by their email.
                                    if (name == null)
                                        name = oneUser.getEmail();
                                    userNamesList.add(name);
                                    //user id
                                    userFbIdList.add(dataSnapshot.getKey());

                                    //populate list
                                    String[] usernamesArray = userNamesList.toArray(new String[userNamesList.size()]);
                                    // A new adapter is built from the whole list each time; for
                                    // example, after the third name arrives, all three rows are
                                    // set at once.
                                    adapter = new ArrayAdapter<>(ShareInventoryActivity.this, android.R.layout.simple_list_item_1, usernamesArray);
                                    usersLv.setAdapter(adapter);

                                    //update the notification
                                    if (withNotification && userNamesList.size() == 1) {
                                        NotificationHelper.showLoadingNotification(ShareInventoryActivity.this, getString(R.string.toast_shared), false, 100);
                                        Functions.t(ShareInventoryActivity.this, getString(R.string.toast_shared), true);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError firebaseError) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // Only a failure of the access read is reported; failures of the per-user reads
                // are silently ignored.
                Functions.t(ShareInventoryActivity.this, firebaseError.getMessage(), true);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        switch (v.getId()) {
            case R.id.users_lv:
                getMenuInflater().inflate(R.menu.menu_shared_users, menu);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.action_remove:
                //get user ID
                String userIdFb = userFbIdList.get((int) info.id);
                if (userIdFb.length() > 0) {
                    FirebaseDbHelperMisc.removeUserFromSharedInventory(userIdFb, IdInventoryFb);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void onEventMainThread(ActionPopulateSharedUsers evB) {
        //delete
        if (evB.actionType != null) {
            // Only type "d" (a removal) is handled; a null or any other type does nothing.
            if (evB.actionType.equals("d")) {
                //populate
                Functions.t(this, getString(R.string.toast_user_removed));
                populateList(false);
            }
        }
    }

    public void onEventMainThread(ActionShareFinished evB) {
        //remove sticky
        EventBus.getDefault().removeStickyEvent(evB);

        if (evB.isSuccess) {
            // Passing true makes the first loaded name close the loading notification with the
            // shared message.
            populateList(true);

            //set flag
            if (fromProductListActivity) {
                // Stores this Firebase id, which may have been generated in onCreate, in
                // MyApplication, but only when the screen was opened from the product list.
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE = IdInventoryFb;
            }

            //dismiss the dialog
            if (dialogAddSharedInventory != null) {
                if (dialogAddSharedInventory.isShowing()) {
                    dialogAddSharedInventory.dismiss();
                }
            }
        } else {
            NotificationHelper.showLoadingNotification(this, getString(R.string.toast_share_failed), false, 100);
            Functions.t(this, getString(R.string.toast_share_failed), true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers events posted while the activity was stopped, such as a
        // share result that finished in the background.
        EventBus.getDefault().registerSticky(this);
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
                // The dialog gets both inventory ids and the origin flag. It is kept in a field so
                // the share-success handler can dismiss it.
                dialogAddSharedInventory = new DialogAddSharedInventory(this, IdInventory, IdInventoryFb, fromProductListActivity);
                dialogAddSharedInventory.show();
                break;

            default:
                break;
        }
    }
}
