/*
 * Copies one local inventory and the rows tied to it from the SQLite database into Firebase
 * Realtime Database, and keeps the two in step afterwards. A full push clears the inventory's
 * remote nodes, then uploads each table through a per-table insert method. Each insert creates a
 * Firebase push key, writes that key back into the local row and into every local row that
 * references it, and can log a change action. Tables therefore have to be uploaded parents first,
 * so that child rows already carry their parents' Firebase keys when they are read. Separate
 * update and delete methods handle later single-row edits.
 */
package ro.telnera.inventory.helpers.FirebaseDbHelpers;

import android.database.Cursor;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.Actions;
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
import ro.telnera.inventory.core.Functions;

/**
 * Every remote write goes under the inventory key held by the instance, at
 * inventories/<key>/<table>/<row key>, and change records go under actions/<key>. Every public
 * method does nothing when that key is null or empty.
 */
public class FirebaseDbUploader {

    /**
     * Firebase key of the inventory that all reads and writes here are scoped to. It is set once
     * in the constructor and never reassigned, so one instance serves exactly one remote
     * inventory.
     */
    private String mIdNomInventoryFb;

    /**
     * The key is stored as given. Null or empty is accepted here and only turns every later call
     * into a no-op, so a caller gets no error for a missing key.
     */
    public FirebaseDbUploader(String idNomInventoryFb) {
        mIdNomInventoryFb = idNomInventoryFb;
    }

    /** Creates the main node "inventory id" in Firebase DB then push all relevant data for an inventory  */
    public void pushFullInventoryToFirebase(int idInventory) {
        // Without a key there is no remote node to write under, so the method returns before
        // touching either the remote or the local database.
        if (mIdNomInventoryFb == null || mIdNomInventoryFb.length() == 0) return;

        // Both the inventory subtree and its action log are cleared before re-uploading. This is
        // needed because every insert uses a fresh push key, so a second full push without this
        // removal would leave the old copies beside the new ones. The removals are queued on the
        // same client ahead of the writes that follow.
        FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb).removeValue();
        FirebaseDbConstants.actionsRef.child(mIdNomInventoryFb).removeValue();

        // The order matters. The inventory row goes first because it stamps IdInventoryFb into
        // nom_fields, nom_locations and nom_operationfields, and the uploads of those tables later
        // read that column into their Firebase objects.
        uploadNomInventory( idInventory);
        uploadNomMu( idInventory);
        uploadNomCategories(idInventory);
        // Products are read after units and categories have been uploaded, because insertNomMuUp
        // and insertNomCategoriesUp fill IdMUFb, IdAlternativeMUFb and IdCategoryFb on
        // nom_products. The product query reads those columns, so moving this call earlier would
        // send stale or empty references.
        uploadNomProducts(idInventory);

        // Locations must precede the operations history, because insertNomLocationsUp writes each
        // new key into d_operationshistory.IdLocationFb, which uploadDOperationsHistory then
        // reads.
        uploadNomLocations(idInventory);

        // Fields and operation fields write their keys into l_product_field.IdFieldFb and
        // l_operation_field.IdFieldFb. Tags write theirs into l_operation_tag.IdTagFb. All three
        // must therefore run before the link-table uploads at the end.
        uploadNomFields(idInventory);
        uploadNomOperationFields(idInventory);
        uploadNomTags(idInventory);

