/*
 * Drives the app's licence flows end to end under Robolectric and checks what the user sees
 * (texts, dialogs, toasts) and what lands in userConfigSP or the store. Each test starts the
 * inventory list or a drawer screen and acts on views or on fragments found by tag. It then polls
 * with Screens.waitUntil, which idles the main looper in 50 ms steps for up to 600 rounds, because
 * billing, backend and database answers come later. Store writes, store reads and the worker run
 * go through Screens.io, so they block on an io thread rather than the main one. Sign-in state
 * lives in FirebaseAuth and is shared across tests, so signOut runs after each one. The billing
 * builder shadow and its client take part only in the test whose Config names them.
 */
package ro.telnera.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.*;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ro.telnera.inventory._android._services.nightly.CheckLicensesStateWorker;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._activities.licenses.BuyLicenseActivity;
import ro.telnera.inventory.ui._dialogs.DialogFeatureNeedsLicense;
import ro.telnera.inventory.ui.adminlicences.ManageAdminLicencesActivity;

/**
 * Licences from the app's start. The Play billing service and Play services are absent
 * here and the backend stand-in refuses prices, promos, trials and restores: every path ends
 * unpaid. One test makes billing answer paid through {@link PaidBilling}, which lies here alone.
 */
public class LicencesJobsTest extends AppTestBase {

