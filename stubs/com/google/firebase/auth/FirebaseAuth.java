// Stand-in for Firebase Authentication (not served by the registry): a local sign-in that holds
// the signed-in user of this app process (signed out at start). Accounts, keyed by e-mail, keep
// their name, photo and password digest in <store folder>/auth (see inventory.firebase.dir), so
// they are the same for every app instance on this machine.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Used by the sign-in screen stand-in (com.firebase.ui.auth.KickoffActivity): signs in the
     * account of this e-mail, creating it with the name and password when it is new. An account
     * that has a password is signed in only with that password; otherwise null is returned.
     */
    public synchronized FirebaseUser signInLocalUser(String email, String displayName, String password) {
        FirebaseUser user = FirebaseUser.load(email, displayName, password);
        if (user != null) {
            currentUser = user;
        }
        return user;
    }
}