        // Operations are uploaded after products and locations, whose keys they carry. Their own
        // new keys go into l_operation_tag and l_operation_field, so those two links must follow
        // this call.
        uploadDOperationsHistory(idInventory);
        // Link rows are uploaded last, once every key they point to has been written back locally.
        uploadLOperationTag(idInventory);
        uploadLProductField(idInventory);
        uploadLOperationField(idInventory);
    }

    /**
     * Reads the single nom_inventories row for the local id and stores it remotely under its own
     * inventory key rather than a push key. It then stamps that key onto the local inventory and
     * onto the three per-inventory lookup tables.
     */
    private void uploadNomInventory(int idInventory) {
        // The id is compared as a quoted literal, for example WHERE IdNomInventory = '7' for
        // inventory 7.
        String selectNomInventory = "SELECT Name, MemberName, InventoryDate, Added, Modified, Type, IdParentFb " +
                " FROM nom_inventories " +
                " WHERE IdNomInventory = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(selectNomInventory);
        // Only the first row is used. If no row matches, nothing is uploaded and no IdInventoryFb
        // columns are set, but the caller still goes on to upload the other tables.
        if (c.moveToNext()) {
            String Name = c.getString(c.getColumnIndex("Name"));
            String MemberName = c.getString(c.getColumnIndex("MemberName"));
            String InventoryDate = c.getString(c.getColumnIndex("InventoryDate"));
            String Added = c.getString(c.getColumnIndex("Added"));
            String Modified = c.getString(c.getColumnIndex("Modified"));
            int Type = c.getInt(c.getColumnIndex("Type"));
            String IdParent = c.getString(c.getColumnIndex("IdParentFb"));

            // local to firebase object
            NomInventories nomInventories = new NomInventories(Name, MemberName, InventoryDate, Added,
                    Modified, Type, IdParent);

            // DO upload... here it is the main step
            DatabaseReference selectedInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_inventories").child(mIdNomInventoryFb);
            // The inventory record sits at inventories/<key>/nom_inventories/<key>, so its key
            // appears twice in the path.
            selectedInventoryRef.setValue(nomInventories);

            // update id fb inventory
            String updateQuery = "UPDATE nom_inventories SET " +
                    "IdNomInventoryFb = '" + mIdNomInventoryFb +
                    "' WHERE IdNomInventory = '" + idInventory + "'";
            // With inventory 7 and key K, the row with IdNomInventory 7 gets IdNomInventoryFb K.
            // The three updates below then set IdInventoryFb K on every nom_fields, nom_locations
            // and nom_operationfields row whose IdInventory is 7.
            MyApplication.myDb.execute(updateQuery);

            // update inventory id in table nom_fields
            updateQuery = "UPDATE nom_fields SET " +
                    "IdInventoryFb = '" + mIdNomInventoryFb +
                    "' WHERE IdInventory = '" + idInventory + "'";
            MyApplication.myDb.execute(updateQuery);

            // update inventory id in table nom_locations
            updateQuery = "UPDATE nom_locations SET " +
                    "IdInventoryFb = '" + mIdNomInventoryFb +
                    "' WHERE IdInventory = '" + idInventory + "'";
            MyApplication.myDb.execute(updateQuery);

            // update inventory id in table nom_operationfields
            updateQuery = "UPDATE nom_operationfields SET " +
                    "IdInventoryFb = '" + mIdNomInventoryFb +
                    "' WHERE IdInventory = '" + idInventory + "'";
            MyApplication.myDb.execute(updateQuery);
        }
        // The cursor is closed whether or not a row was found.
        c.close();
    }

    /**
     * Uploads every unit of measure that some product in this inventory uses, either as its main
     * unit or as its alternative unit.
     */
    private void uploadNomMu(int idInventory) {

        String selectFromNomMu1  = "SELECT DISTINCT IdNomMu, " +
                "nom_mu.Name AS Name" +
                " FROM nom_mu" +
                " INNER JOIN nom_products ON " +
                "nom_mu.IdNomMu = nom_products.IdMU" +
                "  INNER JOIN d_inventories ON " +
                "nom_products.IdNomProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        String selectFromNomMu2  = "SELECT DISTINCT IdNomMu, " +
                "nom_mu.Name AS Name" +
                " FROM nom_mu" +
                " INNER JOIN nom_products ON " +
                "nom_mu.IdNomMu = nom_products.IdAlternativeMU" +
                "  INNER JOIN d_inventories ON " +
                "nom_products.IdNomProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        // UNION removes duplicates across the two halves. A unit that is the main unit of one
        // product and the alternative unit of another is therefore uploaded once and gets a single
        // push key.
        Cursor c = MyApplication.myDb.select(selectFromNomMu1 + " UNION " + selectFromNomMu2);
        while (c.moveToNext()) {
            int IdNomMu = c.getInt(c.getColumnIndex("IdNomMu"));
            String Name = c.getString(c.getColumnIndex("Name"));

            // local to firebase object
            NomMu nomMu = new NomMu(Name);

            // DO upload... here it is the main step
            insertNomMuUp(nomMu, IdNomMu, false);
        }
        c.close();
    }

    /**
     * Uploads each category that at least one product in the inventory belongs to. DISTINCT keeps
     * a category with several products from being pushed more than once.
     */
    private void uploadNomCategories(int idInventory) {
        String selectCategory = "SELECT DISTINCT IdNomCategory, " +
                "Name" +
                " FROM nom_categories" +
                " INNER JOIN nom_products ON " +
                "nom_categories.IdNomCategory = nom_products.IdCategory" +
                "  INNER JOIN d_inventories ON " +
                "nom_products.IdNomProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        // A category with no product in the inventory is skipped, so its local IdNomCategoryFb
        // keeps whatever value it had.
        Cursor c = MyApplication.myDb.select(selectCategory);
        while (c.moveToNext()) {
            int IdNomCategory = c.getInt(c.getColumnIndex("IdNomCategory"));
            String Name = c.getString(c.getColumnIndex("Name"));

            // local to firebase object
            NomCategories nomCategories = new NomCategories(Name);

            // DO upload... here it is the main step
            insertNomCategoriesUp(nomCategories, IdNomCategory, false);
        }
        c.close();
    }

    /**
     * Uploads the products listed in d_inventories for this inventory, together with the book
     * value stored on that inventory line. Unit and category references are sent as the Firebase
     * keys already written onto nom_products, not as local ids.
     */
    private void uploadNomProducts(int idInventory) {
        // Added, Modified and Status are taken from nom_products, while BookValue comes from the
        // joined d_inventories row. The aliases keep the column names unambiguous across the join.
        String selectProducts = "SELECT DISTINCT " +
                "IdNomProduct, " +
                "SKU, " +
                "NumericSKU, " +
                "ShortName, " +
                "IdMUFb, " +
                "IdCategoryFb, " +
                "IdAlternativeMUFb, " +
                "MUAlternativeFactor, " +

                "nom_products.Added AS Added, " +
                "nom_products.Modified AS Modified, " +
                "nom_products.Status AS Status, " +

                "d_inventories.BookValue AS BookValue" +
                " FROM nom_products" +
                "  INNER JOIN d_inventories ON " +
                "nom_products.IdNomProduct = d_inventories.IdProduct" +
                " WHERE IdInventory = '" + idInventory + "'";
        Cursor c2 = MyApplication.myDb.select(selectProducts);
        c2.getCount();
        int tempCount = 0;
        while (c2.moveToNext()) {
            tempCount++;
            int IdNomProduct = c2.getInt(c2.getColumnIndex("IdNomProduct"));
            String SKU = c2.getString(c2.getColumnIndex("SKU"));
            String NumericSKU = c2.getString(c2.getColumnIndex("NumericSKU"));
            String ShortName = c2.getString(c2.getColumnIndex("ShortName"));
            String IdMU = c2.getString(c2.getColumnIndex("IdMUFb"));
            String IdCategory = c2.getString(c2.getColumnIndex("IdCategoryFb"));
            String IdAlternativeMU = c2.getString(c2.getColumnIndex("IdAlternativeMUFb"));
            // SQLite cursors return 0.0 for a NULL REAL, so an unset factor reaches the check
            // below as 0.0. A stored factor of 2.5 passes through unchanged, while 0.0 is sent as
            // 1.0.
            double MUAlternativeFactor = c2.getDouble(c2.getColumnIndex("MUAlternativeFactor"));
            String Added = c2.getString(c2.getColumnIndex("Added"));
            String Modified = c2.getString(c2.getColumnIndex("Modified"));
            String Status = c2.getString(c2.getColumnIndex("Status"));
            double BookValue = c2.getDouble(c2.getColumnIndex("BookValue"));


            // local to firebase object; a missing alternative factor defaults to 1
            NomProducts nomProducts = new NomProducts(SKU, NumericSKU, ShortName, IdMU, IdCategory,
                    IdAlternativeMU, MUAlternativeFactor == 0.0 ? 1.0 : MUAlternativeFactor,
                    Added, Modified, Status, BookValue);
            // Bulk uploads pass false here and in the other upload methods, so a full push writes
            // no action entries.
            insertNomProductsUp(nomProducts, IdNomProduct, false);
        }
        c2.close();
    }

    /**
     * Uploads every location of the inventory. IdInventoryFb is read from the row, so it only
     * holds the current key if uploadNomInventory has already run.
     */
    private void uploadNomLocations(int idInventory) {
        String select = "SELECT IdNomLocation, " +
                "Name, " +
                "Added, " +
                "IdInventoryFb" +
                " FROM nom_locations" +
                " WHERE nom_locations." +
                "IdInventory = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdNomLocation = c.getInt(c.getColumnIndex("IdNomLocation"));
            String Name = c.getString(c.getColumnIndex("Name"));
            String Added = c.getString(c.getColumnIndex("Added"));
            String IdInventoryFb = c.getString(c.getColumnIndex("IdInventoryFb"));

            // local to firebase object
            NomLocations nomLocations = new NomLocations(Name, Added, IdInventoryFb);

            // DO upload... here it is the main step
            insertNomLocationsUp(nomLocations, IdNomLocation, false);
        }
        c.close();
    }

    /**
     * Uploads the inventory's product-level field definitions. Each new key is propagated into
     * l_product_field.IdFieldFb by insertNomFieldsUp.
     */
    private void uploadNomFields(int idInventory) {
        String select = "SELECT IdNomField, " +
                "Name, " +
                "IdType, " +
                "Added, " +
                "IdInventoryFb" +
                " FROM nom_fields" +
                " WHERE nom_fields." +
                "IdInventory = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdNomField = c.getInt(c.getColumnIndex("IdNomField"));
            String Name = c.getString(c.getColumnIndex("Name"));
            String Added = c.getString(c.getColumnIndex("Added"));
            int IdType = c.getInt(c.getColumnIndex("IdType"));
            String IdInventoryFb = c.getString(c.getColumnIndex("IdInventoryFb"));

            // local to firebase object
            NomFields nomFields = new NomFields(Name, IdType, Added, IdInventoryFb);

            // DO upload... here it is the main step
            insertNomFieldsUp(nomFields, IdNomField, false);
        }
        c.close();
    }

    /**
     * Uploads the inventory's operation-level field definitions. Each new key is propagated into
     * l_operation_field.IdFieldFb by insertNomOperationFieldsUp.
     */
    private void uploadNomOperationFields(int idInventory) {
        String select = "SELECT IdNomOperationField, " +
                "Name, " +
                "IdType, " +
                "Added, " +
                "IdInventoryFb" +
                " FROM nom_operationfields" +
                " WHERE " +
                "IdInventory = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdNomOperationField = c.getInt(c.getColumnIndex("IdNomOperationField"));
            String Name = c.getString(c.getColumnIndex("Name"));
            String Added = c.getString(c.getColumnIndex("Added"));
            int IdType = c.getInt(c.getColumnIndex("IdType"));
            String IdInventoryFb = c.getString(c.getColumnIndex("IdInventoryFb"));

            // local to firebase object
            NomOperationFields nomFields = new NomOperationFields(Name, IdType, Added, IdInventoryFb);

            // DO upload... here it is the main step
            insertNomOperationFieldsUp(nomFields, IdNomOperationField, false);
        }
        c.close();
    }

    /**
     * The idInventory argument is not used in this method.
     */
    private void uploadNomTags(int idInventory) {
        // There is no inventory filter, so every tag in the local nom_tags table is uploaded under
        // this inventory's node.
        String select = "SELECT DISTINCT IdNomTag, " +
                "nom_tags.Name AS Name" +
                ", nom_tags.Added AS Added" +
                " FROM nom_tags";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdNomTag = c.getInt(c.getColumnIndex("IdNomTag"));
            String Name = c.getString(c.getColumnIndex("Name"));
            String Added = c.getString(c.getColumnIndex("Added"));


            // local to firebase object
            NomTags nomTags = new NomTags(Name, Added);

            // DO upload... here it is the main step
            insertNomTagsUp(nomTags, IdNomTag, false);
        }
        c.close();
    }

    /**
     * Uploads every operation recorded for a product that appears in this inventory. Product and
     * location references are sent as the Firebase keys written earlier by the product and
     * location uploads.
     */
    private void uploadDOperationsHistory(int idInventory) {
        // Operations are matched to the inventory only through the product. DISTINCT collapses the
        // repeated rows the join would give when a product is listed more than once in
        // d_inventories.
        String selectDOperationsHistory = "SELECT DISTINCT " +
                "IdDOperationHistory," +
                "Operation, " +
                "Factor, " +
                "Total, " +

                "d_operationshistory.Added AS Added, " +
                "d_operationshistory.Modified AS Modified, " +
                "d_operationshistory.Status AS Status, " +

                "OperationType, " +
                "d_operationshistory.IdProductFb AS IdProductFb, " +
                "IdLocationFb, " +
                "LastUser" +
                " FROM d_operationshistory" +
                " INNER JOIN d_inventories ON " +
                "d_operationshistory.IdProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(selectDOperationsHistory);
        while (c.moveToNext()) {
            int IdDOperationHistory = c.getInt(c.getColumnIndex("IdDOperationHistory"));
            String Operation = c.getString(c.getColumnIndex("Operation"));
            double Factor = c.getDouble(c.getColumnIndex("Factor"));
            double Total = c.getDouble(c.getColumnIndex("Total"));
            String Added = c.getString(c.getColumnIndex("Added"));
            String Modified = c.getString(c.getColumnIndex("Modified"));
            int Status = c.getInt(c.getColumnIndex("Status"));
            int OperationType = c.getInt(c.getColumnIndex("OperationType"));
            // This is empty or stale unless insertNomProductsUp has already run for this product.
            String IdProductFb = c.getString(c.getColumnIndex("IdProductFb"));
            String IdLocationFb = c.getString(c.getColumnIndex("IdLocationFb"));
            String LastUser = c.getString(c.getColumnIndex("LastUser"));

            // local to firebase object
            DOperationsHistory dOperationsHistory = new DOperationsHistory(Operation, Factor, Total,
                    Added, Modified, Status, OperationType, IdProductFb, IdLocationFb, LastUser);

            // DO upload... here it is the main step
            insertDOperationUp(dOperationsHistory, IdDOperationHistory, false);
        }
        c.close();
    }

    /**
     * Uploads tag links for operations on this inventory's products. Both IdOperationFb and
     * IdTagFb must already have been filled by the operation and tag uploads.
     */
    private void uploadLOperationTag(int idInventory) {
        String select = "SELECT DISTINCT IdLOperationTag, " +
                "l_operation_tag.Added AS Added, " +
                "IdOperationFb, " +
                "IdTagFb" +
                " FROM l_operation_tag" +
                " INNER JOIN d_operationshistory ON " +
                "l_operation_tag.IdOperation = " +
                "d_operationshistory.IdDOperationHistory" +
                " INNER JOIN d_inventories ON " +
                "d_operationshistory.IdProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdLOperationTag = c.getInt(c.getColumnIndex("IdLOperationTag"));
            String Added = c.getString(c.getColumnIndex("Added"));
            String IdOperationFb = c.getString(c.getColumnIndex("IdOperationFb"));
            String IdTagFb = c.getString(c.getColumnIndex("IdTagFb"));

            // local to firebase object
            LOperationTag lOperationTag = new LOperationTag(Added, IdOperationFb, IdTagFb);

            // DO upload... here it is the main step
            insertLOperationTagUp(lOperationTag, IdLOperationTag, false);
        }
        c.close();
    }

    /**
     * Uploads field values attached to operations on this inventory's products. IdOperationFb
     * comes from insertDOperationUp and IdFieldFb from insertNomOperationFieldsUp.
     */
    private void uploadLOperationField(int idInventory) {
        String select = "SELECT DISTINCT IdLOperationField, " +
                "Value, " +
                "IdOperationFb, " +
                "IdFieldFb" +
                " FROM l_operation_field" +
                " INNER JOIN d_operationshistory ON " +
                "l_operation_field.IdOperation = " +
                "d_operationshistory.IdDOperationHistory" +
                " INNER JOIN d_inventories ON " +
                "d_operationshistory.IdProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdLOperationField = c.getInt(c.getColumnIndex("IdLOperationField"));
            String Value = c.getString(c.getColumnIndex("Value"));
            String IdOperationFb = c.getString(c.getColumnIndex("IdOperationFb"));
            String IdFieldFb = c.getString(c.getColumnIndex("IdFieldFb"));

            // local to firebase object
            LOperationField lOperationField = new LOperationField(Value, IdOperationFb, IdFieldFb);

            // DO upload... here it is the main step
            insertLOperationFieldUp(lOperationField, IdLOperationField, false);
        }
        c.close();
    }

    /**
     * Uploads field values attached to products in this inventory. IdProductFb comes from
     * insertNomProductsUp and IdFieldFb from insertNomFieldsUp.
     */
    private void uploadLProductField(int idInventory) {
        String select = "SELECT DISTINCT IdLProductField, " +
                "Value, " +
                "l_product_field.IdProductFb AS IdProductFb, " +
                "IdFieldFb" +
                " FROM l_product_field" +
                " INNER JOIN d_inventories ON " +
                "l_product_field.IdProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory" +
                " = '" + idInventory + "'";
        Cursor c = MyApplication.myDb.select(select);
        while (c.moveToNext()) {
            int IdLProductField = c.getInt(c.getColumnIndex("IdLProductField"));
            String Value = c.getString(c.getColumnIndex("Value"));
            String IdProductFb = c.getString(c.getColumnIndex("IdProductFb"));
            String IdFieldFb = c.getString(c.getColumnIndex("IdFieldFb"));

            // local to firebase object
            LProductField lProductField = new LProductField(Value, IdProductFb, IdFieldFb);

            // DO upload... here it is the main step
            insertLProductFieldUp(lProductField, IdLProductField, false);
        }
        c.close();
    }

    /**
     * Pushes one operation under a new key and records that key locally. The key is also copied
     * onto the operation's field and tag links, so those links can be uploaded with a valid
     * IdOperationFb.
     */
    public void insertDOperationUp(DOperationsHistory dOperationsHistory, long IdDOperationHistory, boolean withAction) {
        // insert dOperationsHistory object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            // push() generates the key on the client, so getKey() below is available at once. The
            // SQL updates therefore run without waiting for the server to confirm the write.
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("d_operationshistory").push();
            dataInsideInventoryRef.setValue(dOperationsHistory);

            // retrieving key id just generated
            String IdDOperationHistoryFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE d_operationshistory SET " +
                    "IdDOperationHistoryFb = '" + IdDOperationHistoryFb +
                    "' WHERE IdDOperationHistory = '" + IdDOperationHistory + "'";
            // For local operation 12 and key K, the operation row with id 12 gets
            // IdDOperationHistoryFb K. The two updates below then give every l_operation_field and
            // l_operation_tag row whose IdOperation is 12 the value IdOperationFb K.
            MyApplication.myDb.execute(updateQuery);

            // uptade local table l_operation_field with new IdOperationFb
            updateQuery = "UPDATE l_operation_field SET " +
                    "IdOperationFb = '" + IdDOperationHistoryFb +
                    "' WHERE IdOperation = '" + IdDOperationHistory + "'";
            MyApplication.myDb.execute(updateQuery);

            // uptade local table l_operation_tag with new IdOperationFb
            updateQuery = "UPDATE l_operation_tag SET " +
                    "IdOperationFb = '" + IdDOperationHistoryFb +
                    "' WHERE IdOperation = '" + IdDOperationHistory + "'";
            MyApplication.myDb.execute(updateQuery);
            // When requested, a create action "c" is logged for the new key; insertAction first
            // checks that the user has access.
            if (withAction)
                insertAction(IdDOperationHistoryFb, "d_operationshistory", "c");
        }
    }

    /**
     * Overwrites the whole existing node for the given key with the new object, so any field not
     * set on the object is not kept remotely. No local rows are changed.
     */
    public void updateDOperationUp(DOperationsHistory dOperationsHistory, String IdDOperationHistoryFb,
                                   boolean withAction) {
        // update dOperationsHistory object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("d_operationshistory").child(IdDOperationHistoryFb);
            // setValue replaces the node; it does not merge into it.
            dataInsideInventoryRef.setValue(dOperationsHistory);
            if (withAction)
                insertAction(IdDOperationHistoryFb, "d_operationshistory", "u");
        }
    }

    /**
     * Pushes one location and writes its new key into nom_locations and into every operation
     * recorded at that location.
     */
    public void insertNomLocationsUp(NomLocations nomLocations, long IdNomLocation, boolean withAction) {
        // insert nomLocations object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_locations").push();
            dataInsideInventoryRef.setValue(nomLocations);

            // retrieving key id just generated
            String IdNomLocationFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE nom_locations SET " +
                    "IdNomLocationFb = '" + IdNomLocationFb +
                    "' WHERE IdNomLocation = '" + IdNomLocation + "'";
            MyApplication.myDb.execute(updateQuery);

            // uptade local table d_operationshistory with new IdLocationFb
            updateQuery = "UPDATE d_operationshistory SET " +
                    "IdLocationFb = '" + IdNomLocationFb +
                    "' WHERE IdLocation = '" + IdNomLocation + "'";
            // This update is what lets a later uploadDOperationsHistory send the location as a
            // Firebase key.
            MyApplication.myDb.execute(updateQuery);
            if (withAction)
                insertAction(IdNomLocationFb, "nom_locations", "c");
        }
    }

    /**
     * Removes one location node. Both the inventory key and the location key must be non-empty,
     * otherwise nothing happens.
     */
    public void deleteNomLocationsUp(String IdNomLocationFb, boolean withAction) {
        // delete  nomLocations object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdNomLocationFb != null &&
                IdNomLocationFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_locations").child(IdNomLocationFb);
            dataInsideInventoryRef.removeValue();

            // uptade local table d_operationshistory
            String updateQuery = "UPDATE d_operationshistory SET " +
                    "IdLocationFb = ''" +
                    " WHERE IdLocationFb = '" + IdNomLocationFb + "'";
            // Operations that pointed at the removed location are set to an empty IdLocationFb.
            // They then no longer carry a key for a node that is gone.
            MyApplication.myDb.execute(updateQuery);
            if (withAction)
                insertAction(IdNomLocationFb, "nom_locations", "d");
        }
    }

    /**
     * Pushes one operation-field definition and records its key. The key is copied onto every
     * l_operation_field row that uses this field, which is what the later link upload reads.
     */
    public void insertNomOperationFieldsUp(NomOperationFields nomOperationFields, long IdNomOperationField,
                                           boolean withAction) {
        // insert nomOperationFields object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_operationfields").push();
            dataInsideInventoryRef.setValue(nomOperationFields);

            // retrieving key id just generated
            String IdNomOperationFieldFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE nom_operationfields SET " +
                    "IdNomOperationFieldFb = '" + IdNomOperationFieldFb +
                    "' WHERE IdNomOperationField = '" +
                    IdNomOperationField + "'";
            MyApplication.myDb.execute(updateQuery);

            // uptade local table l_operation_field with new IdFieldFb
            updateQuery = "UPDATE l_operation_field SET " +
                    "IdFieldFb = '" + IdNomOperationFieldFb +
                    "' WHERE IdField = '" + IdNomOperationField + "'";
            // For local field 4 and key K, every l_operation_field row with IdField 4 gets
            // IdFieldFb K.
            MyApplication.myDb.execute(updateQuery);

            if (withAction)
                insertAction(IdNomOperationFieldFb, "nom_operationfields", "c");
        }
    }

    /**
     * Removes one operation-field definition remotely when both keys are non-empty, and logs a "d"
     * action if requested. No local rows are touched.
     */
    public void deleteNomOperationFieldsUp(String IdNomOperationFieldFb, boolean withAction) {
        // delete  nomOperationFields object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdNomOperationFieldFb != null &&
                IdNomOperationFieldFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_operationfields").child(IdNomOperationFieldFb);
            dataInsideInventoryRef.removeValue();

            if (withAction)
                insertAction(IdNomOperationFieldFb, "nom_operationfields", "d");
        }
    }

    /**
     * Pushes one operation field value and stores the new key on its local row. Nothing else
     * refers to this key, so there is no further propagation.
     */
    public void insertLOperationFieldUp(LOperationField lOperationField, long IdLOperationField,
                                        boolean withAction) {
        // insert lOperationField object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_operation_field").push();
            dataInsideInventoryRef.setValue(lOperationField);

            // retrieving key id just generated
            String IdLOperationFieldFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE l_operation_field SET " +
                    "IdLOperationFieldFb = '" + IdLOperationFieldFb +
                    "' WHERE IdLOperationField = '" +
                    IdLOperationField + "'";
            MyApplication.myDb.execute(updateQuery);

            if (withAction)
                insertAction(IdLOperationFieldFb, "l_operation_field", "c");
        }
    }

    /**
     * Replaces the remote field-value node at the given key and optionally logs a "u" action.
     */
    public void updateLOperationFieldUp(LOperationField lOperationField, String IdLOperationFieldFb,
                                        boolean withAction) {
        // update lOperationField object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_operation_field").child(IdLOperationFieldFb);
            dataInsideInventoryRef.setValue(lOperationField);

            if (withAction)
                insertAction(IdLOperationFieldFb, "l_operation_field", "u");
        }
    }

    /**
     * Removes one operation field value remotely when both keys are non-empty, and optionally logs
     * a "d" action.
     */
    public void deleteLOperationFieldsUp(String IdLOperationFieldFb, boolean withAction) {
        // delete  lOperationField object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdLOperationFieldFb != null &&
                IdLOperationFieldFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_operation_field").child(IdLOperationFieldFb);
            dataInsideInventoryRef.removeValue();

            if (withAction)
                insertAction(IdLOperationFieldFb, "l_operation_field", "d");
        }
    }

    /**
     * Pushes one tag, stores its key in nom_tags, and copies it onto every l_operation_tag row
     * that references the tag. This has to happen before those links are uploaded.
     */
    public void insertNomTagsUp(NomTags nomTags, long IdNomTag, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_tags").push();
            dataInsideInventoryRef.setValue(nomTags);

            // retrieving key id just generated
            String IdNomTagFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE nom_tags SET " +
                    "IdNomTagFb = '" + IdNomTagFb +
                    "' WHERE IdNomTag = '" + IdNomTag + "'";
            MyApplication.myDb.execute(updateQuery);

            // update local table l_operation_tag with new IdTagFb
            updateQuery = "UPDATE l_operation_tag SET " +
                    "IdTagFb = '" + IdNomTagFb +
                    "' WHERE IdTag = '" + IdNomTag + "'";
            // For local tag 3 and key K, every l_operation_tag row with IdTag 3 gets IdTagFb K.
            MyApplication.myDb.execute(updateQuery);
            if (withAction)
                insertAction(IdNomTagFb, "nom_tags", "c");
        }
    }

    /**
     * Pushes one operation-tag link and stores its new key on the local row.
     */
    public void insertLOperationTagUp(LOperationTag lOperationTag, long IdLOperationTag, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_operation_tag").push();
            dataInsideInventoryRef.setValue(lOperationTag);

            // retrieving key id just generated
            String IdLOperationTagFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE l_operation_tag SET " +
                    "IdLOperationTagFb = '" + IdLOperationTagFb +
                    "' WHERE IdLOperationTag = '" + IdLOperationTag + "'";
            MyApplication.myDb.execute(updateQuery);
            if (withAction)
                insertAction(IdLOperationTagFb, "l_operation_tag", "c");
        }
    }

    /**
     * Removes one operation-tag link remotely when both keys are non-empty, and optionally logs a
     * "d" action.
     */
    public void deleteLOperationTagUp(String IdLOperationTagFb, boolean withAction) {
        // delete  lOperationTag object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdLOperationTagFb != null &&
                IdLOperationTagFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_operation_tag").child(IdLOperationTagFb);
            dataInsideInventoryRef.removeValue();

            if (withAction)
                insertAction(IdLOperationTagFb, "l_operation_tag", "d");
        }
    }

    /**
     * Pushes one unit of measure and writes its key into nom_mu and into both unit columns of
     * nom_products.
     */
    public void insertNomMuUp(NomMu nomMu, long IdNomMu, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_mu").push();
            dataInsideInventoryRef.setValue(nomMu);

            // retrieving key id just generated
            String IdNomMuFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE nom_mu SET " +
                    "IdNomMuFb = '" + IdNomMuFb +
                    "' WHERE IdNomMu = '" + IdNomMu + "'";
            MyApplication.myDb.execute(updateQuery);

            // update local table nom_products with new IdMuFb
            updateQuery = "UPDATE nom_products SET " +
                    "IdMUFb = '" + IdNomMuFb +
                    "' WHERE IdMU = '" + IdNomMu + "'";
            MyApplication.myDb.execute(updateQuery);

            // The second update is needed because a unit can be the alternative unit of a product.
            // For unit 5 with key K, products with IdMU 5 get IdMUFb K and products with
            // IdAlternativeMU 5 get IdAlternativeMUFb K.
            updateQuery = "UPDATE nom_products SET " +
                    "IdAlternativeMUFb = '" + IdNomMuFb +
                    "' WHERE IdAlternativeMU = '" + IdNomMu + "'";
            MyApplication.myDb.execute(updateQuery);

            if (withAction)
                insertAction(IdNomMuFb, "nom_mu", "c");
        }
    }

    /**
     * Pushes one category, stores its key, and copies it into IdCategoryFb of every product in
     * that category. This must happen before the product upload reads that column.
     */
    public void insertNomCategoriesUp(NomCategories nomCategories, long IdNomCategory, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_categories").push();
            dataInsideInventoryRef.setValue(nomCategories);

            // retrieving key id just generated
            String IdNomCategoryFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE nom_categories SET " +
                    "IdNomCategoryFb = '" + IdNomCategoryFb +
                    "' WHERE IdNomCategory = '" + IdNomCategory + "'";
            MyApplication.myDb.execute(updateQuery);

            // update local table nom_products with new IdCategoryFb
            updateQuery = "UPDATE nom_products SET " +
                    "IdCategoryFb = '" + IdNomCategoryFb +
                    "' WHERE IdCategory = '" + IdNomCategory + "'";
            MyApplication.myDb.execute(updateQuery);
            if (withAction)
                insertAction(IdNomCategoryFb, "nom_categories", "c");
        }
    }

    /**
     * Pushes one product-level field definition, stores its key, and copies it into every
     * l_product_field row that uses the field.
     */
    public void insertNomFieldsUp(NomFields nomFields, long IdNomField, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_fields").push();
            dataInsideInventoryRef.setValue(nomFields);

            // retrieving key id just generated
            String IdNomFieldFb = dataInsideInventoryRef.getKey();

            // uptade local table with fb id
            String updateQuery = "UPDATE nom_fields SET " +
                    "IdNomFieldFb = '" + IdNomFieldFb +
                    "' WHERE IdNomField = '" + IdNomField + "'";
            MyApplication.myDb.execute(updateQuery);

            // update local table l_product_field with new IdFieldFb
            updateQuery = "UPDATE l_product_field SET " +
                    "IdFieldFb = '" + IdNomFieldFb +
                    "' WHERE IdField = '" + IdNomField + "'";
            // This update is why uploadNomFields must run before uploadLProductField in a full
            // push.
            MyApplication.myDb.execute(updateQuery);
            if (withAction)
                insertAction(IdNomFieldFb, "nom_fields", "c");
        }
    }

    /**
     * Removes one field definition remotely when both keys are non-empty, and optionally logs a
     * "d" action. Local link rows keep their IdFieldFb.
     */
    public void deleteNomFieldsUp(String IdNomFieldFb, boolean withAction) {
        // delete  nomFields object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdNomFieldFb != null &&
                IdNomFieldFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_fields").child(IdNomFieldFb);
            dataInsideInventoryRef.removeValue();
            if (withAction)
                insertAction(IdNomFieldFb, "nom_fields", "d");
        }
    }

    /**
     * Removes one tag remotely when both keys are non-empty, and optionally logs a "d" action.
     */
    public void deleteNomTagsUp(String IdNomTagFb, boolean withAction) {
        // delete  nomTag object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdNomTagFb != null &&
                IdNomTagFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_tags").child(IdNomTagFb);
            dataInsideInventoryRef.removeValue();

            if (withAction)
                insertAction(IdNomTagFb, "nom_tags", "d");
        }
    }
    /**
     * Pushes one product and writes its new key into every local table that refers to the product.
     * Operations and product field values uploaded later therefore carry the key.
     */
    public void insertNomProductsUp(NomProducts nomProducts, long IdNomProduct, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_products").push();
            dataInsideInventoryRef.setValue(nomProducts);

            // retrieving key id just generated
            String IdNomProductFb = dataInsideInventoryRef.getKey();

            String updateQuery = "UPDATE nom_products SET " +
                    "IdNomProductFb = '" + IdNomProductFb +
                    "' WHERE IdNomProduct = '" + IdNomProduct + "'";
            MyApplication.myDb.execute(updateQuery);
            // update local table d_inventories with new IdProductFb
            updateQuery = "UPDATE d_inventories SET " +
                    "IdProductFb = '" + IdNomProductFb +
                    "' WHERE IdProduct = '" + IdNomProduct + "'";
            MyApplication.myDb.execute(updateQuery);

            // update local table d_operationshistory with new IdProductFb
            updateQuery = "UPDATE d_operationshistory SET " +
                    "IdProductFb = '" + IdNomProductFb +
                    "' WHERE IdProduct = '" + IdNomProduct + "'";
            MyApplication.myDb.execute(updateQuery);

            // update local table l_product_field with new IdProductFb
            updateQuery = "UPDATE l_product_field SET " +
                    "IdProductFb = '" + IdNomProductFb +
                    "' WHERE IdProduct = '" + IdNomProduct + "'";
            // For product 9 and key K, IdProductFb becomes K on the d_inventories,
            // d_operationshistory and l_product_field rows whose IdProduct is 9, and
            // IdNomProductFb becomes K on the product row itself.
            MyApplication.myDb.execute(updateQuery);

            if (withAction)
                insertAction(IdNomProductFb, "nom_products", "c");
        }
    }

    /**
     * Unlike the other update methods, this one writes only after confirming that the signed-in
     * user has an entry under the inventory's access node. It also sends the product and its
     * optional action in one multi-path update.
     */
    public void updateNomProductsUp(final NomProducts nomProducts, final String IdNomProductFb,
                                    final boolean withAction) {
        // We must check first if current user has access to current inventory
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            // build a reference to search in Access table
            DatabaseReference userAccessRef = FirebaseDbConstants.accessRef.child(mIdNomInventoryFb).child(Functions.getFirebaseAuthUserId());

            // The access node is read once. All writing happens inside the callback, so the method
            // returns before anything is sent.
            userAccessRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing access entry means nothing is written at all, neither the product
                    // nor the action.
                    if (dataSnapshot.exists()) {
                        // First of all prepare an action to be sent to Firebase
                        HashMap<String, Boolean> execHM = new HashMap<String, Boolean>();
                        // The map marks the current user's id with true inside the action, next to
                        // the inventory key, product key, table name and "u" type.
                        execHM.put(Functions.getFirebaseAuthUserId(), true);
                        Actions actions = new Actions (mIdNomInventoryFb, IdNomProductFb,
                                "nom_products", "u", execHM);

                        // Then, prepare an updated entry in nom_products table
                        // Create a new entry in the actions table

                        DatabaseReference newActiontRef = FirebaseDbConstants.actionsRef.child(mIdNomInventoryFb).push();
                        // push() without setValue only generates a key and writes nothing. When
                        // withAction is false the key is simply left unused.
                        String newActionKey = newActiontRef.getKey();

                        // Paths are relative to FirebaseDbConstants.dataRef. Keys containing
                        // slashes address nested nodes, so both writes go into one updateChildren
                        // call and Firebase applies them together.
                        Map updatedUserData = new HashMap();
                        updatedUserData.put("inventories/" + mIdNomInventoryFb + "/nom_products"
                                + "/" + IdNomProductFb, nomProducts);

                        // insert a new action in actions table
                        if (withAction) {
                            // The action is added to the same map only when requested, so either
                            // the product and its action both land, or, without withAction, the
                            // product alone.
                            updatedUserData.put("actions/" + mIdNomInventoryFb + "/" + newActionKey, actions);
                        }
                        // updateChildren replaces only the listed paths. The whole product node at
                        // its key is overwritten, while sibling products are left alone.
                        FirebaseDbConstants.dataRef.updateChildren( updatedUserData);
                    }
                }

                // A cancelled read, for example one refused by database rules, is ignored, and the
                // update is dropped.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Removes one product node remotely when both keys are non-empty, and optionally logs a "d"
     * action. Local rows that hold this key are left as they are.
     */
    public void deleteNomProductUp(String IdNomProductFb, boolean withAction) {
        // delete  nomProduct object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdNomProductFb != null &&
                IdNomProductFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_products").child(IdNomProductFb);
            dataInsideInventoryRef.removeValue();
            if (withAction)
                insertAction(IdNomProductFb, "nom_products", "d");
        }
    }

    /**
     * Pushes one product field value and stores the new key on its local row.
     */
    public void insertLProductFieldUp(LProductField lProductField, long IdLProductField, boolean withAction) {
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_product_field").push();
            dataInsideInventoryRef.setValue(lProductField);

            // retrieving key id just generated
            String IdLProductFieldFb = dataInsideInventoryRef.getKey();

            String updateQuery = "UPDATE l_product_field SET " +
                    "IdLProductFieldFb = '" + IdLProductFieldFb +
                    "' WHERE IdLProductField = '" + IdLProductField + "'";
            MyApplication.myDb.execute(updateQuery);

            if (withAction)
                insertAction(IdLProductFieldFb, "l_product_field", "c");
        }
    }

    /**
     * Replaces the remote product field-value node at the given key and optionally logs a "u"
     * action.
     */
    public void updateLProductFieldUp(LProductField lProductField, String IdLProductFieldFb,
                                      boolean withAction) {
        // update LProductField object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_product_field").child(IdLProductFieldFb);
            dataInsideInventoryRef.setValue(lProductField);

            if (withAction)
                insertAction(IdLProductFieldFb, "l_product_field", "u");
        }
    }

    /**
     * Removes one product field value remotely when both keys are non-empty, and optionally logs a
     * "d" action.
     */
    public void deleteLProductFieldsUp(String IdLProductFieldFb, boolean withAction) {
        // delete  LProductField object from db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0 && IdLProductFieldFb != null &&
                IdLProductFieldFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("l_product_field").child(IdLProductFieldFb);
            dataInsideInventoryRef.removeValue();

            if (withAction)
                insertAction(IdLProductFieldFb, "l_product_field", "d");
        }
    }



    /**
     * Replaces the inventory record node with the given object. The key used for the last path
     * segment is the argument, while the parent path uses the instance's inventory key.
     */
    public void updateNomInventoriesUp(NomInventories nomInventories, String IdNomInventoryFb,
                                       boolean withAction) {
        // update NomInventories object in db
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            DatabaseReference dataInsideInventoryRef = FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb)
                    .child("nom_inventories").child(IdNomInventoryFb);
            dataInsideInventoryRef.setValue(nomInventories);

            if (withAction)
                insertAction(IdNomInventoryFb, "nom_inventories", "u");
        }
    }



    /*
        ACTIONS
     */
    private void insertAction(final String id, final String table, final String type) {
        // Appends one change record for the given key, table and type ("c", "u" or "d" as passed
        // by the callers here) to actions/<inventory key>, but only if the current user has an
        // access entry for the inventory.
        if (mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) {
            // The inventory key is copied into a final local so the callback uses the value from
            // the time of the call.
            final String inventoryId = mIdNomInventoryFb;

            // build a reference to search in Access table
            DatabaseReference userAccessRef = FirebaseDbConstants.accessRef.child(inventoryId).child(Functions.getFirebaseAuthUserId());
            // The access check reads the node once. The action is written later, in the callback,
            // so callers cannot assume it exists when insertAction returns.
            userAccessRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Each action gets its own push key, so repeated changes to the same row
                        // give separate entries rather than overwriting one another.
                        DatabaseReference anActionRef = FirebaseDbConstants.actionsRef.child( inventoryId).push();
                        HashMap<String, Boolean> execHM = new HashMap<>();
                        execHM.put(Functions.getFirebaseAuthUserId(), true);
                        // The action carries the inventory key, the row's Firebase key, the table
                        // name, the change type and a map with the current user's id set to true.
                        Actions actions = new Actions (inventoryId, id, table, type, execHM);
                        anActionRef.setValue(actions);
                    }
                }

                // If the access read is cancelled, no action is written and the row change made by
                // the caller stays in place.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }
}
