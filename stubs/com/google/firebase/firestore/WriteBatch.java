// Stand-in for Firebase Firestore (not served by the registry): writes gathered and committed to
// the local document store together, all or none.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects writes and applies them in one store call on the calling thread, so commit() returns an
 * already finished Task, unlike Firestore, which completes it later.
 */
public class WriteBatch {

    private final FirebaseFirestore firestore;
    private final List<LocalFirestore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        return add(LocalFirestore.Op.SET, documentRef, LocalFirestore.toData(data));
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        return add(LocalFirestore.Op.MERGE, documentRef, LocalFirestore.toData(data));
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        return add(LocalFirestore.Op.UPDATE, documentRef, LocalFirestore.toData(data));
    }

    public WriteBatch delete(DocumentReference documentRef) {
        return add(LocalFirestore.Op.DELETE, documentRef, null);
    }

    public Task<Void> commit() {
        checkNotCommitted();
        committed = true;
        return Query.run(() -> {
            firestore.store.commit(writes);
            return null;
        });
    }

    private WriteBatch add(LocalFirestore.Op op, DocumentReference ref, Map<String, Object> data) {
        checkNotCommitted();
        writes.add(new LocalFirestore.Write(op, ref.path, data));
        return this;
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }
}
