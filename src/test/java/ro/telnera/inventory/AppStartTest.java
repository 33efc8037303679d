/*
 * Checks what the app does at startup under Robolectric. One test runs with an application
 * subclass that writes an old-schema SQLite database and stores a database structure of 1 before
 * the normal onCreate runs, then reads the migrated tables back through SQL. The other two tests
 * check which activity opens first, which depends on the stored count of app opens: the tutorial
 * on a first start, the inventory list with text on screen on a later one.
 */
package ro.telnera.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.tutorial.TutorialActivity;
import ro.telnera.inventory.utils.C;

public class AppStartTest extends AppTestBase {

    /** The first start after an update from the old version, whose database has no locations yet. */
    public static class UpdatedFromTheOldVersion extends MyApplication {
        @Override
        public void onCreate() {
            // The file goes at the path the app resolves for the legacy database name, so the
            // normal startup finds it there.
            File file = getDatabasePath(C.LEGACY_DB_NAME);
            // A fresh app data folder may not have the databases directory yet, and
            // openOrCreateDatabase does not create missing parent directories.
            file.getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            // Besides the tables, the rows seed one inventory, one product in it, its inventory
            // row and one movement of that product, which is what the migration has to place in a
            // location.
            for (String statement : new String[]{
                    "CREATE TABLE nom_inventories (IdNomInventory INTEGER PRIMARY KEY AUTOINCREMENT, Status NUMBER, Name TEXT, MemberName TEXT, InventoryDate TEXT, Added TEXT, Modified TEXT)",
                    "CREATE TABLE nom_products (IdNomProduct INTEGER PRIMARY KEY AUTOINCREMENT, SKU TEXT, NumericSKU TEXT, ShortName TEXT, IdMU NUMBER, IdCategory NUMBER, IdAlternativeMU NUMBER, MUAlternativeFactor NUMBER, Added TEXT, Modified TEXT, Status NUMBER)",
                    "CREATE TABLE d_inventories (IdDInventory INTEGER PRIMARY KEY AUTOINCREMENT, IdInventory NUMBER, IdProduct NUMBER, BookValue REAL)",
                    "CREATE TABLE d_operationshistory (IdDOperationHistory INTEGER PRIMARY KEY AUTOINCREMENT, IdProduct NUMBER, Operation TEXT, Factor REAL, Total REAL, Added TEXT, Modified TEXT, Status NUMBER)",
                    "CREATE TABLE nom_categories (IdNomCategory INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT)",
                    "CREATE TABLE nom_mu (IdNomMu INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT)",
                    "CREATE TABLE nom_tags (IdNomTag INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Added TEXT)",
                    "CREATE TABLE l_operation_tag (IdLOperationTag INTEGER PRIMARY KEY AUTOINCREMENT, IdOperation NUMBER, IdTag NUMBER, Added TEXT)",
                    "CREATE TABLE l_product_tag (IdLProductTag INTEGER PRIMARY KEY AUTOINCREMENT, IdProduct NUMBER, IdTag NUMBER, Added TEXT)",
                    "INSERT INTO nom_inventories VALUES (1, 1, 'Cellar', 'Ana', '2019-03-01', '2019-03-01 10:00:00', '2019-03-01 10:00:00')",
                    "INSERT INTO nom_products VALUES (1, 'W-1', '', 'Red wine', 0, 0, 0, 1, '2019-03-01 10:01:00', '2019-03-01 10:01:00', 1)",
                    "INSERT INTO d_inventories VALUES (1, 1, 1, 0)",
                    "INSERT INTO d_operationshistory VALUES (1, 1, '6', 1, 6, '2019-03-01 10:02:00', '2019-03-01 10:02:00', 1)"}) {
                old.execSQL(statement);
            }
            // Closed before super.onCreate, so the app opens the file itself and no handle from
            // here stays open.
            old.close();
            // Stores 1 under the structure key before the normal startup reads its preferences;
            // together with the file, this is the state the migration test expects the start to
            // act on.
            SharedPreferencesHelper.putInt(this, C.T, "database_structure", 1);
            super.onCreate();
        }
    }

    /** The old movements, which had no location, go to the default location made for their inventory. */
    @Test
    @Config(application = UpdatedFromTheOldVersion.class)
    public void anUpdateFromTheOldVersionPutsItsMovementsInTheDefaultLocation() {
        // Exactly one default location must exist for inventory 1.
        List<String> location = Screens.sql("SELECT IdNomLocation FROM nom_locations WHERE IdInventory = 1 AND IsDefaultLocation = 1");
        assertEquals(1, location.size());
        // Comparing the two lists checks that the movement of product 1 now points at that same
        // location id.
        assertEquals(location, Screens.sql("SELECT IdLocation FROM d_operationshistory WHERE IdProduct = 1"));
    }

    @Test
    public void firstOpenShowsTheTutorial() throws Exception {
        assertTrue(StartApp.firstScreen() instanceof TutorialActivity);
    }

    @Test
    public void laterOpensShowTheInventoryListWithItsTexts() throws Exception {
        // An open count of 1 makes this a later start; without it the fresh process counts as a
        // first start and shows the tutorial.
        SharedPreferencesHelper.putInt(RuntimeEnvironment.getApplication(), C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", 1);

        Activity screen = StartApp.firstScreen();

        assertTrue(screen instanceof InventoryListActivity);
        // The decor view has to contain text, so the list screen laid out its content instead of
        // coming up blank.
        assertFalse(StartApp.visibleTexts(screen.getWindow().getDecorView()).isEmpty());
    }
}
