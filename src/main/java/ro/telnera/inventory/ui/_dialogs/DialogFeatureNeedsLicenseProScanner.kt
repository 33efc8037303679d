/*
 * Offers the pro scanner monthly subscription through Google Play Billing as a dialog, or lets the
 * user fall back to the Google scanner. When the view is created it connects through RxBilling and
 * queries that subscription; only once a price can be shown does it store the product, which makes
 * the purchase button start the billing flow instead of opening a shop page. From onStart it
 * watches purchase updates. A purchased matching subscription is activated on the device, then in
 * the cloud when an account id is present, then acknowledged, and the dialog closes.
 */
package ro.telnera.inventory.ui._dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.exceptions.ExceptionLicenseFlowCanceled
import ro.telnera.inventory.data.model.pojo.EventRefreshScannerState
import ro.telnera.inventory.data.remote.IRemoteDataSource
import ro.telnera.inventory.databinding.DialogFeatureNeedsLicenseProScannerBinding
import ro.telnera.inventory.di.Injection
import ro.telnera.inventory.utils.C
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions
import ro.telnera.inventory.utils.LicencesHelper
import ro.telnera.inventory.utils.billing.RxBilling
import ro.telnera.inventory.utils.billing.model.AcknowledgeResponse

class DialogFeatureNeedsLicenseProScanner : BaseDialogFragment() {
    private lateinit var binding: DialogFeatureNeedsLicenseProScannerBinding
    /**
     * Stays null until the Play query renders a price; the purchase button checks it to choose
     * between the shop page and the billing flow.
     */
    private var proScannerProduct : ProductDetails? = null
    private var remoteRepository: IRemoteDataSource? = null
    /**
     * Created in onCreate; the query and purchase methods return early while it is null, but
     * observePurchaseUpdates and doActivateLicense dereference it with !! and rely on onCreate
     * having run first.
     */
    private var rxBilling: RxBilling? = null

