// Stand-in for Firebase Authentication (not served by the registry): builds e-mail and password
// credentials for the local sign-in.
package com.google.firebase.auth;

public class EmailAuthProvider {

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
