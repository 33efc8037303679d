/*
 * Reads and writes the app's local inventory database through MyApplication.myDb. When the caller
 * asks for it, a subscription is active and a shared inventory is selected, inserts, updates and
 * deletes are also mirrored to Firebase through FirebaseDbUploader. Most write methods follow one
 * path: build ContentValues, carry any Firebase ids the caller already holds, look up missing
 * Firebase ids of related rows locally, write the local row, then upload with the new local id or
 * the stored Firebase id. Updates match on the Firebase id column when one is known and on the
 * local primary key otherwise. Products belong to inventories only through d_inventories link
 * rows, so product, unit and category queries join through that table to scope by inventory. The
 * shared state is held in MyApplication statics: the database, the subscription flag and the
 * selected inventory's local and Firebase ids.
 */
package ro.telnera.inventory.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.DOperationsHistory;
import ro.telnera.inventory.ORM.LOperationField;
import ro.telnera.inventory.ORM.LOperationTag;
import ro.telnera.inventory.ORM.LProductField;
import ro.telnera.inventory.ORM.NomCategories;
import ro.telnera.inventory.ORM.NomFields;
import ro.telnera.inventory.ORM.NomInventories;
import ro.telnera.inventory.ORM.NomLocations;
import ro.telnera.inventory.ORM.NomMu;
import ro.telnera.inventory.ORM.NomOperationFields;
import ro.telnera.inventory.ORM.NomProducts;
import ro.telnera.inventory.ORM.NomTags;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionPopulateProductsRvSticky;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbUploader;

public class DatabaseHandler {

    /**
     * Created lazily by getInstance. The constructor is public, so separate instances can also
     * exist; they all work on the same MyApplication database statics.
     */
    private static DatabaseHandler instance = null;
    /**
     * Used for the per-inventory SKU counter, the current username and string resources. For the
     * singleton, this is the context passed on the first getInstance call.
     */
    private Context context;

    public DatabaseHandler(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance.
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized DatabaseHandler getInstance(Context context) {

        if (instance == null) {
            instance = new DatabaseHandler(context);
        }
        return instance;
    }

    /**
     * Builds an SQL string literal by wrapping the value in single quotes and doubling each
     * embedded quote, so O'Neil becomes 'O''Neil'. String.valueOf turns a null argument into the
     * text null, so the result is the literal 'null' rather than SQL NULL.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Creates a top-level inventory row and returns myDb.insert's result, which callers use as the
     * local IdNomInventory. Added and Modified share one timestamp, IdParent starts at "0" (no
     * parent; copyOneInventoryToAnother may set it and deleteInventory resets it), and MemberName
     * is the signed-in Firebase user id. Nothing is uploaded here; the Firebase id is stored as
     * given.
     */
    public long insertInventory(String name, String inventoryDate, int type, int status, String IdFirebase) {

        String added = Functions.getDateTime();
        String IdParent = "0";

        ContentValues values = new ContentValues();

        values.put("Name", name);
        values.put("Type", type);
        values.put("InventoryDate", inventoryDate);
        values.put("Added", added);
        values.put("Modified", added);
        values.put("Status", status);
        values.put("MemberName", Functions.getFirebaseAuthUserId());
        values.put("IdParent", IdParent);
        values.put("IdNomInventoryFb", IdFirebase);

        return MyApplication.myDb.insert("nom_inventories", values);
    }

    /**
     * Removes every operation recorded against the products linked to this inventory, while the
     * products, their link rows and the inventory itself stay. Unlike deleteInventoryData, this
     * does not touch l_operation_tag or l_operation_field.
     */
    public void resetInventory(String idInventory) {

        String delete = "DELETE FROM d_operationshistory WHERE IdProduct IN " +
                " (SELECT IdProduct FROM d_inventories WHERE IdInventory = " + quote(idInventory) + ") ";

        MyApplication.myDb.execute(delete);
    }

    /**
     * Inserts a unit of measure. IdNomMuFb is written only when non-empty, so a unit created
     * locally carries no Firebase id from this method. The upload runs after the insert because
     * FirebaseDbUploader is handed the new local id together with the NomMu.
     */
    public long insertMu(boolean uploadToFirebase, String name, String IdNomMuFb) {

        ContentValues values = new ContentValues();
        values.put("Name", name);
        if (IdNomMuFb != null && IdNomMuFb.length() > 0) {
            values.put("IdNomMuFb", IdNomMuFb);
        }
        long id = (long) MyApplication.myDb.insert("nom_mu", values);
        // The upload needs all three conditions: the caller's flag, an active subscription, and a
        // selected shared inventory with a non-empty Firebase id. Passing false stores the row
        // locally only, which suits callers that already hold the Firebase id.
        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            NomMu nomMu = new NomMu(name);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomMuUp(nomMu, id, true);
        }
        return id;
    }

