/*
 * Result of a one-time product query. RxBilling first builds a plain instance from the raw
 * callback, for subscriptions as well. It then maps that instance to ItemsForPurchaseSuccess or
 * ItemsForPurchaseFailure by whether the code is OK, so the subclass tells the outcome; neither
 * subclass adds a field.
 */
package ro.telnera.inventory.utils.billing.model;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Pairs a billing response code with the product details found; Failure always has a null list.
 */
public class ItemsForPurchaseResponse {
    private final int responseCode;
    private final List<ProductDetails> productDetailsList;

    public ItemsForPurchaseResponse(int responseCode, List<ProductDetails> productDetailsList) {
        this.responseCode = responseCode;
        this.productDetailsList = productDetailsList;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    /**
     * A Success only means the code was OK; its list is passed on unchecked.
     */
    public static class ItemsForPurchaseSuccess extends ItemsForPurchaseResponse {
        public ItemsForPurchaseSuccess(int responseCode, List<ProductDetails> productDetailsList) {
            super(responseCode, productDetailsList);
        }
    }

    public static class ItemsForPurchaseFailure extends ItemsForPurchaseResponse {
        public ItemsForPurchaseFailure(int responseCode) {
            super(responseCode, null);
        }
    }
}
