/*
 * Maps the app's inventory data onto Firebase Realtime Database. Everything sits under one
 * environment node whose children hold user profiles, per-inventory access lists, the shared
 * inventory tables, pending change actions, ratings, reports and backups. Reads take one snapshot
 * from RxRTDBWrapper and map it into model objects, copying node keys into the models' Firebase
 * ids. Table writes go to data/inventories/{inventoryId}/{table}: a record with a blank Firebase
 * id is pushed under a new key, and any other record is written at its existing key. After a
 * delete, or after a write whose DestinationSource asks for it, insertAction or
 * insertActionWithResource pushes an Actions record naming the other users of a shared inventory,
 * so their devices can replay the change.
 */
package ro.telnera.inventory.data.remote;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import ro.telnera.inventory.ui.adminlicences._model.LicencesNumberModel;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.Functions;

/**
 * One instance per process comes from getInstance. Every DatabaseReference is fixed in the
 * constructor, so the environment path and node layout cannot change after the first call.
 */
public class FirebaseRTDB implements IRemoteDataSource {

    /**
     * Kept as a field because getBackupsByUser builds its query path from the database root
     * instead of reusing backupsRef.
     */
    private final FirebaseDatabase fbDatabase;
    /**
     * Child references under the environment root. actionsRef and inventoriesRef are nested paths
     * inside dataRef ("data/actions" and "data/inventories"), so the action log and the inventory
     * tables are siblings under the same data node.
     */
    private DatabaseReference rootRef, accessRef, usersRef, actionsRef, inventoriesRef, dataRef, ratingsRef, configsRef, backupsRef, reportsRef;
    private Gson gson;
    /**
     * volatile so that a thread which skips the synchronized block in getInstance sees a fully
     * constructed object rather than a partly initialised one.
     */
    private static volatile FirebaseRTDB INSTANCE;
    /**
     * Passed to FirebaseFirestoreDataSource.getInstance whenever a new category, tag or unit needs
     * its key from Firestore.
     */
    private MyApplication app;

    private FirebaseRTDB(FirebaseDatabase fbDatabase, MyApplication app) {
        this.fbDatabase = fbDatabase;
        // All references below, and the literal path in getBackupsByUser, resolve under this node.
        // Changing the environment here does not move the backup query, which repeats the name.
        String environment = "production";
        this.rootRef = fbDatabase.getReference(environment);
        this.accessRef = rootRef.child("access");
        this.usersRef = rootRef.child("users");
        this.actionsRef = rootRef.child("data/actions");
        this.inventoriesRef = rootRef.child("data/inventories");
        this.dataRef = rootRef.child("data");
        this.ratingsRef = rootRef.child("ratings");
        this.configsRef = rootRef.child("configs");
        this.backupsRef = rootRef.child("backups");
        this.reportsRef = rootRef.child("reports");
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        this.app = app;
    }

