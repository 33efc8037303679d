/*
 * Turns a Firestore document into an instance of the requested class, first with Firestore's own
 * mapping. If that throws or yields null, it writes the document's field map to JSON and parses it
 * with the shared Gson from GsonFactoryForFirestoreDeserialization. It returns null for a missing
 * document or when both attempts fail.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;

import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;

public class FirestoreObjectConverter {

    private static final String TAG = "FirestoreObjectConverter";

    /**
     * Converts a Firestore DocumentSnapshot to a specific POJO class safely.
     *
     * @param snapshot   The DocumentSnapshot (can be null)
     * @param targetClass The target POJO class
     * @param <T>         The type of the POJO
     * @return Deserialized object or null if snapshot is invalid
     */
    public static <T> T convert(DocumentSnapshot snapshot, Class<T> targetClass) {
        // A missing or nonexistent document returns null without attempting either conversion.
        if (snapshot == null || !snapshot.exists()) {
            return null;
        }

        // Use native Firestore Java API
        try {
            T object = snapshot.toObject(targetClass);
            if (object != null) {
                return object;
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        // Fallback to GSON with our custom configuration
        try {
            Log.d(C.T, "Falling back to GSON for conversion");
            // This plain Gson only serializes the map; the configured instance does the parsing,
            // so its adapters apply when reading.
            Gson gson = new Gson();
            String json = gson.toJson(snapshot.getData());
            return GsonFactoryForFirestoreDeserialization.gson.fromJson(json, targetClass);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return null;
        }
    }
}
