/*
 * Shows the selected product's operation history in a list and rebuilds it whenever the view model
 * reports new entries or product data through EventBus. It picks one of two adapters by inventory
 * type. A pull-to-refresh downloads and runs the pending remote actions for the inventory, then
 * repopulates. Long-press menus let the user delete an entry by saving it with status 0 (and its
 * twin for operation type 3), switch to the edit page by posting the entry id, or print a barcode
 * built from the product's numeric SKU plus an optional field value. The view model is shared with
 * the host activity, and the EventBus registration lasts from onCreateView to onDestroyView.
 */
package ro.telnera.inventory.ui.entries;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.nightly.MyFirebaseCheckAccessToInventoriesWorker;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._interfaces.IEntryList;
import ro.telnera.inventory.ui.entries._interfaces.IEventsPagerHistoryFragment;
import ro.telnera.inventory.ui.entries._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.HtmlPrintHelper;

/**
 * Passed as the callback to both adapters; onMenuClicked opens the context menu for the given
 * view.
 */
public class PagerHistoryFragment extends BaseFragment implements IEventsPagerHistoryFragment, IEntryList {

    /**
     * Shared with the host activity; populateList builds nothing while its entriesList or
     * selectedProduct is still null.
     */
    private EntriesViewModel mViewModel;

    @BindView(R.id.entry_lv)
    ListView entryLv;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Comes from the activity's layout, not this fragment's, and is handed to each adapter.
     */
    private ImageView zoomedIv;

    private IProductDetailActivity activityInterface;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout here and must also bind entryLv and
        // swipeRefreshLayout, since both are used before this method returns.
        View v = super.onCreateView(R.layout.fragment_product_pager_history, inflater, container, savedInstanceState);
        // Obtain the view model
        mViewModel = EntriesActivity.obtainViewModel(activity);

        zoomedIv = activity.findViewById(R.id.expanded_image);
        // Throws ClassCastException if the host activity does not implement
        // IProductDetailActivity.
        activityInterface = (IProductDetailActivity) activity;

        View emptyView = v.findViewById(R.id.operation_history_empty);
        // ListView shows this view whenever its adapter is null or empty, so it also covers the
        // time before the first populate.
        entryLv.setEmptyView(emptyView);

