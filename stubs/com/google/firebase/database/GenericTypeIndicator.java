// Stand-in for the Firebase Realtime Database (not served by the registry): names a generic type
// (through an anonymous subclass) for DataSnapshot.getValue.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
