/*
 * Shows the purchase screen for the one-time premium licence and the monthly and yearly sync
 * subscriptions, plus a free-credit request form. onCreate binds the views and starts the billing
 * helper; once setup succeeds, the inventory query fills in the prices and refreshes the app's
 * licence state. A button tap goes through startBuyFlow to the purchase launch, and the result
 * comes back through onActivityResult to the helper and then to the purchase listener. That
 * listener calls saveInventoryData, which sets the static MyApplication flags, persists the grant,
 * posts events, pushes a report and closes the screen. Free-credit outcomes arrive as EventBus
 * Bundle events between onStart and onStop.
 */
package ro.telnera.inventory._activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crash.FirebaseCrash;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.Report;
import ro.telnera.inventory.R;
import ro.telnera.inventory._services.ServerService;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionLicenceJustBought;
import ro.telnera.inventory.helpers.DialogHelper;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;
import ro.telnera.inventory.iab_util.IabHelper;
import ro.telnera.inventory.iab_util.IabResult;
import ro.telnera.inventory.iab_util.Inventory;
import ro.telnera.inventory.iab_util.Purchase;

public class BuyLicenceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Progress dialog used only by setWaitScreen; it is created in onCreate, so it is non-null
     * once the screen exists.
     */
    private ProgressDialog pd;
    /**
     * Billing helper created in initIabHelper and set to null in onDestroy; the billing callbacks
     * check it for null first, so callbacks arriving after destruction do nothing.
     */
    private IabHelper mHelper;
    /**
     * Payload passed with every purchase launch, premium and subscription alike; the finished
     * purchase is then checked by Functions.verifyDeveloperPayload.
     */
    private String developerPayload;
    // UI
    private RelativeLayout premiumBtn;
    private TextView premiumTv;
    private RelativeLayout freeCreditRl;
    private Button freeCreditBtn;
    private MaterialEditText freeCreditMet;
    private Button freeCreditSubmitBtn;
    private CheckBox freeCreditNewsletterChb;
    private TextView subscriptionTv;
    private RelativeLayout monthlyBtn;
    private RelativeLayout yearlyBtn;
    private RelativeLayout customBtn;
    private RelativeLayout subscriptionBtn;
    private TextView monthlyPriceTv;
    private TextView yearlyPriceTv;
    private TextView howCreditsWorkTv;
    private TextView activePlanTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_licence);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.activity_buy_licence_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd = new ProgressDialog(this);

        // Billing setup is asynchronous, so prices appear only later, when the inventory query
        // finishes.
        initIabHelper();
        // Log that the Credits Opened Flow was opened.
        MyApplication.dbH.insertFirebaseUserEvent(this, "CREDITS_OPENED", null);

        developerPayload = "drhgtrhthry5t4r32r4g";

        premiumBtn = (RelativeLayout) findViewById(R.id.d_buy_premium_btn);
        freeCreditRl = (RelativeLayout) findViewById(R.id.dialog_credits_free_credit_rl);
        freeCreditBtn = (Button) findViewById(R.id.button_free);
        freeCreditMet = (MaterialEditText) findViewById(R.id.dialog_credits_email_met);
        freeCreditSubmitBtn = (Button) findViewById(R.id.dialog_credits_free_credit_btn);
        freeCreditNewsletterChb = (CheckBox) findViewById(R.id.dialog_credits_newsletter_chb);
        premiumTv = (TextView) findViewById(R.id.d_buy_premium_tv); // holds the price
        subscriptionTv = (TextView) findViewById(R.id.d_buy_subscription_tv); // holds the price
        monthlyBtn = (RelativeLayout) findViewById(R.id.d_buy_subscription_monthly_btn);
        yearlyBtn = (RelativeLayout) findViewById(R.id.d_buy_subscription_yearly_btn);
        monthlyPriceTv = (TextView) findViewById(R.id.subs_monthly_price_tv);
        yearlyPriceTv = (TextView) findViewById(R.id.subs_yearly_price_tv);
        activePlanTv = (TextView) findViewById(R.id.d_premium_active_plan_tv);
        customBtn = (RelativeLayout) findViewById(R.id.d_buy_custom_btn);
        subscriptionBtn = (RelativeLayout) findViewById(R.id.d_buy_subscription_btn);
        howCreditsWorkTv = (TextView) findViewById(R.id.cta_tv);
        howCreditsWorkTv.setText(Html.fromHtml(getString(R.string.dialog_credits_howcreditswork)));
        howCreditsWorkTv.setOnClickListener(this);

        // Price placeholders are formatted with an empty string until mAvailableInventoryListener
        // replaces them with the queried prices.
        premiumTv.setText(getString(R.string.d_buy_premium_text, ""));
        subscriptionTv.setText(getString(R.string.d_buy_premium_subscription_title, ""));

        premiumBtn.setOnClickListener(this);
        customBtn.setOnClickListener(this);
        freeCreditBtn.setOnClickListener(this);
        freeCreditSubmitBtn.setOnClickListener(this);
        subscriptionBtn.setOnClickListener(this);
        monthlyBtn.setOnClickListener(this);
        yearlyBtn.setOnClickListener(this);

        // When the free-credit grant flag is stored, the whole free-credit block is hidden;
        // otherwise it keeps its layout visibility.
        boolean has_free_credit_been_granted =
                SharedPreferencesHelper.getBoolean(this, C.T, "SP_FREE_CREDIT_GRANTED");
        // hide and display free credit
        if (has_free_credit_been_granted)
            freeCreditRl.setVisibility(View.GONE);

        // Subscription is tested before premium because saveInventoryData sets mIsPremium for
        // subscriptions too, so a subscriber would otherwise be labelled as plain premium; with
        // neither flag the label is left as in the layout.
        if (MyApplication.mIsSubscription) {
            activePlanTv.setText(getString(R.string.d_premium_active_plan,
                    getString(R.string.premium_sync)));
            activePlanTv.setVisibility(View.VISIBLE);
        } else if (MyApplication.mIsPremium) {
            activePlanTv.setText(getString(R.string.d_premium_active_plan,
                    getString(R.string.premium)));
            activePlanTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the billing helper and starts its setup only when Google Play services report
     * SUCCESS. A successful setup with a live helper runs doQueryInventory, a failed setup returns
     * silently, and unavailable services only show a toast, leaving setup unstarted and the prices
     * empty.
     */
    public void initIabHelper() {
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtlB0wvW072y8PCROqoaGI5FwIbXmJ6nV7RAUpYUdXI+XdRfftLbCRR9rEjZuSfrNbrXTHKly9n1qYGRAbpRNO+1pKt9jyUgEDXUs5rfmZtGBw95kXKXw4Y0lqLC5h6K42AXp7WpTp8ix1B51U1KyxcP8zLm61+7zzjMVwWL8DPAudPICLATkYWuTV45cLkY6bQQjLTi4u9X/2V2Kf9uVAHzGhyyC2GHRCQzc503FgDCiAp60ElqKw34ezIaZA1u3fFzlwGppzMl8YnqfODN5Y+5OCbIHFeWKCHW4BsAjYl9xwmuhLiZDAHy9HA8tZxoe7uE6GKmHJa70BqSOvlQ4sQIDAQAB";

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        int googlePlayConnResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (googlePlayConnResult == ConnectionResult.SUCCESS) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isSuccess()) {
                        return;
                    }

                    // Guards against the activity having been destroyed, which nulls mHelper,
                    // before setup finished.
                    if (mHelper == null) return;

                    doQueryInventory();
                }
            });
        } else {
            Functions.t(this, this.getString(R.string.toast_google_play_services_not_available));
        }
    }

    /**
     * Query all SKUs from Google Play
     */
    public void doQueryInventory() {
        // Query for in-app and subscriptions for the SKUs and the owned items
        List<String> moreItemSkus = new ArrayList<String>();
        // One in-app SKU and two subscription SKUs are queried; the same strings are matched in
        // the listener, startBuyFlow and saveInventoryData, so a SKU renamed here must be renamed
        // in all of them.
        moreItemSkus.add("inventory_unlimited");
        List<String> moreItemSubsSkus = new ArrayList<String>();
        moreItemSubsSkus.add("monthly_sync_subscription");
        moreItemSubsSkus.add("yearly_sync_subscription");

        try {
            // Results arrive asynchronously in mAvailableInventoryListener; any exception thrown
            // while starting the query is reported to FirebaseCrash and the prices stay empty.
            mHelper.queryInventoryAsync(true, moreItemSkus, moreItemSubsSkus, mAvailableInventoryListener);
        } catch (Exception ex) {
            FirebaseCrash.report(ex);
        }
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mAvailableInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after the query: updates the app licence state from what the user owns, then fills
        // the price labels and posts a sticky ACTION_SET_CREDITS Bundle event.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (mHelper == null || result.isFailure()) {
                return;
            }

            // Update the application's licence state from the queried inventory
            MyApplication MyApplication = (MyApplication) getApplication();
            // The local variable shadows the MyApplication class name inside this method, so this
            // call goes to the application instance, while the static flag reads elsewhere in the
            // class go through the class.
            MyApplication.setLicenceState(inventory);

            // Prices default to an empty string, so an SKU without details leaves its price label
            // blank instead of failing.
            String PRICE_PREMIUM = "";
            String PRICE_SUBSCRIPTION_MONTHLY = "";
            String PRICE_SUBSCRIPTION_YEARLY = "";

            if (inventory.hasDetails("inventory_unlimited")) {
                PRICE_PREMIUM = inventory.getSkuDetails("inventory_unlimited").getPrice();
            }
            if (inventory.hasDetails("monthly_sync_subscription")) {
                PRICE_SUBSCRIPTION_MONTHLY = inventory.getSkuDetails("monthly_sync_subscription").getPrice();
            }
            if (inventory.hasDetails("yearly_sync_subscription")) {
                PRICE_SUBSCRIPTION_YEARLY = inventory.getSkuDetails("yearly_sync_subscription").getPrice();
            }

            // Check currency, put space between price and currency
            if (PRICE_PREMIUM.contains("RON")) {
                try {
                    PRICE_PREMIUM = PRICE_PREMIUM.replaceAll("(?<=[^0-9\\.\\,])(?=[0-9])", " ");
                    PRICE_SUBSCRIPTION_MONTHLY = PRICE_SUBSCRIPTION_MONTHLY.replaceAll("(?<=[^0-9\\.\\,])(?=[0-9])", " ");
                    PRICE_SUBSCRIPTION_YEARLY = PRICE_SUBSCRIPTION_YEARLY.replaceAll("(?<=[^0-9\\.\\,])(?=[0-9])", " ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            premiumTv.setText(getString(R.string.d_buy_premium_text, PRICE_PREMIUM));
            // The subscription title shows the monthly price; the yearly price appears only in its
            // own label.
            subscriptionTv.setText(getString(R.string.d_buy_premium_subscription_title, PRICE_SUBSCRIPTION_MONTHLY));
            monthlyPriceTv.setText(PRICE_SUBSCRIPTION_MONTHLY);
            yearlyPriceTv.setText(PRICE_SUBSCRIPTION_YEARLY);

            Bundle evB = new Bundle();
            evB.putString("action", "ACTION_SET_CREDITS");
            // Posted sticky, so subscribers that register later still receive it; this activity's
            // own Bundle handler ignores this action.
            EventBus.getDefault().postSticky(evB);
        }
    };

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(C.T3, "mPurchaseFinishedListener - ok");

            // Returns when the activity was destroyed while the purchase flow was open.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            // A purchase whose payload fails verification is not saved, so no flags or preferences
            // change.
            if (!Functions.verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            // Reached only for a successful, verified purchase; the SKU decides what
            // saveInventoryData grants.
            saveInventoryData(purchase.getSku());
        }
    };

    /**
     * Launches the Google Play purchase UI for the given SKU after checking the static licence
     * flags; any other SKU is ignored without feedback. The result comes back through
     * onActivityResult into mPurchaseFinishedListener.
     */
    private void startBuyFlow(String itemSKU) {

        // check for in-app item or subscription purchase
        if ("inventory_unlimited".equals(itemSKU)) {

            // A premium owner gets a toast instead of a second purchase attempt.
            if (!MyApplication.mIsPremium) {
                // Launch the premium purchase UI flow
                try {
                    // flagEndAsync is called right before each launch, here and in the
                    // subscription branch; any exception while launching is reported and shown as
                    // a buy-error toast.
                    mHelper.flagEndAsync();
                    // The same request code is used for premium and subscription launches, and
                    // both report to mPurchaseFinishedListener.
                    mHelper.launchPurchaseFlow(this, "inventory_unlimited",
                            10011, mPurchaseFinishedListener,
                            developerPayload);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                    Functions.t(this, getString(R.string.toast_buy_premium_error), true);
                    e.printStackTrace();
                }

            } else {
                Functions.t(this, getString(R.string.toast_premium_already_bought));
            }

        } else if ("monthly_sync_subscription".equals(itemSKU) || "yearly_sync_subscription".equals(itemSKU)) {

            try {

                // Any existing subscription blocks buying another one, and the four checks below
                // cover each pairing of tapped plan and held plan. For example, a yearly
                // subscriber tapping monthly reaches the second branch and sees the
                // already-subscribed-yearly toast; only a user with neither subscription reaches
                // the launch. Devices whose billing lacks subscription support get a toast and no
                // launch.
                if (mHelper.subscriptionsSupported()) {

                    // already subscribed monthly and clicks again on monthly
                    if ("monthly_sync_subscription".equals(itemSKU) && MyApplication.mIsSubscriptionMonthly) {
                        Functions.t(this, getString(R.string.toast_already_subscribed_monthly));
                    } else if ("monthly_sync_subscription".equals(itemSKU) && MyApplication.mIsSubscriptionYearly) {
                        // already subscribed yearly and clicks monthly
                        Functions.t(this, getString(R.string.toast_already_subscribed_yearly));
                    } else if ("yearly_sync_subscription".equals(itemSKU) && MyApplication.mIsSubscriptionYearly) {
                        // already subscribed yearly  and clicks again yearly
                        Functions.t(this, getString(R.string.toast_already_subscribed_yearly));
                    } else if ("yearly_sync_subscription".equals(itemSKU) && MyApplication.mIsSubscriptionMonthly) {
                        // already subscribed monthly and clicks yearly
                        Functions.t(this, getString(R.string.toast_already_subscribed_monthly));
                    } else {
                        mHelper.flagEndAsync();
                        mHelper.launchSubscriptionPurchaseFlow(this, itemSKU,
                                10011, mPurchaseFinishedListener,
                                developerPayload);
                    }

                } else {
                    Functions.t(this, getString(R.string.toast_buy_subscription_not_available));
                }
            } catch (Exception e) {
                Functions.t(this, getString(R.string.toast_buy_premium_error));
                FirebaseCrash.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a purchase error three ways: a toast, an error log line and a FirebaseCrash log
     * entry.
     */
    void complain(String message) {
        Functions.t(this, message);
        Log.e(C.T, "**** MobileIlnventory Error: " + message);
        FirebaseCrash.log(message);
    }

    /**
     * Shows the message in a modal dialog whose single OK button only closes it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    // purchaseType contains the SKU we bought
    public void saveInventoryData(String purchaseType) {
        // Grants the bought SKU locally: sets the static licence flags, persists them, tells the
        // user, pushes a purchase report and closes the screen. The default 0 is shown in the
        // toast only for an SKU that matches none of the branches, which also gets dialog type 1
        // and no report.
        String creditsBought = "0";

        if (purchaseType.equals("inventory_unlimited")) {
            MyApplication.mIsPremium = true;
            creditsBought = getString(R.string.premium);

            // Also hold the value of the purchase granted so that we don't have problems with the IAB service delay.
            SharedPreferencesHelper.putBooleanSecure(this, C.T, "SP_PREMIUM_GRANTED", true);

        } else if (purchaseType.equals("monthly_sync_subscription") || purchaseType.equals("yearly_sync_subscription")) {
            // A subscription also grants premium, so both static flags and both preferences are
            // set.
            MyApplication.mIsSubscription = true;
            MyApplication.mIsPremium = true;

            creditsBought = getString(R.string.premium_sync);

            // Also hold the value of the purchase granted so that we don't have problems with the IAB service delay.
            SharedPreferencesHelper.putBooleanSecure(this, C.T, "SP_PREMIUM_GRANTED", true);
            SharedPreferencesHelper.putBooleanSecure(this, C.T, "SP_SUBSCRIPTION_GRANTED", true);

            // Create and add subscription listeners if it's a subscription
            FirebaseDbHelperMisc.createAndAttachFirebaseListeners();
        }

        // indicate the user that he bought something
        int dialogType = 1;
        // Dialog type is 1 for premium and for any unmatched SKU, and 2 for either subscription.
        // It travels in a sticky ActionLicenceJustBought event, so a subscriber that registers
        // later still receives it.
        if (purchaseType.equals("monthly_sync_subscription") || purchaseType.equals("yearly_sync_subscription"))
            dialogType = 2;
        EventBus.getDefault().postSticky(new ActionLicenceJustBought(dialogType));
        Functions.t(this, getString(R.string.toast_credits_successfully_bought, creditsBought),
                true);

        if (purchaseType.equals("inventory_unlimited") ||
                purchaseType.equals("monthly_sync_subscription") ||
                purchaseType.equals("yearly_sync_subscription")) {

            String firebaseUid = Functions.getFirebaseAuthUserId();
            String username = Functions.getUsername(this);
            String email = Functions.getFirebaseAuthEmail();

            // For a known SKU exactly one of the three SKU flags is true; the last argument is
            // always false here.
            Report report = new Report(
                    username, firebaseUid, email,
                    purchaseType.equals("inventory_unlimited"),
                    purchaseType.equals("monthly_sync_subscription"),
                    purchaseType.equals("yearly_sync_subscription"),
                    false
            );

            // push() stores the report under a new unique child key, so repeated purchases create
            // separate records rather than overwriting one.
            FirebaseDbConstants.reportsRef.push().setValue(report);
        }

        // The screen closes after every call, whatever the SKU.
        finish();

    }

    /**
     * Shows the progress dialog with texts chosen by code: 12011 selects the price-loading texts
     * and 12012 the purchase texts, while any other code keeps the previous texts. A shown dialog
     * is cancelled after 15000 ms if it is still visible, and set false dismisses it at once;
     * nothing happens when pd is null.
     */
    void setWaitScreen(boolean set, int code) {

        if (pd != null) {
            if (set) {
                if (code == 12011) {
                    pd.setTitle(getString(R.string.pd_credits_load_prices_title));
                    pd.setMessage(getString(R.string.pd_credits_load_prices_message));
                } else if (code == 12012) {
                    pd.setTitle(getString(R.string.pd_credits_load_purchase_title));
                    pd.setMessage(getString(R.string.pd_credits_load_purchase_message));
                }

                pd.show();
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }
                    }
                };
                // The Handler binds to the calling thread's looper, so this must run on a thread
                // with a looper, such as the main thread.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 15000L);

            } else {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int newsletterChecked;

        switch (v.getId()) {

            case R.id.d_buy_premium_btn:
                startBuyFlow("inventory_unlimited");
                break;

            case R.id.d_buy_custom_btn:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "contact@shop.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.d_buy_premium_customdevelopment_subject));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;

            // This button only opens a dialog; subscription purchases start from the monthly and
            // yearly buttons.
            case R.id.d_buy_subscription_btn:
                DialogHelper.showNotificationDialogShareOnlyInBeta(this);
                break;

            case R.id.d_buy_subscription_monthly_btn:
                startBuyFlow("monthly_sync_subscription");
                break;

            case R.id.d_buy_subscription_yearly_btn:
                startBuyFlow("yearly_sync_subscription");
                break;

            // Reveals the email field, newsletter checkbox and submit button in place of this
            // button, then focuses the email field and asks for the soft keyboard.
            case R.id.button_free:
                freeCreditMet.setVisibility(View.VISIBLE);
                freeCreditNewsletterChb.setVisibility(View.VISIBLE);
                freeCreditSubmitBtn.setVisibility(View.VISIBLE);
                freeCreditBtn.setVisibility(View.GONE);
                // Open keyboard on email
                freeCreditMet.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(freeCreditMet, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.cta_tv:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.dialog_credits_howcreditswork_url)));
                startActivity(i);
                break;

            // Checks run in order: connectivity, a non-empty email, then a valid email. Only when
            // all pass is the request sent to ServerService, with the newsletter choice as 1 or 0;
            // the outcome returns as a Bundle event handled in onEventMainThread.
            case R.id.dialog_credits_free_credit_btn:
                if (Functions.isOnline(this)) {
                    String email = freeCreditMet.getText().toString();
                    newsletterChecked = (freeCreditNewsletterChb.isChecked()) ? 1 : 0;

                    if (email.length() > 0) {
                        if (Functions.isValidEmail(email)) {
                            // Trigger request here
                            Intent intent = new Intent(this, ServerService.class);
                            intent.putExtra("action", "ACTION_REQUEST_FREE_CREDIT");
                            intent.putExtra("email", email);
                            intent.putExtra("newsletter", newsletterChecked);
                            startService(intent);
                        } else {
                            FirebaseCrash.log(email);
                            Functions.t(this, getString(R.string.toast_free_credit_email_not_valid));
                        }

                    } else {
                        Functions.t(this, getString(R.string.toast_free_credit_no_email));
                    }

                } else {
                    Functions.t(this, getString(R.string.toast_no_internet));
                }

                break;
        }
    }

    // Dispose of the billing helper when the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposal can throw while an async operation is running; the exception is only printed,
        // and mHelper is nulled either way so late billing callbacks return early.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Bundle evB) {
        // Handles the results of the free-credit request sent from onClick; each of the three
        // recognised actions shows a toast and closes the screen, and other actions, such as
        // ACTION_SET_CREDITS, are ignored.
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

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a free-credit result posted while the
        // screen is stopped is not handled by this method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The helper must see the result first so it can finish the purchase and call
     * mPurchaseFinishedListener; results it does not claim, and any result after mHelper was
     * nulled, go to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the IABUtil helper for handling
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(C.T, "onActivityResult handled by IABUtil.");
        }
    }

}