    companion object {
        /**
         * The attached bundle is empty, and no shown code reads any arguments from it.
         */
        fun newInstance(): DialogFeatureNeedsLicenseProScanner {
            val frag = DialogFeatureNeedsLicenseProScanner()
            val args = Bundle()
            frag.arguments = args
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated and onStart, so the billing wrapper exists before the
        // query and the purchase observer use it.
        rxBilling = RxBilling(activity as Context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_feature_needs_license_pro_scanner, container, false)

        // The base class view takes precedence; the inflated binding root is used only when the
        // base returns null.
        return super.onCreateView(inflater, container, savedInstanceState) ?: binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        queryProLicenseOnGooglePlay()
        activity?.let {
            it.app.fbH.insertFirebaseUserEvent(it as Context, "EVENT_DIALOG_FEATURE_NEEDS_PRO_LICENSE_OPENED", "")
            remoteRepository = Injection.provideRemoteDataSource(it.app)
        }
        initViews()
    }

    private fun initViews() {
        binding.purchaseBtn.setOnClickListener {
            // Until a product with a price has been stored, a click hands the fixed shop address
            // to Functions.launchActionViewIntent instead of calling billing.
            if (proScannerProduct == null) {
                Functions.launchActionViewIntent(activity, "https://shop.example/licenses")
            } else {
                startPurchaseFlow()
            }
        }
        binding.switchToDefaultScannerBtn.setOnClickListener {
            // Saves GOOGLE as the favorite scanner and dismisses, then posts
            // EventRefreshScannerState so subscribers can update their scanner state.
            activity.app.userConfigSP.setFavoriteBarcodeScanner(C.FAVORITE_SCANNER.GOOGLE.value)
            activity.app.fbH.insertFirebaseUserEvent(activity as Context, "EVENT_SWITCHED_TO_GOOGLE_SCANNER", null)
            dismiss()
            EventBus.getDefault().post(EventRefreshScannerState())
            Functions.t(activity as Activity, getString(R.string.switched_to_the_default_scanner))
        }
    }

    /*
    * Query Google Play Billing for pro license product
    * */
    private fun queryProLicenseOnGooglePlay() {
        if (rxBilling == null) {
            return
        }
        // Connects on the io scheduler and keeps only the first connection emission, then queries
        // the single subscription id; results are delivered on the main thread.
        val disposable1 = rxBilling!!.startConnection()
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMap {
                val proScannerID = mutableListOf<String>()
                proScannerID.add("pro_scanner_monthly_v1")
                 rxBilling!!.querySubscriptionsForPurchase(proScannerID).firstOrError()
            }
            .observeOn(AndroidSchedulers.mainThread())
        // On error or an empty result nothing changes, so the button keeps its default text and
        // still opens the shop page.
        getmDisposable().add(disposable1.subscribe { response, throwable ->
                if (throwable != null) {
                    ExceptionHelper.logException(throwable)
                    return@subscribe
                }
                if (response == null) {
                    return@subscribe
                }
                if (response.productDetailsList == null || response.productDetailsList!!.isEmpty()) {
                    return@subscribe
                }
                //==========================================================================
                var productFound = false
                response.productDetailsList!!.forEach{
                    productDetails ->
                    if(!productFound) {
                        if (productDetails.productId == "pro_scanner_monthly_v1") {
                            productFound = true
                        }
                    }
                }
                if(!productFound) {
                    return@subscribe
                }
                // Description and price come from the first list entry, the first offer and its
                // first pricing phase; for example, a phase whose formattedPrice is "4.99" fills
                // pro_scanner_purchase_btn with "4.99".
                val productDetails = response.productDetailsList!![0]
                //RenderPrice
                binding.playDescriptionTv.text = productDetails.description
                // With no offers the description is still shown, but the product is not stored, so
                // clicks keep opening the shop page.
                if (productDetails.subscriptionOfferDetails == null || productDetails.subscriptionOfferDetails!!.isEmpty()) {
                    return@subscribe
                }
                val pricingPhase = productDetails.subscriptionOfferDetails!![0].pricingPhases
                if (pricingPhase.pricingPhaseList == null || pricingPhase.pricingPhaseList.isEmpty()) {
                    return@subscribe
                }
                val pricingPhaseItem = pricingPhase.pricingPhaseList[0]
                val priceConsent = getString(R.string.pro_scanner_purchase_btn, pricingPhaseItem.formattedPrice)
                binding.purchaseBtn.text = priceConsent
                // The product is kept only once a price could be shown
                proScannerProduct = productDetails
            }
        )
    }

    /*
    * Start the purchase flow for the pro scanner subscription
    * */
    private fun startPurchaseFlow() {
        if (rxBilling == null) {
            ExceptionHelper.logMessage("57. RxBilling is null")
            return
        }
        if (proScannerProduct == null) {
            ExceptionHelper.logMessage("proScannerProduct is null")
            return
        }
        //-----------------------------------------
        try {
            if (proScannerProduct!!.subscriptionOfferDetails == null ||  proScannerProduct!!.subscriptionOfferDetails!!.isEmpty()) {
                Functions.t(activity as Activity, "Offer token cannot be null")
                return
            }
            // Only the first offer's token is sent, the same offer whose first phase price was
            // shown on the button.
            val offerToken = proScannerProduct!!.subscriptionOfferDetails!![0].offerToken

            // Devices without the SUBSCRIPTIONS feature get a toast instead of the purchase flow.
            val hasSubSupport = rxBilling!!.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            if (hasSubSupport.responseCode == BillingClient.BillingResponseCode.OK) {
                // The success result is ignored here; the purchase outcome arrives through the
                // stream in observePurchaseUpdates.
                getmDisposable().add(
                    rxBilling!!.purchaseItem(activity as Activity, proScannerProduct, offerToken)
                        .firstOrError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { },
                            { throwable -> ExceptionHelper.logException(throwable) }
                        ))
            } else if (hasSubSupport.responseCode != BillingClient.BillingResponseCode.OK) {
                Functions.t(activity as Activity, getString(R.string.toast_buy_subscription_not_available))
            }
        } catch (e: Exception) {
            // Only exceptions thrown while preparing or launching reach this handler; errors
            // emitted later by the Rx chain go to its error callback.
            Functions.t(activity as Activity, getString(R.string.toast_buy_license_error))
            ExceptionHelper.logException(e)
        }
        //-----------------------------------------
    }

