/*
 * Shows the selected inventory's products in a cursor-backed RecyclerView and routes the user from
 * it to product detail, import, barcode scanning and image-attachment flows. populateProductsLv is
 * the shared reload path. It loads the inventory's product fields, uses them to query a product
 * cursor, and then either builds the adapter or swaps its cursor. Pull-to-refresh sync,
 * availability changes, deletion, image saves, two EventBus events and onResume all end by calling
 * it. Image attachment spans several calls: onAddImage stores the target product and field IDs,
 * and handleOnImagePicked reads them once the picker result comes back through onActivityResult.
 * The scan button and the embedded continuous scanner are swapped by
 * toggleScanButtonOrMinimizedScanner, based on stored scanner settings.
 */
package ro.telnera.inventory.ui.products;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.nightly.MyFirebaseCheckAccessToInventoriesWorker;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.exceptions.ExceptionResourceNotFound;
import ro.telnera.inventory.data.model.pojo.CallbackProductsGotPopulated;
import ro.telnera.inventory.data.model.pojo.EventRefreshScannerState;
import ro.telnera.inventory.data.model.pojo.EventShowHideImagesInProductList;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogFeatureNeedsLicenseProScanner;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui.custom_views.MinimizedScannerView;
import ro.telnera.inventory.ui.entries._events.EventOnBackPressed;
import ro.telnera.inventory.ui.products._adapters.ProductListCursorAdapter;
import ro.telnera.inventory.ui.products._dialogs.DialogChangeProductDisplay;
import ro.telnera.inventory.ui.products._interfaces.IProductListFragment;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImageUtils;

/**
 * The fragment passes itself to ProductListCursorAdapter as its IProductListFragment, so row
 * callbacks from the list come back to the overridden methods below.
 */
public class ProductListInnerFragment1 extends BaseFragment implements IProductListFragment {

    /**
     * Cast from the host in onCreateView, so the host must be a BaseActivity or the cast throws
     * ClassCastException. Nearly every method reads the selected inventory, settings and
     * navigation through it.
     */
    private BaseActivity activity;
    /**
     * Assigned in onViewCreated. Every load and write below goes through it, and onBackPressed
     * reads its IS_THE_BIG_IMAGE_OPENED flag.
     */
    private ProductListViewModel mViewModel;

    @BindView(R.id.products_rv)
    RecyclerView productsRv;

    @BindView(R.id.productlist_add_fab)
    View addFab;

    @BindView(R.id.productlist_barcode_fab)
    View scanFab;

    @BindView(R.id.products_empty_list)
    TextView productsEmpty;

    @BindView(R.id.a_pb)
    View progressBar;

