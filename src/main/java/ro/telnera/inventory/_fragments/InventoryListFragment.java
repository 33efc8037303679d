/*
 * Shows the user's inventories as a two-level expandable list, with top-level inventories as
 * groups and their direct child inventories beneath them, each carrying a product count.
 * populateList rebuilds the list from the database and needs listView, so it can only run once
 * onCreateView has inflated the layout. A tap on a group or a child stores the selection in static
 * fields of MyApplication and then passes the id to the host activity through Callbacks. Between
 * onStart and onStop the fragment is a sticky EventBus subscriber, and each handled event rebuilds
 * the list. A long-press context menu on a row offers delete, edit, share and export.
 */
package ro.telnera.inventory._fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.DebugActivity;
import ro.telnera.inventory._activities.HowTosActivity;
import ro.telnera.inventory._activities.ImportActivity;
import ro.telnera.inventory._activities.InventoryListActivity;
import ro.telnera.inventory._dialogs.DialogAddInventory;
import ro.telnera.inventory.adapters.AdapterInventoriesList;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionPopulateInventories;
import ro.telnera.inventory.events.InventoryImported;
import ro.telnera.inventory.helpers.DialogHelper;
import ro.telnera.inventory.helpers.NotificationHelper;
import ro.telnera.inventory.pojo.OneInventoryGroup;

