package ro.telnera.inventory.utils;

import android.util.Log;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ro.telnera.inventory.MyApplication;

/**
 * A utility for performing read/write operations on Drive files via the REST API.
 */
public class DriveServiceHelper {
    private final MyApplication myApp;
    /**
     * A single thread runs readFile calls one at a time, off the main thread.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(MyApplication myApp, Drive driveService) {
        this.myApp = myApp;
        mDriveService = driveService;
    }

    /**
     * Uploads the export file into the given Drive folder (creating the folder if missing),
     * or updates the existing file with the same name, and returns its file ID.
     */
    public Single<String> saveExportFile(final File exportFile, String folderNameOnDrive) {
        // This lists all non-trashed files, then matches the folder by name and the file by name
        // within that folder. If several files share a name, the last one listed wins.
        return queryFiles()
                .map(result -> {
                    String folderId = "";
                    String fileId = "";
                    List<com.google.api.services.drive.model.File> files = result.getFiles();
                    for (int i = 0; i < files.size(); i++) {
                        com.google.api.services.drive.model.File file = files.get(i);
                        Log.d(C.T, "File: " + file.getName());
                        Log.d(C.T, "File extention: " + file.getKind());
                        // A match counts as the folder only if its MIME type contains "folder".
                        // The file name is matched only inside that folder.
                        if (file.getName().equals(folderNameOnDrive) && file.getMimeType().contains("folder")) {
                            folderId = file.getId();
                        }
                    }
                    for (com.google.api.services.drive.model.File file : files) {
                        if (folderId.length() > 0 && file.getName().equals(exportFile.getName())
                                && file.getParents() != null && file.getParents().contains(folderId)) {
                            fileId = file.getId();
                        }
                    }

                    // An empty folderId means no folder was found, so a new folder is created at
                    // the Drive root.
                    if (folderId.length() == 0) {
                        com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                                .setParents(Collections.singletonList("root"))
                                .setMimeType("application/vnd.google-apps.folder")
                                .setName(folderNameOnDrive);

                        com.google.api.services.drive.model.File googleFile = mDriveService.files().create(metadata).execute();
                        if (googleFile == null) {
                            throw new IOException("Null result when requesting folder creation.");
                        } else {
                            folderId = googleFile.getId();
                        }
                    }

                    if (fileId.length() == 0) {
                        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                        fileMetadata.setParents(Collections.singletonList(folderId));
                        fileMetadata.setName(exportFile.getName());
                        FileContent mediaContent = new FileContent("application/vnd.ms-excel", exportFile);
                        // Only id and parents are requested back, which is all that is used
                        // afterwards.
                        com.google.api.services.drive.model.File file = mDriveService.files().create(fileMetadata, mediaContent)
                                .setFields("id, parents")
                                .execute();

                        if (file == null) {
                            throw new IOException("Null result when requesting file creation.");
                        } else {
                            fileId = file.getId();
                            Log.d(C.T3, "Uploaded file id: " + file.getId());
                            return fileId;
                        }
                    } else {
                        // update the file
                        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                                .setName(exportFile.getName());
                        FileContent mediaContent = new FileContent("application/vnd.ms-excel", exportFile);
                        // An update sends only the name and the new content. The file keeps its
                        // current parents and is not moved into the folder.
                        return mDriveService.files().update(fileId, fileMetadata, mediaContent).execute().getId();
                    }
                });
    }

    /**
     * Opens the file identified by {@code fileId} and returns a {@link Pair} of its name and contents.
     */
    public Task<Pair<String, String>> readFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            com.google.api.services.drive.model.File metadata = mDriveService.files().get(fileId).execute();
            String name = metadata.getName();

            String contents;
            // The metadata and the content are fetched in two separate requests. The contents
            // are read as-is, line breaks included. Decoding uses the platform default charset.
            try (InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder stringBuilder = new StringBuilder();
                char[] buffer = new char[8192];
                int count;

                while ((count = reader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, count);
                }
                contents = stringBuilder.toString();
            }

            return Pair.create(name, contents);
        });
    }

    /**
     * Updates the file identified by {@code fileId} with the given {@code name} and new content.
     */
    public Single<String> updateFile(final String fileId, final String name, final String newMimeType, final File theNewExportFile) {
        // Nothing runs until the Single is subscribed. The network call happens on whichever
        // scheduler the caller subscribes on.
        return Single.fromCallable(() -> {
            // Create a File containing any metadata changes.
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setName(name);

            FileContent mediaContent = new FileContent(newMimeType, theNewExportFile);

            // Update the metadata and content.
            com.google.api.services.drive.model.File file = mDriveService.files().update(fileId, metadata, mediaContent).execute();
            // Returns the updated file's ID.
            return file.getId();
        });
    }

    /**
     * Returns a {@link FileList} containing the non-trashed files in the "drive" space.
     */
    public Single<FileList> queryFiles() {
        // The list call is repeated with each page token until all pages of results are read.
        return Single.fromCallable(() -> {
            List<com.google.api.services.drive.model.File> allFiles = new ArrayList<>();
            String pageToken = null;
            do {
                FileList page = mDriveService.files().list()
                        .setQ("trashed = false")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name, mimeType, kind, parents)")
                        .setPageToken(pageToken)
                        .execute();
                if (page.getFiles() != null) {
                    allFiles.addAll(page.getFiles());
                }
                pageToken = page.getNextPageToken();
            } while (pageToken != null);
            return new FileList().setFiles(allFiles);
        });
    }
}