    /**
     * Runs after each test, so a user signed in by one test does not reach the next test's drawer
     * or backend calls.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // Lets the click debouncer of the bound views re-enable clicks for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the inventory list and fires a drawer menu item by id, as a tap would, then builds the
     * activity that item started; Screens.next fails the test if the started screen is not of the
     * expected class.
     */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) throws Exception {
        BaseActivity list = Screens.inventoryList();
        ((NavigationView) list.findViewById(R.id.navigation_drawer_container)).getMenu().performIdentifierAction(item, 0);
        return Screens.next(screen);
    }

    /**
     * Signs a local user in and returns its uid; the admin test uses that uid as the admin's
     * document id and as the member's admin field.
     */
    private static String signIn() {
        return FirebaseAuth.getInstance().signInLocalUser("ana@example.com", "Ana", null).getUid();
    }

    /**
     * Returns an empty string when no toast was shown, so assertions can call equals on the result
     * without a null check.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void licenceScreenFromTheDrawerFindsNoPlanAndRestoresNothing() throws Exception {
        signIn();
        BuyLicenseActivity screen = fromDrawer(R.id.nav_licences, BuyLicenseActivity.class);
        // Screens.texts reads every text, shown or not, so this waits only until the layout holds
        // the custom development text, not until it is visible.
        Screens.waitUntil(() -> Screens.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.custom_development)));

        // No Play services: the plans would come from the backend, which refuses the prices.
        List<String> texts = StartApp.visibleTexts(screen.getWindow().getDecorView());
        // visibleTexts keeps only shown, non-empty texts, so a subscribe label inside a hidden
        // view does not fail this check.
        assertFalse(texts.contains(screen.getString(R.string.subscribe)));
        // The trial button shows until the backend's promo check, answered apart from the plans, refuses.
        Screens.waitUntil(() -> screen.findViewById(R.id.a_licence_premium_trial_btn).getVisibility() == View.GONE);

        // A one-element array lets the lambda given to restorePurchases set a flag that the
        // polling condition reads; a local boolean could not be assigned from inside it.
        boolean[] done = {false};
        screen.restorePurchases(() -> done[0] = true);
        Screens.waitUntil(() -> done[0]);
        // Also passes when no toast appeared at all, since toast() then returns an empty string.
        assertFalse(toast().equals(screen.getString(R.string.licenses_restored)));
        assertFalse(screen.app.userConfigSP.isPremium() || screen.app.userConfigSP.isSync());
    }

    @Test
    public void featureNeedingALicenceOffersNoPromoAndThePromoCodeIsRefused() throws Exception {
        BaseActivity list = Screens.inventoryList();
        // A keyboard-wedge scanner types into the list: that needs premium or sync.
        EditText hidden = list.findViewById(R.id.inventory_list_hidden_et);
        // An Enter key on the hidden field ends a scanned code; with no licence the list answers
        // with the licence-needed dialog, which is then looked up by its fragment tag.
        hidden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.waitUntil(() -> list.fm.findFragmentByTag("TAG_FRAGMENT_D_CONFIRM_PREMIUM") != null);
        DialogFeatureNeedsLicense dialog = (DialogFeatureNeedsLicense) list.fm.findFragmentByTag("TAG_FRAGMENT_D_CONFIRM_PREMIUM");
        View view = dialog.requireView();
        // The promo views are judged only after the loading spinner is gone; before that, GONE
        // could just mean the promo answer had not arrived yet.
        Screens.waitUntil(() -> view.findViewById(R.id.loadingPromoPb).getVisibility() == View.GONE);
        assertEquals(View.GONE, view.findViewById(R.id.d_confirm_promo_code_trial_btn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.d_confirm_premium_first_or_tv).getVisibility());

        // The promo-code button the backend would offer: the code is sent and refused.
        view.findViewById(R.id.d_confirm_promo_code_trial_btn).performClick();
        // The earlier click reached the hidden button's listener because performClick does not
        // check visibility; the promo dialog it opens is awaited by tag.
        Screens.waitUntil(() -> list.fm.findFragmentByTag("TAG_FRAGMENT_D_PROMO") != null);
        View promo = ((DialogFragment) list.fm.findFragmentByTag("TAG_FRAGMENT_D_PROMO")).requireView();
        ((EditText) promo.findViewById(R.id.dialog_credits_verification_met)).setText("SPRING24");
        // Sending the code goes to the backend, so the test polls, up to 30 s, for the
        // failed-allocation toast rather than asserting at once.
        promo.findViewById(R.id.d_promo_send_btn).performClick();
        Screens.waitUntil(() -> toast().equals(list.getString(R.string.toast_failed_to_allocate_license)));
        assertFalse(list.app.userConfigSP.isPremium());

        // Only the intent the store button started is checked; the licence screen is never built
        // here.
        view.findViewById(R.id.d_confirm_premium_goto_store_btn).performClick();
        assertEquals(BuyLicenseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proScannerDialogFallsBackToTheFreeScanner() throws Exception {
        // Granted through the application's shadow, so any camera permission check on the scan
        // path passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity list = Screens.inventoryList();
        DialogFragment dialog = openProScannerDialog(list);
        View view = dialog.requireView();

        // Billing found no product: the purchase button opens the shop page instead.
        view.findViewById(R.id.purchaseBtn).performClick();
        // With no product details, the purchase button starts an ACTION_VIEW intent instead of a
        // billing flow; only the intent's action is compared.
        assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
        view.findViewById(R.id.switchToDefaultScannerBtn).performClick();
        // openProScannerDialog had set the favourite scanner to 2; after the switch it reads 1.
        assertEquals(1, list.app.userConfigSP.getFavoriteBarcodeScanner(true));
        assertEquals(list.getString(R.string.switched_to_the_default_scanner), toast());
    }

    /**
     * Writes the favourite scanner as 2 and the pro scans left as 0 before the tap, so the scan
     * button leads to the pro-licence dialog; both scanner tests depend on these writes happening
     * before the click.
     */
    private static DialogFragment openProScannerDialog(BaseActivity list) throws Exception {
        list.app.userConfigSP.setFavoriteBarcodeScanner(2);
        list.app.userConfigSP.setNumberOfAvailableProScans(0);
        list.findViewById(R.id.scanFab).performClick();
        Screens.waitUntil(() -> list.fm.findFragmentByTag("TAG_FRAGMENT_FEATURE_NEEDS_PRO_LICENSE") != null);
        return (DialogFragment) list.fm.findFragmentByTag("TAG_FRAGMENT_FEATURE_NEEDS_PRO_LICENSE");
    }

    @Test
    public void trialIsRefusedAndTheAppSaysSo() throws Exception {
        signIn();
        // The trial button is clicked even though the refused promo status hides it; performClick
        // still runs its listener.
        BuyLicenseActivity screen = fromDrawer(R.id.nav_licences, BuyLicenseActivity.class);
        // The refused promo status hides the trial button; its action is refused as well.
        screen.findViewById(R.id.a_licence_premium_trial_btn).performClick();
        // Polls until the latest dialog is an AlertDialog; the refusal arrives after a backend
        // round trip.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Matched on a fragment of the message text, not on a string resource.
        assertTrue(message.getText().toString().contains("cannot be granted"));
        assertFalse(screen.app.userConfigSP.isSync());
    }

    @Test
    public void adminLicencesListTheTeamRefuseAnOverLimitMemberAndRemoveOne() throws Exception {
        String uid = signIn();
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // Seeds the users collection on an io thread: an admin document under the signed-in uid
        // with 1 premium and 0 sync licences, and a team member whose admin field is that uid and
        // who already holds premium.
        Screens.io(io.reactivex.Completable.fromAction(() -> {
            Tasks.await(store.collection("mi/production/users").document(uid).set(Map.of("email", "ana@example.com", "name", "Ana",
                    "configs", Map.of("role", "admin", "premium_licences", 1L, "sync_licences", 0L))));
            Tasks.await(store.collection("mi/production/users").document("bob").set(Map.of("email", "bob@example.com", "name", "Bob",
                    "configs", Map.of("role", "team_member", "admin", uid, "premium", true, "sync", false))));
        }));
        ManageAdminLicencesActivity screen = fromDrawer(R.id.nav_manage_licences, ManageAdminLicencesActivity.class);
        ListView users = screen.findViewById(R.id.main_lv);
        // Polls until the adapter exists and has one row; of the two seeded documents, only the
        // member is listed.
        Screens.waitUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        // Reads row 0 through the adapter's getView, so the check does not depend on the ListView
        // having laid out its children.
        assertTrue(Screens.texts(users.getAdapter().getView(0, null, users)).contains("bob@example.com"));

        screen.findViewById(R.id.add_fab).performClick();
        Screens.waitUntil(() -> screen.fm.findFragmentByTag("TAG_FRAGMENT_D_ADD_EDIT") != null);
        View add = ((DialogFragment) screen.fm.findFragmentByTag("TAG_FRAGMENT_D_ADD_EDIT")).requireView();
        ((EditText) add.findViewById(R.id.d_add_edit_name_et)).setText("cara@example.com");
        add.findViewById(R.id.d_add_licence_premium_rb).performClick();
        add.findViewById(R.id.d_add_licence_team_member_rb).performClick();
        // With 1 premium licence and 1 already held by the existing member, 0 remain, so premium
        // for a new member is refused with the not-available toast naming premium.
        add.findViewById(R.id.d_add_edit_ok_btn).performClick();
        assertEquals(screen.getString(R.string.toast_admin_license_not_available, screen.getString(R.string.premium)), toast());

        // Calls the context-menu handler directly with position 0 in the menu info, as a long
        // press on the first row would; the target view is null.
        screen.onContextItemSelected(Screens.menuItem(R.id.action_remove_licences, new AdapterView.AdapterContextMenuInfo(null, 0, 0)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the negative button of the confirmation dialog, the list is polled down to zero
        // rows.
        Screens.waitUntil(() -> users.getAdapter().getCount() == 0);
        // Reads the member's document back on an io thread; the member's configs still exist, and
        // only premium is now false.
        Map<?, ?> configs = (Map<?, ?>) Screens.io(io.reactivex.Single.fromCallable(() ->
                Tasks.await(store.collection("mi/production/users").document("bob").get()).getData().get("configs")));
        assertEquals(false, configs.get("premium"));
    }

    @Test
    public void nightlyLicenceCheckEndsTheExpiredTrialAndFindsNoPurchase() throws Exception {
        MyApplication app = Screens.inventoryList().app;
        // Written before the worker runs; afterwards the test expects the premium type to read 0.
        app.userConfigSP.setmPremiumType(5);
        app.userConfigSP.setPremiumTimestamp(1);

        // The work the nightly alarm enqueues (check_licenses), run as WorkManager runs it.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null);
        // createWork is called directly, with Runnable::run as the background executor so that
        // executor work runs on the calling thread; Screens.io blocks on the returned Single from
        // an io thread.
        ListenableWorker.Result result = Screens.io(new CheckLicensesStateWorker(app, parameters).createWork());

        // The run reports failure, yet the checks below show that it still reset the local licence
        // state.
        assertEquals(ListenableWorker.Result.failure(), result);
        assertEquals(0, app.userConfigSP.getmPremiumType());
        assertFalse(app.userConfigSP.isPremium() || app.userConfigSP.isSync());
    }

    /**
     * Test-only billing that answers paid: the library's builder hands out {@link PaidClient}. (The
     * library's own client class cannot be instrumented by Robolectric, so it is not shadowed.)
     */
    @Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
    public static class PaidBilling {
        /**
         * Robolectric sets this to the builder instance being shadowed; it is typed Object because
         * its fields are reached only through reflection.
         */
        @RealObject
        Object builder;

        /**
         * Replaces the builder's build: it finds the declared field whose type is exactly
         * PurchasesUpdatedListener and hands its value to a PaidClient, so purchases report back
         * to the listener the app registered.
         */
        @Implementation
        public BillingClient build() throws Exception {
            for (Field field : builder.getClass().getDeclaredFields()) {
                // The match is on the exact declared type, so a field declared under any other
                // type is passed over.
                if (field.getType() == PurchasesUpdatedListener.class) {
                    field.setAccessible(true);
                    return new PaidClient((PurchasesUpdatedListener) field.get(builder));
                }
            }
            // Reached when no declared field of the builder has exactly that type.
            throw new IllegalStateException("no purchases listener");
        }
    }

    /** Connected; offers the pro-scanner subscription at 4.99 EUR and sells it. */
    public static class PaidClient extends BillingClient {
        /**
         * The app's listener; launchBillingFlow reports the purchase to it.
         */
        private final PurchasesUpdatedListener listener;

        PaidClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        /**
         * A new OK result for each answer; only the response code is set.
         */
        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        /**
         * Setup finishes synchronously, so the app's setup callback runs before startConnection
         * returns.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok()); }
        @Override public void endConnection() { }
        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(ok()); }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
            // Builds product details through the library's private String constructor from JSON
            // describing one monthly subscription with a single pricing phase of 4990000 micros,
            // formatted as 4.99 EUR; the same product is returned whatever the params ask for.
            try {
                Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
                details.setAccessible(true);
                l.onProductDetailsResponse(ok(), List.of(details.newInstance("{\"productId\":\"pro_scanner_monthly_v1\",\"type\":\"subs\","
                        + "\"title\":\"Scanner+\",\"name\":\"Scanner+\",\"description\":\"Pro scanner\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"m\","
                        + "\"offerIdToken\":\"offer\",\"offerTags\":[],\"pricingPhases\":[{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"EUR\","
                        + "\"formattedPrice\":\"4.99 EUR\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}")));
            } catch (Exception e) {
                // Wrapped as unchecked because the overridden method cannot declare checked
                // exceptions.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            try {
                // Shows no UI: the listener gets an OK purchase at once for the same product id,
                // with purchaseState 0, acknowledged false and an empty signature.
                listener.onPurchasesUpdated(ok(), List.of(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"pro_scanner_monthly_v1\","
                        + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // OK is returned only after the listener has already run, so the app learns of the
            // purchase before launchBillingFlow returns.
            return ok();
        }

        // Not called by the app.
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
    }

    /**
     * The shadow is bound only for this test, and the builder class is listed as instrumented so
     * Robolectric can shadow a class outside the Android SDK.
     */
    @Test
    @Config(shadows = PaidBilling.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
    public void paidProScannerPurchaseIsAppliedOnTheDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity list = Screens.inventoryList();
        DialogFragment dialog = openProScannerDialog(list);
        Button purchase = dialog.requireView().findViewById(R.id.purchaseBtn);
        // The price text reaches the button only through queryProductDetailsAsync, which shows
        // that the shadowed builder produced a PaidClient.
        Screens.waitUntil(() -> purchase.getText().toString().contains("4.99 EUR"));

        purchase.performClick();
        // The dialog leaves the fragment manager once the purchase has been handled; the stored
        // state is read after that.
        Screens.waitUntil(() -> !dialog.isAdded());
        // Read with the same true argument as the favourite scanner; after the purchase, the
        // stored pro-scanner type is expected to be 31.
        assertEquals(31, list.app.userConfigSP.getmProScannerType(true));
        assertTrue(list.app.userConfigSP.isProScanner(true));
        assertEquals(list.getString(R.string.toast_licence_successfully_activated, list.getString(R.string.pro_scanner)), toast());
    }
}
