/*
 * Carries the result of a consumption request as an integer response code and an output token. The
 * two nested subclasses tag the outcome: success keeps the token it is given, while failure stores
 * only the code and leaves the token null.
 */
package ro.telnera.inventory.utils.billing.model;

public class ConsumptionResponse {
    private int responseCode;
    private String outToken;

    public ConsumptionResponse(int responseCode, String outToken) {
        this.responseCode = responseCode;
        this.outToken = outToken;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getOutToken() {
        return outToken;
    }

    public void setOutToken(String outToken) {
        this.outToken = outToken;
    }


    public static class ConsumptionSuccess extends ConsumptionResponse {
        public ConsumptionSuccess(int responseCode, String outToken) {
            super(responseCode, outToken);
        }
    }

    public static class ConsumptionFailure extends ConsumptionResponse {
        public ConsumptionFailure(int responseCode) {
            // getOutToken returns null for a failure unless setOutToken is called afterwards.
            super(responseCode, null);
        }
    }
}
