package ro.telnera.inventory;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

import backend.BackendServer;

/**
 * Runs the app as the start command does: the backend stand-in on loopback, the cloud stand-ins in a
 * fresh folder, and the sign-in stand-in answering with a test user.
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
}
