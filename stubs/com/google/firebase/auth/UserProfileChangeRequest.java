// Stand-in for Firebase Authentication (not served by the registry): a name and/or photo change
// for the local user.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Unlike Firebase's UserProfileChangeRequest, this stub offers no public getDisplayName or
 * getPhotoUri.
 */
public class UserProfileChangeRequest {

    final String displayName;
    final boolean displayNameSet;
    final Uri photoUri;
    final boolean photoUriSet;

    private UserProfileChangeRequest(Builder b) {
        displayName = b.displayName;
        displayNameSet = b.displayNameSet;
        photoUri = b.photoUri;
        photoUriSet = b.photoUriSet;
    }

    public static class Builder {
        private String displayName;
        private boolean displayNameSet;
        private Uri photoUri;
        private boolean photoUriSet;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            this.photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
