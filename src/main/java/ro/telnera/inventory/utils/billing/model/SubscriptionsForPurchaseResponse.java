/*
 * Subscription-product counterpart of ItemsForPurchaseResponse, with the same shape. RxBilling
 * creates it only by mapping the raw query result: to SubscriptionsForPurchaseSuccess when the
 * code is OK, keeping the details list, and otherwise to SubscriptionsForPurchaseFailure.
 */
package ro.telnera.inventory.utils.billing.model;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Pairs a billing response code with the product details found; Failure always has a null list.
 */
public class SubscriptionsForPurchaseResponse {
    private final int responseCode;
    private final List<ProductDetails> productDetailsList;

    public SubscriptionsForPurchaseResponse(int responseCode, List<ProductDetails> productDetailsList) {
        this.responseCode = responseCode;
        this.productDetailsList = productDetailsList;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    public static class SubscriptionsForPurchaseSuccess extends SubscriptionsForPurchaseResponse {
        public SubscriptionsForPurchaseSuccess(int responseCode, List<ProductDetails> productDetailsList) {
            super(responseCode, productDetailsList);
        }
    }

    /**
     * Failure keeps just the code and the base class holds null as the list, so callers must check
     * the type or code before reading it.
     */
    public static class SubscriptionsForPurchaseFailure extends SubscriptionsForPurchaseResponse {
        public SubscriptionsForPurchaseFailure(int responseCode) {
            super(responseCode, null);
        }
    }
}
