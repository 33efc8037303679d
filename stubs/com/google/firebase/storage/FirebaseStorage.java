// Stand-in for Firebase Storage (not served by the registry): files kept in a folder on this
// machine (<store folder>/storage, see inventory.firebase.dir), whose download URLs are file URLs
// that getReferenceFromUrl reads back.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.localstore.LocalFiles;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root = LocalFiles.root("storage");

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, "").child(location);
    }

    /** Accepts the file URLs this store hands out, and gs:// or https download URLs (the object path is taken from them). */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        String scheme = uri.getScheme();
        if ("file".equals(scheme) && uri.getPath() != null) {
            String rootPath = root.getAbsolutePath() + "/";
            if (uri.getPath().startsWith(rootPath)) {
                StorageReference ref = new StorageReference(this, "");
                for (String name : uri.getPath().substring(rootPath.length()).split("/")) {
                    ref = ref.child(LocalFiles.decodeName(name));
                }
                return ref;
            }
        } else if ("gs".equals(scheme) && uri.getPath() != null) {
            return getReference(uri.getPath());
        } else if (("https".equals(scheme) || "http".equals(scheme)) && uri.getPath() != null) {
            int objectStart = uri.getPath().indexOf("/o/");
            if (objectStart >= 0) {
                return getReference(uri.getPath().substring(objectStart + 3));
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }
}
