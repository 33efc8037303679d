/*
 * Checks the two database file operations the backup feature is built on: copying a named database
 * into a folder, and restoring from a stream. The helpers build real SQLite files with raw
 * statements and count rows read-only, so each test checks actual file contents rather than return
 * values alone. Each test runs against the bare application, which keeps the app's files, cache
 * and databases directories.
 */
package ro.telnera.inventory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import ro.telnera.inventory.MyApplication;

/**
 * Backup file naming and the restore's acceptance rule (Functions.generateBackupFile / doRestore).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackupRulesTest.BareApplication.class)
public class BackupRulesTest {

    /** The app class without its start-up work: these rules need only its files and databases. */
    public static class BareApplication extends MyApplication {
        /**
         * Left empty so none of the app's start-up work runs before each test, while getFilesDir,
         * getCacheDir and getDatabasePath still resolve.
         */
        @Override
        public void onCreate() {
        }
    }

    private MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static void createDatabase(File file, String... statements) {
        // The databases or cache directory may not exist yet in a fresh test app, and
        // openOrCreateDatabase cannot create a file without its parent.
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : statements) {
            database.execSQL(statement);
        }
        database.close();
    }

    private static int countRows(File file, String table) {
        // Opened read-only so counting rows never changes a file whose length another test
        // compares.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        database.close();
        return count;
    }

    @Test
    public void backupIsAPlainCopyNamedPrefixDateTimeAndDatabase() {
        // Two rows go into the source, so a count of 2 in the copy shows the data was copied and
        // not just an empty file created.
        createDatabase(app().getDatabasePath(C.LEGACY_DB_NAME),
                "CREATE TABLE items (name TEXT)", "INSERT INTO items VALUES ('a')", "INSERT INTO items VALUES ('b')");
        File folder = new File(app().getFilesDir(), "backups");

        File backup = Functions.generateBackupFile(app(), C.LEGACY_DB_NAME, folder, "auto_");

        assertNotNull(backup);
        assertEquals(folder, backup.getParentFile());
        // The expected name is the prefix, a date and time as digits separated by dashes, an
        // underscore and the database name; the dots in the name are escaped so they match only a
        // literal dot.
        assertTrue(backup.getName(), backup.getName().matches(
                "auto_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}_" + C.LEGACY_DB_NAME.replace(".", "\\.")));
        assertEquals(2, countRows(backup, "items"));
    }

    @Test
    public void noBackupOfADatabaseThatDoesNotExist() {
        // A database that was never created gives null rather than an empty backup file.
        assertNull(Functions.generateBackupFile(app(), "missing.db", new File(app().getCacheDir(), "backups"), "debug_"));
    }

    @Test
    public void restoreTakesABackupOfTheAppDatabase() throws Exception {
        File backup = new File(app().getCacheDir(), "picked.db");
        // room_master_table alongside nom_inventories makes the file shaped like the app's own
        // database, which is the case the restore accepts.
        createDatabase(backup, "CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)",
                "CREATE TABLE nom_inventories (IdNomInventory INTEGER PRIMARY KEY, Name TEXT)",
                "INSERT INTO nom_inventories (Name) VALUES ('Shop')");

        assertTrue(Functions.doRestore(app(), new FileInputStream(backup)));

        // The restored row is read from the ROOM_DB_NAME database, so the restore writes there and
        // not under the legacy name.
        assertEquals(1, countRows(app().getDatabasePath(C.ROOM_DB_NAME), "nom_inventories"));
    }

    @Test
    public void restoreRefusesAnythingElseAndKeepsTheDatabase() throws Exception {
        File database = app().getDatabasePath(C.ROOM_DB_NAME);
        createDatabase(database, "CREATE TABLE nom_inventories (IdNomInventory INTEGER PRIMARY KEY, Name TEXT)",
                "INSERT INTO nom_inventories (Name) VALUES ('Kept')");
        // Length and row count are taken before two refused restores, and both must be unchanged
        // afterwards.
        long before = database.length();

        // Plain text is not SQLite at all, while foreign.db is valid SQLite without the app's
        // tables; each must return false.
        assertFalse(Functions.doRestore(app(), new ByteArrayInputStream("not a backup".getBytes(StandardCharsets.UTF_8))));
        File foreign = new File(app().getCacheDir(), "foreign.db");
        createDatabase(foreign, "CREATE TABLE other (x INTEGER)");
        assertFalse(Functions.doRestore(app(), new FileInputStream(foreign)));

        assertEquals(before, database.length());
        assertEquals(1, countRows(database, "nom_inventories"));
    }
}
