// Stand-in for the Firebase Realtime Database (not served by the registry): receives one read of
// the local tree store.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
