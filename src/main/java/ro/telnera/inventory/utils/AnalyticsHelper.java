/*
 * Sends one user event to two analytics back ends, Firebase and Mixpanel, through the client
 * objects held on the shared MyApplication instance. Each back end is gated in the same order: a
 * constant switch in C, then the remote AnalyticsConfig held statically on MyApplication, then
 * whether its client exists. insertUserEvent is the combined entry point. It calls Firebase first
 * and Mixpanel second, and logs Mixpanel exceptions instead of throwing them. Mixpanel alone also
 * filters events by exclusion list, inclusion list and a numeric level.
 */
package ro.telnera.inventory.utils;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.model.api.response.backend.AnalyticsConfig;

public class AnalyticsHelper {
    /**
     * Application instance whose mFirebaseAnalytics and mixPanelAnalytics clients are read on
     * every call, so a client created later is picked up without rebuilding this helper.
     */
    MyApplication myApp;

    public AnalyticsHelper(MyApplication myApp) {
        this.myApp = myApp;
    }

    public void insertUserEvent(
            Context context,
            String eventName,
            String firebaseEventItemName,
            Bundle mixpanelParams,
            int mixpanelLevel
    ) {
        insertFirebaseUserEvent(context, eventName, firebaseEventItemName);
        // Only the Mixpanel call is wrapped, so an exception from the Firebase call still
        // propagates to the caller.
        try {
            insertMixpanelUserEvent(context, eventName, firebaseEventItemName, mixpanelParams, mixpanelLevel);
        } catch (Exception exception) {
            ExceptionHelper.logException(exception);
        }
    }

    public void insertFirebaseUserEvent(Context context, String eventName, String eventName4Firebase) {
        if(!C.IS_FIREBASE_EVENT_TRACKING_ON){
            return;
        }
        AnalyticsConfig analyticsConfig = MyApplication.analyticsConfig;
        // A null config does not block logging; only a loaded config with Firebase explicitly off
        // does.
        if (analyticsConfig != null && !analyticsConfig.getFirebase()) {
            return;
        }
        if (myApp.mFirebaseAnalytics == null) {
            return;
        }
        // Without an item name the event is logged with a null parameter bundle rather than an
        // empty one.
        Bundle params = null;
        if (eventName4Firebase != null){
            params = new Bundle();
            params.putString("item_name", eventName4Firebase);
        }
        myApp.mFirebaseAnalytics.logEvent(eventName, params);
    }

    public void insertMixpanelUserEvent(
            Context context,
            String eventName,
            String eventName4Firebase,
            Bundle eventParams,
            int level
    ) throws Exception {
        if (!C.IS_MIXPANEL_EVENT_TRACKING_ON) {
            return;
        }
        AnalyticsConfig analyticsConfig = MyApplication.analyticsConfig;
        // Check order matters: a disabled Mixpanel wins, then exclusion, then inclusion, then
        // level. An event in both lists is therefore dropped. With config level 2, an event sent
        // at level 3 is dropped unless it is in the inclusion list; level 2 or lower is tracked.
        if (analyticsConfig != null) {
            if (!analyticsConfig.getMixpanel()) {
                return;
            } else if (analyticsConfig.getEventsExcluded() != null
                    && analyticsConfig.getEventsExcluded().contains(eventName)
            ) {
                return;
            } else if (analyticsConfig.getEventsIncluded() != null
                    && analyticsConfig.getEventsIncluded().contains(eventName)
            ) {
                // explicitly included events are tracked regardless of level
            } else if (level > analyticsConfig.getLevel()) {
                return;
            }
        }
        if (myApp.mixPanelAnalytics == null) {
            return;
        }
        // item_name is written first, so a bundle key also named item_name replaces it, because
        // JSONObject.put overwrites existing keys.
        JSONObject yourProperties = new JSONObject();
        if (eventName4Firebase != null) {
            yourProperties.put("item_name", eventName4Firebase);
        }
        if (eventParams != null) {
            for (String key : eventParams.keySet()) {
                Object value = eventParams.get(key);
                // A value that put rejects is logged and skipped, so the rest of the properties
                // are still sent.
                try {
                    yourProperties.put(key, value);
                } catch (Exception exception) {
                    ExceptionHelper.logException(exception);
                }
            }
        }

        myApp.mixPanelAnalytics.track(eventName, yourProperties);
    }
}
