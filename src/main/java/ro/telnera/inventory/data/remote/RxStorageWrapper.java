/*
 * Adapts Firebase Storage transfers to RxJava. Each helper starts its storage task inside the
 * create block, so nothing moves until subscription and each new subscription starts a new
 * transfer. It then blocks the subscribing thread on Tasks.await and reports the outcome as one
 * terminal signal.
 */
package ro.telnera.inventory.data.remote;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class RxStorageWrapper {
    public static Completable getFile(StorageReference storageReference, File file) {
        return Completable.create(emitter -> {
            FileDownloadTask getFileTask = storageReference.getFile(file);
            try {
                Tasks.await(getFileTask);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Completable uploadFile(StorageReference storageReference, InputStream stream) {
        return Completable.create(emitter -> {
            UploadTask putFileTask = storageReference.putStream(stream);
            try {
                Tasks.await(putFileTask);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Single<Uri> uploadFileReturnUri(StorageReference storageReference, InputStream stream) {
        return Single.create(emitter -> {
            UploadTask putFileTask = storageReference.putStream(stream);
            try {
                // Waits at most 30 seconds for the upload. Past that, Tasks.await throws a
                // TimeoutException, which goes to onError; the download URL request that follows
                // has no time limit.
                Tasks.await(putFileTask,30L,TimeUnit.SECONDS);
                // The download URL is only requested after the upload has finished, so the stored
                // object exists when it is resolved.
                Task<Uri> downloadUrlTask = storageReference.getDownloadUrl();
                emitter.onSuccess(Tasks.await(downloadUrlTask));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public static Completable deleteFile(StorageReference storageReference) {
        return Completable.create(emitter -> {
            // FirebaseStorageDataSource.deleteImageFileByUrl uses this as its flatMapCompletable
            // step once the URL has been resolved to a reference.
            Task<Void> deleteFileTask = storageReference.delete();
            try {
                Tasks.await(deleteFileTask);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
