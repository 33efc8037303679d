// Stand-in for Firebase Authentication (not served by the registry): one sign-in provider of the
// local user.
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();
}
