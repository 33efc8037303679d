/*
 * Static factories wire up the app's data layer. Each provider returns whatever the named class's
 * getInstance gives back. It passes the Firestore or Storage client from
 * FirebaseFirestore.getInstance() or FirebaseStorage.getInstance(), plus the application where one
 * is taken. provideGeneralRepository combines the local, remote and storage providers into one
 * repository. The filesystem source and an @Expose-only Gson are offered separately. Nothing is
 * stored here, so whether instances are reused depends on the getInstance methods.
 */
package ro.telnera.inventory.di;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.local.db.RoomDataSource;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.local.filesystem.InternalFilesystem;
import ro.telnera.inventory.data.remote.FirebaseFirestoreDataSource;
import ro.telnera.inventory.data.remote.FirebaseStorageDataSource;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IRemoteStorageDataSource;

public class Injection {

    /**
     * The three sources reach the repository through the providers below, in the order local,
     * remote, storage.
     */
    public static GeneralRepository provideGeneralRepository(MyApplication application) {
        return GeneralRepository.getInstance(
                provideLocalDataSource(application),
                provideRemoteDataSource(application),
                provideRemoteStorageDataSource());
    }

    public static IRemoteDataSource provideRemoteDataSource(MyApplication application) {
        return FirebaseFirestoreDataSource.getInstance(FirebaseFirestore.getInstance(), application);
    }

    public static IRemoteStorageDataSource provideRemoteStorageDataSource() {
        return FirebaseStorageDataSource.getInstance(FirebaseStorage.getInstance());
    }

    public static ILocalDataSource provideLocalDataSource(MyApplication application) {
        return RoomDataSource.getInstance(application);
    }

    public static ILocalFilesystemDataSource provideLocalFilesystemSource(MyApplication application) {
        return InternalFilesystem.getInstance(application);
    }

    public static Gson provideGson() {
        // Unlike the plain new Gson() used by BaseActivity's navigation methods, this instance
        // reads and writes only fields marked @Expose. Any field without that annotation is
        // skipped in both directions.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
