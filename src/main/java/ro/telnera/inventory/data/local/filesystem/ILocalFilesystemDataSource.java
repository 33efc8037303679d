/*
 * Declares the local file operations the data layer uses: copying files, resolving directories and
 * named files in app storage, pruning backups and cache folders, importing images from URIs and
 * deleting images by name. The two directory getters return plain Files, and the rest return
 * Single or Completable.
 */
package ro.telnera.inventory.data.local.filesystem;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface ILocalFilesystemDataSource {
    Single<File> copyFile(File origin, File dest);

    File getImagesDirectory(Context context);

    File getBackupsDirectory(Context context);

    Single<File> getFile(Context context, String dirName, String fileName);

    Completable cleanBackupFiles();

    Completable cleanFilesFromCache();

    Single<Pair<Integer, Integer>> copyAllTheFiles(Context context, List<Uri> uriList, File imagesDirectory);

    Completable deleteFilesFromImagesDirectory(List<String> imageFileNames);
}
