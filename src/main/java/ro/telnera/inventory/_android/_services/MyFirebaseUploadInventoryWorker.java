/*
 * Shares a local inventory through Firebase in a background job that WorkManager runs only when
 * the network is connected. The caller's arguments travel as input data; createWork reads them
 * back and, by action code, shares with one email (1) or with each email found in imported rows
 * (2). Both paths call doShare, which looks up the recipient, gives both users access, uploads the
 * inventory if Firebase has none for that id, and sets remote and local statuses. Results reach
 * the UI as EventBus events and notifications, and the static flag marks when a run is in
 * progress.
 */
package ro.telnera.inventory._android._services;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.exceptions.ExceptionUserNotFound;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.EventUploadInventoryException;
import ro.telnera.inventory.data.model.pojo.EventUploadInventorySuccess;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUploader;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.NotificationHelper;

/**
 * Work-Task la upload de inventory intr-un inventory din tabela FB
 */
public class MyFirebaseUploadInventoryWorker extends RxWorker {

    private Context context;
    private GeneralRepository repository;
    /**
     * Filled by the user lookup in doShare and read in its next stage to take the recipient's uid
     * from the first match.
     */
    private List<Users> usersList = new ArrayList<>();

    /**
     * Kept in a field so the single-email error handler can tell which mode is running; stays 0
     * until createWork reads the input.
     */
    private int action = 0;
    /**
     * In action 2 this field is overwritten by each successful share, so the next row shares to
     * the same remote id.
     */
    private String IdInventoryFb;
    private int IdInventory;
    private String InventoryName;

    public MyFirebaseUploadInventoryWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
        // Set on construction and cleared only when the chain built in createWork ends, whether it
        // completes or fails.
        isServiceRunning = true;

