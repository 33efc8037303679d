/*
 * Keeps the app's licence state in step between local preferences, Google Play purchases and the
 * signed-in user's cloud configs. activateLicenceOnTheDevice and deactivateLicense change the
 * numeric licence types held in UserConfigSP and post sticky EventBus events for the UI.
 * checkTrialLicencesValidity calls deactivateLicense when a stored trial or promo timestamp has
 * passed. queryGooglePlayLicenseInventory reads Play purchases, corrects local types from them and
 * hands the collected pack SKUs to checkAndUpdateCloudLicenses. That method compares them with the
 * cloud licenses list and fans out to activateLicenceInTheCloud and removeCloudLicense, each of
 * which reads the user record, edits its configs map and writes it back with updateUserConfigs.
 */
package ro.telnera.inventory.utils;

import android.util.Log;
import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.google.firebase.Timestamp;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.others.Report;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.EventLicenceActivated;
import ro.telnera.inventory.data.model.pojo.EventUpdateLicenceStateUI;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.billing.RxBilling;

/**
 * Holds only static methods and no fields; every call receives the MyApplication it works on and
 * reads UserConfigSP from it, so all state lives in preferences and in the remote user record.
 */
public class LicencesHelper {

    /**
     * Applies one numeric licence type to local preferences and returns true when it was applied,
     * false when the switch found an equal or stronger licence already stored. Premium types 1 to
     * 5 go to the premium slot, 11 to 14 to the sync slot, 21 to unlimited export, 31 and 32 to
     * pro scanner, and 50 adds a credit. A type that matches no case changes nothing, yet still
     * returns true with the default N/A text in the toast.
     */
    public static boolean activateLicenceOnTheDevice(MyApplication app, int licenseType, Boolean... isSilentActivation) {

        IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(app);

        UserConfigSP userConfigSP = app.userConfigSP;
        // Read before the switch so every check compares against the state on entry, not against a
        // value the switch may just have written.
        int currentPremiumLicence = userConfigSP.getmPremiumType();
        int currentSyncLicence = userConfigSP.getmSyncType();

        // Logged for every call, including ones that end up refused as already existing.
        app.fbH.insertFirebaseUserEvent(app, "EVENT_LICENSE_ACTIVATED",
                String.valueOf(licenseType));

        Log.d(C.T3, "licenseType: " + licenseType + " - " +
                "currentPremiumLicence: " + currentPremiumLicence + " - " +
                "currentSyncLicence: " + currentSyncLicence);

        // Stays N/A for any type that has no case below, and that text then appears in the success
        // toast.
        String toastMessage = "N/A"; // default message
        boolean licenseAlreadyExists = false;

        switch (licenseType) {

            // Full premium is written unconditionally, replacing any trial or promo premium that
            // was stored.
            case 1:
                userConfigSP.setmPremiumType(licenseType);
                toastMessage = app.getString(R.string.premium);
                break;

            case 2:
                // the user should get this promo license only if he has premium trial one day or one month licenses
                if (currentPremiumLicence > 0 && currentPremiumLicence != 4 &&
                        currentPremiumLicence != 5) {
                    // Example: stored premium 1, 2 or 3 lands here and nothing is written; stored
                    // 0, a negative value, 4 or 5 falls to the else branch and becomes 2.
                    licenseAlreadyExists = true;
                } else {
                    userConfigSP.setmPremiumType(licenseType);
                    toastMessage = app.getString(R.string.promo_premium);
                    app.fbH.insertFirebaseUserEvent(app, "EVENT_PROMO_LICENSE_ACTIVATED_PROMO_CODE", "");
                }
                break;
            case 3:
                // Unlike case 2, a stored promo type 2 may be replaced by 3; stored 1 or 3 blocks
                // it.
                if (currentPremiumLicence > 0 && currentPremiumLicence != 4 &&
                        currentPremiumLicence != 5
                        && currentPremiumLicence != 2) {
                    licenseAlreadyExists = true;
                } else {
                    userConfigSP.setmPremiumType(licenseType);
                    toastMessage = app.getString(R.string.promo_premium);
                    // Only cases 3 and 14 set this flag; cases 2 and 13 activate without it.
                    userConfigSP.setWasPromoLicenseActivated(true);
                    app.fbH.insertFirebaseUserEvent(app, "EVENT_PROMO_LICENSE_ACTIVATED_PROMO_CODE", "");
                }
                break;

            case 4:
                // Trials apply only when no premium type is stored; 0 or below counts as none, so
                // any existing premium, including the other trial, blocks them.
                if (currentPremiumLicence <= 0) {
                    userConfigSP.setmPremiumType(4);
                    app.fbH.insertFirebaseUserEvent(app, "EVENT_PROMO_LICENSE_ACTIVATED_FIRESTORE_ONE_DAY", "");
                    toastMessage = app.getString(R.string.one_day_trial_premium);
                } else {
                    licenseAlreadyExists = true;
                }
                break;
            case 5:
                if (currentPremiumLicence <= 0) {
                    userConfigSP.setmPremiumType(5);
                    toastMessage = app.getString(R.string.one_month_trial_premium);
                    app.fbH.insertFirebaseUserEvent(app, "EVENT_PROMO_LICENSE_ACTIVATED_FIRESTORE_ONE_MONTH", "");
                } else {
                    licenseAlreadyExists = true;
                }
                break;

            // Sync promo 13 is refused when paid sync 11 or 12 or promo 14 is stored; stored 13
            // itself, 10 or 0 are overwritten. Example: stored 10 becomes 13.
            case 13:
                if (currentSyncLicence == 12 || currentSyncLicence == 11
                        || currentSyncLicence == 14) {
                    licenseAlreadyExists = true;
                } else {
                    userConfigSP.setmSyncType(licenseType);
                    toastMessage = app.getString(R.string.promo_sync);
                }
                break;
            // 14 yields only to the paid sync types, so it can replace a stored 13.
            case 14:
                if (currentSyncLicence == 12 || currentSyncLicence == 11) {
                    licenseAlreadyExists = true;
                } else {
                    userConfigSP.setmSyncType(licenseType);
                    toastMessage = app.getString(R.string.promo_sync);
                    userConfigSP.setWasPromoLicenseActivated(true);
                }
                break;

            // Monthly sync 11 is refused only by yearly 12, while 12 in the next case is written
            // unconditionally and so can replace 11.
            case 11:
                if (currentSyncLicence == 12) {
                    licenseAlreadyExists = true;
                } else {
                    userConfigSP.setmSyncType(licenseType);
                    toastMessage = app.getString(R.string.sync);
                }
                break;
            case 12:
                userConfigSP.setmSyncType(licenseType);
                toastMessage = app.getString(R.string.sync);
                break;

            // 31 and 32 behave the same here; both are stored as given.
            case 31:
                userConfigSP.setmProScannerType(licenseType);
                toastMessage = app.getString(R.string.pro_scanner);
                break;
            case 32:
                userConfigSP.setmProScannerType(licenseType);
                toastMessage = app.getString(R.string.pro_scanner);
                break;

            case 21:
                userConfigSP.setmUnlimitedExportType(licenseType);
                toastMessage = app.getString(R.string.unlimited_export);
                break;

            // Credits are incremented rather than set, so each call adds one and this case never
            // counts as already existing.
            case 50:
                userConfigSP.incrementCredits();
                toastMessage = app.getString(R.string.d_creditspromo_1_credit_allocated);
                break;

        }

        // Posted before the outcome is known, so the UI refreshes for accepted and refused
        // activations alike; being sticky, it also reaches subscribers that register later.
        EventBus.getDefault().postSticky(new EventUpdateLicenceStateUI());


        // if he already has the license activated, no changes in data are made
        if (!licenseAlreadyExists) {
            EventBus.getDefault().postSticky(new EventLicenceActivated());
            // Silent only when the first vararg is true; a null or empty vararg array means the
            // toast is shown.
            if (isSilentActivation == null || isSilentActivation.length == 0 || !isSilentActivation[0]) { // not silent
                Functions.t(app, app.getString(R.string.toast_licence_successfully_activated, toastMessage));

                // user may not be authenticated at this point.
                if (Functions.getFirebaseAuthUserId().length() == 0) {
                    // A report is built only when the user id is empty, so it carries that empty
                    // id with the username, email and the numeric licence type.
                    Report reportObject = new Report(Functions.getUsername(app),
                            Functions.getFirebaseAuthUserId(), Functions.getFirebaseAuthEmail(), licenseType);
                    // Subscribed on the io scheduler and not awaited; its outcome does not change
                    // this method's return value.
                    remoteDataSource.insertOrUpdateReport(reportObject)
                            .subscribeOn(Schedulers.io())
                            .subscribe();

                }
            }
            return true;
        }

        // A refused activation leaves preferences untouched apart from the sticky UI event, and
        // this toast is shown whatever the silent flag says.
        Functions.t(app, app.getString(R.string.toast_licence_already_exists));
        return false;
    }