        ViewPager pager = activity.findViewById(R.id.pager);
        // Focus moves to the hidden barcode field unless page 1 is showing and the inventory type
        // is 2; for example, page 0 with type 2 still requests focus.
        if (pager.getCurrentItem() != 1 || activity.getSelectedInventory().getType() != 2) {
            activityInterface.requestFocusForHiddenBarcodeField();
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once, so no refresh indicator shows while the download
            // below runs.
            swipeRefreshLayout.setRefreshing(false);
            // A swipe does nothing for an inventory whose IdNomInventoryFb is null or empty.
            if (!(activity.getSelectedInventory().getIdNomInventoryFb() == null || activity.getSelectedInventory().getIdNomInventoryFb().length() == 0)) {
                if (!Functions.isOnline(activity)) {
                    Functions.t(activity, getString(R.string.toast_no_internet));
                    return;
                }
                // With no Firebase user id or with sync turned off, the swipe returns without a
                // message, unlike the offline case, which shows a toast.
                if (Functions.getFirebaseAuthUserId().length() == 0 || !activity.app.userConfigSP.isSync()) return;
                // The download runs on the io scheduler and its result is handled on the main
                // thread; the subscription goes into the activity's disposable container rather
                // than the fragment's.
                activity.getmDisposable().add(FirebaseDbDownloaderOneAction.getInstance(activity.app).executeAllActions(activity.getSelectedInventory().getIdNomInventoryFb())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            Functions.t(activity, getString(R.string.toast_updates_synchronised));
                            Log.d(C.T3, "Actions Executed");
                            populateList();
                        }, e -> {
                            Functions.t(activity, getString(R.string.toast_issues_while_syncronizing));
                            ExceptionHelper.logException(e);
                            // Only an error whose message contains PERMISSION_DENIED enqueues the
                            // access-check worker for this inventory; other failures only show a
                            // toast and are logged.
                            if (e.getMessage() != null && e.getMessage().contains("PERMISSION_DENIED")) {
                                //start service to check all inventories permission
                                MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(activity, true, activity.getSelectedInventory().getIdNomInventoryFb());
                            }
                        }));
            }
        });

        // Fills the list now if the view model already holds data; the EventBus handlers below
        // call this again on each data event.
        populateList();
        // Registered after the first populate and unregistered in onDestroyView, so events reach
        // this fragment only while its view exists.
        EventBus.getDefault().register(this);
        return v;
    }

    private void populateList() {
        if (mViewModel.entriesList == null || mViewModel.selectedProduct == null) return; //sa nu mai populez daca viewmodelul inca descarca datele din db
        // Inventory type 2 uses the TS adapter; every other type uses the SM adapter.
        if (activity.getSelectedInventory().getType() == 2) {
            populateListTakeStock();
        } else {
            populateListManagement();
        }
    }

    private void populateListTakeStock() {
        // A new adapter is built on each call, so every repopulate rebuilds all rows from the view
        // model and replaces the previous adapter.
        AdapterEntriesHistoryTS adapter = new AdapterEntriesHistoryTS(activity, mViewModel, zoomedIv, this);
        entryLv.setAdapter(adapter);
        registerForContextMenu(entryLv);
    }

    private void populateListManagement() {
        AdapterEntriesHistorySM adapter = new AdapterEntriesHistorySM(activity, mViewModel, zoomedIv, this);
        entryLv.setAdapter(adapter);
        registerForContextMenu(entryLv);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Long presses on any other view add no items here.
        if (v.getId() == R.id.entry_lv) {
            getActivity().getMenuInflater().inflate(R.menu.menu_entry_history, menu);
            // The print action is made visible only when the flavor constant equals gplay; in
            // other flavors it keeps the visibility the menu resource gives it.
            if ("gplay".equals(C.FLAVOR_CCU))
                menu.findItem(R.id.action_print_entry).setVisible(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the adapter's item id for the pressed row and serves as the entry id below;
        // the method returns true for every item, including ids not listed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.action_delete_entry:
                doDeleteEntry((int) info.id);
                break;
            case R.id.action_edit_entry:
                // Switches to page 1 before posting, so the edit request goes out with that page
                // showing; the event carries only the entry id.
                ViewPager pager = activity.findViewById(R.id.pager);
                pager.setCurrentItem(1);
                EventBus.getDefault().post(new EventOnEditEntry((int) info.id));
                break;
                
            case R.id.action_print_entry:
                int IdEntry = (int) info.id;
                String expDateTxt = "";
                // When expDateEntryIdField is zero or below, no field is searched and the barcode
                // is the SKU alone.
                if(mViewModel.expDateEntryIdField >0) {
                    DOperationsHistoryWithTagsAndFields recordWithFields = mViewModel.getEntryById(IdEntry);
                    for(int i=0; i< recordWithFields.getFields().size(); i++) {
                        LOperationField field = recordWithFields.getFields().get(i);
                        // The first field with a matching id wins, and its value is appended after
                        // a space.
                        if (field.getIdField() == mViewModel.expDateEntryIdField){
                            expDateTxt = " " + field.getValue();
                            break;
                        }
                    }
                }
                // For example, numeric SKU 12345 with a matching field value L7 gives 12345 L7;
                // with no match it gives just 12345.
                String barcodeStr = mViewModel.selectedProduct.getNumericSKU() + expDateTxt;
                HtmlPrintHelper htmlPrintHelper = new HtmlPrintHelper(activity);
                htmlPrintHelper.doPrintBarcode(mViewModel.selectedProduct.getName(), barcodeStr);
                break;
        }
        return true;
    }

    /**
     * Deletes by updating the entry through insertOrUpdateEntry with status 0 and the current
     * username as last user, rather than removing the record.
     */
    private void doDeleteEntry(int IdEntry) {
        DOperationsHistory entryToDelete = mViewModel.getEntryById(IdEntry);
        entryToDelete.setStatus(0);
        entryToDelete.setLastUser(Functions.getUsername(activity));
        // Tied to the fragment's disposables; a failure in either save is only logged, with no
        // toast and no rebuild of the list.
        getFragmentDisposable().add (
                mViewModel.insertOrUpdateEntry(entryToDelete, activity.getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable( ids -> {
                    // A no-op that completes at once, returned when there is no twin to update.
                    Completable completable = Completable.fromAction(() -> {} );
                        // a transfer also has a twin entry that must be deleted
                        if (entryToDelete.getOperationType() == 3) {
                            // Looked up only after the first save has emitted; a null twin leaves
                            // only the first entry updated.
                            DOperationsHistoryWithTagsAndFields twinEntryObj = mViewModel.getTwinEntry(entryToDelete);
                            if (twinEntryObj != null) {
                                twinEntryObj.setStatus(0);
                                twinEntryObj.setLastUser(Functions.getUsername(activity));
                                // ignoreElement turns the twin's save into a Completable, so both
                                // paths return the same type.
                                completable = mViewModel.insertOrUpdateEntry(twinEntryObj, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            }
                        }
                        return completable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // On success the list is rebuilt, a toast and a Firebase user event record the
                    // delete, and a sticky Bundle with action operation_delete is posted so
                    // subscribers that register later still receive it.
                    populateList();
                    Functions.t(activity, getString(R.string.toast_entry_deleted));
                    activity.app.fbH.insertFirebaseUserEvent(activity, "OPERATION_DELETED", null);
                    Bundle intentBundle = new Bundle();
                    intentBundle.putString("action", "operation_delete");
                    EventBus.getDefault().postSticky(intentBundle);
                }, e -> ExceptionHelper.logException(e))
        );

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both data events run on the main thread and only repopulate; the null check in populateList
     * leaves the list unchanged until entries and product are both loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void eventGotEntriesWithFieldsAndTags(EventGotEntriesWithFieldsAndTags event) {
        populateList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event) {
        populateList();
    }

    @Override
    public void onMenuClicked(View view) {
        // From API 24 the menu is anchored at the view's getX and getY values; older versions use
        // the plain showContextMenu placement.
        if (Build.VERSION.SDK_INT >= 24)
            view.showContextMenu(view.getX(), view.getY());
        else
            view.showContextMenu();
    }


}
