// Stand-in for Firebase Firestore (not served by the registry): the entry point of a local
// document store kept in a folder on this machine (system property inventory.firebase.dir, by
// default a folder in java.io.tmpdir), so that two app instances see the same data.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    final LocalFirestore store = new LocalFirestore();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, LocalFirestore.join("", collectionPath));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** The store is on this machine: with the network off, reads and writes still go to it, as to the SDK's cache. */
    public Task<Void> disableNetwork() {
        return Tasks.forResult(null);
    }

    /** The store is on this machine, so there is no pending write to send when the network comes back. */
    public Task<Void> enableNetwork() {
        return Tasks.forResult(null);
    }
}
