// Stand-in for the Intercom chat SDK (a chat service; the served SDK comes without the libraries it
// needs and can't start here): it keeps the user it is told about and has no conversations.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static Intercom client;
    private Registration user;
    private UserAttributes attributes;
    private String userHash;

    public static void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
    }

    public static Intercom client() {
        return client;
    }

    public void present(IntercomSpace space) {
        Log.i("Intercom", "No chat service here; asked to show " + space);
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        user = registration;
        callback.onSuccess();
    }

    public void loginUnidentifiedUser(IntercomStatusCallback callback) {
        user = null;
        callback.onSuccess();
    }

    public void updateUser(UserAttributes userAttributes, IntercomStatusCallback callback) {
        attributes = userAttributes;
        callback.onSuccess();
    }

    public void logout() {
        user = null;
        attributes = null;
        userHash = null;
    }

    public int getUnreadConversationCount() {
        return 0;
    }

    public void setUserHash(String hash) {
        userHash = hash;
    }
}
