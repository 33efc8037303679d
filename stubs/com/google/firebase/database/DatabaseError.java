// Stand-in for the Firebase Realtime Database (not served by the registry): why a read of the
// local tree store failed.
package com.google.firebase.database;

public class DatabaseError {

    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + cause.getMessage(), cause);
    }
}