    /**
     * Records a purchased SKU in the signed-in user's cloud configs: pack SKUs raise the
     * premium_licences or sync_licences counters and join the licenses list, other known SKUs set
     * a boolean flag, and an active_licenses entry is appended. The returned Completable finishes
     * when updateUserConfigs does.
     */
    public static Completable activateLicenceInTheCloud(MyApplication app, String licenseSku, Purchase onlinePurchaseObject) {
        Functions.logThread("activateLicenceOnTheCloud");

        IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(app);
        UserConfigSP userConfigSP = app.userConfigSP;

        String userId = Functions.getFirebaseAuthUserId();
        // Checked before any remote read; null and empty both count as signed out, and the
        // Completable then completes at once without touching the cloud.
        if (userId == null || userId.length() == 0) {
            return Completable.fromAction(() -> {
            }); // nothing to be done here
        }

        // The identity map passes the list through unchanged; the write happens only inside
        // flatMapCompletable, so it needs the read to succeed first.
        return remoteDataSource.getUserByUID(userId)
                .map(usersList -> usersList)
                .flatMapCompletable(usersList -> {
                    // An empty result becomes an error of the returned Completable rather than a
                    // silent success.
                    if (usersList.size() == 0) {
                        throw new Exception("User not found");
                    }

                    // read the configs and check if the licences weren't already activated
                    Users userObject = usersList.get(0);
                    // Only the first user in the list is used; a missing configs map starts empty
                    // so the puts below build one.
                    HashMap<String, Object> configs = userObject.getConfigs();
                    if (configs == null) {
                        configs = new HashMap<>();
                    }

                    if (configs.containsKey("licenses")) {
                        List<String> licences = (List<String>) configs.get("licenses");
                        if (licences != null) {
                            // Stops a pack already recorded from being counted again. Non-pack
                            // SKUs never enter this list, so each call for them appends another
                            // active_licenses entry.
                            if (licences.contains(licenseSku)) {
                                return Completable.fromAction(() -> {
                                }); // nothing to be done here
                            }
                        }
                    }

                    int newPremiumLicences = 0;
                    if (configs.containsKey("premium_licences")) {
                        // The cast expects the stored counter to arrive as a Long; it is written
                        // back below as an int.
                        newPremiumLicences = ((Long) configs.get("premium_licences")).intValue();
                    }
                    int newSyncLicences = 0;
                    if (configs.containsKey("sync_licences")) {
                        newSyncLicences = ((Long) configs.get("sync_licences")).intValue();
                    }
                    // Stays 0 for every non-pack SKU, and that 0 is what skips the counter update
                    // and the report label below.
                    int numberOfActivatedPremiumOrSyncLicenses = 0; // 11 for a premium pack, 12 for a sync pack

                    // Each pack SKU adds the number in its name to its counter, and the monthly
                    // and yearly variants of a sync pack add the same amount. Example:
                    // premium_licences 3 with premium_pack2_v1 gives 5 and the marker 11.
                    switch (licenseSku) {
                        case "premium_pack1_v1":
                            newPremiumLicences = newPremiumLicences + 1;
                            numberOfActivatedPremiumOrSyncLicenses = 11;
                            break;
                        case "premium_pack2_v1":
                            newPremiumLicences = newPremiumLicences + 2;
                            numberOfActivatedPremiumOrSyncLicenses = 11;
                            break;
                        case "premium_pack3_v1":
                            newPremiumLicences = newPremiumLicences + 3;
                            numberOfActivatedPremiumOrSyncLicenses = 11;
                            break;
                        case "premium_pack4_v1":
                            newPremiumLicences = newPremiumLicences + 4;
                            numberOfActivatedPremiumOrSyncLicenses = 11;
                            break;
                        case "premium_pack5_v1":
                            newPremiumLicences = newPremiumLicences + 5;
                            numberOfActivatedPremiumOrSyncLicenses = 11;
                            break;
                        case "premium_pack6_v1":
                            newPremiumLicences = newPremiumLicences + 6;
                            numberOfActivatedPremiumOrSyncLicenses = 11;
                            break;

                        case "sync_pack1_monthly_v1":
                        case "sync_pack1_yearly_v1":
                            newSyncLicences = newSyncLicences + 1;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;
                        case "sync_pack2_monthly_v1":
                        case "sync_pack2_yearly_v1":
                            newSyncLicences = newSyncLicences + 2;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;
                        case "sync_pack3_monthly_v1":
                        case "sync_pack3_yearly_v1":
                            newSyncLicences = newSyncLicences + 3;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;
                        case "sync_pack4_monthly_v1":
                        case "sync_pack4_yearly_v1":
                            newSyncLicences = newSyncLicences + 4;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;
                        case "sync_pack5_monthly_v1":
                        case "sync_pack5_yearly_v1":
                            newSyncLicences = newSyncLicences + 5;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;
                        case "sync_pack6_monthly_v1":
                        case "sync_pack6_yearly_v1":
                            newSyncLicences = newSyncLicences + 6;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;
                        case "sync_pack10_monthly_v1":
                        case "sync_pack10_yearly_v1":
                            newSyncLicences = newSyncLicences + 10;
                            numberOfActivatedPremiumOrSyncLicenses = 12;
                            break;

                        // These SKUs only set a boolean in configs and leave the marker at 0, so
                        // they bypass the pack block below. An SKU matching no case changes no
                        // flag or counter.
                        case "premium_v2":
                            configs.put("premium", true);
                            break;
                        case "monthly_sync_subscription":
                        case "sync_monthly_v2":
                            configs.put("sync", true);
                            break;
                        case "yearly_sync_subscription":
                        case "sync_yearly_v2":
                            configs.put("sync", true);
                            break;
                        case "unlimited_export":
                            configs.put("unlimited_export", true);
                            break;
                    }

                    // generate a new report here
                    String userAdminId = Functions.getFirebaseAuthUserId();
                    String username = Functions.getUsername(app);
                    String email = Functions.getFirebaseAuthEmail();
                    // Example: a premium pack gives the report name username + " - premium pack -
                    // 11" with type 11; a non-pack SKU gives the username followed by 0, with type
                    // 0.
                    String packLabel = numberOfActivatedPremiumOrSyncLicenses == 11 ? " - premium pack - " :
                            numberOfActivatedPremiumOrSyncLicenses == 12 ? " - sync pack - " : "";
                    Report reportObject = new Report(username + packLabel + numberOfActivatedPremiumOrSyncLicenses,
                            userAdminId, email, numberOfActivatedPremiumOrSyncLicenses);
                    // Written on its own and not awaited, so a report failure does not fail the
                    // returned Completable.
                    remoteDataSource.insertOrUpdateReport(reportObject)
                            .subscribeOn(Schedulers.io())
                            .subscribe();

                    // check (if applicable) and update the user configs on cloud
                    if (numberOfActivatedPremiumOrSyncLicenses == 11 || numberOfActivatedPremiumOrSyncLicenses == 12) {

                        // Any pack makes the user an admin and stores both counters, so a premium
                        // pack purchase also rewrites sync_licences with its current value.
                        configs.put("role", "admin");
                        configs.put("premium_licences", newPremiumLicences);
                        configs.put("sync_licences", newSyncLicences);

                        // if the user have at least 1 activated sync license, he will become premium / sync automatically
                        if (newSyncLicences > 0) {
                            // Sync takes precedence: with sync_licences above 0 only sync and
                            // admin are set here, even when premium packs are also held.
                            configs.put("sync", true);
                            configs.put("admin", userAdminId);
                        } else if (newPremiumLicences > 0) {
                            configs.put("premium", true);
                            configs.put("admin", userAdminId);
                        }

                        // When the key exists its list object is reused, so licenseSku is appended
                        // to that same list, which is then put back under the same key.
                        List<String> licences = new ArrayList<>();
                        if (configs.containsKey("licenses")) {
                            licences = (List<String>) configs.get("licenses");
                        }
                        licences.add(licenseSku);

                        // update the licenses list only when the user activates a pack license
                        configs.put("licenses", licences);
                    }

                    // add the license to the active licenses list
                    List<HashMap<String, Object>> activeLicenses = new ArrayList<>();
                    // Appends rather than replaces, keeping earlier activations; the entry layout
                    // matches the one checkAndUpdateCloudLicenses builds.
                    if (configs.containsKey("active_licenses")) {
                        activeLicenses = (List<HashMap<String, Object>>) configs.get("active_licenses");
                    }
                    // builds the object and add it to the active licenses array
                    HashMap<String, Object> activeLicensesHashMap = new HashMap<>();
                    // Stamped with the device clock at the moment this lambda runs, not the
                    // purchase time, which is stored separately when a Purchase is given.
                    activeLicensesHashMap.put("date", new Timestamp(new Date()));
                    activeLicensesHashMap.put("type", "gplay");
                    activeLicensesHashMap.put("playProductSku", licenseSku);
                    // checkAndUpdateCloudLicenses passes null, so entries created that way carry
                    // only date, type and SKU.
                    if (onlinePurchaseObject != null) {
                        activeLicensesHashMap.put("playOrderId", onlinePurchaseObject.getOrderId());
                        activeLicensesHashMap.put("playPurchaseTime", onlinePurchaseObject.getPurchaseTime());
                        activeLicensesHashMap.put("playDeveloperPayload", onlinePurchaseObject.getDeveloperPayload());
                        activeLicensesHashMap.put("playPurchaseToken", onlinePurchaseObject.getPurchaseToken());
                        activeLicensesHashMap.put("playProductQuantity", onlinePurchaseObject.getQuantity());
                    }
                    activeLicenses.add(activeLicensesHashMap);
                    configs.put("active_licenses", activeLicenses);

                    Log.d(C.T4, "license-to-configs: " + configs.toString());

                    // The configs map that was read and then edited is sent back whole.
                    return remoteDataSource.updateUserConfigs(userId, configs);
                });

    }