public class InventoryListFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Bundle key for the checked list position; it is written only when a position is set and read
     * back in onViewCreated.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * Starts as the no-op sDummyCallbacks and returns to it in onDetach, so a selection made while
     * no activity is attached is simply dropped.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private int mActivatedPosition = ListView.INVALID_POSITION;

    private RelativeLayout addBtn, howToBtn;
    private AdapterInventoriesList inventoryListAdapter;
    private ExpandableListView listView;
    private InventoryListActivity activity;

    public InventoryListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means the host must be an InventoryListActivity; otherwise this throws
        // ClassCastException. onAttach only checks for Callbacks.
        activity = (InventoryListActivity) getActivity();

        /*set layout*/
        View rootView = inflater.inflate(R.layout.fragment_inventory_list, container, false);

        listView = (ExpandableListView) rootView.findViewById(R.id.listView);

        addBtn = (RelativeLayout) rootView.findViewById(R.id.inv_list_addnew_btn);
        howToBtn = (RelativeLayout) rootView.findViewById(R.id.inv_list_howto_btn);
        addBtn.setOnClickListener(this);
        howToBtn.setOnClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        // Must come after listView is assigned, because populateList sets the adapter on it and
        // expands its groups.
        populateList();
        setLongPressHelpListener(howToBtn);
        return rootView;
    }

    /**
     * A long press on the how-to button opens DebugActivity. Returning false leaves the long press
     * unconsumed, so releasing the button can also trigger onClick and open the tutorial.
     */
    private void setLongPressHelpListener(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, DebugActivity.class);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inv_list_addnew_btn:
                // Creating a new inventory does not refresh the list here; the refresh happens
                // when the "inventory_added" Bundle event arrives in onEventMainThread.
                DialogAddInventory dialogAddInventory = new DialogAddInventory(getActivity());
                dialogAddInventory.show();
                break;

            case R.id.inv_list_howto_btn:
                Intent startTutorial = new Intent(activity, HowTosActivity.class);
                activity.startActivity(startTutorial);
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childrenPos, long l) {
        // The tutorial-close Bundle goes to every subscriber, this fragment included. Its action
        // matches none of the branches in onEventMainThread(Bundle), so this fragment ignores it.
        if(MyApplication.isInitTutorialOff == false && MyApplication.isInitTutorialInvListOff == false) {
            Bundle evB = new Bundle();
            evB.putString("action", "ACTION_CLOSE_INV_TUTORIAL");
            EventBus.getDefault().post(evB);
        }

        // The adapter's child id is used as the inventory id and is narrowed to int for the static
        // selection fields and the database lookup.
        long id = inventoryListAdapter.getChildId(groupPos, childrenPos);
        int productCount = inventoryListAdapter.getChild(groupPos, childrenPos).productCount;
        MyApplication.SELECTED_PRODUCT_NUM = productCount;

        // All selection statics are set before onItemSelected runs, so the host can read them as
        // soon as it is notified.
        MyApplication.SELECTED_ID_INVENTORY = (int) id;
        MyApplication.SELECTED_ID_INVENTORY_FIREBASE = MyApplication.dbH.getIdSelectedInventoryFirebase((int) id);
        mCallbacks.onItemSelected(String.valueOf(id));

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Returning true consumes the group tap, so groups neither collapse nor expand on tap and stay
     * as populateList expanded them. The tap selects the top-level inventory instead.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long l) {
        if(MyApplication.isInitTutorialOff == false && MyApplication.isInitTutorialInvListOff == false) {
            Bundle evB = new Bundle();
            evB.putString("action", "ACTION_CLOSE_INV_TUTORIAL");
            EventBus.getDefault().post(evB);
        }

        long id = inventoryListAdapter.getGroupId(groupPos);
        int productCount = inventoryListAdapter.getGroup(groupPos).productCount;
        MyApplication.SELECTED_PRODUCT_NUM = productCount;

        MyApplication.SELECTED_ID_INVENTORY = (int) id;
        MyApplication.SELECTED_ID_INVENTORY_FIREBASE = MyApplication.dbH.getIdSelectedInventoryFirebase((int) id);
        mCallbacks.onItemSelected(String.valueOf(id));

        return true;
    }

    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // setActivatedPosition works on listView, which onCreateView assigns before
            // onViewCreated runs.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while no row is checked, so onViewCreated restores only a real
        // position.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Single-choice mode keeps the tapped row checked, for example where the list sits beside a
     * detail pane; none removes the checked highlight.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        listView.setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        // Clearing unchecks the previously stored position before the invalid value overwrites it.
        if (position == ListView.INVALID_POSITION) {
            listView.setItemChecked(mActivatedPosition, false);
        } else {
            listView.setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    /**
     * Dispatched by EventBus by method name on the main thread for Bundle events, including sticky
     * ones replayed by registerSticky. Only the last two branches remove their event from the
     * sticky cache, so a later registerSticky does not replay them.
     */
    public void onEventMainThread(Bundle evB) {
        if(evB.containsKey("action")){
            String action = evB.getString("action");

            if(action.equals("inventory_added")){
                Functions.t(getActivity(), getString(R.string.toast_new_inventory_created));
                populateList();
                // A newly created inventory has no products yet, so the selected product count is
                // reset to 0 before ImportActivity opens.
                MyApplication.SELECTED_PRODUCT_NUM = 0;

                Intent detailIntent = new Intent(getActivity(), ImportActivity.class);
                startActivity(detailIntent);

            }else if(action.equals("action_inventory_edited")){
                Functions.t(getActivity(), getString(R.string.toast_new_inventory_edited));
                populateList();

            }else if(action.equals("product_deleted")){
                populateList();

                EventBus.getDefault().removeStickyEvent(evB);

            }else if(action.equals("ACTION_DATABASE_RESTORED")){
                ((MyApplication)activity.getApplication()).addFirebaseIdColumnsToDatabase();
                // The restore step above adds the Firebase id columns before this rebuild, so the
                // select query can read IdNomInventoryFb.
                populateList();
                Functions.t(activity, getString(R.string.toast_restore_complete));

                EventBus.getDefault().removeStickyEvent(evB);
            }

        }
    }

    /**
     * Handles raw HashMap events, reading the "action" value through toString.
     */
    public void onEventMainThread(HashMap evB) {
        if(evB.containsKey("action")){
            String action = evB.get("action").toString();

            if(action.equals("product_added_inv_list")){
                populateList();

                EventBus.getDefault().removeStickyEvent(evB);
            }

        }
    }

    /**
     * Rebuilds after an import, then removes the sticky event so it is not delivered again on the
     * next onStart.
     */
    public void onEventMainThread(InventoryImported iv) {
        populateList();

        EventBus.getDefault().removeStickyEvent(iv);
    }

    public void onEventMainThread(final ActionPopulateInventories iv) {
        populateList();

        // actionType picks the message: "c" shows a completed notification and a toast, "u" and
        // "d" show a toast only, and any other value just rebuilds the list.
        if(iv.actionType.equals("c")){
            NotificationHelper.showLoadingNotification(activity, getString(R.string.toast_new_inventory_shared), false, 100);
            Functions.t(activity, getString(R.string.toast_new_inventory_shared));

        }else if(iv.actionType.equals("u")){
            Functions.t(activity, getString(R.string.toast_new_inventory_updated));

        }else if(iv.actionType.equals("d")){
            Functions.t(activity, getString(R.string.toast_inventory_removed_from_share));
        }

        EventBus.getDefault().removeStickyEvent(iv);
    }

    /**
     * Builds the group list with one query for top-level inventories, then one query per parent
     * for its direct children. Only these two levels are read. COUNT over the LEFT JOIN gives 0
     * for an inventory with no rows in d_inventories instead of dropping it.
     */
    private void populateList() {
        ArrayList<OneInventoryGroup> inventoryData = new ArrayList<OneInventoryGroup>();

            /*one built-in inventory is hidden, which one depends on the device language*/
            String sWhere = " WHERE IdNomInventory != '4'";
            // On a device whose language is "ro", the filter excludes IdNomInventory 3 instead of
            // 4. The same filter is applied to both parent and child queries.
            if(Locale.getDefault().getLanguage().equals("ro")){
                sWhere = " WHERE IdNomInventory != '3'";
            }

            ArrayList<OneInventoryGroup> tempChildrens = new ArrayList<OneInventoryGroup>();

            // IdParent = 0 marks top-level inventories. Parents are ordered newest InventoryDate
            // first, and ties are broken by the newest Added.
            String selectParents = "SELECT IdNomInventory AS _id, COUNT(d_inventories.IdInventory) AS cnt, nom_inventories.Name AS Name,   nom_inventories.InventoryDate AS InventoryDate, nom_inventories.Type AS Type, nom_inventories.IdParent AS IdParent,  nom_inventories.Status AS Status, IdNomInventoryFb FROM nom_inventories LEFT JOIN d_inventories ON nom_inventories.IdNomInventory = d_inventories.IdInventory"+sWhere+" AND IdParent = 0 GROUP BY IdNomInventory ORDER BY nom_inventories.InventoryDate DESC, nom_inventories.Added DESC";
            Cursor c = MyApplication.myDb.select(selectParents);

            while(c.moveToNext()){
                OneInventoryGroup tempOneInvGroup = new OneInventoryGroup();

                int _id = c.getInt(c.getColumnIndex("_id"));
                int cnt = c.getInt(c.getColumnIndex("cnt"));
                String Name = c.getString(c.getColumnIndex("Name"));
                String InventoryDate = c.getString(c.getColumnIndex("InventoryDate"));
                int Type = c.getInt(c.getColumnIndex("Type"));
                int IdParent = c.getInt(c.getColumnIndex("IdParent"));
                int Status = c.getInt(c.getColumnIndex("Status"));
                String IdNomInventoryFb = c.getString(c.getColumnIndex("IdNomInventoryFb"));

                tempOneInvGroup.IdInventory = _id;
                tempOneInvGroup.productCount = cnt;
                tempOneInvGroup.InventoryName = Name;
                tempOneInvGroup.InventoryDate = InventoryDate;
                tempOneInvGroup.InventoryType = Type;
                tempOneInvGroup.Status = Status;
                tempOneInvGroup.IdNomInventoryFb = IdNomInventoryFb;

                //get children
                String selectChildrenOfParent = "SELECT IdNomInventory AS _id, COUNT(d_inventories.IdInventory) AS cnt, nom_inventories.Name AS Name,   nom_inventories.InventoryDate AS InventoryDate, nom_inventories.Type AS Type, nom_inventories.IdParent AS IdParent, nom_inventories.Status AS Status, IdNomInventoryFb FROM nom_inventories LEFT JOIN d_inventories ON nom_inventories.IdNomInventory = d_inventories.IdInventory"+sWhere+" AND IdParent = '"+_id+"' GROUP BY IdNomInventory ORDER BY nom_inventories.Added DESC";
                // The parent id is concatenated into the SQL as an integer. Children are ordered
                // by Added only, newest first.
                Cursor c2 = MyApplication.myDb.select(selectChildrenOfParent);

                //reset children
                tempChildrens = new ArrayList<OneInventoryGroup>();

                // tempChildrens was replaced by a fresh list just above, so each parent keeps its
                // own children and not those of the parent before it.
                while(c2.moveToNext()){
                    OneInventoryGroup tempOneInvChild = new OneInventoryGroup();

                    // The parent's local variables are reused for each child. The parent object
                    // already holds its own copies, so overwriting them does not change it.
                    _id = c2.getInt(c2.getColumnIndex("_id"));
                    cnt = c2.getInt(c2.getColumnIndex("cnt"));
                    Name = c2.getString(c2.getColumnIndex("Name"));
                    InventoryDate = c2.getString(c2.getColumnIndex("InventoryDate"));
                    Type = c2.getInt(c2.getColumnIndex("Type"));
                    IdParent = c2.getInt(c2.getColumnIndex("IdParent"));
                    Status = c2.getInt(c2.getColumnIndex("Status"));
                    IdNomInventoryFb = c2.getString(c2.getColumnIndex("IdNomInventoryFb"));

                    tempOneInvChild.IdInventory = _id;
                    tempOneInvChild.productCount = cnt;
                    tempOneInvChild.InventoryName = Name;
                    tempOneInvChild.InventoryDate = InventoryDate;
                    tempOneInvChild.InventoryType = Type;
                    tempOneInvChild.Status = Status;
                    tempOneInvChild.IdNomInventoryFb = IdNomInventoryFb;

                    tempChildrens.add(tempOneInvChild);
                }

                // Each child cursor is closed before the next parent row is read, so at most two
                // cursors are open at once.
                c2.close();

                tempOneInvGroup.children = tempChildrens;

                inventoryData.add(tempOneInvGroup);
            }
            c.close();

        // A new adapter replaces the old one on every rebuild, which resets group expansion; the
        // loop below expands every group again.
        inventoryListAdapter = new AdapterInventoriesList(getActivity(), inventoryData);
        listView.setAdapter(inventoryListAdapter);

        // Expands every group. With three parents, groups 0, 1 and 2 are expanded, so all children
        // show without a tap, which onGroupClick would not allow anyway.
        for(int i = 0; i < inventoryData.size(); i++){
            listView.expandGroup(i);
        }

        // register the contextMenu when listView is created
        registerForContextMenu(listView);
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        void onItemSelected(String id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // registerSticky also delivers the latest sticky event of each subscribed type right away,
        // so changes posted while the fragment was stopped still refresh the list.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering here pairs with onStart, so events are only handled while the fragment is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is inflated only for the expandable list, the one view registered in
        // populateList.
        if (v.getId() == R.id.listView) {
            // create the menu according to the menu id
            getActivity().getMenuInflater().inflate(R.menu.menu_oneinventory, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // retrieve the clicked item menuId
        int menuItemId = item.getItemId();

        // all the actions for the context menu of the ListView
        final ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

        if(menuItemId == R.id.action_delete){
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.layout_confirm_inventory_delete, (RelativeLayout) activity.findViewById(R.id.confirm_inventory_delete_layout));

            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setView(dialoglayout)
                    .setPositiveButton(getString(R.string.message_inventory_delete_popup_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Deletion happens only on the positive button. The negative and
                            // cancel listeners do nothing, which leaves the inventory in place.
                            MyApplication.dbH.deleteInventory(true, (int) info.id);

                            MyApplication.dbH.insertFirebaseUserEvent(activity, "INVENTORY_DELETED", null);
                            Functions.t(getActivity(), getString(R.string.toast_inventory_deleted));

                            /*check favorite inventory SP_FAVORITE_INVENTORY reset if it is the one being deleted*/
                            int favoriteIdInventory = SharedPreferencesHelper.getInt(activity, C.T, "SP_FAVORITE_INVENTORY");
                            // If the deleted inventory was the stored favorite, the preference is
                            // set to -1 so it no longer points at a removed id.
                            if(favoriteIdInventory == (int) info.id){
                                SharedPreferencesHelper.putInt(activity, C.T, "SP_FAVORITE_INVENTORY", -1);
                            }

                            // The list is rebuilt directly here, because this path posts no event
                            // to trigger a refresh.
                            populateList();
                        }
                    }).setNegativeButton(getString(R.string.message_inventory_delete_popup_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).create().show();

        }else if(menuItemId == R.id.action_edit){
            // Passing the id opens the add dialog in edit mode for this inventory; the refresh
            // follows through the "action_inventory_edited" event.
            DialogAddInventory dialogAddInventory = new DialogAddInventory(activity, info.id);
            dialogAddInventory.show();

        }else if(menuItemId == R.id.action_share){
            DialogHelper.showNotificationDialogShareOnlyInBeta(activity);

        }else if(menuItemId == R.id.action_export){
            ((MyApplication)activity.getApplication()).doShowExportDialog(activity, (int) info.id);
        }

        // Returns true for every menu item, including ones not matched above, so none are passed
        // on to other handlers.
        return true;
    }
}
