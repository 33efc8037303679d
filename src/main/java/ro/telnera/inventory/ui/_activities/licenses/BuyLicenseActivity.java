/*
 * Builds and runs the license purchase screen. When Google Play Services are present,
 * populateLicensesFromGooglePlay connects RxBilling, queries product details and the user's
 * purchases, and fills the shared allProductsMap and allOwnedProducts. It then draws the
 * individuals or teams tab through PlayLicenseLayoutManager and addOneGooglePlayProductToTheList.
 * Without Play Services, or when Play fails or returns no products, it shows cards from the
 * backend's Stripe prices plus a custom development contact card. The pack-size and month/year
 * spinners on each card change the selected pack fields or the entry's display period, then redraw
 * the whole tab. A purchase starts in startBuyingFlow, and the update stream set up in onStart
 * activates it in the cloud, acknowledges it and reloads the list; purchases found unacknowledged
 * on load, a forced restore, and EventBus events for user info and sign-in go through the same
 * helpers.
 */
package ro.telnera.inventory.ui._activities.licenses;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.api.request.GooglePlayLicenseRecord;
import ro.telnera.inventory.data.model.api.request.restoreLicensesFromGoogle.RestoreLicensesFromGoogleBody;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.eventbus_pojo.EventUserAuthenticated;
import ro.telnera.inventory.data.model.eventbus_pojo.EventUserInfoReceived;
import ro.telnera.inventory.data.model.exceptions.ExceptionLicenseFlowCanceled;
import ro.telnera.inventory.data.model.others.LicenseRecord;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.LicenseToDisplay;
import ro.telnera.inventory.data.model.pojo.OneDisplayedLicense;
import ro.telnera.inventory.data.remote.ApiErrorHandler;
import ro.telnera.inventory.data.remote.FirebaseAuthUtils;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LicencesHelper;
import ro.telnera.inventory.utils.billing.RxBilling;
import ro.telnera.inventory.utils.billing.model.AcknowledgeResponse;
import ro.telnera.inventory.utils.billing.model.ConnectionResult;
import ro.telnera.inventory.utils.billing.model.ItemsForPurchaseResponse;
import ro.telnera.inventory.utils.billing.model.SubscriptionsForPurchaseResponse;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Implements PlayLicenseManagerInterface through the overrides of
 * addOneGooglePlayProductToTheList, restorePurchases and onOtherLicensesExpanded. Most state lives
 * in fields that main-thread callbacks read and write: the product map, the owned-product list,
 * the selected tab and the three selected pack sizes. Each tab redraw reads all of these fields at
 * once, so a spinner only has to change one field and redraw.
 */
public class BuyLicenseActivity extends BaseActivity implements PlayLicenseManagerInterface {

    private int previousSelectedNumOfLicensesPosition = 2;  //position 2 = 3 packs

    // #
    // # WIDGETS
    // #
    @BindView(R.id.a_buy_license_play_ll) LinearLayout licensesFromPlayLl;
    /**
     * Rebuilt from scratch by populateAnnouncements on each EventUserInfoReceived; it holds the
     * active-licenses header, the chip row, a spacer and the container for the selected chip's
     * licenses.
     */
    @BindView(R.id.announcementsLl) LinearLayout announcementsLl;
    /**
     * Shown while the Play connection and the product and purchase queries run; the doOnEvent in
     * populateLicensesFromGooglePlay hides it on success and on error alike.
     */
    @BindView(R.id.a_buy_license_pb) ProgressBar buyLicensePb;
    /**
     * Its visibility is written from onCreate, from the Play purchases result, from
     * checkPromoCodeStatus and from a successful activateTrial, so whichever of these runs last
     * decides what the user sees.
     */
    @BindView(R.id.a_licence_premium_trial_btn) View trialLicenseBtn;
    @BindView(R.id.a_licence_manage_subscription) TextView manageSubscriptionTv;
    /**
     * One progress view serves three requests: the promo check, the Stripe price request and trial
     * activation. Each request shows it on subscribe and hides it in doOnEvent.
     */
    @BindView(R.id.loadingPromoPb) View loadingPromoPb;
    /**
     * Hidden whenever the screen falls back to backend prices, because those cards are not split
     * into individual and team tabs.
     */
    @BindView(R.id.tabsLl) View tabsLl;
    @BindView(R.id.forIndividualsBtn) TextView forIndividualsBtn;
    @BindView(R.id.forCompaniesBtn) TextView forCompaniesBtn;
    @BindView(R.id.sv) ScrollView scrollView;
    /**
     * Revealed by the first subscription card whose base-plan currency is not EUR; later cards
     * skip it because the view is no longer GONE, so the code shown is the first one met.
     */
    @BindView(R.id.currencyLabelTv) TextView currencyLabelTv;

    /**
     * Created in onCreate and disconnected in onDestroy. Every Play connection, query, purchase,
     * acknowledge and purchase-update stream in this class goes through this one instance.
     */
    private RxBilling rxBilling;
    /**
     * Product details from the latest Play query; each load replaces these lists outright instead
     * of merging into them.
     */
    List<ProductDetails> inappList = new ArrayList<>();
    List<ProductDetails> subsList = new ArrayList<>();

    /**
     * Maps product id to display model. After a Play load it is a LinkedHashMap whose key order is
     * the card order, and a product Play did not return stays as a key with a null value.
     */
    Map<String, LicenseToDisplay> allProductsMap = new LinkedHashMap<>();
    /**
     * Ids of the user's current Play purchases, rebuilt on each load; cards drawn after the load
     * read it to show a disabled ✓ button.
     */
    List<String> allOwnedProducts = new ArrayList<>();

    /**
     * Zero selects the individuals tab and any other value the teams tab;
     * populateAllIndividualLicenses and populateAllTeamLicenses set it before drawing, and both
     * spinners redraw the tab it names.
     */
    int selectedTab = 0;
    /**
     * Pack size shown for each module. addOneGooglePlayProductToTheList drops any pack card whose
     * number differs from these fields, so with the default 3 only the pack3 products of each
     * module are drawn.
     */
    int selectedNumberOfPremiumPack = 3;
    int selectedNumberOfSyncPack = 3;
    int selectedNumberOfProScannerPack = 3;

