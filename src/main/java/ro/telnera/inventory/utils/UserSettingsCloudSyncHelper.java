/*
 * Pushes a map of changed user settings to the cloud and reports the outcome to the user. Missing
 * input, no authenticated cloud user, or no network ends the call early after onComplete runs.
 * Otherwise the update runs on the io scheduler and is observed on the main thread. On success the
 * helper clears matching pending values and reloads the cached user data; on failure it shows a
 * message and logs. On every path onComplete runs once, before any toast.
 */
package ro.telnera.inventory.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.BaseActivity;

public final class UserSettingsCloudSyncHelper {

    private UserSettingsCloudSyncHelper() {
    }

    public static void syncCloudSettingsUpdate(BaseActivity baseActivity,
                                               CompositeDisposable subscriptions,
                                               Map<String, Object> cloudUpdate,
                                               @Nullable Runnable onComplete,
                                               int fallbackFailureMessageRes,
                                               boolean showSuccessToast) {
        // An empty update is treated as nothing to do.
        if (baseActivity == null || subscriptions == null || cloudUpdate == null || cloudUpdate.isEmpty()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }

        if (!baseActivity.app.userConfigSP.hasAuthenticatedUserForCloudSettings()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }

        // When offline, the update is not sent now, but the "saved" toast still appears if one was
        // requested.
        if (!Functions.isOnline(baseActivity)) {
            if (onComplete != null) {
                onComplete.run();
            }
            if (showSuccessToast) {
                Functions.t(baseActivity, baseActivity.getString(R.string.setting_saved));
            }
            return;
        }

        // Adding the subscription to the caller's CompositeDisposable lets the caller cancel it by
        // disposing. If cancelled, neither result handler runs.
        subscriptions.add(baseActivity.app.userConfigSP.syncUserSettingsUpdate(cloudUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // onComplete runs before the response is examined, so it fires whether or not
                    // the sync succeeded.
                    if (onComplete != null) {
                        onComplete.run();
                    }

                    if (!baseActivity.app.userConfigSP.didUserSettingsSyncSucceed(response)) {
                        // The server's message is preferred. The fallback resource is used only
                        // when it is positive, so passing 0 shows no toast, though the failure is
                        // still logged.
                        String message = response != null ? response.getMessage() : null;
                        if (!TextUtils.isEmpty(message)) {
                            Functions.t(baseActivity, message);
                        } else if (fallbackFailureMessageRes > 0) {
                            Functions.t(baseActivity, baseActivity.getString(fallbackFailureMessageRes));
                        }
                        ExceptionHelper.logException(new IllegalStateException(
                                "Failed to sync user settings update: "
                                        + (response != null ? response.getMessage() : "unknown error")));
                        return;
                    }

                    // The pending values are cleared and app.loggedInUserData is refreshed only on
                    // success, so a failed sync leaves both untouched.
                    baseActivity.app.userConfigSP.clearPendingUserSettingsValuesIfCurrentValuesMatch(cloudUpdate);
                    baseActivity.app.loggedInUserData = baseActivity.app.userConfigSP.getLoggedInUserData();
                    if (showSuccessToast) {
                        Functions.t(baseActivity, baseActivity.getString(R.string.setting_saved));
                    }
                }, throwable -> {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                    // An error carries no server message, so only the fallback resource can be
                    // shown.
                    if (fallbackFailureMessageRes > 0) {
                        Functions.t(baseActivity, baseActivity.getString(fallbackFailureMessageRes));
                    }
                    ExceptionHelper.logException(throwable);
                }));
    }
}
