/*
 * Runs the product list screen's filter bar and the pager beneath it. It shares the activity's
 * view model, so the category, search text, other filters and pager position it writes into the
 * filter bundle are the values the activity reads when it is told, through IProductListActivity,
 * that something changed. On each start it subscribes to the search box, with a debounce sized to
 * the inventory, and reloads the category spinner, restoring the saved category. At creation,
 * intent extras can move to the second page after a delay or switch on the minimum-stock filter.
 */
package ro.telnera.inventory.ui.products;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.ActionGiveFocusToHiddenEt;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui._adapters.SimpleSpinnerBaseAdapter;
import ro.telnera.inventory.ui.products._adapters.AdapterPagerProductList;
import ro.telnera.inventory.ui.products._dialogs.DialogFilters;
import ro.telnera.inventory.ui.products._interfaces.IProductListActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;

public class ProductListFragment extends BaseFragment implements
        AdapterView.OnItemSelectedListener,
        ViewPager.OnPageChangeListener {
    /**
     * Host activity, cast once in onViewCreated; it must also implement IProductListActivity,
     * since each change notification casts it.
     */
    private BaseActivity activity;
    SpinnerHelper categorySpn;
    @BindView(R.id.products_main_ll)
    LinearLayout mainLl;
    @BindView(R.id.inv_filters_otherfilters_iv) ImageView otherFiltersIv;
    @BindView(R.id.clearFiltersIv) ImageView clearFiltersIv;
    @BindView(R.id.list_search_sv) EditText searchEt;
    @BindView(R.id.filters_search_ib) ImageView searchIb;
    @BindView(R.id.filters_search_fl) RelativeLayout searchFl;
    @BindView(R.id.filters_disable_category_ib) ImageView categoryX;
    @BindView(R.id.pager)
    ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private ValueAnimator animator = new ValueAnimator();
    private int animFactor;
    public ProductListViewModel mViewModel;
    private boolean justOnCreateToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.fragment_product_list, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        categorySpn = new SpinnerHelper(v.findViewById(R.id.productlist_category_spn));
        activity = (BaseActivity) getActivity();
        // Obtained through the activity, so fragment and activity share one view model and one
        // filter bundle.
        mViewModel = ProductListActivity.obtainViewModel(activity);

        // This fragment listens for page changes so it can keep the filter bundle and the sort
        // icon in step with the pager.
        mPagerAdapter = new AdapterPagerProductList(getFragmentManager(), (IProductListActivity) activity);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);

        if (activity.getIntent().hasExtra("EXTRA_SHOW_LAST_TRANSACTIONS")) {
            // After a 1300 ms timer the pager animates to page 1; the timer sits in the fragment's
            // disposables, so disposing them first cancels it.
            getFragmentDisposable().add(Observable.timer(1300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        mPager.setCurrentItem(1, true);
                    }, ExceptionHelper::logException));
        }

        if(activity.getIntent().hasExtra("EXTRA_MIN_STOCK_ID_FIELD")) {
            // A missing value yields field id 0; the filter is switched on with operator type 1,
            // and the filter icon shows its active state.
            int idField = activity.getIntent().getIntExtra("EXTRA_MIN_STOCK_ID_FIELD", 0);
            mViewModel.getProductFiltersBundle().setMinStockFilterOn(true);
            mViewModel.getProductFiltersBundle().setMinStockFieldId(idField);
            mViewModel.getProductFiltersBundle().setMinStockFilterOperatorType(1);
            setOtherFiltersIv(true);
        }

        ((IProductListActivity) activity).saveProductListFragmentReference(this);
    }

    private void populateCategorySpn() {
        getFragmentDisposable().add(mViewModel.getAllCategoriesByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> justOnCreateToggle = true )
                .subscribe(nomCategories -> {
                    Log.d(C.T3, "populateCategorySpn - GOT CATEGORIES");
                    // The listener stays detached while the adapter is replaced and the saved
                    // category reselected, and is reattached at the end.
                    categorySpn.setOnItemSelectedListener(null);

                    SimpleSpinnerBaseAdapter spnAdapter = new SimpleSpinnerBaseAdapter(activity, nomCategories, getString(R.string.spinner_category),
                            R.layout.layout_spinner_category_normal,
                            R.layout.layout_spinner_default_dropdown);
                    categorySpn.setAdapter(spnAdapter);


                    /*
                    We make the necessary modifications if filter is set
                     */
                    if(mViewModel.getProductFiltersBundle().getIdCategory() > 0) {
                        // Position 0 is the hint row, so list index i sits at spinner position i +
                        // 1; for example, a saved category at index 2 selects position 3.
                        for (int i = 0; i < nomCategories.size(); i++) {
                            if (nomCategories.get(i).getIdNomCategory() == mViewModel.getProductFiltersBundle().getIdCategory()) {
                                categorySpn.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                    categorySpn.setOnItemSelectedListener(this);
                }, ExceptionHelper::logException));
    }

    /**
     * Switches the filter icon between its active and inactive drawables and shows the clear
     * button only when active; it does nothing once the fragment has no context, such as after
     * detaching.
     */
    public void setOtherFiltersIv(boolean isFiltered) {
        Context context = getContext();

        if(context != null) {
            if (isFiltered) {
                otherFiltersIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_filter_enabled_white));
                clearFiltersIv.setVisibility(View.VISIBLE);
            } else {
                otherFiltersIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_filter_disabled_white));
                clearFiltersIv.setVisibility(View.GONE);
            }
        }
    }

    private void addSearchEtObserver() {
        // The debounce grows with the product count: above 100000 it is 800 ms, above 20000 it is
        // 500 ms, above 5000 it is 300 ms, and otherwise 150 ms; for example, 25000 products wait
        // 500 ms after the last keystroke.
        int searchDebounceDelay;
        if(activity.getSelectedInventory().getProductCount() > 100000) {
            searchDebounceDelay = 800;
        } else if(activity.getSelectedInventory().getProductCount() > 20000){
            searchDebounceDelay = 500;
        } else if(activity.getSelectedInventory().getProductCount() > 5000){
            searchDebounceDelay = 300;
        } else {
            searchDebounceDelay = 150;
        }

        // skip(1) drops the current text that textChanges emits on subscription, so only later
        // edits reach the filter bundle and the activity.
        Observable<String> searchTextObserver = RxTextView.textChanges(searchEt).skip(1)
                .debounce(searchDebounceDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString);

        getFragmentDisposable().add(searchTextObserver
                .subscribe((Consumer<String>) s -> {
                    mViewModel.getProductFiltersBundle().setSearchedText(s);
                    ((IProductListActivity)activity).onSearchChanged();
                }, (Consumer<Throwable>) ExceptionHelper::logException));

        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            // The event is read only for an unspecified action, which is how a hardware Enter key
            // arrives; on key-down an event asks for focus on the hidden edit text, and returning
            // true consumes the key.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                EventBus.getDefault().post(new ActionGiveFocusToHiddenEt());

                return true;
            }

            return false;
        });

    }

    /*
        Lifecycle events
     */
    @Override
    public void onStart() {
        super.onStart();

        // Both subscriptions are made on every start, so each start sets up a new search observer
        // and reloads the categories.
        addSearchEtObserver();
        populateCategorySpn();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
        onClick events
     */
    @OnClick({R.id.inv_filters_otherfilters_iv,
            R.id.filters_disable_category_ib,
            R.id.filters_search_ib,
            R.id.clearFiltersIv,
            R.id.filters_disable_search_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filters_search_ib:
                // Opens the search row only when it is hidden, then focuses the field and asks for
                // the soft keyboard.
                if(searchFl.getVisibility() == View.GONE) {
                    searchFl.setVisibility(View.VISIBLE);
                    searchIb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_search_gray));
                    searchEt.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.filters_disable_search_ib:
                searchFl.setVisibility(View.GONE);
                searchIb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_search_white));
                // Clearing non-empty text passes through the search observer, so the empty search
                // reaches the filter bundle after the debounce.
                if(searchEt.getText().length() > 0) {
                    searchEt.setText("");
                }

                Functions.hideKeyboardFrom(activity, searchEt);
                break;
            case R.id.inv_filters_otherfilters_iv:
                DialogFilters.newInstance().show(activity.fm, "TAG_FRAGMENT_D_FILTERS");
                break;
            case R.id.clearFiltersIv:
                doClearOtherFilters();
                break;
            case R.id.filters_disable_category_ib:
                // Id 0 and position 0 match what onItemSelected produces for the hint row.
                mViewModel.getProductFiltersBundle().setIdCategory(0);
                categorySpn.setSelection(0);
                categoryX.setVisibility(View.GONE);
                ((IProductListActivity)activity).onCategoryChanged();
                break;
        }
    }

    /**
     * Resets the filter type to 1, the location to 0, the tags to none and the minimum-stock
     * filter to off, and leaves the category and the search text as they are.
     */
    private void doClearOtherFilters() {
        Functions.t(activity, getString(R.string.toast_filter_resetted));
        mViewModel.getProductFiltersBundle().setFilterType(1);
        mViewModel.getProductFiltersBundle().setLocationId(0);
        mViewModel.getProductFiltersBundle().setIdTagsSet(new HashSet<>());
        mViewModel.getProductFiltersBundle().setMinStockFilterOn(false);
        ((IProductListActivity)activity).onFiltersChanged();
    }

    /*
        onItemSelected events
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item id is stored as the category id; the hint row at position 0 hides the
        // clear button.
        mViewModel.getProductFiltersBundle().setIdCategory(id);
        ((IProductListActivity)activity).onCategoryChanged();

        if (position == 0) {
            categoryX.setVisibility(View.GONE);
        } else {
            categoryX.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @OnLongClick(R.id.inv_filters_otherfilters_iv)
    public boolean onLongClick(View view) {
        // A long press on the filter icon clears the other filters at once, and returning true
        // consumes the press.
        if(view.getId() == R.id.inv_filters_otherfilters_iv) {
            doClearOtherFilters();
        }

        return true;
    }

    public String getSearchText() {
        return searchEt.getText().toString();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((IProductListActivity) activity).setNavigationViewPosition(position);

        // The selected page is recorded in the filter bundle and mirrored to the activity's
        // navigation view; page 1 shows no sort icon.
        mViewModel.getProductFiltersBundle().setSelectedPagerPosition(position);
        if(position == 1) {
            ((IProductListActivity)activity).hideSortIcon();
        } else {
            ((IProductListActivity)activity).showSortIcon();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
