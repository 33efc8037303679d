// Stand-in for Firebase Firestore (not served by the registry): a document of the local document
// store; each call reads or writes its file at once and returns a finished Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, LocalFirestore.join(path, collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return Query.run(() -> new DocumentSnapshot(this, firestore.store.read(path)));
    }

    public Task<Void> set(Object data) {
        return write(LocalFirestore.Op.SET, data);
    }

    /**
     * The options are ignored here and every given field is merged, whereas in the SDK
     * SetOptions.mergeFields limits the merge to the named fields.
     */
    public Task<Void> set(Object data, SetOptions options) {
        return write(LocalFirestore.Op.MERGE, data);
    }

    public Task<Void> update(Map<String, Object> data) {
        return write(LocalFirestore.Op.UPDATE, data);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // A trailing field name with no value is skipped here, whereas the SDK throws
        // IllegalArgumentException when the arguments are not in name and value pairs.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return write(LocalFirestore.Op.UPDATE, data);
    }

    public Task<Void> delete() {
        return Query.run(() -> {
            firestore.store.commit(Collections.singletonList(new LocalFirestore.Write(LocalFirestore.Op.DELETE, path, null)));
            return null;
        });
    }

    private Task<Void> write(LocalFirestore.Op op, Object data) {
        return Query.run(() -> {
            firestore.store.commit(Collections.singletonList(new LocalFirestore.Write(op, path, LocalFirestore.toData(data))));
            return null;
        });
    }
}
