package ro.telnera.inventory.utils.billing.model;

/**
 * The billing service's answer to acknowledging a purchase token.
 */
public class AcknowledgeResponse {
    private final int responseCode;

    public AcknowledgeResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
