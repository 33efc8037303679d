/*
 * A plain holder for one licence card, written through its setters and read back through its
 * getters, with no logic beyond storing values. Any field never set keeps its initial empty string
 * or false.
 */
package ro.telnera.inventory.data.model.pojo;

/**
 * One licence card on the buy-licence screen: texts, price, the payment link its button opens and
 * whether it is marked most popular. Strings start empty, so the screen can test them without
 * null checks.
 */
public class OneDisplayedLicense {

    /**
     * Like every string field below, id starts as "" rather than null, so reading it before setId
     * returns an empty string.
     */
    private String id = "";
    private String title = "";
    private String price = "";
    private String pricePeriod = "";
    private String period = "";
    private String benefits = "";
    private String payButtonText = "";
    private String payButtonLink = "";
    /**
     * Left false unless setMostPopular(true) is called, so by default no card is marked most
     * popular.
     */
    private boolean mostPopular;
    private String specialPromo = "";

    /**
     * The no-argument constructor keeps every initial value above, and the card is then built one
     * field at a time with the setters.
     */
    public OneDisplayedLicense() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricePeriod() {
        return pricePeriod;
    }

    public void setPricePeriod(String pricePeriod) {
        this.pricePeriod = pricePeriod;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBenefits() {
        return benefits;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public String getPayButtonText() {
        return payButtonText;
    }

    public void setPayButtonText(String payButtonText) {
        this.payButtonText = payButtonText;
    }

    public String getPayButtonLink() {
        return payButtonLink;
    }

    public void setPayButtonLink(String payButtonLink) {
        this.payButtonLink = payButtonLink;
    }

    public boolean isMostPopular() {
        return mostPopular;
    }

    public void setMostPopular(boolean mostPopular) {
        this.mostPopular = mostPopular;
    }

    public String getSpecialPromo() {
        return specialPromo;
    }
}
