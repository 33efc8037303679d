// Stand-in for the Mixpanel Android SDK (not served by the registry): keeps no connection to the
// analytics service and only writes each tracked event to the device log.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();
    private final String token;

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /** One instance per project token, as in the SDK. */
    public static synchronized MixpanelAPI getInstance(Context context, String token, boolean trackAutomaticEvents) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            instances.put(token, instance);
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        Log.d("MixpanelAPI", token + " track " + eventName + " " + properties);
    }
}
