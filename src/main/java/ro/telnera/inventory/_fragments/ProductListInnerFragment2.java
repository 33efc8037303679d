/*
 * Shows the operations history of the selected inventory in a list. The query is built in SQLite
 * from the product list's category and search text, plus the location, tag and filter-type values
 * kept in shared preferences. onCreateView inflates the layout, attaches the empty view and calls
 * populateList. populateList picks the management or take-stock query by
 * MyApplication.SELECTED_INVENTORY_TYPE, or shows a message when SELECTED_PRODUCT_NUM is 10000 or
 * more. Between onStart and onStop the fragment is registered with the default EventBus, and the
 * populate event and three Bundle actions rerun populateList on the main thread.
 */
package ro.telnera.inventory._fragments;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.Set;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.adapters.AdapterOperationsListCursor;
import ro.telnera.inventory.adapters.AdapterOperationsListManagementCursor;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;

public class ProductListInnerFragment2 extends Fragment {

    /**
     * Set in onCreateView before populateList runs, and used as the context for preference reads
     * and adapter construction.
     */
    private Activity activity;
    private ListView operationLv;
    /**
     * One adapter per inventory type, each null until that type is first populated, so later
     * refreshes can reuse it instead of setting a new adapter.
     */
    AdapterOperationsListManagementCursor adapterManagement;
    AdapterOperationsListCursor adapterTakeStock;

