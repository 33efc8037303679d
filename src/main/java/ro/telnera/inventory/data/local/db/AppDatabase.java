/*
 * Holds the app's single Room database object, cached in a static field and built with migrations
 * 1→2 through 6→7 and a callback that fills a newly created database. The callback reads the
 * stored "database_structure" int: when it is 1, data is copied from the legacy database;
 * otherwise a bundled SQL script of demo data is run. getInstance only builds the object, and init
 * then opens it at once so that creation or migration happens right there. If opening throws, init
 * flags the failure, deletes the database file and opens again, which runs the creation callback
 * on an empty file. Most migration steps go through two helpers that change the schema only when
 * the column or index is missing.
 */
package ro.telnera.inventory.data.local.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.dao.DOperationsHistoryDao;
import ro.telnera.inventory.data.local.db.dao.LOperationFieldDao;
import ro.telnera.inventory.data.local.db.dao.LOperationTagDao;
import ro.telnera.inventory.data.local.db.dao.LProductFieldDao;
import ro.telnera.inventory.data.local.db.dao.LProductTagDao;
import ro.telnera.inventory.data.local.db.dao.LocalNotificationsDao;
import ro.telnera.inventory.data.local.db.dao.NomCategoriesDao;
import ro.telnera.inventory.data.local.db.dao.NomFieldsDao;
import ro.telnera.inventory.data.local.db.dao.NomInventoriesDao;
import ro.telnera.inventory.data.local.db.dao.NomLocationsDao;
import ro.telnera.inventory.data.local.db.dao.NomMuDao;
import ro.telnera.inventory.data.local.db.dao.NomOperationFieldsDao;
import ro.telnera.inventory.data.local.db.dao.NomProductsDao;
import ro.telnera.inventory.data.local.db.dao.NomTagsDao;
import ro.telnera.inventory.data.local.db.dao.RawDao;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.pojo.EventDatabaseInitializationFinished;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.InitHelper;
import ro.telnera.inventory.utils.MigrationHelper;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Null until getInstance first runs; after that, every call returns this same object.
     */
    private static AppDatabase INSTANCE;

    public abstract NomProductsDao nomProductsDao();

    public abstract DOperationsHistoryDao dOperationsHistoryDao();

    public abstract NomCategoriesDao nomCategoriesDao();

    public abstract NomFieldsDao nomFieldsDao();

    public abstract NomInventoriesDao nomInventoriesDao();

    public abstract NomLocationsDao nomLocationsDao();

    public abstract NomMuDao nomMuDao();

    public abstract NomOperationFieldsDao nomOperationFieldsDao();

    public abstract NomTagsDao nomTagsDao();

    public abstract LOperationFieldDao lOperationFieldDao();

    public abstract LProductFieldDao lProductFieldDao();

    public abstract LProductTagDao lProductTagDao();

    public abstract LOperationTagDao lOperationTagDao();

    public abstract RawDao rawDao();

    public abstract LocalNotificationsDao localNotificationsDao();

    /**
     * Builds only when nothing is cached, so the app passed on later calls is ignored. The
     * callback keeps the app from the first call. When an installed database is older than the
     * current schema, Room applies the registered migrations in sequence: a version 4 file gets
     * 4→5, then 5→6, then 6→7.
     */
    public static AppDatabase getInstance(final MyApplication app) {
        if (INSTANCE == null) {
            INSTANCE =
                    Room.databaseBuilder(app.getApplicationContext(),
                                    AppDatabase.class, C.ROOM_DB_NAME)
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .addCallback(new Callback() {
                                // Room calls onCreate only when the database file is first
                                // created, not on every open. This is why init's delete-and-reopen
                                // path runs it again.
                                @Override
                                public void onCreate(SupportSQLiteDatabase db) {
                                    // Both warnings are marked as shown up front, so a fresh
                                    // install does not display them. The legacy branch may turn
                                    // the reshare warning back on further down.
                                    app.userConfigSP.setWarningMovePhotosShown(true);
                                    app.userConfigSP.setWarningReshareInventoriesShown(true);
                                    super.onCreate(db);
                                    Log.e(C.T3, "[AppDatabase] ROOM DATABASE CREATED");
                                    DatabaseLegacy databaseLegacy = new DatabaseLegacy(app, C.LEGACY_DB_NAME);

                                    // A value of 1 selects the legacy copy. Any other value loads
                                    // the demo script. If the value is 1 but checkDataBase returns
                                    // false, neither branch runs and the new database stays empty.
                                    int currentDatabaseStructureVersion = SharedPreferencesHelper.getInt(
                                            app, C.T, "database_structure"
                                    );

                                    if (currentDatabaseStructureVersion == 1) { // => update database necessary
                                        if (databaseLegacy.checkDataBase()) {
                                            try {
                                                // CREATE BACKUP OF LEGACY DATABASE!!
                                                File appDirectoryBackups = Injection.provideLocalFilesystemSource(app)
                                                        .getBackupsDirectory(app);
                                                String backupFileNamePrefix = "migration_";
                                                Functions.generateBackupFile(app, C.LEGACY_DB_NAME, appDirectoryBackups, backupFileNamePrefix);

                                                // open data base
                                                databaseLegacy.openDataBase();

                                                // The init steps run in this fixed order on the
                                                // legacy database. The last one passes different
                                                // first two flags from the rest.
                                                InitHelper initHelper = new InitHelper(app, databaseLegacy);
                                                initHelper.initV182(true, false, true);
                                                initHelper.initV192(true, false, true);
                                                initHelper.initV216(true, false, true);
                                                initHelper.initV301(true, false, true);
                                                initHelper.initV401Breithorn(true, false, true);
                                                initHelper.initV464Montseny(true, false, true);
                                                initHelper.initV500(false, true, true);

                                                // The helper reads from the legacy database and
                                                // writes into db, the Room database being created.
                                                // Its boolean result is stored as the
                                                // migration-failed flag.
                                                MigrationHelper migrationHelper = new MigrationHelper(app, databaseLegacy, db);
                                                if (!migrationHelper.doMigrateFromOldToNew()) {
                                                    app.userConfigSP.setRoomMigrationFailed(true);
                                                } else {
                                                    app.userConfigSP.setRoomMigrationFailed(false);
                                                }
                                                Log.d(
                                                        C.T4,
                                                        "[AppDatabase - migration helper] val: "
                                                                + app.userConfigSP.hasRoomMigrationFailed()
                                                );

                                                // copy pictures to new folder
                                                migrationHelper.doCopyOldImagesToNewImageFolder(app);

                                                // [CLOUD] post migration operations!
                                                FirebaseAuth currentUser = FirebaseAuth.getInstance();
                                                currentUser.getCurrentUser();
                                                // After migration the current Firebase user is
                                                // signed out.
                                                currentUser.signOut();

                                                // The token request is asynchronous: on success the
                                                // token is stored, on failure it is logged. The
                                                // steps after it do not wait for either.
                                                FirebaseMessaging.getInstance().getToken()
                                                        .addOnSuccessListener(token -> {
                                                            Log.d(C.T3, "Migration refreshed token: " + token);
                                                            app.userConfigSP.setRegistrationToken(token);
                                                        })
                                                        .addOnFailureListener(ExceptionHelper::logException);

                                                // Compares a literal with C.FLAVOR_GPLAY, so this
                                                // block runs only when that constant equals "gplay".
                                                if ("gplay".equals(C.FLAVOR_GPLAY)) {
                                                    // If any inventory has Status '255', the reshare
                                                    // warning set to shown at the top is cleared again
                                                    // so it will be displayed. The cursor is closed
                                                    // either way.
                                                    Cursor cursor = db.query("SELECT * FROM nom_inventories WHERE Status = '255'");
                                                    if (cursor.getCount() > 0) {
                                                        app.userConfigSP.setWarningReshareInventoriesShown(false);
                                                    }
                                                    cursor.close();
                                                }

                                                // Tells EventBus subscribers that the legacy copy
                                                // has finished.
                                                EventBus.getDefault().post(new EventDatabaseInitializationFinished());

                                                // The flag is reset to 0 only after every step above
                                                // succeeded, so a later rebuild loads demo data
                                                // instead of migrating again. An exception skips
                                                // this line, leaves the flag at 1 and marks the
                                                // migration as failed.
                                                SharedPreferencesHelper.putInt(app, C.T, "database_structure", 0);
                                            } catch (Exception e) {
                                                app.userConfigSP.setRoomMigrationFailed(true);
                                                ExceptionHelper.logException(e);
                                            }
                                        }
                                    } else {
                                        // demo database input
                                        int dbResourceId = R.raw.mi_demo_db;
                                        // A device language of es or pt picks the _es resource.
                                        // The flavor check below runs afterwards and overrides
                                        // that choice.
                                        if (Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals("pt")) {
                                            dbResourceId = R.raw.mi_demo_db_es;
                                        }
                                        if ("gplay".equals(C.FLAVOR_ENGIE)) {
                                            dbResourceId = R.raw.engie_demo_db;
                                        }
                                        // end demo database input

                                        try {
                                            // The script is read line by line and each non-blank
                                            // line is run as one statement. A statement split over
                                            // two lines would run as two broken halves, and a line
                                            // of only spaces is skipped.
                                            InputStream insertsStream = app.getResources().openRawResource(dbResourceId);
                                            BufferedReader insertReader = new BufferedReader(new InputStreamReader(insertsStream));
                                            // All demo inserts share one transaction. Marking it
                                            // successful before endTransaction commits them
                                            // together.
                                            db.beginTransaction();
                                            while (insertReader.ready()) {
                                                String insertStmt = insertReader.readLine();
                                                if (insertStmt != null && insertStmt.trim().length() > 0) {
                                                    db.execSQL(insertStmt);
                                                }
                                            }
                                            insertReader.close();
                                            db.setTransactionSuccessful();
                                            db.endTransaction();
                                        } catch (Exception e) {
                                            // Ending the transaction without marking it successful
                                            // rolls back every insert already run, so the demo
                                            // data loads completely or not at all.
                                            db.endTransaction();
                                            ExceptionHelper.logException(e);
                                        }
                                    }
                                }
                            })
                            .build();
        }
        return INSTANCE;
    }

    /**
     * Replaces the cached instance with the result of getInstance and then forces the database
     * open.
     */
    public static AppDatabase init(final MyApplication app) {
        INSTANCE = getInstance(app);

        try {
            // Opening here makes onCreate or the migrations run now, inside this try, rather than
            // on the first DAO call somewhere else.
            INSTANCE.getOpenHelper().getWritableDatabase(); // attempt migration
            Log.d(C.T4, "[AppDatabase] NO EXCEPTION");
        } catch (Exception e) {
            Log.d(C.T4, "[AppDatabase] EXCEPTION!!!");
            ExceptionHelper.logException(e);
            // failed migration, attempt re-build
            app.userConfigSP.setRoomMigrationFailed(true);
            // The helper is closed so the file is no longer held open when it is deleted.
            INSTANCE.getOpenHelper().close();
            if (SQLiteDatabase.deleteDatabase(app.getDatabasePath(C.ROOM_DB_NAME))) {
                // INSTANCE is still set, so getInstance returns the same object. Asking its closed
                // helper for a writable database again opens a new, empty file at the deleted
                // path, which runs onCreate. If the delete fails, the closed instance is returned
                // as it is.
                INSTANCE = getInstance(app);
                INSTANCE.getOpenHelper().getWritableDatabase();
            }
        }
        return INSTANCE;
    }

    /**
     * unique is either "" or "UNIQUE", and column may be a comma list. For example, ("nom_tags",
     * "IdInventory, Name", "index_nom_tags_IdInventory_Name", "UNIQUE") gives CREATE UNIQUE INDEX
     * IF NOT EXISTS index_nom_tags_IdInventory_Name ON nom_tags (IdInventory, Name).
     */
    private static void createIndexIfNotExists(SupportSQLiteDatabase database, String table, String column, String indexName, String unique) {
        String sql = "CREATE " + unique + " INDEX IF NOT EXISTS " + indexName + " ON " + table + " (" + column + ")";
        database.execSQL(sql);
    }

    private static void createColumnIfNotExists(SupportSQLiteDatabase database, String table, String column, String type, String default1, String default2) {
        boolean columnExists = false;
        Cursor c = database.query("PRAGMA table_info(" + table + ")");
        while (c.moveToNext()) {
            String val = c.getString(c.getColumnIndexOrThrow("name"));
            if (val.equals(column)) {
                columnExists = true;
            }
        }
        c.close();
        if (!columnExists) {
            // The column name is backquoted so keyword names such as Order work. For example,
            // ("nom_fields", "Order", "INTEGER", "NOT NULL DEFAULT 1", "") gives ALTER TABLE
            // nom_fields ADD COLUMN `Order` INTEGER NOT NULL DEFAULT 1 followed by a trailing
            // space.
            String sql = "ALTER TABLE " + table + " ADD COLUMN `" + column + "` " + type + " " + default1 + " " + default2;
            database.execSQL(sql);
        }
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Empty type suffixes leave these as plain nullable TEXT columns, so existing rows get
            // NULL.
            createColumnIfNotExists(database, "nom_locations", "Manager", "TEXT", "", "");
            createColumnIfNotExists(database, "nom_locations", "Observations", "TEXT", "", "");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite only accepts a NOT NULL added column when it has a default, and every
            // existing field row gets Order 1.
            createColumnIfNotExists(database, "nom_fields", "Order", "INTEGER", "NOT NULL DEFAULT 1", "");
            createColumnIfNotExists(database, "nom_operationfields", "Order", "INTEGER", "NOT NULL DEFAULT 1", "");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing field definitions become not required and not system fields through the
            // default 0.
            createColumnIfNotExists(database, "nom_fields", "IsRequired", "INTEGER", "NOT NULL DEFAULT 0", "");
            createColumnIfNotExists(database, "nom_fields", "IsSystemField", "INTEGER", "NOT NULL DEFAULT 0", "");
            createColumnIfNotExists(database, "nom_operationfields", "IsRequired", "INTEGER", "NOT NULL DEFAULT 0", "");
            createColumnIfNotExists(database, "nom_operationfields", "IsSystemField", "INTEGER", "NOT NULL DEFAULT 0", "");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The defaults are NULL, so existing rows have no Extra value.
            createColumnIfNotExists(database, "nom_fields", "Extra", "TEXT", "NULL DEFAULT NULL", "");
            createColumnIfNotExists(database, "nom_operationfields", "Extra", "TEXT", "NULL DEFAULT NULL", "");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // When foreign keys are enforced, SQLite only allows an added REFERENCES column if its
            // default is NULL, which is why NULL DEFAULT NULL is passed. Existing rows end up with
            // a NULL IdInventory.
            createColumnIfNotExists(database, "nom_tags", "IdInventory", "INTEGER", "NULL DEFAULT NULL", " REFERENCES nom_inventories(IdNomInventory) ON DELETE CASCADE");
            createColumnIfNotExists(database, "nom_tags", "IdInventoryFb", "TEXT", "", "");

            createColumnIfNotExists(database, "nom_categories", "IdInventory", "INTEGER", "NULL DEFAULT NULL", " REFERENCES nom_inventories(IdNomInventory) ON DELETE CASCADE");
            createColumnIfNotExists(database, "nom_categories", "IdInventoryFb", "TEXT", "", "");

            createColumnIfNotExists(database, "nom_mu", "IdInventory", "INTEGER", "NULL DEFAULT NULL", " REFERENCES nom_inventories(IdNomInventory) ON DELETE CASCADE");
            createColumnIfNotExists(database, "nom_mu", "IdInventoryFb", "TEXT", "", "");

            // NomTags --> need to add index on nomTags and make them UNIQUE

            String dropIndex = "DROP INDEX index_nom_tags_Name";
            // This drop has no IF EXISTS, unlike the helpers. A database without this index makes
            // the migration throw, which init handles by deleting and recreating the database.
            database.execSQL(dropIndex);

            createIndexIfNotExists(database, "nom_tags", "IdInventory", "index_nom_tags_IdInventory", "");
            createIndexIfNotExists(database, "nom_tags", "Name", "index_nom_tags_Name", "");
            // A unique index treats NULLs as distinct. Existing tags, which all have a NULL
            // IdInventory at this point, can therefore share a Name without breaking the
            // uniqueness of the (IdInventory, Name) pair.
            createIndexIfNotExists(database, "nom_tags", "IdInventory, Name", "index_nom_tags_IdInventory_Name", "UNIQUE");

            // Same with NomCategories

            dropIndex = "DROP INDEX index_nom_categories_Name";
            database.execSQL(dropIndex);

            createIndexIfNotExists(database, "nom_categories", "IdInventory", "index_nom_categories_IdInventory", "");
            createIndexIfNotExists(database, "nom_categories", "Name", "index_nom_categories_Name", "");
            // Categories get the same drop-and-recreate as tags: a plain index on each column and
            // a unique index on the pair.
            createIndexIfNotExists(database, "nom_categories", "IdInventory, Name", "index_nom_categories_IdInventory_Name", "UNIQUE");

            // Same with NomMu

            dropIndex = "DROP INDEX index_nom_mu_Name";
            database.execSQL(dropIndex);

            createIndexIfNotExists(database, "nom_mu", "IdInventory", "index_nom_mu_IdInventory", "");
            createIndexIfNotExists(database, "nom_mu", "Name", "index_nom_mu_Name", "");
            // Units get the same treatment, so a unit name is unique within one inventory once
            // IdInventory is set.
            createIndexIfNotExists(database, "nom_mu", "IdInventory, Name", "index_nom_mu_IdInventory_Name", "UNIQUE");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing fields are left visible through the default 0.
            createColumnIfNotExists(database, "nom_fields", "IsHidden", "INTEGER", "NOT NULL DEFAULT 0", "");
        }
    };
}
