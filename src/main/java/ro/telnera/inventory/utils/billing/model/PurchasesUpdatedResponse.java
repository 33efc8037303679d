package ro.telnera.inventory.utils.billing.model;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * A purchase update from the billing flow: its response code and the purchases, null when none.
 */
public class PurchasesUpdatedResponse {
    private final int responseCode;
    private final List<Purchase> purchaseList;

    public PurchasesUpdatedResponse(int responseCode, List<Purchase> purchaseList) {
        this.responseCode = responseCode;
        this.purchaseList = purchaseList;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<Purchase> getPurchaseList() {
        return purchaseList;
    }
}
