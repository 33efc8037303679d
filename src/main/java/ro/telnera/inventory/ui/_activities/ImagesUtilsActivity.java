/*
 * Shows how the app's inventory images are split between the local images directory and remote
 * URLs, and moves them between the two. populateData reads every product-field and operation-field
 * image value from the local database. It sorts them into valid URLs and plain file names and
 * compares the names with the files in the images directory. It then sets the counters, button
 * labels and enabled states, and keeps the resulting lists in fields. The click handlers act on
 * those lists: uploading linked local files and rewriting each stored value to its URL,
 * downloading each URL and rewriting it to the saved file name, deleting unreferenced files,
 * archiving the directory or importing picked files. The handlers that change files or stored
 * values call populateData again on success, and onStart must have filled the lists before any
 * button acts on them.
 */
package ro.telnera.inventory.ui._activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.IGeneralRepository;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.other.LOperationFieldWithInventory;
import ro.telnera.inventory.data.model.db.other.LProductFieldWithInventory;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IRemoteStorageDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FileHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImageUtils;

/**
 * Implements View.OnClickListener so the single onClick below, bound to five view ids, dispatches
 * every action on the screen.
 */
public class ImagesUtilsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the total number of image values found in the database, URLs and file names together.
     */
    @BindView(R.id.a_images_utils_inventories_images_tv)
    TextView inventoriesImagesTv;
    /**
     * Shows how many database file names also exist as files in the images directory.
     */
    @BindView(R.id.a_images_utils_local_images_tv)
    TextView localImagesTv;
    @BindView(R.id.a_images_utils_cloud_images_tv)
    TextView cloudImagesTv;
    /**
     * Shows how many files in the images directory no database value refers to.
     */
    @BindView(R.id.a_images_utils_unlinked_images_tv)
    TextView unlinkedImagesTv;

    /**
     * Enabled only when at least one local file is referenced by the database, yet it archives the
     * whole images directory, not just those files.
     */
    @BindView(R.id.a_images_utils_backup_local_images)
    Button backupLocalImagesBtn;
    @BindView(R.id.a_images_utils_move_to_cloud_btn)
    Button moveToCloudBtn;
    @BindView(R.id.a_images_utils_move_to_local_memory_btn)
    Button moveToLocalMemoryBtn;
    /**
     * Enabled only when filesystemDbDifference is non-empty after the last populateData.
     */
    @BindView(R.id.a_images_utils_delete_not_linked)
    Button deleteNotLinkedImagesBtn;
    /**
     * Shows the storage-location setting, rendered from HTML so the location is bold.
     */
    @BindView(R.id.a_images_utils_where_are_the_images_stored_tv)
    TextView whereAreTheImagesStoredTv;

    /**
     * Saves rewritten image values through its insertOrUpdate methods.
     */
    private IGeneralRepository generalRepository;
    /**
     * Supplies the product and operation image values read by populateData.
     */
    private ILocalDataSource localRepository;
    private IRemoteDataSource remoteRepository;

    /**
     * Locates the images directory and copies or deletes files in it.
     */
    private ILocalFilesystemDataSource localFilesystemDataSource;
    /**
     * Uploads compressed images and returns the URL that replaces each file name.
     */
    private IRemoteStorageDataSource remoteStorageRepository;

    /**
     * Replaced wholesale by populateData. updateOldImageUrlToTheNewImageUrl edits entries in place
     * before saving them, so later calls in the same run see the new values.
     */
    private List<LProductFieldWithInventory> lProductFieldList = new ArrayList<>();
    /**
     * Each value may hold several image references joined by ';', unlike product values, which
     * hold one.
     */
    private List<LOperationFieldWithInventory> lOperationFieldList = new ArrayList<>();
    /**
     * Source of the files doMoveToCloud uploads. Only non-URL values take part, so a value already
     * converted to a URL drops out after the next refresh.
     */
    private List<String> dbFilesystemIntersection = new ArrayList<>(); //lista de nume de imagini pe care le gasesc in baza de date din imagini le am stocate in memoria locala
    /**
     * Every part that passes URLUtil.isValidUrl, repeats included since it is a list;
     * doMoveToFilesystem downloads each entry once per occurrence.
     */
    private List<String> allCloudImages = new ArrayList<>();
    /**
     * The exact set of names the delete button removes from the images directory.
     */
    private List<String> filesystemDbDifference = new ArrayList<>();//lista de nume de imagini din memoria locala care nu se gasesc in baza de date

    /**
     * Registered as a field initialiser so it exists before the activity starts, as the result API
     * requires; it copies files picked through the choose-archive-or-files action into the images
     * directory.
     */
    ActivityResultLauncher<Intent> chooseArchiveActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled or failed pick returns without touching the directory.
                if (result.getResultCode() != RESULT_OK) {
                    return;
                }
                // This local variable shadows the field of the same name; both come from
                // Injection.provideLocalFilesystemSource(app).
                ILocalFilesystemDataSource localFilesystemDataSource = Injection.provideLocalFilesystemSource(app);
                File imagesDir = localFilesystemDataSource.getImagesDirectory(ImagesUtilsActivity.this);
                Intent intent = result.getData();
                List<Uri> uriList = new ArrayList<>();

                // With multiple selection allowed, picked items arrive in ClipData; a single pick
                // may arrive only through getData, so both paths end with a list of URIs.
                if (intent.getClipData() != null) {
                    for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                        uriList.add(intent.getClipData().getItemAt(i).getUri());
                    }
                } else {
                    uriList.add(intent.getData());
                }

                // The Pair's first element is read below as the number of files copied.
                Single<? extends Pair> observable = localFilesystemDataSource.copyAllTheFiles(ImagesUtilsActivity.this, uriList, imagesDir);
                getmDisposable().add(observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(d -> {
                            pd.show();
                            pd.setMessage(getString(R.string.copying_files));
                        })
                        .doOnEvent((res, throwable) -> {
                            pd.dismiss();
                        })
                        .subscribe(res -> {
                            String numberOfImportedImages = "0";
                            // A count of zero or less gives the failure toast, and the event with
                            // the count is recorded only for positive counts; e.g. 3 copied files
                            // give a toast naming 3.
                            if ((int) res.first > 0) {
                                Functions.t(ImagesUtilsActivity.this, getString(R.string.copy_images_successfully, res.first));
                                numberOfImportedImages = String.valueOf(res.first);
                                app.fbH.insertFirebaseUserEvent(this, "EVENT_IMAGES_IMPORTED", numberOfImportedImages);
                            } else {
                                Functions.t(ImagesUtilsActivity.this, getString(R.string.copy_images_failed), true);
                            }
                            // Runs after either outcome so the counters reflect whatever files did
                            // arrive.
                            populateData();
                        }, ExceptionHelper::logException)
                );
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate overload takes the layout id; toolbar is used only after it
        // returns.
        super.onCreate(R.layout.activity_images_utils, savedInstanceState);
        toolbar.setTitle(getString(R.string.images_utils));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Assigned here so they exist before onStart's populateData and before any click uses
        // them.
        generalRepository = Injection.provideGeneralRepository(app);
        localRepository = Injection.provideLocalDataSource(app);
        remoteRepository = Injection.provideRemoteDataSource(app);
        remoteStorageRepository = Injection.provideRemoteStorageDataSource();
        localFilesystemDataSource = Injection.provideLocalFilesystemSource(app);
    }

    @OnClick({R.id.a_images_utils_move_to_cloud_btn, R.id.a_images_utils_move_to_local_memory_btn, R.id.a_images_utils_delete_not_linked, R.id.a_images_utils_backup_local_images, R.id.d_move_images_choose_archive_or_files})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_images_utils_backup_local_images:
                // Zips the whole images directory, including files the database does not
                // reference.
                File imagesFolder = localFilesystemDataSource.getImagesDirectory(this);
                getmDisposable().add(FileHelper.zip(this, imagesFolder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> {
                            pd.show();
                            pd.setCancelable(false);
                            pd.setMessage(getString(R.string.msg_archiving_images));
                        })
                        .doOnEvent((res, throwable) -> {
                            pd.dismiss();
                        })
                        .subscribe(res -> {
                                    // The zip is shared through the content provider whose
                                    // authority is the package name plus ".provider", so the
                                    // receiving app reads it by URI rather than by file path.
                                    Uri sendUri = MyFileProvider.getUriForFile(ImagesUtilsActivity.this, getApplicationContext().getPackageName() + ".provider", res);
                                    Intent Email = new Intent(Intent.ACTION_SEND);
                                    Email.setType("application/zip");
                                    Email.putExtra(Intent.EXTRA_STREAM, sendUri);
                                    Email.putExtra(Intent.EXTRA_SUBJECT, ImagesUtilsActivity.this.getString(R.string.backup_email_subject) + " - " + res.getName());
                                    Email.putExtra(Intent.EXTRA_TEXT, ImagesUtilsActivity.this.getString(R.string.email_body_backup_images));
                                    // The chooser lists every app that accepts a zip attachment
                                    // with subject and body text.
                                    startActivityForResult(Intent.createChooser(Email, null), 44444);
                                    app.fbH.insertFirebaseUserEvent(this, "EVENT_IMAGES_BACKUP", null);
                                }, ExceptionHelper::logException
                        ));
                break;

            case R.id.a_images_utils_delete_not_linked:
                // Deletes the names computed by the last populateData, so that refresh must have
                // run since the directory or database last changed.
                new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.message_are_you_sure_action)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            getmDisposable().add(localFilesystemDataSource.deleteFilesFromImagesDirectory(filesystemDbDifference)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                        Functions.t(ImagesUtilsActivity.this, getString(R.string.images_deleted));
                                        populateData();
                                        app.fbH.insertFirebaseUserEvent(this, "EVENT_IMAGES_NOT_LINKED_DELETED", String.valueOf(filesystemDbDifference.size()));
                                    }, ExceptionHelper::logException));
                        })
                        .show();
                break;

            case R.id.a_images_utils_move_to_cloud_btn:
                // Uploading requires a non-null, non-empty user id; the id captured here is passed
                // to every upload.
                String IdUserFb = Functions.getFirebaseAuthUserId();
                boolean isUserLoggedIn = IdUserFb != null && IdUserFb.length() != 0;
                if (!isUserLoggedIn) {
                    DialogHelper.showUserNeedsToAuthenticate(this);
                    return;
                }
                new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.message_are_you_sure_action)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // The move starts only after the user confirms.
                            doMoveToCloud(IdUserFb);
                        })
                        .show();
                break;

            case R.id.a_images_utils_move_to_local_memory_btn:
                // Downloading also requires a signed-in user, checked the same way as for uploads.
                String IdUserFb1 = Functions.getFirebaseAuthUserId();
                boolean isUserLoggedIn1 = IdUserFb1 != null && IdUserFb1.length() != 0;
                if (!isUserLoggedIn1) { // in cazul nostru chiar e nevoie sa fie logat
                    DialogHelper.showUserNeedsToAuthenticate(this);
                    return;
                }
                new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.message_are_you_sure_action)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            doMoveToFilesystem();
                        }).show();
                break;

            case R.id.d_move_images_choose_archive_or_files:
                // Asks for openable content of any type with multiple selection; the result goes
                // to chooseArchiveActivityResultLauncher.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // launch can throw when no app handles the intent; the error is logged and a toast
                // says no file manager was found.
                try {
                    chooseArchiveActivityResultLauncher.launch(intent);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                    Functions.t(this, getString(R.string.toast_filemanager_not_found));
                }
                break;
        }
    }

    private void doMoveToCloud(String IdUserFb) {
        // Lists the images directory and keeps only the files that populateData found linked to a
        // database value.
        File[] files = localFilesystemDataSource.getImagesDirectory(this).listFiles();
        List<File> filesToUpload = new ArrayList<>();
        // e.g. with files a.jpg and x.jpg and an intersection of {a.jpg}, only a.jpg is uploaded.
        for (int i = 0; i < files.length; i++) {
            if (dbFilesystemIntersection.contains(files[i].getName())) {
                filesToUpload.add(files[i]);
            }
        }

        Observable uploadObservable = Observable.fromIterable(filesToUpload);
        getmDisposable().add(uploadObservable
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(file -> {
                    File compressedFile = ImageUtils.compressImage(this, (File) file);
                    // Files that cannot be compressed are skipped with an empty action, so their
                    // stored value stays a file name.
                    if (compressedFile == null) {
                        return Completable.fromAction(() -> {
                        });
                    }
                    // The compressed copy, not the original, is streamed up under the original
                    // file name.
                    InputStream inputStream = new FileInputStream(compressedFile);
                    return remoteStorageRepository.uploadImageFile(IdUserFb, inputStream, ((File) file).getName())
                            .flatMapCompletable(url -> {
                                Log.d(C.T3, "Uploaded: " + url);
                                // Each stored occurrence found of the file name is replaced by the
                                // URL returned for it.
                                return updateOldImageUrlToTheNewImageUrl(((File) file).getName(), url);
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    pd.setMessage(getString(R.string.loading));
                    pd.show();
                })
                .doOnEvent(throwable -> {
                    pd.dismiss();
                })
                .subscribe(() -> {
                            Functions.t(this, getString(R.string.msg_operation_completed_successfully));
                            populateData();
                            app.fbH.insertFirebaseUserEvent(this, "EVENT_IMAGES_MOVED_TO_CLOUD", String.valueOf(filesToUpload.size()));
                        }, throwable -> {
                            Functions.t(this, getString(R.string.toast_something_went_wrong));
                            ExceptionHelper.logException(throwable);
                        }
                ));
    }


    private void doMoveToFilesystem() {
        // Iterates the URL list from the last populateData; each URL is downloaded, saved under a
        // derived file name, and then replaced by that name in the database values.
        Observable downloadObservable = Observable.fromIterable(allCloudImages);
        getmDisposable().add(downloadObservable
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(imageUrl -> {
                    Log.d(C.T3, "Downloading: " + imageUrl);
                    return moveImageFromURLToFilesystem((String) imageUrl)
                            .flatMapCompletable(fileName -> {
                                // The URL is matched exactly against the stored values, so it must
                                // be the string populateData collected.
                                return updateOldImageUrlToTheNewImageUrl((String) imageUrl, fileName);
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    pd.setMessage(getString(R.string.loading));
                    pd.show();
                })
                .doOnEvent(throwable -> {
                    pd.dismiss();
                })
                .subscribe(
                        () -> {
                            Functions.t(this, getString(R.string.msg_operation_completed_successfully));
                            populateData();
                            app.fbH.insertFirebaseUserEvent(this, "EVENT_IMAGES_MOVED_TO_LOCAL_STORAGE", String.valueOf(allCloudImages.size()));
                        }, throwable -> {
                            Functions.t(this, getString(R.string.toast_something_went_wrong));
                            ExceptionHelper.logException(throwable);
                        }));
    }

    /**
     * Builds one save per matching record and merges them, so the result finishes when every save
     * finishes; with no match the list is empty and Completable.merge completes at once. Matching
     * is exact string equality.
     */
    private Completable updateOldImageUrlToTheNewImageUrl(String oldImageUrl, String newImageUrl) {
        List<Completable> completableList = new ArrayList<>();
        // actualizeaza primul camp de produs care contine imaginea
        for (int i = 0; i < lProductFieldList.size(); i++) {
            LProductFieldWithInventory lProductFieldWithInventory = lProductFieldList.get(i);
            // The entry in lProductFieldList is changed in place before saving, so it already
            // holds the new value if matched again.
            if (oldImageUrl.equals(lProductFieldWithInventory.getValue())) {
                lProductFieldWithInventory.setValue(newImageUrl);
                completableList.add(generalRepository.insertOrUpdateLProductField(
                        lProductFieldWithInventory,
                        new DestinationSource(3, lProductFieldWithInventory.getIdNomInventoryFb(), true)).ignoreElement());
                break;
            }
        }

        // actualizeaza primul camp de operatie a carui lista de imagini (separate prin ;) contine imaginea
        loop1:
        for (int i = 0; i < lOperationFieldList.size(); i++) {
            LOperationFieldWithInventory lOperationFieldWithInventory = lOperationFieldList.get(i);
            // Split on ';' and rejoin with ';' between parts; e.g. "a.jpg;b.jpg;c.jpg" with b.jpg
            // replaced by U becomes "a.jpg;U;c.jpg".
            String[] oldImages = lOperationFieldWithInventory.getValue().split(";");
            for (int j = 0; j < oldImages.length; j++) {
                if (oldImageUrl.equals(oldImages[j])) {
                    oldImages[j] = newImageUrl;
                    StringBuilder imagePathsStringSB = new StringBuilder();
                    for (int k = 0; k < oldImages.length; k++) {
                        imagePathsStringSB.append(oldImages[k]);
                        if (k != oldImages.length - 1) {
                            imagePathsStringSB.append(";");
                        }
                    }
                    lOperationFieldWithInventory.setValue(imagePathsStringSB.toString());
                    completableList.add(generalRepository.insertOrUpdateLOperationField(
                            lOperationFieldWithInventory,
                            new DestinationSource(3, lOperationFieldWithInventory.getIdNomInventoryFb(), true)).ignoreElement());
                    // The labelled break leaves both loops, so each call rewrites one operation
                    // field at most.
                    break loop1;
                }
            }
        }
        return Completable.merge(completableList);
    }

    /**
     * Deferred until subscription, then run on the caller's io scheduler. Reads the whole response
     * into memory, writes it into the images directory and emits the file name used.
     */
    private Single<String> moveImageFromURLToFilesystem(String ImageUrl) {
        return Single.fromCallable(() -> {
            URL url = new URL(ImageUrl);
            InputStream inputStream = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int n;
            try {
                // Copies in 1024-byte chunks until read returns -1; the finally block closes the
                // stream even if a read throws.
                while (-1 != (n = inputStream.read(buff))) {
                    bout.write(buff, 0, n);
                }
            } finally {
                inputStream.close();
            }
            bout.close();
            byte[] response = bout.toByteArray();

            // Default name from the current time in milliseconds, kept when no name can be taken
            // from the URL.
            Long tsLong = System.currentTimeMillis();
            String newFileName = tsLong + ".jpg";
            // Takes the text after the last "2F" through ".jpg", e.g. a URL ending in
            // "%2Fimg1.jpg?t=1" gives "img1.jpg". If either marker is absent or at index 0, the
            // timestamp name stays.
            int indexOf2F = ImageUrl.lastIndexOf("2F");
            int indexOfJPG = ImageUrl.lastIndexOf(".jpg");
            if (indexOf2F > 0 && indexOfJPG > 0) {
                newFileName = ImageUrl.substring(indexOf2F + 2, indexOfJPG + 4);
            }
            File localImagesDir = localFilesystemDataSource.getImagesDirectory(this);
            File file = new File(localImagesDir, newFileName);
            // A derived name that resolves outside the directory, such as one containing "../",
            // falls back to the timestamp name.
            if (!isInsideDirectory(localImagesDir, file)) {
                newFileName = tsLong + ".jpg";
                file = new File(localImagesDir, newFileName);
            }

            // FileOutputStream replaces any existing file with the same name in the directory.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(response);
            } finally {
                fos.close();
            }
            // This name becomes the new stored value in place of the URL.
            return newFileName;
        });
    }

    /**
     * Appends the separator so a sibling with a shared prefix is rejected: for /d/images,
     * /d/images2/a.jpg fails while /d/images/a.jpg passes. getCanonicalPath resolves ".." and may
     * throw IOException, which fails the download.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * afiseaza imaginile care :
     * - au legatura cu baza de date, aflata in baza de date
     * - care exista si in baza de date si in storage-ul local, intersectia Aflata in storage-ul local
     * - care exista in storage-ul local, dar nu exista in baza de date, diferenta Aflata in storage-ul local
     */
    private void populateData() {
        // The location label shows the cloud text only when the setting equals 2 and a user id is
        // present; any other combination shows the local text.
        boolean isUserLoggedIn = Functions.getFirebaseAuthUserId().length() != 0;
        int whereAreTheImagesStored = app.userConfigSP.getSettingsImageSaveLocation();
        String whereAreTheImagesStoredString =
                (whereAreTheImagesStored == 2 &&
                        isUserLoggedIn) ?
                        getString(R.string.in_the_cloud) : getString(R.string.on_local_device_memory);
        Spanned stringText = Html.fromHtml(getString(R.string.a_images_utils_where_are_stored) + " <b>" + whereAreTheImagesStoredString + "</b>");
        whereAreTheImagesStoredTv.setText(stringText);

        // Single.zip waits for both queries and pairs the product values (first) with the
        // operation values (second).
        Single<Pair> loadAllImages = Single.zip(localRepository.getAllProductImagesValues(),
                localRepository.getAllEntryImagesValues(), Pair::new);

        getmDisposable().add(loadAllImages
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((pair) -> {
                    //raspuns de la baza de date
                    lProductFieldList = (List<LProductFieldWithInventory>) pair.first;
                    lOperationFieldList = (List<LOperationFieldWithInventory>) pair.second;

                    allCloudImages = new ArrayList<>();
                    //set de imagini care nu sunt URL-uri
                    Set<String> images_uris_not_encoded = new HashSet<>();
                    // Valid URLs go to allCloudImages and all other values to the name set, which
                    // drops repeats.
                    for (int i = 0; i < lProductFieldList.size(); i++) {
                        if (URLUtil.isValidUrl(lProductFieldList.get(i).getValue())) {
                            allCloudImages.add(lProductFieldList.get(i).getValue());
                        } else {
                            images_uris_not_encoded.add(lProductFieldList.get(i).getValue());
                        }
                    }
                    for (int i = 0; i < lOperationFieldList.size(); i++) {
                        String[] productImages = lOperationFieldList.get(i).getValue().split(";");
                        for (int j = 0; j < productImages.length; j++) {
                            if (URLUtil.isValidUrl(productImages[j])) {
                                allCloudImages.add(productImages[j]);
                            } else {
                                images_uris_not_encoded.add(productImages[j]);
                            }
                        }
                    }

                    // URLs count with repeats, names once each; e.g. values U1, b.jpg and
                    // "c.jpg;U1" give 2 URLs plus 2 names, so 4.
                    int numberOfAllImages = allCloudImages.size() + images_uris_not_encoded.size();
                    inventoriesImagesTv.setText(getString(R.string.your_inventories_contain_x_images, numberOfAllImages));

                    File[] files = localFilesystemDataSource.getImagesDirectory(ImagesUtilsActivity.this).listFiles();
                    Set<String> imagesFromStorage = new HashSet<>();
                    for (int i = 0; i < files.length; i++) {
                        imagesFromStorage.add(files[i].getName());
                    }
                    // get intersection
                    Set<String> intersection = new HashSet<>(images_uris_not_encoded);
                    intersection.retainAll(imagesFromStorage);
                    dbFilesystemIntersection = new ArrayList<>(intersection);
                    // get diference
                    Set<String> diference = new HashSet<>(imagesFromStorage);
                    diference.removeAll(images_uris_not_encoded);
                    filesystemDbDifference = new ArrayList<>(diference);

                    // Only linked local files count here; unlinked files are reported separately.
                    int numberOfLocalImages = dbFilesystemIntersection.size();
                    localImagesTv.setText(getString(R.string.x_are_stored_in_the_local_memory, numberOfLocalImages));
                    moveToCloudBtn.setText(getString(R.string.move_x_images_to_the_cloud, numberOfLocalImages));

                    unlinkedImagesTv.setText(getString(R.string.y_from_the_local_memory_are_not_linked_to_a_product, filesystemDbDifference.size()));
                    if (filesystemDbDifference.size() == 0) {
                        deleteNotLinkedImagesBtn.setEnabled(false);
                    } else {
                        deleteNotLinkedImagesBtn.setEnabled(true);
                    }

                    // With no linked local files, both upload and backup are disabled.
                    if (numberOfLocalImages == 0) {
                        moveToCloudBtn.setEnabled(false);
                        backupLocalImagesBtn.setEnabled(false);
                    } else {
                        moveToCloudBtn.setEnabled(true);
                        backupLocalImagesBtn.setEnabled(true);
                    }

                    int numberOfCloudImages = allCloudImages.size();
                    cloudImagesTv.setText(getString(R.string.x_are_stored_in_the_cloud, numberOfCloudImages));
                    moveToLocalMemoryBtn.setText(getString(R.string.move_x_images_to_the_local_memory, numberOfCloudImages));
                    // Downloading is offered only when at least one URL value exists.
                    if (numberOfCloudImages == 0) {
                        moveToLocalMemoryBtn.setEnabled(false);
                    } else {
                        moveToLocalMemoryBtn.setEnabled(true);
                    }

                    // The pair is returned only to finish the map; the subscriber ignores it and
                    // only logs errors.
                    return pair;
                })
                .subscribe(
                        (r) -> {
                        }, ExceptionHelper::logException));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing here recomputes the lists each time the screen becomes visible again, such as
        // after the share chooser or file picker closes.
        populateData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
