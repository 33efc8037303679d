/*
 * Gets a freshly refreshed Firebase ID token for the signed-in user as an RxJava Single and
 * prefixes it as a bearer header value. It also runs authenticated backend calls with that token.
 * AuthenticatedRequest subclasses supply makeRequest, and execute chains getBearerToken into it,
 * so the token is always fetched first. getIdToken adapts Firebase's task callback to the Single
 * and turns every failure path into an error.
 */
package ro.telnera.inventory.data.remote;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import ro.telnera.inventory.utils.C;

public class FirebaseAuthUtils {

    public static abstract class AuthenticatedRequest<T> {
        protected final IServerServiceBackendApi serverService;

        protected AuthenticatedRequest() {
            this.serverService = IServerServiceBackendApi.Builder.getInstance();
        }

        /**
         * Executes the authenticated request with proper scheduling.
         * The authentication token fetch happens on IO thread,
         * and network operations happen on IO thread.
         *
         * @return A Single that will emit the result
         */
        public Single<T> execute() {
            // A token error short-circuits flatMap, so makeRequest never runs without a token.
            // subscribeOn puts the subscription, and with it the token fetch, on the io scheduler.
            return getBearerToken()
                    .flatMap(this::makeRequest)
                    .subscribeOn(Schedulers.io());
        }

        /**
         * Implement this method to make the actual API call
         * @param bearerToken The authentication token
         * @return A Single that will emit the result
         */
        protected abstract Single<T> makeRequest(String bearerToken);
    }

    /**
     * Decodes the JWT token to extract its expiration time.
     *
     * @param jwtToken The JWT token string
     * @return Expiration timestamp in milliseconds
     */
    private static long getTokenExpirationTime(String jwtToken) {
        // Returns the exp claim in epoch milliseconds. For example, exp 60 becomes 60000.
        try {
            // JWT tokens are composed of three Base64-encoded segments separated by '.'
            String[] parts = jwtToken.split("\\.");
            // A token without exactly two dots is rejected. The throw lands in the catch below, so
            // it gives the fallback value instead of propagating.
            if (parts.length != 3) {
                throw new IllegalArgumentException("Invalid JWT token format");
            }

            // Decode the payload part (second part)
            String payload = new String(android.util.Base64.decode(parts[1], android.util.Base64.URL_SAFE), "UTF-8");

            // Parse as JSON and extract the exp claim
            JSONObject jsonObject = new JSONObject(payload);
            return jsonObject.getLong("exp") * 1000; // Convert seconds to milliseconds
        } catch (Exception e) {
            // Any failure (bad format, invalid Base64, missing or non-numeric exp) is logged and
            // replaced by now plus 300000 ms, so a value is always returned.
            Log.e(C.T, "Error decoding JWT token", e);
            // Default to a 5-minute expiration if we can't decode
            return System.currentTimeMillis() + (5 * 60 * 1000);
        }
    }

    public static Single<String> getIdToken() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

        // With no signed-in user the Single fails at once without contacting Firebase.
        if (firebaseUser == null) {
            return Single.error(new Exception("No user is currently signed in"));
        }

        return Single.<String>create(emitter -> {
            // forceRefresh true asks Firebase for a new token on every call instead of a cached
            // one, so each request costs a network round trip.
            firebaseUser.getIdToken(/* forceRefresh= */ true)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // Each branch below calls exactly one of onSuccess or onError, so the
                            // Single always terminates once the task completes.
                            if (task.getResult() != null) {
                                String idToken = task.getResult().getToken();

                                if (idToken != null) {
                                    // Emit success result
                                    emitter.onSuccess(idToken);
                                } else {
                                    // Emit null token error
                                    emitter.onError(new Exception("Null token received from Firebase"));
                                }
                            } else {
                                // Successful task without a result
                                emitter.onError(new Exception("Failed to fetch Firebase user token"));
                            }
                        } else {
                            // Handle task failure
                            if (task.getException() != null) {
                                // The task's own exception is passed on unchanged so subscribers
                                // see the Firebase cause.
                                emitter.onError(task.getException());
                            } else {
                                emitter.onError(new Exception("Failed to fetch Firebase user token"));
                            }
                        }
                    });
        }).subscribeOn(Schedulers.io()) // Execute the token fetching on IO thread
                .observeOn(Schedulers.io()); // Observe on IO thread
    }

    public static Single<String> getBearerToken() {
        // Errors from getIdToken pass through map untouched; only a successfully emitted token
        // gets the "Bearer " prefix.
        return getIdToken()
                .map(token -> "Bearer " + token);
    }
}
