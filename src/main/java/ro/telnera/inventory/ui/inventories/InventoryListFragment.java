/*
 * Shows the user's inventories in an expandable list, with top-level inventories as groups and
 * their sub-inventories as children, and handles scanning, adding, pull-to-refresh and the
 * per-inventory context menu from that screen. Data flows from the view model's database query
 * through getInventoriesFromDb into populateList, which builds a new adapter on every load.
 * onStart registers with EventBus and reloads the list, and onStop unregisters, so the event
 * handlers run only while the fragment is started. Two scan paths, the floating button's dialog
 * scanner and an embedded minimized scanner chosen by toggleScanButtonOrMinimizedScanner, route a
 * barcode the same way: to a link dialog, an import-code dialog or the opened inventory. The
 * favorite inventory id lives in shared preferences and is read by the list load, the context menu
 * and the delete action.
 */
package ro.telnera.inventory.ui.inventories;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.MyFirebaseSyncInventoriesWorker;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.api.response.backend.GetUserInfoResponse;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.exceptions.ExceptionResourceNotFound;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.ActionShowMessage;
import ro.telnera.inventory.data.model.pojo.EventInventoriesDownloaded;
import ro.telnera.inventory.data.model.pojo.EventOngoingInventoryDownload;
import ro.telnera.inventory.data.model.pojo.EventRefreshScannerState;
import ro.telnera.inventory.data.model.pojo.EventSyncLicenseAssignedToUser;
import ro.telnera.inventory.data.model.pojo.EventTooManySharedInventories;
import ro.telnera.inventory.data.model.pojo.OneInventoryGroup;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogFeatureNeedsLicenseProScanner;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui._dialogs.DialogScannedLink;
import ro.telnera.inventory.ui.custom_views.MinimizedScannerView;
import ro.telnera.inventory.utils.AuthHelper;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.IntercomHelper;

/**
 * Lists the inventories grouped by parent inventory and offers the add and scan actions.
 */

public class InventoryListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AdapterInventoriesList.IInventoryList {

    /**
     * Groups are top-level inventories and children are their sub-inventories. populateList gives
     * it a new adapter on every load, and registers it for the context menu there.
     */
    @BindView(R.id.inventoriesLv)
    ExpandableListView inventoriesLv;
    /**
     * Passed to setEmptyView, so the list shows it by itself whenever the adapter has no groups.
     */
    @BindView(R.id.inventories_empty_list)
    View emptyListTv;
    /**
     * Pull-to-refresh container. The refresh listener switches its spinner off at once, and the
     * outcome is shown by toasts or by a later list reload.
     */
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Scan button and scan layout
     */
    @BindView(R.id.scanFab)
    View scanFab;
    /**
     * Opens the same scan settings dialog as a long press on scanFab.
     */
    @BindView(R.id.scanOptionsIv)
    View scanOptionsIv;
    /**
     * Holds the embedded scanner. toggleScanButtonOrMinimizedScanner empties it before adding a
     * new MinimizedScannerView, so at most one is attached.
     */
    @BindView(R.id.scanRootFl)
    FrameLayout scanRootFl;
    /**
     * Stays null until the pro continuous scanner is selected. onResume and onPause check it and
     * its scanner manager for null before resuming or pausing.
     */
    MinimizedScannerView minimizedScannerView = null;

    /**
     * Add new inventory button.
     */
    @BindView(R.id.addNewInventoryCl)
    View addNewInventoryCl;

    /**
     * Taken from the hosting activity in onCreateView. The scan handlers and context-menu actions
     * read its openedInventory, nomInventoriesList, nomInventoriesSa and isSync.
     */
    public InventoryListViewModel mViewModel;
    /**
     * Replaced on every list load and null until the first load has finished.
     * refreshCurrentlyOpenedInventoryDashboard and the favorite actions use it, so they expect a
     * list to have been shown.
     */
    private AdapterInventoriesList inventoryListAdapter;

    /**
     * The list's scroll and expansion state, captured in onPause and applied after the next
     * adapter is set, so a reload on return keeps the user's place.
     */
    private Parcelable state;

    /**
     * Limits the automatic jump to the favorite inventory to once per fragment instance, because
     * the list reloads on every onStart and after each download.
     */
    private boolean favoriteInventoryNavigatedOnce = false;

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback when a item has been selected.
         */
        void onItemSelected(NomInventories nomInventories);

        /**
         * Declared for the hosting activity; nothing in this class calls it.
         */
        void actionShowNavigationDrawer();

    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(NomInventories nomInventories) {
        }

