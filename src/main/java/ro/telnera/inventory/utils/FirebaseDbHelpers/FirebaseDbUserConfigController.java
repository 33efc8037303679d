/*
 * Applies per-user settings, which arrive as attribute name and value strings, to the app, and
 * sends the device's registration token to the remote user record. doTreatConfigChange maps each
 * known attribute to stored preferences, the Firestore network switch, licence activation or a
 * sticky event. Unknown attributes do nothing. A single shared instance is built from the
 * application on first use.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestore;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.pojo.ActionConfigUserRoleChanged;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LicencesHelper;

public class FirebaseDbUserConfigController {
    /**
     * Created lazily by getInstance. The application passed on the first call is kept in this
     * static field, and later arguments are ignored.
     */
    private static FirebaseDbUserConfigController instance = null;
    private MyApplication myApplication;
    private IRemoteDataSource remoteRepository;
    private ILocalDataSource localRepository;
    private GeneralRepository repository;

    private FirebaseDbUserConfigController(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.repository = Injection.provideGeneralRepository(myApplication);
        this.remoteRepository = Injection.provideRemoteDataSource(myApplication);
        this.localRepository = Injection.provideLocalDataSource(myApplication);
    }

    /**
     * Synchronized so that two threads making the first call cannot each build an instance.
     */
    public static synchronized FirebaseDbUserConfigController getInstance(MyApplication mApp) {
        if (null == instance) {
            instance = new FirebaseDbUserConfigController(mApp);
        }
        return instance;
    }

    /**
     * Switching on a String uses equals, so a null attribute throws NullPointerException. Names
     * not listed fall through with no effect.
     */
    public void doTreatConfigChange(String attribute, String attributeValue) {
        switch (attribute) {
            case "firebase_disabled":
                // Only the exact string "true" disables. Any other value, including null,
                // re-enables the Firestore network. The flag is stored before the network is
                // switched.
                boolean disabled = "true".equals(attributeValue);
                myApplication.userConfigSP.setFirebaseDisabled(disabled);
                if (disabled) {
                    FirebaseFirestore.getInstance().disableNetwork();
                } else {
                    FirebaseFirestore.getInstance().enableNetwork();
                }

                break;
            case "max_num_of_shared_inventories":
                // A value that is not a number throws NumberFormatException, which is caught and
                // logged, leaving the stored limit as it was. Zero or negative values are ignored.
                // The toast shows only on change: going from 5 to 5 stores the value again with no
                // toast, while going from 5 to 10 shows it.
                try {
                    int maxNumberOfSharedInventories = Integer.parseInt(attributeValue);
                    int oldValue = myApplication.userConfigSP.getMaxNumOfSharedInventories();
                    if (maxNumberOfSharedInventories > 0) {
                        myApplication.userConfigSP.setMaxNumOfSharedInventories(maxNumberOfSharedInventories);
                        String toast =
                                myApplication.getString(
                                        R.string.toast_config_max_num_of_shared_inventories,
                                        maxNumberOfSharedInventories);
                        if (oldValue != maxNumberOfSharedInventories) {
                            Functions.t(myApplication, toast);
                        }
                    }
                } catch (Exception ex) {
                    ExceptionHelper.logException(ex);
                }

                break;
            case "product_number_share_limit":
                // Follows the same rules as the shared-inventories limit: parse failures are
                // logged, values of 0 or less are ignored, and the toast appears only when the
                // limit changes.
                try {
                    int productNumberLimit = Integer.parseInt(attributeValue);
                    int oldValueLimit = myApplication.userConfigSP.getProductNumberShareLimit();
                    if (productNumberLimit > 0) {
                        myApplication.userConfigSP.setProductNumberShareLimit(productNumberLimit);

                        Log.d(C.T3, "Sharing limit for user: " + productNumberLimit);
                        String toast =
                                myApplication.getString(
                                        R.string.toast_config_maximum_shared_product_number, productNumberLimit);

                        if (oldValueLimit != productNumberLimit) {
                            Functions.t(myApplication, toast);
                        }
                    }
                } catch (Exception ex) {
                    ExceptionHelper.logException(ex);
                }
                break;
            case "role":
                myApplication.userConfigSP.setUserRole(attributeValue);
                // Posted sticky, so EventBus keeps the last event and delivers it to subscribers
                // that register later as well as to current ones.
                EventBus.getDefault().postSticky(new ActionConfigUserRoleChanged());
                break;
            case "pro_scanner":
                // Exact "true" activates licence 32 and "false" deactivates it; any other value
                // leaves the licence as it is. The premium and sync cases below follow the same
                // rule with their own licence numbers.
                if ("true".equals(attributeValue)) {
                    LicencesHelper.activateLicenceOnTheDevice(myApplication, 32, true);
                } else if (attributeValue.equals("false")) {
                    LicencesHelper.deactivateLicense(myApplication, 32);
                }
                break;
            case "premium":
                if ("true".equals(attributeValue)) {
                    LicencesHelper.activateLicenceOnTheDevice(myApplication, 3, true);
                } else if (attributeValue.equals("false")) {
                    LicencesHelper.deactivateLicense(myApplication, 3);
                }
                break;
            case "sync":
                if ("true".equals(attributeValue)) {
                    LicencesHelper.activateLicenceOnTheDevice(myApplication, 14, true);
                } else if (attributeValue.equals("false")) {
                    LicencesHelper.deactivateLicense(myApplication, 14);
                }
                break;
        }
    }

    /**
     * Skips the update when either the signed-in user id or the token is empty. The call is
     * subscribed here and not returned, so callers get no completion or error. Failures only reach
     * ExceptionHelper.logException.
     */
    public void doUpdateRegTokenForUser(String regToken) {
        String uId = Functions.getFirebaseAuthUserId();

        if (uId.length() > 0 && regToken.length() > 0) {
            remoteRepository
                    .updateRegTokenForUser(uId, regToken)
                    .subscribe(() -> Log.d(C.T3, "Token updated"), ExceptionHelper::logException);
        }
    }

}
