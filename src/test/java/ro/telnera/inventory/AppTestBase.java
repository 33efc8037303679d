package ro.telnera.inventory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

import backend.BackendServer;

/**
 * Runs the app as the start command does: the backend stand-in on loopback, the cloud stand-ins in a
 * fresh folder, the sign-in stand-in answering with a test user, and the manifest's content
 * providers started, as the system starts them with the app's process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    private static BackendServer backend;

    @BeforeClass
    public static void startServices() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("inventory.backend.url", backend.getBaseUrl());
        }
        System.setProperty("inventory.firebase.dir", Files.createTempDirectory("store").toString());
        System.setProperty("inventory.signin.email", "ana@example.com");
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
