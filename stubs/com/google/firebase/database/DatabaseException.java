// Stand-in for the Firebase Realtime Database (not served by the registry): a failed read or write
// of the local tree store.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
