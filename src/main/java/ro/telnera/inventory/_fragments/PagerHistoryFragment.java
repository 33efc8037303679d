/*
 * Shows the operation history of the product whose id is in ProductDetailFragment.ID_PRODUCT,
 * building one of two SQL queries depending on MyApplication.SELECTED_INVENTORY_TYPE (2 gives the
 * take-stock layout, any other value the management layout). onCreateView and the
 * ActionPopulateOperationsLv handler both run populateList, which keeps one adapter per layout and
 * swaps its cursor on each refresh. A long press on a row opens a context menu. It either deletes
 * the operation, then reloads and posts events, or moves the parent pager to tab 1 and posts an
 * edit Bundle carrying the row id. The fragment listens on the default EventBus only between
 * onStart and onStop.
 */
package ro.telnera.inventory._fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ProductDetailActivity;
import ro.telnera.inventory.adapters.AdapterOperationsListCursor;
import ro.telnera.inventory.adapters.AdapterOperationsListManagementCursor;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionAddEntryCheckMinStock;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;

public class PagerHistoryFragment extends Fragment {

    private ProductDetailActivity activity;
    private ListView operationLv;
    /**
     * Only the adapter matching the inventory type is ever created; both survive view recreation
     * so a refresh can reuse them.
     */
    AdapterOperationsListCursor adapterTakeStock;
    AdapterOperationsListManagementCursor adapterManagement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The hosting activity must be a ProductDetailActivity, otherwise this cast throws
        // ClassCastException.
        activity = (ProductDetailActivity) getActivity();

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_pager_history, container, false);
        operationLv = (ListView) rootView.findViewById(R.id.operation_lv);
        // View shown when the product has no operations
        View mEmptyView = rootView.findViewById(R.id.operation_history_empty);
        // The ListView shows this view instead of rows whenever the adapter reports zero items.
        operationLv.setEmptyView(mEmptyView);
        populateList();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reads the parent's static instance, so ProductDetailFragment must already have built its
        // pager before this page view is created.
        if (!(ProductDetailFragment.getInstance().mPager.getCurrentItem() == 1
                && MyApplication.SELECTED_INVENTORY_TYPE == 2)) {
            // Give focus back to the hidden barcode field, except on the take-stock calculator tab
            activity.requestFocusForHiddenBarcodeField();
        }
        return rootView;
    }

    private void populateList() {

        if(MyApplication.SELECTED_INVENTORY_TYPE == 2) {
            populateListTakeStock();
        } else {
            populateListManagement();
        }

    }

    private void populateListTakeStock() {
        // Produces one row per operation with its custom fields joined as "Name: Value" pairs;
        // fields Color=red and Size=L give "Color: red, Size: L".
        String selectCustomFields = "SELECT GROUP_CONCAT(nom_operationfields.Name || ': ' || l_operation_field.Value,', ') AS CustomFields, IdOperation" +
                " FROM l_operation_field" +
                " LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField" +
                " GROUP BY IdOperation";
        // The inner query yields one row per operation and tag pair; the outer GROUP BY
        // IdDOperationHistory folds them back to one row, so an operation tagged A and B gives
        // Tags "A, B". The id is aliased to _id, the column a CursorAdapter needs. ProductName is
        // an empty literal column, and rows come newest first by Added.
        String select =
                "SELECT joined_table.Location AS Location, " +
                        "'' AS ProductName, " +
                        "joined_table.IdDOperationHistory AS _id, " +
                        "joined_table.Factor AS Factor " +
                        "  ,joined_table.Operation AS Operation, joined_table.Total AS Total " +
                        "  ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, joined_table.Added AS Added, " +
                        "joined_table.Modified AS Modified,joined_table.Status AS Status " +
                        " ,joined_table.CustomFields AS CustomFields, " +
                        "joined_table.LastUser AS LastUser " +
                        "FROM ( " +
                        "  SELECT nom_locations.Name AS Location, IdDOperationHistory,Factor,Operation,Total, nom_tags.Name AS Name, d_operationshistory.Added AS Added, " +
                        "       d_operationshistory.Modified AS Modified, d_operationshistory.Status AS Status, customfields_join.CustomFields, " +
                        "      d_operationshistory.LastUser AS LastUser " +
                        "      FROM d_operationshistory " +
                        "       LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation " +
                        "      LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag " +
                        "      LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation " +
                        "      LEFT JOIN (" + selectCustomFields + ") AS customfields_join ON customfields_join.IdOperation = d_operationshistory.IdDOperationHistory " +
                        "      WHERE d_operationshistory.IdProduct = '" + ProductDetailFragment.ID_PRODUCT + "' " +
                        "      ORDER BY l_operation_tag.Added DESC " +
                        ") joined_table GROUP BY IdDOperationHistory " +
                        "ORDER BY joined_table.Added DESC ";
        // The adapter takes ownership of this cursor; changeCursor below closes the previous one.
        Cursor c = MyApplication.myDb.select(select);
        // The adapter is created once. Later refreshes change the cursor, closing the old one, and
        // attach the adapter to a list whose view was recreated.
        if (adapterTakeStock == null) {
            adapterTakeStock = new AdapterOperationsListCursor(activity, c);
            operationLv.setAdapter(adapterTakeStock);
            // Without this registration a long press would never reach onCreateContextMenu.
            registerForContextMenu(operationLv);
        } else {
            adapterTakeStock.changeCursor(c);
            if (operationLv.getAdapter() != adapterTakeStock) {
                operationLv.setAdapter(adapterTakeStock);
                // A recreated ListView is a new view, so it needs the context menu registered
                // again.
                registerForContextMenu(operationLv);
            }
        }
    }

    private void populateListManagement() {
        String selectCustomFields = "SELECT GROUP_CONCAT(nom_operationfields.Name || ': ' || l_operation_field.Value,', ') AS CustomFields, IdOperation" +
                " FROM l_operation_field" +
                " LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField" +
                " GROUP BY IdOperation";
        // Same joins as the take-stock query, but it exposes OperationType as Type and Operation
        // as Quantity.
        String select =  "SELECT joined_table.Modified AS Modified,joined_table.Status AS Status,'' AS ProductName, joined_table.IdDOperationHistory AS _id, joined_table.Location AS Location, joined_table.OperationType AS Type " +
                "  ,joined_table.Operation AS Quantity," +
                "joined_table.CustomFields AS CustomFields, " +
                "joined_table.LastUser " +
                " AS LastUser" +
                "  ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, Added FROM ( " +
                "  SELECT d_operationshistory.Modified AS Modified,d_operationshistory.Status AS Status, IdDOperationHistory, Total, " +
                "           Operation, nom_tags.Name AS Name, d_operationshistory.Added AS Added " +
                "          ,nom_locations.Name AS Location, OperationType, customfields_join.CustomFields " +
                "          ,d_operationshistory.LastUser AS LastUser  " +
                "       FROM d_operationshistory " +
                "       LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation " +
                "      LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation " +
                "      LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag " +
                "      LEFT JOIN (" + selectCustomFields + ") AS customfields_join ON customfields_join.IdOperation = d_operationshistory.IdDOperationHistory " +
                "      WHERE d_operationshistory.IdProduct = '" + ProductDetailFragment.ID_PRODUCT + "' " +
                "      ORDER BY l_operation_tag.Added DESC " +
                ") joined_table GROUP BY IdDOperationHistory " +
                "ORDER BY joined_table.Added DESC ";
        // Merges rows that share Added, Type and Quantity into one and joins their locations with
        // " -> ". Two rows at the same Added, with the same type and quantity 5, at locations A
        // and B become one row with Location "A -> B". The merged row's _id comes from one of the
        // grouped rows, so menu actions use that single id.
        String selectGroupMove =
                "SELECT Modified,Status, ProductName, _id, GROUP_CONCAT(Location,' -> ') AS Location, Type, Quantity, CustomFields, Tags, Added, LastUser FROM (" + select + ") GROUP BY Added, Type, Quantity ORDER BY Added DESC";
        Cursor c = MyApplication.myDb.select(selectGroupMove);
        if (adapterManagement == null) {
            adapterManagement = new AdapterOperationsListManagementCursor(activity, c);
            operationLv.setAdapter(adapterManagement);
            registerForContextMenu(operationLv);
        } else {
            adapterManagement.changeCursor(c);
            if (operationLv.getAdapter() != adapterManagement) {
                operationLv.setAdapter(adapterManagement);
                registerForContextMenu(operationLv);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.operation_lv) {
            getActivity().getMenuInflater().inflate(R.menu.menu_operation_history, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the _id of the long-pressed row, which is an IdDOperationHistory value.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int id = item.getItemId();
        if (id == R.id.action_delete_operation) {
            // The list is reloaded after the database call so the row reflects the change. The
            // sticky "operation_delete" Bundle makes ProductDetailFragment recount its history tab
            // title, and being sticky it also reaches subscribers that register later.
            MyApplication.dbH.deleteOperationChangeStatus(info.id);
            MyApplication.dbH.insertFirebaseUserEvent(activity, "OPERATION_DELETED", null);
            populateList();
            Functions.t(getActivity(), getString(R.string.toast_operation_deleted));
            Bundle bundle = new Bundle();
            bundle.putString("action", "operation_delete");
            EventBus.getDefault().postSticky(bundle);
            EventBus.getDefault().post(new ActionAddEntryCheckMinStock());
        } else if (id == R.id.action_edit_operation) {
            ViewPager mPager = (ViewPager) activity.findViewById(R.id.pager);
            // Tab 1 is selected before the edit Bundle is posted. That Bundle is not sticky, so
            // only subscribers registered at that moment receive it.
            mPager.setCurrentItem(1);

            Bundle bundle = new Bundle();
            bundle.putString("action", "operation_edit");
            bundle.putLong("item_id", info.id);
            EventBus.getDefault().post(bundle);
            EventBus.getDefault().post(new ActionAddEntryCheckMinStock());
        }
        // Returns true for every item, consuming the selection even for ids not handled above.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while the fragment is started; those posted after onStop are
        // not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. ProductDetailFragment posts this event one second
     * after receiving ActionPopulateOperationsLvSticky.
     */
    public void onEventMainThread(ActionPopulateOperationsLv event) {
        populateList();
    }

}
