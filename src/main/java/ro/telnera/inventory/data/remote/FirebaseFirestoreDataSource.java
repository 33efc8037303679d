/*
 * Reads and writes an inventory app's data in Cloud Firestore and returns each operation as an
 * RxJava Single or Completable. Every path is built from references that the constructor creates
 * once under mi/<projectId> and misc/<projectId>. Most per-inventory writes take the same route:
 * choose insert or update by whether the row already carries a remote id, write it through
 * RxFirestoreWrapper, then, for shared inventories, add an action document listing the other users
 * who still have to apply the change. Those pending actions are read back by
 * getAllNotExecutedActions and cleared by updateNotExecForIdAction or markActionsAsExecuted.
 * Access lists, user configs, licence provisioning and backups sit in sibling collections of the
 * same project document.
 */
package ro.telnera.inventory.data.remote;

import android.util.Log;
import android.util.Pair;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.others.Actions;
import ro.telnera.inventory.data.model.others.BackupPojo;
import ro.telnera.inventory.data.model.others.ConfigsProvisioning;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Rating;
import ro.telnera.inventory.data.model.others.Report;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.adminlicences._model.LicencesNumberModel;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

/**
 * All Firestore references below hang off the project document chosen at construction, so one
 * instance reads and writes a single project only.
 */
public class FirebaseFirestoreDataSource implements IRemoteDataSource {
    /**
     * Shared instance created lazily by getInstance; volatile so that the double-checked locking
     * there publishes a fully constructed object to other threads.
     */
    private static volatile FirebaseFirestoreDataSource INSTANCE;
    private final FirebaseFirestore fbDatabase;

    // ref private
    private DocumentReference dbDbRef;
    /**
     * Top-level collection; its document named by the project id becomes dbDbRef, the parent of
     * every per-project collection assigned in the constructor.
     */
    private CollectionReference miRef; // mi
    /**
     * Project document inside the misc collection; it holds the shared, name-matched
     * nom_categories, nom_tags and nom_mu collections used by the getOrInsert methods.
     */
    private DocumentReference miscDbRef;
    private CollectionReference miscRef; // misc

    /**
     * Documents keyed by inventory id whose fields map user ids to a boolean access flag; read by
     * getUsersWithAccess, doesUserHasAccessToThisInventory and insertActionWithResource.
     */
    private CollectionReference accessRef;
    /**
     * Documents keyed by inventory id, each owning an actions subcollection of pending change
     * records for that inventory.
     */
    private CollectionReference actionsRef;
    /**
     * One document per user id, holding among others the email, a configs map, an inventories map
     * and a registrationTokens map.
     */
    private CollectionReference usersRef;
    /**
     * Documents keyed by inventory id; each owns one subcollection per table (nom_products,
     * nom_tags, d_operationshistory and so on) holding that table's rows.
     */
    private CollectionReference inventoriesRef;
    /**
     * Reports and ratings only ever receive auto-id inserts from this class.
     */
    private CollectionReference reportsRef;
    private CollectionReference ratingsRef;
    /**
     * Documents keyed by user id, each with a backups subcollection of backup entries.
     */
    private CollectionReference backupsRef;
    private CollectionReference configsProvisioningRef;
    /**
     * Name of the per-inventory subcollection under actionsRef; deleteActionsByInventory uses this
     * constant while the other action methods write the literal "actions", so both must keep the
     * same value.
     */
    private final String COLLECTION_ACTIONS = "actions";

    /**
     * Kept for its application context, which getInsertActionCompletable needs for the
     * connectivity check.
     */
    private MyApplication app;
    /**
     * Serializes rows into the JSON resource string stored on each action record.
     */
    private Gson gson;

    /**
     * Only creates references; Firestore references are local objects, so construction makes no
     * network call and cannot fail on connectivity.
     */
    private FirebaseFirestoreDataSource(FirebaseFirestore database, MyApplication app, String projectId) {
        this.fbDatabase = database;
        miRef = this.fbDatabase.collection("mi");
        miscRef = this.fbDatabase.collection("misc");

        // With projectId "production" the roots are mi/production and misc/production, so users
        // end up at mi/production/users and shared tags at misc/production/nom_tags.
        dbDbRef = miRef.document(projectId);
        miscDbRef = miscRef.document(projectId);

        // init refs
        accessRef = dbDbRef.collection("access");
        backupsRef = dbDbRef.collection("backups");
        actionsRef = dbDbRef.collection("data_actions");
        inventoriesRef = dbDbRef.collection("data_inventories");
        usersRef = dbDbRef.collection("users");
        ratingsRef = dbDbRef.collection("ratings");
        reportsRef = dbDbRef.collection("reports");
        configsProvisioningRef = dbDbRef.collection("configs_provisioning");
        // gson
        gson = Injection.provideGson();
        this.app = app;
    }

    /**
     * Lazy singleton always bound to the "production" project; once created, the arguments of
     * later calls are ignored and the first instance is returned.
     */
    public static FirebaseFirestoreDataSource getInstance(FirebaseFirestore database, MyApplication app) {
        // The first unsynchronized check keeps later calls lock-free; the second one inside the
        // lock stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (FirebaseFirestoreDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirebaseFirestoreDataSource(database, app, "production");
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Unlike getInstance, builds a fresh instance for any project id on each call and caches
     * nothing, so every caller gets its own references and Gson.
     */
    public static FirebaseFirestoreDataSource getNewProductionInstance(FirebaseFirestore database, MyApplication app, String projectId) {
        return new FirebaseFirestoreDataSource(database, app, projectId);
    }

    /**
     * Reads users/<UId> and wraps it in a list of zero or one user, the same shape getUserByEmail
     * returns; here the document id is not copied into uid, so uid is whatever the stored document
     * holds.
     */
    @Override
    public Single<List<Users>> getUserByUID(String UId) {
        Log.d(C.T3, "getUserByUID uid: " + UId);

        return RxFirestoreWrapper.getDocumentByReference(usersRef.document(UId))
                .map(snapshot -> {
                    List<Users> listResults = new ArrayList<>();
                    if (snapshot.exists()) {
                        Users user = snapshot.toObject(Users.class);
                        listResults.add(user);
                        Log.d(C.T4, user.toString());
                    }
                    return listResults;
                });
    }

    @Override
    public Single<List<Users>> getUserByEmail(String sEmailAddress) {
        // Exact-match query on the email field capped at one document; the document id is copied
        // into uid so callers learn the user's id together with the data. No match gives an empty
        // list.
        return RxFirestoreWrapper.getDocumentsByQuery(
                usersRef.whereEqualTo("email", sEmailAddress)
                        .limit(1)
        ).map(querySnapshot -> {
            List<Users> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                Users aUser = result.toObject(Users.class);
                if (aUser != null) {
                    aUser.setUid(result.getId());
                    listResults.add(aUser);
                }
            }
            return listResults;
        });
    }

    /**
     * Returns the user's map of inventory id to flag, or an empty map when the user document is
     * missing or toObject yields null.
     */
    @Override
    public Single<HashMap<String, Boolean>> getUserRemoteInventories(String IdUser) {
        return RxFirestoreWrapper.getDocumentByReference(usersRef.document(IdUser))
                .map(snapshot -> {
                    HashMap<String, Boolean> inventories = new HashMap<>();
                    if (snapshot.exists()) {
                        Users user = snapshot.toObject(Users.class);
                        if (user != null) inventories = user.getInventories();
                    }
                    return inventories;
                });
    }