    //lazy loading/init
    public static FirebaseRTDB getInstance(FirebaseDatabase fbDatabase, MyApplication app) {
        // Double-checked locking. The outer check avoids taking the lock once the instance exists.
        // The inner check stops two threads that both saw null from building two instances. After
        // creation, the fbDatabase and app arguments of later calls are ignored.
        if (INSTANCE == null) {
            synchronized (FirebaseRTDB.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirebaseRTDB(fbDatabase, app);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Reads users/{id} once and returns a list of zero or one Users, so a missing user shows up as
     * an empty list rather than null or an error. The uid is not copied from the key here, unlike
     * in getUserByEmail.
     */
    @Override
    public Single<List<Users>> getUserByUID(String id) {
        DatabaseReference usersRefById = usersRef.child(id);
        return RxRTDBWrapper.observeSingleValueEvent(usersRefById)
                .map(dataSnapshot -> {
                    List<Users> usersList = new ArrayList<>();
                    // Without this check, getValue on an absent node would add a null entry to the
                    // list.
                    if (dataSnapshot.exists()) {
                        Users user = dataSnapshot.getValue(Users.class);
                        usersList.add(user);
                    }
                    return usersList;
                });
    }

    /**
     * Queries the users node by its email child. Every user whose email matches exactly becomes
     * one list entry, so duplicate emails yield several entries.
     */
    @Override
    public Single<List<Users>> getUserByEmail(String email) {
        Query query = usersRef.orderByChild("email").equalTo(email);
        return RxRTDBWrapper.observeSingleValueEvent(query)
                .map(dataSnapshot -> {
                    List<Users> usersList = new ArrayList<>();
                    if (dataSnapshot.exists()) {
                        // An orderByChild/equalTo query returns the matching children of users, so
                        // the value is a map keyed by uid rather than one user. For example,
                        // {"u1": {...}} becomes one Users object whose uid is set to "u1".
                        Map<String, Users> users = dataSnapshot.getValue(new GenericTypeIndicator<Map<String, Users>>() {
                        });
                        if (users != null) { //avoid NullPointerException
                            for (Map.Entry<String, Users> entry : users.entrySet()) {
                                Users user = entry.getValue();
                                user.setUid(entry.getKey());
                                usersList.add(user);
                            }
                        }
                    }
                    return usersList;
                });
    }

    /**
     * Returns the inventories map stored on users/{id}. A missing node, or one that deserializes
     * to null, leaves the freshly created empty HashMap; otherwise the map comes straight from
     * Users.getInventories().
     */
    @Override
    public Single<HashMap<String, Boolean>> getUserRemoteInventories(String id) {
        DatabaseReference usersRefById = usersRef.child(id);
        return RxRTDBWrapper.observeSingleValueEvent(usersRefById)
                .map(snapshot -> {
                    HashMap<String, Boolean> hashMap = new HashMap<>();
                    if (snapshot.exists()) {
                        Users user = snapshot.getValue(Users.class);
                        if (user != null) {
                            hashMap = user.getInventories();
                        }
                    }
                    return hashMap;
                });
    }

    @Override
    public Completable updateUserConfigs(String IdUser, Map<String, Object> configs) {
        return Completable.fromAction(() -> {
                                  }
        );
    }

    /**
     * Writes the boolean flag at users/{IdUserFb}/inventories/{IdInventoryFb}, the same map read
     * by getUserRemoteInventories and fetchUsersExistingInventories. The emitted String is dropped
     * so callers only see completion or error.
     */
    @Override
    public Completable updateUserInventoryStatus(String IdUserFb, String IdInventoryFb, boolean isInSync) {
        return RxRTDBWrapper.insertOrUpdateObjectToFirebase(usersRef.child(IdUserFb).child("inventories").child(IdInventoryFb), isInSync).ignoreElement();
    }

    /**
     * Deletes the IdUserFb child of the action's notExec node, so that user is no longer listed
     * there. Other users' entries and the action record itself stay in place.
     */
    @Override
    public Completable updateNotExecForIdAction(String IdInventoryFb, String IdActionFb, String IdUserFb) {
        return RxRTDBWrapper.deleteObjectFromFirebase(actionsRef.child(IdInventoryFb).child(IdActionFb).child("notExec"), IdUserFb);
    }

    /**
     * Reads one action by inventory and action key and returns it as a list of zero or one. The
     * push key is not copied into the Actions object here, whereas getAllNotExecutedActions does
     * copy it.
     */
    @Override
    public Single<List<Actions>> getActionByIdInventoryFbAndIdActionFb(String IdInventoryFb, String IdActionFb) {
        return RxRTDBWrapper.observeSingleValueEvent(actionsRef.child(IdInventoryFb).child(IdActionFb))
                .map(snapshot -> {
                    List<Actions> actionsList = new ArrayList<>();
                    if (snapshot.exists()) {
                        Actions product = snapshot.getValue(Actions.class);
                        actionsList.add(product);
                    }
                    return actionsList;
                });
    }

    /**
     * Returns every child of data/actions/{IdInventoryFb}, each with its push key set as
     * idActionFb so it can later be passed to updateNotExecForIdAction. An inventory with no
     * actions gives an empty list.
     */
    @Override
    public Single<List<Actions>> getAllNotExecutedActions(String IdInventoryFb, String IdUserFb) {
        return RxRTDBWrapper.observeSingleValueEvent(actionsRef.child(IdInventoryFb))
                .map(snapshot -> {
                    List<Actions> actionsList = new ArrayList<>();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        Actions product = dataSnapshot.getValue(Actions.class);
                        product.setIdActionFb(dataSnapshot.getKey());
                        actionsList.add(product);
                    }
                    return actionsList;
                });
    }

    /**
     * Reads the inventory's action keys and calls updateNotExecForIdAction for each one, removing
     * the user from every action's notExec list. flatMapCompletable runs the deletions without
     * waiting on one another. The result completes when all of them complete and errors if any
     * errors.
     */
    @Override
    public Completable markActionsAsExecuted(String IdInventoryFb, String IdUserFb) {
        return RxRTDBWrapper.observeSingleValueEvent(actionsRef.child(IdInventoryFb))
                .flatMapCompletable(dataSnapshot -> {
                    // The raw value is cast only to collect its keys; the values are never
                    // converted into Actions. A null value means no actions, which yields an empty
                    // id list and an immediately completing Completable.
                    Map<String, Actions> actions = (Map) dataSnapshot.getValue();
                    List<String> actionIds = actions != null ? new ArrayList<>(actions.keySet()) : new ArrayList<>();

                    return Observable.fromIterable(actionIds)
                            .flatMapCompletable(idActionFb -> updateNotExecForIdAction(IdInventoryFb, idActionFb, IdUserFb));
                });
    }

    /**
     * push() generates a unique, time-ordered key under data/inventories on the client without
     * writing anything. The returned key is only a reserved id until something is stored at it.
     */
    @Override
    public String getNewInventoryIdRemote() {
        return inventoriesRef.push().getKey();
    }

    /**
     * Returns the uid keys under access/{IdInventoryFb} whatever their Boolean value, so a user
     * stored with false is still listed. A missing access node gives an empty list.
     */
    @Override
    public Single<List<String>> getUsersWithAccess(String IdInventoryFb) {
        DatabaseReference accessRef = this.accessRef.child(IdInventoryFb);
        return RxRTDBWrapper.observeSingleValueEvent(accessRef)
                .flatMap(dataSnapshot -> {
                    Map<String, Boolean> users = (Map) dataSnapshot.getValue();
                    List<String> usersList = users != null ? new ArrayList<>(users.keySet()) : new ArrayList<>();
                    // The list is already built; fromCallable just lifts it into the Single that
                    // flatMap requires.
                    return Single.fromCallable(() -> usersList);
                });
    }

    /**
     * Sets access/{inventory}/{user} to newValue. A false value still leaves the key present, and
     * getUsersWithAccess and insertAction test only for the key.
     */
    @Override
    public Completable updateAccess(String IdInventoryFb, String userUid, boolean newValue) {
        DatabaseReference accessRef = this.accessRef.child(IdInventoryFb).child(userUid);
        return RxRTDBWrapper.insertOrUpdateObjectToFirebase(accessRef, newValue).ignoreElement();
    }

    /**
     * Unlinks the user from the inventory on both sides: the inventory key under the user's
     * inventories and the user key under the inventory's access node.
     */
    @Override
    public Completable removeUserFromSharedInventory(String IdInventoryFb, String userUid) {
        DatabaseReference userInventoriesRef = this.usersRef.child(userUid).child("inventories");
        DatabaseReference invAccessRef = this.accessRef.child(IdInventoryFb);
        Completable completableRemoveInventoryFromUser = RxRTDBWrapper.deleteObjectFromFirebase(userInventoriesRef, IdInventoryFb);
        Completable completableRemoveUserFromAccess = RxRTDBWrapper.deleteObjectFromFirebase(invAccessRef, userUid);
        List<Completable> completables = new ArrayList<>();
        completables.add(completableRemoveInventoryFromUser);
        completables.add(completableRemoveUserFromAccess);

        // merge subscribes to both deletions at once and completes only after both finish. If one
        // fails, the merge errors, while the other deletion may already have been applied.
        return Completable.merge(completables);
    }

    /**
     * First reads the inventory keys under users/{IdUserFb}/inventories, then runs
     * removeUserFromSharedInventory for each key concurrently. A user with no inventories
     * completes at once.
     */
    @Override
    public Completable removeUserFromAllSharedInventories(String IdUserFb) {
        return fetchUsersExistingInventories(IdUserFb).flatMapCompletable(inventoryIds -> Observable.fromIterable(inventoryIds)
                .flatMapCompletable(idInventoryFb -> removeUserFromSharedInventory(idInventoryFb, IdUserFb)));
    }

    /**
     * Removes the deviceToken key from the user's registrationTokens, the same key that
     * updateRegTokenForUser stores.
     */
    @Override
    public Completable deleteRegistrationTokenFromUser(String IdUserFb, String deviceToken) {
        return RxRTDBWrapper.deleteObjectFromFirebase(usersRef.child(IdUserFb).child("registrationTokens"), deviceToken);
    }

    /**
     * Stores true under registrationTokens, passing deviceToken as the key argument. This is the
     * same ref/value/key shape the table updates use with a record id, and
     * deleteRegistrationTokenFromUser removes that key.
     */
    @Override
    public Completable updateRegTokenForUser(String IdUserFb, String deviceToken) {
        return RxRTDBWrapper.updateObjectToFirebase(
                usersRef.child(IdUserFb).child("registrationTokens"),
                true,
                deviceToken)
                .ignoreElement();
    }

    /**
     * Reads users/{id}/configs as a raw map, the node where role, premium, sync and the licence
     * counts used below live. A missing node gives an empty HashMap, so callers never receive
     * null.
     */
    @Override
    public Single<Map<String, Object>> fetchFirebaseConfigs(String id) {
        DatabaseReference configsRef = usersRef.child(id).child("configs");
        return RxRTDBWrapper.observeSingleValueEvent(configsRef)
                .map(dataSnapshot -> {
                    Map<String, Object> configs = (Map) dataSnapshot.getValue();
                    return configs != null ? configs : new HashMap<>();
                });
    }

    /**
     * Same shape as getUsersWithAccess but over users/{IdUserFb}/inventories. Despite the lambda's
     * variable names, the returned strings are inventory ids.
     */
    @Override
    public Single<List<String>> fetchUsersExistingInventories(String IdUserFb) {
        DatabaseReference inventoriesRef = this.usersRef.child(IdUserFb).child("inventories");
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef)
                .flatMap(dataSnapshot -> {
                    Map<String, Boolean> users = (Map) dataSnapshot.getValue();
                    List<String> usersList = users != null ? new ArrayList<>(users.keySet()) : new ArrayList<>();
                    return Single.fromCallable(() -> usersList);
                });
    }

    /**
     * Writes the whole Users object at users/{uid} without consulting destSource. user.getUid()
     * must be non-null because it forms the path.
     */
    @Override
    public Single<String> insertOrUpdateUser(Users user, DestinationSource destSource) {
        return RxRTDBWrapper.insertOrUpdateObjectToFirebase(usersRef.child(user.getUid()), user);
    }

    /**
     * Stores an inventory's own record under data/inventories/{selected}/nom_inventories, keyed by
     * its Firebase id. Nothing is written when the inventory is null or the DestinationSource
     * carries no Firebase inventory id.
     */
    @Override
    public Single<String> insertOrUpdateInventory(NomInventories inventory, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        // Result used when the guard below fails: an empty id tells the caller that no remote
        // write took place.
        Single<String> chainedSingle = Single.just("");
        if (inventory != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference inventoriesRef2 = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_inventories");
            String actionType;
            Single<String> observable;
            // The branch also fixes the action type that other devices replay: "c" for a pushed
            // record, "u" for an existing key. For example, an id of "  " trims to empty and is
            // pushed, while "abc" is updated at key "abc".
            if (inventory.getIdNomInventoryFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(inventoriesRef2, inventory);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(inventoriesRef2, inventory, inventory.getIdNomInventoryFb().trim());
                actionType = "u";
            }

            // Runs only after the write emits the record key. The key is set on the model before
            // serializing, so the action's JSON carries the same id the record received. This
            // changes the caller's object as well.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            inventory.setIdNomInventoryFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_inventories", actionType, gson.toJson(inventory));
                        }
                        // zip waits for the action insert, or for the empty placeholder when
                        // syncing with others is off. The method therefore succeeds only after
                        // both steps, yet still emits the record id rather than the action id.
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new inventory id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Same create-or-update flow as insertOrUpdateInventory, applied to nom_products. Here the
     * create test uses the length of getIdNomProductFb() without trimming, so only an exactly
     * empty id counts as new. The update key is still trimmed.
     */
    @Override
    public Single<String> insertOrUpdateProduct(NomProducts product, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (product != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference productsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_products");
            String actionType;
            Single<String> observable;
            if (product.getIdNomProductFb().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(productsRef, product);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(productsRef, product, product.getIdNomProductFb().trim());
                actionType = "u";
            }
            // Once the product write emits its key, the product is optionally announced to the
            // other sharers with a "c" or "u" action.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            product.setIdNomProductFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_products", actionType, gson.toJson(product));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new product id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Categories differ from plain tables only on create. A new category takes its key from
     * getOrInsertNomCategoriesToFirestore and is written at nom_categories/{that key} with
     * insertOrUpdateObjectToFirebase instead of a push, so the RTDB key equals the id the
     * Firestore call emits.
     */
    @Override
    public Single<String> insertOrUpdateCategory(NomCategories category, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (category != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference categoriesRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_categories");

            String actionType;
            Single<String> observable;
            if (category.getIdNomCategoryFb().trim().length() == 0) {
                // The Firestore source is obtained through its own getInstance with the default
                // FirebaseFirestore instance and the app held here.
                observable = FirebaseFirestoreDataSource.getInstance(FirebaseFirestore.getInstance(), app)
                        .getOrInsertNomCategoriesToFirestore(category)
                        .flatMap(
                                s -> RxRTDBWrapper.insertOrUpdateObjectToFirebase(categoriesRef.child(s), category)
                        );
                actionType = "c";
            } else {
                // fromCallable defers reading the id until subscription. The flatMap then reads
                // the trimmed id itself for the update key.
                observable = Single
                        .fromCallable(() -> category.getIdNomCategoryFb().trim())
                        .flatMap(s -> RxRTDBWrapper.updateObjectToFirebase(categoriesRef, category, category.getIdNomCategoryFb().trim()));
                actionType = "u";
            }
            chainedSingle = observable
                    .flatMap(
                            (Function<String, Single<String>>) stringId -> {
                                Functions.logThread("remote - insertOrUpdateCategory - flatmap");
                                Single<String> actionsSingle = Single.just("");
                                // The action is queued only when the destination asks for it. The
                                // category gets the final key first so the serialized JSON matches
                                // the stored record.
                                if (destSource.isFirebaseSyncWithOthersAction()) {
                                    category.setIdNomCategoryFb(stringId);
                                    actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_categories", actionType, gson.toJson(category));
                                }
                                return Single.zip(Single.just(stringId), actionsSingle,
                                        (resultSingle1, resultSingle2) -> resultSingle1); //emit the new category id
                            }
                    );
        }
        return chainedSingle;
    }

    /**
     * Plain create-or-update for nom_locations: blank trimmed id pushes with "c", otherwise
     * updates at the trimmed id with "u". A null location or missing inventory id yields "".
     */
    @Override
    public Single<String> insertOrUpdateLocation(NomLocations location, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (location != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_locations");
            String actionType;
            Single<String> observable;
            if (location.getIdNomLocationFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(locationsRef, location);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(locationsRef, location, location.getIdNomLocationFb().trim());
                actionType = "u";
            }
            // Chains the optional location action after the write and emits the location key.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            location.setIdNomLocationFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_locations", actionType, gson.toJson(location));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new location id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Tags follow the category pattern. A new tag's key comes from getOrInsertNomTagsToFirestore,
     * and the tag is written at nom_tags/{that key}; an existing tag is updated at its trimmed id.
     */
    @Override
    public Single<String> insertOrUpdateTag(NomTags tag, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (tag != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference tagsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_tags");
            String actionType;
            Single<String> observable;
            if (tag.getIdNomTagFb().trim().length() == 0) {
                observable = FirebaseFirestoreDataSource.getInstance(FirebaseFirestore.getInstance(), app)
                        .getOrInsertNomTagsToFirestore(tag)
                        .flatMap(
                                s -> RxRTDBWrapper.insertOrUpdateObjectToFirebase(tagsRef.child(s), tag)
                        );
                actionType = "c";
            } else {
                observable = Single
                        .fromCallable(() -> tag.getIdNomTagFb().trim())
                        .flatMap(s -> RxRTDBWrapper.updateObjectToFirebase(tagsRef, tag, tag.getIdNomTagFb().trim()));
                actionType = "u";
            }
            // Emits the tag key once both the tag write and any action insert have succeeded.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            tag.setIdNomTagFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_tags", actionType, gson.toJson(tag));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new tag id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Operation-tag links are written only when the linked operation already has a Firebase id
     * (checked untrimmed). Without that id the link would point at no remote record, so the method
     * returns "" instead.
     */
    @Override
    public Single<String> insertOrUpdateLOperationTag(LOperationTag operationTag, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (operationTag != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 && operationTag.getIdOperationFb().length() > 0) {
            DatabaseReference lOperationTagRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_operation_tag");
            String actionType;
            Single<String> observable;
            if (operationTag.getIdLOperationTagFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(lOperationTagRef, operationTag);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(lOperationTagRef, operationTag, operationTag.getIdLOperationTagFb().trim());
                actionType = "u";
            }
            // Same post-write step as the other tables, announcing the link under table name
            // l_operation_tag.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            operationTag.setIdLOperationTagFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "l_operation_tag", actionType, gson.toJson(operationTag));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new operationTag id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Product-tag links need both the product and the tag to have Firebase ids. If either is
     * empty, nothing is written and "" is returned.
     */
    @Override
    public Single<String> insertOrUpdateLProductTag(LProductTag productTag, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (productTag != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 && productTag.getIdProductFb().length() > 0 && productTag.getIdTagFb().length() > 0) {
            DatabaseReference lProductTagRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_product_tag");
            String actionType;
            Single<String> observable;
            if (productTag.getIdLProductTagFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(lProductTagRef, productTag);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(lProductTagRef, productTag, productTag.getIdLProductTagFb().trim());
                actionType = "u";
            }
            // Announces the product-tag link with its JSON once the write emits the key.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            productTag.setIdLProductTagFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "l_product_tag", actionType, gson.toJson(productTag));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new productTag id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Product field definitions (NomFields) go under nom_fields. The local reference keeps the
     * name tagsRef, but it points at nom_fields.
     */
    @Override
    public Single<String> insertOrUpdateProductField(NomFields field, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (field != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference tagsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_fields");
            String actionType;
            Single<String> observable;
            if (field.getIdNomFieldFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(tagsRef, field);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(tagsRef, field, field.getIdNomFieldFb().trim());
                actionType = "u";
            }
            // Records the field id on the model before building the action, so the JSON and the
            // stored key agree.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            field.setIdNomFieldFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_fields", actionType, gson.toJson(field));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new field id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Entry field definitions (NomOperationFields) go under nom_operationfields, with the same
     * blank-id test deciding between push and update.
     */
    @Override
    public Single<String> insertOrUpdateEntryField(NomOperationFields operationField, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (operationField != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference tagsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_operationfields");
            String actionType;
            Single<String> observable;
            if (operationField.getIdNomOperationFieldFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(tagsRef, operationField);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(tagsRef, operationField, operationField.getIdNomOperationFieldFb().trim());
                actionType = "u";
            }
            // Emits the operation field key once the optional action for table nom_operationfields
            // has been written.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            operationField.setIdNomOperationFieldFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_operationfields", actionType, gson.toJson(operationField));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new operationField id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Product field values are linked records. Both the field id and the product id must be
     * non-empty before anything is written under l_product_field.
     */
    @Override
    public Single<String> insertOrUpdateLProductField(LProductField productField, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (productField != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 && productField.getIdFieldFb().length() > 0 && productField.getIdProductFb().length() > 0) {
            DatabaseReference lProductTagRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_product_field");
            String actionType;
            Single<String> observable;
            if (productField.getIdLProductFieldFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(lProductTagRef, productField);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(lProductTagRef, productField, productField.getIdLProductFieldFb().trim());
                actionType = "u";
            }
            // The action's table name l_product_field lets other devices know which local table
            // the JSON belongs to.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            productField.setIdLProductFieldFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "l_product_field", actionType, gson.toJson(productField));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new productField id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Operation field values require both the operation id and the field id. They are stored under
     * l_operation_field.
     */
    @Override
    public Single<String> insertOrUpdateLOperationField(LOperationField operationField, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (operationField != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 && operationField.getIdOperationFb().length() > 0 && operationField.getIdFieldFb().length() > 0) {
            DatabaseReference lOperationTagRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_operation_field");
            String actionType;
            Single<String> observable;
            if (operationField.getIdLOperationFieldFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(lOperationTagRef, operationField);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(lOperationTagRef, operationField, operationField.getIdLOperationFieldFb().trim());
                actionType = "u";
            }
            // Same zip-based chaining, emitting the record key rather than the action key.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            operationField.setIdLOperationFieldFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "l_operation_field", actionType, gson.toJson(operationField));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new operationField id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * Units of measure follow the category pattern. A new unit's key comes from
     * getOrInsertNomMuToFirestore and the unit is written at nom_mu/{that key}; an existing one is
     * updated at its trimmed id.
     */
    @Override
    public Single<String> insertOrUpdateMu(NomMu mu, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (mu != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference muRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_mu");
            String actionType;
            Single<String> observable;
            if (mu.getIdNomMuFb().trim().length() == 0) {
                observable = FirebaseFirestoreDataSource.getInstance(FirebaseFirestore.getInstance(), app)
                        .getOrInsertNomMuToFirestore(mu)
                        .flatMap(
                                s -> RxRTDBWrapper.insertOrUpdateObjectToFirebase(muRef.child(s), mu)
                        );
                actionType = "c";
            } else {
                observable = Single
                        .fromCallable(() -> mu.getIdNomMuFb().trim())
                        .flatMap(s -> RxRTDBWrapper.updateObjectToFirebase(muRef, mu, mu.getIdNomMuFb().trim()));
                actionType = "u";
            }
            // Runs after the unit write, optionally queues a "c" or "u" action for table nom_mu,
            // and emits the unit key.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Functions.logThread("FirebaseRTDB - insertOrUpdateMu - flatMap");
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            mu.setIdNomMuFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "nom_mu", actionType, gson.toJson(mu));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new mu id
                    }
            );
        }
        return chainedSingle;
    }

    /**
     * History entries are written under d_operationshistory only when they reference a product
     * that already has a Firebase id. Otherwise "" is returned.
     */
    @Override
    public Single<String> insertOrUpdateEntry(DOperationsHistory entry, DestinationSource destSource) {
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        Single<String> chainedSingle = Single.just("");
        if (entry != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 && entry.getIdProductFb().length() > 0) {
            DatabaseReference entryRef = inventoriesRef.child(selectedIdNomInventoryFb).child("d_operationshistory");
            String actionType;
            Single<String> observable;
            if (entry.getIdDOperationHistoryFb().trim().length() == 0) {
                observable = RxRTDBWrapper.insertObjectToFirebaseWithPush(entryRef, entry);
                actionType = "c";
            } else {
                observable = RxRTDBWrapper.updateObjectToFirebase(entryRef, entry, entry.getIdDOperationHistoryFb().trim());
                actionType = "u";
            }
            // Emits the entry key after the optional action for d_operationshistory is stored.
            chainedSingle = observable.flatMap(
                    stringId -> {
                        Single<String> actionsSingle = Single.just("");
                        if (destSource.isFirebaseSyncWithOthersAction()) {
                            entry.setIdDOperationHistoryFb(stringId);
                            actionsSingle = insertActionWithResource(selectedIdNomInventoryFb, stringId, "d_operationshistory", actionType, gson.toJson(entry));
                        }
                        return Single.zip(Single.just(stringId), actionsSingle,
                                (resultSingle1, resultSingle2) -> resultSingle1); //emit the new entry id
                    }
            );
        }
        return chainedSingle;
    }

    @Override
    public Single<List<String>> insertOrUpdateEntriesInBatch(List<DOperationsHistory> entries, DestinationSource destSource) {
        return null;
    }

    @Override
    public Single<List<String>> insertOrUpdateLOperationFieldInBatch(List<LOperationField> lOperationFields, DestinationSource destinationSource) {
        return null;
    }

    @Override
    public Single<List<String>> insertOrUpdateLProductFieldInBatch(List<LProductField> lOperationFields, DestinationSource destinationSource) {
        return null;
    }

    @Override
    public Single<List<String>> insertOrUpdateLocationsInBatch(List<NomLocations> locations, DestinationSource destinationSource) {
        return null;
    }

    @Override
    public Single<List<String>> insertOrUpdateProductsInBatch(List<NomProducts> products, DestinationSource destinationSource) {
        return null;
    }

    /**
     * Pushes the report under reports and emits the new push key.
     */
    @Override
    public Single<String> insertOrUpdateReport(Report report) {
        return RxRTDBWrapper.insertObjectToFirebaseWithPush(reportsRef, report);
    }

    /**
     * Pushes the rating under ratings and emits the new push key.
     */
    @Override
    public Single<String> insertOrUpdateRating(Rating rating) {
        return RxRTDBWrapper.insertObjectToFirebaseWithPush(ratingsRef, rating);
    }

    /**
     * Deletes nom_tags/{trimmed id} and then records a "d" action without a resource, since only
     * the id is needed to delete elsewhere. Unlike the insert paths, the action is attempted
     * without checking isFirebaseSyncWithOthersAction, though insertAction still skips inventories
     * the user is not listed in.
     */
    @Override
    public Completable deleteTag(NomTags oTag, DestinationSource destSource) {
        // Default returned when the tag is null or no inventory is selected: it completes at once
        // with no write.
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        if (oTag != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference tagsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_tags");
            String idOTag = oTag.getIdNomTagFb().trim();
            // andThen subscribes to the action insert only after the deletion completes. A failed
            // deletion therefore leaves no "d" action behind.
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(tagsRef, idOTag)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, idOTag, "nom_tags", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes nom_products/{trimmed id}, then records a "d" action for nom_products. This removes
     * only the product node; links in l_product_tag or l_product_field are not touched here.
     */
    @Override
    public Completable deleteProduct(NomProducts product, DestinationSource destSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        if (product != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference productsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_products");
            String idProduct = product.getIdNomProductFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(productsRef, idProduct)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, idProduct, "nom_products", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes nom_locations/{trimmed id} and afterwards queues a "d" action so sharers remove the
     * location too.
     */
    @Override
    public Completable deleteLocation(NomLocations location, DestinationSource destSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destSource.getFirebaseInventoryId();
        if (location != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_locations");
            String idLocation = location.getIdNomLocationFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, idLocation)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, idLocation, "nom_locations", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    @Override
    public Completable deleteCategory(NomCategories category, DestinationSource destSource) {
        return null;
    }

    @Override
    public Completable deleteMu(NomMu mu, DestinationSource destSource) {
        return null;
    }

    /**
     * Deletes a product field definition from nom_fields, then queues its "d" action. The
     * null-or-missing-inventory case completes without writing.
     */
    @Override
    public Completable deleteProductField(NomFields field, DestinationSource destinationSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        if (field != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_fields");
            String id = field.getIdNomFieldFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, id)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, id, "nom_fields", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes an entry field definition from nom_operationfields, followed by the "d" action.
     */
    @Override
    public Completable deleteEntryField(NomOperationFields operationField, DestinationSource destinationSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        if (operationField != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("nom_operationfields");
            String id = operationField.getIdNomOperationFieldFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, id)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, id, "nom_operationfields", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes a history entry from d_operationshistory, then announces the deletion.
     */
    @Override
    public Completable deleteEntry(DOperationsHistory operationsHistory, DestinationSource destinationSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        if (operationsHistory != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("d_operationshistory");
            String id = operationsHistory.getIdDOperationHistoryFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, id)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, id, "d_operationshistory", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes one product field value from l_product_field and records a "d" action for it.
     */
    @Override
    public Completable deleteLProductField(LProductField lProductField, DestinationSource destinationSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        if (lProductField != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_product_field");
            String id = lProductField.getIdLProductFieldFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, id)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, id, "l_product_field", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes one operation field value from l_operation_field and records a "d" action for it.
     */
    @Override
    public Completable deleteLOperationField(LOperationField lOperationField, DestinationSource destinationSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        if (lOperationField != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_operation_field");
            String id = lOperationField.getIdLOperationFieldFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, id)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, id, "l_operation_field", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Deletes one operation-tag link from l_operation_tag and records a "d" action for it.
     */
    @Override
    public Completable deleteLOperationTag(LOperationTag lOperationTag, DestinationSource destinationSource) {
        Completable chainedCompletable = Completable.fromAction(() -> {
        });
        String selectedIdNomInventoryFb = destinationSource.getFirebaseInventoryId();
        if (lOperationTag != null && selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0) {
            DatabaseReference locationsRef = inventoriesRef.child(selectedIdNomInventoryFb).child("l_operation_tag");
            String id = lOperationTag.getIdLOperationTagFb().trim();
            chainedCompletable = RxRTDBWrapper.deleteObjectFromFirebase(locationsRef, id)
                    .andThen(
                            insertAction(selectedIdNomInventoryFb, id, "l_operation_tag", "d")
                                    .ignoreElement()
                    );
        }
        return chainedCompletable;
    }

    /**
     * Removes the whole data/inventories/{id} subtree, every table at once. No action is recorded,
     * and the access and action nodes for the inventory are left as they are.
     */
    @Override
    public Completable deleteInventory(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.deleteObjectFromFirebase(inventoriesRef, selectedIdNomInventoryFb);
    }

    /**
     * Removes every action recorded for the inventory in a single deletion.
     */
    @Override
    public Completable deleteActionsByInventory(String IdInventoryFb) {
        return RxRTDBWrapper.deleteObjectFromFirebase(actionsRef, IdInventoryFb);
    }

    /**
     * Reads the inventory's own record, which is stored under nom_inventories with the inventory
     * id as its key. The result is a list of zero or one element, with the key copied back as
     * idNomInventoryFb.
     */
    @Override
    public Single<List<NomInventories>> getNomInventories(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_inventories").child(selectedIdNomInventoryFb))
                .map(dataSnapshot -> {
                    List<NomInventories> nomInventoriesList = new ArrayList<>();
                    NomInventories nomInventories = dataSnapshot.getValue(NomInventories.class);
                    if (nomInventories != null) {
                        nomInventories.setIdNomInventoryFb(dataSnapshot.getKey());
                        nomInventoriesList.add(nomInventories);
                    }
                    return nomInventoriesList;
                });
    }

    /**
     * Reads all children of nom_categories. Null values are skipped, and each category gets its
     * node key as idNomCategoryFb so later updates and deletes address the same node.
     */
    @Override
    public Single<List<NomCategories>> getNomCategories(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_categories"))
                .map(dataSnapshot -> {
                    List<NomCategories> categoriesList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomCategories nomCategory = mapSnapshot.getValue(NomCategories.class);
                        if (nomCategory != null) {
                            nomCategory.setIdNomCategoryFb(mapSnapshot.getKey());
                            categoriesList.add(nomCategory);
                        }
                    }
                    return categoriesList;
                });
    }

    /**
     * Same child-to-model mapping for nom_mu; the node key becomes idNomMuFb.
     */
    @Override
    public Single<List<NomMu>> getNomMus(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_mu"))
                .map(dataSnapshot -> {
                    List<NomMu> nomMuList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomMu nomMu = mapSnapshot.getValue(NomMu.class);
                        if (nomMu != null) {
                            nomMu.setIdNomMuFb(mapSnapshot.getKey());
                            nomMuList.add(nomMu);
                        }
                    }
                    return nomMuList;
                });
    }

    /**
     * Same mapping for nom_products; a missing table gives an empty list because a snapshot of an
     * absent node has no children.
     */
    @Override
    public Single<List<NomProducts>> getNomProducts(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_products"))
                .map(dataSnapshot -> {
                    List<NomProducts> nomProductsList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomProducts nomProduct = mapSnapshot.getValue(NomProducts.class);
                        if (nomProduct != null) {
                            nomProduct.setIdNomProductFb(mapSnapshot.getKey());
                            nomProductsList.add(nomProduct);
                        }
                    }
                    return nomProductsList;
                });
    }

    /**
     * Same mapping for nom_locations, keyed into idNomLocationFb.
     */
    @Override
    public Single<List<NomLocations>> getNomLocations(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_locations"))
                .map(dataSnapshot -> {
                    List<NomLocations> nomLocationsList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomLocations nomLocation = mapSnapshot.getValue(NomLocations.class);
                        if (nomLocation != null) {
                            nomLocation.setIdNomLocationFb(mapSnapshot.getKey());
                            nomLocationsList.add(nomLocation);
                        }
                    }
                    return nomLocationsList;
                });
    }

    /**
     * Same mapping for d_operationshistory; each entry's push key becomes idDOperationHistoryFb.
     */
    @Override
    public Single<List<DOperationsHistory>> getDOperationsHistory(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("d_operationshistory"))
                .map(dataSnapshot -> {
                    List<DOperationsHistory> dOperationsHistoryList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        DOperationsHistory dOperationHistory = mapSnapshot.getValue(DOperationsHistory.class);
                        if (dOperationHistory != null) {
                            dOperationHistory.setIdDOperationHistoryFb(mapSnapshot.getKey());
                            dOperationsHistoryList.add(dOperationHistory);
                        }
                    }
                    return dOperationsHistoryList;
                });
    }

    /**
     * Same mapping for nom_tags, keyed into idNomTagFb.
     */
    @Override
    public Single<List<NomTags>> getNomTags(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_tags"))
                .map(dataSnapshot -> {
                    List<NomTags> nomTagsList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomTags nomTag = mapSnapshot.getValue(NomTags.class);
                        if (nomTag != null) {
                            nomTag.setIdNomTagFb(mapSnapshot.getKey());
                            nomTagsList.add(nomTag);
                        }
                    }
                    return nomTagsList;
                });
    }

    /**
     * Same mapping for l_operation_tag, keyed into idLOperationTagFb.
     */
    @Override
    public Single<List<LOperationTag>> getLOperationTag(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("l_operation_tag"))
                .map(dataSnapshot -> {
                    List<LOperationTag> lOperationTagList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        LOperationTag lOperationTag = mapSnapshot.getValue(LOperationTag.class);
                        if (lOperationTag != null) {
                            lOperationTag.setIdLOperationTagFb(mapSnapshot.getKey());
                            lOperationTagList.add(lOperationTag);
                        }
                    }
                    return lOperationTagList;
                });
    }

    /**
     * Same mapping for nom_operationfields, keyed into idNomOperationFieldFb.
     */
    @Override
    public Single<List<NomOperationFields>> getNomOperationFields(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_operationfields"))
                .map(dataSnapshot -> {
                    List<NomOperationFields> nomOperationFieldsList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomOperationFields nomOperationField = mapSnapshot.getValue(NomOperationFields.class);
                        if (nomOperationField != null) {
                            nomOperationField.setIdNomOperationFieldFb(mapSnapshot.getKey());
                            nomOperationFieldsList.add(nomOperationField);
                        }
                    }
                    return nomOperationFieldsList;
                });
    }

    /**
     * Same mapping for l_operation_field, keyed into idLOperationFieldFb.
     */
    @Override
    public Single<List<LOperationField>> getLOperationField(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("l_operation_field"))
                .map(dataSnapshot -> {
                    List<LOperationField> lOperationFieldList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        LOperationField lOperationField = mapSnapshot.getValue(LOperationField.class);
                        if (lOperationField != null) {
                            lOperationField.setIdLOperationFieldFb(mapSnapshot.getKey());
                            lOperationFieldList.add(lOperationField);
                        }
                    }
                    return lOperationFieldList;
                });
    }

    /**
     * Same mapping for nom_fields, keyed into idNomFieldFb.
     */
    @Override
    public Single<List<NomFields>> getNomFields(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("nom_fields"))
                .map(dataSnapshot -> {
                    List<NomFields> nomFieldList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        NomFields nomField = mapSnapshot.getValue(NomFields.class);
                        if (nomField != null) {
                            nomField.setIdNomFieldFb(mapSnapshot.getKey());
                            nomFieldList.add(nomField);
                        }
                    }
                    return nomFieldList;
                });
    }

    /**
     * Same mapping for l_product_field, keyed into idLProductFieldFb.
     */
    @Override
    public Single<List<LProductField>> getLProductField(String selectedIdNomInventoryFb) {
        return RxRTDBWrapper.observeSingleValueEvent(inventoriesRef.child(selectedIdNomInventoryFb).child("l_product_field"))
                .map(dataSnapshot -> {
                    List<LProductField> lProductFieldList = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : dataSnapshot.getChildren()) {
                        LProductField lProductField = mapSnapshot.getValue(LProductField.class);
                        if (lProductField != null) {
                            lProductField.setIdLProductFieldFb(mapSnapshot.getKey());
                            lProductFieldList.add(lProductField);
                        }
                    }
                    return lProductFieldList;
                });
    }

    @Override
    public void keepAccessSynced(String inventoryId) {
    }

    /**
     * Queues a change without a resource, used by the deletes. It reads access/{inventory} and,
     * only if the signed-in user is listed, pushes an Actions record under
     * data/actions/{inventory}. It emits the action's push key, or "" when nothing was written.
     */
    private Single<String> insertAction(String selectedIdNomInventoryFb, final String stringId, final String tableName, final String actionType) {
        Single<String> actionsSingle = Single.just("");
        // A null or empty inventory id short-circuits to the empty Single without touching the
        // database.
        return selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 ?
                RxRTDBWrapper.observeSingleValueEvent(accessRef.child(selectedIdNomInventoryFb))
                        .flatMap(
                                dataSnapshot -> {
                                    Single<String> actionIdSingle = Single.fromCallable(() -> "");
                                    // The raw value is used only for its keys, so the stored
                                    // Boolean flags do not affect who is listed.
                                    Map<String, Boolean> users = (Map) dataSnapshot.getValue();
                                    //if there is record in Access table with selectedIdNomInventoryFb for logged user (otherwise it is a non-sharable inventory)
                                    if (users != null && users.containsKey(Functions.getFirebaseAuthUserId())) {
                                        // Example: access {A:true, B:false, C:true} with A signed
                                        // in leaves B and C in the list. B is included even though
                                        // its flag is false, and the sender is removed so it is
                                        // not asked to replay its own change.
                                        List<String> usersList = new ArrayList<>(users.keySet());
                                        usersList.remove(Functions.getFirebaseAuthUserId());
                                        //create action row for other sharers to consume and update of their local db
                                        actionIdSingle = RxRTDBWrapper.insertObjectToFirebaseWithPush(actionsRef.child(selectedIdNomInventoryFb), new Actions(selectedIdNomInventoryFb, stringId, tableName, actionType, usersList));
                                    }
                                    return actionIdSingle;
                                }) : actionsSingle;
    }

    /**
     * Same access check as insertAction. The Actions record is built with the six-argument
     * constructor, adding resource, the model's Gson JSON, next to the record id so the action
     * carries the record's content.
     */
    private Single<String> insertActionWithResource(String selectedIdNomInventoryFb, final String stringId, final String tableName, final String actionType, String resource) {
        Single<String> actionsSingle = Single.just("");
        // Same short-circuit as insertAction when no inventory id is given.
        return selectedIdNomInventoryFb != null && selectedIdNomInventoryFb.length() > 0 ?
                RxRTDBWrapper.observeSingleValueEvent(accessRef.child(selectedIdNomInventoryFb))
                        .flatMap(
                                dataSnapshot -> {
                                    Single<String> actionIdSingle = Single.fromCallable(() -> "");
                                    Map<String, Boolean> users = (Map) dataSnapshot.getValue();
                                    //if there is record in Access table with selectedIdNomInventoryFb for logged user (otherwise it is a non-sharable inventory)
                                    if (users != null && users.containsKey(Functions.getFirebaseAuthUserId())) {
                                        List<String> usersList = new ArrayList<>(users.keySet());
                                        // Only the sender is removed; every other key under
                                        // access, true or false, stays in the list handed to
                                        // Actions.
                                        usersList.remove(Functions.getFirebaseAuthUserId());
                                        //create action row for other sharers to consume and update of their local db
                                        actionIdSingle = RxRTDBWrapper.insertObjectToFirebaseWithPush(actionsRef.child(selectedIdNomInventoryFb), new Actions(selectedIdNomInventoryFb, stringId, tableName, actionType, usersList, resource));
                                    }
                                    return actionIdSingle;
                                }) : actionsSingle;
    }

    @Override
    public Single<Boolean> doesUserHasAccessToThisInventory(String userUid, String IdInventoryFb) {
        return Single.fromCallable(() -> false);
    }

    /**
     * Assigns a licence after two parallel reads: the caller's role and the users whose email
     * matches the licence model. Errors are thrown inside the zip function, so the Single fails
     * with that message and none of the writes in the flatMap run.
     */
    @Override
    public Single<String> assignLicenceToAUser(String adminUid, UserLicenceModel licenceModel) {
        Functions.logThread("RTDB assignLicenceToAUser");
        return Single
                .zip(
                        //check admin role
                        RxRTDBWrapper.observeSingleValueEvent(usersRef.child(adminUid).child("configs").child("role")),
                        //check user email exists
                        RxRTDBWrapper.observeSingleValueEvent(usersRef.orderByChild("email").equalTo(licenceModel.getEmail())),
                        (roleSnapshot, userEmailSnapshot) -> {
                            Log.d(C.T4, "RTDB Single.zip " + Thread.currentThread().getName());
                            // The role passes when the node exists and its text contains "admin";
                            // a missing role node fails. Because the test is a substring match,
                            // any role string containing "admin" is accepted.
                            if (!roleSnapshot.exists() || roleSnapshot.getValue() != null && !roleSnapshot.getValue().toString().contains("admin")) {
                                throw new Exception("You are not admin");
                            } else if (!userEmailSnapshot.exists()) {
                                throw new Exception("User email does not exist");
                            } else {
                                Map<String, Users> usersMap = userEmailSnapshot.getValue(new GenericTypeIndicator<Map<String, Users>>() {
                                });
                                Set<String> uids = new HashSet<>();
                                if (usersMap != null) { //to avoid NullPointerException
                                    // The email query returns a map keyed by uid, like
                                    // getUserByEmail; only its keys and the chosen user's configs
                                    // are used.
                                    uids = usersMap.keySet();
                                }
                                if (uids.size() == 0) {
                                    throw new Exception("User does not exist");
                                }
                                // With several users sharing the email, the first key in the map's
                                // iteration order is taken.
                                String uid = uids.iterator().next();
                                Users user = usersMap.get(uid);
                                if (user != null ){
                                    HashMap<String, Object> userConfigs = user.getConfigs();
                                    // Rejects a user whose configs already name a different
                                    // non-empty admin. An empty value, or the calling admin's own
                                    // uid, lets the assignment continue.
                                    if (userConfigs.containsKey("admin") && userConfigs.get("admin").toString().length() > 0 && !adminUid.equals(userConfigs.get("admin"))){
                                        throw new Exception("User is assigned to another admin");
                                    }
                                }
                                return uid;
                            }
                        }
                )
                .flatMap(uid -> {
                    Log.d(C.T4, "RTDB assignLicenceToAUser - flatMap " + Thread.currentThread().getName());
                    DatabaseReference userRef = usersRef.child(uid);
                    DatabaseReference userConfigsRef = userRef.child("configs");
                    // Team leader wins when both flags are set; with neither flag the role written
                    // is the empty string.
                    String role = licenceModel.isTeamLeader() ? "team_leader" : (licenceModel.isTeamMember() ? "team_member" : "");
                    Single<String> roleUpdateSingleTL = Single.fromCallable(() -> "");
                    // Skipping the write when the admin licenses themselves leaves their own role
                    // value unchanged.
                    if (!adminUid.equals(uid)) { //admin to TL
                        roleUpdateSingleTL = RxRTDBWrapper.insertOrUpdateObjectToFirebase(userConfigsRef.child("role"), role);
                    }
                    // The four writes are combined with zip, so the Single emits the target uid
                    // only after all succeed. A failure in one does not roll back the others. The
                    // admin uid is written directly on the user node, not inside configs.
                    return Single
                            .zip(
                                    RxRTDBWrapper.insertOrUpdateObjectToFirebase(userConfigsRef.child("premium"), licenceModel.isPremium()),
                                    RxRTDBWrapper.insertOrUpdateObjectToFirebase(userConfigsRef.child("sync"), licenceModel.isSync()),
                                    RxRTDBWrapper.insertOrUpdateObjectToFirebase(userRef.child("admin"), adminUid),
                                    roleUpdateSingleTL,
                                    (premiumId, syncId, adminId, roleId) -> uid);
                });
    }

    /**
     * Reads the role, premium_licences and sync_licences under the admin's configs in parallel. It
     * applies the same substring role check as assignLicenceToAUser, then returns both counts.
     */
    @Override
    public Single<LicencesNumberModel> getTotalLicencesForAdmin(String adminUid) {
        return Single
                .zip(
                        //check admin role
                        RxRTDBWrapper.observeSingleValueEvent(usersRef.child(adminUid).child("configs").child("role")),
                        RxRTDBWrapper.observeSingleValueEvent(usersRef.child(adminUid).child("configs").child("premium_licences")),
                        RxRTDBWrapper.observeSingleValueEvent(usersRef.child(adminUid).child("configs").child("sync_licences")),
                        (roleSnapshot, premiumSnapshot, syncSnapshot) -> {
                            if (!roleSnapshot.exists() || roleSnapshot.getValue() != null && !roleSnapshot.getValue().toString().contains("admin")) {
                                throw new Exception("You are not admin");
                            } else {
                                int numberPremiumLicences = 0;
                                if (premiumSnapshot.exists() && premiumSnapshot.getValue() != null) {
                                    // Realtime Database returns whole numbers as Long, which is
                                    // narrowed to int here. For example, 12 stored gives 12, and a
                                    // missing node leaves the default 0.
                                    numberPremiumLicences = ((Long) premiumSnapshot.getValue()).intValue();
                                }
                                int numberSyncLicences = 0;
                                if (syncSnapshot.exists() && syncSnapshot.getValue() != null) {
                                    numberSyncLicences = ((Long) syncSnapshot.getValue()).intValue();
                                }
                                return new LicencesNumberModel(numberPremiumLicences, numberSyncLicences);
                            }
                        }
                );
    }

    /**
     * Combines confirmed licence holders, meaning users whose admin child equals adminUid, with
     * pending provisioning entries that carry the admin uid under
     * admin_to_change_to_configs_provisioning. Both queries run over the users node.
     */
    @Override
    public Single<List<Users>> getUsersLicencesForAdmin(String adminUid) {
        Single<List<Users>> usersSingle = RxRTDBWrapper.observeSingleValueEvent(usersRef.orderByChild("admin").equalTo(adminUid))
                .map(snapshot -> {
                    List<Users> users = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : snapshot.getChildren()) {
                        // Confirmed users get their node key as uid so licences can later be
                        // removed through removeLicensesForAnUser.
                        Users user = mapSnapshot.getValue(Users.class);
                        if (user != null) {
                            user.setUid(mapSnapshot.getKey());
                            users.add(user);
                        }
                    }
                    return users;
                });

        Single<List<ConfigsProvisioning>> configsProvisioningSingle = RxRTDBWrapper.observeSingleValueEvent(usersRef.orderByChild("admin_to_change_to_configs_provisioning").equalTo(adminUid))
                .map(snapshot -> {
                    List<ConfigsProvisioning> pendingUsers = new ArrayList<>();
                    for (DataSnapshot mapSnapshot : snapshot.getChildren()) {
                        // Provisioning entries are read as ConfigsProvisioning; their keys are not
                        // kept.
                        ConfigsProvisioning pendingUser = mapSnapshot.getValue(ConfigsProvisioning.class);
                        if (pendingUser != null) {
                            pendingUsers.add(pendingUser);
                        }
                    }
                    return pendingUsers;
                });
        return Single.zip(
                usersSingle,
                configsProvisioningSingle,
                (users, pendingUsers) -> {
                    // Each pending entry becomes a Users appended after the confirmed ones. It has
                    // only an email, pendingLicense set to true and a configs map rebuilt from the
                    // provisioning fields, and its uid is left unset.
                    for (int i = 0; i < pendingUsers.size(); i++) {
                        ConfigsProvisioning pendingUser = pendingUsers.get(i);
                        if (pendingUser != null) {
                            Users user = new Users();
                            user.setEmail(pendingUser.getEmail());
                            user.setPendingLicense(true);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("admin", pendingUser.getAdmin());
                            hashMap.put("sync", pendingUser.isSync());
                            hashMap.put("premium", pendingUser.isPremium());
                            hashMap.put("role", pendingUser.getRole());
                            user.setConfigs(hashMap);

                            users.add(user);
                        }
                    }
                    return users;
                });
    }

    /**
     * Sets premium and sync to false under the user's configs, then deletes the admin child of the
     * user node, so the user no longer appears in getUsersLicencesForAdmin. The role value is not
     * changed.
     */
    @Override
    public Completable removeLicensesForAnUser(Users user) {
        Functions.logThread("removeLicenseForAnUser");
        DatabaseReference userRef = usersRef.child(user.getUid()).child("configs");
        Single<String> repremium = RxRTDBWrapper.insertOrUpdateObjectToFirebase(userRef.child("premium"), false);
        Single<String> resync = RxRTDBWrapper.insertOrUpdateObjectToFirebase(userRef.child("sync"), false);
        Completable deleteAdminUID = RxRTDBWrapper.deleteObjectFromFirebase(
                usersRef.child(user.getUid()),
                "admin"
        );
        // The deletion is subscribed only inside flatMapCompletable, after both writes have
        // emitted. If either write fails, the admin link stays in place.
        return Single
                .zip(
                        repremium,
                        resync,
                        (removedPremium, removedSync) -> true)
                .flatMapCompletable(ddd -> deleteAdminUID);
    }

    /**
     * Reads backups/{IdUserFb}, the same node as backupsRef.child(IdUserFb), ordered by the ts
     * child, ascending. Unlike the table reads, null values are not filtered out.
     */
    @Override
    public Single<List<BackupPojo>> getBackupsByUser(String IdUserFb) {
        Query backupsByUserIDRef = fbDatabase.getReference("production").child("backups")
                .child(IdUserFb).orderByChild("ts");
        return RxRTDBWrapper.observeSingleValueEvent(backupsByUserIDRef)
                .map(dataSnapshot -> {
                    List<BackupPojo> backupPojos = new ArrayList<>();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        BackupPojo backupPojo = data.getValue(BackupPojo.class);
                        // Each child is read as the BackupPojo stored by insertBackup.
                        backupPojos.add(backupPojo);
                    }
                    // Example: children with ts 100, 200 and 300 arrive in that order and are
                    // returned as 300, 200, 100.
                    Collections.reverse(backupPojos); //latest backups first
                    return backupPojos;
                });
    }

    /**
     * Pushes the backup under backups/{IdUserFb}. The new key is discarded, and getBackupsByUser
     * orders by ts rather than by key.
     */
    @Override
    public Completable insertBackup(String IdUserFb, BackupPojo backupPojo) {
        return RxRTDBWrapper.insertObjectToFirebaseWithPush(backupsRef.child(IdUserFb), backupPojo).ignoreElement();
    }


}
