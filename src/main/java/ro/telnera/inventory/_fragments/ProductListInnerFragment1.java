/*
 * Shows the products of the selected inventory in a RecyclerView, filled by one SQL query whose
 * filters, sort order and displayed columns come from shared preferences, the parent list
 * fragment's category and search text, and the inventory's custom fields. populateProductsLv
 * builds and runs that query; the first call creates the adapter and later calls swap its cursor.
 * It runs when the view is created and again whenever an EventBus event reports changed data,
 * filters, sort or display. EventBus delivery is active only between onStart and onStop, with
 * sticky registration, so events posted while stopped arrive on return. Taps and the add button
 * open the detail activity, and a context menu changes the display or deletes a product.
 */
package ro.telnera.inventory._fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ProductDetailActivity;
import ro.telnera.inventory._dialogs.DialogChangeProductDisplay;
import ro.telnera.inventory.adapters.ProductListCursorAdapter;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;
import ro.telnera.inventory.event_pojo.ActionPopulateProductsRvSticky;
import ro.telnera.inventory.interfaces.OnItemClickListener;
import ro.telnera.inventory.other.DividerItemDecoration;

public class ProductListInnerFragment1 extends Fragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Cached in onCreateView and used by populateProductsLv, the click handlers and the dialogs,
     * so it stays null until the view has been created.
     */
    private Activity activity;

    /**
     * Assigned only on the first populate; onContextItemSelected reads it to find which row was
     * long-pressed.
     */
    private ProductListCursorAdapter recyclerAdapter;
    private FloatingActionButton barcodeFab;
    private FloatingActionButton addFab;
    private RecyclerView productsRv;
    /**
     * Made visible when the query returns no rows and hidden otherwise.
     */
    private View productsEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_product_list_inner_1, container, false);

        productsRv = (RecyclerView) rootView.findViewById(R.id.products_rv);

        barcodeFab = (FloatingActionButton) rootView.findViewById(R.id.productlist_barcode_fab);
        addFab = (FloatingActionButton) rootView.findViewById(R.id.productlist_add_fab);

        productsEmpty = rootView.findViewById(R.id.products_empty_list);

        barcodeFab.setOnClickListener(this);
        addFab.setOnClickListener(this);

        // Filling the list here means it has rows on first display, and this first call also
        // installs the adapter because the RecyclerView has none yet.
        populateProductsLv();

        return rootView;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()){
            case R.id.productlist_add_fab:
                //add product
                Intent detailIntent = new Intent(getActivity(), ProductDetailActivity.class);
                // The add button passes an id of 0, while onItemClick passes the tapped row's id.
                detailIntent.putExtra("item_id", 0L);
                startActivity(detailIntent);
                break;
            case R.id.productlist_barcode_fab:
                ((MyApplication) activity.getApplication()).checkAndRequestForCameraPermission(activity, 771);
                break;
        }
    }

    /**
     * Builds the query in pieces (location, tag, collected filter, category, search text, sort,
     * custom-field joins, display columns), concatenates them into one SELECT, and shows the
     * resulting cursor.
     */
    private void populateProductsLv() {
        Log.d(C.T, "populateProductsLv");

        // The sort type is stored under a key that includes the inventory id, so each inventory
        // keeps its own sort, while the filters read below use C.T alone and are shared across
        // inventories.
        int sortType = SharedPreferencesHelper.getInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_TYPE");
        final long idcategory = ProductListFragment.getInstance().getCategoryId();
        final String searchedText = ProductListFragment.getInstance().getSearchText();

        String sWhere = "";
        String whereLocation = "";
        String sHaving = "";
        String sJoin = "";
        String barcodeClause = "";

        int locationId = SharedPreferencesHelper.getInt(activity, C.T, "SP_FILTERS_LOCATION_ID");

        // -1 means no location filter; otherwise only operations at that location enter the
        // history subquery, which changes the collected counts used by HAVING.
        if(locationId != -1) {
            whereLocation = " AND d_operationshistory.IdLocation ='" + locationId +"'";
        }

        //operation / product tags
        Set<String> idTagsSet = SharedPreferencesHelper.getStringSet(activity, C.T, "SP_FILTERS_IDTAGS_SET");
        String idTagsStr = "";
        if(idTagsSet != null){
            Object[] idTagsArray = idTagsSet.toArray();
            if(idTagsArray != null && idTagsArray.length > 0){
                // Joining with "','" lets the later IN ('...') quote each id, e.g. the set {4, 9}
                // gives "4','9" and then IN ('4','9'); the order follows the set's iteration.
                idTagsStr = Functions.implode("','", idTagsArray);
            }
        }

        int filterType = SharedPreferencesHelper.getInt(activity, C.T, "sp_filters_all_notcollected_collected");
        // Value 2 keeps products with no matching operation and value 3 keeps those with at least
        // one; any other value adds no HAVING. The tag filter is applied only in the collected
        // mode, since it joins tags onto those operations.
        if(filterType == 2) {//not collected
            sHaving = sHaving +" HAVING COUNT(join_operationshistory.IdDOperationHistory) = 0";
        } else if(filterType == 3) {//collected
            sHaving = sHaving +" HAVING COUNT(join_operationshistory.IdDOperationHistory) > 0";
            if(idTagsStr.length() > 0){
                sJoin = sJoin + " LEFT JOIN l_operation_tag ON join_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation ";
                sWhere = sWhere + " AND l_operation_tag.IdTag IN ('"+idTagsStr+"')";
            }
        }

        // Only history rows with Status 1 are joined, so the collected counts ignore other
        // statuses.
        String joinOpHistory = " LEFT JOIN  (SELECT * FROM d_operationshistory WHERE Status = 1 " + whereLocation + ") join_operationshistory ON join_operationshistory.IdProduct = nom_products.IdNomProduct ";

        // Default order when no sort type matches; sort types 9 and 10 are resolved later because
        // they index the field list extended with custom fields.
        String sOrder = " ORDER BY nom_products.IdNomProduct ASC ";
        if (sortType == 1) {
            sOrder = " ORDER BY nom_products.ShortName ASC ";
        } else if (sortType == 2) {
            sOrder = " ORDER BY nom_products.ShortName DESC ";
        } else if (sortType == 3) {
            sOrder = " ORDER BY nom_products.SKU ASC ";
        } else if (sortType == 4) {
            sOrder = " ORDER BY nom_products.SKU DESC ";
        } else if (sortType == 5) {
            sOrder = " ORDER BY Variation ASC ";
        } else if (sortType == 6) {
            sOrder = " ORDER BY Variation DESC ";
        } else if (sortType == 7) {
            sOrder = " ORDER BY nom_products.IdNomProduct ASC ";
        } else if (sortType == 8) {
            sOrder = " ORDER BY nom_products.IdNomProduct DESC ";
        }

        // sqlEscapeString wraps the pattern in quotes and doubles any single quote, e.g. a search
        // for ab gives '%ab%'; this clause only takes effect inside the search condition below.
        barcodeClause = barcodeClause+" OR nom_products.NumericSKU LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + " ";
        if (idcategory > 0) {
            sWhere = sWhere + " AND nom_products.IdCategory ='" + idcategory + "'";
        }
        // An empty search adds no text condition, so every product of the inventory remains.
        if (searchedText.length() > 0) {
            sWhere = sWhere + " AND ( nom_products.ShortName LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + "  OR nom_products.SKU LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + " "+barcodeClause+")";
        }

        String[] databaseFields;
        // Inventory type 2 uses one base column list and every other type uses the management
        // list; the indexes stored for sorting and display refer to positions in whichever list
        // applies.
        if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
            databaseFields = C.D_CHANGE_DISPLAY_FIELDS_DATABASE;
        } else {
            databaseFields = C.D_CHANGE_DISPLAY_FIELDS_DATABASE_MANAGEMENT;
        }

        //custom fields
        ArrayList<String> tempArr = new ArrayList<String>();
        // The base columns are copied first so that custom fields are appended after them, in
        // their Added order, keeping earlier indexes stable.
        for (int i = 0; i < databaseFields.length; i++) {
            tempArr.add(databaseFields[i]);
        }
        // Fields with IdType 3 are left out; each remaining field gets its own LEFT JOIN, aliased
        // by its name, so products without a value still appear with NULL.
        String selectFields = "SELECT Name, IdNomField,IdType FROM nom_fields  WHERE IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "' AND IdType != '3' ORDER BY Added ASC";
        Cursor c = MyApplication.myDb.select(selectFields);
        String fieldJoins = "";
        while (c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            int IdNomField = c.getInt(c.getColumnIndex("IdNomField"));
            int IdType = c.getInt(c.getColumnIndex("IdType"));

            fieldJoins += " LEFT JOIN (SELECT Value, IdProduct FROM l_product_field WHERE IdField = '"+IdNomField+"') AS `alias_" + Name + "` ON `alias_" + Name + "`.IdProduct = nom_products.IdNomProduct";
            // Type 2 values are cast to FLOAT so that sorting is numeric, e.g. 9 before 10 rather
            // than the text order "10" before "9".
            if (IdType == 2) {
                tempArr.add("CAST( `alias_" + Name + "`.Value AS FLOAT)");
            } else {
                tempArr.add("`alias_" + Name + "`.Value");
            }
        }
        c.close();
        databaseFields = tempArr.toArray(new String[0]);

        if (sortType == 9) {
            int selectedFieldIndex = SharedPreferencesHelper.getInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_SELECTED_FIELD_INDEX");
            // The stored index points into the combined list, e.g. with five base columns, index 5
            // is the first custom field.
            sOrder = " ORDER BY " + databaseFields[selectedFieldIndex] + " ASC ";
        } else if (sortType == 10) {
            int selectedFieldIndex = SharedPreferencesHelper.getInt(activity, C.T + MyApplication.SELECTED_ID_INVENTORY, "SP_SORT_SELECTED_FIELD_INDEX");
            sOrder = " ORDER BY " + databaseFields[selectedFieldIndex] + " DESC ";
        }

        // Each display slot holds an index into databaseFields; an index at or past the end, such
        // as one that pointed to a custom field no longer returned, falls back to the literal ' '
        // and leaves that column blank.
        int ddfl = databaseFields.length;

        int prodNameIndex = MyApplication.productOrderDisplay.getInt("LAYOUT_PROD_NAME_EQUIVALENT");
        String prodName = "' '";
        if (prodNameIndex < ddfl) {
            prodName = databaseFields[prodNameIndex];
        }

        int countedIndex = MyApplication.productOrderDisplay.getInt("LAYOUT_COUNTED_EQUIVALENT");
        String counted = "' '";
        if (countedIndex < ddfl) {
            counted = databaseFields[countedIndex];
        }

        int skuIndex = MyApplication.productOrderDisplay.getInt("LAYOUT_SKU_EQUIVALENT");
        String sku = "' '";
        if (skuIndex < ddfl) {
            sku = databaseFields[skuIndex];
        }

        int barcodeIndex = MyApplication.productOrderDisplay.getInt("LAYOUT_BARCODE_EQUIVALENT");
        String barcode = "' '";
        if (barcodeIndex < ddfl) {
            barcode = databaseFields[barcodeIndex];
        }

        int variationIndex = MyApplication.productOrderDisplay.getInt("LAYOUT_VARIATION_EQUIVALENT");
        String variation = "' '";
        if (variationIndex < ddfl) {
            variation = databaseFields[variationIndex];
            //variation is left blank for these layout options in inventory type 1
            if ((MyApplication.selectedLayoutOption == 1 || MyApplication.selectedLayoutOption == 2) && MyApplication.SELECTED_INVENTORY_TYPE == 1) {
                variation = "' '";
            }
        }

        int muIndex = MyApplication.productOrderDisplay.getInt("LAYOUT_MU_EQUIVALENT");
        String mu = "' '";
        if (muIndex < ddfl) {
            mu = databaseFields[muIndex];
        }

        // Columns are aliased to the names the list rows use, and _id carries the product id that
        // getItemId returns for taps and deletes. GROUP BY IdNomProduct folds the multiple rows
        // produced by the history, tag and field joins into one per product, so COUNT in HAVING
        // counts its operations. Only products with a d_inventories row for the selected inventory
        // are returned.
        String select = "SELECT DISTINCT IdNomProduct AS _id, " + prodName + " AS Name, " + sku + " AS SKU, " + barcode + " AS Barcode,  " + mu + " AS MU, " + variation + " AS Variation, IFNULL(d_inventories.BookValue,0) AS BookValue, " + counted + " AS Collected FROM nom_products LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMU"+joinOpHistory+" LEFT JOIN nom_categories ON nom_categories.IdNomCategory = nom_products.IdCategory"+sJoin+""+fieldJoins+" WHERE d_inventories.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'"+sWhere+" GROUP BY IdNomProduct"+sHaving+sOrder;

        c = MyApplication.myDb.select(select);
        // Setup runs once, so the divider decoration and the context-menu registration are not
        // added again on later refreshes, which only swap in the new cursor.
        if (productsRv.getAdapter() == null) {
            recyclerAdapter = new ProductListCursorAdapter(activity, c, this);
            productsRv.addItemDecoration(new DividerItemDecoration(getActivity()));
            productsRv.setAdapter(recyclerAdapter);
            productsRv.setLayoutManager(new LinearLayoutManager(activity));
            //activate context menu
            registerForContextMenu(productsRv);
        } else {
            ((ProductListCursorAdapter) productsRv.getAdapter()).swapCursor(c);

        }
        if (c.getCount() == 0) {
            productsEmpty.setVisibility(View.VISIBLE);
        } else {
            productsEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * Every listed action rebuilds the list from the current preferences; a sort change also shows
     * a toast, and Bundles with other actions or without an action key are ignored.
     */
    public void onEventMainThread(Bundle evB) {
        if (evB.containsKey("action")) {
            String action = evB.getString("action");
            if (action.equals("operation_delete")) {
                populateProductsLv();
            } else if (action.equals("inventory_reset")) {
                populateProductsLv();
            } else if (action.equals("ACTION_FILTER_CHANGED")) {
                populateProductsLv();
            } else if (action.equals("ACTION_TAGS_FILTER_CHANGED")) {
                populateProductsLv();
            } else if (action.equals("ACTION_SORT_CHANGED")) {
                populateProductsLv();
                Functions.t(activity, getString(R.string.toast_sorting_changed));
            }
        }
    }

    public void onEventMainThread(Hashtable evB) {
        if (evB.containsKey("action")) {
            if (evB.get("action").toString().equals("ACTION_POPULATE_PRODUCTS")) {
                populateProductsLv();
                Functions.t(activity, getString(R.string.toast_product_display_changed));
                // The sticky Hashtable is removed once handled, so it is not redelivered at the
                // next registerSticky in onStart.
                EventBus.getDefault().removeStickyEvent(evB);
            }
        }
    }

    public void onEventMainThread(ActionPopulateProductsRvSticky evB) {
        populateProductsLv();
        // Removed after handling for the same reason: otherwise each return to this fragment would
        // rebuild the list again.
        EventBus.getDefault().removeStickyEvent(evB);
    }


    @Override
    // Create Context Menu
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the product list is registered for a context menu, so the menu is inflated just for
        // it.
        if (v.getId() == R.id.products_rv) {
            getActivity().getMenuInflater().inflate(R.menu.menu_oneproduct, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Context item selections are offered to every attached fragment; returning false when
        // this one is not visible lets another fragment handle the item instead.
        if (!getUserVisibleHint()) {
            return false;
        }

        int position;
        try {
            // If the adapter cannot report a long-pressed position, the selection is passed to the
            // default handling and nothing is deleted or shown.
            position = recyclerAdapter.getPosition();
        } catch (Exception e) {
            return super.onContextItemSelected(item);
        }
        final long idProduct = recyclerAdapter.getItemId(position);

        switch (item.getItemId()) {
            case R.id.action_change_display:
                DialogChangeProductDisplay dialog = new DialogChangeProductDisplay(activity);
                dialog.show();

                // The width is changed on the window of the dialog after it is shown, so the
                // dialog spans the screen width while its height fits the content.
                WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp2.copyFrom(window.getAttributes());
                lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp2);
                break;
            case R.id.action_delete:
                android.view.View dialoglayout = activity.getLayoutInflater().inflate(R.layout.layout_confirm_product_delete, (RelativeLayout) activity.findViewById(R.id.product_delete_layout));
                new AlertDialog.Builder(activity).setView(dialoglayout)
                        .setPositiveButton(getString(R.string.message_product_delete_popup_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // After deletion the event is recorded, this list is rebuilt, the
                                // operations list is told to refresh, and a sticky
                                // "product_deleted" Bundle is posted so that subscribers
                                // registering later still receive it.
                                MyApplication.dbH.deleteProduct(true, idProduct);
                                MyApplication.dbH.insertFirebaseUserEvent(activity, "PRODUCT_DELETED", null);

                                Functions.t(getActivity(), getString(R.string.toast_product_deleted));
                                populateProductsLv();

                                EventBus.getDefault().post(new ActionPopulateOperationsLv());

                                Bundle evB = new Bundle();
                                evB.putString("action", "product_deleted");
                                EventBus.getDefault().postSticky(evB);
                            }
                        }).setNegativeButton(getString(R.string.message_inventory_delete_popup_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).create().show();
                break;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky event of each subscribed type at once,
        // which is why the handlers above remove the sticky events they consume.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop keeps handlers from rebuilding the list while the fragment is
        // not visible; sticky events posted meanwhile are picked up in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View item, int position) {
        ProductListCursorAdapter adapter = (ProductListCursorAdapter) productsRv.getAdapter();
        // The adapter maps the tapped position to the row's _id, which is the product id passed to
        // the detail activity.
        long idProduct = adapter.getItemId(position);
        Intent detailIntent = new Intent(getActivity(), ProductDetailActivity.class);
        detailIntent.putExtra("item_id", idProduct);
        startActivity(detailIntent);
    }
}
