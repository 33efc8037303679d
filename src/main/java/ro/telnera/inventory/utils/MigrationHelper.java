/*
 * Moves data from the legacy database into the Room database, and copies legacy images to the new
 * images folder. Migration first repairs the legacy data in place: it deletes orphan rows and
 * fills blank integer and operation type columns, and these edits stay even if the copy later
 * fails. One Room transaction then empties the target tables children-first and copies every table
 * row by row, parents first. Inside the same transaction it fixes shared inventories, default
 * locations and sort preferences on the copied rows.
 */
package ro.telnera.inventory.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.db.DatabaseLegacy;
import ro.telnera.inventory.di.Injection;

public class MigrationHelper{

    private DatabaseLegacy fromDatabase;
    SupportSQLiteDatabase roomDb;
    /**
     * Used only by resetSortCustomFieldIndex; the image copy uses its own app parameter instead.
     */
    private MyApplication app;

    public MigrationHelper(MyApplication app,
                           DatabaseLegacy fromDatabase, SupportSQLiteDatabase roomDb){

        this.fromDatabase = fromDatabase;
        this.roomDb = roomDb;
        this.app = app;
    }


    /**
     * Returns true only when every step ran without throwing; any exception is logged and gives
     * false. Rows that copyTableData skips, or whose insert fails there, do not count as failures.
     */
    public boolean doMigrateFromOldToNew(){

        boolean success;
        boolean transactionOpen = false;

        Log.e(C.T3,"doMigrateToRoomDatabase");

        try{


            // Each pass deletes child rows whose foreign key matches no parent key; a NULL foreign
            // key never matches, so those rows are deleted too. Link tables are cleaned after
            // operations, products and fields, so links to rows that earlier passes deleted are
            // removed as well.
            deleteOrphans("d_operationshistory","IdProduct","nom_products", "IdNomProduct");
            deleteOrphans("nom_products","IdInventory","nom_inventories", "IdNomInventory");

            deleteOrphans("nom_fields","IdInventory","nom_inventories", "IdNomInventory");
            deleteOrphans("nom_locations","IdInventory","nom_inventories", "IdNomInventory");
            deleteOrphans("nom_operationfields","IdInventory","nom_inventories", "IdNomInventory");

            deleteOrphans("l_operation_field","IdOperation","d_operationshistory", "IdDOperationHistory");
            deleteOrphans("l_operation_field","IdField","nom_operationfields", "IdNomOperationField");

            deleteOrphans("l_operation_tag","IdOperation","d_operationshistory", "IdDOperationHistory");
            deleteOrphans("l_operation_tag","IdTag","nom_tags", "IdNomTag");

            deleteOrphans("l_product_field","IdProduct","nom_products", "IdNomProduct");
            deleteOrphans("l_product_field","IdField","nom_fields", "IdNomField");

            deleteOrphans("l_product_tag","IdProduct","nom_products", "IdNomProduct");
            deleteOrphans("l_product_tag","IdTag","nom_tags", "IdNomTag");

            // Blank or NULL OperationType becomes 1 before the copy.
            updateDOperationsHistory();

            // Blank or NULL integer columns become 0 because copyTableData writes NULL as an empty
            // string, which would otherwise reach Room as ''.
            updateEmptyStringColumnsWithIntType("nom_products","IdMU");
            updateEmptyStringColumnsWithIntType("nom_products","IdCategory");
            updateEmptyStringColumnsWithIntType("nom_products","IdAlternativeMU");
            updateEmptyStringColumnsWithIntType("nom_products","MUAlternativeFactor");
            updateEmptyStringColumnsWithIntType("nom_products","Status");
            updateEmptyStringColumnsWithIntType("nom_products","BookValue");

            updateEmptyStringColumnsWithIntType("nom_inventories","IdParent");
            updateEmptyStringColumnsWithIntType("nom_inventories","Type");

            updateEmptyStringColumnsWithIntType("d_operationshistory","Factor");
            updateEmptyStringColumnsWithIntType("d_operationshistory","IdLocation");


            // Only the Room writes below are in this transaction; the legacy edits above are
            // already applied.
            roomDb.beginTransaction();
            transactionOpen = true;
            // Link and history tables are emptied first, then the tables they point to, in the
            // reverse of the copy order.
            deleteAllFromTableForRoomDb("l_operation_field");
            deleteAllFromTableForRoomDb("l_operation_tag");
            deleteAllFromTableForRoomDb("l_product_field");
            deleteAllFromTableForRoomDb("l_product_tag");
            deleteAllFromTableForRoomDb("d_operationshistory");
            deleteAllFromTableForRoomDb("nom_operationfields");
            deleteAllFromTableForRoomDb("nom_fields");
            deleteAllFromTableForRoomDb("nom_locations");
            deleteAllFromTableForRoomDb("nom_categories");
            deleteAllFromTableForRoomDb("nom_mu");
            deleteAllFromTableForRoomDb("nom_tags");
            deleteAllFromTableForRoomDb("nom_products");
            deleteAllFromTableForRoomDb("nom_inventories");

            // Parents are copied first: inventories, then products and the other nomenclatures,
            // then history, then the link tables that reference them.
            copyTableData("nom_inventories");
            copyTableData("nom_products");
            copyTableData("nom_tags");
            copyTableData("nom_mu");
            copyTableData("nom_categories");
            copyTableData("nom_locations");
            copyTableData("nom_fields");
            copyTableData("nom_operationfields");
            copyTableData("d_operationshistory");
            copyTableData("l_operation_field");
            copyTableData("l_operation_tag");
            copyTableData("l_product_field");
            copyTableData("l_product_tag");

            // These work on the copied Room rows, so they must follow the copy.
            changeStatusForCurrentlySharedInventories();
            addADefaultLocationIfItMissesOne();
            resetSortCustomFieldIndex();

            // Commits the wipe, the copy and the fixes together when endTransaction runs.
            roomDb.setTransactionSuccessful();
            roomDb.endTransaction();
            transactionOpen = false;

            Log.e(C.T3,"DATABASE MIGRATED SUCCESSFULLY");
            success = true;


        }
        catch (Exception ex){
            if (transactionOpen) {
                roomDb.endTransaction();
            }
            ExceptionHelper.logException(ex);
            success = false;
        }

        return success;
    }

