/*
 * Lists the entries of the inventory selected in the host activity and lets the user open, delete,
 * resync and import them. Entries load as a cursor from the view model into one of two cursor
 * adapters, chosen by inventory type, and reload on start, after a sync, a delete or an import,
 * and on an ActionPopulateOperationsLv event. An import runs in two passes: doImportFile reads a
 * short preview of the chosen file and shows the field-matching dialog, then
 * continueImportFlowAfterFieldMatching reopens the same uri through selectedFileUri. The second
 * pass reads all rows, resolves each row's product and location, and writes the entries in file
 * order.
 */
package ro.telnera.inventory.ui.products;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory._android._services.nightly.MyFirebaseCheckAccessToInventoriesWorker;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.pojo.ActionPopulateOperationsLv;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui._dialogs.DialogImportOptions;
import ro.telnera.inventory.ui.entries._interfaces.IEntryList;
import ro.telnera.inventory.ui.imports.DialogImportMatchFields;
import ro.telnera.inventory.ui.imports.IImportActivity;
import ro.telnera.inventory.ui.imports.IImportActivityWithDialogImportOptions;
import ro.telnera.inventory.ui.products._adapters.AdapterEntriesListManagementCursor;
import ro.telnera.inventory.ui.products._adapters.AdapterEntriesTakeStockCursor;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImportHelper;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Besides the list, the class answers the import callbacks: the file-chooser and URL branches of
 * the import options dialog, and the field-matching result. onMenuClicked is the IEntryList hook
 * that row views use to open the context menu.
 */
public class ProductListInnerFragment2 extends BaseFragment implements IImportActivity, IImportActivityWithDialogImportOptions, IEntryList {

    /**
     * Set by doImportFile and read again by continueImportFlowAfterFieldMatching, so the second
     * import pass reads the same file the user previewed and matched.
     */
    private Uri selectedFileUri;

    @BindView(R.id.operation_history_empty)
    TextView historyEmptyView;

    @BindView(R.id.entry_lv)
    ListView entriesLv;

    @BindView(R.id.importEntriesLabelLl)
    LinearLayout importEntriesLabelLl;

    @BindView(R.id.swipe_layout_entries)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Taken from ProductListActivity.obtainViewModel with the host activity; every database read
     * and write in this fragment goes through it.
     */
    private ProductListViewModel mViewModel;
    /**
     * Assigned in onCreateView and used everywhere after it for the selected inventory, the
     * activity-level disposable, the progress dialog pd and the app-wide helpers.
     */
    private BaseActivity activity;

    /**
     * Only the adapter that matches the inventory type is ever created; it is built on the first
     * load and reused for each reload after that.
     */
    AdapterEntriesListManagementCursor adapterManagement;
    AdapterEntriesTakeStockCursor adapterTakeStock;

    /**
     * Maps a location name to its location. Each import rebuilds it from the database, and it
     * gains every location the import inserts, so a name that repeats in the file creates only one
     * new location.
     */
    public Map<String, NomLocations> locationNameToLocationMap = new HashMap<>();

