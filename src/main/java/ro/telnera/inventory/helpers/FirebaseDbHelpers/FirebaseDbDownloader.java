/*
 * Copies one inventory's data from the Firebase Realtime Database into the local SQL database, and
 * applies single-record changes from Firebase to it. A full download deletes any local copy of the
 * inventory. It then runs a chain of one-time reads, one per table, where each callback inserts
 * its rows and starts the next read. Bundles carried along the chain map Firebase keys to the new
 * local row ids, so later tables can link to rows inserted earlier. The static *Down methods each
 * take one snapshot or key, turn Firebase keys into local ids with lookup queries, and then
 * insert, update or delete through MyApplication.dbH or MyApplication.myDb.
 */
package ro.telnera.inventory.helpers.FirebaseDbHelpers;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.DOperationsHistory;
import ro.telnera.inventory.ORM.LOperationField;
import ro.telnera.inventory.ORM.LOperationTag;
import ro.telnera.inventory.ORM.LProductField;
import ro.telnera.inventory.ORM.NomCategories;
import ro.telnera.inventory.ORM.NomFields;
import ro.telnera.inventory.ORM.NomInventories;
import ro.telnera.inventory.ORM.NomLocations;
import ro.telnera.inventory.ORM.NomMu;
import ro.telnera.inventory.ORM.NomOperationFields;
import ro.telnera.inventory.ORM.NomProducts;
import ro.telnera.inventory.ORM.NomTags;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionPopulateInventories;

/**
 * Stateless apart from the singleton reference; every step of the download chain passes its data
 * along as method arguments rather than fields.
 */
public class FirebaseDbDownloader {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static FirebaseDbDownloader instance;

    private FirebaseDbDownloader() {
    }

    /**
     * Synchronized so that two threads calling this for the first time still share one instance.
     */
    public static synchronized FirebaseDbDownloader getInstance() {
        if (instance == null) {
            instance = new FirebaseDbDownloader();
        }
        return instance;
    }

    /**
     * Replaces any local copy of the inventory with the one in Firebase. The transaction opened
     * here is committed only in the last step of the chain, pullToLProductField. If any read is
     * cancelled or the inventory node is missing, the chain stops there and the transaction is
     * rolled back.
     */
    public void pullFullInventoryFromFirebase(final String IdInventoryFb) {
        // Reads the inventory's actions node once and, for each action child, hands the
        // exec/<current user id> reference to checkAndDeleteOrMarkExecutedAction. This read runs
        // on its own, outside the transaction chain: its callback can arrive before or after the
        // table steps, and a cancelled read is ignored.
        FirebaseDbConstants.actionsRef.child(IdInventoryFb).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot oneActionSnapshot : dataSnapshot.getChildren()) {
                        DatabaseReference actionExecReference = oneActionSnapshot.getRef().child("exec").child(Functions.getFirebaseAuthUserId());
                        FirebaseDbListeners.checkAndDeleteOrMarkExecutedAction(IdInventoryFb, actionExecReference);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Delete inventory if it is existing

        MyApplication.myDb.execute("BEGIN TRANSACTION");

        // The transaction begun just above already covers this delete, so the old local copy is
        // removed in the same unit as the new rows. sqlEscapeString turns the key into a quoted,
        // escaped SQL literal.
        Cursor c = MyApplication.myDb.select("SELECT IdNomInventory FROM nom_inventories WHERE IdNomInventoryFb = " +  DatabaseUtils.sqlEscapeString(IdInventoryFb));
        // Only the first matching row is deleted; when no local copy exists, nothing is deleted
        // and the download proceeds as a fresh insert.
        if (c.moveToNext()) {
            int IdInventory = c.getInt(c.getColumnIndex("IdNomInventory"));
            MyApplication.dbH.deleteInventory(false, IdInventory);
        }
        c.close();

        // Returns at once; the rest of the work, including the end of the open transaction,
        // happens in later Firebase callbacks.
        pullToNomInventories(IdInventoryFb);
    }

