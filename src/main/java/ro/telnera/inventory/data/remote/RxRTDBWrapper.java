/*
 * Adapts Firebase Realtime Database calls to RxJava. Every write and delete helper starts its Task
 * only when subscribed. It then blocks the subscribing thread with Tasks.await and turns the
 * outcome into one success or error signal. Tasks.await rejects calls on the Android main thread,
 * so subscriptions belong on a background scheduler. observeSingleValueEvent differs: it registers
 * its listener as soon as it is called, and only the wait is deferred to subscription.
 */
package ro.telnera.inventory.data.remote;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.Completable;
import io.reactivex.Single;

import ro.telnera.inventory.utils.C;

public class RxRTDBWrapper {

    public static Single<String> insertObjectToFirebaseWithPush(DatabaseReference databaseReference, Object object) {
        return Single.create(emitter -> {
            // push() creates a new child under a client-generated key, so the key is known before
            // the write and is emitted once the write succeeds.
            DatabaseReference reference = databaseReference.push();
            String key = reference.getKey();
            Task<Void> setValueTask = reference.setValue(object);
            try {
                Tasks.await(setValueTask);
                emitter.onSuccess(key);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Single<String> insertOrUpdateObjectToFirebase(DatabaseReference databaseReference, Object object) {
        return Single.create(emitter -> {
            Task<Void> setValueTask = databaseReference.setValue(object);
            try {
                Tasks.await(setValueTask);
                // Emits the key of the reference that was written, which is its last path segment.
                emitter.onSuccess(databaseReference.getKey());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Single<String> updateObjectToFirebase(DatabaseReference databaseReference, Object object,String IdFirebase) {
        return Single.create(emitter -> {
            // The value is written to the IdFirebase child, but the emitted key is that of
            // databaseReference itself, not IdFirebase.
            Task<Void> setValueTask = databaseReference.child(IdFirebase).setValue(object);
            try {
                Tasks.await(setValueTask);
                emitter.onSuccess(databaseReference.getKey());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Completable deleteObjectFromFirebase(DatabaseReference databaseReference,
                                                       String IdRemote) {
        return Completable.create(emitter -> {
            // A null or empty id fails with an error before any database call is made.
            if (IdRemote != null && IdRemote.length() != 0) {
                Task<Void> removeValueTask = databaseReference.child(IdRemote).removeValue();
                try {
                    Tasks.await(removeValueTask);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("IdRemote empty"));
            }
        });
    }

    public static Single<DataSnapshot> observeSingleValueEvent(Query query) {
        Log.d(C.T3,"observeSingleValueEvent "+Thread.currentThread().getName());
        // The listener is attached now, at call time, so the query runs even if nobody subscribes.
        // Because the task completes only once, every later subscription receives the same
        // snapshot or the same error.
        TaskCompletionSource<DataSnapshot> tcs = new TaskCompletionSource<>();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                tcs.setResult(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                tcs.setException(error.toException());
            }
        });
        // Blocks the subscribing thread until the listener has delivered a result
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(Tasks.await(tcs.getTask()));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
