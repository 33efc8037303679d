// Stand-in for the Intercom chat SDK: an error answer.
package io.intercom.android.sdk;

public class IntercomError {
    private final String errorMessage;

    public IntercomError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
