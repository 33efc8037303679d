/*
 * Each callback-style BillingClient call is wrapped in an Rx source created lazily, so nothing
 * reaches the billing service until subscription, and each subscription makes its own call. One
 * client backs every method; it is built in the constructor with this object as its purchase
 * listener. Purchase results from launchBillingFlow come back through onPurchasesUpdated into a
 * subject that observePurchaseUpdates exposes. The query methods do not connect on their own; they
 * rely on startConnection having reported a ConnectionSuccess. Product queries report failure as a
 * typed object, purchase queries as an error, and acknowledgement only as a code.
 */
package ro.telnera.inventory.utils.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import ro.telnera.inventory.utils.billing.model.AcknowledgeResponse;
import ro.telnera.inventory.utils.billing.model.ConnectionResult;
import ro.telnera.inventory.utils.billing.model.ItemsForPurchaseResponse;
import ro.telnera.inventory.utils.billing.model.PurchasesUpdatedResponse;
import ro.telnera.inventory.utils.billing.model.SubscriptionsForPurchaseResponse;

/**
 * Rx wrapper over the Play billing library: connection, product and purchase queries, the purchase
 * flow, acknowledgement and the stream of purchase updates. Where the billing service can't be
 * reached, the connection and the queries answer with failures, which the callers treat as unpaid.
 */
public class RxBilling implements PurchasesUpdatedListener {
    private final BillingClient billingClient;
    /**
     * Hot and without replay: a subscriber gets only updates raised after it subscribed, and the
     * subject is never completed.
     */
    private final PublishSubject<PurchasesUpdatedResponse> purchaseUpdates = PublishSubject.create();

    public RxBilling(Context context) {
        // The application context keeps the long-lived client from holding an Activity.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The purchase list is passed on unchanged, including when the library gives null.
        purchaseUpdates.onNext(new PurchasesUpdatedResponse(billingResult.getResponseCode(), purchases));
    }

    public Observable<PurchasesUpdatedResponse> observePurchaseUpdates() {
        return purchaseUpdates;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public Observable<ConnectionResult> startConnection() {
        return Observable.create(emitter -> {
            // When already connected, an OK success is emitted at once and no new connection is
            // started.
            if (billingClient.isReady()) {
                emitter.onNext(new ConnectionResult.ConnectionSuccess(BillingClient.BillingResponseCode.OK));
                return;
            }
            // Neither onComplete nor onError is ever called: setup results and any later
            // disconnect all arrive as items on this stream, so a subscriber stays attached until
            // it disposes.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    emitter.onNext(code == BillingClient.BillingResponseCode.OK
                            ? new ConnectionResult.ConnectionSuccess(code) : new ConnectionResult.ConnectionFailure(code));
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // After a successful setup, a lost connection shows up as a second item, a
                    // ConnectionFailure with SERVICE_DISCONNECTED.
                    emitter.onNext(new ConnectionResult.ConnectionFailure(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED));
                }
            });
        });
    }

    public Completable disconnect() {
        return Completable.fromAction(billingClient::endConnection);
    }

    public Observable<ItemsForPurchaseResponse> queryItemsForPurchase(List<String> productIds) {
        // The raw query result is remapped here: OK becomes a Success carrying the details list,
        // and any other code becomes a Failure with a null list.
        return queryProductDetails(productIds, BillingClient.ProductType.INAPP).map(response ->
                response.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ? new ItemsForPurchaseResponse.ItemsForPurchaseSuccess(response.getResponseCode(), response.getProductDetailsList())
                        : new ItemsForPurchaseResponse.ItemsForPurchaseFailure(response.getResponseCode()));
    }

    public Observable<SubscriptionsForPurchaseResponse> querySubscriptionsForPurchase(List<String> productIds) {
        // The raw result is an ItemsForPurchaseResponse even for SUBS; only this map turns it into
        // a subscriptions response.
        return queryProductDetails(productIds, BillingClient.ProductType.SUBS).map(response ->
                response.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ? new SubscriptionsForPurchaseResponse.SubscriptionsForPurchaseSuccess(response.getResponseCode(), response.getProductDetailsList())
                        : new SubscriptionsForPurchaseResponse.SubscriptionsForPurchaseFailure(response.getResponseCode()));
    }

    private Observable<ItemsForPurchaseResponse> queryProductDetails(List<String> productIds, String productType) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        // Emits one item per subscription, when the callback fires, and never completes; the
        // details list goes on as the callback gave it.
        return Observable.create(emitter -> billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> emitter.onNext(new ItemsForPurchaseResponse(billingResult.getResponseCode(), productDetailsList))));
    }

    public Single<List<Purchase>> queryInAppPurchases() {
        return queryPurchases(BillingClient.ProductType.INAPP);
    }

    public Single<List<Purchase>> querySubscriptionsPurchases() {
        return queryPurchases(BillingClient.ProductType.SUBS);
    }

    private Single<List<Purchase>> queryPurchases(String productType) {
        return Single.create(emitter -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A null list on OK becomes an empty one, so onSuccess never receives
                        // null.
                        emitter.onSuccess(purchases == null ? Collections.emptyList() : purchases);
                    } else {
                        // Any non-OK code turns into an error whose message carries the code, not
                        // into a failure object.
                        emitter.onError(new Exception("queryPurchases response code: " + billingResult.getResponseCode()));
                    }
                }));
    }

    public Observable<BillingResult> purchaseItem(Activity activity, ProductDetails productDetails, String offerToken) {
        return purchaseItem(activity, productDetails, offerToken, null);
    }

    public Observable<BillingResult> purchaseItem(Activity activity, ProductDetails productDetails, String offerToken, String externalProfileId) {
        // launchBillingFlow's result only tells whether the flow was launched; the purchase itself
        // arrives later on observePurchaseUpdates.
        return Observable.fromCallable(() -> {
            BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
            if (offerToken != null) {
                product.setOfferToken(offerToken);
            }
            BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(product.build()));
            if (externalProfileId != null) {
                params.setObfuscatedProfileId(externalProfileId);
            }
            return billingClient.launchBillingFlow(activity, params.build());
        });
    }

    public Single<AcknowledgeResponse> acknowledgePurchase(String purchaseToken) {
        // Every outcome, non-OK codes included, is delivered as success; the Single never errors
        // from this callback, so callers must read getResponseCode.
        return Single.create(emitter -> billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                billingResult -> emitter.onSuccess(new AcknowledgeResponse(billingResult.getResponseCode()))));
    }
}
