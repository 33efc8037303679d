/*
 * Hosts a three-tab ViewPager (summary, then transactions or a counter tab, then history) for the
 * selected inventory. It reads its state through the view model from
 * TransactionsActivity.obtainViewModel. A user setting picks the middle tab, and intent extras or
 * a scanned barcode pick the opening tab. Each page change sets the keyboard mode and focus, and
 * leaving the summary tab posts EventDoSaveProduct. While started, it listens on EventBus and
 * refreshes the history tab title when transactions arrive.
 */
package ro.telnera.inventory.ui.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.eventbus_pojo.ActionPutFocusOnMainEt;
import ro.telnera.inventory.data.model.eventbus_pojo.EventNewProductFromImage;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui.transactions._events.EventDoSaveProduct;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._interfaces.IEventsProductDetailFragment;
import ro.telnera.inventory.ui.transactions._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class TransactionsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IEventsProductDetailFragment {
    /**
     * Set once in onCreateView; onPageSelected reads it to send focus either to the counter input
     * or to the hidden barcode field.
     */
    private boolean useCounterScreen;

    private IProductDetailActivity activityInterface;

    private TransactionsViewModel mViewModel;

    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    private AdapterPagerProductDetail mPagerAdapter;
    /**
     * Index of the previously selected page, kept so onPageSelected can tell when the user has
     * just left the summary tab (0).
     */
    private int lastTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(R.layout.fragment_product_detail, inflater, container, savedInstanceState);
        this.activityInterface = (IProductDetailActivity)activity;
        mViewModel = TransactionsActivity.obtainViewModel(activity);
        lastTab = 0;

        // With three pages, a limit of 2 keeps every page alive whichever tab is current, so
        // switching tabs does not rebuild them.
        mPager.setOffscreenPageLimit(2);
        // Everything below needs the selected inventory, so without one the fragment goes home and
        // returns a view whose pager has no adapter.
        if (activity.getSelectedInventory() == null) {
            activity.navigateToHomeScreen();
            ExceptionHelper.logException(new Exception("823. activity.getSelectedInventory() == null"));
            return view;
        }

        int addTransactionScreenType = activity.app.userConfigSP.getAddTransactionScreenType(activity.getSelectedInventory());
        // screen type 2 shows the counter (calculator) tab instead of the transactions tab
        useCounterScreen = addTransactionScreenType == 2;

        // The history title starts with a count of 0; updateHistoryTabName replaces it once the
        // view model holds transactions.
        Integer numberOfNomTransactions = 0;
        String[] tabTitles;
        if (useCounterScreen) {
            tabTitles = new String[] {
                    getResources().getString(R.string.pager_summary_tab),
                    getResources().getString(R.string.pager_calculator_tab),
                    getResources().getString(R.string.pager_history_tab, numberOfNomTransactions)
            };
        } else {
            tabTitles = new String[] {
                    getResources().getString(R.string.pager_summary_tab),
                    getResources().getString(R.string.pager_transactions_tab_v2),
                    getResources().getString(R.string.pager_history_tab, numberOfNomTransactions)
            };
        }
        mPagerAdapter = new AdapterPagerProductDetail(getFragmentManager(), tabTitles, useCounterScreen, activity.getSelectedInventory().getType(), activity.app.userConfigSP.getUserRole());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(mPager);

        // Opens on the middle tab unless the intent names a tab; a missing extra also falls back
        // to 1.
        int whichTab = 1;
        if (activity.getIntent() != null && activity.getIntent().hasExtra("EXTRA_FAVORITE_TAB"))
            whichTab = activity.getIntent().getIntExtra("EXTRA_FAVORITE_TAB", 1);
        // new product from a scanned barcode starts on the summary tab
        if (activityInterface.getSelectedIdProduct() == 0 && mViewModel.getScannedBarcode().length() > 0)
            whichTab = 0;
        mPager.setCurrentItem(whichTab);

        // The keyboard mode is applied here for the starting tab; onPageSelected applies it on
        // later changes.
        setKeyboardAdjustOptions(whichTab, activity.getSelectedInventory().getType());

        updateHistoryTabName();
        if (activity.getIntent() != null) {
            // Posted sticky, so a subscriber that registers after this point still receives the
            // image path.
            if (activity.getIntent().hasExtra("EXTRA_IMAGE_FILE"))
                EventBus.getDefault().postSticky(new EventNewProductFromImage(activity.getIntent().getStringExtra("EXTRA_IMAGE_FILE")));
        }
        return view;
    }

    /**
     * Returns early while no transactions are loaded, so the 0 from onCreateView stays; otherwise
     * tab 2 shows numberOfTransactions, e.g. 5 is formatted into the history title.
     */
    private void updateHistoryTabName() {
        if (mViewModel.transactionsList == null)
            return;
        TabLayout.Tab tab = tabLayout.getTabAt(2);
        if (tab != null)
            tab.setText(getString(R.string.pager_history_tab, mViewModel.numberOfTransactions));
    }

    /**
     * Every tab keeps the keyboard hidden on entry; the middle tab (1) pans the window while the
     * others resize it.
     */
    private void setKeyboardAdjustOptions(final int whichTab, final int inventoryType) {
        if (whichTab != 1) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            if (inventoryType == 2)
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            else
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so tab-title updates arrive only while the
        // fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageSelected(int position) {
        mViewModel.setmPagerPosition(position);
        setKeyboardAdjustOptions(position, activity.getSelectedInventory().getType());
        Functions.hideKeyboard(activity);
        // On the counter tab, focus goes to the counter's own input through
        // ActionPutFocusOnMainEt; every other tab hands focus back to the hidden barcode field.
        if (!(position == 1 && useCounterScreen))
            activityInterface.requestFocusForHiddenBarcodeField();
        // Saving happens only on the move away from tab 0: 0→2 posts EventDoSaveProduct, 1→2 does
        // not.
        if (position != 0 && lastTab == 0)
            EventBus.getDefault().post(new EventDoSaveProduct());
        if (position == 1 && useCounterScreen) {
            EventBus.getDefault().post(new ActionPutFocusOnMainEt());
        }
        // Updated last so the checks above compare against the tab being left.
        lastTab = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs on the main thread because it changes TabLayout text.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotTransactionsWithFieldsAndTags(EventGotTransactionsWithFieldsAndTags event) {
        updateHistoryTabName();
    }
}
