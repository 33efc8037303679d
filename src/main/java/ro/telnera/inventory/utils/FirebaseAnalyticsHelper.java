package ro.telnera.inventory.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs a user event to Firebase Analytics where no MyApplication (and so no AnalyticsHelper) is at
 * hand; the same switch in C turns it off.
 */
public class FirebaseAnalyticsHelper {

    public void insertFirebaseUserEvent(Context context, String eventName, String itemName) {
        if (!C.IS_FIREBASE_EVENT_TRACKING_ON) {
            return;
        }
        Bundle params = null;
        if (itemName != null) {
            params = new Bundle();
            params.putString("item_name", itemName);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