    /**
     * Reads the inventory record itself, stored under nom_inventories/<key> inside the inventory's
     * own node, and inserts it first so that later steps can attach rows to its local id.
     */
    private void pullToNomInventories(final String IdInventoryFb) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_inventories").child(IdInventoryFb).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                NomInventories nomInventories = dataSnapshot.getValue(NomInventories.class);
                if (nomInventories != null) {
                    // The local row id comes back as a long and is narrowed to int for every later
                    // step.
                    long idInventory = MyApplication.dbH.insertInventory(nomInventories.getName(), nomInventories.getInventoryDate(), nomInventories.getType(), 2, IdInventoryFb);
                    pullToNomCategories(IdInventoryFb, (int) idInventory);
                } else {
                    MyApplication.myDb.execute("ROLLBACK");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomCategories(final String IdInventoryFb, final int IdInventory) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_categories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Maps each category's Firebase key to its new local row id. For example, key "k1"
                // inserted as row 7 stores k1 -> 7, and the products step later resolves a
                // product's category key "k1" to 7.
                Bundle categoryIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomCategories nomCategories = oneElementSnapshot.getValue(NomCategories.class);
                    // A child that cannot be read as the model class yields null and is skipped.
                    // An empty node leaves the Bundle empty and the chain still moves on.
                    if (nomCategories != null) {
                        long idCategory = MyApplication.dbH.insertCategory(false, nomCategories.getName(), oneElementSnapshot.getKey());
                        categoryIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idCategory);
                    }
                }
                // The next step runs even when no category was inserted, so the chain reaches
                // COMMIT however many children each table holds.
                pullToNomMu(IdInventoryFb, IdInventory, categoryIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomMu(final String IdInventoryFb, final int IdInventory, final Bundle categoryIdFirebaseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_mu").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Same key-to-row-id map as for categories, used by the products step for both the
                // main and the alternative unit.
                Bundle muIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomMu nomMu = oneElementSnapshot.getValue(NomMu.class);
                    if (nomMu != null) {
                        long idMu = MyApplication.dbH.insertMu(false, nomMu.getName(), oneElementSnapshot.getKey());
                        muIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idMu);
                    }
                }
                pullToNomProducts(IdInventoryFb, IdInventory, categoryIdFirebaseBundle, muIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomProducts(final String IdInventoryFb, final int IdInventory, final Bundle categoryIdFirebaseBundle, final Bundle muIdFirebaseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_products").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Bundle productsIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomProducts nomProducts = oneElementSnapshot.getValue(NomProducts.class);
                    if (nomProducts != null) {
                        // Bundle.getLong returns 0 for a key it does not hold, so a product whose
                        // unit or category key matched no inserted row is stored with id 0 in that
                        // column.
                        long idMu = muIdFirebaseBundle.getLong(nomProducts.getIdMUFb());
                        long idCat = categoryIdFirebaseBundle.getLong(nomProducts.getIdCategoryFb());
                        long idAltMu = muIdFirebaseBundle.getLong(nomProducts.getIdAlternativeMUFb());
                        // Stores both the resolved local ids and the original Firebase keys, so
                        // the links can be resolved again later from the keys alone.
                        long idProduct = MyApplication.dbH.insertProduct(false, IdInventory, nomProducts.getSKU(), nomProducts.getShortName(),
                                nomProducts.getNumericSKU(), idMu,
                                idCat, nomProducts.getBookValue(), idAltMu,
                                nomProducts.getMUAlternativeFactor(), nomProducts.getAdded(), nomProducts.getStatus(), oneElementSnapshot.getKey(),
                                nomProducts.getIdMUFb(), nomProducts.getIdCategoryFb(), nomProducts.getIdAlternativeMUFb(), IdInventoryFb);
                        productsIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idProduct);
                    }
                }
                // From here on only the product map is passed forward; the category and unit maps
                // are no longer used.
                pullToNomLocations(IdInventoryFb, IdInventory, productsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomLocations(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_locations").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Bundle locationsIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomLocations nomLocations = oneElementSnapshot.getValue(NomLocations.class);
                    if (nomLocations != null) {
                        // Locations are tied to the local inventory id from the first step, not
                        // looked up again.
                        long idLocation = MyApplication.dbH.insertLocation(false, IdInventory, nomLocations.getName(), oneElementSnapshot.getKey());
                        locationsIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idLocation);
                    }
                }
                pullToDOperationsHistory(IdInventoryFb, IdInventory, productsIdFireabseBundle, locationsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToDOperationsHistory(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle, final Bundle locationsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("d_operationshistory").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Bundle operationsIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    DOperationsHistory dOperationsHistory = oneElementSnapshot.getValue(DOperationsHistory.class);
                    if (dOperationsHistory != null) {
                        // The local product id is passed as a String built by String.valueOf; a
                        // product key missing from the map becomes "0", and a missing location key
                        // becomes 0.
                        long idOperation = MyApplication.dbH.insertEntry(false, dOperationsHistory.getFactor(), dOperationsHistory.getOperation(),
                                dOperationsHistory.getTotal(), String.valueOf(productsIdFireabseBundle.getLong(dOperationsHistory.getIdProductFb())),
                                dOperationsHistory.getOperationType(), locationsIdFireabseBundle.getLong(dOperationsHistory.getIdLocationFb()),
                                dOperationsHistory.getAdded(), dOperationsHistory.getModified(), dOperationsHistory.getStatus(), oneElementSnapshot.getKey(),
                                dOperationsHistory.getIdProductFb(), dOperationsHistory.getIdLocationFb(), dOperationsHistory.getLastUser());
                        // Operation map, needed by both link tables that follow: operation tags
                        // and operation fields.
                        operationsIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idOperation);
                    }
                }
                // The location map ends here; nothing later in the chain refers to locations.
                pullToNomTags(IdInventoryFb, IdInventory, productsIdFireabseBundle, operationsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomTags(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle, final Bundle operationsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_tags").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Bundle tagsIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomTags nomTags = oneElementSnapshot.getValue(NomTags.class);
                    if (nomTags != null) {
                        // Tags are inserted without any inventory id, unlike locations and fields.
                        long idTag = MyApplication.dbH.insertNomTag(false, nomTags.getName(), oneElementSnapshot.getKey());
                        tagsIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idTag);
                    }
                }
                pullToLOperationTag(IdInventoryFb, IdInventory, productsIdFireabseBundle, operationsIdFireabseBundle, tagsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToLOperationTag(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle, final Bundle operationsIdFireabseBundle, final Bundle tagsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("l_operation_tag").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    LOperationTag lOperationTag = oneElementSnapshot.getValue(LOperationTag.class);
                    if (lOperationTag != null) {
                        // Each link row is resolved through two maps (operation and tag). No map
                        // is built here because no later step refers to link rows.
                        MyApplication.dbH.insertLOperationTag(false, operationsIdFireabseBundle.getLong(lOperationTag.getIdOperationFb()),
                                tagsIdFireabseBundle.getLong(lOperationTag.getIdTagFb()), oneElementSnapshot.getKey(), lOperationTag.getIdOperationFb(),
                                lOperationTag.getIdTagFb());
                    }
                }
                // The tag map ends here; the operation map still feeds the operation-field links.
                pullToNomOperationFields(IdInventoryFb, IdInventory, productsIdFireabseBundle, operationsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomOperationFields(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle, final Bundle operationsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_operationfields").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Bundle fieldsIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomOperationFields nomOperationFields = oneElementSnapshot.getValue(NomOperationFields.class);
                    if (nomOperationFields != null) {
                        // Passes true as the first argument, where every other insert in this
                        // chain passes false. It also passes an empty string in the position that
                        // insertNomOperationFieldsDown fills with getAdded().
                        long idField = MyApplication.dbH.insertNomOperationField(true, nomOperationFields.getName(),
                                nomOperationFields.getIdType(), IdInventory, "", oneElementSnapshot.getKey(), IdInventoryFb);
                        fieldsIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idField);
                    }
                }
                // The map passed on holds operation-field keys; the nom_fields step later builds a
                // separate map under the same name.
                pullToLOperationField(IdInventoryFb, IdInventory, productsIdFireabseBundle, operationsIdFireabseBundle, fieldsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToLOperationField(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle, final Bundle operationsIdFireabseBundle, final Bundle fieldsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("l_operation_field").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    LOperationField lOperationField = oneElementSnapshot.getValue(LOperationField.class);
                    if (lOperationField != null) {
                        // The field id from the map is narrowed to int for this call; a missing
                        // field key gives 0.
                        MyApplication.dbH.insertOrUpdateFieldToOperation((int) fieldsIdFireabseBundle.getLong(lOperationField.getIdFieldFb()),
                                operationsIdFireabseBundle.getLong(lOperationField.getIdOperationFb()), lOperationField.getValue(),
                                oneElementSnapshot.getKey(), lOperationField.getIdOperationFb(), lOperationField.getIdFieldFb());
                    }
                }
                // Only the product map goes on, for the product-field links at the end of the
                // chain.
                pullToNomFields(IdInventoryFb, IdInventory, productsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToNomFields(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("nom_fields").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A new map for nom_fields keys, separate from the operation-field map of the same
                // name in the previous step.
                Bundle fieldsIdFireabseBundle = new Bundle();
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    NomFields nomFields = oneElementSnapshot.getValue(NomFields.class);
                    if (nomFields != null) {
                        // Stores the inventory key read from the field record itself, while the
                        // local inventory id comes from this download.
                        long idField = MyApplication.dbH.insertNomField(false, nomFields.getName(), nomFields.getIdType(),
                                IdInventory, oneElementSnapshot.getKey(), nomFields.getIdInventoryFb());
                        fieldsIdFireabseBundle.putLong(oneElementSnapshot.getKey(), idField);
                    }
                }
                pullToLProductField(IdInventoryFb, IdInventory, productsIdFireabseBundle, fieldsIdFireabseBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    private void pullToLProductField(final String IdInventoryFb, final int IdInventory, final Bundle productsIdFireabseBundle, final Bundle fieldsIdFireabseBundle) {
        FirebaseDbConstants.inventoriesRef.child(IdInventoryFb).child("l_product_field").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot oneElementSnapshot : dataSnapshot.getChildren()) {
                    LProductField lProductField = oneElementSnapshot.getValue(LProductField.class);
                    if (lProductField != null) {
                        MyApplication.dbH.insertLProductField(false, productsIdFireabseBundle.getLong(lProductField.getIdProductFb()), fieldsIdFireabseBundle.getLong(lProductField.getIdFieldFb()), lProductField.getValue(),
                                oneElementSnapshot.getKey(), lProductField.getIdProductFb(), lProductField.getIdFieldFb());
                    }
                }
                // The single COMMIT in the file; it runs after the last table is written, so
                // everything since the delete in pullFullInventoryFromFirebase becomes visible
                // together.
                MyApplication.myDb.execute("COMMIT");

                // Records the inventory under the current user's inventories node once the local
                // copy is complete; the write's result is not checked.
                DatabaseReference userInvRef = FirebaseDbConstants.usersRef.child(Functions.getFirebaseAuthUserId()).child("inventories").child(IdInventoryFb);
                userInvRef.setValue(true);

                // The Handler binds to the looper of the thread running this callback. It starts
                // the Firebase listeners 500 ms later, after the commit.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseDbHelperMisc.createAndAttachFirebaseListeners();
                        Log.e(C.T3, "[345] Creating and Attaching firebase listeners");
                    }
                }, 500);
                // Posted sticky so that a subscriber registering after this point still receives
                // the event.
                EventBus.getDefault().postSticky(new ActionPopulateInventories("c"));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.myDb.execute("ROLLBACK");
            }
        });
    }

    /**
     * Returns the new local operation id, or 0 when the snapshot could not be read or its product
     * key matched no local product. A missing location does not block the insert. For example,
     * product key "p9" with no row in nom_products leaves IdProduct at 0, and nothing is inserted.
     */
    public static long insertDOperationDown(DataSnapshot dataSnapshot) {

        long idOperation = 0;

        DOperationsHistory dOperationsHistory = dataSnapshot.getValue(DOperationsHistory.class);
        int IdProduct = 0;
        long IdLocation = 0;

        // An empty product key skips the query and leaves IdProduct at 0, which later stops the
        // insert.
        if (dOperationsHistory != null && dOperationsHistory.getIdProductFb().length() > 0) {
            String childQuery = "SELECT IdNomProduct FROM nom_products WHERE IdNomProductFb = " + DatabaseUtils.sqlEscapeString(dOperationsHistory.getIdProductFb());
            Cursor c = MyApplication.myDb.select(childQuery);
            if (c.moveToNext()) {
                IdProduct = c.getInt(0);
            }
            c.close();
        }

        // An unmatched or empty location key leaves IdLocation at 0, and the operation is still
        // stored, with location 0.
        if (dOperationsHistory != null && dOperationsHistory.getIdLocationFb().length() > 0) {
            String childQuery = "SELECT IdNomLocation FROM nom_locations WHERE IdNomLocationFb = " + DatabaseUtils.sqlEscapeString(dOperationsHistory.getIdLocationFb());
            Cursor c = MyApplication.myDb.select(childQuery);
            if (c.moveToNext()) {
                IdLocation = c.getLong(0);
            }
            c.close();
        }

        // Debug trace of the raw snapshot and both resolved ids.
        Log.d(C.T3, "2.5.onChildAdded: dOperationsHistory: " + dataSnapshot.toString());
        Log.d(C.T3, "3.6.onChildAdded: dOperationsHistory: " + IdProduct);
        Log.d(C.T3, "4.7.onChildAdded: dOperationsHistory: " + IdLocation);

        // IdProduct is only non-zero when dOperationsHistory is set
        if (IdProduct != 0) {
            // As in the full download, the product id is passed as its decimal string.
            idOperation = MyApplication.dbH.insertEntry(
                    false,
                    dOperationsHistory.getFactor(),
                    dOperationsHistory.getOperation(),
                    dOperationsHistory.getTotal(),
                    String.valueOf(IdProduct),
                    dOperationsHistory.getOperationType(),
                    IdLocation,
                    dOperationsHistory.getAdded(),
                    dOperationsHistory.getModified(),
                    dOperationsHistory.getStatus(),
                    dataSnapshot.getKey(),
                    dOperationsHistory.getIdProductFb(),
                    dOperationsHistory.getIdLocationFb(),
                    dOperationsHistory.getLastUser());
        }
        return idOperation;
    }

    /**
     * Re-resolves only the location; the product link is not looked up. The row is identified by
     * the snapshot key in the last argument, with 0 in the second position. Returns the value
     * updateEntry gives, or 0 for an unreadable snapshot.
     */
    public static long updateDOperationDown(DataSnapshot dataSnapshot) {

        long idToReturn = 0;
        DOperationsHistory dOperationsHistory = dataSnapshot.getValue(DOperationsHistory.class);

        // Like insertDOperationDown, this method closes its cursor.
        if (dOperationsHistory != null) {
            // Starts at 0, so an empty or unmatched location key is passed to updateEntry as 0.
            long IdLocation = 0;
            if (dOperationsHistory.getIdLocationFb().length() > 0) {
                String childQuery = "SELECT IdNomLocation FROM nom_locations WHERE IdNomLocationFb = " + DatabaseUtils.sqlEscapeString(dOperationsHistory.getIdLocationFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdLocation = c.getLong(0);
                }
                c.close();
            }
            idToReturn = MyApplication.dbH.updateEntry(
                    false,
                    0,
                    dOperationsHistory.getFactor(),
                    dOperationsHistory.getOperation(),
                    dOperationsHistory.getTotal(),
                    dOperationsHistory.getOperationType(),
                    IdLocation,
                    dOperationsHistory.getLastUser(),
                    dOperationsHistory.getStatus(),
                    dataSnapshot.getKey());
        }
        return idToReturn;
    }

    /**
     * Resolves the location's inventory key to a local id, which stays 0 when the key is empty or
     * unmatched, then inserts. Returns the new row id, or 0 when the snapshot cannot be read.
     */
    public static long insertNomLocationsDown(DataSnapshot dataSnapshot) {
        long idLocation = 0;
        NomLocations nomLocations = dataSnapshot.getValue(NomLocations.class);
        if (nomLocations != null) {
            int IdNomInventory = 0;
            if (nomLocations.getIdInventoryFb().length() > 0) {
                String childQuery = "SELECT IdNomInventory FROM nom_inventories WHERE IdNomInventoryFb = " + DatabaseUtils.sqlEscapeString(nomLocations.getIdInventoryFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdNomInventory = c.getInt(0);
                }
                c.close();
            }
            idLocation = MyApplication.dbH.insertLocation(false, IdNomInventory, nomLocations.getName(), dataSnapshot.getKey());
        }
        return idLocation;
    }

    public static void deleteNomLocationsDown(String IdNomLocationFb) {
        // String.valueOf turns a null key into the text "null", so a null argument matches no real
        // key instead of failing.
        String deleteQuery = "DELETE FROM nom_locations WHERE IdNomLocationFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomLocationFb));
        MyApplication.myDb.execute(deleteQuery);

        // Operations that pointed at the deleted location get an empty location key. The insert
        // methods above treat an empty key as no link and skip the lookup for it.
        String updateQuery = "UPDATE d_operationshistory SET IdLocationFb = '' WHERE IdLocationFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomLocationFb));
        MyApplication.myDb.execute(updateQuery);
    }

    /**
     * Same inventory lookup as insertNomLocationsDown, with 0 for an empty or unmatched key.
     * Stores the record's own added value and inventory key together with the local inventory id.
     */
    public static long insertNomOperationFieldsDown(DataSnapshot dataSnapshot) {
        long idToReturn = 0;

        NomOperationFields nomOperationFields = dataSnapshot.getValue(NomOperationFields.class);
        if (nomOperationFields != null) {
            int IdNomInventory = 0;
            if (nomOperationFields.getIdInventoryFb().length() > 0) {
                String childQuery = "SELECT IdNomInventory FROM nom_inventories WHERE IdNomInventoryFb = " + DatabaseUtils.sqlEscapeString(nomOperationFields.getIdInventoryFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdNomInventory = c.getInt(0);
                }
                c.close();
            }
            idToReturn = MyApplication.dbH.insertNomOperationField(false, nomOperationFields.getName(), nomOperationFields.getIdType(), IdNomInventory, nomOperationFields.getAdded(), dataSnapshot.getKey(), nomOperationFields.getIdInventoryFb());
        }
        return idToReturn;
    }

    /**
     * Removes only the definition row; link rows in l_operation_field are left to
     * deleteLOperationFieldsDown.
     */
    public static void deleteNomOperationFieldsDown(String IdNomOperationFieldFb) {
        String deleteQuery = "DELETE FROM nom_operationfields WHERE IdNomOperationFieldFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomOperationFieldFb));
        MyApplication.myDb.execute(deleteQuery);
    }

    /**
     * Resolves both ends of the link, operation and operation field, to local ids. Each stays 0
     * when its key is empty or unmatched, and the row is inserted anyway. Returns what
     * insertLOperationField gives, or 0 for an unreadable snapshot.
     */
    public static long insertLOperationFieldDown(DataSnapshot dataSnapshot) {

        long idOperation = 0;
        LOperationField lOperationField = dataSnapshot.getValue(LOperationField.class);
        if (lOperationField != null) {
            int IdOperation = 0;
            int IdField = 0;
            if (lOperationField.getIdOperationFb().length() > 0) {
                String childQuery = "SELECT IdDOperationHistory FROM d_operationshistory WHERE IdDOperationHistoryFb = " + DatabaseUtils.sqlEscapeString(lOperationField.getIdOperationFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdOperation = c.getInt(0);
                }
                c.close();
            }
            if (lOperationField.getIdFieldFb().length() > 0) {
                String childQuery = "SELECT IdNomOperationField FROM nom_operationfields WHERE IdNomOperationFieldFb = " + DatabaseUtils.sqlEscapeString(lOperationField.getIdFieldFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdField = c.getInt(0);
                }
                c.close();
            }
            // The argument order here (field id, then operation id, with the snapshot key last)
            // differs from insertOrUpdateFieldToOperation in the full download.
            idOperation = MyApplication.dbH.insertLOperationField(false, IdField, IdOperation, lOperationField.getValue(), lOperationField.getIdOperationFb(), lOperationField.getIdFieldFb(), dataSnapshot.getKey());
        }
        return idOperation;
    }

    /**
     * Changes only the value of the link row matching the snapshot key; the operation and field
     * links are not resolved again.
     */
    public static long updateLOperationFieldDown(DataSnapshot dataSnapshot) {

        long idToReturn = 0;
        LOperationField lOperationField = dataSnapshot.getValue(LOperationField.class);
        if (lOperationField != null) {
            idToReturn = MyApplication.dbH.updateLOperationField(false, 0, dataSnapshot.getKey(), lOperationField.getValue());
        }
        return idToReturn;
    }

    /**
     * Deletes by the link row's own Firebase key.
     */
    public static void deleteLOperationFieldsDown(String IdLOperationFieldFb) {
        String deleteQuery = "DELETE FROM l_operation_field WHERE IdLOperationFieldFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdLOperationFieldFb));
        MyApplication.myDb.execute(deleteQuery);
    }

    /**
     * Tags carry no inventory reference, so no lookup is needed before inserting.
     */
    public static long insertNomTagsDown(DataSnapshot dataSnapshot) {

        long idToReturn = 0;
        NomTags nomTags = dataSnapshot.getValue(NomTags.class);
        if (nomTags != null) {
            idToReturn = MyApplication.dbH.insertNomTag(false, nomTags.getName(), dataSnapshot.getKey());
        }
        return idToReturn;
    }

    /**
     * Removes the tag row only; operation-tag links to it are handled by deleteLOperationTagDown.
     */
    public static void deleteNomTagsDown(String IdNomTagFb) {
        String deleteQuery = "DELETE FROM nom_tags WHERE IdNomTagFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomTagFb));
        MyApplication.myDb.execute(deleteQuery);
    }

    /**
     * Same two-sided lookup as insertLOperationFieldDown, against d_operationshistory and
     * nom_tags. Ids stay 0 for empty or unmatched keys.
     */
    public static long insertLOperationTagDown(DataSnapshot dataSnapshot) {

        long idToReturn = 0;
        LOperationTag lOperationTag = dataSnapshot.getValue(LOperationTag.class);
        if (lOperationTag != null) {
            int IdOperation = 0;
            int IdTag = 0;
            if (lOperationTag.getIdOperationFb().length() > 0) {
                String childQuery = "SELECT IdDOperationHistory FROM d_operationshistory WHERE IdDOperationHistoryFb = " + DatabaseUtils.sqlEscapeString(lOperationTag.getIdOperationFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdOperation = c.getInt(0);
                }
                c.close();
            }
            if (lOperationTag.getIdTagFb().length() > 0) {
                String childQuery = "SELECT IdNomTag FROM nom_tags WHERE IdNomTagFb = " + DatabaseUtils.sqlEscapeString(lOperationTag.getIdTagFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdTag = c.getInt(0);
                }
                c.close();
            }
            idToReturn = MyApplication.dbH.insertLOperationTag(false, IdOperation, IdTag, dataSnapshot.getKey(), lOperationTag.getIdOperationFb(), lOperationTag.getIdTagFb());
        }
        return idToReturn;
    }

    /**
     * Deletes the single link row whose Firebase key matches.
     */
    public static void deleteLOperationTagDown(String IdLOperationTagFb) {
        String deleteQuery = "DELETE FROM l_operation_tag WHERE IdLOperationTagFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdLOperationTagFb));
        MyApplication.myDb.execute(deleteQuery);
    }

    /**
     * Units of measure have no parent reference; the snapshot key becomes the row's Firebase key.
     */
    public static long insertNomMuDown(DataSnapshot dataSnapshot) {
        long idToReturn = 0;
        NomMu nomMu = dataSnapshot.getValue(NomMu.class);
        if (nomMu != null) {
            idToReturn = MyApplication.dbH.insertMu(false, nomMu.getName(), dataSnapshot.getKey());
        }
        return idToReturn;
    }

    /**
     * Categories, like units, need no lookup before inserting.
     */
    public static long insertNomCategoriesDown(DataSnapshot dataSnapshot) {
        long idToReturn = 0;
        NomCategories nomCategories = dataSnapshot.getValue(NomCategories.class);
        if (nomCategories != null) {
            idToReturn = MyApplication.dbH.insertCategory(false, nomCategories.getName(), dataSnapshot.getKey());
        }
        return idToReturn;
    }

    /**
     * Resolves the field's inventory key to a local id (0 when empty or unmatched) and stores that
     * key beside it.
     */
    public static long insertNomFieldsDown(DataSnapshot dataSnapshot) {
        long idToReturn = 0;

        NomFields nomFields = dataSnapshot.getValue(NomFields.class);
        if (nomFields != null) {
            int IdNomInventory = 0;
            if (nomFields.getIdInventoryFb().length() > 0) {
                String childQuery = "SELECT IdNomInventory FROM nom_inventories WHERE IdNomInventoryFb = " + DatabaseUtils.sqlEscapeString(nomFields.getIdInventoryFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdNomInventory = c.getInt(0);
                }
                c.close();
            }
            idToReturn = MyApplication.dbH.insertNomField(false, nomFields.getName(), nomFields.getIdType(), IdNomInventory,
                    dataSnapshot.getKey(), nomFields.getIdInventoryFb());
        }
        return idToReturn;
    }

    /**
     * Deletes the field definition by its Firebase key.
     */
    public static void deleteNomFieldsDown(String IdNomFieldFb) {

        String deleteQuery = "DELETE FROM nom_fields WHERE IdNomFieldFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomFieldFb));
        MyApplication.myDb.execute(deleteQuery);

    }

    /**
     * Needs the inventory's Firebase key from the caller; a null key or an unreadable snapshot
     * returns 0 without inserting. The unit, alternative unit, category and inventory keys are
     * each resolved separately. Each left 0 when its key is empty or matches no row.
     */
    public static long insertNomProductsDown(String mIdNomInventoryFb, DataSnapshot dataSnapshot) {
        long idToReturn = 0;

        // insert into nom_products
        NomProducts nomProducts = dataSnapshot.getValue(NomProducts.class);
        if (mIdNomInventoryFb != null && nomProducts != null) {
            long IdMu = 0;
            long IdAltMu = 0;
            long IdCategory = 0;
            int IdNomInventory = 0;

            if (nomProducts.getIdMUFb().length() > 0) {
                String childQuery = "SELECT IdNomMu FROM nom_mu WHERE IdNomMuFb = " + DatabaseUtils.sqlEscapeString(nomProducts.getIdMUFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdMu = c.getLong(0);
                }
                c.close();
            }
            // The alternative unit is looked up in the same nom_mu table as the main unit.
            if (nomProducts.getIdAlternativeMUFb().length() > 0) {
                String childQuery = "SELECT IdNomMu FROM nom_mu WHERE IdNomMuFb = " + DatabaseUtils.sqlEscapeString(nomProducts.getIdAlternativeMUFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdAltMu = c.getLong(0);
                }
                c.close();
            }
            if (nomProducts.getIdCategoryFb().length() > 0) {
                String childQuery = "SELECT IdNomCategory FROM nom_categories WHERE IdNomCategoryFb = " + DatabaseUtils.sqlEscapeString(nomProducts.getIdCategoryFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdCategory = c.getLong(0);
                }
                c.close();
            }
            // An empty inventory key skips the lookup, and the product is stored with inventory id
            // 0.
            if (mIdNomInventoryFb.length() > 0) {
                String childQuery = "SELECT IdNomInventory FROM nom_inventories WHERE IdNomInventoryFb = " + DatabaseUtils.sqlEscapeString(mIdNomInventoryFb);
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdNomInventory = c.getInt(0);
                }
                c.close();
            }

            // The local ids and the original Firebase keys are stored together, matching what the
            // full download writes for products.
            idToReturn = MyApplication.dbH.insertProduct(
                    false,
                    IdNomInventory,
                    nomProducts.getSKU(),
                    nomProducts.getShortName(),
                    nomProducts.getNumericSKU(),
                    IdMu,
                    IdCategory,
                    nomProducts.getBookValue(),
                    IdAltMu,
                    nomProducts.getMUAlternativeFactor(),
                    nomProducts.getAdded(),
                    nomProducts.getStatus(),
                    dataSnapshot.getKey(),
                    nomProducts.getIdMUFb(),
                    nomProducts.getIdCategoryFb(),
                    nomProducts.getIdAlternativeMUFb(),
                    mIdNomInventoryFb);
        }
        return idToReturn;
    }

    /**
     * Runs the same four lookups as insertNomProductsDown and then updates the row matching the
     * snapshot key, passing 0 in the fourth position. Unlike the insert, the unit and category
     * Firebase keys are not passed on.
     */
    public static long updateNomProductsDown(String mIdNomInventoryFb, DataSnapshot dataSnapshot) {
        long idToReturn = 0;

        NomProducts nomProducts = dataSnapshot.getValue(NomProducts.class);
        if (mIdNomInventoryFb != null && nomProducts != null) {
            long IdMu = 0;
            long IdAltMu = 0;
            long IdCategory = 0;
            int IdNomInventory = 0;

            if (nomProducts.getIdMUFb().length() > 0) {
                String childQuery = "SELECT IdNomMu FROM nom_mu WHERE IdNomMuFb = " + DatabaseUtils.sqlEscapeString(nomProducts.getIdMUFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdMu = c.getLong(0);
                }
                c.close();
            }
            if (nomProducts.getIdAlternativeMUFb().length() > 0) {
                String childQuery = "SELECT IdNomMu FROM nom_mu WHERE IdNomMuFb = " + DatabaseUtils.sqlEscapeString(nomProducts.getIdAlternativeMUFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdAltMu = c.getLong(0);
                }
                c.close();
            }
            if (nomProducts.getIdCategoryFb().length() > 0) {
                String childQuery = "SELECT IdNomCategory FROM nom_categories WHERE IdNomCategoryFb = " + DatabaseUtils.sqlEscapeString(nomProducts.getIdCategoryFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdCategory = c.getLong(0);
                }
                c.close();
            }
            if (mIdNomInventoryFb.length() > 0) {
                String childQuery = "SELECT IdNomInventory FROM nom_inventories WHERE IdNomInventoryFb = " + DatabaseUtils.sqlEscapeString(mIdNomInventoryFb);
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdNomInventory = c.getInt(0);
                }
                c.close();
            }
            // Returns updateProduct's result, or 0 when the inventory key is null or the snapshot
            // cannot be read.
            idToReturn = MyApplication.dbH.updateProduct(
                    false,
                    false,
                    IdNomInventory,
                    0,
                    nomProducts.getSKU(),
                    nomProducts.getShortName(),
                    nomProducts.getNumericSKU(),
                    IdMu,
                    IdCategory,
                    nomProducts.getBookValue(),
                    IdAltMu,
                    nomProducts.getMUAlternativeFactor(),
                    dataSnapshot.getKey());
        }

        return idToReturn;
    }

    /**
     * Removes the product and then every d_inventories row that refers to the same product key;
     * other tables holding that key are not touched here.
     */
    public static void deleteNomProductDown(String IdNomProductFb) {
        String deleteQuery = "DELETE FROM nom_products WHERE IdNomProductFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomProductFb));
        MyApplication.myDb.execute(deleteQuery);

        String delete2 = "DELETE FROM d_inventories WHERE IdProductFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdNomProductFb));
        MyApplication.myDb.execute(delete2);
    }


    /**
     * Resolves the product and the field to local ids; either stays 0 when its key is empty or
     * unmatched, and the link is still inserted.
     */
    public static long insertLProductFieldDown(DataSnapshot dataSnapshot) {

        long idProduct = 0;
        LProductField lProductField = dataSnapshot.getValue(LProductField.class);
        if (lProductField != null) {
            int IdProduct = 0;
            long IdField = 0;
            if (lProductField.getIdProductFb().length() > 0) {
                String childQuery = "SELECT IdNomProduct FROM nom_products WHERE IdNomProductFb = " + DatabaseUtils.sqlEscapeString(lProductField.getIdProductFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdProduct = c.getInt(0);
                }
                c.close();
            }
            if (lProductField.getIdFieldFb().length() > 0) {
                String childQuery = "SELECT IdNomField FROM nom_fields WHERE IdNomFieldFb = " + DatabaseUtils.sqlEscapeString(lProductField.getIdFieldFb());
                Cursor c = MyApplication.myDb.select(childQuery);
                if (c.moveToNext()) {
                    IdField = c.getLong(0);
                }
                c.close();
            }
            // The snapshot key goes before the two referenced keys here, while
            // insertLOperationFieldDown passes it last.
            idProduct = MyApplication.dbH.insertLProductField(false, IdProduct, IdField, lProductField.getValue(), dataSnapshot.getKey(), lProductField.getIdProductFb(), lProductField.getIdFieldFb());
        }
        return idProduct;
    }

    /**
     * Updates only the value of the link row found by the snapshot key, passing 0 in the second
     * position.
     */
    public static long updateLProductFieldDown(DataSnapshot dataSnapshot) {

        long idToReturn = 0;
        LProductField lProductField = dataSnapshot.getValue(LProductField.class);
        if (lProductField != null) {
            idToReturn = MyApplication.dbH.updateLProductField(false, 0, dataSnapshot.getKey(), lProductField.getValue());
        }
        return idToReturn;
    }

    public static void deleteLProductFieldsDown(String IdLProductFieldFb) {
        // Matches the given key against the IdLOperationFieldFb column of l_product_field.
        String deleteQuery = "DELETE FROM l_product_field WHERE IdLOperationFieldFb = " + DatabaseUtils.sqlEscapeString(String.valueOf(IdLProductFieldFb));
        MyApplication.myDb.execute(deleteQuery);
    }


    /**
     * Updates name, date and type of the local inventory found by the snapshot key, passing 0 as
     * the local id. Returns 0 when the snapshot cannot be read.
     */
    public static long updateNomInventoriesDown(DataSnapshot dataSnapshot) {
        long idToReturn = 0;

        NomInventories nomInventories = dataSnapshot.getValue(NomInventories.class);
        if (nomInventories != null) {
            idToReturn = MyApplication.dbH.updateInventory(false, 0, dataSnapshot.getKey(), nomInventories.getName(), nomInventories.getInventoryDate(), nomInventories.getType());
        }
        return idToReturn;
    }

}
