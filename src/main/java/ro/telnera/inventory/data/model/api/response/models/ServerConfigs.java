/*
 * Gson target for a server configuration response whose "stripe" object holds two licence entries,
 * "premium" and "sync". ServerConfigs nests StripeConfigs, which holds two OneStripeLicense
 * instances, each with an id, price, pay button link and special promo string. Any key missing
 * from the response leaves its field null, except specialPromo, which has its own default.
 */
package ro.telnera.inventory.data.model.api.response.models;

import com.google.gson.annotations.SerializedName;

public class ServerConfigs {

    @SerializedName("stripe")
    private StripeConfigs stripe;

    public StripeConfigs getStripe() {
        return stripe;
    }

    public void setStripe(StripeConfigs stripe) {
        this.stripe = stripe;
    }

    /**
     * Groups the two licence entries. Either getter returns null when its key is absent, so
     * callers must check before reading the entry's fields.
     */
    public static class StripeConfigs {

        @SerializedName("premium")
        private OneStripeLicense premium;
        @SerializedName("sync")
        private OneStripeLicense sync;

        public OneStripeLicense getPremium() {
            return premium;
        }

        public void setPremium(OneStripeLicense premium) {
            this.premium = premium;
        }

        public OneStripeLicense getSync() {
            return sync;
        }

        public void setSync(OneStripeLicense sync) {
            this.sync = sync;
        }
    }

    /**
     * One licence entry. The price and link are kept as plain strings exactly as received, with no
     * parsing here.
     */
    public static class OneStripeLicense {
        @SerializedName("id")
        private String id;
        @SerializedName("price")
        private String price;
        @SerializedName("payButtonLink")
        private String payButtonLink;
        /**
         * Starts as an empty string rather than null. Gson builds this class through its implicit
         * no-arg constructor, so when the key is absent, getSpecialPromo returns this default.
         */
        @SerializedName("specialPromo")
        private String specialPromo = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPayButtonLink() {
            return payButtonLink;
        }

        public void setPayButtonLink(String payButtonLink) {
            this.payButtonLink = payButtonLink;
        }

        public String getSpecialPromo() {
            return specialPromo;
        }

        public void setSpecialPromo(String specialPromo) {
            this.specialPromo = specialPromo;
        }
    }

}