        //init repo
        repository = Injection.provideGeneralRepository((MyApplication) appContext.getApplicationContext());
    }

    /**
     * The key names must match the ones createWork reads; the list and matching arguments are JSON
     * strings that createWork decodes with Gson.
     */
    public static void enqueueWork(Context context, int action, String IdInventoryFb, int IdInventory,
                                   String Email, String InventoryName, String extraImportValuesListStr, String spinnerSelectionArrayStr) {
        Data.Builder data = new Data.Builder();
        data.putInt("EXTRA_ACTION", action);
        data.putString("EXTRA_ID_INVENTORY_FB", IdInventoryFb);
        data.putInt("EXTRA_ID_INVENTORY", IdInventory);
        data.putString("EXTRA_EMAIL", Email);
        data.putString("EXTRA_INVENTORY_NAME", InventoryName);
        data.putString("EXTRA_IMPORT_VALUES_LIST", extraImportValuesListStr);
        data.putString("EXTRA_IMPORT_MATCHING_ARRAY", spinnerSelectionArrayStr);

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(MyFirebaseUploadInventoryWorker.class)
                        .setInputData(data.build())
                        .setConstraints(constraints)
                        .build();
        // Unique work keyed by the Firebase id with REPLACE, so a newer request for the same
        // inventory cancels a pending or running one.
        WorkManager.getInstance(context).enqueueUniqueWork(IdInventoryFb, ExistingWorkPolicy.REPLACE, workRequest);
    }

    @Override
    public Single<Result> createWork() {
        Log.d(C.T3, "MyFirebaseUploadInventoryWorker - onHandleWork");
        action = getInputData().getInt("EXTRA_ACTION", 0);
        IdInventoryFb = getInputData().getString("EXTRA_ID_INVENTORY_FB");
        IdInventory = getInputData().getInt("EXTRA_ID_INVENTORY", 0);
        String Email =getInputData().getString("EXTRA_EMAIL");
        InventoryName =getInputData().getString("EXTRA_INVENTORY_NAME");
        String extraImportValuesListStr =getInputData().getString("EXTRA_IMPORT_VALUES_LIST");
        String spinnerSelectionArrayStr =getInputData().getString("EXTRA_IMPORT_MATCHING_ARRAY");

        MyApplication app = ((MyApplication) context.getApplicationContext());
        // No-op default, used when the action is unknown or the input check fails; in that case
        // the work still ends with success after only the error event is posted.
        Completable completable = Completable.fromAction(() -> {});

        //valuesList din JSON
        Type valuesListType = new TypeToken<List<String[]>>() {
        }.getType();
        List<String[]> extraImportValuesList = new ArrayList<>();
        // Null JSON leaves the empty list, which passes the action 2 check and then shares
        // nothing.
        if (extraImportValuesListStr != null)
            extraImportValuesList = new Gson().fromJson(extraImportValuesListStr, valuesListType); //list with values

        //spinnerSelectionArray from JSON
        Type spinnerSelectionArrayType = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        ArrayList<Integer> spinnerSelectionArray = new ArrayList<>();
        if (spinnerSelectionArrayStr != null)
            spinnerSelectionArray = new Gson().fromJson(spinnerSelectionArrayStr, spinnerSelectionArrayType); //list with values

        if(action == 1){
            // Action 1 needs a positive local id and a non-empty email; otherwise only the error
            // event is posted.
            if(IdInventory <= 0 || Email == null || Email.length() == 0){
                EventBus.getDefault().post(new EventUploadInventoryException(context.getString(R.string.toast_something_went_wrong)));
            }
            else {
                completable = doShareWithOneEmail(IdInventoryFb, IdInventory, InventoryName, Email);
            }
        }
        else if(action == 2){
            // The null checks matter because Gson can return null, for example when the stored
            // JSON string is the literal null.
            if(IdInventory <= 0 || extraImportValuesList == null || spinnerSelectionArray == null){
                EventBus.getDefault().post(new EventUploadInventoryException(context.getString(R.string.toast_something_went_wrong)));
            }
            else {
                completable = doShareMultiple(extraImportValuesList, spinnerSelectionArray);
            }
        }

        // Errors are logged, the running flag is cleared on either outcome, and any error,
        // including the 600 second timeout, becomes Result.failure instead of propagating to
        // WorkManager.
        return completable.doOnError(ExceptionHelper::logException)
                .doOnComplete(() -> Log.d(C.T3, "MyFirebaseSyncInventoriesWorker executed"))
                .doOnEvent(e -> isServiceRunning = false)
                .toSingleDefault(Result.success())
                .onErrorReturnItem(Result.failure());

    }

    private Completable doShareWithOneEmail(String IdInventoryFb, int IdInventory, String InventoryName, String Email) {
        return doShare(IdInventoryFb, IdInventory, Email)
            .doOnSubscribe(disposable -> NotificationHelper.showLoadingNotification(context, context.getString(R.string.message_sharing), InventoryName + "", true, 30))
            .timeout(600L, TimeUnit.SECONDS)
            .map(newInventoryIdFb -> {
                // Sticky, so a screen that subscribes later still receives the id the inventory
                // was shared under.
                EventBus.getDefault().postSticky(new EventUploadInventorySuccess(newInventoryIdFb));

                NotificationHelper.cancelLoadingNotification(context);
                NotificationHelper.showLoadingNotification(context,
                        context.getString(R.string.notif_shared_with, InventoryName, Email),
                        context.getString(R.string.notif_shared_inventory_might_take_time),
                        false, -1);
                return newInventoryIdFb;
            })
            .doOnError(throwable -> {
                // User-not-found is posted as the exception itself, and only in action 1, so the
                // UI can show its own message; every other error is logged, shown in a
                // notification and posted as an upload exception.
                if(throwable instanceof ExceptionUserNotFound){
                    //user not found
                    if (action == 1)
                        EventBus.getDefault().post(throwable);
                }
                else {
                    ExceptionHelper.logException(throwable);
                    NotificationHelper.showLoadingNotification(context, throwable.getMessage(), "", true, 0);
                    EventBus.getDefault().post(new EventUploadInventoryException(throwable.getMessage()));
                }
            })
            .ignoreElement();
    }

    /**
     * Shares rows one at a time, in order. The id of a successful share is kept, so later rows
     * share the same remote inventory. A failed share, including user-not-found, resumes with
     * the current Firebase id, so one bad row does not stop the others. Rows without a valid email
     * yield "".
     */
    private Completable doShareMultiple( List<String[]> extraImportValuesList, ArrayList<Integer> spinnerSelectionArray) {
        return Observable.fromIterable(extraImportValuesList)
            .concatMapSingle(row -> {
                //get from this row the only email we need
                String email = "";
                if(spinnerSelectionArray.size() > 0 && row.length > 0) {
                    for (int i = 0; i < spinnerSelectionArray.size(); i++) {
                        int valoare = spinnerSelectionArray.get(i) - 1;
                        if (valoare == 0)
                           email = row[i];
                    }
                }
                Single<String> singleIfEmpty = Single.fromCallable(()->"");
                //if is a valid email, share the inventory with it
                return (email.length() > 0 && Functions.isValidEmail(email)) ? doShare(IdInventoryFb, IdInventory, email)
                        .doOnSuccess(newInventoryIdFb -> IdInventoryFb = newInventoryIdFb)
                        .onErrorResumeNext(Single.fromCallable(()->IdInventoryFb))
                    : singleIfEmpty;
            })
            .toList()
            .doOnSubscribe(disposable -> NotificationHelper.showLoadingNotification(context, context.getString(R.string.message_sharing) + InventoryName, "", true, 30))
            .timeout(600L, TimeUnit.SECONDS)
            .map(newInventoryIdFb -> {

                // Only the first entry is posted; if the first row had no valid email, that entry
                // is "". Example: rows [no email, valid] give ["", id] and post "".
                if (newInventoryIdFb.size() > 0)
                    EventBus.getDefault().postSticky(new EventUploadInventorySuccess(newInventoryIdFb.get(0)));

                NotificationHelper.cancelLoadingNotification(context);

                return newInventoryIdFb;
            })
            .doOnError(throwable -> {
                // Per-row failures are already resumed inside concatMapSingle, so this handler
                // mostly sees the overall timeout.
                if (!(throwable instanceof ExceptionUserNotFound)) {
                    //normal exception (not "user not found")
                    ExceptionHelper.logException(throwable);
                    NotificationHelper.showLoadingNotification(context, throwable.getMessage(), "", true, 0);
                    EventBus.getDefault().post(new EventUploadInventoryException(throwable.getMessage()));
                }
            })
            .ignoreElement();
    }

    private Single<String> doShare(String IdInventoryFb, int IdInventory, final String Email) {
        Single<? extends List<?>> getSourceInventoryNom = Single.fromCallable(ArrayList::new);
        // An empty id makes a new remote id; the nominal source then stays an empty list, which
        // later forces a full upload.
        if (IdInventoryFb.length() == 0)
            IdInventoryFb = repository.getRemoteDataSource().getNewInventoryIdRemote();  //create a new one
        else {
            //Firebase get the nominal file of the inventory
            getSourceInventoryNom = repository.getRemoteDataSource().getNomInventories(IdInventoryFb);
        }

        // Built here but only subscribed after the recipient is found, so the local status changes
        // to 5 only for a known user.
        Completable changeInventoryStatus = repository.getLocalInventoriesDataSource().updateInventoryStatus(IdInventory, 5);
        Single<? extends List<?>> finalGetSourceInventoryNom = getSourceInventoryNom;
        // The lambdas below need effectively final copies, because IdInventoryFb may have been
        // reassigned above.
        String finalInventoryIdFb = IdInventoryFb;

        return repository.getRemoteDataSource().getUserByEmail(Email)
                .flatMap(list -> {
                    usersList = list;
                    // Throwing inside flatMap turns into an error on the returned Single, which
                    // reaches the callers' error handlers.
                    if (usersList.size() ==0) {
                        NotificationHelper.cancelLoadingNotification(context);
                        //error "user +email not found"
                        throw new ExceptionUserNotFound();
                    }
                    // The nominal list fetched here, or the empty default, is the list the next
                    // stage receives.
                    return changeInventoryStatus.andThen(finalGetSourceInventoryNom);
                })
                .flatMap(list -> {
                    String RecipientUserIdFb = usersList.get(0).getUid();
                    if (RecipientUserIdFb.length() == 0)
                        throw new Exception(context.getString(R.string.toast_error));
                    // Both the current user and the recipient get access to the id the inventory
                    // is shared under, because a new id may have been made above.
                    String currentUserIdFb = Functions.getFirebaseAuthUserId();

                    //grant access for myself (again) to new Id
                    Completable grantAccessForMySelf = repository.getRemoteDataSource().updateAccess(finalInventoryIdFb, currentUserIdFb, true);
                    //grant access to the inventory for recipient
                    Completable grantAccessForRecipient = repository.getRemoteDataSource().updateAccess(finalInventoryIdFb, RecipientUserIdFb, true);
                    //simple turn on listeners
                    Completable simpleTurnOnListener = Completable.fromAction(() -> repository.getRemoteDataSource().keepAccessSynced(finalInventoryIdFb));

                    //upload full inventory to Firebase (nominal + values) only if it has no nominal there yet
                    Completable pushFullInventory;
                    // Example: a new id gives an empty list and a full upload; an existing id
                    // whose nominal data is already in Firebase skips the upload.
                    if (list.size() == 0)
                        pushFullInventory = new FirebaseDbUploader(repository, finalInventoryIdFb).pushFullInventoryToFirebase(IdInventory);
                    else {
                        pushFullInventory = Completable.fromAction(() -> {});
                    }

                    //myself 'owner SHARED'
                    Completable setMeAsSharerStatus = repository.getRemoteDataSource().updateUserInventoryStatus(currentUserIdFb, finalInventoryIdFb, true);
                    //other user 'shared'
                    Completable setUserAsSharedStatus = repository.getRemoteDataSource().updateUserInventoryStatus(RecipientUserIdFb, finalInventoryIdFb, false);

                    //set sync status local (2)
                    Completable setLocalStatus = repository.getLocalInventoriesDataSource().updateUserInventoryStatus(finalInventoryIdFb, 2);

                    // Order: both access grants run at once, then listeners are turned on, then
                    // the optional upload, then both remote statuses at once, then local status 2;
                    // the Single then emits the Firebase id used.
                    return Completable.mergeArray(grantAccessForMySelf, grantAccessForRecipient)
                        .andThen(simpleTurnOnListener)
                        .andThen(pushFullInventory)
                        .andThen(Completable.mergeArray(setMeAsSharerStatus, setUserAsSharedStatus))
                        .andThen(setLocalStatus)
                        .doOnError(throwable -> {
                            ExceptionHelper.logException(throwable);
                            // On any failure in the chain, recipient access is revoked with a
                            // detached subscription that only logs its own failure.
                            repository.getRemoteDataSource().removeUserFromSharedInventory(finalInventoryIdFb, RecipientUserIdFb).subscribe(() -> {}, ExceptionHelper::logException);
                        })
                        .toSingleDefault(finalInventoryIdFb);
                });
    }

    /**
     * Public static so other code can check whether an upload worker is in progress; it is not
     * tied to one inventory.
     */
    public static boolean isServiceRunning = false;
}
