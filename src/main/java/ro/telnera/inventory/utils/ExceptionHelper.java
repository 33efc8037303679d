/*
 * Reports errors to Firebase Crashlytics: exceptions are printed locally and recorded, while
 * messages are added to the crash log.
 */
package ro.telnera.inventory.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExceptionHelper {
    public static void logException(Throwable throwable) {
        throwable.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