    /*
    * Observe purchases, purchase updates
    * */
    private fun observePurchaseUpdates() {
        // Each purchase update is mapped to the activation chain and each acknowledge response
        // dismisses the dialog. Because any error ends the stream, later updates are observed only
        // after onStart subscribes again.
        getmDisposable().add(
            rxBilling!!.observePurchaseUpdates()
                .subscribeOn(Schedulers.io())
                .flatMap { purchasesUpdatedResponse ->
                    if (purchasesUpdatedResponse.purchaseList == null || purchasesUpdatedResponse.purchaseList!!.isEmpty()) {
                        // An empty update is treated as a cancelled flow; the subscriber skips
                        // logging ExceptionLicenseFlowCanceled.
                        throw ExceptionLicenseFlowCanceled()
                    }
                    // Example: an update holding only a PENDING purchase of this id has no match,
                    // so the stream ends as cancelled without activation.
                    val completedPurchase = purchasesUpdatedResponse.purchaseList!!.firstOrNull { purchase ->
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            purchase.skus.contains("pro_scanner_monthly_v1")
                    } ?: throw ExceptionLicenseFlowCanceled()
                    doActivateLicense(completedPurchase)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { dismiss() },
                    { throwable ->
                        if (throwable !is ExceptionLicenseFlowCanceled) {
                            ExceptionHelper.logException(throwable)
                        }
                    }
                ))
    }

    /*
    * Activate the license on the device and in the cloud, then acknowledge the purchase
    * */
    private fun doActivateLicense(purchase: Purchase): Observable<AcknowledgeResponse> {
        Functions.logThread("2.doActivateLicense(Purchase purchase)")
        // The first sku of the purchase is the one sent to cloud activation.
        val sku: String = purchase.skus[0]
        activity.app.fbH.insertFirebaseUserEvent(activity as Context,
            "EVENT_PAID_LICENSE_ACTIVATED_PRO_SCANNER",
            "pro_scanner_monthly_v1")
        // Device activation happens before the cloud step and does not depend on its outcome.
        LicencesHelper.activateLicenceOnTheDevice(activity.app, 31)
        //----------------------------------------------------------------------
        val accountId: String? = Functions.getFirebaseAuthUserId()

        // A non-empty account id triggers cloud activation; an empty one yields a Completable that
        // finishes at once, so acknowledgment still follows.
        val activateInTheCloud: Completable = if (accountId!!.isNotEmpty()) {
            LicencesHelper.activateLicenceInTheCloud(activity.app, sku, purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                }
                .doOnError {
                    // doOnError only shows a toast and logs; the error still propagates, so
                    // andThen skips the acknowledgment and the stream fails.
                    Functions.t(activity as Activity, getString(R.string.toast_something_went_wrong), true)
                    ExceptionHelper.logException(it)
                }
        } else {
            Completable.fromAction { }
        }

        // The acknowledgment observable is only built here; andThen subscribes to it after the
        // cloud step and the log step complete.
        val acknowledgeObservable: Observable<AcknowledgeResponse> = rxBilling!!.acknowledgePurchase(purchase.purchaseToken).toObservable()
        return activateInTheCloud
            .andThen(Completable.fromAction { Functions.logThread("77.proScannerActivated") })
            .andThen(acknowledgeObservable)
            .map { acknowledgeResponse: AcknowledgeResponse ->
                Functions.logThread("77.proScannerAcknowledgeResponse")
                // The response is passed through unchanged, so observePurchaseUpdates emits it and
                // dismisses the dialog.
                acknowledgeResponse
            }
        //----------------------------------------------------------------------
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The width is set to match the parent each time the dialog starts, because layout params
        // can only be applied once the window exists.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Starting the observation here, rather than once, means each onStart adds another
        // subscription to the disposable container.
        observePurchaseUpdates()
    }
}
