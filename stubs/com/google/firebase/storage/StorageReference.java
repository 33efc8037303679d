// Stand-in for Firebase Storage (not served by the registry): one object path in the local storage
// folder; uploads and downloads copy files at once and return finished tasks.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.localstore.LocalFiles;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String s : pathString.split("/")) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return new StorageReference(storage, sb.toString());
    }

    public UploadTask putStream(InputStream stream) {
        try {
            File target = file();
            long bytes = LocalFiles.locked(storage.root, () -> {
                target.getParentFile().mkdirs();
                File tmp = new File(target.getParentFile(), "." + target.getName() + ".upload");
                long copied = Files.copy(stream, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                return copied;
            });
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(bytes)));
        } catch (Exception e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public FileDownloadTask getFile(File destinationFile) {
        try {
            File source = existing();
            long bytes = LocalFiles.locked(storage.root, () -> {
                Files.copy(source.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return destinationFile.length();
            });
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(bytes)));
        } catch (Exception e) {
            return new FileDownloadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        try {
            // Gives a file: URI of the local copy, where Firebase gives an https download URL for
            // the object.
            return Tasks.forResult(Uri.fromFile(existing()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        try {
            File f = existing();
            LocalFiles.locked(storage.root, () -> Files.deleteIfExists(f.toPath()));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private File file() {
        File f = storage.root;
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                f = new File(f, LocalFiles.encodeName(s));
            }
        }
        return f;
    }

    private File existing() throws FirebaseException {
        File f = file();
        if (!f.isFile()) {
            // Throws a plain FirebaseException, where Firebase fails with a StorageException whose
            // error code is object-not-found, so callers that test for StorageException or its
            // code find no match.
            throw new FirebaseException("Object does not exist at location: " + path);
        }
        return f;
    }
}
