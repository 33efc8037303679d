package ro.telnera.inventory.utils.billing.model;

/**
 * The billing service's answer to a connection: Success when the response code is OK, else Failure.
 */
public class ConnectionResult {
    private final int responseCode;

    public ConnectionResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static class ConnectionSuccess extends ConnectionResult {
        public ConnectionSuccess(int responseCode) {
            super(responseCode);
        }
    }

    public static class ConnectionFailure extends ConnectionResult {
        public ConnectionFailure(int responseCode) {
            super(responseCode);
        }
    }
}
