/*
 * Tests Google Drive export against a local Drive server, started for each test on a free port,
 * whose URL goes into a system property. Two tests call DriveServiceHelper directly, with a Drive
 * client pointed at that server. The third signs in an account and checks that the licence gate
 * stops queuing; then it runs ExportInventoriesToDriveWorker itself twice. Results are read back
 * from the server's file list, in creation order, and from each file's stored content. A second
 * save of a file therefore shows up as the same id at version 2.
 */
package ro.telnera.inventory._android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.util.Pair;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import drive.DriveServer;
import io.reactivex.schedulers.Schedulers;
import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.ExportInventoriesToDriveWorker;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.DriveServiceHelper;

/**
 * Export to Google Drive against the Drive stand-in (stubs/drive/DriveServer).
 * Play services cannot run here, so this test stands in for them twice: it stores the signed-in
 * account where the sign-in screen would (the library's own Storage) and answers the OAuth token
 * request that GoogleAccountCredential makes through GoogleAuthUtil.
 */
@Config(shadows = DriveExportTest.ShadowGoogleAuthUtil.class)
public class DriveExportTest extends AppTestBase {

    /** Play services' token service: a local token for the signed-in account. */
    @Implements(GoogleAuthUtil.class)
    public static class ShadowGoogleAuthUtil {
        /**
         * Answers every token request with local-token- followed by the account name, whatever the
         * scope.
         */
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) {
            return "local-token-" + accountName;
        }
    }

    private DriveServer server;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; the base URL is then read back from it.
        server = DriveServer.start(0);
        System.setProperty("inventory.drive.url", server.getBaseUrl());
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so the property does not outlive this test.
        System.clearProperty("inventory.drive.url");
        server.stop();
    }

    @Test
    public void saveExportFileCreatesTheFolderAndFileThenUpdatesIt() throws Exception {
        DriveServiceHelper helper = driveHelper();
        File export = new File(app.getCacheDir(), "Warehouse.xls");
        Files.write(export.toPath(), "first".getBytes(StandardCharsets.UTF_8));

        // The first save creates the folder and the file; the second save, with new content, must
        // return the same id.
        String id = helper.saveExportFile(export, "Inventory").blockingGet();
        Files.write(export.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        assertEquals(id, helper.saveExportFile(export, "Inventory").blockingGet());

        List<JsonObject> files = server.getFiles();
        // Only two entries exist, one folder and one file, so the second save added no copy.
        assertEquals(2, files.size());
        JsonObject folder = files.get(0);
        assertEquals("Inventory", folder.get("name").getAsString());
        assertEquals(DriveServer.FOLDER_MIME_TYPE, folder.get("mimeType").getAsString());
        JsonObject file = files.get(1);
        assertEquals(id, file.get("id").getAsString());
        assertEquals(folder.get("id"), file.getAsJsonArray("parents").get(0));
        assertEquals("application/vnd.ms-excel", file.get("mimeType").getAsString());
        // Version 2 shows that the second save updated the file in place.
        assertEquals("2", file.get("version").getAsString());
        assertEquals("second", new String(server.getContent(id), StandardCharsets.UTF_8));

        Task<Pair<String, String>> read = helper.readFile(id);
        // readFile returns a Task, polled up to 500 times, 10 ms apart; its result pairs the file
        // name with its content.
        for (int i = 0; i < 500 && !read.isComplete(); i++) {
            Thread.sleep(10);
        }
        assertEquals("Warehouse.xls", read.getResult().first);
        assertEquals("second", read.getResult().second);
    }

    @Test
    public void saveExportFileLeavesAFileOfTheSameNameInAnotherFolder() throws Exception {
        DriveServiceHelper helper = driveHelper();
        File export = new File(app.getCacheDir(), "Warehouse.xls");
        Files.write(export.toPath(), "archived".getBytes(StandardCharsets.UTF_8));
        String archived = helper.saveExportFile(export, "Archive").blockingGet();

        Files.write(export.toPath(), "current".getBytes(StandardCharsets.UTF_8));
        String id = helper.saveExportFile(export, "Inventory").blockingGet();

        assertNotEquals(archived, id);
        assertEquals("archived", new String(server.getContent(archived), StandardCharsets.UTF_8));
        assertEquals("current", new String(server.getContent(id), StandardCharsets.UTF_8));
        // The listing is in creation order: Archive folder, archived file, Inventory folder,
        // current file. Indexes 2 and 3 are therefore the new folder and its file.
        JsonObject folder = server.getFiles().get(2);
        assertEquals("Inventory", folder.get("name").getAsString());
        assertEquals(folder.get("id"), server.getFiles().get(3).getAsJsonArray("parents").get(0));
    }

    @Test
    public void signedInExportSendsEachInventoryToDriveAndUpdatesItNextTime() throws Exception {
        // Inserts one inventory, so the export has at least one to write.
        Injection.provideLocalDataSource(app)
                .insertOrUpdateInventory(new NomInventories("Warehouse", "2026-01-01", 0))
                .subscribeOn(Schedulers.io()).blockingGet();
        // What Google's sign-in screen keeps after a sign-in with the drive.file scope, and what
        // DialogExportToDrive.handleSignInResult sets.
        Scope driveFile = new Scope(DriveScopes.DRIVE_FILE);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestScopes(driveFile).build();
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(
                GoogleSignInAccount.fromAccountAndScopes(new Account("user@example.com", "com.google"), driveFile), options);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(app));
        app.userConfigSP.setDoExportToDrive(true);

        // The licence check stays in force: with billing unpaid, nothing is queued.
        ExportInventoriesToDriveWorker.enqueueWork(app, true);
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("upload_to_drive").get().isEmpty());

        // The worker itself, as a paid user's request would run it: one Excel file per inventory,
        // in a folder named after the app; the next run updates the same files.
        int inventories = Injection.provideLocalDataSource(app).getNomInventoriesSingle()
                .subscribeOn(Schedulers.io()).blockingGet().size();
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        List<JsonObject> files = server.getFiles();
        // The count covers every inventory in the database, not only the one inserted here; the
        // run makes one file for each, plus the folder.
        assertEquals(files.toString(), 1 + inventories, files.size());
        JsonObject folder = files.get(0);
        assertEquals(app.getString(R.string.app_name), folder.get("name").getAsString());
        List<String> ids = new java.util.ArrayList<>();
        for (JsonObject file : files.subList(1, files.size())) {
            assertEquals(folder.get("id"), file.getAsJsonArray("parents").get(0));
            assertTrue(server.getContent(file.get("id").getAsString()).length > 0);
            ids.add(file.get("id").getAsString());
        }

        // A second run keeps the same file ids and moves each file to version 2, updating it
        // rather than making a new one.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        files = server.getFiles();
        assertEquals(1 + inventories, files.size());
        for (JsonObject file : files.subList(1, files.size())) {
            assertTrue(ids.contains(file.get("id").getAsString()));
            assertEquals("2", file.get("version").getAsString());
        }
        assertTrue(app.userConfigSP.getLastAutoExportToDrive() > 0);
    }

    private DriveServiceHelper driveHelper() {
        // Every request carries a fixed bearer header; the root URL sends the client to the local
        // server.
        Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(),
                request -> request.getHeaders().setAuthorization("Bearer test"))
                .setApplicationName("test").setRootUrl(server.getBaseUrl()).build();
        return new DriveServiceHelper(app, drive);
    }

    private WorkInfo.State runWorker() throws Exception {
        // The request is built here instead of through enqueueWork and its licence check; its
        // single WorkInfo is wrapped in a list for waitFor.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ExportInventoriesToDriveWorker.class);
        WorkManager.getInstance(app).enqueue(request);
        return Workers.waitFor(() -> Collections.singletonList(WorkManager.getInstance(app).getWorkInfoById(request.getId()).get()));
    }
}