    /**
     * Returns true without copying when read permission is not granted or the legacy folder does
     * not exist. Returns false only when the copy throws, after setting the move-photos warning
     * flag to false.
     */
    public boolean doCopyOldImagesToNewImageFolder(MyApplication app) {

        if (ContextCompat.checkSelfPermission(app,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {


            Log.d(C.T3,"Copying from one directory to another");

            File sourceDirectory = new File(C.getImagesDirectoryLegacy());
            File destinationDirectory = Injection.provideLocalFilesystemSource(app).getImagesDirectory(app);


            if(sourceDirectory.exists()) {

                try {
                    FileHelper.copyDirectoryOneLocationToAnotherLocation(sourceDirectory, destinationDirectory);
                } catch (Exception e) {
                    app.userConfigSP.setWarningMovePhotosShown(false);
                    ExceptionHelper.logException(e);
                    return false;
                }
            }
        }
        return true;
    }


    private void updateDOperationsHistory() {

        fromDatabase.execute("UPDATE d_operationshistory SET OperationType = 1 WHERE OperationType IS NULL OR TRIM(OperationType) = ''");
    }


    /**
     * Example: ("nom_products", "IdMU") runs UPDATE nom_products SET IdMU = 0 WHERE TRIM(IdMU) =
     * '' OR IdMU IS NULL. Table and column names are concatenated as is.
     */
    private void updateEmptyStringColumnsWithIntType(String table,String column) {

        String queryToExec = "UPDATE "+table+" SET " + column + " = 0" +
                " WHERE TRIM("+column+ ") = ''" +
                " OR " + column + " IS NULL";

        fromDatabase.execute(queryToExec);
    }


    /**
     * Example: ("nom_fields", "IdInventory", "nom_inventories", "IdNomInventory") deletes the
     * nom_fields rows for which no nom_inventories row has an IdNomInventory equal to their
     * IdInventory.
     */
    private void deleteOrphans(String table1, String ForeignKey, String table2, String Key) {

        String deleteOrphansQuery = "DELETE FROM " + table1 +
                " WHERE NOT EXISTS " +
                " (SELECT NULL FROM " + table2 +
                " WHERE " + table1 + "." + ForeignKey + " = " + table2 + "." + Key +")";

        Log.d(C.T3,deleteOrphansQuery);

        fromDatabase.execute(deleteOrphansQuery);
    }


    /**
     * An empty where clause adds no WHERE, so every row of the table is removed.
     */
    private void deleteAllFromTableForRoomDb(String table) {

        roomDb.delete(table,"",null);
    }


    /**
     * Copies each legacy row into the Room table of the same name with one INSERT OR IGNORE.
     * Columns are matched by name, so the Room table needs every legacy column except the skipped
     * IdParent.
     */
    private void copyTableData(String tableName) {

        Cursor rows = fromDatabase.select("SELECT * FROM " + tableName);
        while (rows.moveToNext()) {
            StringBuilder columnNames = new StringBuilder(" (");
            StringBuilder rowValues = new StringBuilder(" VALUES (");
            for (int i = 0; i < rows.getColumnCount(); i++) {
                // IdParent of nom_inventories is not carried over
                if (!tableName.equals("nom_inventories") || !rows.getColumnName(i).equals("IdParent")) {

                    columnNames.append("`");
                    columnNames.append(rows.getColumnName(i));
                    columnNames.append("`");

                    // Every value becomes an escaped string literal, e.g. Box's lid gives 'Box''s
                    // lid'; NULL becomes ''.
                    if (rows.getString(i) != null) {
                        rowValues.append(DatabaseUtils.sqlEscapeString(rows.getString(i)));
                    } else {
                        rowValues.append("''");
                    }

                    if (i < (rows.getColumnCount() - 1)) {
                        columnNames.append(",");
                        rowValues.append(",");
                    }
                }
            }
            columnNames.append(")");
            rowValues.append(")");

            try {
                // OR IGNORE skips rows that break a unique, primary key, NOT NULL or CHECK
                // constraint; other errors are logged and the loop moves on to the next row.
                String inventoryQuery = "INSERT OR IGNORE INTO " + tableName + columnNames.toString() + rowValues.toString();
                roomDb.execSQL(inventoryQuery);
            }catch (Exception ex){
                ExceptionHelper.logException(ex);
            }
        }
        rows.close();
    }

    /**
     * Inventories with a non-blank IdNomInventoryFb get Status '255' and have that id cleared.
     */
    private void changeStatusForCurrentlySharedInventories(){

        roomDb.execSQL("UPDATE nom_inventories SET Status = '255' ,IdNomInventoryFb = '' WHERE LENGTH(TRIM(IdNomInventoryFb)) > 0 ");
    }

    /**
     * First gives every inventory that lacks a location flagged IsDefaultLocation = 1 a new
     * default location. Then it points operations that have no location at the default location of
     * their product's inventory.
     */
    private void addADefaultLocationIfItMissesOne(){

        Cursor cursor = roomDb.query("SELECT nom_inventories.* FROM nom_inventories WHERE IdNomInventory NOT IN " +
                "(SELECT DISTINCT IdInventory FROM nom_locations WHERE IsDefaultLocation = 1)");

        while (cursor.moveToNext()) {

            int idInventory = cursor.getInt(cursor.getColumnIndex("IdNomInventory"));

            String insertQuery = "INSERT INTO nom_locations (Name,IdInventory, Added, IsDefaultLocation,IdInventoryFb) VALUES " +
                    "('"+C.OLD_DEFAULT_LOCATION_NAME+"','" + idInventory + "','" + Functions.getDateTime() + "','1','')";

            roomDb.execSQL(insertQuery);
        }
        cursor.close();


        // The inner join leaves out operations whose product is missing; only NULL, '' or 0
        // IdLocation values match.
        cursor = roomDb.query("SELECT DISTINCT d_operationshistory.*, nom_products.IdInventory" +
                "   FROM d_operationshistory" +
                " INNER JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct" +
                " WHERE d_operationshistory.IdLocation IS NULL OR d_operationshistory.IdLocation = ''" +
                " OR d_operationshistory.IdLocation = 0");

        while (cursor.moveToNext()) {

            int idDOperationHistory = cursor.getInt(cursor.getColumnIndex("IdDOperationHistory"));


            String getDefaultLocationForThisInventoryQuery = "SELECT IdNomLocation FROM nom_locations WHERE IdInventory ="
                    + " '" + cursor.getInt(cursor.getColumnIndex("IdInventory")) + "'"
                    + " AND IsDefaultLocation = 1" ;

            Cursor CursorDefaultLocation = roomDb.query(getDefaultLocationForThisInventoryQuery);
            // When there are several default locations, each is written in turn and the last one
            // returned stays.
            while (CursorDefaultLocation.moveToNext()) {

                String updateOperationsWithNewLocation = "UPDATE d_operationshistory"
                        + " SET IdLocation = '" + CursorDefaultLocation.getInt(CursorDefaultLocation.getColumnIndex("IdNomLocation")) + "'"
                        + " WHERE IdDOperationHistory = '" + idDOperationHistory + "'";

                roomDb.execSQL(updateOperationsWithNewLocation);
            }
            CursorDefaultLocation.close();
        }
        cursor.close();


    }

    /**
     * Sets sort custom field index 1 in preferences for every inventory now in Room, keyed by
     * IdNomInventory.
     */
    private void resetSortCustomFieldIndex(){

        Cursor cursor = roomDb.query("SELECT nom_inventories.* FROM nom_inventories");

        while (cursor.moveToNext()) {

            int idInventory = cursor.getInt(cursor.getColumnIndex("IdNomInventory"));

            app.userConfigSP.setSortCustomFieldIndex(1,idInventory);
        }
        cursor.close();
    }
}
