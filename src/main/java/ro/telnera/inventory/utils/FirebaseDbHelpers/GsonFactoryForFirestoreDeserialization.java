package ro.telnera.inventory.utils.FirebaseDbHelpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * The Gson that FirestoreObjectConverter parses a document's fields with: dates arrive as
 * Firestore timestamps ({seconds, nanoseconds}) or epoch milliseconds and are read by
 * FirestoreTimestampAdapter.
 */
public class GsonFactoryForFirestoreDeserialization {
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new FirestoreTimestampAdapter())
            .create();
}
