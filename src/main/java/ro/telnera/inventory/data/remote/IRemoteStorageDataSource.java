/*
 * Contract for remote files. Backups and images download into a given File or upload from an
 * InputStream; only image uploads resolve to a String, and image deletion works from a URL.
 */
package ro.telnera.inventory.data.remote;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.InputStream;

public interface IRemoteStorageDataSource {

    Completable getBackupFile(String firebaseUserId, String fileName, File file);

    Completable uploadBackupFile(String firebaseUserId, InputStream stream, String filename);

    Completable getImageFile(String IdInventoryFb, String fileName, File file);

    Single<String> uploadImageFile(String IdUser, InputStream stream, String filename);

    Completable deleteImageFileByUrl(String imageUrl);
}
