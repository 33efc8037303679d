/*
 * Drives the app through its backup, restore and photo screens the way a user would, using the
 * UserSteps helpers, then checks the outcome on disk and in the database. Each test first builds
 * its own data: it opens a new inventory, then inserts fields, products and links through the
 * repository, with Screens.io running each insert. Files the app shares are read back through the
 * chooser intent it starts, and files it asks for are handed in with pick. Waits go through
 * Screens.waitUntil, so each step moves on only once the app has answered.
 */
package ro.telnera.inventory.ui._activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.telnera.inventory.ui.UserSteps.answer;
import static ro.telnera.inventory.ui.UserSteps.next;
import static ro.telnera.inventory.ui.UserSteps.tap;
import static ro.telnera.inventory.ui.UserSteps.pick;
import static ro.telnera.inventory.ui.UserSteps.started;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.UserSteps;
import ro.telnera.inventory.ui.entries.EntriesActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.utils.C;

/** Backup and restore of the database; the photo storage screen; a product photo. */
public class BackupAndPhotosJobsTest extends AppTestBase {

    /** The file a share chooser hands on, copied out through its content address. */
    private static File shared(String name) throws Exception {
        // A chooser intent wraps the real share intent in EXTRA_INTENT, and that intent carries
        // the shared content Uri in EXTRA_STREAM. Copying it out gives a plain path, which names()
        // and ZipInputStream can open.
        Uri uri = started(Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(Screens.app().getCacheDir(), name);
        try (InputStream in = Screens.app().getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    /**
     * Only the latest toast is compared. A matching toast that a later one has already covered is
     * never seen.
     */
    private static void toast(int text) throws Exception {
        String expected = Screens.app().getString(text);
        Screens.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The backup is taken while only "Before" exists, and "After" is added afterwards. A good
     * restore must therefore drop "After", while a failed one must leave it in place.
     */
    @Test
    public void theSharedBackupIsRestoredOverLaterChangesAndACorruptFileIsRefused() throws Exception {
        ProductListActivity products = UserSteps.openNewInventory("Before", 1);
        UserSteps.drawer(products, R.id.nav_backup_and_restore);
        BackupAndRestoreActivity backup = next(BackupAndRestoreActivity.class);
        tap(backup, R.id.d_backup_backup_btn);
        // names() only looks for "Before" and "After", so other inventories in the file do not
        // affect this check.
        assertEquals("[Before]", names(shared("backup.db")).toString());
        GeneralRepository repository = Injection.provideGeneralRepository(Screens.app());
        // This inserts straight through the repository, after the backup file was made, so it is a
        // change the restore must undo.
        Screens.io(repository.insertOrUpdateInventory(new NomInventories("After", "2024-05-02", 1), new DestinationSource(1)));

        tap(backup, R.id.d_backup_restore_btn);
        tap(backup, R.id.d_backup_restore_locally_btn);
        RestoreActivity restore = next(RestoreActivity.class);
        tap(restore, R.id.d_backup_choose_a_manually_backedup_file_btn);
        // The dialog shown after choosing a manual file is answered with its negative button
        // before the document is handed in.
        answer(DialogInterface.BUTTON_NEGATIVE);
        File corrupt = new File(Screens.app().getCacheDir(), "corrupt.db");
        // The file starts like an SQLite file but holds no database, so the restore has to fail on
        // its content rather than on a missing file.
        Files.write(corrupt.toPath(), "SQLite format 3 but not really".getBytes(StandardCharsets.US_ASCII));
        pick(restore, corrupt);
        toast(R.string.toast_a_restore_restore_failed);
        // After the refused file, the later change is still present, so the failed restore left
        // the database as it was.
        assertTrue(Screens.sql("SELECT Name FROM nom_inventories").contains("After"));

        ((ListView) restore.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The dialog shown after tapping the first listed backup is answered with its negative
        // button. The test then expects the restore-complete toast.
        answer(DialogInterface.BUTTON_NEGATIVE);
        toast(R.string.toast_restore_complete);
        // A completed restore kills the process, which ShadowProcess records. The app must then
        // have started the splash screen through an ACTION_MAIN intent.
        Screens.waitUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(SplashScreenActivity.class.getName(), started(Intent.ACTION_MAIN).getComponent().getClassName());

        // what the restarted app finds on disk
        File restored = new File(Screens.app().getCacheDir(), "restored.db");
        // The live database file is copied, and names() opens the copy read-only.
        Files.copy(Screens.app().getDatabasePath(C.ROOM_DB_NAME).toPath(), restored.toPath());
        assertEquals("[Before]", names(restored).toString());
    }

    /** The names of the inventories made in these tests that the database file holds. */
    /** Opens the wall clock from the product list on its summary page, where its photo field shows. */
    private static EntriesActivity openWallClockSummary(ProductListActivity products) throws Exception {
        // The product list fills asynchronously, so the test waits for the row text before
        // tapping. It then taps the first child, which is the only product.
        RecyclerView list = products.findViewById(R.id.products_rv);
        Screens.waitUntil(() -> Screens.texts(list).contains("Wall clock"));
        list.getChildAt(0).performClick();
        EntriesActivity product = next(EntriesActivity.class);
        ((ViewPager) product.findViewById(R.id.pager)).setCurrentItem(0);
        // The summary page's views exist only once the pager has built that page, so the helper
        // waits for the photo view to appear.
        Screens.waitUntil(() -> product.findViewById(R.id.oneimage_customfield_main_iv) != null);
        return product;
    }

    /**
     * The result keeps the cursor's row order. A file holding only "Before" gives "[Before]".
     */
    private static List<String> names(File file) {
        List<String> names = new ArrayList<>();
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT Name FROM nom_inventories WHERE Name IN ('Before', 'After')", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void unlinkedPhotosAreDeletedTheRestArchivedAndTheArchiveImported() throws Exception {
        // One photo field and one product are set up, and the product links apple.jpg. stray.jpg
        // sits in the images folder with no link, so deleting unlinked photos should remove only
        // stray.jpg.
        ProductListActivity products = UserSteps.openNewInventory("Photos", 1);
        int id = products.getSelectedInventory().getIdNomInventory();
        GeneralRepository repository = Injection.provideGeneralRepository(Screens.app());
        int field = Screens.io(repository.insertOrUpdateProductField(new NomFields("Photo", 3, 1, 0, 0, id, ""), new DestinationSource(1)))
                .getLocalId().intValue();
        int apple = Screens.io(repository.insertOrUpdateProduct(new NomProducts(id, "", "A1", "", "Apple", 0, 0, 0, 0),
                new DestinationSource(1))).getLocalId().intValue();
        Screens.io(repository.insertOrUpdateLProductField(new LProductField(apple, "", field, "", "apple.jpg"), new DestinationSource(1)));
        File images = new File(Screens.app().getFilesDir(), "images");
        images.mkdirs();
        Files.write(new File(images, "apple.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(images, "stray.jpg").toPath(), new byte[]{4});

        UserSteps.drawer(products, R.id.nav_settings);
        next(SettingsActivity.class).findViewById(R.id.a_settings_images_utils_btn).performClick();
        ImagesUtilsActivity photos = next(ImagesUtilsActivity.class);
        tap(photos, R.id.a_images_utils_delete_not_linked);
        answer(DialogInterface.BUTTON_POSITIVE);
        toast(R.string.images_deleted);
        // Only the linked file is left, so the delete went by the links in the database.
        assertEquals("[apple.jpg]", java.util.Arrays.toString(images.list()));

        tap(photos, R.id.a_images_utils_backup_local_images);
        // The local image backup shares a zip, and that zip should hold exactly the photos that
        // are left.
        File archive = shared("photos.zip");
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive.toPath()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        assertEquals("[apple.jpg]", entries.toString());

        // The photo is removed before the import, so its return with its three bytes ({1, 2, 3})
        // can only have come from the archive.
        new File(images, "apple.jpg").delete();
        tap(photos, R.id.d_move_images_choose_archive_or_files);
        pick(photos, archive);
        Screens.waitUntil(() -> new File(images, "apple.jpg").exists());
        assertEquals(3, new File(images, "apple.jpg").length());
    }

    @Test
    public void aPhotoPickedOnTheSummaryIsStoredShownAndDeleted() throws Exception {
        // The camera is allowed up front, so tapping the placeholder goes straight to picking a
        // file.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA);
        ProductListActivity products = UserSteps.openNewInventory("Photos", 1);
        int id = products.getSelectedInventory().getIdNomInventory();
        GeneralRepository repository = Injection.provideGeneralRepository(Screens.app());
        long field = Screens.io(repository.insertOrUpdateProductField(new NomFields("Photo", 3, 1, 0, 0, id, ""), new DestinationSource(1))).getLocalId();
        long clock = Screens.io(repository.insertOrUpdateProduct(new NomProducts(id, "", "W1", "", "Wall clock", 0, 0, 0, 0),
                new DestinationSource(1))).getLocalId();
        EntriesActivity product = openWallClockSummary(products);

        // the right half of the placeholder opens the gallery
        View placeholder = product.findViewById(R.id.oneimage_customfield_main_iv);
        // An x equal to the view's width lands at its right edge, which is in the right half. Only
        // an ACTION_UP is sent.
        placeholder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, placeholder.getWidth(), 1, 0));
        File photo = new File(Screens.app().getCacheDir(), "clock_photo.jpg");
        try (java.io.OutputStream out = Files.newOutputStream(photo.toPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(product, photo);
        String value = "SELECT Value FROM l_product_field WHERE IdProduct = ?";
        // The stored name is built from the two local ids. For product 5 and field 2 it is
        // "Product_5_Field_2.jpg", kept under filesDir/images and written as the link's Value.
        String name = "Product_" + clock + "_Field_" + field + ".jpg";
        File stored = new File(Screens.app().getFilesDir(), "images/" + name);
        Screens.waitUntil(() -> Screens.sql(value, clock).equals(List.of(name)) && stored.isFile());
        Screens.waitUntil(() -> { // the strip is redrawn half a second after the value changes
            // Each check moves the main looper's clock on by 100 ms. The half-second delayed
            // redraw therefore runs after a few checks, without any real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return product.findViewById(R.id.oneimage_customfield_close_iv).isShown();
        });

        tap(product, R.id.oneimage_customfield_close_iv);
        answer(DialogInterface.BUTTON_NEGATIVE); // "yes, delete"
        // Deleting removes both the link row and the stored file.
        Screens.waitUntil(() -> Screens.sql(value, clock).isEmpty() && !stored.exists());
    }

    @Test
    public void theGalleryHalfTappedBeforeTheCameraIsAllowedOpensTheGalleryAndAnUnreadablePickStopsTheSpinner() throws Exception {
        // The camera starts out denied, so the tap has to go through the permission request.
        shadowOf(Screens.app()).denyPermissions(Manifest.permission.CAMERA);
        ProductListActivity products = UserSteps.openNewInventory("Photos", 1);
        int id = products.getSelectedInventory().getIdNomInventory();
        GeneralRepository repository = Injection.provideGeneralRepository(Screens.app());
        Screens.io(repository.insertOrUpdateProductField(new NomFields("Photo", 3, 1, 0, 0, id, ""), new DestinationSource(1)));
        Screens.io(repository.insertOrUpdateProduct(new NomProducts(id, "", "W1", "", "Wall clock", 0, 0, 0, 0), new DestinationSource(1)));
        EntriesActivity product = openWallClockSummary(products);

        // the right half of the placeholder asks for the camera first; as the system does, the
        // event is recycled after it is handled and the next touch reuses it
        View placeholder = product.findViewById(R.id.oneimage_customfield_main_iv);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, placeholder.getWidth(), 1, 0);
        placeholder.dispatchTouchEvent(up);
        up.recycle();
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The permission result is delivered by hand to the RxPermissionsFragment, using the
        // fragment tag the library looks up. The request code is passed as it stands.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA);
        ((RxPermissionsFragment) product.getSupportFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The main looper runs until the granted result has been handled, and only then is the
        // started intent checked.
        Screens.idle();
        // Even after going through the camera request, the right half ends up starting the gallery
        // chooser for a result.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(product).peekNextStartedActivityForResult().intent.getAction());

        File notAPicture = new File(Screens.app().getCacheDir(), "not_a_picture.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.US_ASCII));
        pick(product, notAPicture);
        // A file that does not decode as an image ends in this toast.
        Screens.waitUntil(() -> "Cannot compress file".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar sits beside the placeholder in the same parent, and the failed pick
        // must leave it hidden.
        assertFalse(((View) placeholder.getParent()).findViewById(R.id.progressBar).isShown());
    }
}
