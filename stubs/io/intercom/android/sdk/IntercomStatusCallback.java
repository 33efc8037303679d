// Stand-in for the Intercom chat SDK: the answer to a user call.
package io.intercom.android.sdk;

public interface IntercomStatusCallback {
    void onSuccess();

    void onFailure(IntercomError intercomError);
}
