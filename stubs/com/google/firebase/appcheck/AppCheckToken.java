// Stand-in for Firebase App Check (not served by the registry): the token type a request would
// yield; with no attestation provider here none is ever issued.
package com.google.firebase.appcheck;

public abstract class AppCheckToken {

    public abstract String getToken();
}
