package ro.telnera.inventory.utils;

import android.database.Cursor;
import android.os.Handler;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.db.DatabaseLegacy;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.others.ExportFieldsDb;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.pojo.EventShowNewFeatures1666;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.exports._model.ExportFieldsPage;

public class InitHelper {
    private MyApplication app;
    /**
     * Stays null when the one-argument constructor is used. Each initV method that touches it
     * checks for null first, but the private helpers use it directly, so they must only be called
     * from inside such a guarded branch.
     */
    private DatabaseLegacy myDb;

    public InitHelper(MyApplication app, DatabaseLegacy localDb) {
        this.app = app;
        myDb = localDb;
    }

    /**
     * With no legacy database, the schema branches are skipped. Only preference work and initV513,
     * which goes through the Room database instead, still do anything.
     */
    public InitHelper(MyApplication app) {
        this.app = app;
    }

    /**
     * Resets free credits to 0 and the export type to 1, but only when executeActionsOnSp is true;
     * the database flag is not read here.
     */
    public void initV182(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSPFlag) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V182") || ignoreSPFlag) {
            if (executeActionsOnSp) {
                app.userConfigSP.setFreeCreditsAvailable(0);
                app.userConfigSP.setExportType(1);
            }

            // The flag is written even when executeActionsOnSp was false, so a run with preference
            // work disabled still marks the step as done and later normal calls skip it.
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V182", true);
        }
    }

    public void initV192(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSPFlag) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V192") || ignoreSPFlag) {
            if (executeActionsOnSp) {
                app.userConfigSP.setSelectedLayoutOption(1);
                app.userConfigSP.setSettingsFavoriteTab(1);
            }

            // Creates the custom product field tables. IF NOT EXISTS makes a forced rerun leave
            // existing tables and rows untouched.
            if (executeCriticalActionsOnDb && myDb != null) {
                // Create only if not exists
                myDb.execute("CREATE TABLE IF NOT EXISTS `nom_fields`  (`IdNomField` INTEGER PRIMARY KEY AUTOINCREMENT,`IdInventory` INTEGER,`Name` TEXT,`IdType` INTEGER,`Added` TEXT)");
                myDb.execute("CREATE TABLE  IF NOT EXISTS  `l_product_field`(`IdLProductField`\tINTEGER PRIMARY KEY AUTOINCREMENT,`IdProduct`\tINTEGER,`IdField`\tINTEGER,`Value`\tTEXT)");
            }

            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V192", true);
        }
    }

    public void initV216(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSPFlag) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V216") || ignoreSPFlag) {
            if (executeCriticalActionsOnDb && myDb != null) {
                // The explicit transaction groups all the per-inventory inserts into one commit
                // instead of one commit per statement.
                myDb.execute("BEGIN TRANSACTION");
                // For each inventory === Add an image field
                Cursor cursor = myDb.select("SELECT IdNomInventory FROM nom_inventories");
                // Computed once before the loop, so every inserted field shares the same Added
                // value. For example, three inventories give three nom_fields rows named Image,
                // with type 3 and one identical timestamp.
                String dateTime = Functions.getDateTime();
                // Adds one row to nom_fields for each row of nom_inventories; the inventory id is
                // read as a string and embedded in the INSERT text.
                while (cursor.moveToNext()) {
                    String sql = "INSERT INTO nom_fields (IdInventory, Name, IdType, Added)" +
                            " VALUES ('" +
                            cursor.getString(cursor.getColumnIndexOrThrow("IdNomInventory")) +
                            "','Image','3','" + dateTime + "')";
                    myDb.execute(sql);
                }
                myDb.execute("COMMIT");
                cursor.close();
            }

            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V216", true);
        }
    }

    public void initV301(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSPFlag) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V301") || ignoreSPFlag) {
            // These run before the schema work below. Each is still guarded by its own flag, so it
            // does nothing if already applied, unless ignoreSPFlag is true, in which case it runs
            // again too.
            initV192(executeCriticalActionsOnDb, executeActionsOnSp, ignoreSPFlag);
            initV216(executeCriticalActionsOnDb, executeActionsOnSp, ignoreSPFlag);

            if (executeCriticalActionsOnDb && myDb != null) {
                // Add type to inventories
                Cursor cursor = myDb.select("PRAGMA table_info(nom_inventories)");
                boolean hadType = false, hadIdParent = false;
                String column;
                while (cursor.moveToNext()) {
                    column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    if (column.equals("Type"))
                        hadType = true;
                    if (column.equals("IdParent"))
                        hadIdParent = true;
                }
                cursor.close();
                // The UPDATE that follows runs on every call, so rows with any Type other than
                // '1', or with no Type, end up as '2' whether or not the column was just added.
                if (!hadType) {
                    // Ensure that the Type column for location exists
                    myDb.execute("ALTER TABLE nom_inventories ADD COLUMN Type NUMBER");
                }
                // Set every type that is not a location to inventory
                myDb.execute("UPDATE nom_inventories SET Type = '2' WHERE Type != '1' OR Type IS NULL");


                // IdParent is set to '0' only right after the column is created, so parent values
                // on existing rows survive a rerun.
                if (!hadIdParent) {
                    // Ensure that the IdParent column for location exists
                    myDb.execute("ALTER TABLE nom_inventories ADD COLUMN IdParent NUMBER");
                    myDb.execute("UPDATE nom_inventories SET IdParent = '0'");
                }

                // Add location table
                myDb.execute("CREATE TABLE IF NOT EXISTS `nom_locations`  (`IdNomLocation` INTEGER PRIMARY KEY AUTOINCREMENT,`Name` TEXT,`IdInventory` INTEGER,`Added` TEXT)");

                // Read the inventories that have no location yet
                cursor = myDb.select("SELECT * FROM nom_inventories WHERE IdNomInventory NOT IN (SELECT IdInventory FROM nom_locations)");
                while (cursor.moveToNext()) {
                    cursor.getLong(cursor.getColumnIndexOrThrow("IdNomInventory"));
                }
                cursor.close();

                // Check operation history table
                cursor = myDb.select("PRAGMA table_info(d_operationshistory)");
                // The same column scan as above, this time for the operation history table,
                // decides which of its two columns to add.
                boolean hasOperationType = false, hasIdLocation = false;
                while (cursor.moveToNext()) {
                    column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    if (column.equals("OperationType"))
                        hasOperationType = true;
                    if (column.equals("IdLocation"))
                        hasIdLocation = true; // add the id location
                }
                cursor.close();
                if (!hasOperationType)
                    myDb.execute("ALTER TABLE d_operationshistory ADD COLUMN OperationType NUMBER");
                if (!hasIdLocation)
                    myDb.execute("ALTER TABLE d_operationshistory ADD COLUMN IdLocation NUMBER");

                // Add operation custom fields
                myDb.execute("CREATE TABLE IF NOT EXISTS `nom_operationfields` (`IdNomOperationField`\tINTEGER PRIMARY KEY AUTOINCREMENT,`IdInventory`\tINTEGER,`Name`\tTEXT NOT NULL,`IdType`\tINTEGER NOT NULL,`Added`\tTEXT NOT NULL)");

                // Creates the link table for operation field values. Like the other CREATE
                // statements here it uses IF NOT EXISTS, so it can safely run again.
                myDb.execute("CREATE TABLE IF NOT EXISTS `l_operation_field` (`IdLOperationField` INTEGER PRIMARY KEY AUTOINCREMENT,`IdOperation` INTEGER NOT NULL,`IdField` INTEGER NOT NULL,`Value` TEXT);");
            }

            // Stores the export-as choice of 1 only when preference work is enabled. The version
            // flag below is set either way.
            if (executeActionsOnSp)
                SharedPreferencesHelper.putInt(app, C.T, "SP_SETTINGS_EXPORT_AS", 1);

            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V301", true);
        }
    }

    /**
     * Adds text columns for remote ids across the tables and drops m_userevents in one
     * transaction, then turns on the remember-last-location setting.
     */
    public void initV401Breithorn(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSPFlag) {

        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V401") || ignoreSPFlag) {
            if (executeCriticalActionsOnDb && myDb != null) {
                myDb.execute("BEGIN TRANSACTION");
                // Every column is added through the two-argument helper, so all of them are TEXT
                // and any that already exist are skipped.
                addFirebaseIdColumnsToDatabase();
                myDb.execute("DROP TABLE IF EXISTS m_userevents");
                myDb.execute("COMMIT");
            }

            if (executeActionsOnSp) {
                app.userConfigSP.setSettingsRememberLastLocation(true);
            }
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V401", true);
        }
    }

    /**
     * Moves per-product data out of d_inventories into nom_products, marks a default location,
     * rebuilds nom_tags and removes duplicate products, all inside one transaction. The preference
     * branch then re-activates stored licence grants.
     */
    public void initV464Montseny(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSPFlag) {

        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V464") || ignoreSPFlag) {
            if (executeCriticalActionsOnDb && myDb != null) {

                myDb.execute("BEGIN TRANSACTION");

                // The fourth argument is appended after the type. For example, ("nom_products",
                // "BookValue", "REAL", "NULL") becomes ALTER TABLE nom_products ADD COLUMN
                // `BookValue` REAL NULL, and an empty string adds nothing after the type.
                createColumnIfNotExists("nom_products", "IdInventory", "NUMBER", "NULL");
                createColumnIfNotExists("nom_products", "IdInventoryFb", "TEXT", "");
                createColumnIfNotExists("nom_products", "BookValue", "REAL", "NULL");
                createColumnIfNotExists("nom_inventories", "ProductCount", "NUMBER", "NULL");
                createColumnIfNotExists("nom_categories", "Added", "TEXT", "");
                createColumnIfNotExists("nom_mu", "Added", "TEXT", "");

                // This index is on d_inventories, which is dropped further down in this same step,
                // and SQLite drops a table's indexes along with it.
                createIndexIfNotExists("d_inventories", "IdProduct", "d_inventories_IdProduct");
                createIndexIfNotExists("nom_products", "IdNomProduct", "nom_products_IdNomProduct");

                // remove d_inventories and store info in products
                if (checkIfColumnExists("d_inventories", "BookValue")) {
                    // This correlated subquery takes BookValue from the d_inventories row for the
                    // same product. Products with no such row get NULL. The column check before it
                    // is needed because the statement fails if d_inventories has no BookValue
                    // column.
                    myDb.execute("UPDATE nom_products  SET BookValue =  (SELECT BookValue FROM d_inventories WHERE IdProduct = nom_products.IdNomProduct)");
                }
                if (checkIfColumnExists("d_inventories", "IdInventory")) {
                    // Same copy pattern as above, this time for IdInventory. Both copies must
                    // finish before the drop below, since the drop discards the source data.
                    myDb.execute("UPDATE nom_products  SET IdInventory =  (SELECT IdInventory FROM d_inventories WHERE IdProduct = nom_products.IdNomProduct)");
                }
                // IF EXISTS keeps a forced rerun from failing once the table is already gone.
                myDb.execute("DROP TABLE IF EXISTS d_inventories");

                // Add default location
                createColumnIfNotExists("nom_locations", "IsDefaultLocation", "NUMBER", "NOT NULL DEFAULT 0");
                // Adding IsDefaultLocation as NOT NULL DEFAULT 0 gives every existing location a
                // value of 0. The UPDATE then sets it to 1 only for the location whose Name
                // exactly matches this constant.
                String defaultLocationName = C.OLD_DEFAULT_LOCATION_NAME;
                String query = "UPDATE nom_locations  SET IsDefaultLocation = '1' WHERE Name = '" + defaultLocationName + "'";
                myDb.execute(query);

                // Rebuilds nom_tags. It reads IdNomTagFb, so it needs the column that
                // addFirebaseIdColumnsToDatabase adds in initV401Breithorn.
                alterTableNomTagsV464Montseny();

                // Remove duplicates
                myDb.execute("DELETE FROM nom_products " +
                        "WHERE IdNomProduct NOT IN (" +
                        "  SELECT MIN(IdNomProduct) " +
                        "  FROM nom_products " +
                        "  GROUP BY IdInventory, SKU, NumericSKU, ShortName" +
                        ")");

                // The DELETE just before this keeps only the lowest IdNomProduct in each group of
                // equal IdInventory, SKU, NumericSKU and ShortName. For example, ids 5, 9 and 12
                // with all four equal leave only 5. SQLite's GROUP BY puts NULLs together, so rows
                // with NULL in the same keys count as duplicates too.
                myDb.execute("COMMIT");
            }

            if (executeActionsOnSp) {
                // Each stored grant flag maps to its own numeric licence type passed to
                // LicencesHelper. The checks are independent, so several flags can each activate a
                // licence in one run.
                if (SharedPreferencesHelper.getBooleanSecure(app, C.T, "SP_PREMIUM_GRANTED")) {
                    LicencesHelper.activateLicenceOnTheDevice(app, 1, true);
                }
                if (SharedPreferencesHelper.getBooleanSecure(app, C.T, "SP_PREMIUM_GRANTED_FROM_PROMO_CODE")) {
                    LicencesHelper.activateLicenceOnTheDevice(app, 2, true);
                }
                if (SharedPreferencesHelper.getBooleanSecure(app, C.T, "SP_PREMIUM_GRANTED_FROM_FIREBASE")) {
                    LicencesHelper.activateLicenceOnTheDevice(app, 3, true);
                }
                if (SharedPreferencesHelper.getBooleanSecure(app, C.T, "SP_SUBSCRIPTION_GRANTED")) {
                    LicencesHelper.activateLicenceOnTheDevice(app, 12, true);
                }
                if (SharedPreferencesHelper.getBooleanSecure(app, C.T, "SP_SUBSCRIPTION_GRANTED_FROM_PROMO_CODE")) {
                    LicencesHelper.activateLicenceOnTheDevice(app, 13, true);
                }
                if (SharedPreferencesHelper.getBooleanSecure(app, C.T, "SP_SUBSCRIPTION_GRANTED_FROM_FIREBASE")) {
                    LicencesHelper.activateLicenceOnTheDevice(app,
                            14, true);
                }

                // Select the summary report type
                app.userConfigSP.setExportType(2);
            }

            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V464", true);
        }
    }

    public void initV500(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        // The flag key here, SP_INIT_V500_ENGIE2, does not follow the plain version pattern of the
        // other steps; a rerun depends on this exact key.
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V500_ENGIE2") || ignoreSP) {
            if (executeActionsOnSp) {
                // Raise the product share limit
                if (app.userConfigSP.getProductNumberShareLimit() < 6000) {
                    // The limit is only ever raised. A stored limit at or above 6000 is left as it
                    // is, and, for example, 2000 becomes 6000.
                    app.userConfigSP.setProductNumberShareLimit(6000);
                }
                // Set the initial product list display for this flavor
                if ("gplay".equals(C.FLAVOR_ENGIE)) {
                    // Runs only when the flavor constant equals "gplay". The values 6 and 7 are
                    // passed as the inventory ids that receive the sort setting.
                    saveEngieProductListDisplayAndSortForMutualInventory(app, 6);
                    saveEngieProductListDisplayAndSortForTeamInventory(app, 7);
                    app.userConfigSP.setSelectedLayoutOption(4);
                }
                if ("gplay".equals(C.FLAVOR_CCU)) {
                    app.userConfigSP.setSelectedNumberFormat(2);
                }
            }
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V500_ENGIE2", true);
        }
    }

    /**
     * Updates the inventories with status 0 to status 2
     *
     * @param ignoreSP true if a force run is needed
     */
    public void initV513(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V513") || ignoreSP) {
            // Checks the Room database rather than myDb, so this step can work even without a
            // legacy database.
            if (executeCriticalActionsOnDb && app.getRoomDb() != null) {
                // The update is subscribed on the io scheduler and not awaited. The flag below is
                // written right after subscribing, before the update has finished.
                Injection.provideLocalDataSource(app)
                        .updateInventoriesWithStatus0To2()
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V513", true);
        }
    }

    public void initV53p12(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V53P12") || ignoreSP) {
            // Runs whatever the execute flags are, writing the image setting together with the
            // value 6.
            app.userConfigSP.setShowImagesInTheProductList(true, 6);
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V53P12", true);
        }
    }

    public void initV54p12(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        // Runs whatever the execute flags are.
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V54P12") || ignoreSP) {
            // Store the default export fields for every report type
            ExportFieldsPage exportFieldsPage = ExportFieldsDb.getDefaultExcelSummaryPage(app);
            // Each default page is serialised to JSON with Gson and stored under the report type's
            // enum name, one entry for each of the four report types.
            app.userConfigSP.setExportUserExportData(new Gson().toJson(exportFieldsPage), C.ReportType.EXCEL_SUMMARY.name());
            exportFieldsPage = ExportFieldsDb.getDefaultExcelDetailsPage(app);
            app.userConfigSP.setExportUserExportData(new Gson().toJson(exportFieldsPage), C.ReportType.EXCEL_DETAILS.name());
            exportFieldsPage = ExportFieldsDb.getDefaultPrintSummaryPage(app);
            app.userConfigSP.setExportUserExportData(new Gson().toJson(exportFieldsPage), C.ReportType.PDF_SUMMARY.name());
            exportFieldsPage = ExportFieldsDb.getDefaultPrintDetailsPage(app);
            app.userConfigSP.setExportUserExportData(new Gson().toJson(exportFieldsPage), C.ReportType.PDF_DETAILS.name());

            // Only users who have opened the app more than five times get the new-features event.
            // A sticky post is kept by EventBus, so a subscriber that registers later still
            // receives it.
            if (app.userConfigSP.getHowManyTimesTheAppWasOpened() > 5) {
                EventBus.getDefault().postSticky(new EventShowNewFeatures1666());
            }

            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V54P12", true);
        }
    }

    public void initV54p13(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V54P13") || ignoreSP) {
            // Sets the limit of shared inventories to 8, regardless of the execute flags.
            app.userConfigSP.setMaxNumOfSharedInventories(8);
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V54P13", true);
        }
    }

    public void initV61p7(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V61P7") || ignoreSP) {
            // Init the pro scans for the current and the coming years
            app.userConfigSP.setNumberOfAvailableProScans(50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2024", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2025", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2026", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2027", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2028", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2029", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2030", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2031", 50);
            SharedPreferencesHelper.putIntSecure(app, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + "2032", 50);
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V61P7", true);
        }
    }

    public void initV61p9(boolean executeCriticalActionsOnDb, boolean executeActionsOnSp, boolean ignoreSP) {
        if (!SharedPreferencesHelper.getBoolean(app, C.T, "SP_INIT_V61P9") || ignoreSP) {
            // The flag is written before the user lookup, so the step counts as done even if
            // nobody is signed in at that moment.
            SharedPreferencesHelper.putBoolean(app, C.T, "SP_INIT_V61P9", true);

            // Update to intercom the user data and email
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser != null) {
                String email = firebaseUser.getEmail();
                // A missing display name becomes an empty string. The email is passed on as
                // returned, which may be null.
                String name = firebaseUser.getDisplayName() != null ? firebaseUser.getDisplayName() : "";

                // A Handler made with no arguments is bound to the calling thread's Looper, so
                // this method must run on a thread that has one. The user update then runs 2000 ms
                // later on that thread.
                new Handler().postDelayed(() -> {
                    IntercomHelper.Companion.updateUser(name, email, null);
                }, 2000);
            }
        }
    }

    /**
     * Builds the product list display from the system field ids at positions 2, 6 and 5, so the
     * array must hold at least seven entries. It saves the display under index 0 and sort type 1
     * for the given inventory id.
     */
    public static void saveEngieProductListDisplayAndSortForMutualInventory(MyApplication app, int IdMUSTOCKInventory) {
        String[] idsForSM = SystemFieldsRepository.Companion.getIdsForSM();
        String fieldBarcode = idsForSM[2];
        String ficheProduitPath = idsForSM[6];
        String ficheFPPath = idsForSM[5];
        ProductListDisplay productListDisplay = new ProductListDisplay(
                fieldBarcode,
                ficheProduitPath,
                "Min Stock",
                ficheFPPath,
                "",
                "Marque");
        app.userConfigSP.setProductOrderDisplay(productListDisplay, 0);
        app.userConfigSP.setSortType(1, IdMUSTOCKInventory);
    }

    /**
     * Same as the method above, but uses positions 2, 7 and 5 of the team field ids, so that array
     * needs at least eight entries.
     */
    public static void saveEngieProductListDisplayAndSortForTeamInventory(MyApplication app, int IdMUSTOCKInventory) {
        String[] idsForTS = SystemFieldsRepository.Companion.getIdsForTS();
        String fieldBarcode = idsForTS[2];
        String imageLink = idsForTS[7];
        String ficheFPLink = idsForTS[5];
        ProductListDisplay productListDisplay = new ProductListDisplay(
                fieldBarcode,
                imageLink,
                "Min Stock",
                ficheFPLink,
                "",
                "Marque");
        app.userConfigSP.setProductOrderDisplay(productListDisplay, 0);
        app.userConfigSP.setSortType(1, IdMUSTOCKInventory);
    }

    /**
     * Rebuilds nom_tags with only its four listed columns. It copies the rows into a temporary
     * backup, drops the original, recreates it, copies the rows back and drops the backup. The
     * backup must be filled before the drop, or the rows are lost.
     */
    private void alterTableNomTagsV464Montseny() {
        String query = "CREATE TEMPORARY TABLE nom_tags_backup" +
                "(IdNomTag INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Name TEXT, " +
                "Added TEXT, " +
                "IdNomTagFb TEXT" +
                ");";
        myDb.execute(query);

        // The columns are named explicitly so the INSERT works no matter what other columns
        // nom_tags has; any extra columns are not carried over.
        query = "INSERT INTO nom_tags_backup SELECT IdNomTag,Name,Added,IdNomTagFb FROM nom_tags;";
        myDb.execute(query);

        query = "DROP TABLE nom_tags;";
        myDb.execute(query);

        query = "CREATE TABLE nom_tags(" +
                "IdNomTag INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Name TEXT," +
                " Added TEXT," +
                " IdNomTagFb TEXT" +
                ");";
        myDb.execute(query);

        query = "INSERT INTO nom_tags SELECT IdNomTag,Name,Added,IdNomTagFb FROM nom_tags_backup;";
        myDb.execute(query);

        query = "DROP TABLE nom_tags_backup;";
        myDb.execute(query);
    }

    /**
     * Adds one TEXT column per remote id to each table, skipping columns that already exist, so a
     * forced rerun makes no changes.
     */
    private void addFirebaseIdColumnsToDatabase() {
        createColumnIfNotExists("d_inventories", "IdDInventoryFb");
        createColumnIfNotExists("d_inventories", "IdInventoryFb");
        createColumnIfNotExists("d_inventories", "IdProductFb");

        createColumnIfNotExists("d_operationshistory", "IdDOperationHistoryFb");
        createColumnIfNotExists("d_operationshistory", "IdProductFb");
        createColumnIfNotExists("d_operationshistory", "IdLocationFb");
        createColumnIfNotExists("d_operationshistory", "LastUser");

        createColumnIfNotExists("l_operation_field", "IdLOperationFieldFb");
        createColumnIfNotExists("l_operation_field", "IdOperationFb");
        createColumnIfNotExists("l_operation_field", "IdFieldFb");

        createColumnIfNotExists("l_operation_tag", "IdLOperationTagFb");
        createColumnIfNotExists("l_operation_tag", "IdOperationFb");
        createColumnIfNotExists("l_operation_tag", "IdTagFb");

        createColumnIfNotExists("l_product_field", "IdLProductFieldFb");
        createColumnIfNotExists("l_product_field", "IdProductFb");
        createColumnIfNotExists("l_product_field", "IdFieldFb");

        createColumnIfNotExists("l_product_tag", "IdLProductTagFb");
        createColumnIfNotExists("l_product_tag", "IdProductFb");
        createColumnIfNotExists("l_product_tag", "IdTagFb");

        createColumnIfNotExists("nom_categories", "IdNomCategoryFb");

        createColumnIfNotExists("nom_fields", "IdNomFieldFb");
        createColumnIfNotExists("nom_fields", "IdInventoryFb");

        createColumnIfNotExists("nom_inventories", "IdNomInventoryFb");
        createColumnIfNotExists("nom_inventories", "IdParentFb");

        createColumnIfNotExists("nom_locations", "IdNomLocationFb");
        createColumnIfNotExists("nom_locations", "IdInventoryFb");

        createColumnIfNotExists("nom_mu", "IdNomMuFb");

        createColumnIfNotExists("nom_operationfields", "IdNomOperationFieldFb");
        createColumnIfNotExists("nom_operationfields", "IdInventoryFb");

        createColumnIfNotExists("nom_products", "IdNomProductFb");
        createColumnIfNotExists("nom_products", "IdMUFb");
        createColumnIfNotExists("nom_products", "IdCategoryFb");
        createColumnIfNotExists("nom_products", "IdAlternativeMUFb");

        createColumnIfNotExists("nom_tags", "IdNomTagFb");
    }

    /**
     * Helper methods for the db queries
     **/
    private boolean checkIfColumnExists(String table, String columnName) {
        String query = "PRAGMA table_info(" + table + ")";
        Cursor cursor = myDb.select(query);
        String column;
        boolean ok = false;
        while (cursor.moveToNext()) {
            column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (column.equals(columnName)) {
                ok = true;
            }
        }
        cursor.close();
        return ok;
    }

    private void createColumnIfNotExists(String table, String columnName) {
        boolean columnExists = checkIfColumnExists(table, columnName);
        if (!columnExists) {
            // For example, ("nom_mu", "IdNomMuFb") becomes ALTER TABLE nom_mu ADD COLUMN IdNomMuFb
            // TEXT, which is only run after the existence check above returns false.
            String query = "ALTER TABLE " + table + " ADD COLUMN " + columnName + " TEXT";
            myDb.execute(query);
        }
    }

    private void createColumnIfNotExists(String table, String columnName, String columnType, String defaultSqlValue) {
        boolean columnExists = checkIfColumnExists(table, columnName);
        if (!columnExists) {
            // Unlike the two-argument overload, this one wraps the column name in backticks and
            // lets the caller choose the type and the trailing default or constraint text.
            String query = "ALTER TABLE " + table + " ADD COLUMN `" + columnName + "` " + columnType + " " + defaultSqlValue;
            myDb.execute(query);
        }
    }

    private void createIndexIfNotExists(String table, String columnName, String indexName) {
        // IF NOT EXISTS compares only the index name. For example, ("nom_products",
        // "IdNomProduct", "nom_products_IdNomProduct") creates that index once and later calls do
        // nothing.
        String query = "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + table + " (" + columnName + ")";
        myDb.execute(query);
    }
}
