// Stand-in for the Firebase Realtime Database (not served by the registry): one node of the local
// tree store; writes go to the store at once and return finished tasks.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        String[] more = split(pathString);
        String[] p = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, p, path.length, more.length);
        return new DatabaseReference(database, p);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(LocalTree.pushKey());
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public Task<Void> setValue(Object value) {
        return write(LocalTree.MAPPER.serialize(value));
    }

    public Task<Void> removeValue() {
        return write(null);
    }

    private Task<Void> write(Object value) {
        try {
            database.tree.write(path, value);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(new DatabaseException("Firebase Database error: " + e.getMessage(), e));
        }
    }
}
