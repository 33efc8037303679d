// Stand-in for FirebaseUI Auth (its sign-in screen needs Firebase Auth, which the registry does
// not serve): builds the intent of the local sign-in screen, KickoffActivity, which the app starts
// for a result as it would start FirebaseUI's.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    static final String EXTRA_PROVIDERS = "extra_providers";
    static final String EXTRA_TOS_URL = "extra_tos_url";
    static final String EXTRA_PRIVACY_URL = "extra_privacy_url";
    static final String EXTRA_LOGO = "extra_logo";
    static final String EXTRA_THEME = "extra_theme";
    static final String EXTRA_SMART_LOCK = "extra_smart_lock";

    private static AuthUI instance;

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    /** Like FirebaseUI, this needs the default FirebaseApp of the process. */
    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI(FirebaseApp.getInstance());
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public class SignInIntentBuilder {
        private final Intent intent = new Intent(app.getApplicationContext(), KickoffActivity.class);

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            ArrayList<String> providers = new ArrayList<>();
            for (IdpConfig config : idpConfigs) {
                providers.add(config.providerId);
            }
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, providers);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            intent.putExtra(EXTRA_TOS_URL, tosUrl).putExtra(EXTRA_PRIVACY_URL, privacyPolicyUrl);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            intent.putExtra(EXTRA_LOGO, logo);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            intent.putExtra(EXTRA_SMART_LOCK, enabled);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