    @Override
    public Completable updateUserConfigs(String IdUserFb, Map<String, Object> aConfigsModel) {
        // Replaces the configs field of users/<IdUserFb> with the given map through the wrapper's
        // single-field update.
        return RxFirestoreWrapper.updateField(usersRef.document(IdUserFb), "configs", aConfigsModel);
    }

    @Override
    public Completable updateUserInventoryStatus(String IdUserFb, String IdInventoryFb, boolean bInventoryValue) {
        // The dotted field path addresses a single key inside the inventories map: for inventory
        // "inv1" the path is inventories.inv1, so the other entries of the map are left as they
        // are.
        return RxFirestoreWrapper.updateField(usersRef.document(IdUserFb), "inventories." + IdInventoryFb, bInventoryValue);
    }

    @Override
    public Completable updateNotExecForIdAction(String mIdNomInventoryFb, String mIdActionFb, String IdUserFb) {
        // arrayRemove drops every occurrence of the user id from notExec on the server, so
        // removals made at the same time by several users do not overwrite each other.
        return RxFirestoreWrapper.updateField(actionsRef.document(mIdNomInventoryFb)
                .collection("actions").document(mIdActionFb), "notExec", FieldValue.arrayRemove(IdUserFb));
    }

    @Override
    public Single<List<Actions>> getActionByIdInventoryFbAndIdActionFb(String mIdNomInventoryFb, String mIdActionFb) {
        // Reads one action document and returns a list of zero or one; unlike
        // getAllNotExecutedActions, the document id is not copied into idActionFb here.
        return RxFirestoreWrapper.getDocumentByReference(actionsRef.document(mIdNomInventoryFb)
                .collection("actions").document(mIdActionFb))
                .map(snapshot -> {
                    List<Actions> listResults = new ArrayList<>();
                    if (snapshot.exists()) {
                        Actions action = snapshot.toObject(Actions.class);
                        listResults.add(action);
                    }
                    return listResults;
                });

    }

