// Stand-in for Firebase Firestore (not served by the registry): the write sentinels the code uses,
// applied by the local document store when a write is committed.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public final class FieldValue {

    enum Kind { DELETE, SERVER_TIMESTAMP, ARRAY_REMOVE }

    private static final FieldValue DELETE = new FieldValue(Kind.DELETE, null);
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue(Kind.SERVER_TIMESTAMP, null);

    final Kind kind;
    final List<Object> elements;

    private FieldValue(Kind kind, List<Object> elements) {
        this.kind = kind;
        this.elements = elements;
    }

    public static FieldValue delete() {
        return DELETE;
    }

    static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, Arrays.asList(elements));
    }
}
