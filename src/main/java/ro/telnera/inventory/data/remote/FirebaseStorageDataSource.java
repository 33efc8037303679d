/*
 * Provides Firebase Storage file transfers for the app, all laid out under one root path fixed at
 * construction. The constructor sets up a backups folder and an images folder beneath that root.
 * Each operation builds its path as folder, then an id segment, then the file name. It then hands
 * that reference to RxStorageWrapper, which does the blocking transfer once subscribed.
 */
package ro.telnera.inventory.data.remote;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.InputStream;

public class FirebaseStorageDataSource implements IRemoteStorageDataSource {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile FirebaseStorageDataSource INSTANCE = null;

    FirebaseStorage database;
    private StorageReference rootRef,backupsRef,imagesRef;
    private FirebaseStorageDataSource(FirebaseStorage database, String environment) {
        this.database = database;
        rootRef = database.getReference(environment);
        backupsRef = rootRef.child("backups");
        imagesRef = rootRef.child("images");
    }

    /**
     * The database argument only matters on the first call; later calls return the cached instance
     * and ignore what is passed.
     */
    public static FirebaseStorageDataSource getInstance(FirebaseStorage database) {
        if (INSTANCE == null) {
            synchronized (FirebaseStorageDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirebaseStorageDataSource(database, "production");
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Bypasses the cached instance, so each call yields a separate object that getInstance never
     * returns.
     */
    public static FirebaseStorageDataSource getNewProductionInstance(FirebaseStorage database) {
        return new FirebaseStorageDataSource(database, "production");
    }

    @Override
    public Completable getBackupFile(String firebaseUserId, String fileName, File file) {
        return RxStorageWrapper.getFile(backupsRef.child(firebaseUserId).child(fileName), file);
    }

    @Override
    public Completable uploadBackupFile(String firebaseUserId,InputStream stream,String filename) {
        return RxStorageWrapper.uploadFile(backupsRef.child(firebaseUserId).child(filename), stream);
    }

    @Override
    public Completable getImageFile(String IdInventoryFb, String fileName, File file) {
        return RxStorageWrapper.getFile(imagesRef.child(IdInventoryFb).child(fileName), file);
    }

    @Override
    public Single<String> uploadImageFile(String IdUser, InputStream stream, String filename) {
        // Turns the download URI into its string form, which is the form deleteImageFileByUrl
        // takes.
        return RxStorageWrapper.uploadFileReturnUri(imagesRef.child(IdUser).child(filename), stream).map(uri -> uri.toString());
    }

    @Override
    public Completable deleteImageFileByUrl(String imageUrl) {
        // Resolves the URL through the default FirebaseStorage instance, not the injected one.
        // Doing it inside fromCallable turns an exception from an invalid URL into an error signal
        // instead of a throw at call time.
        return Single.fromCallable(() -> {
            return FirebaseStorage.getInstance().getReferenceFromUrl(imageUrl);
        }).flatMapCompletable(RxStorageWrapper::deleteFile);
    }
}
