/*
 * Shows the product-list filter bar (search box, category spinner, extra-filters icon) above a
 * two-page ViewPager, and turns every filter change into EventBus posts that subscribers elsewhere
 * use to repopulate their lists. Other code reads the current filter back through getCategoryId
 * and getSearchText, and reaches this fragment through the static instance set in the constructor.
 * The spinner is filled from a SQL union over the categories used by the selected inventory and is
 * refilled after imports and product additions. The fragment receives events only between onStart
 * and onStop, where it registers for sticky delivery and then unregisters.
 */
package ro.telnera.inventory._fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ProductListActivity;
import ro.telnera.inventory._dialogs.DialogFilters;
import ro.telnera.inventory.adapters.AdapterPagerProductList;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_messages.ProductAddedForInventoryDetails;
import ro.telnera.inventory.event_pojo.ActionMovePagerToEntries;
import ro.telnera.inventory.event_pojo.ActionMovePagerToProdList;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;
import ro.telnera.inventory.event_pojo.ActionPopulateProductsRvSticky;

public class ProductListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher, View
        .OnLongClickListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the most recently constructed fragment; its view fields stay null until onCreateView
     * has run.
     */
    private static ProductListFragment instance;
    private EditText searchEt;
    private Spinner categorySpn;
    private ProductListActivity activity;
    private RelativeLayout searchFl;
    private ImageView searchIb, searchX, categoryX, otherFiltersIv;
    // Skips the spinner's initial selection callback right after the view is created
    private boolean justOnCreateToggle;
    private LinearLayout mainLl;
    /**
     * Null until onCreateView, which is why the pager-moving event handlers check it before use.
     */
    public ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    public static ProductListFragment getInstance() {
        return instance;
    }

    public ProductListFragment() {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        activity = (ProductListActivity) getActivity();
        // Set before the spinner gets its adapter, because setting the adapter fires one
        // onItemSelected for row 0, and that first callback must not post refresh events.
        justOnCreateToggle = true;
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        mainLl = (LinearLayout) rootView.findViewById(R.id.products_main_ll);
        searchEt = (EditText) rootView.findViewById(R.id.productlist_search_sv);
        categorySpn = (Spinner) rootView.findViewById(R.id.productlist_category_spn);
        searchIb = (ImageView) rootView.findViewById(R.id.filters_search_ib);
        searchFl = (RelativeLayout) rootView.findViewById(R.id.filters_search_fl);
        searchX = (ImageView) rootView.findViewById(R.id.filters_disable_search_ib);
        categoryX = (ImageView) rootView.findViewById(R.id.filters_disable_category_ib);
        otherFiltersIv = (ImageView) rootView.findViewById(R.id.inv_filters_otherfilters_iv);

        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPagerAdapter = new AdapterPagerProductList(getFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);

        otherFiltersIv.setOnLongClickListener(this);
        searchIb.setOnClickListener(this);
        searchX.setOnClickListener(this);
        categoryX.setOnClickListener(this);
        categorySpn.setOnItemSelectedListener(this);
        searchEt.addTextChangedListener(this);
        otherFiltersIv.setOnClickListener(this);

        // Runs after the listeners are attached, so the initial selection callback reaches
        // onItemSelected and consumes justOnCreateToggle.
        populateCategorySpn();
        return rootView;
    }

    /**
     * The q1 column is 0 for the placeholder and 1 for real categories, so ORDER BY q1 keeps the
     * placeholder first whatever its text, and its _id of -1 is what getCategoryId returns when no
     * category is chosen. SimpleCursorAdapter needs the _id column.
     */
    private void populateCategorySpn() {
        // First row is the "all categories" placeholder, followed by the categories used in the selected inventory
        String spinnerDefault = "SELECT 0 AS q1, -1 AS _id, '" + getString(R.string.spinner_category) + "' AS Name ";
        // The joins yield one row per inventory product, so a category with three products appears
        // three times without DISTINCT.
        String selectCategories = "SELECT DISTINCT  1 AS q1," +
                "IdNomCategory AS _id, nom_categories.Name AS Name FROM nom_categories " +
                " INNER JOIN nom_products ON nom_categories.IdNomCategory = nom_products.IdCategory " +
                " INNER JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct " +
                "WHERE d_inventories.IdInventory = '" + MyApplication.SELECTED_ID_INVENTORY + "'" +
                " ORDER BY q1,nom_categories.Name ASC";

        String select = spinnerDefault + " UNION " + selectCategories;
        String[] adapterCols = new String[]{"Name"};
        int[] adapterRowViews = new int[]{R.id.text1};

        // The previous cursor is closed only after the new adapter is set, so the spinner never
        // points at a closed cursor; on the first call there is no cursor adapter yet and nothing
        // is closed.
        Cursor oldCursor = categorySpn.getAdapter() instanceof SimpleCursorAdapter
                ? ((SimpleCursorAdapter) categorySpn.getAdapter()).getCursor() : null;
        Cursor cursor = MyApplication.myDb.select(select);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.layout_spinner_category, cursor, adapterCols,
                adapterRowViews, 0);
        adapter.setDropDownViewResource(R.layout.layout_onecategory);
        categorySpn.setAdapter(adapter);
        if (oldCursor != null) oldCursor.close();
    }

    /**
     * Handles generic Bundle events keyed by "action": after an inventory import it drops the
     * empty-state layout if it is the first child and reloads the categories; on a filter change
     * it switches the filter icon to enabled when KEY_FILTER_ALL is false and to disabled when it
     * is true.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(Bundle bundle) {
        if (bundle.containsKey("action")) {
            String action = bundle.getString("action");
            if (action.equals("inventory_imported")) {
                if (mainLl.getChildAt(0).getId() == R.id.no_products_main_ll) mainLl.removeViewAt(0);
                populateCategorySpn();
            } else if (action.equals("ACTION_FILTER_CHANGED") && bundle.containsKey("KEY_FILTER_ALL")) {
                boolean isFiltred = false;
                if (!bundle.getBoolean("KEY_FILTER_ALL")) isFiltred = true;
                if (isFiltred) {
                    otherFiltersIv.setImageDrawable(getResources().getDrawable(R.drawable.filter_enabled));
                } else {
                    otherFiltersIv.setImageDrawable(getResources().getDrawable(R.drawable.filter_disabled));
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ProductAddedForInventoryDetails event) {
        // Bumps the global product count, then reruns onPrepareOptionsMenu so the menu reflects
        // the new count.
        MyApplication.SELECTED_PRODUCT_NUM++;
        if (activity.menu != null) activity.onPrepareOptionsMenu(activity.menu);
        // A newly added product may bring a category that was not in the spinner yet.
        populateCategorySpn();

        EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());
        // The event arrives sticky; removing it stops registerSticky in a later onStart from
        // delivering it again and counting the product twice.
        EventBus.getDefault().removeStickyEvent(event);
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ActionMovePagerToProdList event) {
        if (mPager != null) mPager.setCurrentItem(0, true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ActionMovePagerToEntries event) {
        if (mPager != null) mPager.setCurrentItem(1, true);
    }


    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers sticky events posted while the fragment was stopped, such
        // as a pending ProductAddedForInventoryDetails.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inv_filters_otherfilters_iv:
                DialogFilters dialogFilters = new DialogFilters(activity, this);
                dialogFilters.show();
                break;
            case R.id.filters_search_ib:
                // Only opens a hidden search bar; while it is shown, this icon does nothing and
                // the bar is closed through searchX.
                if (searchFl.getVisibility() == View.GONE) {
                    searchFl.setVisibility(View.VISIBLE);
                    searchIb.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_search_gray));
                    searchEt.requestFocus();
                    InputMethodManager imm2 = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.filters_disable_search_ib:
                searchFl.setVisibility(View.GONE);
                searchIb.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_search_white));
                // Clearing the text triggers afterTextChanged, which posts the refresh events so
                // the lists lose the search filter.
                searchEt.setText("");
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.filters_disable_category_ib:
                // Selecting the placeholder row fires onItemSelected when the position actually
                // changes, which posts the refresh events.
                categorySpn.setSelection(0);
                categoryX.setVisibility(View.GONE);
                break;
            case R.id.no_prod_export_template_tv:
                ((MyApplication) activity.getApplication()).checkAndRequestForExternalStoragePermission(activity, 772);
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback after view creation only clears the flag; later ones post a sticky
        // populate event and a plain one. In both cases row 0 (the placeholder) hides categoryX
        // and any other row shows it.
        if (justOnCreateToggle) {
            justOnCreateToggle = false;
        } else {
            EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());
            EventBus.getDefault().post(new ActionPopulateOperationsLv());
        }
        if (position == 0) {
            categoryX.setVisibility(View.GONE);
        } else {
            categoryX.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Posts on every edit, so each typed character triggers a refresh. EventBus keeps one
        // sticky event per type, so repeated posts replace one another instead of piling up.
        EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());
        EventBus.getDefault().post(new ActionPopulateOperationsLv());
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.inv_filters_otherfilters_iv:
                // A long press clears every filter through the activity, resets the icon, shows a
                // toast and asks for both lists to be repopulated.
                activity.mResetAllFilters();
                otherFiltersIv.setImageDrawable(getResources().getDrawable(R.drawable.filter_disabled));
                Functions.t(activity, getString(R.string.toast_filter_resetted));
                EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());
                EventBus.getDefault().post(new ActionPopulateOperationsLv());
                break;
        }
        // Returning true consumes the long press, so onClick does not also open the filters
        // dialog.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores this fragment's id in a static field of the activity on every attach.
        ProductListActivity.FRAGMENT_ID = getId();
    }

    /**
     * Returns the _id of the selected cursor row, for example -1 when the placeholder row is
     * selected.
     */
    public long getCategoryId() {
        return categorySpn.getAdapter().getItemId(categorySpn.getSelectedItemPosition());
    }

    public String getSearchText() {
        return searchEt.getText().toString();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The navigation menu items follow the page order, so page index n checks item n. Sorting
        // is shown only when page 1 is not the current page.
        activity.navigationView.getMenu().getItem(position).setChecked(true);
        if (position == 1) {

            activity.hideSort();
        } else {
            activity.showSort();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