    /**
     * Connects to Play billing, fetches in-app and subscription purchases, corrects local licence
     * types from what is owned, runs the cloud reconciliation, and finally emits the raw purchase
     * pair unchanged.
     */
    public static Single<Pair<List<Purchase>, List<Purchase>>> queryGooglePlayLicenseInventory(MyApplication app) {
        RxBilling rxBilling = new RxBilling(app);

        // firstOrError takes the first connection state emitted and fails the Single if the stream
        // ends without one; the state value itself is not inspected.
        return rxBilling
                                .startConnection()
                                .firstOrError()
                                .flatMap(connectivityState -> {
                                    // zip emits one Pair, in-app purchases first and subscriptions
                                    // second, only when both queries succeed; either failing fails
                                    // the whole chain.
                                    return Single.zip(
                                                                  rxBilling.queryInAppPurchases(),
                                                                  rxBilling.querySubscriptionsPurchases(),
                                                                  Pair::new
                                                          );
                                })
                .flatMap(response -> {
                    List<Purchase> inAppsPurchases = response.first;
                    List<Purchase> subscriptionsPurchases = response.second;

                    // store the google play catalogue locally on the device
                    List<String> googlePlayLicenses = new ArrayList<>();
                    // Only the first SKU of each purchase is examined, so any further SKUs in a
                    // multi-product purchase are ignored everywhere in this method.
                    for (int i = 0; i < inAppsPurchases.size(); i++) {
                        Purchase purchase = inAppsPurchases.get(i);
                        String sku = purchase.getSkus().get(0);

                        // Either SKU grants full premium 1; the inequality only avoids rewriting
                        // the same value.
                        if ((sku.equals("inventory_unlimited") ||
                                sku.equals("premium_v2"))
                                && app.userConfigSP.getmPremiumType() != 1) {
                            app.userConfigSP.setmPremiumType(1);
                        }
                        // Premium pack SKUs are collected for the cloud comparison and do not
                        // change local types here.
                        if (sku.equals("premium_pack1_v1")
                                || sku.equals("premium_pack2_v1")
                                || sku.equals("premium_pack3_v1")
                                || sku.equals("premium_pack4_v1")
                                || sku.equals("premium_pack5_v1")
                                || sku.equals("premium_pack6_v1")) {
                            googlePlayLicenses.add(sku);
                        }

                        if (sku.equals("unlimited_export")
                                && app.userConfigSP.getmUnlimitedExportType() != 21) {
                            app.userConfigSP.setmUnlimitedExportType(21);
                        }

                    }
                    // Premium 1 is dropped only when there are no in-app purchases at all, so
                    // owning any other in-app product keeps it. Trial and promo premium types are
                    // not touched here.
                    if (inAppsPurchases.isEmpty() && app.userConfigSP.getmPremiumType() == 1) {
                        app.userConfigSP.setmPremiumType(0);
                    }

                    // Flags for which subscription families were seen; after the loop, a family
                    // with no purchase lowers the matching stored local type.
                    int currentSyncType = 0;
                    int currentSyncV2LicenseType = 0;
                    int currentScannerType = 0;
                    for (int i = 0; i < subscriptionsPurchases.size(); i++) {
                        Purchase purchase = subscriptionsPurchases.get(i);
                        String sku = purchase.getSkus().get(0);

                        if (sku.equals("sync_monthly_v2") || sku.equals("monthly_sync_subscription")) {
                            currentSyncType = 1;
                        }
                        if (sku.equals("sync_yearly_v2") || sku.equals("yearly_sync_subscription")) {
                            currentSyncV2LicenseType = 1;
                        }
                        if (sku.equals("pro_scanner_monthly_v1")) {
                            currentScannerType = 1;
                        }

                        if (sku.equals("monthly_sync_subscription")
                                || sku.equals("yearly_sync_subscription")
                                || sku.equals("sync_monthly_v2")
                                || sku.equals("sync_yearly_v2")) {
                            // monthly_sync_subscription writes 11 unconditionally, sync_monthly_v2
                            // only when 11 is not already stored, and the yearly check follows the
                            // same pattern with 12. If both are owned, the later purchase in the
                            // list sets the stored value.
                            if (sku.equals("monthly_sync_subscription") ||
                                    (sku.equals("sync_monthly_v2") && (app.userConfigSP.getmSyncType() != 11))) {
                                app.userConfigSP.setmSyncType(11);
                            }

                            if (sku.equals("yearly_sync_subscription") ||
                                    (sku.equals("sync_yearly_v2") && (app.userConfigSP.getmSyncType() != 12))) {
                                app.userConfigSP.setmSyncType(12);
                            }
                        }

                        // The boolean argument to getmProScannerType is passed as given; the check
                        // just avoids rewriting 31.
                        if (sku.equals("pro_scanner_monthly_v1") &&
                                (app.userConfigSP.getmProScannerType(true) != 31)) {
                            app.userConfigSP.setmProScannerType(31);
                        }

                        // Every sync pack SKU, monthly or yearly, is collected for the cloud
                        // comparison without changing local types.
                        if (sku.equals("sync_pack1_monthly_v1")
                                || sku.equals("sync_pack2_monthly_v1")
                                || sku.equals("sync_pack3_monthly_v1")
                                || sku.equals("sync_pack4_monthly_v1")
                                || sku.equals("sync_pack5_monthly_v1")
                                || sku.equals("sync_pack6_monthly_v1")

                                || sku.equals("sync_pack1_yearly_v1")
                                || sku.equals("sync_pack2_yearly_v1")
                                || sku.equals("sync_pack3_yearly_v1")
                                || sku.equals("sync_pack4_yearly_v1")
                                || sku.equals("sync_pack5_yearly_v1")
                                || sku.equals("sync_pack6_yearly_v1")

                                || sku.equals("sync_pack10_monthly_v1")
                                || sku.equals("sync_pack10_yearly_v1")) {
                            googlePlayLicenses.add(sku);
                        }

                    }
                    // Example: stored sync 11 with no monthly sync subscription becomes 10; stored
                    // 13 or 14 is untouched, since only 11 and 12 are reverted.
                    if (currentSyncType == 0 &&
                            app.userConfigSP.getmSyncType() == 11) {
                        app.userConfigSP.setmSyncType(10);
                    }
                    if (currentSyncV2LicenseType == 0 &&
                            app.userConfigSP.getmSyncType() == 12) {
                        app.userConfigSP.setmSyncType(10);
                    }

                    // Scanner 31 falls back to 30 when no scanner subscription was seen; a stored
                    // 32 is left as is.
                    if (currentScannerType == 0 && app.userConfigSP.getmProScannerType(true) == 31) {
                        app.userConfigSP.setmProScannerType(30);
                    }

                    // The Single emits only after the cloud reconciliation completes, and
                    // toSingleDefault then emits the original response pair.
                    return checkAndUpdateCloudLicenses(app, googlePlayLicenses, response).toSingleDefault(response);
                });
    }