    /**
     * Same steps as insertMu, applied to nom_categories and IdNomCategoryFb, uploading a
     * NomCategories built from the name.
     */
    public long insertCategory(boolean uploadToFirebase, String name, String IdNomCategoryFb) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        if (IdNomCategoryFb != null && IdNomCategoryFb.length() > 0) {
            values.put("IdNomCategoryFb", IdNomCategoryFb);
        }
        long id = (long) MyApplication.myDb.insert("nom_categories", values);
        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            NomCategories nomCategory = new NomCategories(name);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomCategoriesUp(nomCategory, id, true);
        }
        return id;
    }

    /**
     * Creates a product in two tables: first the nom_products row with its attributes, then a
     * d_inventories row linking it to idInventory with its book value. Returns the nom_products
     * id; the id of the link row is not returned. Unit, category and alternative unit are given
     * both as local ids and, optionally, as Firebase ids.
     */
    public long insertProduct(boolean uploadToFirebase, int idInventory, String sku, String name, String skuBarcode,
                              long idMu, long idCategory, double bookValue, long idMUAlt, double factor,
                              String Added, String Status, String IdNomProductFb, String IdMUFb, String IdCategoryFb, String IdAlternativeMUFb, String IdInventoryFb) {

        // Added and Status must be non-null; only empty strings are replaced, by the current time
        // and "1". Both Added and Modified of the product and of the link row take the same Added
        // value.
        if (Added.length() == 0) {
            Added = Functions.getDateTime();
        }
        if (Status.length() == 0) {
            Status = "1";
        }
        ContentValues values = new ContentValues();
        // A SKU containing "ai_" feeds the per-inventory SKU counter with the number after its
        // first three characters: "ai_42" passes 42, while "ai_x" fails to parse and passes the
        // default 1. The counter is kept for MyApplication.SELECTED_ID_INVENTORY, not for the
        // idInventory argument.
        if (sku != null && sku.contains("ai_")) {
            int incrementNumber = 1;
            try {
                incrementNumber = Integer.parseInt(sku.substring(3));
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferencesHelper.incrementSKUForInventory(context, MyApplication.SELECTED_ID_INVENTORY, incrementNumber);
        }
        values.put("SKU", sku);
        values.put("ShortName", name);
        values.put("NumericSKU", skuBarcode);
        values.put("IdMU", idMu);
        values.put("IdCategory", idCategory);
        values.put("IdAlternativeMU", idMUAlt);
        values.put("MUAlternativeFactor", factor);
        values.put("Added", Added);
        values.put("Modified", Added);
        values.put("Status", Status);
        if (IdNomProductFb != null && IdNomProductFb.length() > 0) {
            values.put("IdNomProductFb", IdNomProductFb);
        }
        if (IdMUFb != null && IdMUFb.length() > 0) {
            values.put("IdMUFb", IdMUFb);
        }
        if (IdCategoryFb != null && IdCategoryFb.length() > 0) {
            values.put("IdCategoryFb", IdCategoryFb);
        }
        if (IdAlternativeMUFb != null && IdAlternativeMUFb.length() > 0) {
            values.put("IdAlternativeMUFb", IdAlternativeMUFb);
        }
        // The product must be inserted first, because its new id is the IdProduct of the link row
        // built next.
        long idNomProduct = (long) MyApplication.myDb.insert("nom_products", values);

        ContentValues values1 = new ContentValues();
        values1.put("IdInventory", idInventory);
        values1.put("IdProduct", idNomProduct);
        values1.put("BookValue", bookValue);
        values1.put("Added", Added);
        values1.put("Modified", Added);
        values1.put("Status", Status);
        // The link row repeats the product's Firebase id under IdProductFb and the inventory's
        // under IdInventoryFb, each only when non-empty.
        if (IdNomProductFb != null && IdNomProductFb.length() > 0) {
            values1.put("IdProductFb", IdNomProductFb);
        }
        if (IdInventoryFb != null && IdInventoryFb.length() > 0) {
            values1.put("IdInventoryFb", IdInventoryFb);
        }

        // The upload happens before the link row is inserted, and the uploaded NomProducts carries
        // the book value itself. A factor of 0 is sent as 1, while the local row keeps the 0 it
        // was given.
        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            NomProducts nomProducts = new NomProducts(sku, skuBarcode, name, IdMUFb, IdCategoryFb, IdAlternativeMUFb,
                    factor == 0 ? 1 : factor, Added, Added, Status, bookValue);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomProductsUp(nomProducts, idNomProduct, true);
        }
        MyApplication.myDb.insert("d_inventories", values1);
        return idNomProduct;
    }

    /**
     * Updates a product and its link row and returns the number of nom_products rows changed. A
     * non-blank name is required for ShortName to change, and SKU is written in every case. With
     * fromImport true, a blank barcode, zero unit, category or alternative unit ids, and the
     * factor are left as stored, so partial imported data does not overwrite existing values; with
     * fromImport false they are all written.
     */
    public long updateProduct(boolean uploadToFirebase, boolean fromImport, int idInventory, long IdNomProduct, String sku, String name, String skuBarcode,
                              long idMu, long idCategory, double bookValue, long idMUAlt, double factor, String IdNomProductFb
    ) {
        String modified = Functions.getDateTime();
        String Status = String.valueOf(1);

        ContentValues values = new ContentValues();
        values.put("SKU", sku);

        if (name != null && name.trim().length() > 0) {
            values.put("ShortName", name);
        }
        if (!fromImport || (skuBarcode != null && skuBarcode.trim().length() > 0)) {
            values.put("NumericSKU", skuBarcode);
        }
        if (!fromImport || idMu != 0) {
            values.put("IdMU", idMu);
        }
        if (!fromImport || idCategory != 0) {
            values.put("IdCategory", idCategory);
        }
        if (!fromImport || idMUAlt != 0) {
            values.put("IdAlternativeMU", idMUAlt);
        }
        if (!fromImport) {
            values.put("MUAlternativeFactor", factor);
        }
        values.put("Modified", modified);
        values.put("Status", Status);

        // values2 sets the link row's inventory and book value; the link row is found by product,
        // not by its current inventory, so this can move the product to idInventory.
        ContentValues values2 = new ContentValues();
        values2.put("IdInventory", idInventory);
        values2.put("BookValue", bookValue);
        values2.put("Modified", modified);
        values2.put("Status", Status);

        // In this branch the IdNomProductFb argument is discarded and replaced by the one stored
        // on the product; if the product has none, the update below falls back to the local id.
        // The Firebase ids of the unit, alternative unit and category are resolved from their
        // local ids and written into the product row too.
        if (uploadToFirebase && MyApplication.mIsSubscription) {
            IdNomProductFb = "";
            String Added = "";
            // Added is read so the uploaded record keeps the product's creation time while
            // Modified becomes now.
            Cursor c = MyApplication.myDb.select("SELECT IdNomProductFb,Added FROM nom_products  WHERE IdNomProduct = '" + IdNomProduct + "'");
            if (c.moveToNext()) {
                IdNomProductFb = c.getString(0);
                Added = c.getString(1);
            }
            c.close();

            String IdMuFb = "";
            // When no nom_mu row matches the id, IdMuFb stays empty and the empty string is still
            // written into IdMuFb of the product.
            c = MyApplication.myDb.select("SELECT IdNomMuFb FROM nom_mu  WHERE IdNomMu = '" + idMu + "'");
            if (c.moveToNext()) {
                IdMuFb = c.getString(0);
            }
            c.close();
            values.put("IdMuFb", IdMuFb);

            String IdMuAltFb = "";
            c = MyApplication.myDb.select("SELECT IdNomMuFb FROM nom_mu  WHERE IdNomMu = '" + idMUAlt + "'");
            if (c.moveToNext()) {
                IdMuAltFb = c.getString(0);
            }
            c.close();
            values.put("IdAlternativeMUFb", IdMuAltFb);

            String IdCategoryFb = "";
            c = MyApplication.myDb.select("SELECT IdNomCategoryFb FROM nom_categories WHERE IdNomCategory = '" + idCategory + "'");
            if (c.moveToNext()) {
                IdCategoryFb = c.getString(0);
            }
            c.close();
            values.put("IdCategoryFb", IdCategoryFb);

            // A product without a Firebase id is not pushed; only the local update below happens.
            if (IdNomProductFb != null && IdNomProductFb.length() > 0) {
                NomProducts nomProducts = new NomProducts(sku, skuBarcode, name, IdMuFb, IdCategoryFb, IdMuAltFb,
                        factor == 0 ? 1 : factor, Added, modified, Status, bookValue);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).updateNomProductsUp(nomProducts, IdNomProductFb, true);
            }
        }

        // Matching on IdNomProductFb updates every local product and link row carrying that
        // Firebase id, so copies synced from elsewhere are reached as well.
        int affectedRows;
        if (IdNomProductFb != null && IdNomProductFb.length() > 0) {
            affectedRows = MyApplication.myDb.update("nom_products", values, "IdNomProductFb", quote(IdNomProductFb));
            MyApplication.myDb.update("d_inventories", values2, "IdProductFb", quote(IdNomProductFb));
        } else {
            affectedRows = MyApplication.myDb.update("nom_products", values, "IdNomProduct", String.valueOf(IdNomProduct));
            MyApplication.myDb.update("d_inventories", values2, "IdProduct", String.valueOf(IdNomProduct));
        }
        return affectedRows;
    }

    /**
     * Removes an inventory's content while keeping the nom_inventories row, its fields and its
     * locations, which deleteInventory removes afterwards. Operation tags and operation field
     * values go first because they are found only through their operations; then operations,
     * product field values, units, categories and products. The d_inventories rows go last, since
     * every earlier subquery finds the inventory's products through them. Nothing is sent to
     * Firebase here.
     */
    public void deleteInventoryData(int idInventory) {

        Log.e(C.T3, "DELETE INVENTORY DATA FOR: " + idInventory);
        String delCustomOperationTags = "DELETE FROM l_operation_tag " +
                " WHERE IdOperation  IN " +
                " (" +
                "   SELECT IdDOperationHistory FROM d_operationshistory" +
                "        LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                "       WHERE d_inventories.IdInventory = '" + idInventory + "' " +
                " )";

        String delCustomOperationFields = "DELETE FROM l_operation_field " +
                " WHERE IdOperation  IN " +
                " (" +
                "   SELECT IdDOperationHistory FROM d_operationshistory" +
                "        LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                "       WHERE d_inventories.IdInventory = '" + idInventory + "' " +
                " )";

        String deleteOperations = "DELETE FROM d_operationshistory " +
                " WHERE IdProduct IN " +
                " (" +
                "   SELECT IdProduct FROM d_inventories WHERE IdInventory = '" + idInventory + "' " +
                " )";

        String delCustomFields = "DELETE FROM l_product_field " +
                " WHERE IdProduct  IN " +
                " (" +
                "   SELECT IdProduct FROM d_inventories WHERE IdInventory = '" + idInventory + "' " +
                " )";

        // Deletes only units used by this inventory's products and by no product of any other
        // inventory. EXCEPT subtracts units still referenced elsewhere: if inventory 5's products
        // use units {1, 2} and inventory 6's use {2}, only unit 1 is deleted. It must run while
        // the products still exist, or the first subquery finds nothing.
        String delMU = "DELETE FROM nom_mu " +
                " WHERE IdNomMU  IN " +
                " (" +
                "   SELECT IdMU FROM nom_products WHERE IdNomProduct IN " +
                "     (" +
                "     SELECT IdProduct FROM d_inventories WHERE IdInventory = '" + idInventory + "'" +
                "    ) " +
                "  EXCEPT " +
                "   SELECT IdMU FROM nom_products WHERE IdNomProduct IN " +
                "     (" +
                "     SELECT IdProduct FROM d_inventories WHERE IdInventory != '" + idInventory + "'" +
                "    ) " +
                " )";

        // Same subtraction as for units, applied to categories: a category survives while any
        // product of another inventory still uses it.
        String delCategories = "DELETE FROM nom_categories " +
                " WHERE IdNomCategory IN " +
                " (" +
                "   SELECT IdCategory FROM nom_products WHERE IdNomProduct IN " +
                "     (" +
                "     SELECT IdProduct FROM d_inventories WHERE IdInventory = '" + idInventory + "'" +
                "    ) " +
                "  EXCEPT " +
                "   SELECT IdCategory FROM nom_products WHERE IdNomProduct IN " +
                "     (" +
                "     SELECT IdProduct FROM d_inventories WHERE IdInventory != '" + idInventory + "'" +
                "    ) " +
                " )";

        String delProduct = "DELETE FROM nom_products " +
                " WHERE IdNomProduct  IN " +
                " (" +
                "   SELECT IdProduct FROM d_inventories WHERE IdInventory = '" + idInventory + "'" +
                " )";

        String deleteInv = "DELETE FROM d_inventories WHERE  IdInventory = '" + idInventory + "'";

        MyApplication.myDb.execute(delCustomOperationTags);
        MyApplication.myDb.execute(delCustomOperationFields);
        MyApplication.myDb.execute(deleteOperations);
        MyApplication.myDb.execute(delCustomFields);
        MyApplication.myDb.execute(delMU);
        MyApplication.myDb.execute(delCategories);
        MyApplication.myDb.execute(delProduct);
        MyApplication.myDb.execute(deleteInv);
    }

    /**
     * Returns the primary key of the first row of table whose valColumn equals value and which is
     * tied through products to idInventory, or -1 when there is none. Units and categories join
     * through nom_products to d_inventories; products join d_inventories directly. Table and
     * column names are concatenated into the SQL, while value and idInventory are bound as
     * parameters.
     */
    public long tableContainsValue(String idInventory, String table, String pKey, String valColumn, String value) {

        long idToReturn = -1;
        String select = "SELECT " + pKey + " FROM " + table;
        String join = "";
        if (table.equals("nom_mu")) {
            join += " LEFT JOIN nom_products ON " + table + "." + pKey + " = nom_products.IdMU ";
            join += " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct";
        } else if (table.equals("nom_categories")) {
            join += " LEFT JOIN nom_products ON " + table + "." + pKey + " = nom_products.IdCategory ";
            join += " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct";
        } else if (table.equals("nom_products")) {
            join += " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct";
        }
        // A unit or category used by several products of the inventory matches once per product
        // link; only the first row is read, and they all carry the same key.
        String where = " WHERE " + valColumn + " = ? AND d_inventories.IdInventory = ?";

        String query = select + join + where;

        Cursor c = MyApplication.myDb.selectEscaped(query, new String[]{String.valueOf(value), String.valueOf(idInventory)});
        if (c.moveToNext()) {
            idToReturn = c.getLong(0);
        }
        c.close();
        return idToReturn;
    }

    /**
     * Builds a Bundle mapping each valColumn value to its primary key for the rows tied to
     * idInventory, using the same joins as tableContainsValue. Keys are read with getLong and
     * names with getString. Equal names overwrite each other, so the last row read wins; a unit
     * linked by many products just writes the same pair repeatedly.
     */
    public Bundle getTableBundle(int idInventory, String table, String pKey, String valColumn, String value) {
        Bundle tableBundle = new Bundle();

        String select = "SELECT " + pKey + "," + valColumn + " FROM " + table;
        String join = "";
        if (table.equals("nom_mu")) {
            join += " LEFT JOIN nom_products ON " + table + "." + pKey + " = nom_products.IdMU ";
            join += " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct";
        } else if (table.equals("nom_categories")) {
            join += " LEFT JOIN nom_products ON " + table + "." + pKey + " = nom_products.IdCategory ";
            join += " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct";
        } else if (table.equals("nom_products")) {
            join += " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct";
        }
        String where = " WHERE d_inventories.IdInventory = '" + idInventory + "'";
        String query = select + join + where;

        Cursor c = MyApplication.myDb.select(query);
        while (c.moveToNext()) {
            long idToReturn = c.getLong(0);
            String name = c.getString(1);
            tableBundle.putLong(name, idToReturn);
        }
        c.close();

        return tableBundle;
    }

    /**
     * Soft-deletes an operation: it is rewritten through updateEntry with Status 0 and uploaded,
     * keeping its operation text, factor, total, type and location. Then it looks for another row
     * of OperationType 3 with exactly the same Added value, the same pairing by shared Added that
     * updateMoveEntry uses, and soft-deletes it the same way. If the id is not found, Added stays
     * empty and the second search is for type-3 rows whose Added is empty.
     */
    public void deleteOperationChangeStatus(long idOperation) {

        String Operation, Added, selectOp, select;
        double Factor;
        double Total;
        int OperationType;
        int IdLocation;

        selectOp = "SELECT Operation, Factor, Total, OperationType, IdLocation, Added FROM d_operationshistory WHERE IdDOperationHistory = '" + idOperation + "'";
        Cursor c = MyApplication.myDb.select(selectOp);
        Added = "";
        if (c.moveToNext()) {
            Operation = c.getString(c.getColumnIndex("Operation"));
            Factor = c.getDouble(c.getColumnIndex("Factor"));
            Total = c.getDouble(c.getColumnIndex("Total"));
            OperationType = c.getInt(c.getColumnIndex("OperationType"));
            IdLocation = c.getInt(c.getColumnIndex("IdLocation"));
            Added = c.getString(c.getColumnIndex("Added"));
            // The current username becomes LastUser, and the empty Firebase id argument makes
            // updateEntry use the id stored on the row.
            updateEntry(true, idOperation, Factor, Operation, Total, OperationType, IdLocation, Functions.getUsername(context), 0, "");
        }
        c.close();

        // Only the first matching row is handled; the current operation is excluded by its id.
        select = "SELECT IdDOperationHistory FROM d_operationshistory WHERE IdDOperationHistory != '" + idOperation + "' AND OperationType = '3' AND Added = " + quote(Added);
        c = MyApplication.myDb.select(select);
        if (c.moveToNext()) {
            int IdDOperationHistory = c.getInt(0);

            String selectOp2 = "SELECT Operation, Factor, Total, OperationType, IdLocation FROM d_operationshistory WHERE IdDOperationHistory = '" + IdDOperationHistory + "'";
            Cursor c2 = MyApplication.myDb.select(selectOp2);

            if (c2.moveToNext()) {
                Operation = c2.getString(c2.getColumnIndex("Operation"));
                Factor = c2.getDouble(c2.getColumnIndex("Factor"));
                Total = c2.getDouble(c2.getColumnIndex("Total"));
                OperationType = c2.getInt(c2.getColumnIndex("OperationType"));
                IdLocation = c2.getInt(c2.getColumnIndex("IdLocation"));
                updateEntry(true, IdDOperationHistory, Factor, Operation, Total, OperationType, IdLocation, Functions.getUsername(context), 0, "");
            }
            c2.close();
        }

        c.close();
    }

    /**
     * Removes an inventory entirely. With upload on and a subscription, the current user is
     * removed from the shared inventory in Firebase using the stored IdNomInventoryFb; the local
     * deletion proceeds either way. Content goes first through deleteInventoryData, then fields,
     * locations and the inventory row. Inventories whose IdParent pointed at this one are reset to
     * 0 and become top-level.
     */
    public void deleteInventory(boolean uploadToFirebase, int idInventory) {
        if (uploadToFirebase && MyApplication.mIsSubscription) {
            String select = "SELECT IdNomInventoryFb FROM nom_inventories WHERE IdNomInventory = '" + idInventory + "'";
            Cursor c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                String IdNomInventoryFb = c.getString(c.getColumnIndex("IdNomInventoryFb"));
                FirebaseDbHelperMisc.removeUserFromSharedInventory(Functions.getFirebaseAuthUserId(), IdNomInventoryFb);
            }
            c.close();

        }

        deleteInventoryData(idInventory);

        String deleteNomFields = "DELETE FROM nom_fields WHERE IdInventory = '" + idInventory + "'";
        String deleteLocations = "DELETE FROM nom_locations WHERE IdInventory = '" + idInventory + "'";
        String deleteNomInventory = "DELETE FROM nom_inventories WHERE IdNomInventory = '" + idInventory + "'";

        MyApplication.myDb.execute(deleteNomFields);
        MyApplication.myDb.execute(deleteLocations);
        MyApplication.myDb.execute(deleteNomInventory);

        String removeChildrensForThisInventory = "UPDATE nom_inventories SET IdParent = 0 WHERE IdParent = '" + idInventory + "'";

        MyApplication.myDb.execute(removeChildrensForThisInventory);
    }

    /**
     * Updates name, date, type and Modified and returns the affected row count. The upload branch
     * is entered only when the caller passed a non-empty Firebase id; it then re-reads
     * IdNomInventoryFb, MemberName, Added and IdParent by local id so the uploaded NomInventories
     * keeps those fields unchanged.
     */
    public long updateInventory(boolean uploadToFirebase, long idInventory, String IdNomInventoryFb, String name, String date, int type) {
        long affectedRows = 0;
        String modified = Functions.getDateTime();

        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("InventoryDate", date);
        values.put("Type", type);
        values.put("Modified", modified);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                IdNomInventoryFb != null && IdNomInventoryFb.length() > 0) {
            String MemberName = "";
            String Added = "";
            String IdParent = "";

            String selectIdFb = "SELECT IdNomInventoryFb, MemberName, Added, IdParent FROM nom_inventories WHERE IdNomInventory = '" + idInventory + "'";
            Cursor c = MyApplication.myDb.select(selectIdFb);
            if (c.moveToNext()) {
                IdNomInventoryFb = c.getString(c.getColumnIndex("IdNomInventoryFb"));
                MemberName = c.getString(c.getColumnIndex("MemberName"));
                Added = c.getString(c.getColumnIndex("Added"));
                IdParent = c.getString(c.getColumnIndex("IdParent"));
            }
            c.close();
            if (IdNomInventoryFb != null && IdNomInventoryFb.length() > 0) {
                NomInventories nomInventories = new NomInventories(name, MemberName, date, Added, modified, type, IdParent);
                new FirebaseDbUploader(IdNomInventoryFb).updateNomInventoriesUp(nomInventories, IdNomInventoryFb, true);
            }
        }

        // If the stored Firebase id was empty, the read leaves it empty and the update falls back
        // to the local id; otherwise every inventory row with that Firebase id is updated.
        if (IdNomInventoryFb != null && IdNomInventoryFb.length() > 0) {
            affectedRows = MyApplication.myDb.update("nom_inventories", values, "IdNomInventoryFb", quote(IdNomInventoryFb));
        } else {
            affectedRows = MyApplication.myDb.update("nom_inventories", values, "IdNomInventory", String.valueOf(idInventory));
        }

        return affectedRows;
    }

    /**
     * Deletes one product. The Firebase delete is sent first, while the row still exists to supply
     * IdNomProductFb; then the link rows in d_inventories and the product row are removed locally.
     */
    public void deleteProduct(boolean uploadToFirebase, long idProduct) {

        String IdNomProductFb;

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String select = "SELECT IdNomProductFb FROM nom_products WHERE IdNomProduct = '" + idProduct + "'";
            Cursor c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                IdNomProductFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteNomProductUp(IdNomProductFb, true);
            }
            c.close();
        }

        String delete2 = "DELETE FROM d_inventories WHERE IdProduct = '" + idProduct + "'";
        MyApplication.myDb.execute(delete2);

        String delete = "DELETE FROM nom_products WHERE IdNomProduct = '" + idProduct + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Inserts a tag unless a tag with the same exact name exists, matching by a bound parameter. A
     * new tag is uploaded when requested. For an existing name with upload off, the row is
     * overwritten with fresh Added, Modified, Status and any given Firebase id, and its id is
     * returned; with upload on, nothing changes and 0 is returned.
     */
    public long insertNomTag(boolean uploadToFirebase, String name, String IdNomTagFb) {

        long id = 0;
        String Added = Functions.getDateTime();
        String status = "1";

        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Added", Added);
        values.put("Modified", Added);
        values.put("Status", status);
        if (IdNomTagFb != null && IdNomTagFb.length() > 0) {
            values.put("IdNomTagFb", IdNomTagFb);
        }

        String select = "SELECT IdNomTag FROM nom_tags WHERE Name = ?";
        Cursor c = MyApplication.myDb.selectEscaped(select, new String[]{String.valueOf(name)});
        // getCount is read before any move; the else branch must call moveToNext to reach the
        // first row before reading IdNomTag.
        if (c.getCount() == 0) {
            id = (long) MyApplication.myDb.insert("nom_tags", values);
            if (uploadToFirebase && MyApplication.mIsSubscription &&
                    MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
                NomTags nomTags = new NomTags(name, Added);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomTagsUp(nomTags, id, true);
            }
        } else if (!uploadToFirebase) {
            c.moveToNext();
            long idNomTag = c.getLong(c.getColumnIndex("IdNomTag"));
            MyApplication.myDb.update("nom_tags", values, "IdNomTag", String.valueOf(idNomTag));
            id = idNomTag;
        }

        c.close();


        return id;
    }

    /**
     * Deletes a tag and its links to operations. With upload, each link's Firebase delete is sent
     * first, then the tag's, since their Firebase ids are read from the rows about to be removed.
     * Locally, links go before the tag.
     */
    public void deleteTag(boolean uploadToFirebase, long idTag) {
        String IdLOperationTagFb, IdNomTagFb;

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String selectLOperationTag = "SELECT IdLOperationTagFb FROM l_operation_tag WHERE IdTag = '" + idTag + "'";
            Cursor c = MyApplication.myDb.select(selectLOperationTag);
            while (c.moveToNext()) {
                IdLOperationTagFb = c.getString(c.getColumnIndex("IdLOperationTagFb"));
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteLOperationTagUp(IdLOperationTagFb, true);
            }
            c.close();

            String select = "SELECT IdNomTagFb FROM nom_tags WHERE IdNomTag = '" + idTag + "'";
            c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                IdNomTagFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteNomTagsUp(IdNomTagFb, true);
            }
            c.close();

        }

        String update = "DELETE FROM l_operation_tag WHERE IdTag = '" + idTag + "'";
        MyApplication.myDb.execute(update);

        String delete = "DELETE FROM nom_tags WHERE IdNomTag = '" + idTag + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Links a tag to a product locally and returns the new id; nothing is uploaded and no
     * duplicate check is made here, which isTagAlreadyAdded offers separately.
     */
    public long insertLProductTag(long idProduct, long idTag) {

        String added = Functions.getDateTime();

        ContentValues values2 = new ContentValues();
        values2.put("IdProduct", idProduct);
        values2.put("IdTag", idTag);
        values2.put("Added", added);

        long id = (long) MyApplication.myDb.insert("l_product_tag", values2);
        return id;
    }

    /**
     * Returns true when at least one l_product_tag row links this product and tag; the loop body
     * runs only when rows exist, so any row sets the flag.
     */
    public boolean isTagAlreadyAdded(long idProduct, long idTag) {

        boolean toReturn = false;
        String select = "SELECT * FROM l_product_tag WHERE IdTag = '" + idTag + "' AND IdProduct = '" + idProduct + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            if (c.getCount() > 0) {
                toReturn = true;
            }
        }
        c.close();

        return toReturn;
    }

    /**
     * Links a tag to an operation and returns the new local id. Firebase ids given by the caller
     * are stored as they are; when uploading with a subscription, missing ones are filled from the
     * operation's IdDOperationHistoryFb and the tag's IdNomTagFb before the insert, so the local
     * row and the upload share them. Added is stored as an empty string.
     */
    public long insertLOperationTag(boolean uploadToFirebase, long idOperation, long idTag, String IdLOperationTagFb,
                                    String IdOperationFb, String IdTagFb) {

        ContentValues values = new ContentValues();
        values.put("IdOperation", idOperation);
        values.put("IdTag", idTag);
        values.put("Added", "");
        if (IdLOperationTagFb != null && IdLOperationTagFb.length() > 0) {
            values.put("IdLOperationTagFb", IdLOperationTagFb);
        }
        if (IdOperationFb != null && IdOperationFb.length() > 0) {
            values.put("IdOperationFb", IdOperationFb);
        }
        if (IdTagFb != null && IdTagFb.length() > 0) {
            values.put("IdTagFb", IdTagFb);
        }

        // The lookup depends on the subscription alone, while the upload below also needs a
        // selected shared inventory; without one, the resolved ids are still saved locally.
        if (uploadToFirebase && MyApplication.mIsSubscription) {
            if (IdOperationFb == null || IdOperationFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdDOperationHistoryFb FROM d_operationshistory WHERE IdDOperationHistory = '" + idOperation + "'");
                if (c.moveToNext()) {
                    IdOperationFb = c.getString(0);
                }
                c.close();
                values.put("IdOperationFb", IdOperationFb);
            }
            if (IdTagFb == null || IdTagFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdNomTagFb FROM nom_tags WHERE IdNomTag = '" + idTag + "'");
                if (c.moveToNext()) {
                    IdTagFb = c.getString(0);
                }
                c.close();
                values.put("IdTagFb", IdTagFb);
            }
        }

        long id = (long) MyApplication.myDb.insert("l_operation_tag", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            LOperationTag lOperationTag = new LOperationTag("", IdOperationFb, IdTagFb);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertLOperationTagUp(lOperationTag, id, true);
        }
        return id;
    }

    /**
     * Deletes one operation-tag link by its own id, locally only.
     */
    public void deleteOperationTag(long idOperationTag) {

        String delete = "DELETE FROM l_operation_tag WHERE IdLOperationTag = '" + idOperationTag + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Deletes every link between this operation and this tag, so duplicate links are removed
     * together; local only.
     */
    public void deleteOperationTag(long idOperation, long idTag) {

        String delete = "DELETE FROM l_operation_tag WHERE IdOperation = '" + idOperation + "' AND IdTag ='" + idTag + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Deletes one product-tag link by its own id, locally only.
     */
    public void deleteProductTag(long idProductTag) {

        String delete = "DELETE FROM l_product_tag WHERE IdLProductTag = '" + idProductTag + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Deletes every link between this product and this tag; local only.
     */
    public void deleteProductTag(long idProduct, long idTag) {

        String delete = "DELETE FROM l_product_tag WHERE IdProduct = '" + idProduct + "' AND IdTag ='" + idTag + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Replaces an operation's tags with the product's tags. Existing operation tags are deleted
     * locally by their local id and on Firebase by their Firebase id. Each product tag is then
     * inserted through insertLOperationTag with upload on.
     */
    public void copyProductTagsToOperationTags(String idProduct, long idOperation) {
        long IdTag;
        String IdLOperationTagFb;

        String select = " SELECT IdLOperationTag, IdLOperationTagFb FROM l_operation_tag WHERE IdOperation = '" + idOperation + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            IdLOperationTagFb = c.getString(c.getColumnIndex("IdLOperationTagFb"));
            String deleteTagQuery = "DELETE FROM l_operation_tag WHERE IdLOperationTag = '" + c.getLong(c.getColumnIndex("IdLOperationTag")) + "'";
            MyApplication.myDb.execute(deleteTagQuery);

            //Delete this tag also from firebase
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteLOperationTagUp(IdLOperationTagFb, true);
        }
        c.close();


        // Each product tag is added back through insertLOperationTag with empty Firebase ids, so
        // that method resolves the operation's and tag's Firebase ids before storing and
        // uploading.
        select = " SELECT IdTag FROM l_product_tag WHERE IdProduct = " + quote(idProduct);
        c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {

            IdTag = c.getLong(c.getColumnIndex("IdTag"));
            insertLOperationTag(true, idOperation, IdTag, "", "", "");
        }
        c.close();

    }

    /**
     * Replaces a product's tags with an operation's: all product links are deleted first, then one
     * row per operation tag is copied with INSERT ... SELECT, keeping the tag link's Added value.
     * If the operation has no tags, the product ends with none. Local only.
     */
    public void copyOperationTagsToProductTags(long idOperation, long idProduct) {

        MyApplication.myDb.execute("DELETE FROM l_product_tag WHERE IdProduct = '" + idProduct + "'");
        String insert = "INSERT INTO l_product_tag (IdProduct,IdTag,Added) SELECT '" + idProduct + "', IdTag ,Added FROM l_operation_tag WHERE IdOperation = '" + idOperation + "'";
        MyApplication.myDb.execute(insert);
    }

    /**
     * True when a product linked to idInventory has exactly this SKU. Single quotes are removed
     * from the argument before comparing, so A'1 is compared as A1. sku must be non-null.
     */
    public boolean skuAlreadyExists(int idInventory, String sku) {

        boolean toReturn = false;
        Cursor c;

        String select = "SELECT * FROM nom_products  LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct WHERE d_inventories.IdInventory = '" + idInventory + "' AND SKU = '" + sku.replaceAll("'", "") + "'";

        c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            toReturn = true;
        }
        c.close();
        return toReturn;
    }

    /**
     * Same check as skuAlreadyExists, applied to NumericSKU; barcode must be non-null and loses
     * any single quotes before comparing.
     */
    public boolean barcodeAlreadyExists(int idInventory, String barcode) {

        boolean toReturn = false;
        Cursor c;

        String select = "SELECT * FROM nom_products LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct WHERE d_inventories.IdInventory = '" + idInventory + "' AND NumericSKU = '" + barcode.replaceAll("'", "") + "'";

        c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            toReturn = true;
        }
        c.close();
        return toReturn;
    }

    /**
     * Logs an analytics event only when C.IS_FIREBASE_EVENT_TRACKING_ON is set, using the context
     * argument rather than the stored one. A non-null extraValue is sent as the ITEM_NAME
     * parameter; otherwise the event is logged with a null Bundle.
     */
    public void insertFirebaseUserEvent(Context context, String eventtype, String extraValue) {

        if (C.IS_FIREBASE_EVENT_TRACKING_ON) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle extraBundle = null;
            if (extraValue != null) {
                extraBundle = new Bundle();
                extraBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, extraValue);
            }
            mFirebaseAnalytics.logEvent(eventtype, extraBundle);
        }
    }

    /**
     * Adds a product field definition to an inventory and returns its local id. The uploaded
     * NomFields carries the selected inventory's Firebase id, not the IdInventoryFb argument,
     * which is only stored locally when non-empty.
     */
    public long insertNomField(boolean uploadToFirebase, String name, int idType, int idInventory, String IdNomFieldFb, String IdInventoryFb) {
        String Added = Functions.getDateTime();

        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("IdInventory", idInventory);
        values.put("IdType", idType);
        values.put("Added", Added);
        if (IdNomFieldFb != null && IdNomFieldFb.length() > 0) {
            values.put("IdNomFieldFb", IdNomFieldFb);
        }
        if (IdInventoryFb != null && IdInventoryFb.length() > 0) {
            values.put("IdInventoryFb", IdInventoryFb);
        }

        long id = (long) MyApplication.myDb.insert("nom_fields", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            NomFields nomFields = new NomFields(name, idType, Added, MyApplication.SELECTED_ID_INVENTORY_FIREBASE);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomFieldsUp(nomFields, id, true);
        }

        return id;
    }

    /**
     * Upsert of a product's value for one field: if a row for this product and field exists, its
     * value is changed through updateLProductField and the affected row count is returned;
     * otherwise a row is inserted through insertLProductField and its new id is returned.
     */
    public long insertOrUpdateLProductField(boolean uploadToFirebase, long idProduct, long idField, String value
            , String IdLProductFieldFb, String IdProductFb, String IdFieldFb
    ) {

        int IdLProductField;
        long id;

        String select = "SELECT IdLProductField FROM l_product_field WHERE IdProduct = '" + idProduct + "' AND IdField = '" + idField + "'";
        Cursor c = MyApplication.myDb.select(select);
        if (!c.moveToNext()) {
            id = insertLProductField(uploadToFirebase, idProduct, idField, value, IdLProductFieldFb, IdProductFb, IdFieldFb);
        } else {
            // Only the first existing row is updated; the Firebase id argument is passed through,
            // and updateLProductField may replace it with the stored one.
            IdLProductField = c.getInt(0);
            id = updateLProductField(uploadToFirebase, IdLProductField, IdLProductFieldFb, value);
        }
        c.close();
        return id;
    }

    /**
     * Stores a product's value for a field and returns the new local id. Firebase ids given by the
     * caller are kept; missing product and field Firebase ids are looked up before the insert so
     * the local row and the uploaded LProductField agree.
     */
    public long insertLProductField(boolean uploadToFirebase, long idProduct, long idField, String value
            , String IdLProductFieldFb, String IdProductFb, String IdFieldFb
    ) {

        ContentValues values = new ContentValues();
        values.put("IdProduct", idProduct);
        values.put("IdField", idField);
        values.put("Value", value);
        if (IdLProductFieldFb != null && IdLProductFieldFb.length() > 0) {
            values.put("IdLProductFieldFb", IdLProductFieldFb);
        }
        if (IdProductFb != null && IdProductFb.length() > 0) {
            values.put("IdProductFb", IdProductFb);
        }
        if (IdFieldFb != null && IdFieldFb.length() > 0) {
            values.put("IdFieldFb", IdFieldFb);
        }


        // Here the lookup of missing Firebase ids also needs a selected shared inventory, so
        // without one the row keeps only the ids the caller passed.
        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            if (IdProductFb == null || IdProductFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdNomProductFb FROM nom_products WHERE IdNomProduct = '" + idProduct + "'");
                if (c.moveToNext()) {
                    IdProductFb = c.getString(0);
                }
                c.close();
                values.put("IdProductFb", IdProductFb);
            }
            if (IdFieldFb == null || IdFieldFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdNomFieldFb FROM nom_fields WHERE IdNomField = '" + idField + "'");
                if (c.moveToNext()) {
                    IdFieldFb = c.getString(0);
                }
                c.close();
                values.put("IdFieldFb", IdFieldFb);
            }
        }

        long IdLProductField = (long) MyApplication.myDb.insert("l_product_field", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            LProductField lProductField = new LProductField(value, IdProductFb, IdFieldFb);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertLProductFieldUp(lProductField, IdLProductField, true);
        }

        return IdLProductField;
    }

    /**
     * Sets a new value for an existing product-field row and returns the affected row count. With
     * upload and a subscription, the row's stored Firebase ids replace the IdLProductFieldFb
     * argument and are used for the upload, which also needs a selected shared inventory. The
     * update matches by Firebase id when one is known, else by local id.
     */
    public int updateLProductField(boolean uploadToFirebase, int IdLProductField, String IdLProductFieldFb, String fieldValue) {

        int affectedRows;

        ContentValues values = new ContentValues();
        values.put("Value", fieldValue);

        if (uploadToFirebase && MyApplication.mIsSubscription) {
            String IdFieldFb = "";
            String IdProductFb = "";

            String selectIdFb = "SELECT IdLProductFieldFb,IdFieldFb,IdProductFb FROM l_product_field WHERE IdLProductField = '" + IdLProductField + "'";
            Cursor c = MyApplication.myDb.select(selectIdFb);
            if (c.moveToNext()) {
                IdLProductFieldFb = c.getString(c.getColumnIndex("IdLProductFieldFb"));
                IdFieldFb = c.getString(c.getColumnIndex("IdFieldFb"));
                IdProductFb = c.getString(c.getColumnIndex("IdProductFb"));
            }
            c.close();

            if (IdLProductFieldFb != null && IdLProductFieldFb.length() > 0 &&
                    MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
                LProductField lProductField = new LProductField(fieldValue, IdProductFb, IdFieldFb);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).updateLProductFieldUp(lProductField, IdLProductFieldFb, true);
            }
        }

        Log.d(C.T3, "IdLProductField: " + IdLProductField + ", IdLProductFieldFb: " + IdLProductFieldFb + ", fieldValue: " + fieldValue);
        if (IdLProductFieldFb != null && IdLProductFieldFb.length() > 0) {
            affectedRows = MyApplication.myDb.update("l_product_field", values, "IdLProductFieldFb", quote(IdLProductFieldFb));
        } else {
            affectedRows = MyApplication.myDb.update("l_product_field", values, "IdLProductField", String.valueOf(IdLProductField));
            Log.d(C.T3, "affectedRows: " + affectedRows);
        }
        return affectedRows;
    }

    /**
     * Deletes a product field definition and every value stored for it. With upload, the Firebase
     * delete of each value row is sent first, then the definition's, since their ids are read from
     * rows about to be removed. Locally, values go before the definition.
     */
    public void deleteField(boolean uploadToFirebase, long id) {
        String IdLProductFieldFb, IdNomFieldFb;

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String selectLOperationTag = "SELECT IdLProductFieldFb FROM l_product_field WHERE IdField = '" + id + "'";
            Cursor c = MyApplication.myDb.select(selectLOperationTag);
            while (c.moveToNext()) {
                IdLProductFieldFb = c.getString(c.getColumnIndex("IdLProductFieldFb"));
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteLProductFieldsUp(IdLProductFieldFb, true);
            }
            c.close();

            String select = "SELECT IdNomFieldFb FROM nom_fields WHERE IdNomField = '" + id + "'";
            c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                IdNomFieldFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteNomFieldsUp(IdNomFieldFb, true);
            }
            c.close();
        }

        String delete1 = "DELETE FROM l_product_field WHERE IdField = '" + id + "'";
        MyApplication.myDb.execute(delete1);

        String delete2 = "DELETE FROM nom_fields WHERE IdNomField = '" + id + "'";
        MyApplication.myDb.execute(delete2);

    }

    /**
     * Copies field definitions, name and type only, from the previous inventory into
     * idNewInventory, with fresh Added times and no Firebase ids. Inventories are ordered by Added
     * descending; the first row is skipped as noted below, so with a single inventory nothing is
     * copied.
     */
    public void copyFieldsFromLastInventory(long idNewInventory) {
        long IdNomInventory;

        // The inserts are grouped into one transaction and committed together at the end.
        MyApplication.myDb.execute("BEGIN TRANSACTION");
        String selectLastInventory = "SELECT IdNomInventory FROM nom_inventories ORDER BY Added DESC LIMIT 2";
        Cursor c = MyApplication.myDb.select(selectLastInventory);
        // the newest inventory is the one just created, so the second row is the previous one
        c.moveToNext();
        if (c.moveToNext()) {
            IdNomInventory = c.getInt(c.getColumnIndex("IdNomInventory"));

            String select2 = "SELECT Name,IdType FROM nom_fields WHERE IdInventory = '" + IdNomInventory + "'";
            Cursor c2 = MyApplication.myDb.select(select2);
            while (c2.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("IdInventory", String.valueOf(idNewInventory));
                values.put("Name", c2.getString(c2.getColumnIndex("Name")));
                values.put("IdType", c2.getString(c2.getColumnIndex("IdType")));
                values.put("Added", Functions.getDateTime());
                MyApplication.myDb.insert("nom_fields", values);
            }
            c2.close();
        }
        c.close();
        MyApplication.myDb.execute("COMMIT");

    }

    /**
     * Duplicates a product into the selected inventory with book value 0, copying SKU, barcode,
     * name, unit, category, alternative unit and factor. It goes through insertProduct with upload
     * on and empty Added and Status so their defaults apply, and an "ai_" SKU bumps the SKU
     * counter again. If the source id is missing, a product with empty texts, zero ids and factor
     * 1 is created.
     */
    public long copyOneProductFromOtherInventoryToThisOne(long idProduct) {

        long idNewProduct;
        String sku, ShortName, NumericSKU;
        long IdMu, IdCategory, IdAlternativeMU;
        double MUAlternativeFactor, bookValue;

        sku = "";
        ShortName = "";
        NumericSKU = "";
        IdMu = 0;
        IdCategory = 0;
        bookValue = 0;
        IdAlternativeMU = 0;
        MUAlternativeFactor = 1;

        String select = "SELECT SKU, NumericSKU, ShortName, IdMU, IdCategory, IdAlternativeMU, MUAlternativeFactor FROM nom_products WHERE IdNomProduct = '" + idProduct + "'";
        Cursor c = MyApplication.myDb.select(select);
        if (c.moveToNext()) {
            sku = c.getString(c.getColumnIndex("SKU"));
            NumericSKU = c.getString(c.getColumnIndex("NumericSKU"));
            ShortName = c.getString(c.getColumnIndex("ShortName"));
            IdMu = c.getLong(c.getColumnIndex("IdMU"));
            IdCategory = c.getLong(c.getColumnIndex("IdCategory"));
            IdAlternativeMU = c.getLong(c.getColumnIndex("IdAlternativeMU"));
            MUAlternativeFactor = c.getDouble(c.getColumnIndex("MUAlternativeFactor"));
        }
        c.close();

        idNewProduct = insertProduct(true, MyApplication.SELECTED_ID_INVENTORY, sku, ShortName, NumericSKU, IdMu,
                IdCategory, bookValue, IdAlternativeMU, MUAlternativeFactor, "", "", "", "", "", "", "");
        return idNewProduct;
    }

    /**
     * Writes the factor as a quoted literal on one product; local only, and Modified is not
     * changed.
     */
    public void updateFactor(String idProduct, String factor) {
        String update = "UPDATE nom_products SET MUAlternativeFactor = " + quote(factor) + " WHERE IdNomProduct = " + quote(idProduct);
        MyApplication.myDb.execute(update);
    }

    /**
     * Removes this product's value for the field, locally only; nothing is sent to Firebase.
     */
    public void deleteImageFromField(long idField, String idProduct) {

        String delete1 = "DELETE FROM l_product_field WHERE IdField = '" + idField + "' AND IdProduct = " + quote(idProduct);
        MyApplication.myDb.execute(delete1);
    }

    /**
     * True when the count of value rows for this field and product is above zero; the COUNT(*)
     * query returns exactly one row.
     */
    public boolean checkIfImageFieldIsPopulated(long idField, String idProduct) {

        int cnt;
        boolean z = false;
        String hasImageQuery = "SELECT COUNT(*) AS cnt FROM l_product_field "
                + " WHERE IdField = '" + idField + "' AND IdProduct = " + quote(idProduct);

        Cursor c = MyApplication.myDb.select(hasImageQuery);

        if (c.moveToNext()) {
            cnt = c.getInt(c.getColumnIndex("cnt"));

            if (cnt > 0) {
                z = true;
            }
        }
        c.close();

        return z;
    }

    /**
     * Exact-name check within one inventory, with both values bound as parameters.
     */
    public boolean doesFieldAlreadyExist(String fieldName, int idInventory) {
        String p_query = "SELECT * FROM nom_fields WHERE Name = ? AND IdInventory = ?";
        Cursor c = MyApplication.myDb.selectEscaped(p_query, new String[]{fieldName, String.valueOf(idInventory)});
        boolean z = c.getCount() > 0;
        c.close();
        return z;
    }

    /**
     * Checks by field type instead of name; the two overloads differ only in the first parameter's
     * type.
     */
    public boolean doesFieldAlreadyExist(int fieldType, int idInventory) {
        boolean z = false;
        int cnt;

        String query = "SELECT COUNT(*) AS cnt FROM nom_fields "
                + " WHERE IdType = '" + fieldType + "' AND IdInventory = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(query);
        if (c.moveToNext()) {
            cnt = c.getInt(c.getColumnIndex("cnt"));

            if (cnt > 0) {
                z = true;
            }
        }
        c.close();
        return z;
    }

    /**
     * Returns the id of the first field with this exact name in the inventory, or 0 when none
     * matches.
     */
    public long getIdFieldByNameAndIdInventory(String fieldName, int idInventory) {

        int IdNomField = 0;
        String query = "SELECT IdNomField FROM nom_fields "
                + " WHERE Name = ? AND IdInventory = ?";
        Cursor c = MyApplication.myDb.selectEscaped(query, new String[]{String.valueOf(fieldName), String.valueOf(idInventory)});
        if (c.moveToNext()) {
            IdNomField = c.getInt(c.getColumnIndex("IdNomField"));
        }
        c.close();

        return IdNomField;
    }

    /**
     * Copies fields, products, product field values and locations from fromInvId into toInvId.
     * Each source field is matched by name to a target field or created, and oldFieldToNewField
     * records old id to new id for the value copy. A Type 2 target whose source is top-level gets
     * the source as its parent and takes each product's summed active totals as its book value.
     * Products and locations are uploaded when subscribed; field definitions and values are stored
     * locally only.
     */
    public void copyOneInventoryToAnother(long fromInvId, int toInvId) {

        long idProduct, idField, idProductNew;
        String selectFieldValue, value, selectDInventories, selectProducts, selectLocations, Name, SKU, NumericSKU, ShortName;
        long IdMu, IdCategory, IdAlternativeMU;
        double MUAlternativeFactor;
        double Counted;
        double BookValue;

        ArrayList<String> currentInventoryFields = new ArrayList<String>();
        String selectExistingFieldsFromCurrentInventory = "SELECT Name FROM nom_fields WHERE IdInventory ='" + toInvId + "'";
        Cursor cExistingFields = MyApplication.myDb.select(selectExistingFieldsFromCurrentInventory);
        while (cExistingFields.moveToNext()) {
            currentInventoryFields.add(cExistingFields.getString(cExistingFields.getColumnIndex("Name")));
        }
        cExistingFields.close();

        HashMap<Long, Long> oldFieldToNewField = new HashMap<>();
        int IdType, IdParent;

        String selectNomFields = "SELECT IdNomField, Name,IdType FROM nom_fields WHERE IdInventory ='" + fromInvId + "'";
        long newIdField;
        Cursor cField = MyApplication.myDb.select(selectNomFields);
        while (cField.moveToNext()) {
            // Keys are stored as Long, so later lookups with the long IdField from l_product_field
            // find them.
            long IdNomField = cField.getInt(cField.getColumnIndex("IdNomField"));
            Name = cField.getString(cField.getColumnIndex("Name"));
            IdType = cField.getInt(cField.getColumnIndex("IdType"));

            // currentInventoryFields holds the target's names from before the copy; matching is by
            // exact name and the field type of an existing match is not compared.
            if (!currentInventoryFields.contains(Name)) {
                newIdField = insertNomField(false, Name, IdType, toInvId, "", "");
            } else {
                newIdField = getIdFieldByNameAndIdInventory(Name, toInvId);
            }
            oldFieldToNewField.put(IdNomField, newIdField);
        }
        cField.close();

        int ToInventoryType = 0;
        String selectNewInventoryType = "SELECT Type FROM nom_inventories WHERE IdNomInventory ='" + toInvId + "'";
        Cursor c4 = MyApplication.myDb.select(selectNewInventoryType);

        String checkIfOldInventoryIsAChild, update;
        checkIfOldInventoryIsAChild = "SELECT IdParent FROM nom_inventories WHERE IdNomInventory ='" + fromInvId + "'";
        IdParent = 0;

        if (c4.moveToNext()) {

            Cursor c4_2 = MyApplication.myDb.select(checkIfOldInventoryIsAChild);
            if (c4_2.moveToNext()) {
                IdParent = c4_2.getInt(c4_2.getColumnIndex("IdParent"));
            }
            c4_2.close();

            ToInventoryType = c4.getInt(c4.getColumnIndex("Type"));
            // IdParent here is the source's own parent, so only a top-level source becomes the
            // parent. Example: copying top-level inventory 4 into inventory 9 of Type 2 sets 9's
            // IdParent to 4; if 4 had parent 2, nothing changes.
            if (ToInventoryType == 2 && IdParent == 0) {
                update = "UPDATE nom_inventories SET IdParent = '" + fromInvId + "'  WHERE IdNomInventory = '" + toInvId + "'";
                MyApplication.myDb.execute(update);
            }
        }
        c4.close();


        selectDInventories = "SELECT IdProduct, BookValue, Added, Modified, Status FROM d_inventories  WHERE IdInventory = '" + fromInvId + "'";
        Cursor c = MyApplication.myDb.select(selectDInventories);
        // The transaction begins after the cursor over the source's links is opened; product
        // inserts, field values and locations are committed together.
        MyApplication.myDb.execute("BEGIN TRANSACTION");
        SKU = "";
        NumericSKU = "";
        ShortName = "";
        IdMu = 0;
        IdCategory = 0;
        IdAlternativeMU = 0;
        MUAlternativeFactor = 1;
        Counted = 0;
        BookValue = 0;
        while (c.moveToNext()) {

            idProduct = c.getLong(c.getColumnIndex("IdProduct"));

            // Only operations with Status 1 are summed, so soft-deleted ones (Status 0, see
            // deleteOperationChangeStatus) are left out; the LEFT JOIN keeps products that have no
            // operations. Example: active totals 3, 5 and -2 give Counted 6.
            String joinOpHistory = " LEFT JOIN  (SELECT * FROM d_operationshistory WHERE Status = 1) join_operationshistory ON join_operationshistory.IdProduct = nom_products.IdNomProduct ";

            selectProducts = "SELECT SKU, NumericSKU, ShortName, IdMU, IdCategory, IdAlternativeMU, MUAlternativeFactor, "
                    + "SUM(join_operationshistory.Total) AS Counted FROM nom_products " + joinOpHistory
                    + " WHERE IdNomProduct = '" + idProduct + "' GROUP BY IdNomProduct";

            Cursor c2 = MyApplication.myDb.select(selectProducts);
            if (c2.moveToNext()) {
                SKU = c2.getString(c2.getColumnIndex("SKU"));
                NumericSKU = c2.getString(c2.getColumnIndex("NumericSKU"));
                ShortName = c2.getString(c2.getColumnIndex("ShortName"));
                IdMu = c2.getLong(c2.getColumnIndex("IdMU"));
                IdCategory = c2.getLong(c2.getColumnIndex("IdCategory"));
                IdAlternativeMU = c2.getLong(c2.getColumnIndex("IdAlternativeMU"));
                MUAlternativeFactor = c2.getDouble(c2.getColumnIndex("MUAlternativeFactor"));
                Counted = c2.getDouble(c2.getColumnIndex("Counted"));
            }
            c2.close();

            // For other target types BookValue keeps its initial 0 for every product.
            if (ToInventoryType == 2) {
                BookValue = Counted;
            }

            idProductNew = insertProduct(true, toInvId, SKU, ShortName, NumericSKU, IdMu, IdCategory,
                    BookValue, IdAlternativeMU, MUAlternativeFactor, "", "", "", "", "", "", "");

            selectFieldValue = "SELECT IdField, Value FROM l_product_field  WHERE IdProduct ='" + idProduct + "'";
            Cursor c3 = MyApplication.myDb.select(selectFieldValue);
            while (c3.moveToNext()) {
                idField = c3.getLong(c3.getColumnIndex("IdField"));
                value = c3.getString(c3.getColumnIndex("Value"));

                // Each value goes to the target field mapped from its old field id; the copy is
                // local, with no Firebase ids.
                insertOrUpdateLProductField(false, idProductNew, oldFieldToNewField.get(idField), value, "", "", "");
            }
            c3.close();


        }
        c.close();

        selectLocations = "SELECT Name FROM nom_locations  WHERE IdInventory ='" + fromInvId + "'";
        Cursor c5 = MyApplication.myDb.select(selectLocations);
        while (c5.moveToNext()) {
            Name = c5.getString(c5.getColumnIndex("Name"));
            // The location named like the localized default location is skipped; every other name
            // is inserted and uploaded.
            if (!Name.equals(context.getString(R.string.location_default_name))) {
                insertLocation(true, toInvId, Name, "");
            }
        }
        c5.close();
        MyApplication.myDb.execute("COMMIT");

    }

    /**
     * Detaches operations from the location by setting IdLocation to NULL before deleting it, so
     * the history rows remain. The Firebase delete is sent before the local delete while
     * IdNomLocationFb can still be read.
     */
    public void deleteLocation(boolean uploadToFirebase, long idLocation) {

        String update = "UPDATE d_operationshistory SET IdLocation = NULL WHERE IdLocation = '" + idLocation + "'";
        MyApplication.myDb.execute(update);

        String IdNomLocationFb;
        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String select = "SELECT IdNomLocationFb FROM nom_locations WHERE IdNomLocation = '" + idLocation + "'";
            Cursor c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                IdNomLocationFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteNomLocationsUp(IdNomLocationFb, true);
            }
            c.close();
        }
        String delete = "DELETE FROM nom_locations WHERE IdNomLocation = '" + idLocation + "'";
        MyApplication.myDb.execute(delete);
    }

    /**
     * Adds a location and returns its local id. IdInventoryFb is set to the selected inventory's
     * Firebase id whatever idInventory is, and the uploaded NomLocations carries that id as well.
     */
    public long insertLocation(boolean uploadToFirebase, long idInventory, String name, String IdNomLocationFb) {

        String Added = Functions.getDateTime();

        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("IdInventory", idInventory);
        values.put("Added", Added);
        values.put("IdInventoryFb", MyApplication.SELECTED_ID_INVENTORY_FIREBASE);
        if (IdNomLocationFb != null && IdNomLocationFb.length() > 0) {
            values.put("IdNomLocationFb", IdNomLocationFb);
        }

        long idlocation = (long) MyApplication.myDb.insert("nom_locations", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            NomLocations nomLocations = new NomLocations(name, Added, MyApplication.SELECTED_ID_INVENTORY_FIREBASE);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomLocationsUp(nomLocations, idlocation, true);
        }

        return idlocation;
    }

    /**
     * Exact-name check within one inventory, with both values bound as parameters.
     */
    public boolean doesLocationAlreadyExist(String locationName, int idInventory) {
        String p_query = "SELECT * FROM nom_locations WHERE Name = ? AND IdInventory = ?";
        Cursor c = MyApplication.myDb.selectEscaped(p_query, new String[]{locationName, String.valueOf(idInventory)});
        boolean z = c.getCount() > 0;
        c.close();
        return z;
    }

    /**
     * Exact-name check across all tags, since tags are not scoped by inventory.
     */
    public boolean doesTagAlreadyExist(String tagName) {
        String p_query = "SELECT * FROM nom_tags WHERE Name = ?";
        Cursor c = MyApplication.myDb.selectEscaped(p_query, new String[]{tagName});
        boolean z = c.getCount() > 0;
        c.close();
        return z;
    }

    /**
     * Makes sure the inventory has an operation field of IdType 101 named Price, local only.
     * Returns whether it existed beforehand, so false means one was just inserted.
     */
    public boolean addPriceIfNotExists(long idInventory) {

        boolean hasPriceField = false;
        int cnt;
        String added;

        String checkPriceField = "SELECT COUNT(*) AS cnt FROM nom_operationfields WHERE IdType = '101' AND IdInventory = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(checkPriceField);
        if (c.moveToNext()) {
            cnt = c.getInt(c.getColumnIndex("cnt"));
            if (cnt > 0) {
                hasPriceField = true;
            }
        }
        c.close();

        if (!hasPriceField) {
            added = Functions.getDateTime();

            ContentValues values = new ContentValues();
            values.put("Name", "Price");
            values.put("IdType", 101);
            values.put("IdInventory", idInventory);
            values.put("Added", added);
            MyApplication.myDb.insert("nom_operationfields", values);
        }
        return hasPriceField;
    }

    /**
     * Records an operation for a product and returns its local id. Empty Added becomes now and
     * empty Modified copies Added; an IdLocation1 of 0 leaves the location column unset. With
     * upload and a subscription, missing product and location Firebase ids are resolved and stored
     * before the insert; the upload itself also needs a selected inventory.
     */
    public long insertEntry(boolean uploadToFirebase, double factor, String operation, double total, String idProduct,
                            int Type, long IdLocation1, String Added, String Modified, int Status, String IdDOperationHistoryFb,
                            String IdProductFb, String IdLocationFb, String LastUser) {
        long idDOperation;

        if (Added.length() == 0) {
            Added = Functions.getDateTime();
        }
        if (Modified.length() == 0) {
            Modified = Added;
        }
        ContentValues values = new ContentValues();
        values.put("IdProduct", idProduct);
        values.put("Operation", operation);
        values.put("Factor", factor);
        values.put("Total", total);
        values.put("Added", Added);
        values.put("Modified", Modified);
        values.put("Status", Status);
        values.put("OperationType", Type);

        if (IdLocation1 != 0) {
            values.put("IdLocation", IdLocation1);
        }
        if (IdDOperationHistoryFb != null && IdDOperationHistoryFb.length() > 0) {
            values.put("IdDOperationHistoryFb", IdDOperationHistoryFb);
        }
        if (IdProductFb != null && IdProductFb.length() > 0) {
            values.put("IdProductFb", IdProductFb);
        }
        if (LastUser != null && LastUser.length() > 0) {
            values.put("LastUser", LastUser);
        }
        if (IdLocationFb != null && IdLocationFb.length() > 0) {
            values.put("IdLocationFb", IdLocationFb);
        }

        if (uploadToFirebase && MyApplication.mIsSubscription) {
            if (IdProductFb == null || IdProductFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdNomProductFb FROM nom_products WHERE IdNomProduct = " + quote(idProduct));
                if (c.moveToNext()) {
                    IdProductFb = c.getString(0);
                }
                c.close();
                values.put("IdProductFb", IdProductFb);
            }
            // The location lookup runs even when IdLocation1 is 0; if no row matches, the value
            // passed in is what gets stored.
            if (IdLocationFb == null || IdLocationFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdNomLocationFb FROM nom_locations WHERE IdNomLocation = '" + IdLocation1 + "'");
                if (c.moveToNext()) {
                    IdLocationFb = c.getString(0);
                }
                c.close();
                values.put("IdLocationFb", IdLocationFb);
            }
        }

        idDOperation = (long) MyApplication.myDb.insert("d_operationshistory", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            DOperationsHistory dOperationsHistory = new DOperationsHistory(operation, factor, total, Added,
                    Modified, Status, Type, IdProductFb, IdLocationFb, LastUser);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertDOperationUp(dOperationsHistory, idDOperation, true);
        }
        // Posted as a sticky EventBus event after each insert, so subscribers that register later
        // still receive the latest one.
        EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());

        return idDOperation;
    }

    /**
     * Rewrites an operation's text, factor, total, type, status and LastUser, stamps Modified and
     * returns the affected row count; an IdLocation1 of 0 keeps the current location. In the
     * upload path the stored product and location Firebase ids are read back, the location id is
     * resolved again when a new location is given, and the stored IdDOperationHistoryFb replaces
     * the argument so the upload keeps the original Added.
     */
    public long updateEntry(boolean uploadToFirebase, long IdOperation, double factor, String operation, double total,
                            int Type, long IdLocation1, String LastUser, int Status, String IdDOperationHistoryFb) {

        String Modified = Functions.getDateTime();

        ContentValues values = new ContentValues();
        values.put("Operation", operation);
        values.put("Factor", factor);
        values.put("Total", total);
        values.put("Modified", Modified);
        values.put("Status", Status);
        values.put("OperationType", Type);
        values.put("LastUser", LastUser);

        if (IdLocation1 != 0) {
            values.put("IdLocation", IdLocation1);
        }

        long affectedRows;
        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {

            String IdProductFb = "";
            String IdLocationFb = "";
            // The stored IdProductFb is written back into the row; IdLocationFb is written only
            // when a new location is given.
            Cursor c = MyApplication.myDb.select("SELECT IdProductFb, IdLocationFb FROM d_operationshistory  WHERE IdDOperationHistory = '" + IdOperation + "'");
            if (c.moveToNext()) {
                IdProductFb = c.getString(0);
                IdLocationFb = c.getString(1);
            }
            c.close();
            values.put("IdProductFb", IdProductFb);

            if (IdLocation1 != 0) {
                IdLocationFb = "";
                c = MyApplication.myDb.select("SELECT IdNomLocationFb FROM nom_locations WHERE IdNomLocation = '" + IdLocation1 + "'");
                if (c.moveToNext()) {
                    IdLocationFb = c.getString(0);
                }
                c.close();
                values.put("IdLocationFb", IdLocationFb);
            }

            //Get firebase ID if already exists firebase id
            String selectIdFb = "SELECT IdDOperationHistoryFb,Added FROM d_operationshistory WHERE IdDOperationHistory = '" + IdOperation + "'";
            c = MyApplication.myDb.select(selectIdFb);
            String Added = "";
            if (c.moveToNext()) {
                IdDOperationHistoryFb = c.getString(c.getColumnIndex("IdDOperationHistoryFb"));
                Added = c.getString(c.getColumnIndex("Added"));
            }
            c.close();
            if (IdDOperationHistoryFb != null && IdDOperationHistoryFb.length() > 0) {
                DOperationsHistory dOperationsHistory = new DOperationsHistory(operation, factor, total, Added,
                        Modified, Status, Type, IdProductFb, IdLocationFb, LastUser);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).updateDOperationUp(dOperationsHistory, IdDOperationHistoryFb, true);
            }
        }

        // Matching by Firebase id reaches every local copy of a synced operation; without one the
        // local id is used.
        if (IdDOperationHistoryFb != null && IdDOperationHistoryFb.length() > 0) {
            affectedRows = MyApplication.myDb.update("d_operationshistory", values, "IdDOperationHistoryFb", quote(IdDOperationHistoryFb));
        } else {
            affectedRows = MyApplication.myDb.update("d_operationshistory", values, "IdDOperationHistory", String.valueOf(IdOperation));
        }
        // Same sticky refresh event as insertEntry, posted after every update.
        EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());

        return affectedRows;
    }

    /**
     * Updates both rows of a move. The first row gets the total negated, so 7 becomes -7, at
     * IdLocation1; the other active row with the same Added and OperationType and a different id
     * gets the positive total at IdLocation2. With IdLocation2 0, the paired row is left
     * unchanged. Both updates set Status 1 and upload.
     */
    public void updateMoveEntry(long IdOperation, double factor, String operation, double total, int Type, long IdLocation1,
                                long IdLocation2, String LastUser, String IdDOperationHistoryFb) {
        //Update entry with negative total
        updateEntry(true, IdOperation, factor, operation, total * -1, Type, IdLocation1, LastUser, 1, IdDOperationHistoryFb);

        long IdDOperationHistory;
        String Added, selectAdded, select2;

        // Added is read after the first update; updateEntry does not change Added, so it still
        // pairs the two rows.
        selectAdded = "SELECT Added FROM d_operationshistory    WHERE IdDOperationHistory = '" + IdOperation + "'";

        Cursor c = MyApplication.myDb.select(selectAdded);
        if (c.moveToNext()) {
            Added = c.getString(c.getColumnIndex("Added"));

            select2 = "SELECT IdDOperationHistory, nom_locations.Name AS Location2 "
                    + " FROM d_operationshistory"
                    + " LEFT JOIN nom_locations ON nom_locations.IdNomLocation = d_operationshistory.IdLocation"
                    + " WHERE d_operationshistory.Status = 1 AND d_operationshistory.Added = " + quote(Added) + "  AND OperationType = '" + Type + "' AND IdDOperationHistory != '" + IdOperation + "'";
            Cursor c2 = MyApplication.myDb.select(select2);
            if (c2.moveToNext()) {
                IdDOperationHistory = c2.getLong(c2.getColumnIndex("IdDOperationHistory"));
                if (IdLocation2 != 0) {
                    //Update new entry for other location
                    updateEntry(true, IdDOperationHistory, factor, operation, total, Type, IdLocation2, LastUser, 1, "");
                }
            }
            c2.close();
        }
        c.close();

    }

    /**
     * Stores an operation's value for an operation field and returns the new local id. Missing
     * operation and field Firebase ids are looked up, from d_operationshistory and
     * nom_operationfields, only when uploading with a subscription and a selected inventory, then
     * stored and uploaded with the row.
     */
    public long insertLOperationField(boolean uploadToFirebase, int idField, long idOperation, String fieldValue,
                                      String IdOperationFb, String IdFieldFb, String IdLOperationFieldFb) {

        ContentValues values = new ContentValues();
        values.put("IdOperation", idOperation);
        values.put("IdField", idField);
        values.put("Value", fieldValue);
        if (IdOperationFb != null && IdOperationFb.length() > 0) {
            values.put("IdOperationFb", IdOperationFb);
        }
        if (IdFieldFb != null && IdFieldFb.length() > 0) {
            values.put("IdFieldFb", IdFieldFb);
        }
        if (IdLOperationFieldFb != null && IdLOperationFieldFb.length() > 0) {
            values.put("IdLOperationFieldFb", IdLOperationFieldFb);
        }

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            if (IdOperationFb == null || IdOperationFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdDOperationHistoryFb FROM d_operationshistory WHERE IdDOperationHistory = '" + idOperation + "'");
                if (c.moveToNext()) {
                    IdOperationFb = c.getString(0);
                }
                c.close();
                values.put("IdOperationFb", IdOperationFb);
            }
            if (IdFieldFb == null || IdFieldFb.length() == 0) {
                Cursor c = MyApplication.myDb.select("SELECT IdNomOperationFieldFb FROM nom_operationfields WHERE IdNomOperationField = '" + idField + "'");
                if (c.moveToNext()) {
                    IdFieldFb = c.getString(0);
                }
                c.close();
                values.put("IdFieldFb", IdFieldFb);
            }
        }

        long IdLOperationField = (long) MyApplication.myDb.insert("l_operation_field", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            LOperationField lOperationField = new LOperationField(fieldValue, IdOperationFb, IdFieldFb);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertLOperationFieldUp(lOperationField, IdLOperationField, true);
        }

        return IdLOperationField;
    }

    /**
     * Upsert of an operation's field value, with upload on in both paths: the first existing row
     * for this field and operation is updated, else a row is inserted. On update only
     * IdLOperationFieldFb is passed on; the other Firebase ids are used only for an insert.
     */
    public void insertOrUpdateFieldToOperation(int idField, long idOperation, String fieldValue, String IdLOperationFieldFb,
                                               String IdOperationFb, String IdFieldFb) {

        int IdLOperationField;
        String select = "SELECT IdLOperationField FROM l_operation_field WHERE IdField = '" + idField + "' AND IdOperation = '" + idOperation + "'";
        Cursor c = MyApplication.myDb.select(select);

        if (c.getCount() > 0) {
            c.moveToNext();
            IdLOperationField = c.getInt(0);
            updateLOperationField(true, IdLOperationField, IdLOperationFieldFb, fieldValue);
        } else {
            insertLOperationField(true, idField, idOperation, fieldValue, IdOperationFb, IdFieldFb, IdLOperationFieldFb);
        }
        c.close();
    }

    /**
     * Sets a new value and returns the affected row count. With upload, a subscription and a
     * selected inventory, the row's stored Firebase ids replace the argument before uploading. The
     * update matches by Firebase id when one is known, else by local id.
     */
    public int updateLOperationField(boolean uploadToFirebase, int IdLOperationField, String IdLOperationFieldFb, String fieldValue) {

        int affectedRows;

        ContentValues values = new ContentValues();
        values.put("Value", fieldValue);


        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String IdFieldFb = "";
            String IdOperationFb = "";

            String selectIdFb = "SELECT IdLOperationFieldFb,IdFieldFb,IdOperationFb FROM l_operation_field WHERE IdLOperationField = '" + IdLOperationField + "'";
            Cursor c = MyApplication.myDb.select(selectIdFb);
            if (c.moveToNext()) {
                IdLOperationFieldFb = c.getString(c.getColumnIndex("IdLOperationFieldFb"));
                IdFieldFb = c.getString(c.getColumnIndex("IdFieldFb"));
                IdOperationFb = c.getString(c.getColumnIndex("IdOperationFb"));
            }
            c.close();
            if (IdLOperationFieldFb != null && IdLOperationFieldFb.length() > 0) {
                LOperationField lOperationField = new LOperationField(fieldValue, IdOperationFb, IdFieldFb);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).updateLOperationFieldUp(lOperationField, IdLOperationFieldFb, true);
            }
        }

        if (IdLOperationFieldFb != null && IdLOperationFieldFb.length() > 0) {
            affectedRows = MyApplication.myDb.update("l_operation_field", values, "IdLOperationFieldFb", quote(IdLOperationFieldFb));
        } else {
            affectedRows = MyApplication.myDb.update("l_operation_field", values, "IdLOperationField", String.valueOf(IdLOperationField));
        }
        return affectedRows;
    }

    /**
     * Adds an operation field definition and returns its local id. Only an empty Added is replaced
     * by now; a null Added is stored as given. The upload carries the selected inventory's
     * Firebase id.
     */
    public long insertNomOperationField(boolean uploadToFirebase, String name, int idType, int idInventory, String Added,
                                        String IdNomOperationFieldFb, String IdInventoryFb) {

        if (Added != null && Added.equals("")) {
            Added = Functions.getDateTime();
        }

        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("IdInventory", idInventory);
        values.put("IdType", idType);
        values.put("Added", Added);
        if (IdNomOperationFieldFb != null && IdNomOperationFieldFb.length() > 0) {
            values.put("IdNomOperationFieldFb", IdNomOperationFieldFb);
        }
        if (IdInventoryFb != null && IdInventoryFb.length() > 0) {
            values.put("IdInventoryFb", IdInventoryFb);
        }

        long id = (long) MyApplication.myDb.insert("nom_operationfields", values);

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            NomOperationFields nomOperationFields = new NomOperationFields(name, idType, Added, MyApplication.SELECTED_ID_INVENTORY_FIREBASE);
            new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).insertNomOperationFieldsUp(nomOperationFields, id, true);
        }

        return id;
    }

    /**
     * Deletes an operation field definition and every value stored for it. With upload, the
     * Firebase delete of each value row is sent first, then the definition's; locally, values go
     * before the definition.
     */
    public void deleteOperationField(boolean uploadToFirebase, long id) {
        String IdLOperationFieldFb, IdNomLocationFb;

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String select = "SELECT IdLOperationFieldFb FROM l_operation_field WHERE IdField = '" + id + "'";
            Cursor c = MyApplication.myDb.select(select);
            while (c.moveToNext()) {
                IdLOperationFieldFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteLOperationFieldsUp(IdLOperationFieldFb, true);
            }
            c.close();

            select = "SELECT IdNomOperationFieldFb FROM nom_operationfields WHERE IdNomOperationField = '" + id + "'";
            c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                IdNomLocationFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteNomOperationFieldsUp(IdNomLocationFb, true);
            }
            c.close();
        }

        String delete1 = "DELETE FROM l_operation_field WHERE IdField = '" + id + "'";
        MyApplication.myDb.execute(delete1);

        String delete2 = "DELETE FROM nom_operationfields WHERE IdNomOperationField = '" + id + "'";
        MyApplication.myDb.execute(delete2);

    }

    /**
     * Deletes an operation's value for one field. The Firebase delete uses the first matching
     * row's id, while the local delete removes every match.
     */
    public void deleteLOperationField(boolean uploadToFirebase, long idField, long idOperation) {
        String IdLOperationFieldFb;

        if (uploadToFirebase && MyApplication.mIsSubscription &&
                MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            String select = "SELECT IdLOperationFieldFb FROM l_operation_field  WHERE IdField = '" + idField + "' AND IdOperation = '" + idOperation + "'";
            Cursor c = MyApplication.myDb.select(select);
            if (c.moveToNext()) {
                IdLOperationFieldFb = c.getString(0);
                new FirebaseDbUploader(MyApplication.SELECTED_ID_INVENTORY_FIREBASE).deleteLOperationFieldsUp(IdLOperationFieldFb, true);
            }
            c.close();
        }

        String delete1 = "DELETE FROM l_operation_field WHERE IdField = '" + idField + "' AND IdOperation = '" + idOperation + "'";
        MyApplication.myDb.execute(delete1);

    }

    /**
     * Returns the stored Firebase id of a local inventory, or an empty string when no inventory
     * has that id.
     */
    public String getIdSelectedInventoryFirebase(int IdInventory) {
        String IdNomInventoryFb = "";
        Cursor cIdFirebase = MyApplication.myDb.select("SELECT IdNomInventoryFb FROM nom_inventories WHERE IdNomInventory = '" + IdInventory + "'");
        if (cIdFirebase.moveToNext()) {
            IdNomInventoryFb = cIdFirebase.getString(cIdFirebase.getColumnIndex("IdNomInventoryFb"));
        }
        cIdFirebase.close();
        return IdNomInventoryFb;
    }

    /**
     * Counts link rows in d_inventories, which is the number of products in the inventory.
     */
    public long getNumberOfProductsInInventory(long IdInventory) {
        long productsNum = 0;
        Cursor c = MyApplication.myDb.select("SELECT COUNT(*) FROM d_inventories WHERE IdInventory = '" + IdInventory + "'");
        if (c.moveToNext()) {
            productsNum = c.getLong(0);
        }
        c.close();
        return productsNum;
    }

    /**
     * Unlinks the local database from Firebase by blanking the Firebase id columns of the
     * inventory, link, operation, field, location, unit, category, product and tag tables; local
     * ids and data stay. Afterwards updates fall back to matching by local id, and uploads that
     * need a stored Firebase id are skipped.
     */
    public void deleteSharedInventories() {
        String update = "UPDATE nom_inventories SET IdNomInventoryFb = '', IdParentFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE d_inventories SET IdDInventoryFb = '',IdInventoryFb = '',IdProductFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE d_operationshistory SET IdDOperationHistoryFb = '',IdProductFb = '',IdLocationFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE l_operation_field SET IdLOperationFieldFb = '',IdOperationFb = '',IdFieldFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE l_operation_tag SET IdLOperationTagFb = '',IdOperationFb = '',IdTagFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE l_product_field SET IdLProductFieldFb = '',IdProductFb = '',IdFieldFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE l_product_tag SET IdLProductTagFb = '',IdProductFb = '',IdTagFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_categories SET IdNomCategoryFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_fields SET IdNomFieldFb = '', IdInventoryFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_locations SET IdNomLocationFb = '', IdInventoryFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_mu SET IdNomMuFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_operationfields SET IdNomOperationFieldFb = '', IdInventoryFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_products SET IdNomProductFb = '', IdMUFb = '', IdCategoryFb = '', IdAlternativeMUFb = ''";
        MyApplication.myDb.execute(update);

        update = "UPDATE nom_tags SET idNomTagFb = ''";
        MyApplication.myDb.execute(update);

    }

    /**
     * Renames LastUser on every operation recorded under initialUsername; quotes are doubled
     * inline the same way quote() does.
     */
    public void updateEntriesLastUser(String initialUsername, String newUser) {
        String update = "UPDATE d_operationshistory SET LastUser = '" + String.valueOf(newUser).replace("'", "''")
                + "' WHERE LastUser ='" + String.valueOf(initialUsername).replace("'", "''") + "'";
        MyApplication.myDb.execute(update);
    }

    /**
     * Blanks the Firebase id of every inventory row only; the ids of their contents are kept.
     */
    public void removeSharedInventories() {
        String update = "UPDATE nom_inventories SET IdNomInventoryFb = ''";
        MyApplication.myDb.execute(update);
    }

    /**
     * Blanks the Firebase id of the inventory rows linked to this one shared inventory.
     */
    public void removeSharedInventory(String mIdInventoryFb) {
        String update = "UPDATE nom_inventories SET IdNomInventoryFb = '' WHERE IdNomInventoryFb = " + quote(mIdInventoryFb);
        MyApplication.myDb.execute(update);

    }

    /**
     * Renames a location locally and returns the affected row count; nothing is uploaded.
     */
    public int updateLocation(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("Name", name);

        return MyApplication.myDb.update("nom_locations", values, "IdNomLocation", String.valueOf(id));
    }

    /**
     * Renames a tag locally and returns the affected row count; nothing is uploaded.
     */
    public int updateTag(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("Name", name);

        return MyApplication.myDb.update("nom_tags", values, "IdNomTag", String.valueOf(id));
    }

    /**
     * Renames a product field definition locally and returns the affected row count.
     */
    public int updateProductField(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("Name", name);

        return MyApplication.myDb.update("nom_fields", values, "IdNomField", String.valueOf(id));
    }

    /**
     * Renames an operation field definition locally and returns the affected row count.
     */
    public int updateOperationField(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("Name", name);

        return MyApplication.myDb.update("nom_operationfields", values, "IdNomOperationField", String.valueOf(id));
    }

}
