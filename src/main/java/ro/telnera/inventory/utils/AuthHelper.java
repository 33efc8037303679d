/*
 * Handles sign-in and sign-out against Firebase Auth and the app's backend. doLogin opens the
 * FirebaseUI sign-in screen; activityResultdoLogin then reads the signed-in Firebase user and
 * relabels local entries. It next registers a backend session, after which fetchUserAfterSession
 * loads the stored user record. firebaseUserAuthenticatedCallback then either applies that
 * record's configs and checks for other active sessions, or creates a new record. logout ends the
 * backend session before removing the registration token and shared inventories, then signs out
 * and deactivates licences. Async work is added to the activity's disposable container, so it is
 * tied to that activity.
 */
package ro.telnera.inventory.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.MyFirebaseSyncInventoriesWorker;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.ActionPopulateAuthenticatedUser;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUserConfigController;

public class AuthHelper {

    /**
     * A shared static user snapshot; logout resets it to null.
     */
    public static Users currentUserFromGetUserInfo = null;

    public static void doLogin(Activity activity) {
        // Nothing happens when a Firebase user is already signed in.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user == null) {
            // Choose authentication providers
            List<AuthUI.IdpConfig> providers = new ArrayList<>();

            // Email sign-in is always offered; the Google option is added only when Play services
            // are available.
            providers.add(new AuthUI.IdpConfig.EmailBuilder().build());

            // Show Google sign-in option only if Google Play services are installed
            if (Functions.isGooglePlayServicesAvailable(activity)) {
                providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
            }
            // Create and launch sign-in intent

            activity.startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setTosAndPrivacyPolicyUrls(activity.getString(R.string.terms_and_conditions_url),
                                    activity.getString(R.string.privacy_policy_url))
                            .setLogo(R.drawable.app_icon_512)
                            .setTheme(R.style.AppTheme_new)
                            .setIsSmartLockEnabled(false)
                            .build(),
                    200);

        }
    }

    public static void activityResultdoLogin(final BaseActivity activity) {

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser != null) {
            // User is signed in

            ILocalDataSource localDataSource;
            localDataSource = Injection.provideLocalDataSource(activity.app);

            // Local entries recorded under the generated placeholder name (see
            // generateInitialUsername) are relabelled to the display name, or to the email when no
            // display name exists. The update runs on the IO scheduler; its success is ignored and
            // errors are only logged.
            String lastUserName = SharedPreferencesHelper.getString(activity, C.T, "SP_INITIAL_USERNAME");
            String newUserName = firebaseUser.getDisplayName() == null ? firebaseUser.getEmail() : firebaseUser.getDisplayName();
            activity.getmDisposable()
                    .add(localDataSource.updateEntriesLastUser(lastUserName, newUserName)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    () -> {

                                    },
                                    ExceptionHelper::logException
                            ));

            // The event is posted immediately, before the session or the user record has been
            // loaded.
            EventBus.getDefault().post(new ActionPopulateAuthenticatedUser());

            Functions.t(activity, activity.getString(R.string.login_login_successfully));

            // Registers a server session. The returned id is stored only when the status is 1, and
            // checkActiveSessionsAndShowPopup and logout both use it. The user is fetched after it.
            IServerServiceBackendApi serverServiceBackendApi = IServerServiceBackendApi.Builder.build();

            String uid = firebaseUser.getUid();
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);


            activity.getmDisposable()
                    .add(serverServiceBackendApi.addUserSession(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> {
                                        // With any status other than 1, the previously stored
                                        // session id stays in place. Both the success and the
                                        // error paths continue to fetchUserAfterSession, so
                                        // loading the user never depends on session registration.
                                        if(result.getStatus() == 1) {
                                            String sessionId = result.getSessionId();
                                            activity.app.userConfigSP.setCurrentLoggedInUserSessionId(sessionId);
                                        }
                                        fetchUserAfterSession(activity, firebaseUser);
                                    },
                                    throwable -> {
                                        ExceptionHelper.logException(throwable);
                                        fetchUserAfterSession(activity, firebaseUser);
                                    }
                            ));
        } else {
            Functions.t(activity, activity.getString(R.string.login_login_failed));
        }
    }

    private static void doDownloadExistingInventoriesFromFirebase(BaseActivity activity, FirebaseUser firebaseUser) {
        // Queues a one-time MyFirebaseSyncInventoriesWorker run for this activity.
        MyFirebaseSyncInventoriesWorker.enqueueOneTimeWork(activity, null, true);

    }

    private static void fetchUserAfterSession(BaseActivity activity, FirebaseUser firebaseUser) {
        IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(activity.app);

        activity.getmDisposable()
                .add(remoteDataSource.getUserByUID(firebaseUser.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                    Users userFound = null;
                                    // Only the first returned record is used, and its uid is
                                    // overwritten with the Firebase uid. An empty list leaves
                                    // userFound null, which leads to the create-new-user branch.
                                    if (result.size() > 0) {
                                        userFound = result.get(0);
                                        userFound.setUid(firebaseUser.getUid());
                                    }
                                    firebaseUserAuthenticatedCallback(activity, firebaseUser, userFound);
                                },
                                ExceptionHelper::logException
                        ));
    }



    private static void firebaseUserAuthenticatedCallback(BaseActivity activity, FirebaseUser firebaseUser, Users userFound) {
        String registrationToken = ((MyApplication) activity.getApplication()).userConfigSP.getRegistrationToken();

        if (userFound != null) {
            //USER EXISTS

            if (userFound.getConfigs() != null) {

                // Each config with a non-null value is passed as a string to doTreatConfigChange;
                // configs with null values are skipped.
                for (String key : userFound.getConfigs().keySet()) {
                    if (userFound.getConfigs().get(key) != null) {
                        String value = userFound.getConfigs().get(key).toString();

                        FirebaseDbUserConfigController.getInstance(activity.app).doTreatConfigChange(key, value);
                    }
                }
            }

            // Existing inventories are downloaded only when sync is enabled in the user settings.
            if(activity.app.userConfigSP.isSync()) {
                doDownloadExistingInventoriesFromFirebase(activity, firebaseUser);
            }

            // Ensures the token map is non-null for any later use of the record.
            if (userFound.getRegistrationTokens() == null) {
                userFound.setRegistrationTokens(new HashMap<>());
            }

            // This runs after addUserSession has finished, so a new session id is already stored.
            checkActiveSessionsAndShowPopup(activity, userFound);

            // Sends the device's current registration token for this user whether or not it
            // changed.
            FirebaseDbUserConfigController.getInstance(activity.app).doUpdateRegTokenForUser(registrationToken);

            new HashMap<>();

            if ((userFound.getRegistrationTokens()) != null) {
                userFound.getRegistrationTokens();
            }
        } else { //USER DOES NOT EXIST

            HashMap<String, Boolean> inventories = new HashMap<>();
            HashMap<String, Boolean> tokens = new HashMap<>();

            // An empty token yields an empty token map. The interface language falls back to the
            // device language when none is selected.
            if (registrationToken.length() > 0) tokens.put(registrationToken, true);
            HashMap<String, Object> configs = new HashMap<>();

            String userInterfaceLanguage = activity.app.userConfigSP.getSelectedLanguage();
            if (userInterfaceLanguage.isEmpty()) userInterfaceLanguage = LocaleHelper.getDeviceLanguage();

            // The new record starts with an empty fourth field and with empty inventory and config
            // maps.
            doAddUserToFirebase(activity, new Users(firebaseUser.getUid(),
                    firebaseUser.getEmail(),
                    firebaseUser.getDisplayName(),
                    "",
                    inventories,
                    tokens,
                    configs,
                    userInterfaceLanguage
            ));
        }

        // Runs for both existing and new users. The Intercom session is reset and reopened for the
        // signed-in user.
        SessionSensitiveWorkHelper.refreshScheduledWork(activity.app);

        IntercomHelper.Companion.logout();
        IntercomHelper.Companion.loginUserIdentifiedOrUnidentified(activity);


        String uIntercomName = firebaseUser.getDisplayName() == null ? "na" : firebaseUser.getDisplayName();
        String uIntercomEmail = firebaseUser.getEmail();


        // Handler() binds to the current thread's looper, which is the main thread here because
        // the calling subscriber observes on it. The profile update runs 2 × 1000 = 2000 ms later,
        // with "na" as the name when no display name exists.
        new Handler().postDelayed(() -> {
            IntercomHelper.Companion.updateUser(uIntercomName, uIntercomEmail, null);
        }, 2 * 1_000);


    }

    /**
     * Returns true only when the warning dialog is shown. It returns false for a null user, for no
     * sessions, or when every active session matches the stored id. Example: with stored id "a"
     * and active sessions "a" and "b", session "b" triggers the dialog.
     */
    public static boolean checkActiveSessionsAndShowPopup(BaseActivity activity, Users oneUser) {
        if(oneUser == null){
            ExceptionHelper.logMessage("checkActiveSessionsAndShowPopup - oneUser is null");
            return false;
        }

        String appSessionId = activity.app.userConfigSP.getCurrentLoggedInUserSessionId();

        //search in oneUser.getSessions() for sessionId != appSessionId
        if(oneUser.getSessions() == null) return false;

        Map<String, Object> activeSession = null;

        for (Object currentSession : oneUser.getSessions()) {
            Log.d(C.T4, "sessionObj: " + currentSession.toString());

            // Entries that are not maps are skipped. A session counts only if isActive is present
            // and true and its sessionId differs from this app's id; the first such session ends
            // the search.
            if (!(currentSession instanceof Map)) continue;

            @SuppressWarnings("unchecked") Map<String, Object> sessionObj = (Map<String, Object>) currentSession;

            if (sessionObj.containsKey("isActive") && (boolean)sessionObj.get("isActive")) {
                if(!sessionObj.get("sessionId").equals(appSessionId)) {
                    Log.d(C.T4, "ACTIVE sessionObj: " + currentSession.toString());
                    activeSession = sessionObj;
                    break;
                }
            }
        }

        if(activeSession == null) return false;

        String popupMessage = activity.getString(R.string.popup_another_session_body);

        AlertDialog builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setMessage(popupMessage)
                .setNegativeButton(R.string.logout_from_this_device, (dialog, id) -> {
                    // Logging out here also posts the user-changed event so listeners refresh
                    // after the sign-out.
                    activity.getmDisposable()
                            .add(AuthHelper.logout(activity)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            () -> {
                                                Functions.t(activity, activity.getString(R.string.login_logout_successfully));
                                                EventBus.getDefault().post(new ActionPopulateAuthenticatedUser());
                                            },
                                            ExceptionHelper::logException
                                    ));
                })
                .setPositiveButton(R.string.continue_with_this_device, (dialog, id) -> {

                    // Keeps this device by asking the backend to drop every other session. Backend
                    // failures complete silently because of onErrorComplete in that chain.
                    activity.getmDisposable()
                            .add(doRemoveAllUserSessionsExceptCurrent(activity.app.userConfigSP.getCurrentLoggedInUserSessionId())
                                    .subscribe(
                                            () -> {

                                            },
                                            Throwable::printStackTrace
                                    ));
                })
                .create();
        builder.show();

        return true;
    }

    private static void doAddUserToFirebase(BaseActivity activity, Users userFound) {

        // A user without a non-empty uid is not written.
        if (userFound != null && userFound.getUid() != null && userFound.getUid().length() > 0) {

            IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(activity.app);

            activity.getmDisposable()
                    .add(remoteDataSource.insertOrUpdateUser(userFound, new DestinationSource(2))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> {

                                    },
                                    Throwable::printStackTrace
                            ));

        }
    }

    public static void generateInitialUsername(Context context) {
        String existingUsername = SharedPreferencesHelper.getString(context, C.T, "SP_INITIAL_USERNAME");

        if (existingUsername.length() == 0) {

            // The index spans 0 to length − 1. The suffix is 1 + random × 99 truncated, giving 1
            // to 99; for example, 0.5 gives 50.5, which becomes 50. Only the first call stores a
            // name; later calls see it and do nothing.
            int nArrayIndex = (int) (Math.random() * C.RANDOM_NAMES_ARRAY.length);
            int nSuffix = (int) (1 + Math.random() * (100 - 1));
            SharedPreferencesHelper.putString(context, C.T, "SP_INITIAL_USERNAME", C.RANDOM_NAMES_ARRAY[nArrayIndex] + nSuffix);
        }
    }




    public static Completable logout(BaseActivity activity) {
        IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(activity.app);
        ILocalDataSource localDataSource = Injection.provideLocalDataSource(activity.app);

        String firebaseAuthUserId = Functions.getFirebaseAuthUserId(); // Get Firebase Auth UID
        String registrationToken = activity.app.userConfigSP.getRegistrationToken();

        // A no-op stands in when there is no registration token, so the merge below still has two
        // sources.
        Completable deleteRegistrationTokenCompletable = Completable.fromAction(() -> {
            //If registration token empty, ignore
        });

        if(registrationToken.length() > 0) {
            // Create a Completable that will execute the deletion of the registration token
            deleteRegistrationTokenCompletable = remoteDataSource
                    .deleteRegistrationTokenFromUser(firebaseAuthUserId, registrationToken);
        }

        Completable deleteSharedInventoriesCompletable = localDataSource.deleteSharedInventories();
        Completable logoutFromMIServerCompletable = logoutFromMIServer(activity.app.userConfigSP.getCurrentLoggedInUserSessionId());

        // mergeArray runs token deletion and shared-inventory deletion concurrently. It completes
        // when both finish and fails if either fails.
        Completable mergedCompletable = Completable.mergeArray(deleteRegistrationTokenCompletable,
                deleteSharedInventoriesCompletable);

        // Execute the dependent Completable after the first completes
        return logoutFromMIServerCompletable
                .subscribeOn(Schedulers.io())
                .andThen(mergedCompletable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> { // This block will be executed once both completables are completed
                    Log.d(C.T3, "Shared inventories & Registration token removed");
                    FirebaseAuth.getInstance().signOut();
                    activity.app.userConfigSP.setUserRole("");
                    currentUserFromGetUserInfo = null;

                    // Each licence type is deactivated only when its stored value equals the code
                    // passed to deactivateLicense.
                    if (activity.app.userConfigSP.getmSyncType() == 14) {
                        LicencesHelper.deactivateLicense(activity.app, 14);
                    }

                    if (activity.app.userConfigSP.getmPremiumType() == 3) {
                        LicencesHelper.deactivateLicense(activity.app, 3);

                    }
                    if (activity.app.userConfigSP.getmProScannerType(false) == 32) {
                        LicencesHelper.deactivateLicense(activity.app, 32);
                    }

                    IntercomHelper.Companion.logout();
                    IntercomHelper.Companion.loginUserIdentifiedOrUnidentified(activity);
                    SessionSensitiveWorkHelper.refreshScheduledWork(activity.app);
                });
    }

    public static Completable logoutFromMIServer(String currentSessionID) {

        return Single.<String>create(emitter -> {
            // getIdToken(true) forces a token refresh. The completion listener adapts the Firebase
            // Task into the Single, emitting either the token or the task's exception, or a
            // generic exception when the task has none.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            @Nullable String firebaseUserToken = task.getResult().getToken();
                            emitter.onSuccess(firebaseUserToken);
                        } else {
                            if (task.getException() != null) {
                                emitter.onError(task.getException());
                            } else {
                                emitter.onError(new Exception("Failed to fetch Firebase user token."));
                            }
                        }
                    });
        }).subscribeOn(Schedulers.io()) // Ensure the Firebase token retrieval happens on an I/O thread
                .flatMapCompletable(firebaseUserToken -> {
                    // The token is sent as a Bearer authorization header together with the session
                    // id.
                    @Nullable String bearerToken = "Bearer " + firebaseUserToken;

                    IServerServiceBackendApi serverServiceBackendApi = IServerServiceBackendApi.Builder.build();

                    Map<String, String> params = new HashMap<>();
                    params.put("sessionId", currentSessionID);

                    return serverServiceBackendApi
                            .logout(bearerToken, params)
                            .subscribeOn(Schedulers.io())
                            .ignoreElement()
                            .onErrorComplete(); // Handle errors gracefully
                });
    }



    /**
     * Uses the same token-then-request pattern as logoutFromMIServer, but calls
     * removeAllUserSessionsExceptCurrent with this device's session id.
     */
    public static Completable doRemoveAllUserSessionsExceptCurrent(String currentSessionID) {
        return Single.<String>create(emitter -> {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            @Nullable String firebaseUserToken = task.getResult().getToken();
                            emitter.onSuccess(firebaseUserToken);
                        } else {
                            if (task.getException() != null) {
                                emitter.onError(task.getException());
                            } else {
                                emitter.onError(new Exception("Failed to fetch Firebase user token."));
                            }
                        }
                    });
        }).subscribeOn(Schedulers.io()) // Ensure the Firebase token retrieval happens on an I/O thread
                .flatMapCompletable(firebaseUserToken -> {
                    @Nullable String bearerToken = "Bearer " + firebaseUserToken;

                    IServerServiceBackendApi serverServiceBackendApi = IServerServiceBackendApi.Builder.build();

                    Map<String, String> params = new HashMap<>();
                    params.put("sessionId", currentSessionID);

                    return serverServiceBackendApi
                            .removeAllUserSessionsExceptCurrent(bearerToken, params)
                            .subscribeOn(Schedulers.io())
                            .ignoreElement()
                            .onErrorComplete(); // Handle errors gracefully
                });
    }
}