    /**
     * Serves as the list's empty view and also carries the too-many-products message.
     */
    TextView historyEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_list_inner_2, container, false);

        operationLv = (ListView) rootView.findViewById(R.id.operation_lv);
        historyEmptyView = (TextView) rootView.findViewById(R.id.operation_history_empty);
        // The ListView shows this text whenever the adapter is empty or no adapter has been set
        // yet.
        operationLv.setEmptyView(historyEmptyView);

        populateList();

        return rootView;
    }

    private void populateList() {
        // The history is queried only below 10000 products, so 9999 runs a query and 10000 shows
        // the message. A type other than 1 or 2 leaves the list untouched.
        if(MyApplication.SELECTED_PRODUCT_NUM < 10000) {
            if (MyApplication.SELECTED_INVENTORY_TYPE == 1) {
                populateListManagement();
            } else if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
                populateListTakeStock();
            }
        }else{
            // On a first load no adapter is set, so the list displays the empty view with this
            // message.
            historyEmptyView.setText(getString(R.string.too_many_products_no_general_entry_history));
        }
    }

    /**
     * Builds the take-stock history query: one row per history entry with location, product, SKU,
     * Factor, Operation, Total, user, custom fields, tag names and timestamps.
     */
    private void populateListTakeStock(){
        //read actual filter for category
        long idcategory = ProductListFragment.getInstance().getCategoryId();
        String searchedText = ProductListFragment.getInstance().getSearchText();
        String sWhere = "";

        // get category
        if(idcategory > 0){
            // A category id of 0 or below means no category filter.
            sWhere += " AND nom_products.IdCategory ='"+ idcategory +"'";
        }

        // get barcode
        if(searchedText.length() > 0 ){
            // The search text matches as a substring of ShortName, SKU or NumericSKU.
            // sqlEscapeString quotes each pattern and doubles inner quotes, so ab'c becomes
            // '%ab''c%'.
            String searchBarcode = " OR nom_products.NumericSKU LIKE "+ DatabaseUtils.sqlEscapeString("%"+ searchedText +"%") +" ";
            sWhere += " AND ( nom_products.ShortName LIKE "+ DatabaseUtils.sqlEscapeString("%"+ searchedText +"%") +"  OR nom_products.SKU LIKE "+ DatabaseUtils.sqlEscapeString("%"+ searchedText +"%") +" "+ searchBarcode +")";
        }

        //location
        int locationId = SharedPreferencesHelper.getInt(activity, C.T, "SP_FILTERS_LOCATION_ID");
        String whereLocation = "";
        // A stored location id of -1 means no location restriction.
        if(locationId != -1) {
            whereLocation = " AND d_operationshistory.IdLocation ='"+ locationId +"'";
        }

        // tags
        Set<String> idTagsSet = SharedPreferencesHelper.getStringSet(activity, C.T, "SP_FILTERS_IDTAGS_SET");
        String idTagsStr = "";
        if(idTagsSet != null) {
            Object[] idTagsArray = idTagsSet.toArray();
            if (idTagsArray != null && idTagsArray.length > 0) {
                // Joining the ids with "','" and wrapping the result in ('...') gives IN ('3','7')
                // for the set {3, 7}. The order follows the set's iteration order.
                idTagsStr = Functions.implode("','", idTagsArray);
            }
        }
        // get filter state
        int filterType = SharedPreferencesHelper.getInt(activity, C.T, "sp_filters_all_notcollected_collected");
        // Tags narrow the result only when the filter type is 3 and at least one tag id is stored;
        // any other filter type ignores the tag set here.
        if(filterType == 3 && idTagsStr.length() > 0)
            sWhere += " AND l_operation_tag.IdTag IN ('"+ idTagsStr +"')";

        // dinamic fields
        String selectCustomFields = "SELECT GROUP_CONCAT(nom_operationfields.Name || ': ' || l_operation_field.Value,', ') AS CustomFields, IdOperation FROM l_operation_field LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField GROUP BY IdOperation";

        // get list of history
        String select = "SELECT joined_table.Location AS Location, joined_table.ShortName AS ProductName, joined_table.SKU AS SKU, joined_table.NumericSKU AS NumericSKU  " +
                        ",joined_table.IdDOperationHistory AS _id, joined_table.Factor AS Factor   " +
                        ",joined_table.Operation AS Operation, joined_table.Total AS Total, joined_table.LastUser  AS LastUser   " +
                        ",joined_table.CustomFields AS CustomFields  ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, joined_table.Added AS Added, joined_table.Modified AS Modified,joined_table.Status AS Status"+
                        " FROM (   " +
                        "SELECT nom_locations.Name AS Location,ShortName, SKU, NumericSKU, IdDOperationHistory,Factor,Operation,Total, nom_tags.Name AS Name, " +
                            "   d_operationshistory.Added AS Added, d_operationshistory.Modified AS Modified, d_operationshistory.Status AS Status, " +
                            "   customfields_join.CustomFields, LastUser" +
                            "     FROM d_operationshistory " +
                            "       LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation  " +
                            "     LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag  " +
                            "     LEFT JOIN d_inventories ON d_inventories.IdProduct =  d_operationshistory.IdProduct  " +
                            "     LEFT JOIN nom_products ON nom_products.IdNomProduct = d_inventories.IdProduct  " +
                            "     LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation  " +
                            "     LEFT JOIN ("+ selectCustomFields +") AS customfields_join ON customfields_join.IdOperation = d_operationshistory.IdDOperationHistory  " +
                            "     WHERE d_inventories.IdInventory = '"+ MyApplication.SELECTED_ID_INVENTORY +"'"+ sWhere + whereLocation +
                            "       ORDER BY l_operation_tag.Added DESC ) joined_table GROUP BY IdDOperationHistory ORDER BY joined_table.Added DESC ";

        //Do the search in DB
        Cursor c = MyApplication.myDb.select(select);
        // In the query above, the inner select yields one row per operation-and-tag pair. The
        // outer GROUP BY IdDOperationHistory folds these into one row per operation, with tag
        // names joined by ", ", newest Added first. Because the tag filter applies to the inner
        // rows, an operation tagged A and B, filtered on A, lists only "A" in Tags.
        if(adapterTakeStock == null){
            adapterTakeStock = new AdapterOperationsListCursor(activity, c);
            operationLv.setAdapter(adapterTakeStock);
        }else{
            // Later refreshes swap the cursor on the existing adapter, so the ListView keeps the
            // same adapter.
            adapterTakeStock.changeCursor(c);
        }

    }

    /**
     * Builds the management history query with the same category, search, location and tag
     * filters. It returns Type and Quantity columns instead of Factor and Total, and adds a step
     * that merges move pairs.
     */
    private void populateListManagement(){
        //read actual filter for category
        long idcategory = ProductListFragment.getInstance().getCategoryId();
        String searchedText = ProductListFragment.getInstance().getSearchText();
        String sWhere = "";

        // get category
         if(idcategory > 0){
            sWhere += " AND nom_products.IdCategory ='"+ idcategory +"'";
        }

        // get barcode
        if(searchedText.length() > 0 ){
            String searchBarcode = " OR nom_products.NumericSKU LIKE "+ DatabaseUtils.sqlEscapeString("%"+ searchedText +"%") +" ";
            sWhere += " AND ( nom_products.ShortName LIKE "+ DatabaseUtils.sqlEscapeString("%"+ searchedText +"%") +"  OR nom_products.SKU LIKE "+ DatabaseUtils.sqlEscapeString("%"+ searchedText +"%") +" "+ searchBarcode +")";
        }

        //location
        int locationId = SharedPreferencesHelper.getInt(activity, C.T, "SP_FILTERS_LOCATION_ID");
        String whereLocation = "";
        if(locationId != -1) {
            // With a location chosen, operations of type 3 stay only if Total is above 0, while
            // every other type stays. A type-3 row with Total 0 is dropped.
            whereLocation = " AND d_operationshistory.IdLocation ='"+ locationId +"' AND (" +
                    "d_operationshistory.OperationType != '"+ 3  +"' OR " +
                    "(d_operationshistory.OperationType = '"+ 3  +"' AND d_operationshistory.Total > 0) )";
        }

        // tags
        Set<String> idTagsSet = SharedPreferencesHelper.getStringSet(activity, C.T, "SP_FILTERS_IDTAGS_SET");
        String idTagsStr = "";
        if(idTagsSet != null) {
            Object[] idTagsArray = idTagsSet.toArray();
            if (idTagsArray != null && idTagsArray.length > 0) {
                idTagsStr = Functions.implode("','", idTagsArray);
            }
        }
        // get filter state
        int filterType = SharedPreferencesHelper.getInt(activity, C.T, "sp_filters_all_notcollected_collected");
        // Same tag rule as in the take-stock query: applied only for filter type 3 with a
        // non-empty tag set.
        if(filterType == 3 && idTagsStr.length() > 0)
            sWhere += " AND l_operation_tag.IdTag IN ('"+ idTagsStr +"')";

        // dinamic fields
        String selectCustomFields = "SELECT GROUP_CONCAT(nom_operationfields.Name || ': ' || l_operation_field.Value,', ') AS CustomFields, IdOperation FROM l_operation_field LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField GROUP BY IdOperation";

        // get list of history
        String select = "SELECT joined_table.Modified AS Modified,joined_table.Status AS Status," +
                "joined_table.ShortName AS ProductName, joined_table.SKU AS SKU, joined_table.NumericSKU AS NumericSKU  " +
                ",joined_table.IdDOperationHistory AS _id, joined_table.Location AS Location, joined_table.OperationType AS Type   " +
                ",joined_table.Operation AS Quantity,joined_table.CustomFields AS CustomFields, joined_table.LastUser AS LastUser   ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, Added" +
                " FROM (   " +
                "SELECT d_operationshistory.Modified AS Modified, ShortName,SKU, NumericSKU, d_operationshistory.Status AS Status, IdDOperationHistory, Total, " +
                "           Operation, nom_tags.Name AS Name, d_operationshistory.Added AS Added " +
                "          ,nom_locations.Name AS Location, OperationType, customfields_join.CustomFields, LastUser" +
                "        FROM d_operationshistory " +
                "       LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation" +
                "       LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag" +
                "       LEFT JOIN (" + selectCustomFields + ") AS customfields_join ON customfields_join.IdOperation = d_operationshistory.IdDOperationHistory" +
                "       LEFT JOIN d_inventories ON d_inventories.IdProduct =  d_operationshistory.IdProduct" +
                "       LEFT JOIN nom_products ON nom_products.IdNomProduct = d_inventories.IdProduct" +
                "       LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation" +
                "       WHERE d_inventories.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'" + sWhere + whereLocation +
                "       ORDER BY l_operation_tag.Added DESC ) joined_table GROUP BY IdDOperationHistory ORDER BY joined_table.Added DESC ";

        // prepare for join move elements(two entries for move operation that happens in the same time)
        String selectGroupMove = "SELECT Modified,Status, ProductName, SKU, NumericSKU, _id, GROUP_CONCAT(Location,' -> ') AS Location, Type,  " +
                "Quantity, CustomFields, Tags, Added, LastUser" +
                " FROM ("+ select +") GROUP BY ProductName, Added, Type, Quantity ORDER BY Added DESC";

        //Do the search in DB
        Cursor c = MyApplication.myDb.select(selectGroupMove);
        // The cursor comes from the outer grouping. Rows sharing ProductName, Added, Type and
        // Quantity collapse into one, and their locations are joined with " -> ". The two entries
        // of a move made at the same moment therefore show as a single row such as "A -> B". The
        // other columns come from one of the merged rows.
        if(adapterManagement == null){
            adapterManagement = new AdapterOperationsListManagementCursor(activity, c);
            operationLv.setAdapter(adapterManagement);
        }else{
            adapterManagement.changeCursor(c);
        }

    }


    @Override
    public void onStart() {
        super.onStart();

        // registerSticky also delivers the most recent sticky event on registration, so a refresh
        // request posted while stopped is handled on the next start.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering here means no events reach the fragment between onStop and the next
        // onStart, apart from sticky ones replayed on registration.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the UI thread, which populateList needs because
     * it touches the ListView and its adapter.
     */
    public void onEventMainThread(ActionPopulateOperationsLv evB) {
        populateList();
    }

    public void onEventMainThread(Bundle evB) {
        if (evB.containsKey("action")) {
            String action = evB.getString("action");
            // Each of the three listed actions reloads the list, and other actions, or a Bundle
            // with no "action" key, are ignored.
            if (action.equals("operation_delete")) {
                populateList();
                // Only the delete action clears its sticky Bundle after handling, so it is not
                // replayed on the next registerSticky. The two filter actions leave theirs in
                // place.
                EventBus.getDefault().removeStickyEvent(evB);
            } else if (action.equals("ACTION_FILTER_CHANGED")) {
                populateList();
            } else if (action.equals("ACTION_TAGS_FILTER_CHANGED")) {
                populateList();
            }
        }
    }

}
