/*
 * Shows a product's transaction history in a list that can be pulled to refresh, with a long-press
 * menu to delete, edit or print a transaction. Every path that changes the data ends in
 * populateList(), which rebuilds the adapter over the shared view model. populateList() runs on
 * the first load, after a sync, after a delete or a failed delete, and on each
 * EventGotTransactionsWithFieldsAndTags. A pull to refresh runs the inventory's remote actions and
 * then repopulates the list. A delete is soft: it marks the transaction, and for operation type 3
 * also its twin, with status 0. The fragment subscribes to EventBus in onCreateView and
 * unsubscribes in onDestroyView, so the two calls must stay paired.
 */
package ro.telnera.inventory.ui.transactions;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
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
import ro.telnera.inventory.data.model.eventbus_pojo.EventOnEditTransaction;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._interfaces.IEventsPagerHistoryFragment;
import ro.telnera.inventory.ui.transactions._interfaces.IProductDetailActivity;
import ro.telnera.inventory.ui.transactions._interfaces.ITransactionList;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.HtmlPrintHelper;
import ro.telnera.inventory.utils.SharedInventoryOfflineAccessGuard;

public class PagerHistoryFragment
        extends BaseFragment
        implements IEventsPagerHistoryFragment,
        ITransactionList
{

    /**
     * Shared with the activity through obtainViewModel. It supplies transactionsList,
     * selectedProduct, the expiry-date field id and the lookups used by the menu actions.
     */
    private TransactionsViewModel mViewModel;
    private IProductDetailActivity activityInterface;
    /**
     * The activity's expanded image view, handed to each adapter it creates.
     */
    private ImageView zoomedIv;
    @BindView(R.id.transaction_lv) ListView transactionLv;
    @BindView(R.id.swipe_layout) SwipeRefreshLayout swipeRefreshLayout;

    public PagerHistoryFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // transactionLv is used a few lines below, so this call must leave the @BindView fields
        // bound.
        View v = super.onCreateView(R.layout.fragment_product_pager_history, inflater, container, savedInstanceState);
        mViewModel = TransactionsActivity.obtainViewModel(activity);
        zoomedIv = activity.findViewById(R.id.expanded_image);
        activityInterface = (IProductDetailActivity) activity;
        View emptyView = v.findViewById(R.id.operation_history_empty);
        transactionLv.setEmptyView(emptyView);

        //register keyboard request
        ViewPager viewPager = activity.findViewById(R.id.pager);
        // Focus goes to the hidden barcode field except when the pager shows page 1 and the
        // inventory type is 2. For example, page 0 of a type 2 inventory still requests focus.
        if (!(viewPager.getCurrentItem() == 1 && activity.getSelectedInventory().getType() == 2))
        {
            activityInterface.requestFocusForHiddenBarcodeField();
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once; progress and results of the sync are reported by
            // toasts instead.
            swipeRefreshLayout.setRefreshing(false);

            // An inventory with no remote id, null or empty, has nothing to sync, so the gesture
            // does nothing.
            if (activity.getSelectedInventory().getIdNomInventoryFb() == null || activity.getSelectedInventory().getIdNomInventoryFb().length() == 0)
            {
                return;
            }

            //first check that we have internet
            boolean isOnline = Functions.isOnline(activity);
            if (!isOnline)
            {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }

            //now check that we are signed in
            String firebaseAuthUserId = Functions.getFirebaseAuthUserId();
            // An empty user id means no signed-in user; this returns without a toast, unlike the
            // offline case.
            if (firebaseAuthUserId.length() == 0)
            {
                return;
            }

            // Tracked in the activity's disposable rather than the fragment's. The work runs on
            // the io scheduler and its result is handled on the main thread.
            activity.getmDisposable().add(FirebaseDbDownloaderOneAction.getInstance(activity.app)
                    .executeAllActions(activity.getSelectedInventory().getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        Functions.t(activity, getString(R.string.toast_updates_synchronised));
                        Log.d(C.T3, "Actions Executed");
                        // Rebuilds the adapter so the list shows what the sync brought in.
                        populateList();
                    }, e -> {
                        Functions.t(activity, getString(R.string.toast_issues_while_syncronizing));
                        ExceptionHelper.logException(e);
                        ExceptionHelper.logException(new Exception("Issues while executing actions"));
                        // Only an error whose message contains PERMISSION_DENIED enqueues a
                        // recheck of access for this inventory. Other errors are only toasted and
                        // logged.
                        if (e.getMessage() != null && e.getMessage().contains("PERMISSION_DENIED")) {
                            String idNomInventoryFb = activity.getSelectedInventory().getIdNomInventoryFb();
                            MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(activity, true, idNomInventoryFb);
                        }
                    }));

        });

        // Does nothing if the view model has no list yet; a later
        // EventGotTransactionsWithFieldsAndTags fills it.
        populateList();

        // Registered once per view; EventBus rejects a second registration of the same subscriber,
        // so this must stay matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return v;
    }

    private void populateList()
    {
        // Guard for a view model whose transactions have not been loaded yet.
        if (mViewModel.transactionsList == null) return;

        // A screen type of 2 selects AdapterTransactionsHistoryTS; any other value selects
        // AdapterTransactionsHistorySM.
        if (activity.app.userConfigSP.getAddTransactionScreenType(activity.getSelectedInventory()) == 2)
        {
            //show the counter screen type
            populateListCounter();
        }
        else
        {
            populateListAddEntry();
        }
    }

    private void populateListCounter()
    {
        // A fresh adapter is built on every call over the same view model. Passing this lets the
        // rows call back into onMenuClicked.
        AdapterTransactionsHistoryTS listAdapter = new AdapterTransactionsHistoryTS(activity, mViewModel, zoomedIv, this);
        transactionLv.setAdapter(listAdapter);
        registerForContextMenu(transactionLv);
    }

    private void populateListAddEntry()
    {
        AdapterTransactionsHistorySM listAdapter = new AdapterTransactionsHistorySM(activity, mViewModel, zoomedIv, this);
        transactionLv.setAdapter(listAdapter);
        registerForContextMenu(transactionLv);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Only the transaction list gets this menu.
        if (v.getId() == R.id.transaction_lv)
        {
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.menu_transaction_history, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item)
    {
        // info.id is the adapter's item id and is used as the transaction id, narrowed to int.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (item.getItemId() == R.id.action_delete_transaction)
        {
            String idInventory = activity.getSelectedInventory().getIdNomInventoryFb();
            // Permissions are checked only for inventories with a remote id. A missing entry or a
            // null flag allows the action; only an explicit FALSE blocks it and returns false.
            if (idInventory != null && !idInventory.isEmpty())
            {
                InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(idInventory);
                if (permissions != null && Boolean.FALSE.equals(permissions.getDeleteTransaction()))
                {
                    DialogHelper.showAlertDialog(activity, getString(R.string.no_permission_to_delete_transactions), 
                        getString(R.string.msg_cannot_delete_transaction_contact_owner));
                    return false;
                }
            }
            
            // Offline and permission gating inside doDeleteTransaction still applies after this
            // check.
            doDeleteTransaction((int) info.id);
        }
        else if (item.getItemId() == R.id.action_edit_transaction)
        {
            String idInventory = activity.getSelectedInventory().getIdNomInventoryFb();
            if (idInventory != null && !idInventory.isEmpty())
            {
                InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(idInventory);
                if (permissions != null && Boolean.FALSE.equals(permissions.getEditTransaction()))
                {
                    DialogHelper.showAlertDialog(activity, getString(R.string.no_permission_to_edit_transactions), 
                        getString(R.string.msg_cannot_edit_transaction_contact_owner));
                    return false;
                }
            }
            
            //set currentItem on viewPager
            ViewPager viewPager = activity.findViewById(R.id.pager);
            // Page 1 is shown first, and then EventOnEditTransaction carries the transaction id to
            // its subscriber.
            viewPager.setCurrentItem(1);
            //and send event on event bus
            EventBus.getDefault().post(new EventOnEditTransaction((int) info.id));
        }
        else if (item.getItemId() == R.id.action_print_transaction)
        {
            //get transaction expiry date
            int transactionId = (int) info.id;
            // Stays empty unless the product has an expiry-date field id above 0 and this
            // transaction has a matching field.
            String expDate = "";
            if (mViewModel.expDateTransactionIdField > 0)
            {
                //this product needs to have expiry date as a field in transactions
                DOperationsHistoryWithTagsAndFields transactionWithTags = mViewModel.getTransactionById(transactionId);
                // The first field whose id matches wins. Its value is prefixed with a space, so
                // SKU 1234 and value X print as "1234 X".
                for (int i = 0; i < transactionWithTags.getFields().size(); i++)
                {
                    LOperationField field = transactionWithTags.getFields().get(i);
                    if (field.getIdField() == mViewModel.expDateTransactionIdField)
                    {
                        expDate = " " + field.getValue();
                        break;
                    }
                }
            }

            String content = mViewModel.selectedProduct.getNumericSKU() + expDate;
            new HtmlPrintHelper(activity).doPrintBarcode(mViewModel.selectedProduct.getName(), content);
        }

        return true;
    }


    private void doDeleteTransaction(int IdTransaction)
    {
        String idInventory = activity.getSelectedInventory().getIdNomInventoryFb();
        // Stops here when the guard shows its blocked dialog for this inventory.
        if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity, idInventory))
        {
            return;
        }

        DOperationsHistory dOperationsHistory = mViewModel.getTransactionById(IdTransaction);
        // The row is not removed; status 0 and the current username are saved through
        // insertOrUpdateTransaction.
        dOperationsHistory.setStatus(0);
        dOperationsHistory.setLastUser(Functions.getUsername(activity));

        getFragmentDisposable().add(mViewModel.insertOrUpdateTransaction(dOperationsHistory, idInventory)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(longs -> {
                    // A no-op default, so the chain completes when there is no twin to update.
                    Completable completable = Completable.fromAction(() -> { });

                    //handle here twin transaction if needed
                    if (dOperationsHistory.getOperationType() == 3)
                    {
                        DOperationsHistoryWithTagsAndFields twinTransaction = mViewModel.getTwinTransaction(dOperationsHistory);
                        if (twinTransaction != null)
                        {
                            twinTransaction.setStatus(0);
                            twinTransaction.setLastUser(Functions.getUsername(activity));
                            completable = mViewModel.insertOrUpdateTransaction(twinTransaction, idInventory)
                                    .ignoreElement();
                        }
                    }

                    return completable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            // The list is rebuilt after the save, whether or not a twin was
                            // updated.
                            populateList();
                            Functions.t(activity, getString(R.string.toast_transaction_deleted_v2));
                            activity.app.fbH.insertUserEvent(activity, "OPERATION_DELETED", null, null, 7);

                            //send a sticky event to register this action in case somebody enters this product's page later on
                            final Bundle bundle1 = new Bundle();
                            bundle1.putString("action", "operation_delete");
                            // Posted as sticky, so a subscriber that registers later still
                            // receives the last such bundle.
                            EventBus.getDefault().postSticky(bundle1);
                        },
                        this::handleDeleteTransactionError
                ));
    }

    private void handleDeleteTransactionError(Throwable throwable)
    {
        // An offline-write block shows its own dialog and is not logged. Both error paths rebuild
        // the list.
        if (throwable instanceof SharedInventoryOfflineAccessGuard.OfflineWriteBlockedException)
        {
            SharedInventoryOfflineAccessGuard.showOfflineWriteBlockedDialog(activity);
            populateList();
            return;
        }

        ExceptionHelper.logException(throwable);
        Functions.t(activity, getString(R.string.toast_error_inset_transaction));
        populateList();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Matches the register call in onCreateView; without it a destroyed view would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotTransactionsWithFieldsAndTags(EventGotTransactionsWithFieldsAndTags event)
    {
        // Delivered on the main thread, so the adapter can be set here directly.
        populateList();
    }

    @Override
    public void onMenuClicked(View v)
    {
        // Called by the adapters through ITransactionList. It opens the context menu at the view's
        // x and y, which are relative to its parent.
        v.showContextMenu(v.getX(), v.getY());
    }
}
