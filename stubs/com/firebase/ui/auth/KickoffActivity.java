// Stand-in for FirebaseUI Auth's sign-in screen (not usable without Firebase Auth, which the
// registry does not serve): with the e-mail sign-in offered, it signs in the account whose e-mail
// the system property inventory.signin.email gives (a new account takes inventory.signin.name
// and inventory.signin.password; an existing one with a password needs that password), then
// returns RESULT_OK; with no such e-mail, or a refused sign-in, it returns RESULT_CANCELED, as a
// user leaving the screen does. It must be declared in the app's manifest.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

public class KickoffActivity extends Activity {

    public static final String EMAIL_PROPERTY = "inventory.signin.email";
    public static final String NAME_PROPERTY = "inventory.signin.name";
    public static final String PASSWORD_PROPERTY = "inventory.signin.password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        String email = System.getProperty(EMAIL_PROPERTY);
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        FirebaseUser user = null;
        if (email != null && !email.trim().isEmpty() && providers != null && providers.contains("password")) {
            user = FirebaseAuth.getInstance().signInLocalUser(email,
                    System.getProperty(NAME_PROPERTY), System.getProperty(PASSWORD_PROPERTY));
        }
        setResult(user != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