    @Override
    public Single<List<Actions>> getAllNotExecutedActions(String IdInventoryFb, String IdUserFb) {
        // Pending actions for one user, oldest first by createdFs, at most 400 per call; anything
        // beyond that stays in the collection until a later call once earlier ones have been
        // cleared.
        return RxFirestoreWrapper.getDocumentsByQuery(actionsRef.document(IdInventoryFb)
                .collection("actions")
                .orderBy("createdFs", Query.Direction.ASCENDING)
                .whereArrayContains("notExec", IdUserFb)
                .limit(400)
        ).map(querySnapshot -> {
            List<Actions> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                Actions action = result.toObject(Actions.class);
                // The document id is copied in so the caller can later clear this exact action
                // with updateNotExecForIdAction.
                action.setIdActionFb(result.getId());
                listResults.add(action);
            }
            return listResults;
        });
    }

    /**
     * Loads every action of the inventory, not only those listing the user, and issues one
     * server-side arrayRemove per document.
     */
    @Override
    public Completable markActionsAsExecuted(String IdInventoryFb, String IdUserFb) {
        CollectionReference tempCollRef = actionsRef.document(IdInventoryFb)
                .collection("actions");
        return RxFirestoreWrapper.getDocumentsByQuery(tempCollRef)
                .flatMapCompletable(querySnapshot -> {
                    List<Actions> actionsList = new ArrayList<>();

                    for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                        Actions action = result.toObject(Actions.class);
                        if (action != null) {
                            action.setIdActionFb(result.getId());

                            List<String> removed = action.getNotExec();
                            removed.remove(IdUserFb);
                            action.setNotExec(removed);
                            actionsList.add(action);
                        }
                    }

                    // The per-document updates run concurrently through flatMapCompletable; the
                    // Completable finishes when all of them have, or fails on the first error. A
                    // document whose notExec does not contain the user is left unchanged by
                    // arrayRemove.
                    return io.reactivex.Observable.fromIterable(actionsList)
                            .flatMapCompletable(action ->
                                    RxFirestoreWrapper
                                            .updateField(tempCollRef.document(action.getIdActionFb()),
                                                    "notExec", FieldValue.arrayRemove(IdUserFb))
                            );
                });
    }

    @Override
    public String getNewInventoryIdRemote() {
        // document() without a path makes Firestore generate a random id locally; nothing is
        // written, so the id only names a document that a later write can create.
        return inventoriesRef.document().getId();
    }

    @Override
    public Single<List<String>> getUsersWithAccess(String IdInventoryFb) {
        // Returns the ids of users whose flag is true in access/<IdInventoryFb>; when the document
        // is missing, getData is null and the list is empty.
        return RxFirestoreWrapper.getDocumentByReference(
                accessRef.document(IdInventoryFb)
        )
                .map(snapshot -> {
                    Map<String, Object> myMapUsersAccess = snapshot.getData();
                    List<String> listResults = new ArrayList<>();
                    if (myMapUsersAccess != null) {
                        for (Map.Entry<String, Object> entry : myMapUsersAccess.entrySet()) {
                            // Each value must be a stored boolean for this cast; users mapped to
                            // false are skipped, so {u1: true, u2: false} yields [u1].
                            boolean hasAccess = (boolean) entry.getValue();
                            if (hasAccess) {
                                listResults.add(entry.getKey());
                            }
                        }
                    }
                    return listResults;
                });
    }

    @Override
    public Completable updateAccess(String IdInventoryFb, String IdUserFb, boolean accessValue) {
        // A one-entry map keyed by the user id, handed to the wrapper's updateDocument for
        // access/<IdInventoryFb>; the id it emits is dropped by ignoreElement.
        Map<String, Boolean> userMap = new HashMap<>();
        userMap.put(IdUserFb, accessValue);

        return RxFirestoreWrapper.updateDocument(accessRef, IdInventoryFb, userMap).ignoreElement();
    }

    @Override
    public Completable removeUserFromSharedInventory(String IdInventoryFb, String IdUserFb) {
        // Two deletes in order: the user's key in the inventory's access document, then the
        // inventories.<id> key in the user's document. The second starts only after the first
        // completes, and a failure of the first skips it.
        return RxFirestoreWrapper.updateField(
                accessRef.document(IdInventoryFb),
                IdUserFb,
                FieldValue.delete()
        ).andThen(
                RxFirestoreWrapper.updateField(
                        usersRef.document(IdUserFb),
                        "inventories." + IdInventoryFb,
                        FieldValue.delete()
                )
        );
    }

    @Override
    public Completable removeUserFromAllSharedInventories(String IdUserFb) {
        // Gets the user's inventory ids from fetchUsersExistingInventories and removes the user
        // from each concurrently. An empty list completes at once; one failing inventory fails the
        // whole Completable, although removals for other inventories may already have been
        // written.
        return fetchUsersExistingInventories(IdUserFb)
                .flatMapCompletable(inventoryList ->
                        io.reactivex.Observable.fromIterable(inventoryList)
                                .flatMapCompletable(IdInventoryFb ->
                                        removeUserFromSharedInventory(IdInventoryFb, IdUserFb)
                                )
                );
    }

    @Override
    public Completable deleteRegistrationTokenFromUser(String IdUserFb, String registrationToken) {
        // Sets registrationTokens.<token> to false instead of deleting the key;
        // updateRegTokenForUser sets the same key back to true.
        return RxFirestoreWrapper
                .updateField(usersRef.document(IdUserFb), "registrationTokens." + registrationToken, false);
    }

    @Override
    public Completable updateRegTokenForUser(String IdUserFb, String token) {
        return RxFirestoreWrapper.
                updateField(usersRef.document(IdUserFb), "registrationTokens." + token, true);
    }

    @Override
    public Single<Map<String, Object>> fetchFirebaseConfigs(String IdUser) {
        return RxFirestoreWrapper.getDocumentByReference(usersRef.document(IdUser))
                .map(snapshot -> {
                    // toObject on a missing document returns null, so an absent user or an absent
                    // configs map both give an empty map.
                    Users myUser = snapshot.toObject(Users.class);
                    Map<String, Object> myMapConfigs = new HashMap<>();
                    if (myUser != null && myUser.getConfigs() != null) {
                        myMapConfigs = myUser.getConfigs();
                    }
                    return myMapConfigs;
                });
    }

    @Override
    public Single<List<String>> fetchUsersExistingInventories(String IdUserFb) {
        // Returns every key of the user's inventories map whatever its boolean value, e.g. {a:
        // true, b: false} gives a and b in unspecified order; a missing user gives an empty list.
        return RxFirestoreWrapper.getDocumentByReference(usersRef.document(IdUserFb))
                .map(snapshot -> {
                    List<String> inventories = new ArrayList<>();
                    if (snapshot.exists()) {
                        Users myUser = snapshot.toObject(Users.class);
                        if (myUser != null) {
                            Map<String, Boolean> invs = myUser.getInventories();
                            if (invs != null) {
                                inventories = new ArrayList<>(invs.keySet());
                            }
                        }
                    }
                    return inventories;
                });
    }

    @Override
    public Single<String> insertOrUpdateUser(Users aUser, DestinationSource destinationSource) {
        // The user's uid addresses the document; the emitted string and the write semantics come
        // from the wrapper's updateDocument. destinationSource is not used.
        return RxFirestoreWrapper.updateDocument(usersRef, aUser.getUid(), aUser);
    }

    @Override
    public Single<String> insertOrUpdateInventory(NomInventories row, DestinationSource destinationSource) {
        // The target inventory comes from the destination, not from the row; with no inventory id
        // or a null row nothing is written and the Single emits "".
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_inventories";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            // A missing or whitespace-only remote id counts as a new row and goes to the insert
            // branch; otherwise the trimmed id addresses the document to update.
            String rowIdFb = (row.getIdNomInventoryFb() != null) ? row.getIdNomInventoryFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                // The action code records which branch ran: "c" for an insert, "u" for an update;
                // the delete methods use "d".
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            // Runs after the row write succeeds; insertedId is the id the wrapper emits, which for
            // an insert is the newly generated document id.
            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                // The remote id is written back into the caller's row before serializing, so the
                // JSON resource on the action carries it. When the destination does not ask for
                // syncing, no action is recorded and the row is not modified.
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomInventoryFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb,
                            insertedId,
                            TABLE_NAME,
                            action,
                            resource
                    );
                }
                // The zip emits the row id only after the action Completable ends. Online that
                // means after the action document is written, and a failed action insert fails
                // this Single even though the row is already stored; offline it ends as soon as
                // the insert has been launched.
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateProduct(NomProducts row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_products";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomProductFb() != null) ? row.getIdNomProductFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomProductFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb,
                            insertedId,
                            TABLE_NAME,
                            action,
                            resource);
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<List<String>> insertOrUpdateProductsInBatch(List<NomProducts> rows, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<List<String>> result = Single.just(new ArrayList<>());

        if (rows != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() != 0) {
            final String TABLE_NAME = "nom_products";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);
            // One WriteBatch shared by every row of this call; each row's wrapper call receives
            // it, and it is committed once after all rows have been processed.
            WriteBatch batchUpsert = fbDatabase.batch();

            // flatMapSingle runs the rows concurrently, so ids reach toList in completion order,
            // which can differ from the order of rows. After toList, doOnSuccess blocks on
            // Tasks.await of the commit: subscription must not happen on the main thread, where
            // Tasks.await throws, and a commit failure becomes the Single's error.
            result = io.reactivex.Observable.fromIterable(rows).flatMapSingle(row -> {
                String rowIdFb = (row.getIdNomProductFb() != null) ? row.getIdNomProductFb().trim() : "";
                Single<String> upsertSingle;
                String action;

                if (rowIdFb.length() == 0) {
                    upsertSingle = RxFirestoreWrapper.insertDocumentInBatch(batchUpsert, tempCollRef, row);
                    action = "c";
                } else {
                    upsertSingle = RxFirestoreWrapper.updateDocumentInBatch(batchUpsert, tempCollRef, rowIdFb, row);
                    action = "u";
                }

                // Action records go through insertActionWithResource as separate writes outside
                // the batch; online each one is awaited before toList completes, so they are
                // written before the batch commit starts.
                return upsertSingle.flatMap(insertedId -> {
                    Single<String> firestoreActionSingle = Single.just("");
                    if (destinationSource.isFirebaseSyncWithOthersAction()) {
                        row.setIdNomProductFb(insertedId);
                        String resource = gson.toJson(row);
                        firestoreActionSingle = insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                        );
                    }
                    return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                            (mainResult, actionResult) -> mainResult);
                });
            }).toList().doOnSuccess(results -> Tasks.await(batchUpsert.commit()));
        }

        return result;
    }

    @Override
    public Single<List<String>> insertOrUpdateEntriesInBatch(List<DOperationsHistory> rows, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<List<String>> result = Single.just(new ArrayList<>());

        if (rows != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() != 0) {
            final String TABLE_NAME = "d_operationshistory";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);
            WriteBatch batchUpsert = fbDatabase.batch();

            result = io.reactivex.Observable.fromIterable(rows).flatMapSingle(row -> {
                String rowIdFb = (row.getIdDOperationHistoryFb() != null) ? row.getIdDOperationHistoryFb().trim() : "";
                Single<String> upsertSingle;
                String action;

                if (rowIdFb.length() == 0) {
                    upsertSingle = RxFirestoreWrapper.insertDocumentInBatch(batchUpsert, tempCollRef, row);
                    action = "c";
                } else {
                    upsertSingle = RxFirestoreWrapper.updateDocumentInBatch(batchUpsert, tempCollRef, rowIdFb, row);
                    action = "u";
                }

                return upsertSingle.flatMap(insertedId -> {
                    Single<String> firestoreActionSingle = Single.just("");
                    if (destinationSource.isFirebaseSyncWithOthersAction()) {
                        row.setIdDOperationHistoryFb(insertedId);
                        String resource = gson.toJson(row);
                        firestoreActionSingle = insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                        );
                    }
                    return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                            (mainResult, actionResult) -> mainResult);
                });
            }).toList().doOnSuccess(results -> Tasks.await(batchUpsert.commit()));
        }

        return result;
    }

    @Override
    public Single<List<String>> insertOrUpdateLocationsInBatch(List<NomLocations> rows, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<List<String>> result = Single.just(new ArrayList<>());

        if (rows != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() != 0) {
            final String TABLE_NAME = "nom_locations";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);
            WriteBatch batchUpsert = fbDatabase.batch();

            result = io.reactivex.Observable.fromIterable(rows).flatMapSingle(row -> {
                String rowIdFb = (row.getIdNomLocationFb() != null) ? row.getIdNomLocationFb().trim() : "";
                Single<String> upsertSingle;
                String action;

                if (rowIdFb.length() == 0) {
                    upsertSingle = RxFirestoreWrapper.insertDocumentInBatch(batchUpsert, tempCollRef, row);
                    action = "c";
                } else {
                    upsertSingle = RxFirestoreWrapper.updateDocumentInBatch(batchUpsert, tempCollRef, rowIdFb, row);
                    action = "u";
                }

                return upsertSingle.flatMap(insertedId -> {
                    Single<String> firestoreActionSingle = Single.just("");
                    if (destinationSource.isFirebaseSyncWithOthersAction()) {
                        row.setIdNomLocationFb(insertedId);
                        String resource = gson.toJson(row);
                        firestoreActionSingle = insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                        );
                    }
                    return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                            (mainResult, actionResult) -> mainResult);
                });
            }).toList().doOnSuccess(results -> Tasks.await(batchUpsert.commit()));
        }

        return result;
    }

    @Override
    public Single<List<String>> insertOrUpdateLProductFieldInBatch(List<LProductField> rows, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<List<String>> result = Single.just(new ArrayList<>());

        if (rows != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() != 0) {
            final String TABLE_NAME = "l_product_field";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);
            WriteBatch batchUpsert = fbDatabase.batch();

            result = io.reactivex.Observable.fromIterable(rows).flatMapSingle(row -> {
                String rowIdFb = (row.getIdLProductFieldFb() != null) ? row.getIdLProductFieldFb().trim() : "";
                Single<String> upsertSingle;
                String action;

                if (rowIdFb.length() == 0) {
                    upsertSingle = RxFirestoreWrapper.insertDocumentInBatch(batchUpsert, tempCollRef, row);
                    action = "c";
                } else {
                    upsertSingle = RxFirestoreWrapper.updateDocumentInBatch(batchUpsert, tempCollRef, rowIdFb, row);
                    action = "u";
                }

                return upsertSingle.flatMap(insertedId -> {
                    Single<String> firestoreActionSingle = Single.just("");
                    if (destinationSource.isFirebaseSyncWithOthersAction()) {
                        row.setIdLProductFieldFb(insertedId);
                        String resource = gson.toJson(row);
                        firestoreActionSingle = insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                        );
                    }
                    return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                            (mainResult, actionResult) -> mainResult);
                });
            }).toList().doOnSuccess(results -> Tasks.await(batchUpsert.commit()));
        }

        return result;
    }

    @Override
    public Single<List<String>> insertOrUpdateLOperationFieldInBatch(List<LOperationField> rows, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<List<String>> result = Single.just(new ArrayList<>());

        if (rows != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() != 0) {
            final String TABLE_NAME = "l_operation_field";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);
            WriteBatch batchUpsert = fbDatabase.batch();

            result = io.reactivex.Observable.fromIterable(rows).flatMapSingle(row -> {
                String rowIdFb = (row.getIdLOperationFieldFb() != null) ? row.getIdLOperationFieldFb().trim() : "";
                Single<String> upsertSingle;
                String action;

                if (rowIdFb.length() == 0) {
                    upsertSingle = RxFirestoreWrapper.insertDocumentInBatch(batchUpsert, tempCollRef, row);
                    action = "c";
                } else {
                    upsertSingle = RxFirestoreWrapper.updateDocumentInBatch(batchUpsert, tempCollRef, rowIdFb, row);
                    action = "u";
                }

                return upsertSingle.flatMap(insertedId -> {
                    Single<String> firestoreActionSingle = Single.just("");
                    if (destinationSource.isFirebaseSyncWithOthersAction()) {
                        row.setIdLOperationFieldFb(insertedId);
                        String resource = gson.toJson(row);
                        firestoreActionSingle = insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                        );
                    }
                    return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                            (mainResult, actionResult) -> mainResult);
                });
            }).toList().doOnSuccess(results -> Tasks.await(batchUpsert.commit()));
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateCategory(NomCategories row, DestinationSource destinationSource) {
        Functions.logThread("remote - insertOrUpdateCategory");
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() != 0) {
            final String TABLE_NAME = "nom_categories";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomCategoryFb() != null) ? row.getIdNomCategoryFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                // Example: a new "Tools" category with idInventory 0 and no match in
                // misc/<project>/nom_categories is inserted there and gets id X, then written as
                // data_inventories/<inventory>/nom_categories/X; another inventory adding "Tools"
                // later reuses X.
                if (row.getIdInventory() == 0) {
                    upsertSingle = getOrInsertNomCategoriesToFirestore(row)
                            .flatMap(id -> RxFirestoreWrapper.updateDocument(tempCollRef, id, row));
                } else {
                    upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                }
                action = "c";
            } else {
                // Wrapping the already known id in fromCallable gives the update branch the same
                // Single-then-update shape as the shared-id branch above; the document written is
                // the trimmed rowIdFb.
                upsertSingle = Single.fromCallable(() -> rowIdFb)
                        .flatMap(id -> RxFirestoreWrapper.updateDocument(tempCollRef, id, row));
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Functions.logThread("remote - insertOrUpdateCategory - flatmap");
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomCategoryFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateLocation(NomLocations row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_locations";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomLocationFb() != null) ? row.getIdNomLocationFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomLocationFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateTag(NomTags row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_tags";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomTagFb() != null) ? row.getIdNomTagFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                // Unlike the category and unit checks, a null idInventory is accepted here too and
                // handled like 0, taking the shared id from misc/<project>/nom_tags.
                if (row.getIdInventory() == null || row.getIdInventory() == 0) {
                    upsertSingle = getOrInsertNomTagsToFirestore(row)
                            .flatMap(id -> RxFirestoreWrapper.updateDocument(tempCollRef, id, row));
                } else {
                    upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                }
                action = "c";
            } else {
                upsertSingle = Single.fromCallable(() -> rowIdFb)
                        .flatMap(id -> RxFirestoreWrapper.updateDocument(tempCollRef, id, row));
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomTagFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateLOperationTag(LOperationTag row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        // The row must also reference an operation by a non-empty remote id; otherwise nothing is
        // written and "" is emitted.
        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && row.getIdOperationFb().length() > 0) {
            final String TABLE_NAME = "l_operation_tag";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdLOperationTagFb() != null) ? row.getIdLOperationTagFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdLOperationTagFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateLProductTag(LProductTag row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        // Both the product and the tag must already have non-empty remote ids; otherwise nothing
        // is written and "" is emitted.
        if (row != null && mIdNomInventoryFb != null &&
                mIdNomInventoryFb.length() > 0 && row.getIdProductFb().length() > 0 &&
                row.getIdTagFb().length() > 0) {
            final String TABLE_NAME = "l_product_tag";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdLProductTagFb() != null) ? row.getIdLProductTagFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdLProductTagFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateProductField(NomFields row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_fields";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomFieldFb() != null) ? row.getIdNomFieldFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomFieldFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateEntryField(NomOperationFields row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_operationfields";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomOperationFieldFb() != null) ? row.getIdNomOperationFieldFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomOperationFieldFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateLProductField(LProductField row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        // Both the field and the product must have non-empty remote ids; otherwise nothing is
        // written and "" is emitted.
        if (row != null && mIdNomInventoryFb != null &&
                mIdNomInventoryFb.length() > 0 && row.getIdFieldFb().length() > 0 &&
                row.getIdProductFb().length() > 0) {
            final String TABLE_NAME = "l_product_field";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdLProductFieldFb() != null) ? row.getIdLProductFieldFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdLProductFieldFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateLOperationField(LOperationField row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        // Both the operation and the field must have non-empty remote ids; otherwise nothing is
        // written and "" is emitted.
        if (row != null && mIdNomInventoryFb != null &&
                mIdNomInventoryFb.length() > 0 && row.getIdOperationFb().length() > 0 &&
                row.getIdFieldFb().length() > 0) {
            final String TABLE_NAME = "l_operation_field";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdLOperationFieldFb() != null) ? row.getIdLOperationFieldFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdLOperationFieldFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateMu(NomMu row, DestinationSource destinationSource) {
        // The row's name is read here, before the null check below, so a null row fails at this
        // line.
        Functions.logThread("FirebaseFirestoreDataSource - insertOrUpdateMu (" + row.getName() + ")");

        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_mu";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdNomMuFb() != null) ? row.getIdNomMuFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                if (row.getIdInventory() == 0) {
                    upsertSingle = getOrInsertNomMuToFirestore(row)
                            .flatMap(id -> RxFirestoreWrapper.updateDocument(tempCollRef, id, row));
                } else {
                    upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                }
                action = "c";
            } else {
                upsertSingle = Single.fromCallable(() -> rowIdFb)
                        .flatMap(id -> RxFirestoreWrapper.updateDocument(tempCollRef, id, row));
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Functions.logThread("FirebaseFirestoreDataSource - insertOrUpdateMu - flatMap");
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdNomMuFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateEntry(DOperationsHistory row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Single<String> result = Single.just("");

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0
                && row.getIdProductFb().length() > 0) {
            final String TABLE_NAME = "d_operationshistory";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            String rowIdFb = (row.getIdDOperationHistoryFb() != null) ? row.getIdDOperationHistoryFb().trim() : "";
            Single<String> upsertSingle;
            String action;

            if (rowIdFb.length() == 0) {
                upsertSingle = RxFirestoreWrapper.insertDocument(tempCollRef, row);
                action = "c";
            } else {
                upsertSingle = RxFirestoreWrapper.updateDocument(tempCollRef, rowIdFb, row);
                action = "u";
            }

            result = upsertSingle.flatMap(insertedId -> {
                Single<String> firestoreActionSingle = Single.just("");
                if (destinationSource.isFirebaseSyncWithOthersAction()) {
                    row.setIdDOperationHistoryFb(insertedId);
                    String resource = gson.toJson(row);
                    firestoreActionSingle = insertActionWithResource(
                            mIdNomInventoryFb, insertedId, TABLE_NAME, action, resource
                    );
                }
                return Single.zip(Single.just(insertedId), getInsertActionCompletable(firestoreActionSingle).toSingleDefault(""),
                        (mainResult, actionResult) -> mainResult);
            });
        }

        return result;
    }

    @Override
    public Single<String> insertOrUpdateReport(Report aReport) {
        return RxFirestoreWrapper.insertDocument(reportsRef, aReport);
    }

    @Override
    public Single<String> insertOrUpdateRating(Rating aRating) {
        return RxFirestoreWrapper.insertDocument(ratingsRef, aRating);
    }

    @Override
    public Completable deleteTag(NomTags row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        // Default no-op Completable returned when the row, the inventory id or the row's remote id
        // is missing, so a row that never reached Firestore is deleted from nothing and completes
        // at once.
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_tags";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomTagFb() != null && row.getIdNomTagFb().length() > 0) {
                final String insertedId = row.getIdNomTagFb().trim();
                final String action = "d";

                // The action is recorded only after the delete succeeds, with an empty resource
                // since only the id matters for a removal. Unlike the upserts, it does not depend
                // on isFirebaseSyncWithOthersAction.
                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteProduct(NomProducts row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_products";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomProductFb() != null && row.getIdNomProductFb().length() > 0) {
                final String insertedId = row.getIdNomProductFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteLocation(NomLocations row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_locations";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomLocationFb() != null && row.getIdNomLocationFb().length() > 0) {
                final String insertedId = row.getIdNomLocationFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteProductField(NomFields row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_fields";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomFieldFb() != null && row.getIdNomFieldFb().length() > 0) {
                final String insertedId = row.getIdNomFieldFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteEntryField(NomOperationFields row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_operationfields";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomOperationFieldFb() != null && row.getIdNomOperationFieldFb().length() > 0) {
                final String insertedId = row.getIdNomOperationFieldFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteEntry(DOperationsHistory row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "d_operationshistory";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdDOperationHistoryFb() != null && row.getIdDOperationHistoryFb().length() > 0) {
                final String insertedId = row.getIdDOperationHistoryFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteLProductField(LProductField row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "l_product_field";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdLProductFieldFb() != null && row.getIdLProductFieldFb().length() > 0) {
                final String insertedId = row.getIdLProductFieldFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteLOperationField(LOperationField row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "l_operation_field";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdLOperationFieldFb() != null && row.getIdLOperationFieldFb().length() > 0) {
                final String insertedId = row.getIdLOperationFieldFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteLOperationTag(LOperationTag row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "l_operation_tag";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdLOperationTagFb() != null && row.getIdLOperationTagFb().length() > 0) {
                final String insertedId = row.getIdLOperationTagFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(
                                insertActionWithResource(
                                        mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteInventory(String IdNomInventoryFb) {
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (IdNomInventoryFb != null && IdNomInventoryFb.length() > 0) {
            removeRowSingle = RxFirestoreWrapper.deleteDocument(inventoriesRef, IdNomInventoryFb);
        }

        return removeRowSingle;
    }

    @Override
    public Completable deleteActionsByInventory(String IdNomInventoryFb) {
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (IdNomInventoryFb != null && IdNomInventoryFb.length() > 0) {
            CollectionReference tempCollRef = actionsRef.document(IdNomInventoryFb).collection(COLLECTION_ACTIONS);
            // Deletes every action document concurrently, and only once all of them have completed
            // removes the inventory's document in actionsRef; one failed delete stops the chain
            // before the parent is touched.
            removeRowSingle = RxFirestoreWrapper.getDocumentsByQuery(tempCollRef)
                    .flatMapCompletable(querySnapshot -> io.reactivex.Observable.fromIterable(querySnapshot.getDocuments())
                            .flatMapCompletable(result -> RxFirestoreWrapper.deleteDocument(tempCollRef, result.getId())))
                    .andThen(RxFirestoreWrapper.deleteDocument(actionsRef, IdNomInventoryFb));
        }

        return removeRowSingle;
    }

    /**
     * Same delete flow as deleteTag for nom_categories; only the inventory's copy is removed, the
     * shared entry under misc stays.
     */
    @Override
    public Completable deleteCategory(NomCategories row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_categories";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomCategoryFb() != null && row.getIdNomCategoryFb().length() > 0) {
                final String insertedId = row.getIdNomCategoryFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    /**
     * Same delete flow as deleteTag for nom_mu; only the inventory's copy is removed, the shared
     * entry under misc stays.
     */
    @Override
    public Completable deleteMu(NomMu row, DestinationSource destinationSource) {
        final String mIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        Completable removeRowSingle = Completable.fromAction(() -> {
        });

        if (row != null && mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            final String TABLE_NAME = "nom_mu";
            CollectionReference tempCollRef =
                    inventoriesRef.document(mIdNomInventoryFb).collection(TABLE_NAME);

            if (row.getIdNomMuFb() != null && row.getIdNomMuFb().length() > 0) {
                final String insertedId = row.getIdNomMuFb().trim();
                final String action = "d";

                removeRowSingle = RxFirestoreWrapper.deleteDocument(tempCollRef, insertedId)
                        .andThen(getInsertActionCompletable(insertActionWithResource(
                                mIdNomInventoryFb, insertedId, TABLE_NAME, action, "")
                        ));
            }
        }

        return removeRowSingle;
    }

    @Override
    public Single<List<NomInventories>> getNomInventories(String IdInventoryFb) {
        return RxFirestoreWrapper.getDocumentByReference(
                inventoriesRef
                        .document(IdInventoryFb).collection("nom_inventories")
                        .document(IdInventoryFb)
        ).map(snapshot -> {
            List<NomInventories> listResults = new ArrayList<>();
            NomInventories row = snapshot.toObject(NomInventories.class);
            if (row != null) {
                row.setIdNomInventoryFb(snapshot.getId());
                listResults.add(row);
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomCategories>> getNomCategories(String IdInventoryFb) {
        // Template for the table reads below: load the whole subcollection with no filter or
        // order, map each document, and copy its document id into the row's remote-id field so
        // later upserts update instead of inserting.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("nom_categories")
        ).map(querySnapshot -> {
            List<NomCategories> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomCategories row = result.toObject(NomCategories.class);
                if (row != null) {
                    row.setIdNomCategoryFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomMu>> getNomMus(String IdInventoryFb) {
        // Reads all nom_mu rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb)
                        .collection("nom_mu")
        ).map(querySnapshot -> {
            List<NomMu> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomMu row = result.toObject(NomMu.class);
                if (row != null) {
                    row.setIdNomMuFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomProducts>> getNomProducts(String IdInventoryFb) {
        // Reads all nom_products rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("nom_products")
        ).map(querySnapshot -> {
            List<NomProducts> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomProducts row = result.toObject(NomProducts.class);
                if (row != null) {
                    row.setIdNomProductFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomLocations>> getNomLocations(String IdInventoryFb) {
        // Reads all nom_locations rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("nom_locations")
        ).map(querySnapshot -> {
            List<NomLocations> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomLocations row = result.toObject(NomLocations.class);
                if (row != null) {
                    row.setIdNomLocationFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<DOperationsHistory>> getDOperationsHistory(String IdInventoryFb) {
        // Reads all d_operationshistory rows of the inventory, remote id taken from each document
        // id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("d_operationshistory")
        ).map(querySnapshot -> {
            List<DOperationsHistory> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                DOperationsHistory row = result.toObject(DOperationsHistory.class);
                if (row != null) {
                    row.setIdDOperationHistoryFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomTags>> getNomTags(String IdInventoryFb) {
        // Reads all nom_tags rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("nom_tags")
        ).map(querySnapshot -> {
            List<NomTags> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomTags row = result.toObject(NomTags.class);
                if (row != null) {
                    row.setIdNomTagFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<LOperationTag>> getLOperationTag(String IdInventoryFb) {
        // Reads all l_operation_tag rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("l_operation_tag")
        ).map(querySnapshot -> {
            List<LOperationTag> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                LOperationTag row = result.toObject(LOperationTag.class);
                if (row != null) {
                    row.setIdLOperationTagFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomOperationFields>> getNomOperationFields(String IdInventoryFb) {
        // Reads all nom_operationfields rows of the inventory, remote id taken from each document
        // id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("nom_operationfields")
        ).map(querySnapshot -> {
            List<NomOperationFields> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomOperationFields row = result.toObject(NomOperationFields.class);
                if (row != null) {
                    row.setIdNomOperationFieldFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<LOperationField>> getLOperationField(String IdInventoryFb) {
        // Reads all l_operation_field rows of the inventory, remote id taken from each document
        // id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("l_operation_field")
        ).map(querySnapshot -> {
            List<LOperationField> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                LOperationField row = result.toObject(LOperationField.class);
                if (row != null) {
                    row.setIdLOperationFieldFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<NomFields>> getNomFields(String IdInventoryFb) {
        // Reads all nom_fields rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("nom_fields")
        ).map(querySnapshot -> {
            List<NomFields> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                NomFields row = result.toObject(NomFields.class);
                if (row != null) {
                    row.setIdNomFieldFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<List<LProductField>> getLProductField(String IdInventoryFb) {
        // Reads all l_product_field rows of the inventory, remote id taken from each document id.
        return RxFirestoreWrapper.getDocumentsByQuery(
                inventoriesRef.document(IdInventoryFb).collection("l_product_field")
        ).map(querySnapshot -> {
            List<LProductField> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                LProductField row = result.toObject(LProductField.class);
                if (row != null) {
                    row.setIdLProductFieldFb(result.getId());
                    listResults.add(row);
                }
            }
            return listResults;
        });
    }

    @Override
    public Single<Boolean> doesUserHasAccessToThisInventory(String IdUserFb, String IdInventoryFb) {
        // A missing or empty inventory id or user id yields true without any read, so only a fully
        // identified pair is checked against the access document.
        if (IdInventoryFb == null || IdInventoryFb.length() == 0) {
            return Single.fromCallable(() -> true);
        } else if (IdUserFb == null || IdUserFb.length() == 0) {
            return Single.fromCallable(() -> true);
        } else {
            return RxFirestoreWrapper
                    .getDocumentByReference(accessRef.document(IdInventoryFb))
                    .map(snapshot -> {
                        boolean bResult = false;
                        if (snapshot.exists()) {
                            Map<String, Object> listUsers = snapshot.getData();
                            // Only a stored Boolean true grants access: an absent key, false or
                            // any other value type gives false, e.g. {u1: true, u2: false} is true
                            // for u1 only.
                            if (listUsers != null && Boolean.TRUE.equals(listUsers.get(IdUserFb))) {
                                bResult = true;
                            }
                        }
                        return bResult;
                    });
        }
    }

    @Override
    public Single<String> assignLicenceToAUser(String userId, UserLicenceModel userLicence) {
        // The admin's own user document, checked below for existence and role.
        Single<DocumentSnapshot> one = RxFirestoreWrapper.getDocumentByReference(usersRef.document(userId));
        // The target user looked up by email, at most one match.
        Single<QuerySnapshot> two = RxFirestoreWrapper.getDocumentsByQuery(
                usersRef.whereEqualTo("email", userLicence.getEmail()).limit(1)
        );
        // Provisioning path: builds the entry from the licence and inserts it when no entry has
        // this email, or updates the first matching one. It becomes the result only when no
        // registered user matches the email.
        Single<String> three = RxFirestoreWrapper.getDocumentsByQuery(
                configsProvisioningRef.whereEqualTo("email", userLicence.getEmail())
                        .limit(1)
        ).flatMap(querySnapshot -> {
            ConfigsProvisioning aConfigsProvisioning = new ConfigsProvisioning();
            aConfigsProvisioning.setEmail(userLicence.getEmail());
            aConfigsProvisioning.setPremium(userLicence.isPremium());
            aConfigsProvisioning.setSync(userLicence.isSync());
            // The provisioning role is team_member when isTeamMember is set and team_leader in
            // every other case, unlike the registered-user branch below which can store an empty
            // role.
            aConfigsProvisioning.setRole(userLicence.isTeamMember() ? "team_member" : "team_leader");
            aConfigsProvisioning.setAdmin(userId);

            Single<String> singleNotRegistered;
            if (querySnapshot.getDocuments().size() == 0) {
                singleNotRegistered = RxFirestoreWrapper.insertDocument(configsProvisioningRef, aConfigsProvisioning);
            } else {
                DocumentSnapshot myDoc = querySnapshot.getDocuments().get(0);
                singleNotRegistered = RxFirestoreWrapper.updateDocument(configsProvisioningRef, myDoc.getId(), aConfigsProvisioning);
            }
            return singleNotRegistered;
        });

        // The admin and target lookups run together through zip; exceptions thrown in this flatMap
        // become errors of the returned Single.
        return Single.zip(one, two, Pair::new).flatMap(pairResult -> {
            // a user that is not registered yet gets a provisioning entry instead
            Single<String> result = three;

            DocumentSnapshot resultOne = pairResult.first;
            QuerySnapshot resultTwo = pairResult.second;

            // A missing admin document fails the call.
            if (!resultOne.exists()) {
                throw new Exception("Admin does not exist");
            } else {
                if (resultOne.exists()) {
                    Users aUser = resultOne.toObject(Users.class);
                    if (aUser != null) {
                        // A role that is present and not exactly "admin" fails the call; a configs
                        // map with no role key passes this check.
                        if (aUser.getConfigs().get("role") != null &&
                                !aUser.getConfigs().get("role").toString().equals("admin")) {
                            throw new Exception("You are not admin");
                        }
                    }
                }
            }

            // With a registered match, its configs are merged and written back; the provisioning
            // path is then not used as the result.
            List<DocumentSnapshot> results = resultTwo.getDocuments();
            if (results.size() != 0) {
                Users aUser = results.get(0).toObject(Users.class);
                if (aUser != null) {
                    HashMap<String, Object> configs = aUser.getConfigs();
                    if (configs == null) {
                        configs = new HashMap<>();
                    }

                    // A user already bound to a different non-empty admin cannot be taken over; an
                    // empty admin value or the same admin id passes.
                    if (configs.containsKey("admin")) {
                        if (configs.get("admin").toString().length() > 0 && !userId.equals(configs.get("admin"))) {
                            throw new Exception("User is assigned to another admin");
                        }
                    }

                    // Leader wins over member; with neither flag the stored role becomes "".
                    String role = "";
                    if (userLicence.isTeamLeader()) {
                        role = "team_leader";
                    } else if (userLicence.isTeamMember()) {
                        role = "team_member";
                    }
                    // When the admin assigns a licence to their own account, the role is left as
                    // stored so the admin keeps the admin role.
                    if (!userId.equals(aUser.getUid())) {
                        configs.put("role", role);
                    }
                    configs.put("premium", userLicence.isPremium());
                    configs.put("sync", userLicence.isSync());
                    configs.put("admin", userId);
                    aUser.setConfigs(configs);
                    // The whole user object, with the merged configs, is written back to
                    // users/<uid>.
                    result = RxFirestoreWrapper.updateDocument(usersRef, aUser.getUid(), aUser);
                } else {
                    result = Single.fromCallable(() -> "");
                }
            }

            return result;
        });
    }

    @Override
    public Single<LicencesNumberModel> getTotalLicencesForAdmin(String userId) {
        return RxFirestoreWrapper.getDocumentByReference(
                usersRef.document(userId)
        ).map(snapshot -> {
            int premiumLicences = 0;
            int syncLicences = 0;
            String role = "";

            if (snapshot.exists()) {
                Users aUser = snapshot.toObject(Users.class);
                if (aUser != null) {
                    // Each value is read in its own try block, so a missing configs map or a value
                    // of another type only logs the exception and leaves that value at its
                    // default.
                    try {
                        Object roleObj = aUser.getConfigs().get("role");
                        if (roleObj != null) role = roleObj.toString();
                    } catch (Exception ignore) {
                        ExceptionHelper.logException(ignore);
                    }

                    try {
                        // Firestore returns whole numbers as Long, hence the cast before narrowing
                        // with intValue.
                        Long roleObj = (Long) aUser.getConfigs().get("premium_licences");
                        if (roleObj != null) premiumLicences = roleObj.intValue();
                    } catch (Exception ignore) {
                        ExceptionHelper.logException(ignore);
                    }

                    try {
                        Long roleObj = (Long) aUser.getConfigs().get("sync_licences");
                        if (roleObj != null) syncLicences = roleObj.intValue();
                    } catch (Exception ignore) {
                        ExceptionHelper.logException(ignore);
                    }

                    // contains, not equals: any role with "admin" in it passes. A missing user
                    // document skips this check and returns 0 and 0.
                    if (!role.contains("admin")) {
                        throw new Exception("You are not admin");
                    }
                }
            }

            return new LicencesNumberModel(premiumLicences, syncLicences);
        });
    }

    @Override
    public Single<List<Users>> getUsersLicencesForAdmin(String userId) {
        Single<List<Users>> single2 = RxFirestoreWrapper.getDocumentsByQuery(usersRef.whereEqualTo("configs.admin", userId)).map(querySnapshot -> {
            List<Users> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                Users aUser = result.toObject(Users.class);
                if (aUser != null) {
                    aUser.setUid(result.getId());
                    listResults.add(aUser);
                }
            }
            return listResults;
        });
        Single<List<ConfigsProvisioning>> single3 = RxFirestoreWrapper.getDocumentsByQuery(configsProvisioningRef.whereEqualTo("admin", userId)).map(querySnapshot -> {
            List<ConfigsProvisioning> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                ConfigsProvisioning aConfigsProvisioning = result.toObject(ConfigsProvisioning.class);
                if (aConfigsProvisioning != null) {
                    aConfigsProvisioning.setId(result.getId());
                    listResults.add(aConfigsProvisioning);
                }
            }
            return listResults;
        });
        // Both queries run together; the combined list keeps the registered users first and
        // appends pending ones after them.
        return Single.zip(single2, single3, (registeredUsers, unregisteredUsers) -> {
            List<String> listEmails = new ArrayList<>();
            for (int j = 0; j < registeredUsers.size(); j++) {
                listEmails.add(registeredUsers.get(j).getEmail());
            }
            for (int i = 0; i < unregisteredUsers.size(); i++) {
                ConfigsProvisioning configElement = unregisteredUsers.get(i);
                // A provisioning entry is skipped when its email already belongs to a registered
                // user, e.g. registered a@x plus provisioning a@x and b@x gives a@x once and a
                // pending b@x.
                if (configElement == null || listEmails.contains(configElement.getEmail())) continue;

                Users unregisteredUser = new Users();
                unregisteredUser.setEmail(configElement.getEmail());
                unregisteredUser.setPendingLicense(true);
                // The provisioning document id is kept so removeLicensesForAnUser can find the
                // pending entry later.
                unregisteredUser.setConfigProvisioningUid(configElement.getId());
                // configs
                HashMap<String, Object> myMapConfigs = new HashMap<>();
                myMapConfigs.put("admin", configElement.getAdmin());
                myMapConfigs.put("sync", configElement.isSync());
                myMapConfigs.put("premium", configElement.isPremium());
                myMapConfigs.put("role", configElement.getRole());
                unregisteredUser.setConfigs(myMapConfigs);

                registeredUsers.add(unregisteredUser);
            }

            return registeredUsers;
        });
    }

    @Override
    public Completable removeLicensesForAnUser(Users aUser) {
        Completable userProcess = Completable.fromAction(() -> {
        });
        if (aUser.getUid() != null && aUser.getUid().length() > 0) {
            Map<String, Object> oMapUpdateConfigs = new HashMap<>();
            oMapUpdateConfigs.put("premium", false);
            oMapUpdateConfigs.put("sync", false);
            oMapUpdateConfigs.put("admin", "");
            Map<String, Object> oMapUpdate = new HashMap<>();
            oMapUpdate.put("configs", oMapUpdateConfigs);
            // The cleared values are nested under configs and sent through the wrapper's
            // updateDocument; how that write merges with other config keys depends on the wrapper.
            userProcess = RxFirestoreWrapper.updateDocument(usersRef, aUser.getUid(), oMapUpdate).ignoreElement();
        }

        Completable configProcess = Completable.fromAction(() -> {
        });
        if (aUser.getConfigProvisioningUid() != null && aUser.getConfigProvisioningUid().length() > 0) {
            Map<String, Object> oMapUpdateConfigs = new HashMap<>();
            oMapUpdateConfigs.put("premium", false);
            oMapUpdateConfigs.put("sync", false);
            oMapUpdateConfigs.put("admin", "");
            // Provisioning entries keep these values at the top level, so no configs nesting here.
            configProcess = RxFirestoreWrapper.updateDocument(configsProvisioningRef, aUser.getConfigProvisioningUid(), oMapUpdateConfigs).ignoreElement();
        }

        // Both updates run concurrently; the result completes when both have, or fails on the
        // first error. With neither id present it completes at once.
        return Completable.mergeArray(userProcess, configProcess);
    }

    @Override
    public Single<List<BackupPojo>> getBackupsByUser(String IdUserFb) {
        return RxFirestoreWrapper.getDocumentsByQuery(
                backupsRef.document(IdUserFb).collection("backups")
                        .orderBy("ts")
        ).map(querySnapshot -> {
            List<BackupPojo> listResults = new ArrayList<>();
            for (DocumentSnapshot result : querySnapshot.getDocuments()) {
                listResults.add(result.toObject(BackupPojo.class));
            }
            Collections.reverse(listResults);
            return listResults;
        });
    }

    @Override
    public Completable insertBackup(String IdUserFb, BackupPojo backupData) {
        return RxFirestoreWrapper.insertDocument(backupsRef.document(IdUserFb).collection("backups"), backupData)
                .ignoreElement();
    }

    // records the change as an action for every other user with access to the inventory
    private Single<String> insertActionWithResource(String mIdNomInventoryFb, final String insertedId,
                                                    final String TABLE_NAME, final String action, String resource) {
        Single<String> firestoreActionSingle = Single.just("");

        // With no inventory id the Single emits "" and nothing is read or written.
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            firestoreActionSingle =
                    RxFirestoreWrapper.getDocumentByReference(accessRef.document(mIdNomInventoryFb))
                            .flatMap(resultDocument -> {
                                Single<String> singlePreFirestoreActionSingle = Single.fromCallable(() -> "");
                                if (resultDocument.exists()) {
                                    Map<String, Object> listUsers = resultDocument.getData();
                                    // An action is written only when the current Firebase user is
                                    // itself listed in the access document; otherwise the Single
                                    // emits "".
                                    if (listUsers != null && listUsers.containsKey(Functions.getFirebaseAuthUserId())) {
                                        // Every other key counts as a recipient, whatever its
                                        // flag: access {A: true, B: false, C: true} with current
                                        // user A gives notExec B and C.
                                        List<String> listUserOthers = new ArrayList<>(listUsers.keySet());
                                        listUserOthers.remove(Functions.getFirebaseAuthUserId());

                                        Actions action1 = new Actions(mIdNomInventoryFb, insertedId, TABLE_NAME,
                                                action, listUserOthers, resource);
                                        singlePreFirestoreActionSingle = RxFirestoreWrapper.insertDocument(
                                                actionsRef.document(mIdNomInventoryFb).collection("actions"),
                                                action1);
                                    }
                                }
                                return singlePreFirestoreActionSingle;
                            });
        }

        return firestoreActionSingle;
    }

    @Override
    public void keepAccessSynced(String mIdNomInventoryFb) {
        try {
            RxFirestoreWrapper.getDocumentByReference(accessRef.document(mIdNomInventoryFb))
                    .subscribeOn(Schedulers.io())
                    .subscribe(snapshot -> { }, throwable -> Log.d(C.T3, "keepAccessSynced failed", throwable));
        } catch (Exception ignore) {
            ExceptionHelper.logException(ignore);
        }
    }

    /**
     * Looks up a shared category in misc/<project>/nom_categories by exact name; the first match's
     * id is reused, otherwise the row is inserted and the new id emitted.
     */
    public Single<String> getOrInsertNomCategoriesToFirestore(NomCategories row) {
        return RxFirestoreWrapper.getDocumentsByQuery(
                miscDbRef.collection("nom_categories")
                        .whereEqualTo("name", row.getName())
                        .limit(1)
        ).flatMap(querySnapshot -> {
            Functions.logThread("[upsertObjectToFirestoreWithPush]");

            Single<String> singleNotRegistered;
            List<DocumentSnapshot> results = querySnapshot.getDocuments();
            if (results.size() == 0) {
                singleNotRegistered = RxFirestoreWrapper.insertDocument(
                        miscDbRef.collection("nom_categories"),
                        row
                );
            } else {
                String id = results.get(0).getId();
                singleNotRegistered = Single.fromCallable(() -> id);
            }

            return singleNotRegistered;
        });
    }

    /**
     * Same get-or-insert by exact name as getOrInsertNomCategoriesToFirestore, against
     * misc/<project>/nom_tags.
     */
    public Single<String> getOrInsertNomTagsToFirestore(NomTags row) {
        return RxFirestoreWrapper.getDocumentsByQuery(
                miscDbRef.collection("nom_tags")
                        .whereEqualTo("name", row.getName())
                        .limit(1)
        ).flatMap(querySnapshot -> {
            Functions.logThread("[upsertObjectToFirestoreWithPush]");

            Single<String> singleNotRegistered;
            List<DocumentSnapshot> results = querySnapshot.getDocuments();
            if (results.size() == 0) {
                singleNotRegistered = RxFirestoreWrapper.insertDocument(
                        miscDbRef.collection("nom_tags"),
                        row
                );
            } else {
                String id = results.get(0).getId();
                singleNotRegistered = Single.fromCallable(() -> id);
            }

            return singleNotRegistered;
        });
    }

    /**
     * Same get-or-insert by exact name as getOrInsertNomCategoriesToFirestore, against
     * misc/<project>/nom_mu.
     */
    public Single<String> getOrInsertNomMuToFirestore(NomMu row) {
        return RxFirestoreWrapper.getDocumentsByQuery(
                miscDbRef.collection("nom_mu")
                        .whereEqualTo("name", row.getName())
                        .limit(1)
        ).flatMap(querySnapshot -> {
            Functions.logThread("[upsertObjectToFirestoreWithPush]");

            Single<String> singleNotRegistered;
            List<DocumentSnapshot> results = querySnapshot.getDocuments();
            if (results.size() == 0) {
                singleNotRegistered = RxFirestoreWrapper.insertDocument(
                        miscDbRef.collection("nom_mu"),
                        row
                );
            } else {
                String id = results.get(0).getId();
                singleNotRegistered = Single.fromCallable(() -> id);
            }

            return singleNotRegistered;
        });
    }

    // offline, the action insert is started on its own thread instead of being awaited
    private Completable getInsertActionCompletable(Single<String> aInsertSingle) {
        // Online, the returned Completable subscribes to the insert and finishes with it, so
        // callers wait for the action and see its errors; offline, it completes right after
        // launching the insert, and a failure is only logged.
        return Functions.isOnline(this.app.getApplicationContext()) ?
                aInsertSingle.ignoreElement() :
                Completable.fromAction(() -> aInsertSingle.subscribeOn(Schedulers.newThread())
                        .subscribe(id -> { }, throwable -> Log.d(C.T3, "insert action failed", throwable)));
    }
}