    /**
     * Works in two phases on the signed-in user's record: it first makes the cloud licenses list
     * match googlePlayLicenses through removals and activations, then appends active_licenses
     * entries for Play purchases whose SKU is not recorded there and writes configs. With no
     * signed-in user it completes at once.
     */
    public static Completable checkAndUpdateCloudLicenses(MyApplication app, List<String> googlePlayLicenses, Pair<List<Purchase>, List<Purchase>> response) {

        IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(app);

        final String onlineUserId = Functions.getFirebaseAuthUserId();
        if (onlineUserId == null || onlineUserId.isEmpty()) {
            return Completable.fromAction(() -> {
            }); // nothing to be done here
        }

        // flatMap here returns a Single of the user, so the second phase receives the record read
        // at this point.
        return remoteDataSource.getUserByUID(onlineUserId).map(usersList -> usersList)
                .flatMap(usersList -> {
                    if (usersList.size() == 0) {
                        throw new Exception("User not found " + onlineUserId);
                    }

                    Users userObject = usersList.get(0);
                    HashMap<String, Object> configs = userObject.getConfigs();
                    if (configs == null) {
                        configs = new HashMap<>();
                    }

                    List<String> cloudLicensesSkus = new ArrayList<>();
                    if (configs.containsKey("licenses")) {
                        // If the key maps to null, cloudLicensesSkus becomes null and both
                        // difference loops are skipped, leaving only the second phase to run.
                        cloudLicensesSkus = ((List<String>) configs.get("licenses"));
                    }

                    // check for the difference between the cloud licenses and the google play licenses
                    List<Completable> completablesList = new ArrayList<>();
                    if (cloudLicensesSkus != null) {

                        // any license found on the cloud which is not owned on google play should be removed
                        for (int i = 0; i < cloudLicensesSkus.size(); i++) {
                            final String licenseSKu = cloudLicensesSkus.get(i);
                            // Example: cloud [premium_pack1_v1, sync_pack2_yearly_v1] and Play
                            // [sync_pack2_yearly_v1, premium_pack3_v1] removes premium_pack1_v1
                            // and activates premium_pack3_v1.
                            if (!googlePlayLicenses.contains(licenseSKu)) {

                                // remove the license now
                                final Completable completable = removeCloudLicense(app, licenseSKu);
                                // Collected here and subscribed together by merge below; each one
                                // does its own read and write of the user record.
                                completablesList.add(completable);
                            }
                        }

                        // any order on the google play for this user which was not part of the cloud configs should be added
                        for (int i = 0; i < googlePlayLicenses.size(); i++) {
                            final String skuProduct = googlePlayLicenses.get(i);
                            if (!cloudLicensesSkus.contains(skuProduct)) {
                                final Completable completable = activateLicenceInTheCloud(app, skuProduct, null);
                                completablesList.add(completable);
                            }
                        }
                    }

                    // merge subscribes to all collected Completables at once and fails if any of
                    // them fails; an empty list completes immediately. The user read above then
                    // goes on to the second phase.
                    return Completable.merge(completablesList)
                            .toSingleDefault(userObject);
                })
                .flatMapCompletable(userObject -> {
                    // Uses the configs from the first read, not a fresh read taken after the
                    // merged updates.
                    HashMap<String, Object> configs = userObject.getConfigs();
                    if (configs == null) {
                        configs = new HashMap<>();
                    }

                    List<HashMap<String, Object>> activeCloudLicenses = new ArrayList<>();
                    if (configs.containsKey("active_licenses")) {
                        activeCloudLicenses = (List<HashMap<String, Object>>) configs.get("active_licenses");
                    }

                    // A null active_licenses value fails the Completable instead of being replaced
                    // with an empty list.
                    if (activeCloudLicenses == null) {
                        throw new Exception("Active licenses object not good for: " + onlineUserId);
                    }

                    List<Purchase> inAppsPurchases = response.first;
                    List<Purchase> subsPurchases = response.second;
                    List<Purchase> completePurchaseList = new ArrayList<>();

                    // In-app purchases come first, then subscriptions, and every purchase is
                    // checked, not only pack SKUs.
                    completePurchaseList.addAll(inAppsPurchases);
                    completePurchaseList.addAll(subsPurchases);

                    for (int i = 0; i < completePurchaseList.size(); i++) {
                        Purchase googlePlayPurchaseObject = completePurchaseList.get(i);
                        String googlePlayOrderSku = googlePlayPurchaseObject.getSkus().get(0);

                        // check if this licences needs to be added to the cloud
                        boolean canAddLicence = true;
                        // Matching is by SKU alone, so a new order of an SKU already listed adds
                        // nothing.
                        for (int j = 0; j < activeCloudLicenses.size(); j++) {
                            HashMap<String, Object> cloudActiveLicence = activeCloudLicenses.get(j);
                            String cloudActiveLicenceSku = (String) cloudActiveLicence.get("playProductSku");
                            if (googlePlayOrderSku.equals(cloudActiveLicenceSku)) {
                                canAddLicence = false;
                                break;
                            }
                        }

                        if (canAddLicence) {
                            HashMap<String, Object> activeLicensesHashMap = new HashMap<>();
                            activeLicensesHashMap.put("date", new Timestamp(new Date()));
                            activeLicensesHashMap.put("type", "gplay");
                            activeLicensesHashMap.put("playProductSku", googlePlayOrderSku);
                            // add google play data purchase object
                            activeLicensesHashMap.put("playOrderId", googlePlayPurchaseObject.getOrderId());
                            activeLicensesHashMap.put("playPurchaseTime", googlePlayPurchaseObject.getPurchaseTime());
                            activeLicensesHashMap.put("playDeveloperPayload", googlePlayPurchaseObject.getDeveloperPayload());
                            activeLicensesHashMap.put("playPurchaseToken", googlePlayPurchaseObject.getPurchaseToken());
                            activeLicensesHashMap.put("playProductQuantity", googlePlayPurchaseObject.getQuantity());
                            activeCloudLicenses.add(activeLicensesHashMap);
                        }
                    }

                    // The list is written back even when nothing was appended.
                    configs.put("active_licenses", activeCloudLicenses);

                    return remoteDataSource.updateUserConfigs(onlineUserId, configs);
                });

    }

