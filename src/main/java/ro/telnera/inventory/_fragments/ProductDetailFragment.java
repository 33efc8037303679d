/*
 * Hosts a three-page ViewPager for one product: summary, then entries or calculator depending on
 * SELECTED_INVENTORY_TYPE, then history. It keeps the product id and barcode in static fields that
 * the page fragments read, and exposes its latest constructed self through getInstance. Leaving
 * the summary page is guarded: if name, SKU and barcode are all empty the pager returns to page 0,
 * otherwise pending summary changes are saved through doAddProduct. doAddProduct writes through
 * PagerSummaryFragment.insertOrUpdateProductToDb on a background thread and then posts EventBus
 * events. EventBus events refresh the history tab's count, relay a delayed list refresh, or
 * auto-save and finish on back press.
 */
package ro.telnera.inventory._fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ProductDetailActivity;
import ro.telnera.inventory.adapters.AdapterPagerProductDetail;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_messages.ProductAddedForInventoryDetails;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLvSticky;

/**
 * A fragment representing a single Product detail screen,
 * contained inside a {@link ProductDetailActivity}.
 */


public class ProductDetailFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Public so PagerHistoryFragment can read the current page.
     */
    public ViewPager mPager;
    private AdapterPagerProductDetail mPagerAdapter;
    /**
     * "0" marks a product not yet saved; doAddProduct replaces it with the inserted row id. Being
     * static, it is overwritten by every onCreateView.
     */
    public static String ID_PRODUCT;
    public static String BARCODE;
    private ProductDetailActivity activity;
    private PagerSlidingTabStrip tabs;
    /**
     * Set in the constructor and never cleared, so it refers to the most recently constructed
     * fragment, even before its view exists.
     */
    private static ProductDetailFragment instance;

    /**
     * Page last accepted by onPageSelected; a value of 0 means the next selection counts as
     * leaving the summary.
     */
    private int lastTab;

    public static ProductDetailFragment getInstance() {
        return instance;
    }

    public ProductDetailFragment() {
        instance = this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ProductDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (ProductDetailActivity) getActivity();

        lastTab = 0;

        Bundle args = getArguments();
        // The arguments must contain "item_id"; a null id would throw at the equals check below.
        ID_PRODUCT = args.getString("item_id");
        BARCODE = "";
        if (args.containsKey("key_barcode")) {
            BARCODE = args.getString("key_barcode");
        }

        View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page alive, so fields such as
        // PagerCounterFragment.mainEt exist when the tab changes.
        mPager.setOffscreenPageLimit(2);

        String[] tabTitles;
        // The history title is filled in later with the operation count by updateTabName.
        if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
            tabTitles = new String[]{
                    getResources().getString(R.string.pager_summary_tab),
                    getResources().getString(R.string.pager_calculator_tab),
                    getResources().getString(R.string.pager_history_tab)};
        } else {
            tabTitles = new String[]{
                    getResources().getString(R.string.pager_summary_tab),
                    getResources().getString(R.string.pager_entries_tab),
                    getResources().getString(R.string.pager_history_tab)};
        }

        mPagerAdapter = new AdapterPagerProductDetail(getChildFragmentManager(), activity, tabTitles);
        mPager.setAdapter(mPagerAdapter);

        // An existing product opens on the page stored in preferences; a new product stays on page
        // 0.
        if (!(ID_PRODUCT.equals("0"))) {
            int tabPosition = SharedPreferencesHelper.getInt(activity, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK");
            mPager.setCurrentItem(tabPosition);

            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            // new product
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Give the PagerSlidingTabStrip the ViewPager
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabs.setViewPager(mPager);

        // The strip takes the pager's page-change listener for itself, so callbacks reach this
        // fragment through the strip.
        tabs.setOnPageChangeListener(this);

        updateTabName();

        return rootView;
    }

    private void updateTabName() {
        // The strip's first child holds the tab views; child 2 is the history tab. With four
        // operations of Status 1, the title is formatted with "4".
        LinearLayout row = (LinearLayout) tabs.getChildAt(0);
        TextView historyTv = (TextView) row.getChildAt(2);
        String select = "SELECT COUNT(*) AS cnt FROM d_operationshistory " +
                " WHERE IdProduct = '" + ID_PRODUCT + "' AND d_operationshistory.Status = 1";
        Cursor c = MyApplication.myDb.select(select);
        // COUNT(*) always yields one row; the cursor is closed either way.
        if (c.moveToNext()) {
            String cnt = c.getString(0);
            historyTv.setText(getString(R.string.pager_history_tab, cnt));
        }
        c.close();
    }

    public void onEventMainThread(ActionPopulateOperationsLv event) {
        updateTabName();
    }

    public void onEventMainThread(ActionPopulateOperationsLvSticky event) {
        // Removing the sticky event stops registerSticky in onStart from delivering it again. The
        // non-sticky refresh posted 1000 ms later reaches this fragment and PagerHistoryFragment.
        EventBus.getDefault().removeStickyEvent(event);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ActionPopulateOperationsLv());
            }
        }, 1000);
    }

    public void onEventMainThread(Bundle bundle) {
        // Bundles are dispatched on their "action" value; other keys are ignored.
        if (bundle.containsKey("action")) {
            String action = bundle.getString("action");
            if (action.equals("operation_delete")) {
                updateTabName();
            } else if (action.equals("product_backpressed")) {
                String name = PagerSummaryFragment.productNameMet.getText().toString();
                String sku = PagerSummaryFragment.skuMet.getText().toString();
                String barcode = PagerSummaryFragment.barcodeMet.getText().toString();
                if (name.length() > 0 || sku.length() > 0 || barcode.length() > 0) {
                }
                // save automatically
                if (PagerSummaryFragment.changesMade) {
                    doAddProduct();
                    if (name.length() > 0 || sku.length() > 0 || barcode.length() > 0) {
                        Functions.t(activity, "Product " + name + " saved!");
                    }
                }
                activity.finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky delivery hands over the latest pending sticky event of each handled type as soon
        // as the fragment registers.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        boolean okAdd = true;

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        IBinder binder;
        // getCurrentFocus can return null; the resulting exception is caught, and only the
        // keyboard hiding is skipped.
        try {
            binder = activity.getCurrentFocus().getWindowToken();
            inputManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!(position == 1 && MyApplication.SELECTED_INVENTORY_TYPE == 2)) {
            // Give focus back to the hidden barcode field, except on the take-stock calculator tab
            activity.requestFocusForHiddenBarcodeField();
        }

        // Applies only when moving from the summary page to another page.
        if ((position != 0) && (lastTab == 0)) {

            if (PagerSummaryFragment.IS_BIG_IMAGE_OPENED) {
                ImageView expandedImageView = (ImageView) activity.findViewById(R.id.expanded_image);
                // Closes the enlarged image by simulating a click on it.
                expandedImageView.performClick();
            }

            if (PagerSummaryFragment.skuMet.getText().length() == 0 &&
                    PagerSummaryFragment.barcodeMet.getText().length() == 0 &&
                    PagerSummaryFragment.productNameMet.getText().length() == 0) {
                okAdd = false;
            } else {
                okAdd = true;
            }

            if (!okAdd) {
                Handler h = new Handler();
                // Runs 100 ms later on the main thread, sending the pager back to page 0. That
                // switch fires onPageSelected again with position 0.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPager.setCurrentItem(0, true);
                        Functions.t(activity, activity.getString(R.string.toast_add_new_product_no_reference), true);
                    }
                }, 100);
            } else if (PagerSummaryFragment.changesMade) {
                doAddProduct();
            }

        }
        if (position == 0) {
            // Returning to the summary clears the flag, so the next departure saves only edits
            // made after this point.
            PagerSummaryFragment.changesMade = false;
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (position == 1) {
            if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
                PagerCounterFragment.mainEt.requestFocus();
            }

            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }

        // A rejected move keeps lastTab at 0. On page 0 with every identifier empty, swiping to 1
        // leaves lastTab 0, so the next swipe is checked again.
        if (okAdd) {
            lastTab = position;
        } else {
            lastTab = 0;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public void doAddProduct() {
        boolean okAdd;

        // At least one of SKU, barcode or product name must be non-empty, the same rule
        // onPageSelected applies.
        if (PagerSummaryFragment.skuMet.getText().length() == 0 && PagerSummaryFragment.barcodeMet.getText().length() == 0 && PagerSummaryFragment.productNameMet.getText().length() == 0) {
            okAdd = false;
        } else {
            okAdd = true;
        }

        if (!okAdd) {
            Functions.t(activity, activity.getString(R.string.toast_add_new_product_no_reference), true);
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                  // The class lock makes overlapping saves run in turn. A second save, such as a
                  // back press right after a page change, then sees ID_PRODUCT already replaced
                  // and updates instead of inserting again.
                  synchronized (ProductDetailFragment.class) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    if (ID_PRODUCT.equals("0")) {

                        long idproduct = PagerSummaryFragment.getInstance().insertOrUpdateProductToDb(true);
                        // Only a positive returned id is kept; otherwise ID_PRODUCT stays "0" and
                        // no inventory-list event is posted.
                        if (idproduct > 0) {
                            ID_PRODUCT = String.valueOf(idproduct);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Functions.t(activity, activity.getString(R.string.toast_add_new_product_added));
                                }
                            });

                            // trigger inventory list refresh
                            HashMap params = new HashMap<>();
                            params.put("action", "product_added_inv_list");
                            // Sticky, so an inventory list that registers later still gets the
                            // refresh request.
                            EventBus.getDefault().postSticky(params);
                        }
                    } else {
                        PagerSummaryFragment.getInstance().insertOrUpdateProductToDb(false);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Functions.t(activity, activity.getString(R.string.toast_add_new_product_update));
                            }
                        });
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("action", "product_added");
                    // Posted from the worker thread; subscribers using onEventMainThread still
                    // receive it on the main thread.
                    EventBus.getDefault().post(bundle);

                    ProductAddedForInventoryDetails event = new ProductAddedForInventoryDetails();
                    EventBus.getDefault().postSticky(event);
                  }
                }
            };
            thread.start();
        }
    }

}
