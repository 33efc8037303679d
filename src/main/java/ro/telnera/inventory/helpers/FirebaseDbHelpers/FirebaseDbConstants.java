/*
 * Holds shared static Firebase Realtime Database references, all under the "production" node,
 * which other helpers import statically instead of building paths themselves. Each child reference
 * is derived from rootRef, so when reinitializeConstants replaces rootDb and rootRef, every child
 * must be rebuilt as well, or it keeps pointing at the old instance.
 */
package ro.telnera.inventory.helpers.FirebaseDbHelpers;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseDbConstants {


    public static FirebaseDatabase rootDb = FirebaseDatabase.getInstance();
    /**
     * The same "production" path string is repeated in reinitializeConstants, so the two must stay
     * in step.
     */
    public static DatabaseReference rootRef = rootDb.getReference("production");

    public static DatabaseReference accessRef = rootRef.child("access");
    public static DatabaseReference usersRef = rootRef.child("users");
    /**
     * A slash inside child() addresses a nested path, so actionsRef and inventoriesRef both sit
     * under the node that dataRef points to.
     */
    public static DatabaseReference actionsRef = rootRef.child("data/actions");
    public static DatabaseReference inventoriesRef = rootRef.child("data/inventories");
    public static DatabaseReference dataRef = rootRef.child("data");
    public static DatabaseReference ratingsRef = rootRef.child("ratings");
    public static DatabaseReference configsRef = rootRef.child("configs");
    public static DatabaseReference backupsRef = rootRef.child("backups");
    public static DatabaseReference reportsRef = rootRef.child("reports");




    /**
     * Rebuilds rootDb, rootRef and every reference under it from the current
     * FirebaseDatabase instance.
     */
    public static void reinitializeConstants() {
        rootDb = FirebaseDatabase.getInstance();
        rootRef = rootDb.getReference("production");
        actionsRef = rootRef.child("data/actions");
        inventoriesRef = rootRef.child("data/inventories");
        dataRef = rootRef.child("data");
        accessRef = rootRef.child("access");
        usersRef = rootRef.child("users");
        ratingsRef = rootRef.child("ratings");
        configsRef = rootRef.child("configs");
        backupsRef = rootRef.child("backups");
        reportsRef = rootRef.child("reports");
    }

}
