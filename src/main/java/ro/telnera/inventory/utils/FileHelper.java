package ro.telnera.inventory.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import io.reactivex.Single;

public class FileHelper {

    /**
     * Copies a file over dest, or into dest under the origin's name when dest is a folder, and
     * returns the file written.
     */
    public static File copyFile(File origin, File dest) throws IOException {
        if (dest.isDirectory()) {
            dest = new File(dest, origin.getName());
        }
        try (InputStream in = new FileInputStream(origin)) {
            writeStream(in, dest);
        }
        return dest;
    }

    /**
     * Writes the stream into the folder under fileName, closes the stream and returns the file.
     */
    public static File copyFile(InputStream inputStream, String fileName, File directory) throws IOException {
        File dest = new File(directory, fileName);
        try (InputStream in = inputStream) {
            writeStream(in, dest);
        }
        return dest;
    }

    private static void writeStream(InputStream in, File dest) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * Copies the folder's files and sub-folders into the destination folder, which is created when
     * missing; files already there are overwritten.
     */
    public static void copyDirectoryOneLocationToAnotherLocation(File sourceDirectory, File destinationDirectory) throws IOException {
        if (sourceDirectory.isDirectory()) {
            if (!destinationDirectory.exists() && !destinationDirectory.mkdirs()) {
                throw new IOException("Cannot create " + destinationDirectory);
            }
            String[] children = sourceDirectory.list();
            if (children != null) {
                for (String child : children) {
                    copyDirectoryOneLocationToAnotherLocation(new File(sourceDirectory, child), new File(destinationDirectory, child));
                }
            }
        } else {
            copyFile(sourceDirectory, destinationDirectory);
        }
    }

    /**
     * Empties the app's cache sub-folder of that name ("images", "backups", "exports", ...); the
     * folder itself stays.
     */
    public static void cleanInternalCacheFiles(Context context, String directoryName) {
        File directory = new File(context.getCacheDir(), directoryName);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * On subscription, packs the folder's files into cache/backups/images_<date-time>.zip and emits
     * the archive.
     */
    public static Single<File> zip(Context context, File directory) {
        return Single.fromCallable(() -> {
            File zipDirectory = new File(context.getCacheDir(), "backups");
            if (!zipDirectory.exists()) {
                zipDirectory.mkdirs();
            }
            File zipFile = new File(zipDirectory, "images_" + Functions.getDateTimeForFilename() + ".zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
                File[] files = directory.listFiles();
                if (files != null) {
                    byte[] buffer = new byte[8192];
                    for (File file : files) {
                        if (!file.isFile()) {
                            continue;
                        }
                        out.putNextEntry(new ZipEntry(file.getName()));
                        try (InputStream in = new FileInputStream(file)) {
                            int length;
                            while ((length = in.read(buffer)) > 0) {
                                out.write(buffer, 0, length);
                            }
                        }
                        out.closeEntry();
                    }
                }
            }
            return zipFile;
        });
    }

    /**
     * Extracts the images (png, jpg, jpeg) of a zip archive into the folder, each under its own
     * file name (paths inside the archive are dropped), and returns how many were extracted.
     */
    public static int unzipImages(Context context, InputStream inputStream, File imagesDirectory) throws IOException {
        int count = 0;
        try (ZipInputStream zipIn = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                String fileName = new File(entry.getName()).getName();
                String lowerName = fileName.toLowerCase();
                if (!entry.isDirectory() && (lowerName.endsWith(".png") || lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg"))) {
                    writeStream(zipIn, new File(imagesDirectory, fileName));
                    count++;
                }
                zipIn.closeEntry();
            }
        }
        return count;
    }

    /**
     * The display name the provider gives for the document, or null when it gives none.
     */
    public static String queryNameFromUri(ContentResolver contentResolver, Uri uri) {
        String name = null;
        try (Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        if (name == null && "file".equals(uri.getScheme())) {
            name = uri.getLastPathSegment();
        }
        return name;
    }
}
