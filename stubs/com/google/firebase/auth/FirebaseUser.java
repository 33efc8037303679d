// Stand-in for Firebase Authentication (not served by the registry): the locally signed-in user.
// Its id is derived from the e-mail, so the same e-mail is the same user in every app instance;
// name, photo and password changes are kept in its account file.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.localstore.LocalFiles;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final File file;
    private String displayName;
    private String photoUrl;
    private String passwordDigest;

    private FirebaseUser(String uid, String email, File file) {
        this.uid = uid;
        this.email = email;
        this.file = file;
    }

    @SuppressWarnings("unchecked")
    static synchronized FirebaseUser load(String email, String displayName, String password) {
        String normalized = email.trim().toLowerCase(Locale.ROOT);
        String uid = digest("uid:" + normalized).substring(0, 28);
        File file = new File(LocalFiles.root("auth"), uid + ".json");
        FirebaseUser user = new FirebaseUser(uid, normalized, file);
        try {
            Map<String, Object> stored = (Map<String, Object>) LocalFiles.read(file);
            if (stored == null) {
                user.displayName = displayName;
                user.passwordDigest = password == null ? null : digest(uid + ":" + password);
                user.save();
            } else {
                user.displayName = (String) stored.get("displayName");
                user.photoUrl = (String) stored.get("photoUrl");
                user.passwordDigest = (String) stored.get("passwordDigest");
                if (user.passwordDigest != null
                        && (password == null || !user.passwordDigest.equals(digest(uid + ":" + password)))) {
                    return null;
                }
            }
            return user;
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the local account of " + normalized, e);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** The account signs in with e-mail and password. */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList((UserInfo) () -> "password");
    }

    /**
     * A token in JWT form: base64url header, base64url JSON claims (iss "local-sign-in", sub and
     * user_id = uid, email, name, iat, exp = iat + 3600 s), and as third part the base64url SHA-256
     * of "header.claims", which a receiver recomputes to check the token.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "local-sign-in");
        claims.addProperty("sub", uid);
        claims.addProperty("user_id", uid);
        claims.addProperty("email", email);
        claims.addProperty("name", getDisplayName());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        String unsigned = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
        return Tasks.forResult(new GetTokenResult(unsigned + "." + base64Url(sha256(unsigned))));
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) {
            displayName = request.displayName;
        }
        if (request.photoUriSet) {
            photoUrl = request.photoUri == null ? null : request.photoUri.toString();
        }
        return saved();
    }

    public synchronized Task<Void> reauthenticate(AuthCredential credential) {
        if (!email.equalsIgnoreCase(credential.email.trim()) || passwordDigest == null
                || !passwordDigest.equals(digest(uid + ":" + credential.password))) {
            return Tasks.forException(new FirebaseException("The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> updatePassword(String password) {
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        passwordDigest = digest(uid + ":" + password);
        return saved();
    }

    private Task<Void> saved() {
        try {
            save();
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private void save() throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("email", email);
        data.put("displayName", displayName);
        data.put("photoUrl", photoUrl);
        data.put("passwordDigest", passwordDigest);
        LocalFiles.locked(file.getParentFile(), () -> {
            LocalFiles.write(file, data);
            return null;
        });
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha256(text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String base64Url(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
