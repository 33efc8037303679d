package ro.telnera.inventory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendServer;
import backend.FileServer;
import backend.ReportsAiServer;

/**
 * Runs the app as the start command does: the stand-in servers on loopback (backend, file host of
 * import codes in {@link #files}, AI reports), the cloud stand-ins in a fresh folder, the sign-in
 * stand-in answering with a test user, and the manifest's content providers started, as the system
 * starts them with the app's process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    private static BackendServer backend;
    protected static File files;

    @BeforeClass
    public static void startServices() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("inventory.backend.url", backend.getBaseUrl());
            files = Files.createTempDirectory("files").toFile();
            System.setProperty("inventory.files.url", FileServer.start(0, files).getBaseUrl());
            System.setProperty("inventory.reports.url", ReportsAiServer.start(0).getBaseUrl());
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        }
        System.setProperty("inventory.firebase.dir", Files.createTempDirectory("store").toString());
        System.setProperty("inventory.signin.email", "ana@example.com");
    }

    /** Singletons that a new process of the app would make anew (field name, then classes). */
    private static final String[][] SINGLETONS = {
            {"INSTANCE", "ro.telnera.inventory.data.local.db.AppDatabase", "ro.telnera.inventory.data.local.db.RoomDataSource",
                    "ro.telnera.inventory.data.GeneralRepository", "ro.telnera.inventory.ViewModelFactory",
                    "ro.telnera.inventory.data.remote.FirebaseFirestoreDataSource", "ro.telnera.inventory.data.remote.FirebaseStorageDataSource",
                    "ro.telnera.inventory.data.remote.FirebaseRTDB", "ro.telnera.inventory.data.local.filesystem.InternalFilesystem"},
            {"instance", "ro.telnera.inventory.ui.exports.ExportHelper", "ro.telnera.inventory.ui.exports.ExportHelperFetchData",
                    "ro.telnera.inventory.ui.exports.ExportHelperGenerateFile", "com.firebase.ui.auth.AuthUI",
                    "com.google.firebase.database.FirebaseDatabase", "com.google.firebase.auth.FirebaseAuth",
                    "com.google.firebase.firestore.FirebaseFirestore", "com.google.firebase.storage.FirebaseStorage",
                    "ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderFullInventory",
                    "ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction"},
            {"defaultInstance", "org.greenrobot.eventbus.EventBus"},
    };

    @Before
    public void freshProcess() throws Exception {
        Screens.fresh();
    }

    /**
     * The next test is a new process of the app on a new device: its application finds no
     * singletons, event bus, file provider roots or cloud store of this one.
     */
    @After
    public void forgetProcess() throws Exception {
        for (String[] group : SINGLETONS) {
            for (int i = 1; i < group.length; i++) {
                Field field = Class.forName(group[i]).getDeclaredField(group[0]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        System.setProperty("inventory.firebase.dir", Files.createTempDirectory("store").toString());
    }

    private static boolean providersStarted;

    @Before
    public void startContentProviders() throws Exception {
        if (providersStarted) {
            return; // once per process, as on a device: their libraries keep what they set up
        }
        providersStarted = true;
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }
}