    /**
     * The first location returned by getDefaultLocationByInventory. It is used for rows whose
     * location column is empty or not mapped.
     */
    private NomLocations defaultLocation;
    /**
     * Running clock for imported entries. It is reset to now at the start of an import and moved
     * forward one second for each row that matches a product, so the entries get distinct,
     * increasing timestamps in file order.
     */
    private Date tempInsertEntryDate;
    /**
     * Date string held by the first row of an imported move until the next move row uses it and
     * clears it. It is null when no move half is waiting.
     */
    private String tempMoveDateStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast before inflation so the activity is ready for onViewCreated; a host that is not a
        // BaseActivity fails here with ClassCastException.
        activity = (BaseActivity) getActivity();
        return super.onCreateView(R.layout.fragment_product_list_inner_2, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel = ProductListActivity.obtainViewModel(activity);

        // The list shows historyEmptyView in place of rows while the adapter has no items.
        entriesLv.setEmptyView(historyEmptyView);

        entriesLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // The import hint is hidden the first time the list scrolls past its first row.
                // The flag stops repeated hiding, and nothing in this class shows the label again.
                if (isImportEntriesLabelVisible && firstVisibleItem > 0) {
                    isImportEntriesLabelVisible = false;
                    importEntriesLabelLl.setVisibility(View.GONE);
                }
            }
        });

        // Pull-to-refresh fetches remote changes for the selected inventory from Firebase and then
        // reloads the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is cleared at once; toasts report the result instead of a spinner that
            // stays visible during the sync.
            swipeRefreshLayout.setRefreshing(false);
            // An inventory with no remote id has nothing to sync, so the gesture does nothing.
            if (activity.getSelectedInventory().getIdNomInventoryFb() == null || activity.getSelectedInventory().getIdNomInventoryFb().length() == 0)
                return;
            if (!Functions.isOnline(activity)) {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }
            // Skips silently when no Firebase user is signed in or sync is off in the user's
            // settings.
            if (Functions.getFirebaseAuthUserId().length() == 0 || !activity.app.userConfigSP.isSync())
                return;
            // The sync is held by the activity's disposable rather than the fragment's, so leaving
            // the fragment does not cancel it.
            activity.getmDisposable().add(
                    FirebaseDbDownloaderOneAction.getInstance(activity.app)
                            .executeAllActions(activity.getSelectedInventory().getIdNomInventoryFb())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    () -> {
                                        Functions.t(activity, getString(R.string.toast_updates_synchronised));
                                        // Reloads so the entries just downloaded appear in the
                                        // list.
                                        populateList();
                                    }, e -> {
                                        // When the error message mentions PERMISSION_DENIED, a
                                        // worker is queued to recheck this user's access to the
                                        // inventory. The generic toast below is shown in every
                                        // error case.
                                        if (e.getMessage() != null && e.getMessage().contains("PERMISSION_DENIED")) {
                                            MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(activity, true, activity.getSelectedInventory().getIdNomInventoryFb());
                                        }
                                        Functions.t(activity, getString(R.string.toast_issues_while_syncronizing));
                                        ExceptionHelper.logException(e);
                                    }
                            )
            );
        });
    }

    /**
     * Type 1 loads the list through getEntriesByInventorySM and type 2 through
     * getEntriesByInventoryTS. Any other type leaves the current list as it is.
     */
    public void populateList() {
        if (activity.getSelectedInventory().getType() == 1) {
            populateListManagement();
        } else if (activity.getSelectedInventory().getType() == 2) {
            populateListTakeStock();
        }
    }

    /**
     * Queries on the io scheduler and binds the cursor on the main thread. The subscription is
     * tied to the fragment's disposable.
     */
    private void populateListTakeStock() {
        getFragmentDisposable().add(
                mViewModel
                        .getEntriesByInventoryTS(activity.getSelectedInventory())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cursor -> {

                            // The adapter is created once; later loads only change the cursor, closing the old one.
                            if (adapterTakeStock == null) {
                                adapterTakeStock = new AdapterEntriesTakeStockCursor(
                                        activity,
                                        cursor,
                                        this);

                                entriesLv.setAdapter(adapterTakeStock);
                            } else {
                                adapterTakeStock.changeCursor(cursor);
                            }

                            // Called on each load; registering again only sets the same
                            // context-menu listener on the list.
                            registerForContextMenu(entriesLv);

                        }, ExceptionHelper::logException));
    }


    /**
     * Same flow as populateListTakeStock, except the adapter also gets the view model.
     */
    private void populateListManagement() {
        getFragmentDisposable().add(
                mViewModel
                        .getEntriesByInventorySM(activity.getSelectedInventory())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cursor -> {

                            // The adapter is built on the first load; later loads swap the cursor
                            // through changeCursor.
                            if (adapterManagement == null) {
                                adapterManagement = new AdapterEntriesListManagementCursor(
                                        activity,
                                        cursor,
                                        mViewModel,
                                        this);

                                entriesLv.setAdapter(adapterManagement);
                            } else {
                                adapterManagement.changeCursor(cursor);
                            }

                            registerForContextMenu(entriesLv);

                        }, ExceptionHelper::logException));

    }

    /**
     * True until the first scroll past row 0 hides the import hint.
     */
    private boolean isImportEntriesLabelVisible = true;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the entry list gets this menu; other views registered on the fragment get none.
        if (v.getId() == R.id.entry_lv) {

            getActivity().getMenuInflater().inflate(R.menu.menu_entry_history, menu);

            // Items are taken by position, so the order in menu_entry_history must stay edit
            // first, delete second.
            MenuItem editEntry = menu.getItem(0);
            editEntry.setOnMenuItemClickListener(item -> {
                // The context-menu id is the adapter row id of the pressed row, that is, the entry
                // id from the cursor, narrowed to int.
                int IdEntry = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;

                activity.navigateToProductDetailActivityByEntry(activity.getSelectedInventory(), IdEntry);

                // Returning false leaves the click unconsumed, so the usual context-item handling
                // still runs after this listener.
                return false;
            });

            MenuItem deleteEntry = menu.getItem(1);
            deleteEntry.setOnMenuItemClickListener(item -> {
                int IdEntry = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;

                doDeleteEntry(IdEntry);

                return false;
            });
        }
    }

    /**
     * Deletes an entry by setting its status to 0 and saving it, not by removing the row; imported
     * entries are written with status 1. The change goes through insertOrUpdateEntry together with
     * the inventory's remote id.
     */
    private void doDeleteEntry(int IdEntry) {
        getFragmentDisposable()
                .add(
                        mViewModel.getEntryByIdEntry(IdEntry)
                                .subscribeOn(Schedulers.io())
                                .flatMapCompletable(dOperationsHistory -> {
                                    // The user doing the delete is recorded as the entry's last
                                    // user.
                                    dOperationsHistory.setStatus(0);
                                    dOperationsHistory.setLastUser(Functions.getUsername(activity));
                                    // Does nothing by default, so entries that are not moves have
                                    // nothing to chain after the main write.
                                    Completable ifMove = Completable.fromAction(() -> {
                                    });

                                    // a move is stored as two entries, delete the twin as well
                                    if (dOperationsHistory.getOperationType() == 3) {
                                        // The twin is looked up by the same entry id and gets the
                                        // same status and last-user changes.
                                        ifMove = mViewModel.getTwinByIdEntry(IdEntry)
                                                .flatMapCompletable(twinD -> {
                                                    twinD.setStatus(0);
                                                    twinD.setLastUser(Functions.getUsername(activity));
                                                    return mViewModel.insertOrUpdateEntry(twinD, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                                                });
                                    }

                                    // The main entry is written first and the twin only after it;
                                    // if the first write fails, the twin stays unchanged.
                                    return mViewModel.insertOrUpdateEntry(dOperationsHistory, activity.getSelectedInventory().getIdNomInventoryFb())
                                            .ignoreElement().andThen(ifMove);
                                })

                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        () -> {
                                            // Once both writes finish on the main thread, the
                                            // event is logged, the user is told, this list reloads
                                            // and an EventPopulateProducts event is posted.
                                            activity.app.fbH.insertFirebaseUserEvent(activity, "OPERATION_DELETED", null);
                                            Functions.t(activity, getString(R.string.toast_entry_deleted));
                                            populateList();
                                            EventBus.getDefault().post(new EventPopulateProducts());
                                        }, ExceptionHelper::logException
                                )

                );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so ActionPopulateOperationsLv events sent while the
        // fragment is stopped are not delivered. The onStart reload covers any change made in that
        // time.
        EventBus.getDefault().register(this);
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, as its ThreadMode says, and reloads the list for the current
     * inventory type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionPopulateOperationsLv event) {
        populateList();
    }

    @OnClick({R.id.import_fab})
    public void onClick(View v) {
        if (v.getId() == R.id.import_fab) {
            // 223 is the request code the options dialog gets. continueShowFileChooser sends the
            // same code to the file chooser, and onActivityResult checks for it.
            DialogImportOptions
                    .newInstance(223)
                    .show(getChildFragmentManager(), "dialog_import");
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent dataIntent) {

        // Only a successful result from the file chooser starts an import; other codes and cancels
        // go straight to super.
        if (requestCode == 223 && resultCode == Activity.RESULT_OK) {
            // from file chooser
            Uri selectedFile = dataIntent.getData();
            // The chosen uri becomes selectedFileUri in doImportFile, which starts the preview
            // pass.
            doImportFile(selectedFile, resultCode);

        }

        super.onActivityResult(requestCode, resultCode, dataIntent);
    }

    /**
     * Second import pass. spinnerSelectionArray holds one value per file column, and each value
     * picks the entry field that column fills.
     */
    @Override
    public void continueImportFlowAfterFieldMatching(ArrayList<Integer> spinnerSelectionArray) {

        // Without a stored uri with a non-empty path, nothing happens and no message is shown.
        if (selectedFileUri != null && selectedFileUri.getPath() != null && selectedFileUri.getPath().length() > 0) {

            InputStream inputStream = null;
            String mimeType = activity.getContentResolver().getType(selectedFileUri);
            // Content uris, which include files downloaded by continueImportFileFromUrl, open
            // through the content resolver; other schemes open the path as a plain file. If
            // opening fails, the error is logged and inputStream stays null.
            if (ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                try {
                    inputStream = activity.getContentResolver().openInputStream(selectedFileUri);
                } catch (FileNotFoundException e) {
                    ExceptionHelper.logException(e);
                }
            } else {
                final File file = new File(selectedFileUri.getPath());
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    ExceptionHelper.logException(e);
                }
            }

            // Both location queries are built here but run only when the chain below is
            // subscribed.
            Single<List<NomLocations>> singleDefaultLocations = mViewModel.getDefaultLocationByInventory(activity.getSelectedInventory().getIdNomInventory());
            Single<List<NomLocations>> singleAllLocations = mViewModel.getAllLocationsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                    .firstOrError();
            String username = Functions.getUsername(activity);


            // Resets the entry clock and the name map so each import starts from the current time
            // and the current locations.
            tempInsertEntryDate = new Date();
            locationNameToLocationMap = new HashMap<>();
            // Copy that can be captured by the lambdas below, since inputStream is assigned in
            // more than one branch.
            InputStream inS = inputStream;
            activity.getmDisposable()
                    .add(singleDefaultLocations
                            .subscribeOn(Schedulers.io())
                            .flatMap(nomLocations -> {
                                // Takes the first default location. The per-row code reads its ids
                                // for rows with no location of their own.
                                defaultLocation = nomLocations.get(0);
                                return singleAllLocations;
                            })
                            .flatMap(nomLocations -> {
                                // Fills the map with the inventory's locations. When two share a
                                // name, the later one in the list wins.
                                for (int i = 0; i < nomLocations.size(); i++) {
                                    locationNameToLocationMap.put(nomLocations.get(i).getName(), nomLocations.get(i));
                                }
                                // Reads the file with 50000 passed as the row limit, along with
                                // the same 345 given to the preview read.
                                return new ImportHelper(activity).fetchDataFromFile(inS, mimeType, 50000, 345);
                            })
                            .flatMap(list -> {
                                // A list over 50000 rows only triggers a toast, posted to the UI
                                // thread; the import goes on.
                                if (list.size() > 50000) {
                                    activity.runOnUiThread(() -> Functions.t(activity, getString(R.string.toast_import_maximum_number, 50000)));
                                }
                                // The first row is always dropped. After that, the row now first
                                // is dropped too if checkIfFirstRowIsHeaderForEntriesImport says
                                // it is a header.
                                list.remove(0);
                                if (new ImportHelper(activity).checkIfFirstRowIsHeaderForEntriesImport(list)) {
                                    list.remove(0);
                                }
                                // concatMapSingle handles rows one at a time in file order. The
                                // shared clock, the pending move date and the location map depend
                                // on that order.
                                return Observable.fromIterable(list)
                                        .concatMapSingle(row -> {
                                            String sku = "";
                                            String barcode = "";
                                            String quantity = "";
                                            String amount = "";
                                            String location = "";
                                            String operationType = "";
                                            String operationUser = "";
                                            String operationFactor = "";
                                            if (spinnerSelectionArray.size() > 0 && row.length > 0) {
                                                for (int i = 0; i < spinnerSelectionArray.size() && i < row.length; i++) {
                                                    // Spinner values start at 1 for SKU, so value minus
                                                    // 1 picks the field. For example, [3, 0, 1] puts
                                                    // column 0 into quantity, ignores column 1 because
                                                    // -1 has no case, and puts column 2 into sku.
                                                    // Columns past the shorter of row and selection are
                                                    // ignored.
                                                    switch (spinnerSelectionArray.get(i) - 1) {
                                                        case 0:
                                                            sku = row[i];
                                                            break;
                                                        case 1:
                                                            barcode = row[i];
                                                            break;
                                                        case 2:
                                                            quantity = row[i];
                                                            break;
                                                        case 3:
                                                            amount = row[i];
                                                            break;
                                                        case 4:
                                                            location = row[i];
                                                            break;
                                                        case 5:
                                                            operationType = row[i];
                                                            break;
                                                        case 6:
                                                            operationUser = row[i];
                                                            break;
                                                        case 7:
                                                            operationFactor = row[i];
                                                            break;
                                                    }
                                                }

                                            }
                                            Log.d(C.T3, "quantity: " + quantity);


                                            // Result for rows that write nothing: no SKU or
                                            // barcode, no amount, or no matching product. These
                                            // still count in the final list, so the size logged at
                                            // the end is the number of rows processed.
                                            Single<Ids> singleFirst = Single.fromCallable(() -> new Ids(0L, ""));

                                            if (sku.length() > 0 || barcode.length() > 0) {
                                                Single<List<NomProducts>> singleOne = Single.fromCallable(ArrayList::new);
                                                // When both are present, the SKU decides the lookup
                                                // and the barcode is not used.
                                                if (sku.length() > 0)
                                                    singleOne = mViewModel.getProductBySku(activity.getSelectedInventory().getIdNomInventory(), sku);
                                                else if (barcode.length() > 0)
                                                    singleOne = mViewModel.getProductByBarcode(activity.getSelectedInventory().getIdNomInventory(), barcode);

                                                long defaultLocationId = defaultLocation.getIdNomLocation();
                                                String idFb = defaultLocation.getIdNomLocationFb();
                                                // Location ids used unless the row names a location.
                                                Single<Ids> singleThree = Single.fromCallable(() -> new Ids(defaultLocationId, idFb));

                                                if (location.length() > 0) {
                                                    NomLocations nomLocation = new NomLocations(location, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());

                                                    // A known name reuses that location's local and
                                                    // remote ids.
                                                    if (locationNameToLocationMap.containsKey(nomLocation.getName())) {
                                                        NomLocations locationFromMap = locationNameToLocationMap.get(nomLocation.getName());
                                                        singleThree = Single.fromCallable(() -> new Ids(Long.valueOf(locationFromMap.getIdNomLocation()), locationFromMap.getIdNomLocationFb()));
                                                    } else {

                                                        // An unknown name is saved as a new location of this
                                                        // inventory. The returned ids are stored on it and
                                                        // it is added to the map, so later rows with the
                                                        // same name take the branch above.
                                                        singleThree = mViewModel.insertOrUpdateLocation(nomLocation, activity.getSelectedInventory().getIdNomInventoryFb())
                                                                .map(ids -> {
                                                                    nomLocation.setIdNomLocation(ids.getLocalId().intValue());
                                                                    nomLocation.setIdInventoryFb(ids.getRemoteId());
                                                                    locationNameToLocationMap.put(nomLocation.getName(), nomLocation);
                                                                    return ids;
                                                                });
                                                    }


                                                }

                                                // With only an amount given, the quantity text is
                                                // the amount text.
                                                if (quantity.length() == 0 && amount.length() > 0) {
                                                    quantity = amount;
                                                }

                                                // With no amount, the amount is computed as
                                                // Functions.evaluateExpression of the quantity times
                                                // the factor. If that yields 5 and the factor column
                                                // holds "2", the amount becomes "10.0". A factor
                                                // that fails to parse is logged and stays 1.
                                                if (amount.length() == 0) {
                                                    double factor = 1d;
                                                    if (operationFactor.length() > 0) {
                                                        try {
                                                            factor = Double.parseDouble(operationFactor);
                                                        } catch (Exception e) {
                                                            ExceptionHelper.logException(e);
                                                        }
                                                    }
                                                    if (quantity.length() > 0) {
                                                        amount = String.valueOf(Functions.evaluateExpression(quantity) * factor);
                                                    }
                                                }

                                                // Rows that still have no amount are skipped with
                                                // the zero Ids result.
                                                if (amount.length() > 0) {
                                                    double newAmount = 0d;
                                                    try {
                                                        // An amount that fails locale parsing is logged and
                                                        // stays 0, and the row is still saved.
                                                        newAmount = NumberFormatter.parseDoubleLocale(amount);
                                                    } catch (Exception e) {
                                                        ExceptionHelper.logException(e);
                                                    }

                                                    // Type 1 is the default. "OUT" gives 2, and "MOVE",
                                                    // "MOVE IN" or "MOVE OUT" give 3, compared trimmed
                                                    // and ignoring case. Any other text keeps 1.
                                                    int newOperationType = 1;


                                                    if (operationType.length() > 0) {
                                                        if (operationType.trim().equalsIgnoreCase("OUT")) {
                                                            newOperationType = 2;
                                                        } else if (operationType.trim().equalsIgnoreCase("MOVE")
                                                                || operationType.trim().equalsIgnoreCase("MOVE IN")
                                                                || operationType.trim().equalsIgnoreCase("MOVE OUT")) {
                                                            newOperationType = 3;
                                                        }
                                                    }

                                                    // A user column overrides the signed-in username for
                                                    // this entry.
                                                    String entryUsername = username;
                                                    if (operationUser.length() > 0) {
                                                        entryUsername = operationUser;
                                                    }

                                                    // A negative amount on a type 1 row becomes type 2;
                                                    // for example, -4 with no type column is stored as
                                                    // type 2 with amount -4. Explicit OUT and move rows
                                                    // keep their type and sign.
                                                    if (newAmount < 0d && newOperationType == 1) {
                                                        newOperationType = 2;
                                                    }

                                                    // Parsed again with the same fallback of 1, this
                                                    // time for the entry's stored factor.
                                                    double finalFactor = 1d;

                                                    if (operationFactor.length() > 0) {
                                                        try {
                                                            finalFactor = Double.parseDouble(operationFactor);
                                                        } catch (Exception e) {
                                                            ExceptionHelper.logException(e);
                                                        }
                                                    }

                                                    // Effectively final copies so the lambda below can
                                                    // capture them.
                                                    int finalNewOperationType = newOperationType;
                                                    String finalQuantity = quantity;
                                                    double finalNewAmount = newAmount;
                                                    String finalUsername = entryUsername;
                                                    double finalEntryFactor = finalFactor;

                                                    // Runs the product lookup and the location
                                                    // resolution, and pairs their results.
                                                    singleFirst = Single.zip(singleOne, singleThree, Pair::new)
                                                            .flatMap(pair -> {

                                                                List<NomProducts> nomProducts = pair.first;
                                                                Ids ids = pair.second;

                                                                Single<Ids> singleResult = Single.fromCallable(() -> new Ids(0L, ""));
                                                                // Only the first matching product is used. With no
                                                                // match, no entry is written.
                                                                if (nomProducts.size() > 0) {
                                                                    NomProducts product = nomProducts.get(0);

                                                                    // Moves the shared clock forward one second. With a
                                                                    // start time T, the first matched row is dated T+1s
                                                                    // and the second T+2s.
                                                                    Calendar c = Calendar.getInstance();
                                                                    c.setTime(tempInsertEntryDate);
                                                                    c.add(Calendar.SECOND, 1);
                                                                    tempInsertEntryDate = c.getTime();
                                                                    String formattedDate = DateFormatter.sdfDateTime.format(tempInsertEntryDate);

                                                                    // the two rows of a move share the date of the first one
                                                                    String entryDateStr = tempMoveDateStr;
                                                                    // Trace: the first move row finds no pending date,
                                                                    // stores its own date and uses it. The next move row
                                                                    // uses that stored date and clears it, so both rows
                                                                    // share one date. Rows that are not moves use their
                                                                    // own date, and a pending move date stays pending
                                                                    // through them.
                                                                    if (entryDateStr == null && finalNewOperationType == 3) {
                                                                        tempMoveDateStr = formattedDate;
                                                                        entryDateStr = formattedDate;
                                                                    } else if (entryDateStr != null && finalNewOperationType == 3) {
                                                                        tempMoveDateStr = null;
                                                                    } else {
                                                                        entryDateStr = formattedDate;
                                                                    }

                                                                    // The same date string goes in twice and status is
                                                                    // set to 1, so a new entry counts as active. The
                                                                    // product and location are linked by both local and
                                                                    // remote ids.
                                                                    DOperationsHistory entry = new DOperationsHistory(
                                                                            finalQuantity,
                                                                            finalEntryFactor,
                                                                            finalNewAmount,
                                                                            entryDateStr,
                                                                            entryDateStr,
                                                                            1,
                                                                            finalNewOperationType,
                                                                            finalUsername,
                                                                            product.getIdNomProduct(),
                                                                            ids.getLocalId().intValue(),
                                                                            product.getIdNomProductFb(),
                                                                            ids.getRemoteId());

                                                                    // Saved with the inventory's remote id, the same
                                                                    // call used for deletes.
                                                                    singleResult = mViewModel.insertOrUpdateEntry(entry, activity.getSelectedInventory().getIdNomInventoryFb());
                                                                }
                                                                return singleResult;

                                                            });
                                                }
                                            }

                                            return singleFirst;
                                        })
                                        .toList();
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                activity.pd.show();
                                activity.pd.setCancelable(false);
                                activity.pd.setCanceledOnTouchOutside(false);
                                activity.pd.setMessage(getString(R.string.message_importing_file));
                            })
                            .doOnEvent((list, throwable) -> activity.pd.dismiss())
                            .subscribe(
                                    list -> {
                                        Functions.t(activity, getString(R.string.toast_import_complete));
                                        populateList();
                                        EventBus.getDefault().post(new EventPopulateProducts());
                                        // The logged count includes skipped rows, since each row
                                        // gives one result.
                                        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_ENTRIES_IMPORTED", String.valueOf(list.size()));
                                    }, throwable -> {
                                        // The failure message is shown as it is; the rows saved
                                        // before the failure stay saved.
                                        Functions.t(activity, throwable.getMessage());
                                        ExceptionHelper.logException(throwable);
                                    }
                            )
                    );
        }
    }

    /**
     * First import pass. It stores the uri, opens the stream and reads a two-row preview for the
     * field-matching dialog.
     */
    private void doImportFile(Uri selectedFile, int resultCode) {

        InputStream inputStream = null;
        // Stored before anything else so continueImportFlowAfterFieldMatching can reopen this file
        // once the matching is done.
        selectedFileUri = selectedFile;
        String mimeType = activity.getContentResolver().getType(selectedFileUri);
        try {

            // Content uris go through the resolver and other uris through the file path. Any
            // failure to open shows the import-error toast and stops here, with the uri still
            // stored.
            if (selectedFileUri != null && ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                inputStream = activity.getContentResolver().openInputStream(selectedFileUri);
            } else {
                String selectedFilePath = selectedFileUri.getPath();
                File file = new File(selectedFilePath);
                inputStream = new FileInputStream(file);
            }

        } catch (Exception e) {
            Functions.t(activity, getString(R.string.toast_import_error));
            ExceptionHelper.logException(e);
            return;
        }


        activity.getmDisposable()
                .add(
                        new ImportHelper(activity).fetchDataFromFile(inputStream, mimeType, 2, 345)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> {
                                    activity.pd.show();
                                    activity.pd.setCancelable(false);
                                    activity.pd.setCanceledOnTouchOutside(false);
                                    activity.pd.setMessage(getString(R.string.message_importing_file));
                                })
                                .doOnEvent((list, throwable) -> activity.pd.dismiss())
                                .subscribe(
                                        list -> {
                                            // Fewer than two rows counts as an empty file, and no
                                            // dialog is shown.
                                            if (list.size() < 2) {
                                                Functions.t(activity, getString(R.string.toast_import_file_empty), true);
                                            } else {
                                                if (selectedFileUri != null) {
                                                    // The preview rows and the import_entries_fields
                                                    // names go to the dialog. The order of that string
                                                    // array sets the 1-based values the second pass
                                                    // reads.
                                                    DialogImportMatchFields
                                                            .newInstance(list, Arrays.asList(getResources().getStringArray(R.array.import_entries_fields)), 345)
                                                            .show(getChildFragmentManager(), "TAG_FRAGMENT_D_IMPORT");
                                                } else {
                                                    Functions.t(activity, getString(R.string.toast_import_file_empty), true);
                                                }
                                            }
                                        }, ExceptionHelper::logException)
                );
    }


    @Override
    public void continueShowFileChooser(int resultCode) {
        // Opens the activity's file chooser with this fragment as the result target and request
        // code 223, which onActivityResult then checks for.
        activity.showImportFileChooserIntentFromFragment(ProductListInnerFragment2.this, 223);
    }

    @Override
    public void continueImportFileFromUrl(String url, int resultCode) {
        // An empty code does nothing.
        if (url.length() == 0) return;
        String tempExtension = ".xlsx";
        // The first character picks the file type: 'x' gives .xlsx, 'o' gives .xls, 'c' gives
        // .csv, and anything else falls back to .xlsx. For example, "c12" downloads c12.csv from
        // ImportHelper.getFilesBaseUrl().
        if (url.charAt(0) == 'x') {
            tempExtension = ".xlsx";
        } else if (url.charAt(0) == 'o') {
            tempExtension = ".xls";
        } else if (url.charAt(0) == 'c') {
            tempExtension = ".csv";
        }

        String originalFileName = url + tempExtension;
        String fullUrl = ImportHelper.getFilesBaseUrl() + originalFileName;
        try {
            // Downloads go into an exports folder in the app cache, named after the requested
            // file.
            File tempDir = new File(activity.getCacheDir(), "exports");
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            File tempFile = new File(tempDir, originalFileName);
            activity.getmDisposable()
                    .add(new ImportHelper(activity).downloadFileAtUrl(fullUrl, tempFile)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                // The downloaded file is exposed through the app's ".provider"
                                // authority, so doImportFile reads it through the content-resolver
                                // branch.
                                Uri fileUri = MyFileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                                doImportFile(fileUri, resultCode);
                            }, e -> {
                                Functions.t(activity, getString(R.string.msg_file_not_found), true);
                                ExceptionHelper.logException(e);
                            }));

        } catch (IOException e) {
            ExceptionHelper.logException(e);
        }
    }

    @Override
    public void onMenuClicked(View view) {
        // From API 24, the menu opens at the view's x and y; older versions use the default
        // position.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            view.showContextMenu(view.getX(), view.getY());
        } else{
            view.showContextMenu();
        }

    }
}
