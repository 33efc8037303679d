/*
 * Wraps the outcome of a subscription purchase-history query from the Play Billing library: an
 * integer response code and a list of PurchaseHistoryRecord entries. The nested success type
 * passes the list through as given. The failure type stores only the code and leaves the list
 * null. Both fields stay mutable through setters.
 */
package ro.telnera.inventory.utils.billing.model;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public class QuerySubscriptionsHistoryResponse {
    private int responseCode;
    private List<PurchaseHistoryRecord> purchaseHistoryRecordList;

    public QuerySubscriptionsHistoryResponse(int responseCode, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        this.responseCode = responseCode;
        // The list reference is stored as passed, so later changes the caller makes to that list
        // show here too.
        this.purchaseHistoryRecordList = purchaseHistoryRecordList;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }


    public List<PurchaseHistoryRecord> getPurchaseHistoryRecordList() {
        return purchaseHistoryRecordList;
    }

    public void setPurchaseHistoryRecordList(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        this.purchaseHistoryRecordList = purchaseHistoryRecordList;
    }

    public static class QuerySubscriptionsHistorySuccess extends QuerySubscriptionsHistoryResponse{
        public QuerySubscriptionsHistorySuccess(int responseCode, List<PurchaseHistoryRecord> purchaseList) {
            super(responseCode, purchaseList);
        }
    }

    public static class QuerySubscriptionsHistoryFailure extends QuerySubscriptionsHistoryResponse{
        public QuerySubscriptionsHistoryFailure(int responseCode) {
            // For a failure, getPurchaseHistoryRecordList returns null rather than an empty list
            // until a list is set.
            super(responseCode, null);
        }
    }
}