        @Override
        public void actionShowNavigationDrawer() {

        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InventoryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so the base onCreateView must have
        // inflated the layout and filled the annotated fields by the time it returns.
        final View rootView = super.onCreateView(R.layout.fragment_inventory_list, inflater, container, savedInstanceState);
        // Fetched before any listener below is set, because the refresh and scan handlers read it.
        mViewModel = InventoryListActivity.obtainViewModel(activity);

        // Both click handlers return true, which stops the list's default expand and collapse on
        // tap.
        inventoriesLv.setOnChildClickListener(this);
        inventoriesLv.setOnGroupClickListener(this);
        inventoriesLv.setEmptyView(emptyListTv);
        // Any scroll state change hides the add-new-inventory prompt. Nothing in this class makes
        // it visible again.
        inventoriesLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (addNewInventoryCl.getVisibility() == View.VISIBLE)
                    addNewInventoryCl.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Steps run in this order: spinner off, local reload only if there is no signed-in user or
        // no sync license, online check, profile fetch, ongoing-download check, then the
        // background sync. For example, a signed-in sync user who is offline gets only the
        // no-internet toast.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);

            /**
             * Without a logged in user or a sync license only the local list is reloaded.
             */
            if (Functions.getFirebaseAuthUserId().length() == 0 || !mViewModel.isSync) {
                getInventoriesFromDb();
                return;
            }

            // Only reached by a signed-in user with sync enabled.
            if (!Functions.isOnline(activity)) {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }

            // Get user info before attempting to perform the sync
            getUserInfo();

            // A download already in progress blocks a second sync. The profile fetch above has
            // already been started at this point.
            if (MyApplication.ongoingInventoryDownloads.size() > 0) {
                Functions.t(activity, getString(R.string.exception_inventory_download_ongoing));
                return;
            }

            // Enqueues one background sync run. The list is not reloaded here;
            // eventInventoriesDownloaded reloads it when that event arrives.
            MyFirebaseSyncInventoriesWorker.enqueueOneTimeWork(activity, null, false);
        });

        scanFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press opens the scan settings, while a normal tap goes through click and
                // opens the scanner.
                DialogScaningSettings.Companion.newInstance().show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
                // Returning true consumes the long press, so the normal click does not also run.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * Fetch profile of the current user.
         */
        getUserInfo();
    }

    /**
     * Does nothing if no one is signed in, and only logs when offline. Otherwise it forces a fresh
     * ID token (the true argument), wraps the callback-based task in a Single, and calls the
     * backend with the token as a bearer header. The response updates the static user in
     * AuthHelper, checks active sessions and may set a hash from the user configs. Errors are only
     * logged, and the subscription is added to the fragment's disposable.
     */
    private void getUserInfo() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        if (currentUser == null) {
            return;
        }

        if (!Functions.isOnline(activity)) {
            ExceptionHelper.logException(new Exception("Can't get userInfo - device offline"));
            return;
        }

        // Single.create bridges the Task listener. Each task outcome emits exactly one signal,
        // including a successful task with a null result, which becomes an error.
        getFragmentDisposable().add(Single.create((SingleOnSubscribe<String>) emitter -> {
                    currentUser.getIdToken(true)
                            .addOnCompleteListener(taskInner -> {
                                if (taskInner.isSuccessful() && taskInner.getResult() != null) {
                                    emitter.onSuccess(taskInner.getResult().getToken());
                                } else if (taskInner.getException() != null) {
                                    emitter.onError(taskInner.getException());
                                } else {
                                    emitter.onError(new Exception("Failed to fetch Firebase user token."));
                                }
                            });
                }).subscribeOn(Schedulers.io())
                .flatMap((Function<String, SingleSource<GetUserInfoResponse>>) s -> {
                    IServerServiceBackendApi serverServiceApi = IServerServiceBackendApi.Builder.build();
                    // The header value is "Bearer " followed by the token from the step above, so
                    // the request always carries a just-refreshed token.
                    return serverServiceApi.getUserInfo("Bearer " + s).subscribeOn(Schedulers.io());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getUserInfoResponse -> {

                    // Assumes the response has data and a user. The fields below are read without
                    // null checks.
                    Users userFromSupaBackendResponse = getUserInfoResponse.getData().getUser();

                    // Kept in a static field of AuthHelper, so the profile outlives this fragment.
                    AuthHelper.currentUserFromGetUserInfo = userFromSupaBackendResponse;

                    // Runs on the main thread because of observeOn, so it may show a popup over
                    // the activity.
                    AuthHelper.checkActiveSessionsAndShowPopup(activity, userFromSupaBackendResponse);

                    /**
                     * Set intercom hash
                     */
                    if (userFromSupaBackendResponse.getConfigs() != null && userFromSupaBackendResponse.getConfigs().containsKey("intercomHashAndroid")) {
                        // Reached only when the configs map exists and has the key. The value is
                        // turned into a string with toString.
                        String intercomHash = userFromSupaBackendResponse.getConfigs().get("intercomHashAndroid").toString();
                        IntercomHelper.Companion.setIntercomHash(intercomHash);
                    }
                }, throwable -> {
                    /**
                     * Only log the error.
                     */
                    ExceptionHelper.logException(throwable);
                }));
    }

    /**
     * Uses the same chain as getUserInfo, a fresh ID token and then a bearer-authenticated
     * request, but sends the given map to setUserInfo. It returns early when offline or when the
     * map is null. A successful response is ignored and errors are only logged.
     */
    private void setUserInfo(HashMap<String, String> userToEdit) {
        Log.d(C.T3, "setUserInfo: " + userToEdit.toString());
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        if (userToEdit == null) {
            return;
        }

        if (!Functions.isOnline(activity)) {
            // Skip when offline
            return;
        }

        getFragmentDisposable().add(Single.create((SingleOnSubscribe<String>) emitter -> {
                    currentUser.getIdToken(true)
                            .addOnCompleteListener(taskInner -> {
                                if (taskInner.isSuccessful() && taskInner.getResult() != null) {
                                    emitter.onSuccess(taskInner.getResult().getToken());
                                } else if (taskInner.getException() != null) {
                                    emitter.onError(taskInner.getException());
                                } else {
                                    emitter.onError(new Exception("Failed to fetch Firebase user token."));
                                }
                            });
                }).subscribeOn(Schedulers.io())
                .flatMap((Function<String, SingleSource<BaseResponse>>) s -> {
                    IServerServiceBackendApi serverServiceApi = IServerServiceBackendApi.Builder.build();
                    return serverServiceApi.setUserInfo("Bearer " + s, userToEdit).subscribeOn(Schedulers.io());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                }, throwable -> {
                    /**
                     * Only log the error.
                     */
                    ExceptionHelper.logException(throwable);
                }));
    }

    @Override
    public void onMenuClicked(View view) {
        // showContextMenu(x, y) exists only from API 24. Older versions use the overload without
        // coordinates, so the menu opens without an anchor point.
        if (Build.VERSION.SDK_INT >= 24) {
            view.showContextMenu(view.getX(), view.getY());
        } else {
            view.showContextMenu();
        }
    }

    @Override
    public void onSeeProductsClicked(NomInventories nomInventories) {
        // Opening the product list is delegated to the hosting activity, which owns navigation.
        activity.navigateToProductListActivity(nomInventories);
    }

    @Override
    public void onLogInClicked() {
        if (!Functions.isOnline(activity)) {
            // Login needs an internet connection
            Functions.t(activity, getString(R.string.toast_no_internet));
            return;
        }

        AuthHelper.doLogin(activity);
    }

    private void onInventoryClick(NomInventories nomInventories) {
        // Goes through mCallbacks, so after onDetach a click reaches the no-op dummy instead of a
        // detached activity.
        mCallbacks.onItemSelected(nomInventories);
    }

    /**
     * ButterKnife wires these three view ids to this method, and the switch dispatches on the
     * clicked id.
     */
    @OnClick({R.id.addFab, R.id.scanFab, R.id.scanOptionsIv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.scanFab:
                doShowBarcodeScanner();
                break;
            case R.id.addFab:
                showAddInventoryDialog(null);
                break;
            case R.id.scanOptionsIv:
                DialogScaningSettings.Companion.newInstance().show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
                break;
        }
    }

    /**
     * Opens the scanner dialog and routes each result. Empty results are ignored, a web URL opens
     * the link dialog, a six-character code starting with c, x or o opens the add-inventory dialog
     * as an import, and anything else is added to or looked up in the opened inventory. For
     * example, "x12345" is treated as an import code, while "x123456" goes to the product lookup.
     */
    private void doShowBarcodeScanner() {
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 1, (barcode, type, isFromScannerGun) -> {
            if (barcode == null || barcode.isEmpty())
                return;

            // Spaces are trimmed only for the URL test. The raw barcode is what gets passed on.
            if (Patterns.WEB_URL.matcher(barcode.trim()).matches()) {
                DialogScannedLink.newInstance(barcode).show(getParentFragmentManager(), "dialog_scanned_link");
                return;
            }

            if ((barcode.startsWith("c") || barcode.startsWith("x") || barcode.startsWith("o")) && barcode.length() == 6) {
                DialogAddEditInventory.newInstanceFromImportCode(barcode).show(getParentFragmentManager(), "TAG_FRAGMENT_D_ADD_INV");
                return;
            }

            /*
             * When we're not in any product list, we don't know where to add the product in case of using the
             * MAIN scanner. Because of this, we need to use the OPENED INVENTORY concept. Selecting an
             * inventory is done by clicking it in the list of the inventories or by edit/add.
             */
            NomInventories openedInventory;
            // With nothing opened yet, the first inventory in the view model's list is the target.
            // For example, after a fresh start with three inventories, scans go to index 0.
            if (mViewModel.openedInventory == null && !mViewModel.nomInventoriesList.isEmpty()) {
                openedInventory = mViewModel.nomInventoriesList.get(0);
            } else {
                openedInventory = mViewModel.openedInventory;
            }

            // Reached only when no inventory is opened and the list is empty.
            if (openedInventory == null) {
                Functions.t(activity, getString(R.string.msg_you_need_to_add_an_inventory));
                return;
            }

            // FROM_WHERE.INVENTORIES tells the shared handler that the scan came from the
            // inventory list and not from a product list.
            MultipleActivitiesController.doAddOrGetProductByBarcode(activity, barcode, openedInventory, MultipleActivitiesController.FROM_WHERE.INVENTORIES);
        });
    }

    private void showAddInventoryDialog(NomInventories nomInventories) {
        // Passing null opens the dialog for a new inventory. Passing an inventory opens it for
        // editing, as the edit context action does. The activity's fragment manager is used so the
        // dialog is not tied to this fragment.
        DialogAddEditInventory.newInstance(nomInventories).show(activity.fm, "TAG_FRAGMENT_D_ADD_INV");
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
        // Children are looked up through the adapter built in the most recent populateList.
        NomInventories selectedInventory = inventoryListAdapter.getChild(groupPos, childPos);
        onInventoryClick(selectedInventory);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long l) {
        // Tapping a group header opens that parent inventory itself.
        NomInventories selectedInventory = inventoryListAdapter.getGroup(groupPos).getNomInventories();
        onInventoryClick(selectedInventory);
        // Returning true prevents the default collapse, so groups stay expanded as populateList
        // left them.
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Fails fast at attach time, so later mCallbacks calls can rely on the cast.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds one group for each top-level inventory and fills its children by scanning the whole
     * list again, so the cost is quadratic in the count. For example, A (id 5, parent 0) and B (id
     * 7, parent 5) give one group, A, with child B. A new adapter is then set, every group is
     * expanded, and the saved scroll state is restored.
     */
    private void populateList(List<NomInventories> nomInventoriesList) {

        /**
         * Implement a multilevel inventory system
         */
        ArrayList<OneInventoryGroup> oneInventoryGroupList = new ArrayList<>();

        for (int i = 0; i < nomInventoriesList.size(); i++) {
            NomInventories inventory = nomInventoriesList.get(i);
            // An inventory is top-level when its parent id is null or 0.
            if (inventory.getIdParent() != null && !inventory.getIdParent().equals(0)) {
                continue;
            }
            OneInventoryGroup oneInventoryGroup = new OneInventoryGroup();
            for (int j = 0; j < nomInventoriesList.size(); j++) {
                NomInventories childInventory = nomInventoriesList.get(j);
                // A child must have a non-null, non-zero parent id that matches the current
                // group's inventory id.
                if (childInventory.getIdParent() != null && !childInventory.getIdParent().equals(0) && childInventory.getIdParent() == inventory.getIdNomInventory()) {
                    oneInventoryGroup.getChildren().add(childInventory);
                }
            }
            // Set after the children are collected. The group's order follows the order of the
            // source list.
            oneInventoryGroup.setNomInventories(inventory);
            oneInventoryGroupList.add(oneInventoryGroup);
        }

        // The stored expanded inventory id is only handed to the adapter. The loop below expands
        // every group anyway.
        int expandedIdInventory = activity.app.userConfigSP.getExpandedIdInventory();
        inventoryListAdapter = new AdapterInventoriesList(activity, oneInventoryGroupList, expandedIdInventory, mViewModel, this);
        inventoriesLv.setAdapter(inventoryListAdapter);

        for (int i = 0; i < oneInventoryGroupList.size(); i++) {
            inventoriesLv.expandGroup(i);
        }

        // Lets long presses on rows build the menu in onCreateContextMenu.
        registerForContextMenu(inventoriesLv);

        // Applied after the new adapter is set, because restoring before that would be lost when
        // the adapter is replaced.
        if (this.state != null) {
            inventoriesLv.onRestoreInstanceState(this.state);
        }

        /**
         * Check if we need to remove the add_new_inventory button.
         */
        if (nomInventoriesList.size() > 3) {
            // For example, four or more inventories hide the prompt, while three or fewer leave
            // its visibility as it was.
            addNewInventoryCl.setVisibility(View.GONE);
        }
    }

    public void refreshCurrentlyOpenedInventoryDashboard() {
        // Needs a list to have been loaded, because the adapter is created only in populateList.
        inventoryListAdapter.refreshCurrentlyOpenedInventoryDashboard();
    }

    /**
     * Queries the view model off the main thread and counts inventories whose status is 2 or 255
     * in a map step. When the count exceeds the limit, it posts EventTooManySharedInventories,
     * which the main-thread subscriber below turns into a snackbar. The result then fills the
     * list, and on the first successful load it may open the favorite inventory. A failure logs
     * and shows a toast.
     */
    private void getInventoriesFromDb() {
        getFragmentDisposable().add(
                mViewModel.getNomInventories()
                        .subscribeOn(Schedulers.io())
                        .map(nomInventories -> {
                            int count = 0;

                            for (NomInventories nomInventory : nomInventories) {
                                if (nomInventory.getStatus() == 2 || nomInventory.getStatus() == 255) {
                                    count++;
                                }
                            }

                            int maxNumOfInventoriesFromUserConfig = this.activity.app.userConfigSP.getMaxNumOfSharedInventories();
                            // The limit never goes below 8. For example, a stored 5 becomes 8, so
                            // nine counted inventories post the event and eight do not.
                            maxNumOfInventoriesFromUserConfig = maxNumOfInventoriesFromUserConfig < 8 ? 8 : maxNumOfInventoriesFromUserConfig;
                            if (count > maxNumOfInventoriesFromUserConfig) {
                                // Posted from the io thread. ThreadMode.MAIN on the handler moves
                                // delivery to the main thread.
                                EventBus.getDefault().post(new EventTooManySharedInventories());
                            }

                            return nomInventories;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(nomInventories -> {
                            // The list is filled first, so the adapter exists even if the code
                            // goes on to navigate away.
                            populateList(nomInventories);

                            // When user navigates to main inventories list, check to see if a favorite inventory was set and navigate to it
                            if (!favoriteInventoryNavigatedOnce) {
                                int favoriteInventoryId = SharedPreferencesHelper.getInt(this.activity, C.T, "SP_FAVORITE_INVENTORY");
                                // The favorite must be a positive id that is still present in
                                // nomInventoriesSa. Otherwise nothing happens and the check
                                // repeats on the next load, because the flag stays false.
                                if (favoriteInventoryId > 0 && mViewModel.nomInventoriesSa != null && mViewModel.nomInventoriesSa.get(favoriteInventoryId) != null) {
                                    activity.navigateToProductListActivity(mViewModel.nomInventoriesSa.get(favoriteInventoryId));
                                    favoriteInventoryNavigatedOnce = true;
                                }
                            }
                        }, throwable -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(activity, getString(R.string.toast_error_fetching_inventories));
                        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (minimizedScannerView != null && minimizedScannerView.getScannerManager() != null) {
            // Only an embedded scanner exists to resume. The dialog scanner manages itself.
            minimizedScannerView.getScannerManager().resumeScanner();
        }
    }

    @Override
    public void onPause() {
        // Saved before super.onPause and before the scanner is paused, so the next populateList
        // can restore the list position.
        state = inventoriesLv.onSaveInstanceState();
        super.onPause();

        if (minimizedScannerView != null && minimizedScannerView.getScannerManager() != null) {
            minimizedScannerView.getScannerManager().pauseScanner();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventInventoriesDownloaded(EventInventoriesDownloaded eventInventoriesDownloaded) {
        // Reloads from the database after a download finishes, so the list shows the new data.
        Functions.t(activity, getString(R.string.messsage_inventory_list_up_to_date), true);

        getInventoriesFromDb();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOngoingInventoryDownload(EventOngoingInventoryDownload eventOngoingInventoryDownload) {
        Functions.t(activity, getString(R.string.toast_downloading_inventories));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTooManySharedInventories(EventTooManySharedInventories eventTooManySharedInventories) {
        // An indefinite snackbar stays until its close action is tapped. The empty action lambda
        // relies on the snackbar dismissing itself on an action tap.
        Snackbar.make(activity.findViewById(android.R.id.content), R.string.msg_max_num_of_shared_inventories, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.close), view -> {
                })
                .setTextMaxLines(6)
                .setMaxInlineActionWidth(10)
                .setActionTextColor(ContextCompat.getColor(activity, R.color.greenFourthLight))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventSyncLicenseAssignedToUser(EventSyncLicenseAssignedToUser eventSyncLicenseAssignedToUser) {
        // A sticky event is also delivered if it was posted before this fragment registered.
        // Removing it means the dialog is shown once and not again on every onStart.
        EventBus.getDefault().removeStickyEvent(eventSyncLicenseAssignedToUser);

        if (eventSyncLicenseAssignedToUser.getLastAddedUser() != null)
            DialogHelper.showAfterAssigningASyncLicense(activity, eventSyncLicenseAssignedToUser.getLastAddedUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshScannerState(EventRefreshScannerState eventRefreshScannerState) {
        // Rebuilds the scanner area 200 ms after the event, on the main thread. The timer is
        // tracked by the fragment disposable.
        getFragmentDisposable().add(Observable
                .timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> toggleScanButtonOrMinimizedScanner()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the load, so a too-many-inventories event posted during the load is
        // received.
        EventBus.getDefault().register(this);

        getInventoriesFromDb();
        // Runs on every start, so scanner settings changed on other screens take effect when the
        // user returns.
        toggleScanButtonOrMinimizedScanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register in onStart, so events are received only while the fragment is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getActivity().getMenuInflater();
        if (v.getId() == R.id.inventoriesLv) {
            // Create different context menu based on role of the current user
            if ("team_member".equals(activity.app.userConfigSP.getUserRole())) {
                inflater.inflate(R.menu.menu_oneinventory_team_member, menu);
            } else {
                inflater.inflate(R.menu.menu_oneinventory, menu);
            }

            // If the inventory selected for long press is already set as favorite then display a different dropdown option so that
            // we can allow the user to remove favorite from this particular inventory
            ExpandableListView.ExpandableListContextMenuInfo info = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo);
            // The row id from the adapter is used as the inventory id. This method and
            // onContextItemSelected both rely on that.
            int selectedInventoryId = (int) info.id;

            int alreadySetFavoriteInventoryId = SharedPreferencesHelper.getInt(activity, C.T, "SP_FAVORITE_INVENTORY");
            // For example, a stored favorite of 12 and a long press on inventory 12 show "remove
            // favorite" and hide "set favorite".
            if (selectedInventoryId == alreadySetFavoriteInventoryId) {
                menu.findItem(R.id.action_remove_favorite).setVisible(true);
                menu.findItem(R.id.action_set_favorite).setVisible(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returning false when there is no info lets other handlers process the item.
        ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        if (menuInfo == null)
            return false;

        switch (item.getItemId()) {
            case R.id.action_export:
                // Looks the inventory up again by id. An empty result is logged as not found and
                // no navigation happens.
                int inventoryId = (int) menuInfo.id;
                getFragmentDisposable().add(
                        mViewModel.getInventoryById(inventoryId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(nomInventories -> {

                                    // A missing inventory is only logged and the export is skipped.
                                    if (nomInventories.isEmpty()) {
                                        ExceptionHelper.logException(new ExceptionResourceNotFound());
                                        return;
                                    }

                                    NomInventories nomInventory = nomInventories.get(0);
                                    // The usage event records the inventory name before the export
                                    // screen opens.
                                    this.activity.app.fbH.insertFirebaseUserEvent(activity, "EXPORT_PRESSED", nomInventory.getName());

                                    activity.navigateToExportActivity(nomInventory);

                                }, throwable -> {
                                    ExceptionHelper.logException(throwable);
                                }));
                break;
            case R.id.action_edit:
                getFragmentDisposable().add(
                        mViewModel.getInventoryById((int) menuInfo.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(nomInventories -> {

                                    if (nomInventories.isEmpty()) {
                                        ExceptionHelper.logException(new ExceptionResourceNotFound());
                                        return;
                                    }
                                    // Opens the same dialog as the add button, filled with the
                                    // stored inventory.
                                    showAddInventoryDialog(nomInventories.get(0));
                                }, ExceptionHelper::logException));
                break;
            case R.id.action_share:
                // Checks run in order: online, signed in, sync license. Each failure shows its own
                // message and returns false without reading the inventory.
                if (!Functions.isOnline(activity)) {
                    Functions.t(activity, getString(R.string.toast_no_internet));
                    return false;
                }

                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    DialogHelper.showUserNeedsToAuthenticate(activity);
                    return false;
                }

                // When dealing with a non-sync user, show propose license ad
                if (!mViewModel.isSync) {
                    // The argument 2 is passed through to the license dialog as is.
                    DialogHelper.showFeatureNeedsLicenseDialog(activity, 2);
                    return false;
                }

                int inventoryIdInner = (int) menuInfo.id;

                Single<List<NomInventories>> getInventorySingle = mViewModel.getInventoryById(inventoryIdInner);
                Single<? extends List<?>> getEntriesForInventorySingle = mViewModel.getEntriesByIdInventory(inventoryIdInner);

                // zip runs both queries and emits only when both have finished, so the size checks
                // below see the inventory and its entries together.
                getFragmentDisposable()
                        .add(Single.zip(getInventorySingle, getEntriesForInventorySingle, Pair::new)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(pair -> {

                                    List<NomInventories> nomInventoriesList = pair.first;
                                    List<?> nomEntries = pair.second;

                                    if (nomInventoriesList.isEmpty()) {
                                        ExceptionHelper.logException(new ExceptionResourceNotFound());
                                        return;
                                    }

                                    NomInventories nomInventory = nomInventoriesList.get(0);

                                    int productNumberShareLimit = activity.app.userConfigSP.getProductNumberShareLimit();

                                    boolean showMergeDialog = false;
                                    // A merge is proposed only with more than 1000 entries, more
                                    // entries than the stored product count, and a status other
                                    // than 2. For example, 1500 entries, a product count of 1200
                                    // and status 1 lead to the merge dialog, unless the share
                                    // limit below applies first.
                                    if (nomEntries.size() > 1000 && nomEntries.size() > nomInventory.getProductCount() && nomInventory.getStatus() != 2) {
                                        showMergeDialog = true;
                                    }

                                    // The product share limit is checked before the merge case.
                                    // For example, with a limit of 1000, a product count of 1200
                                    // shows only the limit toast.
                                    if (nomInventory.getProductCount() > productNumberShareLimit) {
                                        Functions.t(activity, getString(R.string.toast_share_maximum_product_number, productNumberShareLimit), true);
                                    } else if (showMergeDialog) {
                                        DialogHelper.showProposeMergeActionsExplanation(activity, nomInventory, nomEntries.size());
                                    } else {
                                        activity.navigateToShareInventoryActivity(nomInventory);
                                    }
                                }, ExceptionHelper::logException));
                break;
            case R.id.action_delete:
                // The confirming action sits on the negative button, and the neutral button
                // cancels. The inventory is read from the view model's sparse array when the user
                // confirms, not when the menu opens.
                AlertDialog dialogDelete = new AlertDialog.Builder(this.activity, R.style.CustomAlertDialogTheme)
                        .setMessage(R.string.message_inventory_delete_popup)
                        .setNegativeButton(R.string.yes_delete, (dialog, id) -> {
                            NomInventories nomInventory = mViewModel.nomInventoriesSa.get((int) menuInfo.id);
                            if (nomInventory == null) {
                                ExceptionHelper.logException(new Exception("action_delete - Inventory not found " + (int) menuInfo.id));
                                return;
                            }
                            // The row id from the menu is written onto the object before deleting,
                            // so deleteInventory receives the id that was pressed.
                            nomInventory.setIdNomInventory((int) menuInfo.id);
                            getFragmentDisposable().add(
                                    mViewModel.deleteInventory(nomInventory)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(() -> {
                                                Functions.t(activity, getString(R.string.toast_inventory_deleted));

                                                // Firebase event
                                                this.activity.app.fbH.insertFirebaseUserEvent(activity, "INVENTORY_DELETED", null);

                                                // Check if deleted inventory was set as favorite - If so remove favorite
                                                int favoriteInventoryId = SharedPreferencesHelper.getInt(activity, C.T, "SP_FAVORITE_INVENTORY");
                                                // Clearing a favorite that pointed to the deleted
                                                // inventory stops the next list load from trying to
                                                // open it.
                                                if (favoriteInventoryId == (int) menuInfo.id) {
                                                    SharedPreferencesHelper.putInt(activity, C.T, "SP_FAVORITE_INVENTORY", -1);
                                                }
                                            }, ExceptionHelper::logException));
                        }).setNeutralButton(getString(R.string.no_cancel), (dialog, id) -> {

                        }).setOnCancelListener(dialog -> {

                        })
                        .create();
                dialogDelete.show();

                break;
            case R.id.action_set_favorite:
                int selectedFavoriteInventoryId = (int) menuInfo.id;
                // Stored first and then pushed to the adapter, so the redraw from
                // notifyDataSetChanged shows the new favorite.
                SharedPreferencesHelper.putInt(activity, C.T, "SP_FAVORITE_INVENTORY", selectedFavoriteInventoryId);
                inventoryListAdapter.setSelectedFavoriteInventory(selectedFavoriteInventoryId);
                // The confirmation goes out as an event instead of a toast.
                EventBus.getDefault().post(new ActionShowMessage(activity.getString(R.string.toast_favorite_inventory_set)));
                inventoryListAdapter.notifyDataSetChanged();

                // Firebase event
                this.activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_INVENTORY_SET_TO", String.valueOf(true));
                break;
            case R.id.action_remove_favorite:
                // -1 means no favorite. It can never match because the load only opens favorites
                // with an id above 0.
                SharedPreferencesHelper.putInt(activity, C.T, "SP_FAVORITE_INVENTORY", -1);
                inventoryListAdapter.setSelectedFavoriteInventory(-1);
                EventBus.getDefault().post(new ActionShowMessage(activity.getString(R.string.toast_favorite_unset)));
                inventoryListAdapter.notifyDataSetChanged();

                // Firebase event
                this.activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_INVENTORY_SET_TO", String.valueOf(false));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Shows the embedded continuous scanner only when the favorite scanner is PRO, continuous
     * scanning is locked on, and there are pro scans left or a pro license. In every other case
     * the scan button comes back. The settings are read once into final locals, so the barcode
     * listener keeps the values from the moment it was built until the next toggle.
     */
    private void toggleScanButtonOrMinimizedScanner() {
        final int favoriteScannerType = activity.app.userConfigSP.getFavoriteBarcodeScanner(false);
        final boolean isInfiniteScanner = activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false);
        final boolean isSettingsIsContinuousScanningPaused = activity.app.userConfigSP.isSettingsIsContinuousScanningPaused();
        final int numberOfAvailableScans = activity.app.userConfigSP.getNumberOfAvailableProScans(false);
        final boolean isProScanner = activity.app.userConfigSP.isProScanner(false);

        // For example, PRO with continuous scanning on and 0 scans left still qualifies when
        // isProScanner is true. With false and 0 scans, the button path runs.
        if (favoriteScannerType == C.FAVORITE_SCANNER.PRO.getValue() && isInfiniteScanner && (numberOfAvailableScans > 0 || isProScanner)) {
            scanFab.setVisibility(View.GONE);

            // Clears any earlier scanner so that repeated toggles from onStart and events do not
            // stack views.
            if (scanRootFl.getChildCount() > 0)
                scanRootFl.removeAllViews();

            // A new view is created on every call. The field then points to the latest one for
            // onResume and onPause.
            minimizedScannerView = new MinimizedScannerView(activity);
            scanRootFl.addView(minimizedScannerView);
            minimizedScannerView.setVisibility(View.VISIBLE);

            minimizedScannerView.setOnBarcodeScannedListener((barcode, type, isFromScannerGun) -> {

                if (barcode == null || barcode.isEmpty())
                    return;

                if (Patterns.WEB_URL.matcher(barcode.trim()).matches()) {
                    DialogScannedLink.newInstance(barcode).show(getParentFragmentManager(), "dialog_scanned_link");
                    return;
                }

                if ((barcode.startsWith("c") || barcode.startsWith("x") || barcode.startsWith("o")) && barcode.length() == 6) {
                    DialogAddEditInventory.newInstanceFromImportCode(barcode).show(getParentFragmentManager(), "TAG_FRAGMENT_D_ADD_INV");
                    return;
                }

                // Uses the scan count captured when the view was built, so a changed count applies
                // only after the next toggle.
                if (!isProScanner && numberOfAvailableScans <= 0) {

                    DialogFeatureNeedsLicenseProScanner.Companion.newInstance().show(activity.getSupportFragmentManager(), "TAG_FRAGMENT_FEATURE_NEEDS_PRO_LICENSE");
                    return;
                }

                /*
                 * When we're not in any product list, we don't know where to add the product in case of using the
                 * MAIN scanner. Because of this, we need to use the OPENED INVENTORY concept. Selecting an
                 * inventory is done by clicking it in the list of the inventories or by edit/add.
                 */
                NomInventories openedInventory;
                // Uses the same fallback as the dialog scanner: the first listed inventory when
                // none is opened.
                if (mViewModel.openedInventory == null && !mViewModel.nomInventoriesList.isEmpty()) {
                    openedInventory = mViewModel.nomInventoriesList.get(0);
                } else {
                    openedInventory = mViewModel.openedInventory;
                }

                if (openedInventory == null) {
                    Functions.t(activity, getString(R.string.msg_you_need_to_add_an_inventory));
                    return;
                }

                MultipleActivitiesController.doAddOrGetProductByBarcode(activity, barcode, openedInventory, MultipleActivitiesController.FROM_WHERE.INVENTORIES);
            });

            // Keeps the paused state the user chose, and otherwise shows the live scanner.
            if (isSettingsIsContinuousScanningPaused) {
                minimizedScannerView.showPausedState(true);
            } else {
                minimizedScannerView.toggleScannerVisibility(true);
            }
        } else {
            // Brings back the dialog-based scan button used by click.
            scanFab.setVisibility(View.VISIBLE);

            if (minimizedScannerView != null) {
                // Stops the camera scanner and hides the view. The host layout keeps the view
                // until the next toggle empties it.
                minimizedScannerView.destroyScanner();
                minimizedScannerView.setVisibility(View.GONE);
            }
        }
    }
}
