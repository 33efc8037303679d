// Stand-in for EasyImage (not served by the registry): opens the system's image chooser (a
// document/gallery pick with the camera offered beside it) or the camera through the activity or
// fragment, and in handleActivityResult hands back the chosen image as a file in the app's cache.
// The camera writes to cache/EasyImage through the app's FileProvider (authority
// <package>.provider), whose paths must include that folder.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class EasyImage {

    /**
     * EasyImage also has the DOCUMENTS and CAMERA_VIDEO sources; this stub has only these two, and
     * it reports a pick from the chooser's document list as GALLERY.
     */
    public enum ImageSource {
        GALLERY, CAMERA_IMAGE
    }

    private static final int REQ_CHOOSER = 0x6E01;
    private static final int REQ_CAMERA = 0x6E02;
    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String KEY_TYPE = "type";

    private EasyImage() {
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(chooserIntent(activity, chooserTitle, type), REQ_CHOOSER);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(chooserIntent(fragment.requireContext(), chooserTitle, type), REQ_CHOOSER);
    }

    public static void openCameraForImage(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), type), REQ_CAMERA);
    }

    /** Handles only the results of the picker's own requests; others are left to the caller. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQ_CHOOSER && requestCode != REQ_CAMERA) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int type = prefs.getInt(KEY_TYPE, 0);
        String cameraPath = prefs.getString(KEY_CAMERA_FILE, null);
        File cameraFile = cameraPath == null ? null : new File(cameraPath);
        prefs.edit().clear().apply();
        boolean fromGallery = requestCode == REQ_CHOOSER && data != null && data.getData() != null;
        ImageSource source = fromGallery ? ImageSource.GALLERY : ImageSource.CAMERA_IMAGE;
        // A cancelled or failed result reaches no callback in this stub, unlike EasyImage, whose
        // DefaultCallback has onCanceled and is told of a cancellation through it.
        if (resultCode != Activity.RESULT_OK) {
            // cancelled: the camera's empty file is not kept
            if (cameraFile != null) {
                cameraFile.delete();
            }
            return;
        }
        try {
            File picked;
            if (fromGallery) {
                picked = copyToCache(activity, data.getData());
                if (cameraFile != null) {
                    cameraFile.delete();
                }
            } else if (cameraFile != null && cameraFile.length() > 0) {
                picked = cameraFile;
            } else {
                throw new IOException("The camera returned no picture");
            }
            callbacks.onImagesPicked(Collections.singletonList(picked), source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static Intent chooserIntent(Context context, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(context, type)});
        return chooser;
    }

    private static Intent cameraIntent(Context context, int type) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CAMERA_FILE, file.getPath())
                .putInt(KEY_TYPE, type)
                .apply();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Could not read " + uri);
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
