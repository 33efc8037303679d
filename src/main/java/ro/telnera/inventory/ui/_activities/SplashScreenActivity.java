/*
 * Chooses the first screen at launch. When the stored open count is below zero, it starts the
 * onboarding tutorial with four slides passed as JSON; otherwise it opens the inventory list.
 * Either way it finishes itself, so Back does not return to it. On the tutorial path it also asks
 * the Play install referrer service for the install referrer. That request is asynchronous, so the
 * tutorial starts without waiting, and a successful result is saved in shared preferences and sent
 * as an analytics event.
 */
package ro.telnera.inventory.ui._activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.pojo.OneTutorialSlideItem;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.tutorial.TutorialActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseAnalyticsHelper;

/**
 * Splash screen activity - opens the onboarding tutorial on first launch, otherwise the inventory list.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a negative stored count leads to the tutorial; zero or any positive value goes
        // straight to the inventory list.
        if (SharedPreferencesHelper.getInt(this, C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED") < 0) {
            // Open tutorial
            getInstallReferrerInformation();
            // The referrer request is started just above, before the intent is built, so the
            // lookup happens only on the tutorial path.
            Intent intent = new Intent(this, TutorialActivity.class);
            // Slides appear in list order. The first three pass an empty string as the fourth
            // argument, while the custom fields slide passes a second description there.
            List<OneTutorialSlideItem> tutorialSlideItems = new ArrayList<>();

            tutorialSlideItems.add(new OneTutorialSlideItem(R.drawable.tutorial_onboarding_stock_management, getString(R.string.onboarding_sm_title), getString(R.string.onboarding_sm_description),
                    "", R.color.tutorialFirstNeutral));
            tutorialSlideItems.add(new OneTutorialSlideItem(R.drawable.tutorial_onboarding_take_stock, getString(R.string.onboarding_ts_title), getString(R.string.onboarding_ts_description),
                    "", R.color.tutorialSecondNeutral));
            tutorialSlideItems.add(new OneTutorialSlideItem(R.drawable.tutorial_onboarding_product_vs_entry, getString(R.string.onboarding_p_vs_e_title), getString(R.string.onboarding_p_vs_e_description),
                    "", R.color.tutorialThirdNeutral));
            tutorialSlideItems.add(new OneTutorialSlideItem(R.drawable.tutorial_onboarding_custom_fields, getString(R.string.activity_customfields_title), getString(R.string.tutorial_onboarding_custom_fields_description_center),
                    getString(R.string.tutorial_onboarding_custom_fields_description), R.color.tutorialForthNeutral));

            // Tutorial type 0 travels in its own extra. The slides are sent as one Gson JSON
            // string rather than as objects, so the fields of OneTutorialSlideItem decide the
            // shape of that string.
            intent.putExtra("EXTRA_TUTORIAL_TYPE", 0);
            intent.putExtra("EXTRA_TUTORIAL_ITEMS", new Gson().toJson(tutorialSlideItems));

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, InventoryListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Gets the referrer information from the Google Play Store, stores the referrer URL and reports it.
     */
    private void getInstallReferrerInformation() {
        Log.d(C.T3, "zz0.getInstallReferrerInformation");
        // The client is built from this activity, and the listener below also uses
        // SplashScreenActivity.this for preferences and analytics.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK reads the referrer. FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE are
                // just logged, and any other response code matches no case, so nothing happens.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // Connection established
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                            // The URL is saved under SP_REFERRER_URL, and the same value is then
                            // reported as EVENT_GOT_REFERRER.
                            SharedPreferencesHelper.putString(SplashScreenActivity.this, C.T, "SP_REFERRER_URL", referrerUrl);
                            Log.d(C.T3, "zz1.referrerUrl: " + referrerUrl);
                            FirebaseAnalyticsHelper firebaseAnalyticsHelper = new FirebaseAnalyticsHelper();
                            firebaseAnalyticsHelper.insertFirebaseUserEvent(SplashScreenActivity.this, "EVENT_GOT_REFERRER", referrerUrl);
                            // If getInstallReferrer throws a RemoteException, the rest of this
                            // block is skipped and the exception goes to ExceptionHelper;
                            // endConnection still runs in the finally block.
                        } catch (RemoteException e) {
                            ExceptionHelper.logException(e);
                        } finally {
                            referrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.d(C.T3, "zz2.FEATURE_NOT_SUPPORTED: ");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection could not be established.
                        Log.d(C.T3, "zz3.SERVICE_UNAVAILABLE: ");
                        break;
                }
            }

            // A disconnect from the referrer service is ignored, and no reconnect is attempted.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
