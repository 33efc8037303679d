/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is saved to shared
 * preferences and then pushed to the user's record in the Firebase database. Data messages are
 * dispatched on their "action" value: "sync_actions" schedules a delayed action sync for one
 * inventory, "sync_inventory" schedules a full pull of one inventory, and "new_config" hands a
 * config type and value to the user-config controller. Messages with no "action" key, or with any
 * other value, are only logged.
 */
package ro.telnera.inventory._android._services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.model.others.Actions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUserConfigController;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        Log.d(C.T3, "Refreshed token");
        // Save token to SP
        ((MyApplication)getApplication()).userConfigSP.setRegistrationToken(s);
        // The token is written locally first, then sent to the remote user config.
        FirebaseDbUserConfigController.getInstance((MyApplication)getApplication()).doUpdateRegTokenForUser(s); // Save token to Firebase DB
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String content = remoteMessage.getData().toString();
        Log.d(C.T3, content);

        if (remoteMessage.getData().containsKey("action")) {
            String action = remoteMessage.getData().get("action");
            if ("sync_actions".equals(action)) {
                String actionJson = remoteMessage.getData().get("actionjson");
                Actions iaction = new Gson().fromJson(actionJson, Actions.class);
                String IdInventoryFb = iaction.getIdInventoryFb();
                // enqueueWorkWithDelay cancels earlier notification-triggered syncs, so a burst of
                // these messages collapses into one run 3 seconds after the last message.
                MyFirebaseSyncActionsWorker.enqueueWorkWithDelay(this, IdInventoryFb, 3); // Sync Actions on this IdInventoryFb in 3 seconds
            }
            else if ("sync_inventory".equals(action)) {
                String idinventoryfb = remoteMessage.getData().get("idinventoryfb");
                Log.d(C.T3, "IdInventoryFb:" + idinventoryfb);
                // With false, the worker pulls only this inventory. The request is unique by
                // inventory id with KEEP, so a repeat message is dropped while an earlier request
                // for the same id is still unfinished.
                MyFirebaseSyncInventoriesWorker.enqueueOneTimeWork(this, idinventoryfb, false);
            }
            else if ("new_config".equals(action)) {
                String configType = remoteMessage.getData().get("configType");
                String configValue = remoteMessage.getData().get("configValue");

                // Handling of the config change is delegated entirely to the controller; this
                // service only extracts the two values.
                FirebaseDbUserConfigController.getInstance(((MyApplication)getApplication())).doTreatConfigChange(configType, configValue);
                Log.d(C.T3, "configType:" + configType + ", configValue:" + configValue);
            }
        }
    }
}