    @BindView(R.id.expanded_image)
    ImageView expandedIv;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.scanRootFl)
    ViewGroup scanRootFl;

    /**
     * Created only on the first successful load in populateProductsLv and kept afterwards. The
     * context menu, its handler and the automation timer read the selected row and item IDs from
     * it.
     */
    private ProductListCursorAdapter recyclerAdapter;
    /**
     * Product and field IDs for a pending image, held as strings. onAddImage sets them before the
     * picker opens, and handleOnImagePicked parses them after it returns. A null field ID with a
     * set product ID means a new image field must be created.
     */
    private String SELECTED_IMAGE_ID_PRODUCT = null;
    private String SELECTED_IMAGE_ID_FIELD = null;
    /**
     * Null until the continuous-scanner branch of toggleScanButtonOrMinimizedScanner runs. Each
     * time that branch runs, a fresh view replaces it. onResume and onPause forward the lifecycle
     * to its scanner manager only when it and its manager exist.
     */
    MinimizedScannerView minimizedScannerView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before the layout is inflated, so onViewCreated and every later callback can use
        // it.
        activity = (BaseActivity) getActivity();
        return super.onCreateView(R.layout.fragment_product_list_inner_1, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Obtained through the activity rather than created here, so the fragment and
        // ProductListActivity work with what that helper returns for the same activity.
        mViewModel = ProductListActivity.obtainViewModel(activity);

        // Team members cannot create products. INVISIBLE hides the add button but keeps its layout
        // space, unlike GONE.
        if ("team_member".equals(activity.app.userConfigSP.getUserRole()))
            addFab.setVisibility(View.INVISIBLE);

        // A long press on the scan button opens scan settings instead of scanning.
        scanFab.setOnLongClickListener(v -> {
            DialogScaningSettings.Companion.newInstance().show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
            // Returning true consumes the long press, so the click does not also fire.
            return true;
        });

        // Pull-to-refresh triggers a download of pending remote actions for the selected
        // inventory, but only when every guard below passes.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once, so the sync runs without the refresh indicator. The
            // guards below can then return early without leaving it spinning.
            swipeRefreshLayout.setRefreshing(false);
            // An inventory with a null or empty remote ID has nothing to sync, so the gesture is
            // ignored.
            if (activity.getSelectedInventory().getIdNomInventoryFb() == null) {
                return;
            }

            if (activity.getSelectedInventory().getIdNomInventoryFb().length() == 0) {
                return;
            }

            if (!Functions.isOnline(activity)) {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }

            // Syncing needs a non-empty Firebase user ID and the sync setting switched on.
            // Otherwise the refresh silently does nothing.
            if (Functions.getFirebaseAuthUserId().length() != 0) {
                if (activity.app.userConfigSP.isSync()) {
                    // The subscription is added to the activity's disposable container rather than
                    // the fragment's, so its lifetime follows the activity.
                    activity.getmDisposable().add(FirebaseDbDownloaderOneAction.getInstance(activity.app).executeAllActions(activity.getSelectedInventory().getIdNomInventoryFb())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                Functions.t(activity, getString(R.string.toast_updates_synchronised));
                                Log.d(C.T3, "Actions Executed");
                                // Reloads after a successful sync so downloaded changes show in
                                // the list.
                                populateProductsLv();
                            }, e -> {
                                // When the error message contains PERMISSION_DENIED, a background
                                // access check is queued for this inventory's remote ID. The
                                // failure message is shown either way.
                                if (e.getMessage() != null && e.getMessage().contains("PERMISSION_DENIED")) {
                                    MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(activity, true, activity.getSelectedInventory().getIdNomInventoryFb());
                                }
                                Functions.t(activity, getString(R.string.toast_issues_while_syncronizing));
                                ExceptionHelper.logException(e);
                            }));
                }
            }
        });

        // Only when the intent carries EXTRA_ROBOT_AUTOMATION does this open one random product
        // after a one-second delay.
        if (activity.getIntent().hasExtra("EXTRA_ROBOT_AUTOMATION")) {
            // start processes after a second to give some time to the activity to load
            getFragmentDisposable().add(Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        // nextInt returns an index from 0 up to count minus one. With 5 rows, for
                        // example, it returns 0 to 4, and that row's product ID is opened.
                        int random = new Random().nextInt(recyclerAdapter.getItemCount());
                        int id = recyclerAdapter.getItemIdInt(random);
                        activity.navigateToProductDetailActivityRobot(activity.getSelectedInventory(), id, true);
                        // mimic only 1 activity start
                        activity.getIntent().removeExtra("EXTRA_ROBOT_AUTOMATION");
                    }));
        }
    }

    /**
     * ButterKnife routes taps on both floating buttons here. Long presses on the scan button are
     * handled separately in onViewCreated.
     */
    @OnClick({R.id.productlist_add_fab, R.id.productlist_barcode_fab})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.productlist_add_fab:
                activity.navigateToProductDetailActivityNewProduct(activity.getSelectedInventory());
                break;
            case R.id.productlist_barcode_fab:
                doBarcodeScan();
                break;
        }
    }

    /**
     * One-shot scan through the barcode dialog. An empty or null result is ignored.
     */
    public void doBarcodeScan() {
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 1,
                (barcode, type, isFromScannerGun) -> {
                    if (barcode == null || barcode.isEmpty())
                        return;

                    // A six-character code starting with c, x or o opens the import screen.
                    // "c12345" goes to import, while "c1234" (five characters) or "a12345" falls
                    // through to the add-or-find product flow.
                    if ((barcode.startsWith("c") || barcode.startsWith("x") || barcode.startsWith("o")) && barcode.length() == 6) {
                        activity.navigateToImportActivity(activity.getSelectedInventory(), barcode);
                    } else {
                        MultipleActivitiesController.doAddOrGetProductByBarcode(activity, barcode, activity.getSelectedInventory(), MultipleActivitiesController.FROM_WHERE.PRODUCTS);
                    }
                });
    }

    /**
     * Reloads the list for the selected inventory. Both queries run on the io scheduler, and all
     * view updates happen on the main thread.
     */
    public void populateProductsLv() {
        getFragmentDisposable().add(mViewModel.getAllProductFieldsByIdInventory(activity.getSelectedInventory().getId())
                .subscribeOn(Schedulers.io())
                .flatMap(lProductFields -> {
                    Log.d(C.T3, "flatMap - getAllProductFieldsByIdInventory");
                    return mViewModel.getProductsByInventory(activity.getSelectedInventory(), lProductFields);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    productsEmpty.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                })
                .doOnNext(cursor -> {
                    progressBar.setVisibility(View.GONE);
                    if (cursor.getCount() == 0) {
                        productsEmpty.setVisibility(View.VISIBLE);
                    } else {
                        productsEmpty.setVisibility(View.GONE);
                    }
                })
                .doOnError(throwable -> {
                    // Only the spinner is reset here. The error message comes from the
                    // subscriber's error handler below.
                    progressBar.setVisibility(View.GONE);
                })
                .subscribe(cursor -> {
                    // On the first load, the adapter, divider, layout manager and context-menu
                    // registration are set up once. Later loads only swap the cursor, so dividers
                    // are not added again on every reload.
                    if (productsRv.getAdapter() == null) {
                        recyclerAdapter = new ProductListCursorAdapter(activity,
                                cursor,
                                this,
                                mViewModel,
                                expandedIv);

                        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider1dp));
                        productsRv.addItemDecoration(itemDecoration);
                        productsRv.setAdapter(recyclerAdapter);
                        productsRv.setLayoutManager(new LinearLayoutManager(activity));
                        // Registering the RecyclerView makes a long press or showContextMenu on it
                        // call onCreateContextMenu.
                        registerForContextMenu(productsRv);
                    } else {
                        ((ProductListCursorAdapter) productsRv.getAdapter()).swapCursor(cursor);
                    }

                    // Posted after every successful load so other EventBus subscribers know the
                    // list is current.
                    EventBus.getDefault().post(new CallbackProductsGotPopulated());
                }, e -> {
                    ExceptionHelper.logException(e);
                    Functions.t(activity, getString(R.string.toast_error_fetching_products));
                }));
    }

    /**
     * Builds the row context menu. When the availability items are shown, it fills in their
     * visibility asynchronously from the stored availability value.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.products_rv) {
            MenuInflater inflater = getActivity().getMenuInflater();
            // Team members get a separate menu resource.
            if ("team_member".equals(activity.app.userConfigSP.getUserRole()))
                inflater.inflate(R.menu.menu_oneproduct_team_member, menu);
            else
                inflater.inflate(R.menu.menu_oneproduct, menu);

            // Availability items are adjusted only when the flavor constant equals "gplay". For
            // other flavors, the inflated menu is used as it is.
            if ("gplay".equals(C.FLAVOR_ENGIE)) {
                MenuItem setAvailable = menu.findItem(R.id.action_set_available);
                MenuItem setUnavailable = menu.findItem(R.id.action_set_unavailable);

                // For inventory type 2, both availability items are hidden whatever the user's
                // role.
                if (activity.getSelectedInventory().getType() == 2) {
                    setAvailable.setVisible(false);
                    setUnavailable.setVisible(false);
                } else {
                    // Team members also lose the delete item, along with both availability items.
                    if ("team_member".equals(activity.app.userConfigSP.getUserRole())) {
                        menu.findItem(R.id.action_delete).setVisible(false);
                        setAvailable.setVisible(false);
                        setUnavailable.setVisible(false);
                    } else {
                        // If the adapter throws while giving the selected position, -1 is used
                        // instead and the exception is logged.
                        int pos;
                        try {
                            pos = recyclerAdapter.getSelectedProductPosition();
                        } catch (Exception e) {
                            pos = -1;
                            ExceptionHelper.logException(e);
                        }

                        int idProduct = recyclerAdapter.getItemIdInt(pos);

                        // The query finishes after the menu is already built, so the matching item
                        // is made visible on the menu object once the value arrives.
                        getFragmentDisposable().add(mViewModel.getIsAvailableLProductField(idProduct)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(l -> {
                                    // A value of 1 or more offers "set unavailable", and 0 or a
                                    // negative value offers "set available". A non-numeric value
                                    // (caught below) or no stored row also offers "set available".
                                    // For example, "1" shows unavailable and "yes" shows
                                    // available.
                                    if (l.size() > 0) {

                                        try {
                                            int value = Integer.parseInt(l.get(0).getValue());
                                            if (value >= 1)
                                                setUnavailable.setVisible(true);
                                            else
                                                setAvailable.setVisible(true);

                                        } catch (Exception e) {
                                            ExceptionHelper.logException(e);
                                            setAvailable.setVisible(true);
                                        }
                                    } else {
                                        setAvailable.setVisible(true);
                                    }
                                }, ExceptionHelper::logException));
                    }

                }
            }
        }
    }

    /**
     * Handles a chosen context-menu item for the row the adapter reports as selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returning false lets the selection pass on to the other fragments in the pager, so only
        // the visible one acts on it.
        if (!getUserVisibleHint()) // when ViewPager is swiping; that means is not visible focuses the ContextMenu
            return false;

        // Get item position
        int position;
        // If the adapter cannot give a selected position, the choice goes to the superclass and
        // nothing below runs.
        try {
            position = recyclerAdapter.getSelectedProductPosition();
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return super.onContextItemSelected(item);
        }

        int idProduct = recyclerAdapter.getItemIdInt(position);

        // Check item clicked
        switch (item.getItemId()) {
            case R.id.action_view_entries:
                // The last argument picks the detail screen's tab: 2 for entries, 1 for add entry,
                // 0 for edit.
                activity.navigateToProductDetailActivityToTab(activity.getSelectedInventory(), idProduct, 2);
                break;
            case R.id.action_add_entry:
                activity.navigateToProductDetailActivityToTab(activity.getSelectedInventory(), idProduct, 1);
                break;
            case R.id.action_edit:
                activity.navigateToProductDetailActivityToTab(activity.getSelectedInventory(), idProduct, 0);
                break;
            case R.id.action_set_available:
                // Stores availability 1 for the product, together with the local and remote
                // inventory IDs, and reloads the list once the write succeeds.
                getFragmentDisposable().add(mViewModel.setProductAvailability(idProduct, 1, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ids -> {
                            Functions.t(activity, getString(R.string.product_set_to_available));
                            populateProductsLv();
                        }, ExceptionHelper::logException));
                break;
            case R.id.action_set_unavailable:
                // Same as above, but stores availability 0.
                getFragmentDisposable().add(mViewModel.setProductAvailability(idProduct, 0, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ids -> {
                            Functions.t(activity, getString(R.string.product_set_to_unavailable));
                            populateProductsLv();
                        }, ExceptionHelper::logException));
                break;
            case R.id.action_delete:
                // Deletion asks for confirmation first. The confirming action sits on the negative
                // button, and cancelling or dismissing does nothing.
                new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setMessage(R.string.message_product_delete_popup)
                        .setNegativeButton(R.string.yes_delete, (dialog, which) -> {
                            // The product is read again by ID before deletion. An empty result
                            // throws ExceptionResourceNotFound, which goes only to the log and
                            // shows no message.
                            getFragmentDisposable().add(mViewModel.getProductById(idProduct)
                                    .subscribeOn(Schedulers.io())
                                    .flatMapCompletable(prod -> {
                                        if (prod.isEmpty()) {
                                            throw new ExceptionResourceNotFound();
                                        } else {
                                            NomProducts p = prod.get(0);
                                            return mViewModel.deleteProduct(p, activity.getSelectedInventory().getIdNomInventoryFb());
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                        // After deletion, records a user event, shows confirmation
                                        // and reloads the list.
                                        activity.app.fbH.insertFirebaseUserEvent(activity, "PRODUCT_DELETED", null);
                                        Functions.t(activity, getString(R.string.toast_product_deleted));
                                        populateProductsLv();
                                    }, ExceptionHelper::logException));
                        })
                        .setNeutralButton(getString(R.string.no_cancel), (dialog, which) -> {
                        })
                        .setOnCancelListener(dialog -> {
                        })
                        .create()
                        .show();
                break;
            case R.id.action_change_display:
                DialogChangeProductDisplay.newInstance().show(activity.fm, "TAG_FRAGMENT_D_CHANGE_PRODUCT_DISPLAY");
                break;
        }
        // Any item that gets this far is reported as handled, including IDs with no case above.
        return true;
    }

    /**
     * The EventBus subscribers below run on the main thread, and only while the fragment is
     * registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void populateProducts(EventPopulateProducts e) {
        populateProductsLv();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void populateProducts(EventShowHideImagesInProductList ev) {
        // Saves the show-images flag in the view model first, so the reload renders rows with the
        // new setting.
        mViewModel.setShowImagesInTheProductList(ev.isShowHide());
        populateProductsLv();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressed(EventOnBackPressed ev) {
        // While the enlarged image is open, a back press triggers the expanded image view's own
        // click handling instead.
        if (mViewModel.IS_THE_BIG_IMAGE_OPENED)
            expandedIv.performClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshScannerState(EventRefreshScannerState ev) {
        // Waits 200 ms and then rebuilds the scanner area on the main thread from the current
        // settings.
        getFragmentDisposable()
                .add(Observable
                        .timer(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> toggleScanButtonOrMinimizedScanner()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so the fragment is never registered
        // twice, which EventBus would reject. The scanner area is then rebuilt so setting changes
        // made elsewhere take effect on each start.
        EventBus.getDefault().register(this);
        toggleScanButtonOrMinimizedScanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the detail screens show up when the user
        // returns.
        populateProductsLv();
        if (minimizedScannerView == null || minimizedScannerView.getScannerManager() == null)
            return;

        // Resumes the embedded scanner only when one exists with a scanner manager.
        minimizedScannerView.getScannerManager().resumeScanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (minimizedScannerView == null || minimizedScannerView.getScannerManager() == null)
            return;

        // Pauses the embedded scanner with the same null checks as onResume.
        minimizedScannerView.getScannerManager().pauseScanner();
    }

    /**
     * Opens product detail for the tapped row, using a partial product built from the adapter's
     * cursor.
     */
    @Override
    public void onItemClick(View view, int position) {
        ProductListCursorAdapter adapter = (ProductListCursorAdapter) productsRv.getAdapter();
        if (adapter == null)
            return;

        int idProduct = adapter.getItemIdInt(position);

        String productName = "", sku = "", numericSKU = "";
        String idNomProductFb = "";

        Cursor cr = adapter.getCursor();
        // If the cursor cannot move to the position, or a column is missing, the name, SKUs and
        // remote ID stay as empty strings. The missing-column case is also logged.
        if (cr.moveToPosition(position)) {
            try {
                productName = cr.getString(cr.getColumnIndexOrThrow("ProductName"));
                numericSKU = cr.getString(cr.getColumnIndexOrThrow("NumericSKU"));
                sku = cr.getString(cr.getColumnIndexOrThrow("SKU"));
                idNomProductFb = cr.getString(cr.getColumnIndexOrThrow("IdNomProductFb"));
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
        }

        // Only the local and remote IDs, name and both SKUs are set. The detail screen receives
        // nothing else from this row.
        NomProducts product = new NomProducts();
        product.setIdNomProduct(idProduct);
        product.setIdNomProductFb(idNomProductFb);
        product.setShortName(productName);
        product.setNumericSKU(numericSKU);
        product.setSku(sku);
        activity.navigateToProductDetailActivity(activity.getSelectedInventory(), product);
    }

    @Override
    public void onAddImage(String IdProduct, String IdFieldImage) {
        // The IDs are stored before the permission request because the picked image arrives later,
        // in a different callback.
        SELECTED_IMAGE_ID_PRODUCT = IdProduct;
        SELECTED_IMAGE_ID_FIELD = IdFieldImage;

        final RxPermissions rxPermissions = new RxPermissions(activity);
        getFragmentDisposable().add(rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        // The chooser is opened for this fragment, so its result comes back
                        // through this fragment's onActivityResult.
                        EasyImage.openChooserWithGallery(this, getString(R.string.image_picker_choose_a_file), 1);
                    } else {
                        // On denial, shows a message and offers a way to enable the permission.
                        Functions.t(activity, getString(R.string.toast_permisssion_barcode_denied));
                        DialogHelper.showActivatePermission(activity);
                    }
                }, ExceptionHelper::logException));
    }

    @Override
    public void onMenuClicked(View v, int position) {
        // On API 24 and later, the menu is shown at the view's x/y position. Older versions use
        // the no-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            v.showContextMenu(v.getX(), v.getY());
        } else
            v.showContextMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result is passed to EasyImage, which calls back here for picker results.
        // Only the first picked file is used.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // An empty pick shows an error instead of attaching anything.
                if (imageFiles.size() > 0) {
                    try {
                        handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        ExceptionHelper.logException(e);
                    }
                } else {
                    Functions.t(activity, getString(R.string.toast_error_select_image));
                }
            }
        });
    }

    /**
     * Compresses the picked image, resolves the target field and product, renames the file, saves
     * it to the cloud or local storage, and links its value to the product.
     */
    private void handleOnImagePicked(File imageFile) throws FileNotFoundException {
        // -------------------------------------------------------------------------------
        // Step 0. Compress the image
        File compressedFile = ImageUtils.compressImage(activity, imageFile);
        // If compression fails, nothing is attached and the pending IDs stay as they are.
        if (compressedFile == null) {
            Functions.t(activity, "Cannot compress file");
            return;
        }

        // -------------------------------------------------------------------------------
        // Step 1. Get the IDs required for the uploadTask Zip function
        if (SELECTED_IMAGE_ID_PRODUCT == null && SELECTED_IMAGE_ID_FIELD == null)
            return;

        Single<NomFields> getFieldSingle;
        // A product without an image field gets a new field named after the product_image string.
        // Once inserted, its local and remote IDs are copied into the object so the file name and
        // link row use them.
        if (SELECTED_IMAGE_ID_PRODUCT != null && SELECTED_IMAGE_ID_FIELD == null) {
            NomFields fieldImage = new NomFields(getString(R.string.product_image), 3, 0, 0, 0, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
            getFieldSingle = mViewModel.insertOrUpdateProductField(fieldImage, activity.getSelectedInventory().getIdNomInventoryFb())
                    .map(ids -> {
                        fieldImage.setIdNomField(ids.getLocalId().intValue());
                        fieldImage.setIdNomFieldFb(ids.getRemoteId());
                        return fieldImage;
                    });
        } else {
            // A field ID that is not numeric aborts the attachment with a generic error message.
            int idField;
            try {
                idField = Integer.parseInt(SELECTED_IMAGE_ID_FIELD);
            } catch (Exception e) {
                ExceptionHelper.logException(e);
                Functions.t(activity, getString(R.string.toast_something_went_wrong));
                return;
            }

            // get(0) throws on an empty result, and the zip below logs that error.
            getFieldSingle = mViewModel.getProductFieldById(idField)
                    .map(nomFields -> nomFields.get(0));
        }

        int idProduct;
        try {
            // A null or non-numeric product ID throws NumberFormatException here, which aborts
            // with the same generic error message.
            idProduct = Integer.parseInt(SELECTED_IMAGE_ID_PRODUCT);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            Functions.t(activity, getString(R.string.toast_something_went_wrong));
            return;
        }
        // An empty product result makes get(0) throw inside map. The zip's error handler then logs
        // it.
        Single<NomProducts> getProductSingle = mViewModel.getProductById(idProduct)
                .map(nomProducts -> nomProducts.get(0));

        // Waits for both the field and the product. If either fails, nothing is saved.
        getFragmentDisposable().add(Single.zip(getFieldSingle, getProductSingle, Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zipped -> {
                    NomFields field = zipped.first;
                    NomProducts product = zipped.second;

                    // For example, product 12 with field 7 gives Product_12_Field_7.jpg inside the
                    // app cache's images folder.
                    String renamedFileName = "Product_" + product.getIdNomProduct() + "_Field_" + field.getIdNomField() + ".jpg";
                    File renamedCompressedFile = new File(getContext().getCacheDir(), "images" + File.separator + renamedFileName);
                    compressedFile.renameTo(renamedCompressedFile);

                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Single<Ids> insertSingle;
                    int idNomProduct = product.getIdNomProduct();
                    int idNomField = field.getIdNomField();

                    // Firebase Storage
                    if (user != null && activity.app.userConfigSP.getSettingsImageSaveLocation() == 2) {
                        // When offline, the cloud path stops here and does not fall back to local
                        // storage.
                        if (!Functions.isOnline(activity)) {
                            Functions.t(activity, getString(R.string.toast_no_internet));
                            return;
                        }

                        String userUid = user.getUid();
                        // The uploaded image URI becomes the stored field value.
                        insertSingle = mViewModel.uploadImageToCloud(userUid, renamedCompressedFile)
                                .subscribeOn(Schedulers.io())
                                .flatMap(imageUri -> {
                                    LProductField value = new LProductField();
                                    value.setIdProduct(idNomProduct);
                                    value.setIdField(idNomField);
                                    value.setValue(imageUri);
                                    return insertOrUpdateLProductField(field, product, imageUri);
                                });
                    } else { // local storage
                        ILocalFilesystemDataSource localFsH = Injection.provideLocalFilesystemSource(activity.app);

                        // The local path copies the file into the images directory and stores just
                        // the file name, not the full path.
                        insertSingle = localFsH.copyFile(renamedCompressedFile, localFsH.getImagesDirectory(activity)) // 1. copy the file
                                .flatMap(newPath -> { // 2. store the new file path to the database
                                    LProductField value = new LProductField();
                                    value.setIdProduct(idNomProduct);
                                    value.setIdField(idNomField);
                                    value.setValue(renamedFileName);
                                    // Image stored locally
                                    return insertOrUpdateLProductField(field, product, renamedFileName);
                                });
                    }

                    // The save is added to the fragment's disposables. On success, it reloads the
                    // list so the new image appears and records a user event.
                    getFragmentDisposable().add(insertSingle
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ids -> {
                                // 3. redraw the products listview to make the new image draw
                                populateProductsLv();
                                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_IMAGE_ADDED_FROM_PRODUCT_LIST", "");
                            }, ExceptionHelper::logException));

                }, ExceptionHelper::logException));
    }


    // Insert or update LProductField
    public Single<Ids> insertOrUpdateLProductField(NomFields field, NomProducts product, String value) {
        // Upserts the product-field link that holds a value. If a row already exists for this
        // product and field, the first one gets the new value. Otherwise a new row is built from
        // both local and remote IDs. For example, product 12 and field 7 with no row yields a new
        // link holding the value. The view model then writes it with the remote inventory ID.
        return mViewModel.getLProductField(product.getIdNomProduct(), field.getIdNomField())
                .flatMap(lProductFields -> {
                    LProductField l;
                    if (lProductFields.size() > 0) {
                        lProductFields.get(0).setValue(value);
                        l = lProductFields.get(0);
                    } else {
                        l = new LProductField(product.getIdNomProduct(), product.getIdNomProductFb(), field.getIdNomField(), field.getIdNomFieldFb(), value);
                    }
                    return mViewModel.insertOrUpdateLProductField(l, activity.getSelectedInventory().getIdNomInventoryFb());
                });
    }

    /**
     * Chooses between the one-shot scan button and an embedded continuous scanner, using the
     * current scanner settings.
     */
    private void toggleScanButtonOrMinimizedScanner() {
        boolean settingFavoriteBarcodeScaner = activity.app.userConfigSP.getFavoriteBarcodeScanner(false) == C.FAVORITE_SCANNER.PRO.getValue();
        boolean settingShowInfoPopupForContinuousScan = activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false);
        boolean settingIsScanningPaused = activity.app.userConfigSP.isSettingsIsContinuousScanningPaused();
        int settingNoOfAvailableProScans = activity.app.userConfigSP.getNumberOfAvailableProScans(false);
        boolean isProScanner = activity.app.userConfigSP.isProScanner(false);

        // Continuous scanning needs the PRO favorite scanner, the continuous-scan setting, and
        // either a pro licence or at least one available pro scan. For example, PRO with the
        // setting on, 0 scans left and no licence still gets the button.
        if (settingFavoriteBarcodeScaner
                && settingShowInfoPopupForContinuousScan
                && (settingNoOfAvailableProScans > 0 || isProScanner)) {
            // continuous scanner
            scanFab.setVisibility(View.GONE);
            // Existing children are cleared before a new scanner view is added, so repeated
            // toggles do not stack scanner views in the container.
            scanRootFl.removeAllViews();
            minimizedScannerView = new MinimizedScannerView(activity);
            scanRootFl.addView(minimizedScannerView);

            minimizedScannerView.setVisibility(View.VISIBLE);
            minimizedScannerView.setOnBarcodeScannedListener((barcode, type, isFromScannerGun) -> {
                if (barcode == null || barcode.isEmpty())
                    return;

                // Uses the same import-code routing as doBarcodeScan.
                if ((barcode.startsWith("c") || barcode.startsWith("x") || barcode.startsWith("o")) && barcode.length() == 6) {
                    activity.navigateToImportActivity(activity.getSelectedInventory(), barcode);
                } else {

                    // Uses the licence and scan-count values captured when the scanner was set up,
                    // not values read at scan time.
                    if (!isProScanner && settingNoOfAvailableProScans <= 0) {
                        DialogFeatureNeedsLicenseProScanner.Companion.newInstance().show(activity.getSupportFragmentManager(), "TAG_FRAGMENT_FEATURE_NEEDS_PRO_LICENSE");
                        return;
                    }

                    MultipleActivitiesController.doAddOrGetProductByBarcode(activity, barcode, activity.getSelectedInventory(), MultipleActivitiesController.FROM_WHERE.PRODUCTS);
                }
            });

            // If scanning was left paused, the view opens in its paused state instead of starting
            // the scanner.
            if (settingIsScanningPaused) {
                minimizedScannerView.showPausedState(true);
            } else {
                minimizedScannerView.toggleScannerVisibility(true);
            }
        } else { // one shot scan
            // In one-shot mode, any embedded scanner is destroyed and hidden, but the reference is
            // kept, so onResume and onPause still check it.
            scanFab.setVisibility(View.VISIBLE);
            if (minimizedScannerView != null) {
                minimizedScannerView.destroyScanner();
                minimizedScannerView.setVisibility(View.GONE);
            }
        }
    }
}
