/*
 * Hosts a three-tab pager for one product: summary, then entries or calculator, then history. It
 * keeps the window's keyboard mode, the view model's pager position and the history tab's count in
 * step with the selected tab. onCreateView builds the tabs and picks the opening page, and
 * onPageSelected reacts to each tab change. An EventBus subscription refreshes the history title
 * once entries arrive, and it is live only between onStart and onStop. Leaving the summary tab
 * posts a save request to other listeners.
 */
package ro.telnera.inventory.ui.entries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.ActionPutFocusOnMainEt;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui.entries._events.EventDoSaveProduct;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._interfaces.IEventsProductDetailFragment;
import ro.telnera.inventory.ui.entries._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.Functions;

/**
 * Registers itself as the pager's page-change listener and as an EventBus subscriber, so both
 * callbacks run on this one instance.
 */
public class EntriesFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IEventsProductDetailFragment {

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private AdapterPagerProductDetail mPagerAdapter;
    private EntriesViewModel mViewModel;
    /**
     * Index of the page shown before the current one; onPageSelected compares it with the new
     * index to detect leaving the summary tab (0), then overwrites it.
     */
    private int lastTab;
    private IProductDetailActivity activityInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager and tab layout are used on the following lines, so the base call must have
        // bound them by the time it returns.
        View rootView = super.onCreateView(R.layout.fragment_product_detail, inflater, container, savedInstanceState);

        // The cast requires the host activity to implement IProductDetailActivity, or it throws
        // ClassCastException here.
        activityInterface = (IProductDetailActivity) activity;
        mViewModel = EntriesActivity.obtainViewModel(activity);
        lastTab = 0;
        // With three pages, a limit of 2 keeps every page alive from any tab: from tab 0, both
        // pages 1 and 2 are within reach, so switching tabs does not destroy page state.
        mPager.setOffscreenPageLimit(2);

        // inventory type 2 shows a calculator tab instead of the entries tab
        String[] tabTitles;
        if (activity.getSelectedInventory().getType() == 2) {
            tabTitles = new String[]{getResources().getString(R.string.pager_summary_tab)
                    , getResources().getString(R.string.pager_calculator_tab)
                    , getResources().getString(R.string.pager_history_tab, 0)};
        } else {
            tabTitles = new String[]{getResources().getString(R.string.pager_summary_tab)
                    , getResources().getString(R.string.pager_entries_tab)
                    , getResources().getString(R.string.pager_history_tab, 0)};
        }

        mPagerAdapter = new AdapterPagerProductDetail(getFragmentManager(), tabTitles, activity.getSelectedInventory().getType(),
                activity.getSelectedInventory().getType(), activity.app.userConfigSP.getUserRole());

        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        // Tabs are created from the adapter here, so the history tab exists when
        // updateHistoryTabName looks it up at index 2.
        tabLayout.setupWithViewPager(mPager);

        // Opening tab is 1 by default, or the one passed in the intent extra. A scan with no
        // selected product (id 0) and a non-empty barcode always opens tab 0 instead; for example,
        // extra 2 plus a scanned barcode with id 0 gives tab 0.
        int selectedTab = 1;
        if (activity.getIntent() != null && activity.getIntent().hasExtra("EXTRA_FAVORITE_TAB")) {
            selectedTab = activity.getIntent().getIntExtra("EXTRA_FAVORITE_TAB", 1);
        }
        if (activityInterface.getSelectedIdProduct() == 0 && mViewModel.getScannedBarcode().length() > 0) {
            selectedTab = 0;
        }
        mPager.setCurrentItem(selectedTab);
        setKeyboardAdjustOptions(selectedTab, activity.getSelectedInventory().getType());
        // Replaces the placeholder count 0 in the history title when entries are already loaded.
        updateHistoryTabName();
        return rootView;
    }

    private void updateHistoryTabName() {
        // When entries are not loaded yet, the title keeps its current count until
        // gotEntriesWithFieldsAndTags calls this again.
        if (mViewModel.entriesList == null) {
            return;
        }
        TabLayout.Tab tabPosition2 = tabLayout.getTabAt(2);
        if (tabPosition2 != null) {
            tabPosition2.setText(getString(R.string.pager_history_tab, mViewModel.numberOfEntries));
        }
    }

    //    set how to behaves softkeyboard on each tab
    private void setKeyboardAdjustOptions(int tabPosition, int inventoryType) {
        // Every tab keeps the keyboard hidden on entry; tab 1 pans the window when the keyboard
        // shows, while the other tabs resize it.
        if (tabPosition != 1) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            if (inventoryType == 2) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so history-title events reach this fragment only while
        // it is started. EventBus rejects registering the same subscriber twice, so the pair must
        // stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new position in the view model shared through the activity.
        mViewModel.setmPagerPosition(position);
        setKeyboardAdjustOptions(position, activity.getSelectedInventory().getType());

        Functions.hideKeyboard(activity);
        // The hidden barcode field takes focus on every tab except the calculator; on that tab,
        // focus goes to the main input through ActionPutFocusOnMainEt below.
        if (!(position == 1 && activity.getSelectedInventory().getType() == 2)) {
            activityInterface.requestFocusForHiddenBarcodeField();
        }

        // Only moving away from the summary tab triggers a save: 0→2 posts, while 2→1 and 1→0 do
        // not. lastTab is updated at the very end, so this check sees the previous page.
        if (position != 0 && lastTab == 0) {
            //        call EventBus for saving the product
            EventBus.getDefault().post(new EventDoSaveProduct());
        }
        if (position == 1 && activity.getSelectedInventory().getType() == 2) {
            EventBus.getDefault().post(new ActionPutFocusOnMainEt());
        }
        lastTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotEntriesWithFieldsAndTags(EventGotEntriesWithFieldsAndTags event) {
        updateHistoryTabName();
    }
}
