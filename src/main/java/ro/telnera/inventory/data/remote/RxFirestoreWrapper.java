package ro.telnera.inventory.data.remote;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Same blocking pattern as RxRTDBWrapper and RxStorageWrapper, so subscribe on a background
 * thread. Each method starts its Firestore task only when subscribed. The Singles of the write
 * calls emit the id of the document written.
 */
public class RxFirestoreWrapper {

    public static Single<DocumentSnapshot> getDocumentByReference(DocumentReference documentReference) {
        return Single.create(emitter -> {
            // A missing document is a snapshot whose exists() is false, not an error.
            Task<DocumentSnapshot> getTask = documentReference.get();
            try {
                emitter.onSuccess(Tasks.await(getTask));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Single<QuerySnapshot> getDocumentsByQuery(Query query) {
        return Single.create(emitter -> {
            Task<QuerySnapshot> getTask = query.get();
            try {
                emitter.onSuccess(Tasks.await(getTask));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Stores the object as a new document with a generated id and emits that id.
     */
    public static Single<String> insertDocument(CollectionReference collectionReference, Object object) {
        return Single.create(emitter -> {
            Task<DocumentReference> addTask = collectionReference.add(object);
            try {
                emitter.onSuccess(Tasks.await(addTask).getId());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Merges the object into the document with this id, creating the document when it does not
     * exist yet, so fields that the object does not name (another user's access flag, for example)
     * are kept. Emits the id.
     */
    public static Single<String> updateDocument(CollectionReference collectionReference, String id, Object object) {
        return Single.create(emitter -> {
            Task<Void> setTask = collectionReference.document(id).set(object, SetOptions.merge());
            try {
                Tasks.await(setTask);
                emitter.onSuccess(id);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Sets one field, which may be a dotted path into a map ("inventories.ID") or a FieldValue such
     * as delete() or arrayRemove(). As in Firestore, the document must already exist.
     */
    public static Completable updateField(DocumentReference documentReference, String field, Object value) {
        return Completable.create(emitter -> {
            Task<Void> updateTask = documentReference.update(field, value);
            try {
                Tasks.await(updateTask);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Completable deleteDocument(CollectionReference collectionReference, String id) {
        return Completable.create(emitter -> {
            Task<Void> deleteTask = collectionReference.document(id).delete();
            try {
                Tasks.await(deleteTask);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Only adds the write to the batch, under a newly generated id that is emitted at once; nothing
     * is stored until the caller commits the batch.
     */
    public static Single<String> insertDocumentInBatch(WriteBatch batch, CollectionReference collectionReference, Object object) {
        return Single.fromCallable(() -> {
            DocumentReference documentReference = collectionReference.document();
            batch.set(documentReference, object);
            return documentReference.getId();
        });
    }

    /**
     * Only adds a merging write of the object into the document with this id to the batch; nothing
     * is stored until the caller commits the batch.
     */
    public static Single<String> updateDocumentInBatch(WriteBatch batch, CollectionReference collectionReference, String id, Object object) {
        return Single.fromCallable(() -> {
            batch.set(collectionReference.document(id), object, SetOptions.merge());
            return id;
        });
    }
}