    /**
     * Launches the custom development email chooser. Whatever result comes back, the callback
     * passes R.string.toast_team_will_contact_you to Functions.t.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> Functions.t(this, getString(R.string.toast_team_will_contact_you), true));

    /**
     * The spinner touch listeners set these flags and the selection listeners read them, so a
     * selection only redraws the list when a touch came before it; adapter setup and programmatic
     * setSelection also fire onItemSelected, and the flags filter those out. Every card shares
     * both flags, and each newly built card with that spinner resets its flag to false.
     */
    boolean monthYearSpnWasTouchedHack = false;
    boolean numSpnWasTouchedHack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chooses the data source. Offline, no products load; with Play Services the Play path
        // starts; otherwise the tabs are hidden and the backend prices load. The promo check runs
        // only for users with neither sync nor premium.
        super.onCreate(R.layout.activity_buy_license, savedInstanceState);
        // A caller can open the teams tab by passing EXTRA_SELECTED_TAB. It is read before any
        // list is built because the Play result branches on selectedTab.
        selectedTab = getIntent().getIntExtra("EXTRA_SELECTED_TAB", 0);
        toolbar.setTitle(getString(R.string.activity_buy_licence_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // Must exist before either load path below and before onStart, which subscribes to its
        // purchase updates.
        rxBilling = new RxBilling(this);

        if (!Functions.isOnline(this)) {
            // Offline, only the message is passed to Functions.t. Nothing loads, and nothing in
            // this class retries when the connection comes back.
            Functions.t(BuyLicenseActivity.this, getString(R.string.toast_no_internet), true);
        } else {
            //Check if the user has Google Play Services available
            boolean googlePlayServicesAvailable = Functions.isGooglePlayServicesAvailable(this);
            if (googlePlayServicesAvailable) {
                populateLicensesFromGooglePlay();
            } else {
                // The backend cards have no individual/team split, so the tab row is removed
                // before they load.
                tabsLl.setVisibility(View.GONE);
                populateLicensesFromAPI();
            }
            if (!app.userConfigSP.isSync() && !app.userConfigSP.isPremium()) {
                // A promo can only show the trial button, so users who already hold sync or
                // premium are not asked.
                checkPromoCodeStatus();
            }
        }
        LicencesHelper.checkTrialLicencesValidity(app);

        // Sets the first trial-button state from local config. The asynchronous Play purchases
        // result and the promo result may overwrite it later.
        if (!app.userConfigSP.isSync() && !app.userConfigSP.isPremium()) {
            trialLicenseBtn.setVisibility(View.VISIBLE);
        } else {
            trialLicenseBtn.setVisibility(View.GONE);
        }

        app.fbH.insertUserEvent(this, "LICENSES_OPEN_SCREEN", null, null, 1);
    }

    private void setTabSelectedState() {
        // Marks the active tab with bold text and the selected state. Any nonzero value counts as
        // the companies tab, which matches populateAllTeamLicenses setting it to 1.
        if (selectedTab != 0) {
            forIndividualsBtn.setTypeface(Typeface.DEFAULT);
            forCompaniesBtn.setTypeface(Typeface.DEFAULT_BOLD);
            forIndividualsBtn.setSelected(false);
            forCompaniesBtn.setSelected(true);
        } else {
            forIndividualsBtn.setTypeface(Typeface.DEFAULT_BOLD);
            forCompaniesBtn.setTypeface(Typeface.DEFAULT);
            forIndividualsBtn.setSelected(true);
            forCompaniesBtn.setSelected(false);
        }
    }

    public void populateLicensesFromAPI() {
        // The fallback source, used when Play Services are missing, the Play chain fails, or Play
        // returns no products; it only loads the backend Stripe prices.
        getStripePrices();
    }

    public void populateLicensesFromGooglePlay() {
        // Runs the whole Play load as one Rx chain held by getmDisposable: connect, query product
        // details, build allProductsMap and draw the current tab, then query owned purchases and
        // mark them. Any exception along the way reaches the error consumer, which switches to
        // backend prices. The chain is started again after each activation so owned state
        // refreshes.
        getmDisposable().add(
                rxBilling.startConnection()
                        .subscribeOn(Schedulers.io())
                        .firstOrError()
                        .flatMap(new Function<ConnectionResult, SingleSource<Pair<ItemsForPurchaseResponse, SubscriptionsForPurchaseResponse>>>() {
                            // Runs on the io scheduler with the first connection result. A
                            // ConnectionFailure becomes an exception, so the chain jumps to the
                            // fallback error consumer.
                            @SuppressLint("CheckResult")
                            @Override
                            public SingleSource<Pair<ItemsForPurchaseResponse, SubscriptionsForPurchaseResponse>> apply(ConnectionResult connectionResult) throws Exception {
                                Log.d(C.T3, "RxBilling connected");
                                Functions.logThread("rxBilling.connect");
                                if (connectionResult instanceof ConnectionResult.ConnectionFailure) {
                                    throw new Exception("RxBilling ConnectionFailure" + connectionResult.getResponseCode());
                                }
                                // One-time product ids to query. inventory_unlimited is requested
                                // but has no branch in the mapping loop below, so it never gets a
                                // map entry or a card.
                                List<String> inappItemsForPurchase = new ArrayList<>();
                                inappItemsForPurchase.add("unlimited_export");
                                inappItemsForPurchase.add("inventory_unlimited");
                                inappItemsForPurchase.add("premium_v2");
                                inappItemsForPurchase.add("premium_pack1_v1");
                                inappItemsForPurchase.add("premium_pack2_v1");
                                inappItemsForPurchase.add("premium_pack3_v1");
                                inappItemsForPurchase.add("premium_pack4_v1");
                                inappItemsForPurchase.add("premium_pack5_v1");
                                inappItemsForPurchase.add("premium_pack6_v1");

                                // Subscription ids to query. The two older sync ids,
                                // monthly_sync_subscription and yearly_sync_subscription, are
                                // requested, but the mapping loop drops them.
                                List<String> subscriptionsIds = new ArrayList<>();
                                subscriptionsIds.add("monthly_sync_subscription");
                                subscriptionsIds.add("yearly_sync_subscription");
                                subscriptionsIds.add("sync_monthly_v2");
                                subscriptionsIds.add("sync_yearly_v2");
                                subscriptionsIds.add("pro_scanner_monthly_v1");
                                subscriptionsIds.add("sync_pack1_monthly_v1");
                                subscriptionsIds.add("sync_pack2_monthly_v1");
                                subscriptionsIds.add("sync_pack3_monthly_v1");
                                subscriptionsIds.add("sync_pack4_monthly_v1");
                                subscriptionsIds.add("sync_pack5_monthly_v1");
                                subscriptionsIds.add("sync_pack6_monthly_v1");
                                subscriptionsIds.add("sync_pack1_yearly_v1");
                                subscriptionsIds.add("sync_pack2_yearly_v1");
                                subscriptionsIds.add("sync_pack3_yearly_v1");
                                subscriptionsIds.add("sync_pack4_yearly_v1");
                                subscriptionsIds.add("sync_pack5_yearly_v1");
                                subscriptionsIds.add("sync_pack6_yearly_v1");
                                subscriptionsIds.add("pro_scanner_pack1_monthly_v1");
                                subscriptionsIds.add("pro_scanner_pack2_monthly_v1");
                                subscriptionsIds.add("pro_scanner_pack3_monthly_v1");
                                subscriptionsIds.add("pro_scanner_pack4_monthly_v1");
                                subscriptionsIds.add("pro_scanner_pack5_monthly_v1");
                                subscriptionsIds.add("pro_scanner_pack6_monthly_v1");

                                // firstOrError turns each query stream into a Single of its first
                                // response so the two can be zipped.
                                Single<ItemsForPurchaseResponse> itemsForPurchaseResponseSingle = rxBilling.queryItemsForPurchase(inappItemsForPurchase).firstOrError();
                                Single<SubscriptionsForPurchaseResponse> subscriptionsForPurchaseResponseSingle = rxBilling.querySubscriptionsForPurchase(subscriptionsIds).firstOrError();

                                // zip waits for both responses and pairs them as first (in-app)
                                // and second (subscriptions). If either query errors, no pair is
                                // built and the error goes to the final consumer.
                                return Single.zip(itemsForPurchaseResponseSingle, subscriptionsForPurchaseResponseSingle, (itemsForPurchaseResponse, subscriptionsForPurchaseResponse) -> {
                                    return new Pair<>(itemsForPurchaseResponse, subscriptionsForPurchaseResponse);
                                });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<Pair<ItemsForPurchaseResponse, SubscriptionsForPurchaseResponse>, SingleSource<Pair<List<Purchase>, List<Purchase>>>>() {
                            // Runs on the main thread because it draws views. It checks both
                            // responses, fills the product map, draws the current tab, and returns
                            // the zipped purchase queries for the next stage.
                            @Override
                            public SingleSource<Pair<List<Purchase>, List<Purchase>>> apply(Pair<ItemsForPurchaseResponse, SubscriptionsForPurchaseResponse> itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair) throws Exception {
                                // A failure from either query aborts the Play path; the error
                                // consumer then loads the backend prices instead.
                                if (itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair.first instanceof ItemsForPurchaseResponse.ItemsForPurchaseFailure) {
                                    throw new Exception("ItemsForPurchaseFailure response code: " + itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair.first.getResponseCode());
                                } else if (itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair.second instanceof SubscriptionsForPurchaseResponse.SubscriptionsForPurchaseFailure) {
                                    throw new Exception("SubscriptionsForPurchaseFailure response code: " + itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair.second.getResponseCode());
                                }

                                // The fields are replaced by the new lists; the mapping below
                                // reads only these.
                                inappList = itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair.first.getProductDetailsList();
                                subsList = itemsForPurchaseResponseSubscriptionsForPurchaseResponsePair.second.getProductDetailsList();

                                // #
                                // # Fallback to old API method, if no data from the Play Console
                                // #
                                if (inappList.size() == 0 && subsList.size() == 0) {
                                    tabsLl.setVisibility(View.GONE);
                                    populateLicensesFromAPI();
                                    return Single.just(null);
                                }

                                // A plain HashMap is enough while collecting, because the display
                                // order is rebuilt explicitly afterwards.
                                allProductsMap = new HashMap<>();
                                for (int i = 0; i < inappList.size(); i++) {
                                    ProductDetails productDetails = inappList.get(i);
                                    // One-time products get display period 0; subscriptions get 1
                                    // for monthly ids and 2 for yearly ids. Period 2 is also what
                                    // the month/year spinner sets for its second item, and it
                                    // switches a card to the linked yearly details. Single-user
                                    // products get client type 1 and packs client type 2.
                                    final LicenseToDisplay licenseToDisplay = new LicenseToDisplay(productDetails);
                                    if (productDetails.getProductId().equals("unlimited_export")) {
                                        licenseToDisplay.setDisplayPeriod(0);
                                        licenseToDisplay.setClientType(1);
                                    } else if (productDetails.getProductId().equals("premium_v2")) {
                                        licenseToDisplay.setDisplayPeriod(0);
                                        licenseToDisplay.setClientType(1);
                                    } else if (productDetails.getProductId().equals("premium_pack1_v1")
                                            || productDetails.getProductId().equals("premium_pack2_v1")
                                            || productDetails.getProductId().equals("premium_pack3_v1")
                                            || productDetails.getProductId().equals("premium_pack4_v1")
                                            || productDetails.getProductId().equals("premium_pack5_v1")
                                            || productDetails.getProductId().equals("premium_pack6_v1")) {
                                        licenseToDisplay.setDisplayPeriod(0);
                                        licenseToDisplay.setClientType(2);
                                    } else {
                                        // An id with no branch here, such as inventory_unlimited,
                                        // is skipped and gets no entry.
                                        continue;
                                    }
                                    allProductsMap.put(inappList.get(i).getProductId(), licenseToDisplay);
                                }
                                // The same mapping for subscriptions: monthly ids take period 1,
                                // yearly ids period 2, and every pack takes client type 2.
                                for (int i = 0; i < subsList.size(); i++) {
                                    ProductDetails productDetails = subsList.get(i);
                                    final LicenseToDisplay licenseToDisplay = new LicenseToDisplay(productDetails);
                                    if (productDetails.getProductId().equals("sync_monthly_v2")) {
                                        licenseToDisplay.setDisplayPeriod(1);
                                        licenseToDisplay.setClientType(1);
                                    } else if (productDetails.getProductId().equals("sync_yearly_v2")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(1);
                                    } else if (productDetails.getProductId().equals("pro_scanner_monthly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(1);
                                        licenseToDisplay.setClientType(1);
                                    } else if (productDetails.getProductId().equals("sync_pack1_monthly_v1")
                                            || productDetails.getProductId().equals("sync_pack2_monthly_v1")
                                            || productDetails.getProductId().equals("sync_pack3_monthly_v1")
                                            || productDetails.getProductId().equals("sync_pack4_monthly_v1")
                                            || productDetails.getProductId().equals("sync_pack5_monthly_v1")
                                            || productDetails.getProductId().equals("sync_pack6_monthly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(1);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("pro_scanner_pack1_monthly_v1")
                                            || productDetails.getProductId().equals("pro_scanner_pack2_monthly_v1")
                                            || productDetails.getProductId().equals("pro_scanner_pack3_monthly_v1")
                                            || productDetails.getProductId().equals("pro_scanner_pack4_monthly_v1")
                                            || productDetails.getProductId().equals("pro_scanner_pack5_monthly_v1")
                                            || productDetails.getProductId().equals("pro_scanner_pack6_monthly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(1);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack10_monthly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(1);
                                        licenseToDisplay.setClientType(2);
                                    }

                                    // #
                                    // # Yearly
                                    // #
                                    else if (productDetails.getProductId().equals("sync_pack1_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack2_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack3_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack4_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack5_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack6_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else if (productDetails.getProductId().equals("sync_pack10_yearly_v1")) {
                                        licenseToDisplay.setDisplayPeriod(2);
                                        licenseToDisplay.setClientType(2);
                                    } else {
                                        // Unlisted subscription ids, including the two older sync
                                        // ids, get no entry and so no card.
                                        continue;
                                    }

                                    allProductsMap.put(subsList.get(i).getProductId(), licenseToDisplay);
                                }

                                // Fix the order
                                Map<String, LicenseToDisplay> oldMap = allProductsMap;
                                // Rebuilt as a LinkedHashMap in display order. Each put uses
                                // oldMap.get, so a product Play did not return is still inserted,
                                // with a null value. The linking loop below skips those entries,
                                // and addOneGooglePlayProductToTheList logs and skips them.
                                allProductsMap = new LinkedHashMap<>();
                                // Order: individual sync monthly and yearly, premium, pro scanner,
                                // unlimited export, then sync packs monthly, sync packs yearly,
                                // pro scanner packs and premium packs.
                                allProductsMap.put("sync_monthly_v2", oldMap.get("sync_monthly_v2"));
                                allProductsMap.put("sync_yearly_v2", oldMap.get("sync_yearly_v2"));
                                allProductsMap.put("premium_v2", oldMap.get("premium_v2"));
                                allProductsMap.put("pro_scanner_monthly_v1", oldMap.get("pro_scanner_monthly_v1"));
                                allProductsMap.put("unlimited_export", oldMap.get("unlimited_export"));
                                allProductsMap.put("sync_pack1_monthly_v1", oldMap.get("sync_pack1_monthly_v1"));
                                allProductsMap.put("sync_pack2_monthly_v1", oldMap.get("sync_pack2_monthly_v1"));
                                allProductsMap.put("sync_pack3_monthly_v1", oldMap.get("sync_pack3_monthly_v1"));
                                allProductsMap.put("sync_pack4_monthly_v1", oldMap.get("sync_pack4_monthly_v1"));
                                allProductsMap.put("sync_pack5_monthly_v1", oldMap.get("sync_pack5_monthly_v1"));
                                allProductsMap.put("sync_pack6_monthly_v1", oldMap.get("sync_pack6_monthly_v1"));
                                allProductsMap.put("sync_pack1_yearly_v1", oldMap.get("sync_pack1_yearly_v1"));
                                allProductsMap.put("sync_pack2_yearly_v1", oldMap.get("sync_pack2_yearly_v1"));
                                allProductsMap.put("sync_pack3_yearly_v1", oldMap.get("sync_pack3_yearly_v1"));
                                allProductsMap.put("sync_pack4_yearly_v1", oldMap.get("sync_pack4_yearly_v1"));
                                allProductsMap.put("sync_pack5_yearly_v1", oldMap.get("sync_pack5_yearly_v1"));
                                allProductsMap.put("sync_pack6_yearly_v1", oldMap.get("sync_pack6_yearly_v1"));
                                allProductsMap.put("pro_scanner_pack1_monthly_v1", oldMap.get("pro_scanner_pack1_monthly_v1"));
                                allProductsMap.put("pro_scanner_pack2_monthly_v1", oldMap.get("pro_scanner_pack2_monthly_v1"));
                                allProductsMap.put("pro_scanner_pack3_monthly_v1", oldMap.get("pro_scanner_pack3_monthly_v1"));
                                allProductsMap.put("pro_scanner_pack4_monthly_v1", oldMap.get("pro_scanner_pack4_monthly_v1"));
                                allProductsMap.put("pro_scanner_pack5_monthly_v1", oldMap.get("pro_scanner_pack5_monthly_v1"));
                                allProductsMap.put("pro_scanner_pack6_monthly_v1", oldMap.get("pro_scanner_pack6_monthly_v1"));
                                allProductsMap.put("premium_pack1_v1", oldMap.get("premium_pack1_v1"));
                                allProductsMap.put("premium_pack2_v1", oldMap.get("premium_pack2_v1"));
                                allProductsMap.put("premium_pack3_v1", oldMap.get("premium_pack3_v1"));
                                allProductsMap.put("premium_pack4_v1", oldMap.get("premium_pack4_v1"));
                                allProductsMap.put("premium_pack5_v1", oldMap.get("premium_pack5_v1"));
                                allProductsMap.put("premium_pack6_v1", oldMap.get("premium_pack6_v1"));

                                // Link each monthly product to its yearly counterpart
                                for (String key : allProductsMap.keySet()) {
                                    final LicenseToDisplay licenseToDisplay = allProductsMap.get(key);
                                    // Null values left by the reorder are skipped here.
                                    if (licenseToDisplay == null) {
                                        continue;
                                    }
                                    // Only monthly sync products get a yearly partner. When the
                                    // entry's display period becomes 2, the monthly card switches
                                    // to the partner's details. The partner is read from this same
                                    // map, so its entry must be present and non-null.
                                    if (licenseToDisplay.getProductDetails().getProductId().equals("sync_monthly_v2")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_yearly_v2").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack1_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack1_yearly_v1").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack2_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack2_yearly_v1").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack3_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack3_yearly_v1").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack4_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack4_yearly_v1").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack5_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack5_yearly_v1").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack6_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack6_yearly_v1").getProductDetails());
                                    } else if (licenseToDisplay.getProductDetails().getProductId().equals("sync_pack10_monthly_v1")) {
                                        licenseToDisplay.setYearlySkuDetails(allProductsMap.get("sync_pack10_yearly_v1").getProductDetails());
                                    }
                                }

                                // #
                                // # Show INDIVIDUALS/TEAMS LICENSES
                                // #
                                if (selectedTab == 0) {
                                    // Cards are drawn before purchases are known. The consumer
                                    // below marks owned cards afterwards through their view tags,
                                    // and cards drawn later read allOwnedProducts.
                                    populateAllIndividualLicenses();
                                } else {
                                    populateAllTeamLicenses();
                                }
                                // The second zip pairs in-app purchases as first and subscription
                                // purchases as second, and passes the pair to the consumer below.
                                return Single.zip(rxBilling.queryInAppPurchases(), rxBilling.querySubscriptionsPurchases(), (purchases1, purchases2) -> {
                                    return new Pair<>(purchases1, purchases2);
                                });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // The progress bar covers the whole chain, from connection to purchase
                            // results.
                            buyLicensePb.setVisibility(View.VISIBLE);
                        })
                        .doOnEvent((purchasesPurchasesPair, throwable) -> {
                            // doOnEvent fires on success and on error, so the bar hides either
                            // way.
                            buyLicensePb.setVisibility(View.GONE);
                        })
                        .subscribe(new Consumer<Pair<List<Purchase>, List<Purchase>>>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void accept(Pair<List<Purchase>, List<Purchase>> purchasesPurchasesPair) throws Exception {
                                List<Purchase> inAppPurchases = purchasesPurchasesPair.first;
                                List<Purchase> subscriptionPurchases = purchasesPurchasesPair.second;

                                // Reset so ids from an earlier load do not linger after a purchase
                                // ends.
                                allOwnedProducts = new ArrayList<>();

                                // For each owned product that has a map entry, activeLicenses gets
                                // a line made of "\n- " plus the product title without the app
                                // name.
                                String activeLicenses = "";
                                boolean userHadActiveLicenses = false;

                                for (int i = 0; i < inAppPurchases.size(); i++) {
                                    final Purchase purchase = inAppPurchases.get(i);
                                    // A purchase with no product ids is skipped before any other
                                    // work.
                                    if (purchase.getSkus().size() == 0) {
                                        continue;
                                    }
                                    // An unacknowledged purchase is activated and acknowledged in
                                    // the background; when that succeeds the whole Play list
                                    // reloads.
                                    if (purchase.isAcknowledged() == false) {
                                        doActivateNotAcknowledgedLicense(purchase);
                                    }
                                    // Only the first product id of a purchase is considered here
                                    // and below.
                                    String currentSku = purchase.getSkus().get(0);
                                    allOwnedProducts.add(currentSku);
                                    if (allProductsMap.containsKey(currentSku)) {
                                        activeLicenses += "\n" + "- " + getLicenseTitleWithoutTheAppName(Objects.requireNonNull(allProductsMap.get(currentSku)).getProductDetails().getTitle());
                                        // inventory_unlimited or premium_v2 sets premium type 1,
                                        // the value startBuyingFlow tests to refuse a second
                                        // premium purchase.
                                        if (currentSku.equals("inventory_unlimited") || currentSku.equals("premium_v2")) {
                                            userHadActiveLicenses = true;
                                            app.userConfigSP.setmPremiumType(1);
                                        } else if (currentSku.equals("unlimited_export")) {
                                            // unlimited_export stores its own type value and also
                                            // counts as an active license for the trial test
                                            // below.
                                            userHadActiveLicenses = true;
                                            app.userConfigSP.setmUnlimitedExportType(21);
                                        }
                                    }
                                }

                                // #
                                // # PREMIUM TRIAL BUTTON
                                // #
                                if (userHadActiveLicenses == false && !app.userConfigSP.isSync() && !app.userConfigSP.isPremium()) {
                                    // Only in-app purchases feed userHadActiveLicenses; owned
                                    // subscriptions affect this test only through isSync, which
                                    // this loop does not update.
                                    trialLicenseBtn.setVisibility(View.VISIBLE);
                                } else {
                                    trialLicenseBtn.setVisibility(View.GONE);
                                }

                                // Subscriptions go through the same acknowledge check and owned-id
                                // collection, but set no local license flags.
                                for (int i = 0; i < subscriptionPurchases.size(); i++) {
                                    final Purchase purchase = subscriptionPurchases.get(i);
                                    if (purchase.getSkus().size() == 0) {
                                        continue;
                                    }
                                    if (purchase.isAcknowledged() == false) {
                                        doActivateNotAcknowledgedLicense(purchase);
                                    }
                                    Log.d(C.T3, purchase.getSkus().get(0) + " subscription ack: " + purchase.isAcknowledged());
                                    String currentSku = purchase.getSkus().get(0);
                                    allOwnedProducts.add(currentSku);
                                    if (allProductsMap.containsKey(currentSku)) {
                                        activeLicenses += "\n" + "- " + getLicenseTitleWithoutTheAppName(Objects.requireNonNull(allProductsMap.get(currentSku)).getProductDetails().getTitle());
                                    }
                                }

                                // Update the active licenses
                                // loop through all children of the licenses layout, and for each check if it's an owned product
                                // if it is, then disable the button and set the text to "✓"
                                for (int i = 0; i < licensesFromPlayLl.getChildCount(); i++) {
                                    // Cards carry their product id as a view tag, set in
                                    // addOneGooglePlayProductToTheList, and views without a tag
                                    // are skipped. A matching card gets a disabled ✓ pay button.
                                    View childView = licensesFromPlayLl.getChildAt(i);
                                    if (childView.getTag() == null) {
                                        continue;
                                    }
                                    if (allOwnedProducts.contains(childView.getTag())) {
                                        Button payButton = childView.findViewById(R.id.pay_btn);
                                        TextView bottomTag = childView.findViewById(R.id.redTextTv);
                                        if (payButton != null) {
                                            payButton.setEnabled(false);
                                            payButton.setText("✓");
                                        }
                                    }
                                }

                                // A pending forced restore runs here, once current purchases are
                                // known; restorePurchases clears the flag itself.
                                if (app.userConfigSP.shouldForceRestorePurchases()) {
                                    restorePurchases(null);
                                }
                            }
                        }, throwable -> {
                            // error with rxBilling
                            tabsLl.setVisibility(View.GONE);
                            // Any failure in the chain ends here, whether a connection failure, a
                            // failed query or an exception thrown in either step; the screen then
                            // switches to backend prices.
                            populateLicensesFromAPI();
                            Functions.t(this, getString(R.string.toast_google_play_services_not_available), true);
                            ExceptionHelper.logException(throwable);
                        })
        );
    }

    // # INDIVIDUALS
    private void populateAllIndividualLicenses() {
        // selectedTab is set before drawing because the spinners on the new cards redraw whichever
        // tab it names.
        selectedTab = 0;
        setTabSelectedState();
        // A new manager is made on each call over the current allProductsMap, so period changes
        // stored in the map entries show up on the redraw.
        PlayLicenseLayoutManager playLicenseLayoutManager = new PlayLicenseLayoutManager(this, licensesFromPlayLl, someActivityResultLauncher, app, allProductsMap);
        playLicenseLayoutManager.populateIndividualLicenses();
    }

    // # TEAMS
    private void populateAllTeamLicenses() {
        // Same as the individuals tab, with selectedTab set to 1 for the teams tab.
        selectedTab = 1;
        setTabSelectedState();
        PlayLicenseLayoutManager playLicenseLayoutManager = new PlayLicenseLayoutManager(this, licensesFromPlayLl, someActivityResultLauncher, app, allProductsMap);
        playLicenseLayoutManager.populateTeamLicenses();
    }

    /**
     * Rebuilds the active-license area from the user object sent with EventUserInfoReceived: a
     * header, one checkable chip per license type, and a container that lists the licenses of the
     * checked chip.
     */
    private void populateAnnouncements(Users existingUser) {
        // Clearing first stops repeated events from stacking duplicate views. A null user leaves
        // the area empty without changing its visibility.
        announcementsLl.removeAllViews();
        if (existingUser == null) {
            return;
        }

        // The header is added before the empty test, so with no active licenses it is added and
        // then the whole area is hidden.
        TextView headerTextView = new TextView(this);
        headerTextView.setText(getString(R.string.active_licenses) + ":");
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        headerTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        headerTextView.setPadding(0, 0, 0, 8);
        announcementsLl.addView(headerTextView);

        List<LicenseRecord> allActiveLicences = existingUser.getActiveLicenses();
        LicenseViewInflater licenseViewInflater = new LicenseViewInflater(this);
        if (allActiveLicences.isEmpty()) {
            announcementsLl.setVisibility(View.GONE);
        } else {
            announcementsLl.setVisibility(View.VISIBLE);
            // Create a horizontal scroll view for the chips
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
            LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            horizontalScrollView.setLayoutParams(scrollViewParams);

            // Create a ChipGroup for the filter chips
            ChipGroup chipGroup = new ChipGroup(this);
            LinearLayout.LayoutParams chipGroupParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            chipGroup.setLayoutParams(chipGroupParams);
            chipGroup.setChipSpacingHorizontal(getResources().getDimensionPixelSize(R.dimen.large_8dp));
            // Single selection means checking one chip unchecks the others; the click handler
            // redraws the container from the clicked chip's new state.
            chipGroup.setSingleSelection(true);

            // Create a container for filtered content
            LinearLayout filteredContentContainer = new LinearLayout(this);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            filteredContentContainer.setLayoutParams(contentParams);
            filteredContentContainer.setOrientation(LinearLayout.VERTICAL);

            // Collect unique license types and their corresponding records
            Set<String> uniqueLicenseTypes = new HashSet<>();
            Map<String, List<LicenseRecord>> licensesByType = new HashMap<>();

            for (LicenseRecord licenseRecord : allActiveLicences) {
                String licenseType = determineLicenseType(licenseRecord);
                uniqueLicenseTypes.add(licenseType);

                if (!licensesByType.containsKey(licenseType)) {
                    licensesByType.put(licenseType, new ArrayList<>());
                }
                licensesByType.get(licenseType).add(licenseRecord);
            }

            // Create chips for each unique license type
            for (String licenseType : uniqueLicenseTypes) {
                Chip chip = createFilterChip(this, licenseType);

                // Each click empties the container first. If the chip is now checked, its group is
                // inflated through LicenseViewInflater; clicking a checked chip again unchecks it
                // and leaves the container empty.
                chip.setOnClickListener(v -> {
                    // Update the filtered content container
                    filteredContentContainer.removeAllViews();

                    boolean isSelected = chip.isChecked();
                    if (isSelected) {
                        List<LicenseRecord> filteredLicenses = licensesByType.get(licenseType);
                        for (LicenseRecord filteredLicense : filteredLicenses) {
                            View licenseView = licenseViewInflater.createLicenseView(filteredLicense);
                            filteredContentContainer.addView(licenseView);
                        }
                    }
                });

                chipGroup.addView(chip);
            }

            // Add the ChipGroup to the scroll view
            horizontalScrollView.addView(chipGroup);
            // Final order in announcementsLl: header, chip row, a spacer of R.dimen.small_4dp
            // height, then the filtered content.
            announcementsLl.addView(horizontalScrollView);

            // Add a small space between the chips and the content
            View spacer = new View(this);
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.small_4dp)
            );
            spacer.setLayoutParams(spacerParams);
            announcementsLl.addView(spacer);

            // Add the filtered content container
            announcementsLl.addView(filteredContentContainer);
        }
    }

    // Helper method to create filter chips
    private Chip createFilterChip(Context context, String title) {
        // Builds a checkable chip with a white background and a stroke in R.color.secondary. The
        // same colors apply whether the chip is checked or not. setChipStrokeWidth takes pixels,
        // so 2 is two pixels at any density.
        Chip chip = new Chip(context);
        chip.setText(title);
        chip.setCheckable(true);
        chip.setClickable(true);

        // Get colors from resources
        int selectedBackgroundColor = getResources().getColor(R.color.white);
        int textColor = getResources().getColor(R.color.secondary);

        // Set background color
        chip.setChipBackgroundColor(ColorStateList.valueOf(selectedBackgroundColor));

        // Set border color
        chip.setChipStrokeColor(ColorStateList.valueOf(textColor));
        chip.setChipStrokeWidth(2);

        return chip;
    }

    // Map the license key to a display name
    private String determineLicenseType(LicenseRecord licenseRecord) {
        // Maps the record's license key to a chip label. All unknown keys fall into Other and
        // share one chip. A switch on a String throws on null, so getLicense must not return null.
        switch (licenseRecord.getLicense()) {
            case "pro_scanner":
                return "Scanner+";
            case "sync":
                return "PRO";
            case "premium":
                return "Premium";
            case "admin":
                return "Admin";
            case "unlimited_export":
                return "Unlimited Export";
            case "high_usage":
                return "High Usage";
            default:
                return "Other";
        }
    }

    // # CUSTOM DEV. CARD #
    private void addCustomDevelopmentCard() {
        // Reuses the one-license card layout as a contact card: fixed title, description and price
        // texts, a contact button, and the period, benefits and most-popular views hidden.
        // getStripePrices adds it after the Stripe cards.
        View licenseCard = getLayoutInflater().inflate(R.layout.layout_buy_licenses_one_license, licensesFromPlayLl, false);
        View mostPopularTv = licenseCard.findViewById(R.id.mostPopularTv);
        TextView titleTv = licenseCard.findViewById(R.id.l_one_license_title_tv);
        TextView descriptionTv = licenseCard.findViewById(R.id.l_one_license_description_tv);
        TextView priceTv = licenseCard.findViewById(R.id.price_tv);
        TextView topLeftPeriodTv = licenseCard.findViewById(R.id.top_left_period_tv);
        Button payButton = licenseCard.findViewById(R.id.pay_btn);
        TextView showBenefitsTv = licenseCard.findViewById(R.id.show_benefits_tv);

        titleTv.setText(R.string.custom_development);
        descriptionTv.setText(R.string.custom_development_description);
        priceTv.setText(R.string.custom_development_price);

        payButton.setText(getString(R.string.d_contactus_title));

        // Opens an email chooser through someActivityResultLauncher, so the launcher's callback
        // runs when the user returns from the chooser; the press is also recorded as a user event.
        payButton.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.custom_development_email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.custom_development_email_body));
            someActivityResultLauncher.launch(Intent.createChooser(intent, getString(R.string.sending_email)));
            app.fbH.insertUserEvent(this, "CUSTOM_DEVELOPMENT_BTN_PRESSED", null, null, 7);
        });

        // hide
        mostPopularTv.setVisibility(View.INVISIBLE);
        showBenefitsTv.setVisibility(View.GONE);
        topLeftPeriodTv.setVisibility(View.GONE);

        licensesFromPlayLl.addView(licenseCard);
    }

    // # PROMOCODE #
    private void checkPromoCodeStatus() {
        // Asks the backend whether a promo exists for this device. Status 1 shows the trial button
        // and any other status hides it; an error is only logged and leaves the button as it was.
        IServerServiceBackendApi iServerServiceBackendApi = IServerServiceBackendApi.Builder.getInstance();

        getmDisposable().add(
                iServerServiceBackendApi.getAvailablePromoForDevice()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> loadingPromoPb.setVisibility(View.VISIBLE))
                        .doOnEvent((getPromoResponse, throwable) -> loadingPromoPb.setVisibility(View.GONE))
                        .subscribe(getPromoResponse -> {
                            if (getPromoResponse.getStatus() == 1) {
                                trialLicenseBtn.setVisibility(View.VISIBLE);
                            } else {
                                trialLicenseBtn.setVisibility(View.GONE);
                            }
                        }, ExceptionHelper::logException)
        );
    }

    // # STRIPE PRICES #
    private void getStripePrices() {
        // Loads backend prices. When status is positive it adds a sync card marked most popular
        // and a pro scanner card, each paying through its payment link. The custom development
        // card is added after any successful response, whatever its status; on error no card is
        // added.
        IServerServiceBackendApi iServerServiceBackendApi = IServerServiceBackendApi.Builder.getInstance();
        getmDisposable().add(
                iServerServiceBackendApi.getStripePrices()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> loadingPromoPb.setVisibility(View.VISIBLE))
                        .doOnEvent((getStripePricesResponse, throwable) -> loadingPromoPb.setVisibility(View.GONE))
                        .subscribe(getStripePricesResponse -> {
                            if (getStripePricesResponse.getStatus() > 0) {
                                // # SYNC v2
                                OneDisplayedLicense oneDisplayedLicense = new OneDisplayedLicense();
                                // The price text is the formatted unit amount, a space, and the
                                // currency code from the response.
                                oneDisplayedLicense.setPrice(NumberFormatter.formatDoubleNoGrouping(getStripePricesResponse.getData().getSync().getUnitAmount()) + " " + getStripePricesResponse.getData().getSync().getCurrency());
                                oneDisplayedLicense.setTitle(getString(R.string.sync));
                                oneDisplayedLicense.setPayButtonText(getString(R.string.subscribe));
                                oneDisplayedLicense.setPayButtonLink(getStripePricesResponse.getData().getSync().getPaymentLink());
                                oneDisplayedLicense.setBenefits(getString(R.string.benefits_sync_v2));
                                oneDisplayedLicense.setPeriod(getString(R.string.pay_monthly));
                                oneDisplayedLicense.setMostPopular(true);
                                oneDisplayedLicense.setPricePeriod(getString(R.string.per_month));
                                oneDisplayedLicense.setId(oneDisplayedLicense.getId());
                                // END : Sync v2

                                // # PRO SCANNER
                                OneDisplayedLicense oneDisplayedLicensePro = new OneDisplayedLicense();
                                oneDisplayedLicensePro.setPrice(NumberFormatter.formatDoubleNoGrouping(getStripePricesResponse.getData().getProScanner().getUnitAmount()) + " " + getStripePricesResponse.getData().getSync().getCurrency());
                                oneDisplayedLicensePro.setTitle(getString(R.string.pro_scanner));
                                oneDisplayedLicensePro.setPayButtonText(getString(R.string.subscribe));
                                oneDisplayedLicensePro.setPayButtonLink(getStripePricesResponse.getData().getProScanner().getPaymentLink());
                                oneDisplayedLicensePro.setBenefits(getString(R.string.benefits_pro_scanner));
                                oneDisplayedLicensePro.setPeriod(getString(R.string.pay_monthly));
                                oneDisplayedLicensePro.setMostPopular(false);
                                oneDisplayedLicensePro.setPricePeriod(getString(R.string.per_month));
                                oneDisplayedLicensePro.setId(oneDisplayedLicense.getId());

                                // Added in this order, so sync appears above pro scanner.
                                addOneStripeProductToTheList(oneDisplayedLicense);
                                addOneStripeProductToTheList(oneDisplayedLicensePro);
                            }
                            // # CUSTOM DEVELOPMENT
                            addCustomDevelopmentCard();
                        }, ExceptionHelper::logException)
        );
    }

    // # ONE PRODUCT LICENSE
    @SuppressLint("SetTextI18n")
    @Override
    public void addOneGooglePlayProductToTheList(LicenseToDisplay licenseToDisplay) {

        // Builds and appends one Play product card for a map entry. A null entry, left by the
        // reorder for a product Play did not return, is logged and skipped.
        if (licenseToDisplay == null) {
            ExceptionHelper.logException(new Exception("licenseToDisplay is null"));
            return;
        }

        // # get the product to show
        ProductDetails productDetails;
        // Display period 2 shows the linked yearly product instead of the entry's own monthly
        // details. The savings text further down compares the two.
        if (licenseToDisplay.getDisplayPeriod() == 2) {
            productDetails = licenseToDisplay.getYearlySkuDetails();
        } else {
            productDetails = licenseToDisplay.getProductDetails();
        }

        // # if is premium and isSelected packs is different, return
        if (productDetails.getProductId().contains("premium_pack")) {
            int currentPackNumber = -1;
            if (productDetails.getProductId().contains("pack1")) {
                currentPackNumber = 1;
            } else if (productDetails.getProductId().contains("pack2")) {
                currentPackNumber = 2;
            } else if (productDetails.getProductId().contains("pack3")) {
                currentPackNumber = 3;
            } else if (productDetails.getProductId().contains("pack4")) {
                currentPackNumber = 4;
            } else if (productDetails.getProductId().contains("pack5")) {
                currentPackNumber = 5;
            } else if (productDetails.getProductId().contains("pack6")) {
                currentPackNumber = 6;
            }
            if (currentPackNumber != selectedNumberOfPremiumPack) {
                return;
            }
        }

        // # if the module is sync, and the pack is different, return
        if (productDetails.getProductId().contains("sync_pack")) {
            int currentPackNumber = -1;
            if (productDetails.getProductId().contains("pack1")) {
                currentPackNumber = 1;
            } else if (productDetails.getProductId().contains("pack2")) {
                currentPackNumber = 2;
            } else if (productDetails.getProductId().contains("pack3")) {
                currentPackNumber = 3;
            } else if (productDetails.getProductId().contains("pack4")) {
                currentPackNumber = 4;
            } else if (productDetails.getProductId().contains("pack5")) {
                currentPackNumber = 5;
            } else if (productDetails.getProductId().contains("pack6")) {
                currentPackNumber = 6;
            }
            if (currentPackNumber != selectedNumberOfSyncPack) {
                return;
            }
        }

        // # if the module is pro scanner, and the pack is different, return
        if (productDetails.getProductId().contains("pro_scanner_pack")) {
            int currentPackNumber = -1;
            if (productDetails.getProductId().contains("pack1")) {
                currentPackNumber = 1;
            } else if (productDetails.getProductId().contains("pack2")) {
                currentPackNumber = 2;
            } else if (productDetails.getProductId().contains("pack3")) {
                currentPackNumber = 3;
            } else if (productDetails.getProductId().contains("pack4")) {
                currentPackNumber = 4;
            } else if (productDetails.getProductId().contains("pack5")) {
                currentPackNumber = 5;
            } else if (productDetails.getProductId().contains("pack6")) {
                currentPackNumber = 6;
            }
            if (currentPackNumber != selectedNumberOfProScannerPack) {
                return;
            }
        }

        final View licenseCard = getLayoutInflater().inflate(R.layout.layout_buy_licenses_one_license, licensesFromPlayLl, false);
        ConstraintLayout mainCl = licenseCard.findViewById(R.id.mainCl);
        ConstraintLayout oneLicenseCl = licenseCard.findViewById(R.id.l_one_license_cl);
        TextView mostPopularTv = licenseCard.findViewById(R.id.mostPopularTv);
        TextView topLeftPeriodTv = licenseCard.findViewById(R.id.top_left_period_tv);
        TextView rightPeriodTv = licenseCard.findViewById(R.id.right_period_tv);
        TextView titleTv = licenseCard.findViewById(R.id.l_one_license_title_tv);
        TextView priceTv = licenseCard.findViewById(R.id.price_tv);
        final TextView descriptionTv = licenseCard.findViewById(R.id.l_one_license_description_tv);
        final TextView benefitsTv = licenseCard.findViewById(R.id.l_one_license_benefits_tv);
        TextView showBenefitsTv = licenseCard.findViewById(R.id.show_benefits_tv);
        TextView bottomTv = licenseCard.findViewById(R.id.redTextTv);
        Spinner yearlySpinner = licenseCard.findViewById(R.id.monthYearSpn);
        Spinner numberSpinner = licenseCard.findViewById(R.id.numSpn);
        final LinearLayout numLl = licenseCard.findViewById(R.id.numLl);
        Button payButton = licenseCard.findViewById(R.id.pay_btn);

        // # Show / hide benefits
        showBenefitsTv.setText(String.format("▼ %s ▼", getString(R.string.show_benefits)));
        // Toggles benefits visibility and swaps the arrows and label to match.
        showBenefitsTv.setOnClickListener(view -> {
            if (benefitsTv.getVisibility() == View.VISIBLE) {
                benefitsTv.setVisibility(View.GONE);
                showBenefitsTv.setText(String.format("▼ %s ▼", getString(R.string.show_benefits)));
            } else {
                benefitsTv.setVisibility(View.VISIBLE);
                showBenefitsTv.setText(String.format("▲ %s ▲", getString(R.string.hide_benefits)));
            }
        });

        // # If the product is active from the initial load, change the button text to "✓"
        licenseCard.setTag(productDetails.getProductId());

        // Title with the trailing parenthesised app name removed; see
        // getLicenseTitleWithoutTheAppName.
        titleTv.setText(getLicenseTitleWithoutTheAppName(productDetails.getTitle()));
        String priceToUse;
        String offerToken = null;
        // One-time products take the one-time offer price, and the card is dropped without one.
        // Subscriptions take the first pricing phase of the base plan and keep its offer token for
        // the purchase; without a base plan the card is dropped.
        if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            if (productDetails.getOneTimePurchaseOfferDetails() == null) {
                return;
            }
            priceToUse = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else {
            ProductDetails.SubscriptionOfferDetails theBasePlanPrice = getTheBasePlanPriceForASubscriptionProduct(productDetails);
            if (theBasePlanPrice == null) {
                return;
            }
            offerToken = theBasePlanPrice.getOfferToken();
            priceToUse = theBasePlanPrice.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            String currencyCode = theBasePlanPrice.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            long priceAmountMicros = theBasePlanPrice.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
            // The first subscription priced in something other than EUR reveals the currency label
            // with its code; one-time products never change the label.
            if (!currencyCode.equalsIgnoreCase("eur") && currencyLabelTv.getVisibility() == View.GONE) {
                currencyLabelTv.setText(getString(R.string.prices_currency_label, currencyCode));
                currencyLabelTv.setVisibility(View.VISIBLE);
            }
        }
        priceTv.setText(priceToUse);
        descriptionTv.setText(productDetails.getDescription());

        payButton.setText(getString(R.string.purchase));

        StringBuilder benefitsBuilder = new StringBuilder();
        // Packs also list the team licenses benefits
        if (productDetails.getProductId().contains("pack")) {
            benefitsBuilder.append(getText(R.string.benefits_team_licenses));

        }
        // The id tests below are not exclusive. Benefits append in test order, and later matches
        // overwrite the pay button text and the top-left period. For sync_pack2_monthly_v1, team
        // benefits come first, then sync benefits, with the subscribe text; the monthly block
        // further down then sets the period texts.
        String topLeftPeriod = "";
        if (productDetails.getProductId().contains("premium")) {
            topLeftPeriod = getString(R.string.pay_one_time);
            payButton.setText(getString(R.string.purchase));
            benefitsBuilder.append(getText(R.string.benefits_premium));
        }
        if (productDetails.getProductId().contains("sync")) {
            payButton.setText(getString(R.string.subscribe));
            benefitsBuilder.append(getText(R.string.benefits_sync_v2));
        }
        if (productDetails.getProductId().contains("pro_scanner")) {
            payButton.setText(getString(R.string.subscribe));
            benefitsBuilder.append(getText(R.string.benefits_pro_scanner));
        }
        if (productDetails.getProductId().equalsIgnoreCase("unlimited_export")) {
            payButton.setText(getString(R.string.purchase));
            topLeftPeriod = getString(R.string.pay_one_time);
            benefitsBuilder.append(getText(R.string.benefits_unlimited_export));
        }
        if (productDetails.getProductId().equalsIgnoreCase("pro_scanner_monthly_v1")) {
            payButton.setText(getString(R.string.subscribe));
            topLeftPeriod = getString(R.string.pay_monthly);
            benefitsBuilder.append(getText(R.string.benefits_pro_scanner));
        }
        // premium_v2 also shows a struck-through price. A price of 6,990,000 micros divided by
        // 0.7, then by 1000 twice, gives about 9.986; the int cast makes it 9, shown as "9 " plus
        // the currency code.
        if (productDetails.getProductId().equals("premium_v2")) {
            if (licenseToDisplay.getProductDetails().getOneTimePurchaseOfferDetails() == null) {
                return;
            }
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
            // One-time purchases don't have a pricing phase list
            oneTimePurchaseOfferDetails = licenseToDisplay.getProductDetails().getOneTimePurchaseOfferDetails();
            // Crossed-out "old" price, as if the current one were 30% off
            int oldPrice = (int) (oneTimePurchaseOfferDetails.getPriceAmountMicros() / 0.7 / 1000 / 1000);
            String currency = licenseToDisplay.getProductDetails().getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            bottomTv.setText(String.valueOf(oldPrice) + " " + currency);
            bottomTv.setPaintFlags(bottomTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Sync and pro scanner cards show the top label with extra top padding. Pro scanner cards
        // relabel it as an add-on with a scan icon.
        if (productDetails.getProductId().toLowerCase().contains("sync") || productDetails.getProductId().toLowerCase().contains("pro_scanner")) {
            mostPopularTv.setVisibility(View.VISIBLE);
            mainCl.setPadding(0, Functions.convertDpToPixel(12f, this), 0, 0);
            topLeftPeriodTv.setPadding(0, Functions.convertDpToPixel(8f, this), 0, 0);
            if (productDetails.getProductId().toLowerCase().contains("pro_scanner")) {
                mostPopularTv.setText(R.string.add_on);
                mostPopularTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.scan_icon64), null, null, null);
            }
        } else {
            mostPopularTv.setVisibility(View.GONE);
            mainCl.setPadding(0, 0, 0, 0);
        }

        // Sync cards, packs included, get the thicker outline background.
        if (productDetails.getProductId().toLowerCase().contains("sync")) {
            oneLicenseCl.setBackgroundResource(R.drawable.bkg_licenses_list_outline_circle_thick);
        }

        // #
        // # Show number spinner, if it's a pack
        // #
        if (productDetails.getProductId().contains("pack")) {
            // Pack cards show a size spinner preselected at the card's own size. The selection is
            // applied before the listener is attached, and the touch flag filters out the callback
            // that can still follow.
            numLl.setVisibility(View.VISIBLE);
            String[] numbers = new String[]{"1", "2", "3", "4", "5", "6+"};
            ArrayAdapter<String> numAdapter = new ArrayAdapter<>(BuyLicenseActivity.this, R.layout.layout_spinner_one_license_periods, numbers);
            numAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
            numberSpinner.setAdapter(numAdapter);
            if (productDetails.getProductId().contains("pack1")) {
                numberSpinner.setSelection(0, false);
            } else if (productDetails.getProductId().contains("pack2")) {
                numberSpinner.setSelection(1, false);
            } else if (productDetails.getProductId().contains("pack3")) {
                numberSpinner.setSelection(2, false);
            } else if (productDetails.getProductId().contains("pack4")) {
                numberSpinner.setSelection(3, false);
            } else if (productDetails.getProductId().contains("pack5")) {
                numberSpinner.setSelection(4, false);
            } else if (productDetails.getProductId().contains("pack6")) {
                numberSpinner.setSelection(5, false);
            }

            // #
            // # NUMBER SPINNER
            // #
            numSpnWasTouchedHack = false;
            numberSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // User clicked the spinner, set the flag to true
                    numSpnWasTouchedHack = true;
                    // Return false to allow the spinner to open
                    return false;
                }
            });
            numberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Ignores selections that no touch preceded, such as the one fired after the
                    // adapter and the initial selection are applied.
                    if (numSpnWasTouchedHack == false) {
                        return;
                    }
                    int selectedNumberOfPack = 3;
                    // The last item, 6+, opens the contact dialog and puts the spinner back on the
                    // last real choice instead of changing the list. That setSelection can fire
                    // this listener again, which then takes the normal path for the restored
                    // position.
                    if (i == 5) {
                        DialogHelper.showContactUsForMoreLicenses(BuyLicenseActivity.this);
                        numberSpinner.setSelection(previousSelectedNumOfLicensesPosition);
                        return;
                    } else {
                        // Remembered for the 6+ revert. All pack spinners share this one field.
                        previousSelectedNumOfLicensesPosition = i;
                    }
                    //int to number
                    if (i == 0) {
                        selectedNumberOfPack = 1;
                    } else if (i == 1) {
                        selectedNumberOfPack = 2;
                    } else if (i == 2) {
                        selectedNumberOfPack = 3;
                    } else if (i == 3) {
                        selectedNumberOfPack = 4;
                    } else if (i == 4) {
                        selectedNumberOfPack = 5;
                    }

                    // set the selected number of packs for the module of this license
                    if (licenseToDisplay.getProductDetails().getProductId().contains("sync")) {
                        selectedNumberOfSyncPack = selectedNumberOfPack;
                    } else if (licenseToDisplay.getProductDetails().getProductId().contains("premium")) {
                        selectedNumberOfPremiumPack = selectedNumberOfPack;
                    } else if (licenseToDisplay.getProductDetails().getProductId().contains("pro_scanner")) {
                        selectedNumberOfProScannerPack = selectedNumberOfPack;
                    }
                    // Redraws the current tab so every pack card of the module is filtered against
                    // the new size.
                    if (selectedTab == 0) {
                        populateAllIndividualLicenses();
                    } else {
                        populateAllTeamLicenses();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // # CHOOSE YEAR / MONTH
        String rightPeriod = "";
        // Subscriptions get period texts. Sync products also get the month/year spinner,
        // preselected to the card's current period.
        if (productDetails.getProductId().contains("monthly") || productDetails.getProductId().contains("yearly")) {

            if (productDetails.getProductId().contains("sync")) {
                // Only sync ids make the spinner visible and give it an adapter. For pro scanner
                // ids, the setSelection calls below act on the spinner as the layout leaves it.
                yearlySpinner.setVisibility(View.VISIBLE);
                String[] yearlyPeriods = new String[]{getString(R.string.per_month), getString(R.string.per_year)};
                ArrayAdapter<String> yearlyAdapter = new ArrayAdapter<>(BuyLicenseActivity.this, R.layout.layout_spinner_one_license_periods, yearlyPeriods);
                yearlyAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
                yearlySpinner.setAdapter(yearlyAdapter);
            }

            if (productDetails.getProductId().contains("monthly")) {
                topLeftPeriod = getString(R.string.pay_monthly);
                rightPeriod = getString(R.string.per_month);
                yearlySpinner.setSelection(0, false);
            } else if (productDetails.getProductId().contains("yearly")) {
                topLeftPeriod = getString(R.string.pay_yearly);
                rightPeriod = getString(R.string.per_year);
                yearlySpinner.setSelection(1, false);

                // # show if savings
                ProductDetails.SubscriptionOfferDetails monthlyProduct = getTheBasePlanPriceForASubscriptionProduct(licenseToDisplay.getProductDetails());
                ProductDetails.SubscriptionOfferDetails yearlyProduct = getTheBasePlanPriceForASubscriptionProduct(productDetails);
                // Savings compare twelve monthly base-plan prices with one yearly price, in
                // micros, using integer division. Monthly 2,000,000 and yearly 20,000,000 give
                // savings of 4,000,000; times 100 over 24,000,000 is 16, so 16% with the .67
                // dropped.
                if (monthlyProduct != null && yearlyProduct != null) {
                    long monthlyPrice = monthlyProduct.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                    long yearlyPrice = yearlyProduct.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                    long savings = monthlyPrice * 12 - yearlyPrice;
                    long percentageSavings = savings * 100 / (monthlyPrice * 12);
                    bottomTv.setVisibility(View.VISIBLE);
                    bottomTv.setText(getString(R.string.x_savings, NumberFormatter.formatDoubleNoGrouping(percentageSavings)));
                }
            }
            // Reset for every subscription card built, like the pack flag above.
            monthYearSpnWasTouchedHack = false;
            yearlySpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // User clicked the spinner, set the flag to true
                    monthYearSpnWasTouchedHack = true;
                    // Return false to allow the spinner to open
                    return false;
                }
            });
            yearlySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (monthYearSpnWasTouchedHack == false) {
                        // the user did not modify the spinner manually, so we do nothing
                        return;
                    }
                    // set the display period and change
                    if (i == 1) {
                        licenseToDisplay.setDisplayPeriod(2);
                    } else {
                        licenseToDisplay.setDisplayPeriod(1);
                    }
                    // The period is stored on the shared map entry, so the redraw below shows the
                    // other product variant on that card; the new period is also recorded as a
                    // user event.
                    app.fbH.insertUserEvent(app, "LICENSE_PERIOD_CHANGED_TO", String.valueOf(licenseToDisplay.getDisplayPeriod()), null, 1);
                    if (selectedTab == 0) {
                        populateAllIndividualLicenses();
                    } else {
                        populateAllTeamLicenses();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // Pro scanner cards show the per-period text on the right.
        if (productDetails.getProductId().contains("pro_scanner")) {
            rightPeriodTv.setVisibility(View.VISIBLE);
        }

        benefitsTv.setText(benefitsBuilder.toString());

        topLeftPeriodTv.setText(topLeftPeriod);
        rightPeriodTv.setText(rightPeriod);

        // Copies for the lambda: offerToken is reassigned above, so it is not effectively final
        // and cannot be captured directly.
        final ProductDetails PD = productDetails;
        final String TOKEN = offerToken;
        payButton.setOnClickListener(v -> {
            startBuyingFlow(PD.getProductId(), TOKEN);
        });

        // The bottom text is made visible on every card, including cards that set no text for it.
        bottomTv.setVisibility(View.VISIBLE);

        // Disable the button if the user already owns the product
        if (allOwnedProducts != null) {
            if (allOwnedProducts.contains(productDetails.getProductId())) {
                payButton.setText("✓");
                payButton.setEnabled(false);
                // hide the red text
                bottomTv.setVisibility(View.GONE);
            }
        }

        licensesFromPlayLl.addView(licenseCard);
    }

    // # RESTORE PENDING PURCHASES #
    @Override
    public void restorePurchases(@Nullable Runnable onDone) {
        // #
        // # Double check that firebaseUsers matches actual remote authenticated user
        // #
        String firebaseAuthEmail = Functions.getFirebaseAuthEmail();
        // Sends every Play purchase to the backend for the signed-in account. A non-empty Firebase
        // Auth email is required; without one the attempt is logged and onDone is not run. On
        // every other path onDone runs once: after an empty inventory, after the server call
        // succeeds or fails, or after the inventory query fails.
        if (firebaseAuthEmail.isEmpty()) {
            Exception exception = new Exception("636. firebaseAuthEmail is empty");
            ExceptionHelper.logException(exception);
            return;
        }

        // #
        // # do the restore
        // #
        app.userConfigSP.setShouldForceRestorePurchases(false);

        // The force flag is cleared before the query starts, so a failed restore is not retried on
        // the next load.
        getmDisposable().add(
                LicencesHelper.queryGooglePlayLicenseInventory(app)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                                    // #
                                    // # SEND TO SERVER
                                    // #
                                    List<Purchase> inAppPurchases = result.first;
                                    // In-app purchases come first, then subscriptions, merged into
                                    // one list.
                                    List<Purchase> subscriptionPurchases = result.second;

                                    // merge two lists
                                    List<Purchase> allPurchases = new ArrayList<>();
                                    allPurchases.addAll(inAppPurchases);
                                    allPurchases.addAll(subscriptionPurchases);

                                    List<GooglePlayLicenseRecord> googlePlayLicenseRecords = new ArrayList<>();
                                    for (Purchase purchase : allPurchases) {
                                        String sku = purchase.getProducts().get(0);
                                        String account = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                                        googlePlayLicenseRecords.add(
                                                new GooglePlayLicenseRecord(
                                                        new Timestamp(new Date()),
                                                        "gplay",
                                                        sku,
                                                        purchase.getOrderId(),
                                                        purchase.getPurchaseTime(),
                                                        purchase.getDeveloperPayload(),
                                                        purchase.getPurchaseToken(),
                                                        purchase.getQuantity(),
                                                        account
                                                )
                                        );
                                    }

                                    // With nothing to send, onDone runs and no request is made.
                                    if (googlePlayLicenseRecords.isEmpty()) {
                                        if (onDone != null) {
                                            onDone.run();
                                        }
                                        return;
                                    }

                                    // The server call is added to the same composite, so it is
                                    // disposed together with the outer query.
                                    getmDisposable().add(
                                            restoreLicensesFromGoogle(googlePlayLicenseRecords)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doOnEvent((baseResponse, throwable) -> {
                                                        if (onDone != null) {
                                                            onDone.run();
                                                        }
                                                    })
                                                    .subscribe(baseResponse -> {
                                                        // Status 1 reports R.string.licenses_restored; any
                                                        // other status passes the server's message to
                                                        // Functions.t.
                                                        if (baseResponse.getStatus() == 1) {
                                                            Functions.t(this, getString(R.string.licenses_restored));
                                                        } else {
                                                            Functions.t(this, baseResponse.getMessage(), true);
                                                        }
                                                    }, ExceptionHelper::logException));
                                },
                                throwable -> {
                                    ExceptionHelper.logException(throwable);
                                    if (onDone != null) {
                                        onDone.run();
                                    }
                                }));
    }

    // # API CALL #
    private Single<BaseResponse> restoreLicensesFromGoogle(List<GooglePlayLicenseRecord> googlePlayLicenseRecords) {
        // makeRequest receives the auth token from FirebaseAuthUtils.AuthenticatedRequest. The
        // body carries the Firebase Auth email, read when the request is made, and the records.
        return new FirebaseAuthUtils.AuthenticatedRequest<BaseResponse>() {
            @Override
            protected Single<BaseResponse> makeRequest(String authToken) {
                RestoreLicensesFromGoogleBody restoreLicensesFromGoogleBody = new RestoreLicensesFromGoogleBody(Functions.getFirebaseAuthEmail(), googlePlayLicenseRecords);
                return serverService.restoreLicensesFromGoogle(authToken, restoreLicensesFromGoogleBody);
            }
        }.execute();
    }

    /**
     * STRIPE licenses
     */
    private void addOneStripeProductToTheList(OneDisplayedLicense oneDisplayedLicense) {

        // Builds one card from a backend OneDisplayedLicense. The pay button passes the license's
        // payment link to Functions.launchActionViewIntent instead of starting a Play purchase.
        final View licenseCard = getLayoutInflater().inflate(R.layout.layout_buy_licenses_one_license, licensesFromPlayLl, false);
        ConstraintLayout mainCl = licenseCard.findViewById(R.id.mainCl);
        TextView mostPopularTv = licenseCard.findViewById(R.id.mostPopularTv);
        TextView topLeftPeriodTv = licenseCard.findViewById(R.id.top_left_period_tv);
        TextView rightPeriodTv = licenseCard.findViewById(R.id.right_period_tv);
        TextView titleTv = licenseCard.findViewById(R.id.l_one_license_title_tv);
        TextView priceTv = licenseCard.findViewById(R.id.price_tv);
        final TextView descriptionTv = licenseCard.findViewById(R.id.l_one_license_description_tv);
        final TextView benefitsTv = licenseCard.findViewById(R.id.l_one_license_benefits_tv);
        TextView showBenefitsTv = licenseCard.findViewById(R.id.show_benefits_tv);
        TextView bottomTv = licenseCard.findViewById(R.id.redTextTv);
        Spinner yearlySpinner = licenseCard.findViewById(R.id.monthYearSpn);
        final Button payButton = licenseCard.findViewById(R.id.pay_btn);


        // # Show / hide benefits
        showBenefitsTv.setText(String.format("▼ %s ▼", getString(R.string.show_benefits)));
        showBenefitsTv.setOnClickListener(view -> {
            if (benefitsTv.getVisibility() == View.VISIBLE) {
                benefitsTv.setVisibility(View.GONE);
                showBenefitsTv.setText(String.format("▼ %s ▼", getString(R.string.show_benefits)));
            } else {
                benefitsTv.setVisibility(View.VISIBLE);
                showBenefitsTv.setText(String.format("▲ %s ▲", getString(R.string.hide_benefits)));
            }
        });
        // performClick runs the toggle once now, so benefits start in the opposite state from the
        // layout's default.
        showBenefitsTv.performClick();

        payButton.setText(oneDisplayedLicense.getPayButtonText());

        if (oneDisplayedLicense.isMostPopular()) {
            mostPopularTv.setVisibility(View.VISIBLE);
        } else {
            mostPopularTv.setVisibility(View.GONE);
        }

        topLeftPeriodTv.setText(oneDisplayedLicense.getPeriod());

        titleTv.setText(oneDisplayedLicense.getTitle());
        priceTv.setText(oneDisplayedLicense.getPrice());
        // Backend cards carry no description text.
        descriptionTv.setText("");
        benefitsTv.setText(oneDisplayedLicense.getBenefits());

        rightPeriodTv.setText(oneDisplayedLicense.getPricePeriod());

        // A non-empty special promo fills the bottom line. Ids containing premium strike that line
        // through.
        if (oneDisplayedLicense.getSpecialPromo().length() > 0) {
            bottomTv.setText(oneDisplayedLicense.getSpecialPromo());
            bottomTv.setVisibility(View.VISIBLE);
        }
        if (oneDisplayedLicense.getId().contains("premium")) {
            bottomTv.setPaintFlags(bottomTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Backend cards always show the price period on the right.
        rightPeriodTv.setVisibility(View.VISIBLE);
        payButton.setOnClickListener(v -> {
            Functions.launchActionViewIntent(this, oneDisplayedLicense.getPayButtonLink());
        });

        licensesFromPlayLl.addView(licenseCard);
    }


    /**
     * Returns the base plan of a subscription, which in Play Billing is the offer without an offer
     * id. It returns null when the product has no subscription offers, as for one-time products,
     * or when no offer is a base plan. Callers read pricing phase 0 of the result as the regular
     * price.
     */
    private ProductDetails.SubscriptionOfferDetails getTheBasePlanPriceForASubscriptionProduct(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();

        if (subscriptionOfferDetails == null) {
            return null;
        }

        for (int i = 0; i < subscriptionOfferDetails.size(); i++) {
            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetail = subscriptionOfferDetails.get(i);
            if (subscriptionOfferDetail.getOfferId() == null) {
                // # base plan
                return subscriptionOfferDetail;
            }
        }
        return null;
    }

    // #
    // # START BUYING FLOW - CORRESPONDS TO REAL SKUS
    // #
    private void startBuyingFlow(final String ITEM_SKU, String offerToken) {

        // # check if user is authenticated
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            // Starts a Play purchase for a product id. Pack, pro scanner and sync ids need a
            // signed-in Firebase user; otherwise a sign-in dialog opens with code 204, and
            // eventUserAuthenticated answers that code after sign-in. Premium and unlimited export
            // can be bought while signed out.
            if (ITEM_SKU.contains("pack") || ITEM_SKU.contains("pro_scanner") || ITEM_SKU.contains("sync")) {
                DialogHelper.showUserNeedsToAuthenticate(this, 204);
                return;
            }
        }

        if ("release".equals("debug")) {
            Functions.t(this, "Debug app. Cannot buy");
            return;
        }
        // The flags classify the id. The first true flag in the chain below picks the branch, and
        // an id matching none reaches the final else.
        boolean isPremium = "inventory_unlimited".equals(ITEM_SKU) || "premium_v2".equals(ITEM_SKU);
        boolean isSubscription = "monthly_sync_subscription".equals(ITEM_SKU) || "yearly_sync_subscription".equals(ITEM_SKU) || "sync_monthly_v2".equals(ITEM_SKU) || "sync_yearly_v2".equals(ITEM_SKU);
        boolean isPremiumPack = "premium_pack1_v1".equals(ITEM_SKU) || "premium_pack2_v1".equals(ITEM_SKU) || "premium_pack3_v1".equals(ITEM_SKU) || "premium_pack4_v1".equals(ITEM_SKU) || "premium_pack5_v1".equals(ITEM_SKU) || "premium_pack6_v1".equals(ITEM_SKU);
        boolean isSyncPack = "sync_pack1_monthly_v1".equals(ITEM_SKU) || "sync_pack2_monthly_v1".equals(ITEM_SKU) || "sync_pack3_monthly_v1".equals(ITEM_SKU) || "sync_pack4_monthly_v1".equals(ITEM_SKU) || "sync_pack5_monthly_v1".equals(ITEM_SKU) || "sync_pack6_monthly_v1".equals(ITEM_SKU) ||
                "sync_pack1_yearly_v1".equals(ITEM_SKU) || "sync_pack2_yearly_v1".equals(ITEM_SKU) || "sync_pack3_yearly_v1".equals(ITEM_SKU) || "sync_pack4_yearly_v1".equals(ITEM_SKU) || "sync_pack5_yearly_v1".equals(ITEM_SKU) || "sync_pack6_yearly_v1".equals(ITEM_SKU) ||
                "sync_pack10_monthly_v1".equals(ITEM_SKU) || "sync_pack10_yearly_v1".equals(ITEM_SKU);

        boolean isUnlimitedExport = "unlimited_export".equals(ITEM_SKU);
        boolean isProScanner = "pro_scanner_monthly_v1".equals(ITEM_SKU);
        boolean isProScannerPack = "pro_scanner_pack1_monthly_v1".equals(ITEM_SKU) || "pro_scanner_pack2_monthly_v1".equals(ITEM_SKU) || "pro_scanner_pack3_monthly_v1".equals(ITEM_SKU) || "pro_scanner_pack4_monthly_v1".equals(ITEM_SKU) || "pro_scanner_pack5_monthly_v1".equals(ITEM_SKU) || "pro_scanner_pack6_monthly_v1".equals(ITEM_SKU);

        Single<?> buySingle = null;

        // The profile id sent with the purchase is the Firebase user id, else the Google account
        // id, else the device id; each fallback applies when the previous value is null or empty.
        String externalProfileId = Functions.getFirebaseAuthUserId();
        if (externalProfileId == null || externalProfileId.isEmpty()) {
            // fall back to the Google account id
            externalProfileId = Functions.getGoogleAccountId(this);
        }
        if (externalProfileId == null || externalProfileId.isEmpty()) {
            // fall back to the device id
            externalProfileId = Functions.getDeviceId(this);
        }

        // #
        // # It's PREMIUM
        // #
        if (isPremium) {
            // Premium type 1, set when a premium purchase is seen on load, blocks a second premium
            // purchase.
            if (app.userConfigSP.getmPremiumType() == 1) {
                Functions.t(this, getString(R.string.toast_premium_already_bought));
                return;
            }
            // Each branch reads allProductsMap, which must hold a non-null entry for ITEM_SKU;
            // every product that has a card has such an entry.
            ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
            buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
        }
        // #
        // # It's SYNC SUBSCRIPTION
        // #
        else if (isSubscription) {
            // Individual sync subscriptions first check that the billing client supports
            // subscriptions. An exception here is logged and leaves buySingle null, so no purchase
            // starts.
            try {
                final String FEATURE_SUPPORTED = "subscriptions";
                if (rxBilling.getBillingClient().isFeatureSupported(FEATURE_SUPPORTED).getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
                    buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
                } else {
                    Functions.t(this, getString(R.string.toast_buy_subscription_not_available));
                }
            } catch (Exception e) {
                Functions.t(this, getString(R.string.toast_buy_license_error));
                ExceptionHelper.logException(e);
            }
        }
        // #
        // # It's PREMIUM PACK
        // #
        else if (isPremiumPack) {
            ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
            buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
        }
        // #
        // # It's SYNC PACK
        // #
        else if (isSyncPack) {
            ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
            buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
        }
        // #
        // # It's UNLIMITED EXPORT
        // #
        else if (isUnlimitedExport) {
            // Unlimited export is refused for users who already have premium or sync.
            if (app.userConfigSP.isPremium() || app.userConfigSP.isSync()) {
                Functions.t(this, getString(R.string.toast_no_need_to_buy_exports), true);
                return;
            }

            ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
            buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
        }

        // #
        // # It's PRO SCANNER
        // #
        else if (isProScanner) {
            ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
            buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
        }
        // #
        // # It's PRO SCANNER PACK
        // #
        else if (isProScannerPack) {
            ProductDetails productDetails = allProductsMap.get(ITEM_SKU).getProductDetails();
            buySingle = rxBilling.purchaseItem(this, productDetails, offerToken, externalProfileId).firstOrError();
        }

        // #
        // # Something is wrong
        // #
        else {
            Functions.t(this, getString(R.string.toast_something_went_wrong));
        }


        // The purchase call's own result is ignored and its errors are only logged. Activation and
        // acknowledgement happen in the observePurchaseUpdates stream.
        if (buySingle != null) {
            getmDisposable().add(
                    buySingle
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> pd.show())
                            .doOnEvent((response, throwable) -> pd.dismiss())
                            .subscribe(response -> {
                            }, ExceptionHelper::logException)
            );
        }

    }

    // #
    // # ON CLICK
    // #
    private void manageSubscriptionsOnGooglePlay() {
        // Opens the Play subscriptions page for this package in whatever app handles ACTION_VIEW;
        // with no handler the exception is only logged.
        try {
            String packageName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionHelper.logException(e);
        }
    }

    @OnClick({R.id.a_licence_premium_trial_btn, R.id.a_licence_manage_subscription, R.id.cta_tv, R.id.forCompaniesBtn, R.id.forIndividualsBtn})
    public void onClick(View v) {
        // ButterKnife routes clicks on the five listed ids here. The trial button needs a
        // connection and a signed-in user. When signed out, a sign-in dialog opens with code 201,
        // and eventUserAuthenticated activates the trial after sign-in.
        switch (v.getId()) {
            case R.id.a_licence_manage_subscription:
                manageSubscriptionsOnGooglePlay();
                break;
            case R.id.a_licence_premium_trial_btn:
                if (!Functions.isOnline(this)) {
                    Functions.t(this, getString(R.string.toast_no_internet));
                    break;
                }

                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    // # since it is using firebase data, user needs to be authenticated
                    DialogHelper.showUserNeedsToAuthenticateToActivateATrial(this, 201);
                    break;
                }
                activateTrial();
                break;
            case R.id.cta_tv:
                // Opens the help screen at the credits how-to address stored in resources.
                navigateToHelpActivity(getString(R.string.howtos_howcreditswork_url));
                break;
            case R.id.forCompaniesBtn:
                populateAllTeamLicenses();
                break;
            case R.id.forIndividualsBtn:
                populateAllIndividualLicenses();
                break;
        }
    }

    @Override
    public void onOtherLicensesExpanded(final View otherLicensesIconClicked) {
        // Posted so it runs after the pending layout pass, when getBottom reflects the expanded
        // section; it then scrolls to that bottom plus R.dimen.large_64dp.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int top = otherLicensesIconClicked.getBottom(); // # header bottom
                int dp = getResources().getDimensionPixelSize(R.dimen.large_64dp);
                scrollView.smoothScrollTo(0, top + dp);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The disconnect is subscribed before super.onDestroy, and its result is ignored.
        getmDisposable().add(
                rxBilling.disconnect().subscribe()
        );
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Bundle evB) {
        // Handles Bundle events that carry an action. Each of the three listed actions passes a
        // message to Functions.t and closes the screen; the last two use the same not-granted
        // message.
        if (evB.containsKey("action")) {
            String action = evB.getString("action");
            if (action.equals("ACTION_FREE_CREDIT_GRANTED")) {
                Functions.t(this, getString(R.string.toast_free_credit_granted));
                finish();
            } else if (action.equals("ACTION_FREE_CREDIT_NOT_GRANTED")) {
                Functions.t(this, getString(R.string.toast_free_credit_not_granted));
                finish();
            } else if (action.equals("ACTIION_FREE_CREDIT_REQUEST_COMPLETED")) {
                Functions.t(this, getString(R.string.toast_free_credit_not_granted));
                finish();
            }
        }
    }

    private Single<AcknowledgeResponse> doActivateLicense(final Purchase purchase) {
        // Activates one purchase and returns a Single of the acknowledge response. A null
        // purchase, or one with no products, fails at once with IllegalArgumentException.
        if (purchase == null || purchase.getProducts().isEmpty()) {
            return Single.error(new IllegalArgumentException("Invalid purchase data"));
        }

        final String sku = purchase.getProducts().get(0);
        // Events are recorded before activation, so they are logged even if activation then fails.
        recordFirebaseEventDependingOnSKU(sku);

        // Unlimited export is only acknowledged with Play; no cloud activation or dialog follows.
        if (sku.contains("unlimited_export")) {
            return rxBilling.acknowledgePurchase(purchase.getPurchaseToken())
                    .doOnSuccess(acknowledgeResponse ->
                            Functions.t(this, getString(R.string.toast_licence_successfully_activated, "")));
        }

        // Single.defer delays the acknowledge call until cloud activation has completed, so a
        // failed cloud activation leaves the purchase unacknowledged. Errors pass
        // R.string.toast_something_went_wrong to Functions.t, are logged, and still reach the
        // subscriber.
        return LicencesHelper.activateLicenceInTheCloud(app, sku, purchase)
                .andThen(Single.defer(() -> rxBilling.acknowledgePurchase(purchase.getPurchaseToken())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(acknowledgeResponse -> {
                    // Pack ids are tested first, so they get the pack message and dialog before
                    // any module test. For example, sync_pack3_yearly_v1 takes this branch.
                    if (sku.contains("pack")) {
                        Functions.t(this, getString(R.string.toast_licence_successfully_activated, getString(R.string.licenses_pack)));
                        DialogHelper.showAfterBuyingPack(BuyLicenseActivity.this);
                    } else if (sku.contains("pro_scanner")) {
                        DialogHelper.showAfterBuyingDialog(this, 4);
                    } else if (sku.contains("sync")) {
                        DialogHelper.showAfterBuyingDialog(this, 2);
                    } else if (sku.contains("premium")) {
                        DialogHelper.showAfterBuyingDialog(this, 1);
                    } else {
                        Functions.t(this, getString(R.string.toast_licence_successfully_activated, ""));
                    }
                    // Requests fresh user info after a successful activation.
                    app.getUserInfoWithDebounce();
                })
                .doOnError(throwable -> {
                    Functions.t(this, getString(R.string.toast_something_went_wrong), true);
                    ExceptionHelper.logException(throwable);
                });
    }


    private void recordFirebaseEventDependingOnSKU(String sku) {
        // Records user events for a product id, and one id can produce several.
        // sync_pack2_monthly_v1 records PAID_SUBSCRIPTION_ACTIVATED, PRO_SYNC_ACTIVATED,
        // PRO_SYNC_PACK_ACTIVATED and LICENSE_2SYNC_MONTHLY, while premium_v2 records only
        // LICENSE_PREMIUM.
        if (sku.contains("sync") || sku.contains("pro_scanner")) {
            app.fbH.insertUserEvent(this, "PAID_SUBSCRIPTION_ACTIVATED", sku, null, 1);

        }
        if (sku.contains("sync")) {
            app.fbH.insertUserEvent(this, "PRO_SYNC_ACTIVATED", sku, null, 1);
            // is a pack?
            if (sku.contains("pack")) {
                app.fbH.insertUserEvent(this, "PRO_SYNC_PACK_ACTIVATED", sku, null, 1);
            } else {
                app.fbH.insertUserEvent(this, "PRO_SYNC_INDIVIDUAL_ACTIVATED", sku, null, 1);
            }
        }
        if (sku.contains("pro_scanner")) {
            app.fbH.insertUserEvent(this, "PRO_SCANNER_ACTIVATED", sku, null, 1);
        }
        // The exact-match chain adds at most one per-product event; ids it does not list, such as
        // the sync_pack10 ones, add none.
        if (sku.equals("premium_pack1_v1")) {
            app.fbH.insertUserEvent(this, "PAID_LICENSE_1PREMIUM", "premium_pack1_v1", null, 1);
        } else if (sku.equals("premium_pack2_v1")) {
            app.fbH.insertUserEvent(this, "PAID_LICENSE_2PREMIUM", "premium_pack2_v1", null, 1);
        } else if (sku.equals("premium_pack3_v1")) {
            app.fbH.insertUserEvent(this, "PAID_LICENSE_3PREMIUM", "premium_pack3_v1", null, 1);
        } else if (sku.equals("premium_pack4_v1")) {
            app.fbH.insertUserEvent(this, "PAID_LICENSE_4PREMIUM", "premium_pack4_v1", null, 1);
        } else if (sku.equals("premium_pack5_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_5PREMIUM", "premium_pack5_v1", null, 1);
        } else if (sku.equals("premium_pack6_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_6PREMIUM", "premium_pack6_v1", null, 1);
        } else if (sku.equals("sync_pack1_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_1SYNC_MONTHLY", "sync_pack1_monthly_v1", null, 1);
        } else if (sku.equals("sync_pack2_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_2SYNC_MONTHLY", "sync_pack2_monthly_v1", null, 1);
        } else if (sku.equals("sync_pack3_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_3SYNC_MONTHLY", "sync_pack3_monthly_v1", null, 1);
        } else if (sku.equals("sync_pack4_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_4SYNC_MONTHLY", "sync_pack4_monthly_v1", null, 1);
        } else if (sku.equals("sync_pack5_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_5SYNC_MONTHLY", "sync_pack5_monthly_v1", null, 1);
        } else if (sku.equals("sync_pack6_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_6SYNC_MONTHLY", "sync_pack6_monthly_v1", null, 1);
        } else if (sku.equals("sync_pack1_yearly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_1SYNC_YEARLY", "sync_pack1_yearly_v1", null, 1);
        } else if (sku.equals("sync_pack2_yearly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_2SYNC_YEARLY", "sync_pack2_yearly_v1", null, 1);
        } else if (sku.equals("sync_pack3_yearly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_3SYNC_YEARLY", "sync_pack3_yearly_v1", null, 1);
        } else if (sku.equals("sync_pack4_yearly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_4SYNC_YEARLY", "sync_pack4_yearly_v1", null, 1);
        } else if (sku.equals("sync_pack5_yearly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_5SYNC_YEARLY", "sync_pack5_yearly_v1", null, 1);
        } else if (sku.equals("sync_pack6_yearly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_6SYNC_YEARLY", "sync_pack6_yearly_v1", null, 1);
        } else if (sku.equals("unlimited_export")) {
            app.fbH.insertUserEvent(this, "LICENSE_UE", "unlimited_export", null, 1);
        } else if (sku.equals("premium_v2")) {
            app.fbH.insertUserEvent(this, "LICENSE_PREMIUM", "premium_v2", null, 1);
        } else if (sku.equals("sync_monthly_v2")) {
            app.fbH.insertUserEvent(this, "LICENSE_SYNC_MONTHLY", "sync_monthly_v2", null, 1);
        } else if (sku.equals("sync_yearly_v2")) {
            app.fbH.insertUserEvent(this, "LICENSE_SYNC_YEARLY", "sync_yearly_v2", null, 1);
        } else if (sku.equals("pro_scanner_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_PRO_SCANNER", "pro_scanner_monthly_v1", null, 1);
        } else if (sku.equals("pro_scanner_pack1_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_1PRO_SCANNER_MONTHLY", "pro_scanner_pack1_monthly_v1", null, 1);
        } else if (sku.equals("pro_scanner_pack2_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_2PRO_SCANNER_MONTHLY", "pro_scanner_pack2_monthly_v1", null, 1);
        } else if (sku.equals("pro_scanner_pack3_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_3PRO_SCANNER_MONTHLY", "pro_scanner_pack3_monthly_v1", null, 1);
        } else if (sku.equals("pro_scanner_pack4_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_4PRO_SCANNER_MONTHLY", "pro_scanner_pack4_monthly_v1", null, 1);
        } else if (sku.equals("pro_scanner_pack5_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_5PRO_SCANNER_MONTHLY", "pro_scanner_pack5_monthly_v1", null, 1);
        } else if (sku.equals("pro_scanner_pack6_monthly_v1")) {
            app.fbH.insertUserEvent(this, "LICENSE_6PRO_SCANNER_MONTHLY", "pro_scanner_pack6_monthly_v1", null, 1);
        }
    }

    private void doActivateNotAcknowledgedLicense(final Purchase purchase) {

        // Background activation for a purchase found unacknowledged on load. A canceled flow is
        // ignored, other errors are logged, and success reloads the Play list so the new state
        // shows.
        getmDisposable().add(
                doActivateLicense(purchase)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .doOnSubscribe(disposable -> {
                            // The attempt is recorded with the purchase's product id list as its
                            // value.
                            app.fbH.insertUserEvent(BuyLicenseActivity.this, "ATTEMPING_ACTIVATE_NOT_ACK_LICENSE", purchase.getSkus().toString(), null, 1);
                        })
                        .subscribe(response -> {
                            Log.d(C.T3, "License purchased -> populateLicenses()");
                            populateLicensesFromGooglePlay();
                        }, throwable -> {
                            if (throwable instanceof ExceptionLicenseFlowCanceled) {
                                return;
                            } else {
                                ExceptionHelper.logException(throwable);
                            }
                        })
        );

    }

    /**
     * PURCHASE UPDATE
     */
    private void observePurchaseUpdates() {
        // Subscribed in each onStart; it turns each purchase update into an activation of the
        // update's first purchase. After a successful activation the Play list reloads. Any error
        // ends this subscription until the next onStart subscribes again.
        getmDisposable().add(
                rxBilling.observePurchaseUpdates()
                        .subscribeOn(Schedulers.io())
                        .doOnNext(purchasesUpdatedResponse -> runOnUiThread(() -> {
                            if (pd != null) {
                                pd.setMessage(getString(R.string.setting_the_license));
                                pd.show();
                            }
                        }))
                        .flatMap(purchasesUpdatedResponse -> {
                            List<Purchase> purchases = purchasesUpdatedResponse.getPurchaseList();
                            // An update with no purchases is treated as a canceled flow; the error
                            // handler below does not log ExceptionLicenseFlowCanceled.
                            if (purchases == null || purchases.size() == 0) {
                                throw new ExceptionLicenseFlowCanceled();
                            } else {
                                // do activate the license AND RETURN THE DATA
                                return doActivateLicense(purchases.get(0)).toObservable();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseResponse -> {
                            populateLicensesFromGooglePlay();
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }, throwable -> {
                            if (!(throwable instanceof ExceptionLicenseFlowCanceled)) {
                                ExceptionHelper.logException(throwable);
                            }
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }));
    }

    private void activateTrial() {
        // Asks the backend to start an individual trial. Status 1 records two events, stores that
        // a promo license was activated and hides the trial button; any other status shows the
        // server's message in a dialog.
        getmDisposable().add(
                activateIndividualTrial(this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> loadingPromoPb.setVisibility(View.VISIBLE))
                        .doOnEvent((baseResponse, throwable) -> loadingPromoPb.setVisibility(View.GONE))
                        .subscribe(baseResponse -> {
                            if (baseResponse.getStatus() == 1) {
                                // # firebase event
                                app.fbH.insertUserEvent(app, "TRIAL_ACTIVATED", null, null, 1);
                                app.fbH.insertUserEvent(app, "INDIVIDUAL_TRIAL_ACTIVATED", null, null, 1);

                                // # announce
                                app.userConfigSP.setWasPromoLicenseActivated(true);
                                Functions.t(this, getString(R.string.toast_licence_successfully_activated, getString(R.string.sync)));

                                // # hide the button
                                trialLicenseBtn.setVisibility(View.GONE);
                            } else {
                                DialogHelper.showAlertDialog(this, "", baseResponse.getMessage());
                            }
                        }, throwable -> {
                            // The error text is chosen in order: a non-empty message from
                            // ApiErrorHandler, then the throwable's own message, then the generic
                            // string.
                            String errorMessage = ApiErrorHandler.INSTANCE.extractErrorMessage(throwable);
                            if (errorMessage != null) {
                                if (!errorMessage.isEmpty()) {
                                    Functions.t(this, errorMessage);
                                    return;
                                }
                            }
                            if (throwable.getMessage() != null) {
                                Functions.t(this, throwable.getMessage());
                            } else {
                                Functions.t(this, getString(R.string.toast_something_went_wrong));
                            }
                        })
        );
    }

    private static Single<BaseResponse> activateIndividualTrial(final BaseActivity context) {
        // The request carries an empty map; like restoreLicensesFromGoogle, it gets its token
        // through AuthenticatedRequest.
        return new FirebaseAuthUtils.AuthenticatedRequest<BaseResponse>() {
            @Override
            protected Single<BaseResponse> makeRequest(String authToken) {
                HashMap<String, String> firebaseGoogleInstanceIdParams = new HashMap<>();
                return serverService.activateIndividualTrial(authToken, firebaseGoogleInstanceIdParams);
            }
        }.execute();
    }

    // # EVENT : Announcements / licenses are loaded
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUserInfoReceived evB) {
        // Redraws the active-license chips whenever user info arrives; a null user clears them.
        populateAnnouncements(evB.getExistingUser());
    }

    // # EVENT : User authenticated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUserAuthenticated(EventUserAuthenticated evB) {
        // 201 is the code the trial button sends while signed out, so a completed sign-in
        // continues into the trial; 202 does the same. 204 comes from startBuyingFlow and only
        // reports that the user can now buy.
        if (evB.getAuthCallbackActionCode() == 201 || evB.getAuthCallbackActionCode() == 202) {
            activateTrial();
        }
        if (evB.getAuthCallbackActionCode() == 204) {
            Functions.t(this, getString(R.string.authenticated_you_can_now_buy_the_license_you_need), true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so this screen gets EventBus events
        // only while it is started.
        EventBus.getDefault().register(this);
        app.getUserInfoWithDebounce();
        // A new purchase-update subscription is added on every start.
        observePurchaseUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Strips the trailing " (App name)" that Google Play appends to product titles
    private String getLicenseTitleWithoutTheAppName(String oneDisplayedLicenseString) {
        // The atomic group matches a space, an opening parenthesis, the shortest text and a
        // closing parenthesis, and the match must then end the string; once the group has matched,
        // it never retries a longer body. For "Sync (Tools) (My App)", the try at " (Tools)" fails
        // at $ and is dropped, the try at " (My App)" succeeds, and the result is "Sync (Tools)".
        // A title without such a tail comes back unchanged.
        String regex = "(?> \\(.+?\\))$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(oneDisplayedLicenseString);
        return matcher.replaceAll("");
    }
}
