/*
 * Implements the local file operations on the app's internal files directory, which holds images,
 * backups and other data in named subfolders. Reactive methods wrap their work in fromCallable or
 * fromAction, so nothing touches disk until subscription, and exceptions that escape reach the
 * subscriber as errors. copyAllTheFiles imports picked URIs into the images folder, unpacking zips
 * or copying and compressing images. The cleanup methods prune backups by position and age, and
 * remove cached folders or chosen images. One shared instance holds the application, which serves
 * as the Context for methods that take none.
 */
package ro.telnera.inventory.data.local.filesystem;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FileHelper;
import ro.telnera.inventory.utils.ImageUtils;

public class InternalFilesystem implements ILocalFilesystemDataSource {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile InternalFilesystem INSTANCE;

    private MyApplication app;

    public InternalFilesystem(MyApplication app) {
        this.app = app;
    }

    /**
     * Only the first call's app is kept; later calls return the existing instance and ignore their
     * argument. The constructor is public, so separate instances can still be made directly.
     */
    public static InternalFilesystem getInstance(MyApplication app) {
        if (INSTANCE == null) {
            synchronized (InternalFilesystem.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InternalFilesystem(app);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Copies a file.
     *
     * @param origin source file
     * @param dest   destination
     * @return the resulted file
     */
    @Override
    public Single<File> copyFile(File origin, File dest) {
        // The copy runs on subscription, not when this method is called.
        return Single.fromCallable(() -> FileHelper.copyFile(origin, dest));
    }

    @Override
    public File getImagesDirectory(Context context) {
        // Creates the images folder under the internal files directory on first use; later calls
        // find it and just return it.
        File fileImagesDir = new File(context.getFilesDir(), "images");
        if (!fileImagesDir.exists()) {
            fileImagesDir.mkdir();
        }

        return fileImagesDir;
    }

    @Override
    public File getBackupsDirectory(Context context) {
        File fileBackupsDir = new File(context.getFilesDir(), "backups");
        if (!fileBackupsDir.exists()) {
            fileBackupsDir.mkdir();
        }

        return fileBackupsDir;
    }

    @Override
    public Single<File> getFile(Context context, String dirName, String fileName) {
        // Deferred like copyFile; only the last directory level is created, and the returned File
        // only names the target, which may not exist yet.
        return Single.fromCallable(() -> {
            File dir = new File(context.getFilesDir(), dirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            return new File(dir, fileName);
        });
    }

    @Override
    public Completable cleanBackupFiles() {
//        Delete internal backups older than 30 days if there are at least 30 files and delete internal backups
//        older than 15 days if there are at least 60 files.

        return Completable.fromCallable(() -> {
            // Uses the stored application as Context; no caller context is involved here.
            File fileBackupsDir = getBackupsDirectory(app);
            if (fileBackupsDir != null) {

                // at least 30 files: delete internal backups past index 30 older than 30 days

                File[] files = fileBackupsDir.listFiles();
                // With fewer than 30 entries nothing is deleted; the first 30 entries in listFiles
                // order are always kept, whatever their age.
                if (files != null && files.length >= 30) {
                    for (int i = 30; i < files.length; i++) {
                        // Age in whole minutes, e.g. a file last changed 20 days ago is 28800
                        // minutes old, under this 43200 limit but over the 21600 limit below.
                        long diffTimeInMins = (System.currentTimeMillis() - files[i].lastModified()) / 1000 / 60;
                        if (diffTimeInMins > 43200) { // older than 30 days (43200 mins)
                            files[i].delete();
                        }
                    }
                }

                // at least 60 files: delete internal backups past index 60 older than 15 days

                if (files != null && files.length >= 60) {
                    // From index 60 on, the stricter 15-day limit applies, so in a large folder a
                    // 20-day-old file that the first pass kept is removed here.
                    for (int i = 60; i < files.length; i++) {
                        long diffTimeInMins = (System.currentTimeMillis() - files[i].lastModified()) / 1000 / 60;
                        if (diffTimeInMins > 21600) { // older than 15 days (21600 mins)
                            files[i].delete();
                        }
                    }
                }

            }

            return true;
        });
    }

    @Override
    public Completable cleanFilesFromCache() {
        // Folders are cleaned in this order; an exception from one skips the rest and errors the
        // Completable.
        return Completable.fromAction(() -> {
            FileHelper.cleanInternalCacheFiles(app, "images");
            FileHelper.cleanInternalCacheFiles(app, "backups");
            FileHelper.cleanInternalCacheFiles(app, "exports");
            FileHelper.cleanInternalCacheFiles(app, "EasyImage");
        });
    }

    @Override
    public Single<Pair<Integer, Integer>> copyAllTheFiles(Context context, List<Uri> uriList, File imagesDirectory) {
        return Single.fromCallable(() -> {
            // Running totals, returned at the end as the pair (imported, ignored).
            int importedImagesCount = 0, importedImageIgnoredCount = 0;

            // verify if the file is zip file or image file

            for (int i = 0; i < uriList.size(); i++) {

                Uri uri = uriList.get(i);

                // The MIME type picks the branch below; a null type matches neither zip nor image
                // and lands in the ignored branch.
                String mimeType = context.getContentResolver().getType(uri);
                String fileName = FileHelper.queryNameFromUri(context.getContentResolver(), uri);
                if (fileName != null) {
                    // Keeps only the last path segment, so a reported name like 'sub/a.png'
                    // becomes 'a.png'.
                    fileName = new File(fileName).getName();
                }

                try {
                    FileInputStream is;

                    // Content URIs are opened through the resolver; any other scheme is treated as
                    // a plain filesystem path.
                    if (uri != null && "content".equals(uri.getScheme())) {
                        is = (FileInputStream) context.getContentResolver().openInputStream(uri);
                    } else {
                        String pathString = uri.getPath();
                        File uriFile = new File(pathString);
                        is = new FileInputStream(uriFile);
                    }

                    boolean isZip = "application/zip".equals(mimeType);
                    // Substring match on the subtype, so 'image/jpeg' and 'image/png' count as
                    // images while 'image/gif' goes to the ignored branch.
                    boolean isImage = mimeType != null &&
                            (mimeType.contains("/png")
                                    || mimeType.contains("/jpeg")
                                    || mimeType.contains("/jpg"));

                    // A zip adds whatever count unzipImages returns for the archive.
                    if (isZip) {
                        // copy zip images

                        importedImagesCount += FileHelper.unzipImages(context, is, imagesDirectory);
                    } else if (isImage) {
                        if (is != null) {
                            // Rejects names that resolve outside the images folder, such as '..',
                            // which getName leaves unchanged; the IOException is caught below, so
                            // that URI is not counted.
                            if (fileName != null && !isInsideDirectory(new File(imagesDirectory, fileName), imagesDirectory)) {
                                is.close();
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            File file = FileHelper.copyFile(is, fileName, imagesDirectory);

                            // compress the image and overwrite the copied file with it

                            File compressedFile = ImageUtils.compressImage(context, file);
                            // An image is counted only if compression produced a file; otherwise
                            // the uncompressed copy stays on disk but adds to neither total.
                            if (compressedFile != null) {
                                FileHelper.copyFile(compressedFile, file);
                                importedImagesCount++;
                            }
                        }
                    } else {
                        if (is != null) {
                            is.close();
                        }
                        // Neither zip nor supported image: the stream is closed and the URI is
                        // counted as ignored.
                        importedImageIgnoredCount++;
                    }
                } catch (Exception e) {
                    // A failure on one URI is logged and the loop moves on; that URI counts toward
                    // neither total.
                    ExceptionHelper.logException(e);
                }
            }
            return new Pair<>(importedImagesCount, importedImageIgnoredCount);
        });
    }

    /**
     * Compares canonical paths, which resolve '..' and symbolic links, so neither can carry a name
     * out of the directory.
     */
    private static boolean isInsideDirectory(File file, File directory) throws IOException {
        String dirPath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops prefix matches on sibling folders: '/files/images2/a.png'
        // does not start with '/files/images/'.
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    @Override
    public Completable deleteFilesFromImagesDirectory(List<String> imageFileNames) {
        return Completable.fromCallable(() -> {
            File fileImagesDir = getImagesDirectory(app);
            if (fileImagesDir != null) {
                File[] files = fileImagesDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Exact name match against the list; listed names with no file present are
                    // skipped.
                    if (imageFileNames.contains(files[i].getName())) {
                        files[i].delete();
                    }
                }
            }

            return true;
        });
    }
}