    /**
     * Removes one SKU from the cloud licenses list and subtracts its pack size from the matching
     * counter, then writes configs. When the SKU is not listed, configs are written back
     * unchanged. Example: sync_licences 5 and sync_pack2_monthly_v1 leaves 3.
     */
    public static Completable removeCloudLicense(MyApplication app, String licenseSkuToBeRemoved) {
        IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(app);

        String userId = Functions.getFirebaseAuthUserId();
        if (userId == null || userId.length() == 0) {
            return Completable.fromAction(() -> {
            }); // nothing to be done here
        }

        return remoteDataSource.getUserByUID(userId)
                .map(usersList -> usersList)
                .flatMapCompletable(usersList -> {

                    // An empty lookup result fails the returned Completable.
                    if (usersList.size() == 0) {
                        throw new Exception("User not found");
                    }

                    Users userObject = usersList.get(0);

                    HashMap<String, Object> configs = userObject.getConfigs();
                    if (configs == null) {
                        configs = new HashMap<>();
                    }

                    if (configs.containsKey("licenses")) {
                        List<String> licenses = (List<String>) configs.get("licenses");
                        if (licenses != null) {
                            // remove(Object) drops only the first occurrence, and because the list
                            // is the one held in configs, the change travels with the write below.
                            if (licenses.contains(licenseSkuToBeRemoved)) {

                                // remove the license from the cloud
                                licenses.remove(licenseSkuToBeRemoved);

                                int newPremiumLicences = 0;
                                if (configs.containsKey("premium_licences")) {
                                    newPremiumLicences = ((Long) configs.get("premium_licences")).intValue();
                                }
                                int newSyncLicences = 0;
                                if (configs.containsKey("sync_licences")) {
                                    newSyncLicences = ((Long) configs.get("sync_licences")).intValue();
                                }

                                // Non-pack SKUs match no case, so for them only the licenses list
                                // changes; the premium, sync, role and admin entries are left as
                                // they are.
                                switch (licenseSkuToBeRemoved) {
                                    case "premium_pack1_v1":
                                        newPremiumLicences = newPremiumLicences - 1;
                                        break;
                                    case "premium_pack2_v1":
                                        newPremiumLicences = newPremiumLicences - 2;
                                        break;
                                    case "premium_pack3_v1":
                                        newPremiumLicences = newPremiumLicences - 3;
                                        break;
                                    case "premium_pack4_v1":
                                        newPremiumLicences = newPremiumLicences - 4;
                                        break;
                                    case "premium_pack5_v1":
                                        newPremiumLicences = newPremiumLicences - 5;
                                        break;
                                    case "premium_pack6_v1":
                                        newPremiumLicences = newPremiumLicences - 6;
                                        break;

                                    case "sync_pack1_monthly_v1":
                                    case "sync_pack1_yearly_v1":
                                        newSyncLicences = newSyncLicences - 1;
                                        break;
                                    case "sync_pack2_monthly_v1":
                                    case "sync_pack2_yearly_v1":
                                        newSyncLicences = newSyncLicences - 2;
                                        break;
                                    case "sync_pack3_monthly_v1":
                                    case "sync_pack3_yearly_v1":
                                        newSyncLicences = newSyncLicences - 3;
                                        break;
                                    case "sync_pack4_monthly_v1":
                                    case "sync_pack4_yearly_v1":
                                        newSyncLicences = newSyncLicences - 4;
                                        break;
                                    case "sync_pack5_monthly_v1":
                                    case "sync_pack5_yearly_v1":
                                        newSyncLicences = newSyncLicences - 5;
                                        break;
                                    case "sync_pack6_monthly_v1":
                                    case "sync_pack6_yearly_v1":
                                        newSyncLicences = newSyncLicences - 6;
                                        break;
                                    case "sync_pack10_monthly_v1":
                                    case "sync_pack10_yearly_v1":
                                        newSyncLicences = newSyncLicences - 10;
                                        break;
                                }

                                // Both counters are written back as int, even when only one of
                                // them changed.
                                configs.put("premium_licences", newPremiumLicences);
                                configs.put("sync_licences", newSyncLicences);

                            }
                        }
                    }

                    return remoteDataSource.updateUserConfigs(userId, configs);
                });

    }

