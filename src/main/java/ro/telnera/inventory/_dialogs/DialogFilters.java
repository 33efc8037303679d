/*
 * Shows the filter dialog for the product list of the selected inventory. It offers three status
 * filters (all, not collected, collected) with product counts, a spinner of the inventory's
 * locations and a list of tags. Choices are saved in shared preferences under the keys read back
 * in onCreate. Each change is announced by posting a Bundle with action ACTION_FILTER_CHANGED on
 * the default EventBus. While started, the dialog also listens on that bus and answers
 * ACTION_TAGS_FILTER_CHANGED by checking the collected button. Location and tag cursors are
 * queried in onCreate, released in onStop and queried again in onStart when the dialog is shown
 * again.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._fragments.ProductListFragment;
import ro.telnera.inventory.adapters.AdapterFiltersTagsListCursor;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.SharedPreferencesHelper;

public class DialogFilters extends Dialog
        implements
        android.view.View.OnClickListener, RadioButton.OnCheckedChangeListener, Spinner.OnItemSelectedListener
{
    private Activity activity;
    private ImageView closeIv;
    private RadioButton allRb,notCollectedRb,collectedRb;
    private TextView allTv,notCollectedTv,collectedTv;
    private Spinner locationSpn;
    private RadioGroup filtersRg;
    /**
     * Set to false in onCreate. The first onItemSelected call only sets it to true, so the first
     * selection the spinner reports is not saved or posted as a user choice.
     */
    private boolean hackLocationsFirstSelect;
    private ListView tagsLv;
    /**
     * Kept so that choosing the all or not collected status can clear the checked tags.
     */
    private AdapterFiltersTagsListCursor tagsAdapter;
    private SimpleCursorAdapter locationsAdapter;
    /**
     * Read only in onCreate, where the page its pager shows decides which sections are visible.
     */
    private ProductListFragment fragment;
    private LinearLayout filtersCounterLl;
    /**
     * Kept so onStop can close it and onStart can tell from its closed state that the lists must
     * be queried again.
     */
    private Cursor tagsCursor;

    public DialogFilters(final Activity a, final ProductListFragment fragment) {
        super(a);
        this.activity = a;
        this.fragment = fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hackLocationsFirstSelect = false;

        // Records a FILTERS_OPENED user event with no extra data through the app's database
        // helper.
        MyApplication.dbH.insertFirebaseUserEvent(activity,"FILTERS_OPENED",null);

        setContentView(R.layout.dialog_filters);
        super.onCreate(savedInstanceState);

        closeIv = (ImageView) findViewById(R.id.d_filters_close_iv);
        allRb = (RadioButton) findViewById(R.id.d_filters_all_rb);
        notCollectedRb= (RadioButton) findViewById(R.id.d_filters_notcollected_rb);
        collectedRb= (RadioButton) findViewById(R.id.d_filters_collected_rb);
        allTv = (TextView) findViewById(R.id.d_filters_all_tv);
        notCollectedTv= (TextView) findViewById(R.id.d_filters_notcollected_tv);
        collectedTv= (TextView) findViewById(R.id.d_filters_collected_tv);
        locationSpn = (Spinner) findViewById(R.id.d_filters_location_spn);
        filtersRg = (RadioGroup)findViewById(R.id.d_filters_rg);
        filtersCounterLl = (LinearLayout)findViewById(R.id.d_filters_count_ll);

        // Saved status choice: 2 checks not collected and 3 checks collected. Any other value (1
        // is what the all button saves) checks nothing here and leaves the layout's default state.
        final int IDFiltersApplied = SharedPreferencesHelper.getInt(activity,C.T,"sp_filters_all_notcollected_collected");
        //Get the user pref
        if(IDFiltersApplied == 2){
            notCollectedRb.setChecked(true);
        }else if(IDFiltersApplied == 3){
            collectedRb.setChecked(true);
        }
        // The listeners are attached only after the saved choice is restored, so restoring it does
        // not save it again or post a change event.
        allRb.setOnCheckedChangeListener(this);notCollectedRb.setOnCheckedChangeListener(this);collectedRb.setOnCheckedChangeListener(this);

        tagsLv = (ListView)findViewById(R.id.d_filters_lv);

        closeIv.setOnClickListener(this);

        // Must come before the setSelection below, because the spinner can only select a position
        // once its adapter is set.
        populateLocations();
        populateTagsLv();

        //Run it in background thread to free up UI
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The count query runs off the UI thread, and populateCountValues passes the
                // results back with runOnUiThread.
                populateCountValues();
            }
        });
        thread.start();

        //Get the user pref for location
        final int IDFiltersLocationID = SharedPreferencesHelper.getInt(activity,C.T,"SP_FILTERS_LOCATION_ID");
        // Only a positive saved location id restores the spinner. Ids of 0 or below, including the
        // -1 of the default row, leave the spinner at position 0. The position is saved separately
        // because setSelection takes a position, not an id.
        if(IDFiltersLocationID>0){
            locationSpn.setSelection(SharedPreferencesHelper.getInt(activity,C.T,"SP_FILTERS_LOCATION_POSITION"));
        }

        //For inventory type 1 we change a few labels
        if(MyApplication.SELECTED_INVENTORY_TYPE == 1){
            // For inventory type 1, the not collected and collected buttons are relabelled as
            // without entries and with entries.
            notCollectedRb.setText(activity.getString(R.string.filters_management_no_entries));
            collectedRb.setText(activity.getString(R.string.filters_management_with_entries));
        }


        // When the fragment's pager is on page 1, the status radio group and its counts are hidden
        // and only locations and tags remain.
        if(fragment.mPager.getCurrentItem() == 1) {
            filtersRg.setVisibility(View.GONE);
            filtersCounterLl.setVisibility(View.GONE);
        }else{
            filtersRg.setVisibility(View.VISIBLE);
            filtersCounterLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        // Registration lets onEventMainThread receive Bundles posted on the default bus, including
        // the ones this dialog posts itself.
        EventBus.getDefault().register(this);
        // The cursors are closed in onStop, so they are queried again when the dialog is shown again.
        if(tagsCursor != null && tagsCursor.isClosed()){
            populateLocations();
            populateTagsLv();
        }

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Setting the adapter's cursor to null closes the locations cursor. The tags cursor is
        // closed directly, and its closed state is what onStart checks.
        locationsAdapter.changeCursor(null);
        tagsCursor.close();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The close icon dismisses the dialog. Execution then falls into the empty default
            // case.
            case R.id.d_filters_close_iv:
                dismiss();
            default:
                break;
        }
    }


    /**
     * Builds a single query with two scalar subqueries. allCount counts product rows that have an
     * entry in the selected inventory, because the WHERE on d_inventories drops products without
     * one. counted groups by product and keeps only products with at least one operation history
     * row. Not counted is the difference, for example 40 products with 15 counted gives 25. The
     * outer FROM nom_products yields one identical row per product, so only the first row is read.
     * If nom_products is empty, no row comes back and the count texts stay unchanged.
     */
    private void populateCountValues() {

        //q to get the counts
        final String selectCountAll = " (SELECT COUNT(*) FROM nom_products LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct       WHERE d_inventories.IdInventory = '"+MyApplication.SELECTED_ID_INVENTORY+"') AS allCount";
        final String selectCounted = "(SELECT COUNT(*) FROM (SELECT * FROM nom_products  LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct LEFT JOIN d_operationshistory ON nom_products.IdNomProduct = d_operationshistory.IdProduct WHERE d_inventories.IdInventory = '"+MyApplication.SELECTED_ID_INVENTORY+"'   GROUP BY nom_products.IdNomProduct  HAVING COUNT(d_operationshistory.IdDOperationHistory) > 0) ) AS counted";

        final String select = "SELECT "+selectCountAll+","+selectCounted+" FROM nom_products a";


        final Cursor c = MyApplication.myDb.select(select);

        if (c.moveToNext()){
            final int allCount = c.getInt(c.getColumnIndex("allCount"));
            final int counted = c.getInt(c.getColumnIndex("counted"));
            final int notCounted = allCount-counted;
            // The TextViews belong to the UI thread, so the texts are set there rather than on the
            // background thread running this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allTv.setText(activity.getString(R.string.d_filters_count_format,String.valueOf(allCount)));
                    collectedTv.setText(activity.getString(R.string.d_filters_count_format,String.valueOf(counted)));
                    notCollectedTv.setText(activity.getString(R.string.d_filters_count_format,String.valueOf(notCounted)));
                }
            });
        }c.close();
    }
    /**
     * Lists the tags linked to any operation on a product in the selected inventory, with the tag
     * id aliased as _id. Each call builds a new adapter over a fresh cursor.
     */
    private void populateTagsLv()
    {
        //populate the tags for this inventory
        final String select = "SELECT nom_tags.IdNomTag AS _id, nom_tags.Name AS Name FROM nom_tags WHERE IdNomTag IN (SELECT IdTag FROM l_operation_tag                        LEFT JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory                       LEFT JOIN d_inventories  ON d_operationshistory.IdProduct = d_inventories.IdProduct                       WHERE d_inventories.IdInventory = '"+MyApplication.SELECTED_ID_INVENTORY+"')";

        final Cursor c = MyApplication.myDb.select(select);
        // The adapter uses the cursor, so it is not closed here but in onStop.
        tagsCursor = c;
        tagsAdapter = new AdapterFiltersTagsListCursor(activity,c);
        tagsLv.setAdapter(tagsAdapter);
    }
    /**
     * Unites a fixed default row (q1 = 0, _id = -1, localized placeholder name) with the
     * inventory's locations (q1 = 1). The trailing ORDER BY sorts the whole union, so the default
     * row comes first and the locations follow by name. The _id alias gives SimpleCursorAdapter
     * the column it needs, and onItemSelected reads it back through getItemId.
     */
    private void populateLocations() {
        //populate locations
        final String spinnerDefault = "SELECT 0 AS q1, -1 AS _id, '"+activity.getString(R.string.filters_spinner_locations)+"' AS Name ";
        final String selectLocations = "SELECT 1 AS q1, IdNomLocation AS _id, Name FROM nom_locations  WHERE IdInventory = '"+MyApplication.SELECTED_ID_INVENTORY+"' ORDER BY q1,nom_locations.Name ASC";
        final String select = spinnerDefault+" UNION "+selectLocations;

        final String[] adapterCols = new String[] { "Name" };

        // View ids the columns are bound to
        final int[] adapterRowViews = new int[] { R.id.text1 };
        final Cursor c = MyApplication.myDb.select(select);
        //If simplecursoradapter hasnt been initialized yet for the spinner:
        if(locationsAdapter == null) {
            locationsAdapter = new SimpleCursorAdapter(activity, R.layout.layout_spinner_locations, c, adapterCols, adapterRowViews, 0);
            locationsAdapter
                    .setDropDownViewResource(R.layout.layout_onecategory);
            locationSpn.setAdapter(locationsAdapter);
            locationSpn.setOnItemSelectedListener(this);
        }else{
            //Simply change the cursor
            locationsAdapter.swapCursor(c);
        }

    }

    /**
     * A check change fires for the button losing the check and for the one gaining it. Only the
     * gaining button is handled, so each choice saves and posts once. The all and not collected
     * choices clear the checked tags, while collected keeps them. KEY_FILTER_ALL is true only for
     * all.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if(isChecked) {
            final Bundle evB = new Bundle();
            evB.putString("action", "ACTION_FILTER_CHANGED");
            switch (buttonView.getId()) {
                case R.id.d_filters_all_rb:
                    SharedPreferencesHelper.putInt(activity,C.T,"sp_filters_all_notcollected_collected",1);
                    tagsAdapter.resetTagsChecked();
                    evB.putBoolean("KEY_FILTER_ALL",true);
                    break;
                case R.id.d_filters_collected_rb:
                    SharedPreferencesHelper.putInt(activity,C.T,"sp_filters_all_notcollected_collected",3);
                    evB.putBoolean("KEY_FILTER_ALL",false);
                    break;
                case R.id.d_filters_notcollected_rb:
                    SharedPreferencesHelper.putInt(activity,C.T,"sp_filters_all_notcollected_collected",2);
                    tagsAdapter.resetTagsChecked();
                    evB.putBoolean("KEY_FILTER_ALL",false);
                    break;
            }
            // Notify listeners that the filter changed
            EventBus.getDefault().post(evB);
        }



    }

    /**
     * EventBus calls this on the main thread for every posted Bundle. Checking collected goes
     * through onCheckedChanged, which saves 3 and posts ACTION_FILTER_CHANGED. If collected is
     * already checked, nothing changes and no event is posted. The dialog's own
     * ACTION_FILTER_CHANGED bundles fall to the default case.
     */
    public void onEventMainThread(final Bundle evB) {

        // If the tags filter changed, switch to the collected filter
        if(evB.containsKey("action")){
            final String action = evB.getString("action");
            switch (action)
            {
                case "ACTION_TAGS_FILTER_CHANGED":
                    collectedRb.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // After the first call, saves the chosen id and position. For the default row (-1) the
        // status becomes all, and for a real location it becomes collected. If the wanted button
        // is already checked, clicking it would fire no change, so the event is posted directly.
        // Otherwise performClick checks the button and onCheckedChanged does the saving and
        // posting. The direct post for a location omits KEY_FILTER_ALL.
        if(hackLocationsFirstSelect){
            final int locationId = (int)locationsAdapter.getItemId(position);

            SharedPreferencesHelper.putInt(activity,C.T, "SP_FILTERS_LOCATION_ID",locationId);
            SharedPreferencesHelper.putInt(activity,C.T, "SP_FILTERS_LOCATION_POSITION",position);
            if(locationId == -1){
                if(allRb.isChecked()){
                    final Bundle evB = new Bundle();
                    evB.putString("action","ACTION_FILTER_CHANGED");
                    evB.putBoolean("KEY_FILTER_ALL",true);
                    EventBus.getDefault().post(evB);
                }else {
                    allRb.performClick();
                }
            }else {
                //We mimic a manual action so that code from there can handle it
                //Check first if collected is actually checked
                if(collectedRb.isChecked()){
                    final Bundle evB = new Bundle();
                    evB.putString("action","ACTION_FILTER_CHANGED");
                    EventBus.getDefault().post(evB);
                }else {
                    collectedRb.performClick();
                }
            }
        }else{
            hackLocationsFirstSelect = true;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
