/*
 * Checks import by code: the import screen is started with an import code and downloads the
 * matching file from a local file server. The server starts once for the class and serves a folder
 * holding a three-column CSV. Its base URL reaches the app through a system property. The test
 * waits for the column-matching dialog, compares the downloaded bytes with the served ones,
 * imports, and then checks the product names, the completion toast and the total stock.
 */
package ro.telnera.inventory.ui.imports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.FileServer;
import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.di.Injection;

/**
 * Import by import code: the file is downloaded from the file host (the
 * file server stand-in), the column matching opens on it, and importing inserts its rows.
 */
public class ImportByCodeTest extends AppTestBase {
    /**
     * Shared by the class's setup, test and teardown, so it is static, like the JUnit class hooks
     * that use it.
     */
    private static FileServer files;
    /**
     * A header and two products whose quantities add up to 8. The same bytes are written to the
     * server and compared with the download.
     */
    private static final byte[] CSV = "SKU,Product name,Quantity\nA1,Apple,5\nB2,Pear,3\n".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startFileServer() throws Exception {
        // Spinner selections reach their listeners on layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        File folder = Files.createTempDirectory("files").toFile();
        new File(folder, "uploads").mkdirs();
        // Served under uploads/, named by the import code with a .csv ending, the code the test
        // passes as EXTRA_IMPORT_CODE.
        Files.write(new File(folder, "uploads/c12345.csv").toPath(), CSV);
        files = FileServer.start(0, folder);
        // The app reads the server's address from this property, so it must be set before the
        // activity is built.
        System.setProperty("inventory.files.url", files.getBaseUrl());
    }

    @AfterClass
    public static void stopFileServer() {
        // Stops the server after all the class's tests, since it was started once for the class.
        files.stop();
    }

    @Test
    public void importCodeDownloadsTheFileMatchesItsColumnsAndInsertsItsRows() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        NomInventories inventory = new NomInventories("Shop", "2024-05-01", 1);
        GeneralRepository repository = Injection.provideGeneralRepository(app);
        inventory.setIdNomInventory(repository
                .insertOrUpdateInventory(inventory, new DestinationSource(1)).subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue());
        NomLocations shelf = new NomLocations("Shelf A", inventory.getIdNomInventory(), "");
        // Marked as the default location, so imported stock with no location column is booked
        // here.
        shelf.setIsDefaultLocation(1);
        repository.insertOrUpdateLocation(shelf, new DestinationSource(1)).subscribeOn(Schedulers.io()).blockingGet();
        Intent intent = new Intent(app, ImportActivity.class)
                .putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory))
                .putExtra("EXTRA_IMPORT_CODE", "c12345");

        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        // The download runs off the main thread. The loop polls up to 100 times at 100 ms, idling
        // the looper, until the matching dialog has been added.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_D_IMPORT") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The downloaded file is kept in the cache's exports folder under the code's name, byte
        // for byte as served.
        assertArrayEquals(CSV, Files.readAllBytes(new File(activity.getCacheDir(), "exports/c12345.csv").toPath()));
        DialogFragment matching = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_D_IMPORT");
        assertNotNull(matching);
        shadowOf(Looper.getMainLooper()).idle();

        // The columns are matched by their names; importing inserts the rows with their stock.
        matching.getDialog().findViewById(R.id.d_import_import_btn).performClick();
        List<NomProducts> products = new ArrayList<>();
        // The insert runs in the background. The loop polls until both products exist, or for up
        // to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && products.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            products = repository.getAllProductsByInventory(inventory.getIdNomInventory()).subscribeOn(Schedulers.io()).blockingGet();
        }
        // A map keyed by SKU makes the checks independent of the order the repository returns
        // products in.
        Map<String, String> names = new HashMap<>();
        for (NomProducts product : products) {
            names.put(product.getSku(), product.getShortName());
        }
        assertEquals("Apple", names.get("A1"));
        assertEquals("Pear", names.get("B2"));
        // The toast is posted after the rows are written, so it gets its own wait loop.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.toast_import_complete), ShadowToast.getTextOfLatestToast());
        double stock = 0;
        // Sums the total of every movement in the inventory: 5 for A1 plus 3 for B2 gives 8.
        for (DOperationsHistory entry : repository.getAllEntriesByIdInventorySingle(inventory.getIdNomInventory()).subscribeOn(Schedulers.io()).blockingGet()) {
            stock += entry.getTotal();
        }
        assertEquals(8, stock, 0);
    }
}