    /**
     * Resets whichever local slot currently holds licenseType: premium goes to 0, sync to 10 and
     * pro scanner to 30, then the sticky UI event is posted. A type that matches no slot only
     * posts the event. A true first vararg suppresses the toast.
     */
    public static void deactivateLicense(MyApplication app, int licenseType, Boolean... isSilentActivation) {

        // isSync() is evaluated before the sync type is lowered below. For sync types 11 to 14
        // this branch detaches the user from shared inventories remotely and converts them to
        // local inventories.
        if (!app.userConfigSP.isSync() && (licenseType == 14 ||
                licenseType == 13 ||
                licenseType == 11 ||
                licenseType == 12)) {
            // sync is gone -> turn the shared inventories into local inventories
            ILocalDataSource localDataSource = Injection.provideLocalDataSource(app);
            IRemoteDataSource remoteDataSource = Injection.provideRemoteDataSource(app);

            // Runs in the background and is not awaited; the local conversion starts only after
            // the remote removal completes, and an error from either step goes to
            // ExceptionHelper.logException.
            remoteDataSource.removeUserFromAllSharedInventories(Functions.getFirebaseAuthUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .andThen(localDataSource.updateSharedInventoriesToLocalInventories())
                    .subscribe(() -> {
                    }, ExceptionHelper::logException);
        }

        // Stays empty when no slot matched; when more than one matches, the message set last is
        // the one shown.
        String message = "";

        if (app.userConfigSP.getmPremiumType() == licenseType) {
            app.userConfigSP.setmPremiumType(0);
            message = app.getString(R.string.toast_licence_successfully_removed, app.getString(R.string.premium));
        }

        if (app.userConfigSP.getmSyncType() == licenseType) {
            app.userConfigSP.setmSyncType(10);
            message = app.getString(R.string.toast_licence_successfully_removed, app.getString(R.string.sync));
        }

        if (app.userConfigSP.getmProScannerType(true) == licenseType) {
            app.userConfigSP.setmProScannerType(30);
            message = app.getString(R.string.toast_licence_successfully_removed, app.getString(R.string.pro_scanner));
        }

        // No toast is shown when nothing was removed, whatever the silent flag says.
        if (!message.isEmpty() && (isSilentActivation == null || isSilentActivation.length == 0 || !isSilentActivation[0])) { // not silent
            Functions.t(app, message);
        }

        // Posted on every call, including when no slot matched.
        EventBus.getDefault().postSticky(new EventUpdateLicenceStateUI());

    }

    /**
     * Expires time-limited licences: premium types 2, 4 and 5 are checked against the premium
     * timestamp and sync type 13 against the sync timestamp, all compared in seconds.
     */
    public static void checkTrialLicencesValidity(MyApplication app) {
        int currentPremiumType = app.userConfigSP.getmPremiumType();
        int currentSyncType = app.userConfigSP.getmSyncType();

        // Returns early when neither slot holds one of these types; promo types 3 and 14 are not
        // checked by this method.
        if (currentPremiumType != 4 &&
                currentPremiumType != 5 &&
                currentPremiumType != 2 &&
                currentSyncType != 13) {
            return; // there is no trial license
        }

        long premiumTimestamp = app.userConfigSP.getPremiumTimestamp();
        long syncTimestamp = app.userConfigSP.getSyncTimestamp();
        // Divided by 1000 into seconds, the unit the stored timestamps are compared in; a stored
        // timestamp of 0 or below is skipped by the checks.
        long currentTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;

        // Example: stored 1000 and now 1001 gives -1, so the licence expires; equal values do not
        // expire yet.
        if (premiumTimestamp > 0 && premiumTimestamp - currentTimestamp < 0) { // check if premium promo license has expired
            if (currentPremiumType == 4
                    || currentPremiumType == 5
                    || currentPremiumType == 2) {
                // Each branch passes the stored type, so deactivateLicense finds it in the premium
                // slot, resets it to 0 and shows a toast.
                if (currentPremiumType == 4) { // free trial 1 day
                    deactivateLicense(app, 4);
                } else if (currentPremiumType == 5) { // free trial 1 month
                    deactivateLicense(app, 5);
                } else { // activated from promo code
                    deactivateLicense(app, 2);
                }

                app.fbH.insertFirebaseUserEvent(app, "EVENT_TEMP_LICENSE_REMOVED", String.valueOf(premiumTimestamp));

                // Clearing the timestamp keeps a later call from expiring the licence again; the
                // just-expired flag is set for premium and for sync expiry alike.
                app.userConfigSP.setPremiumTimestamp(0);
                app.userConfigSP.setPromoLicenseJustExpired(true);
            }
        }

        if (syncTimestamp > 0 && syncTimestamp - currentTimestamp < 0) { // check if sync promo license has expired
            if (currentSyncType == 13) {
                // Passing 13 also triggers the shared-inventory cleanup in deactivateLicense
                // whenever isSync() reports false.
                deactivateLicense(app, 13);
                app.fbH.insertFirebaseUserEvent(app, "EVENT_TEMP_LICENSE_REMOVED", String.valueOf(syncTimestamp));

                app.userConfigSP.setSyncTimestamp(0);
                app.userConfigSP.setPromoLicenseJustExpired(true);
            }
        }
    }

}
