// Stand-in for Firebase Firestore (not served by the registry): set() that merges into the stored
// document instead of replacing it.
package com.google.firebase.firestore;

public final class SetOptions {

    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
