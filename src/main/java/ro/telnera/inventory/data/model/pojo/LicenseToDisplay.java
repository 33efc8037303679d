/*
 * Pairs a Play Billing ProductDetails with an optional yearly ProductDetails for display, plus two
 * integer settings.
 */
package ro.telnera.inventory.data.model.pojo;

import com.android.billingclient.api.ProductDetails;

public class LicenseToDisplay {
    private ProductDetails productDetails;
    private ProductDetails yearlySkuDetails;
    /**
     * displayPeriod starts at 0 and clientType at 1; nothing here limits their ranges.
     */
    private int displayPeriod=0,clientType=1;

    /**
     * Only the main product is required; yearlySkuDetails stays null until setYearlySkuDetails
     * runs, so readers must handle null.
     */
    public LicenseToDisplay(ProductDetails skuDetails) {
        this.productDetails =skuDetails;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public ProductDetails getYearlySkuDetails() {
        return yearlySkuDetails;
    }

    public void setYearlySkuDetails(ProductDetails yearlySkuDetails) {
        this.yearlySkuDetails = yearlySkuDetails;
    }

    public int getDisplayPeriod() {
        return displayPeriod;
    }

    public void setDisplayPeriod(int displayPeriod) {
        this.displayPeriod = displayPeriod;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
