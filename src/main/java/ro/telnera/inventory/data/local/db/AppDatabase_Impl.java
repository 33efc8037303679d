package ro.telnera.inventory.data.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.Generated;

import ro.telnera.inventory.data.local.db.dao.DOperationsHistoryDao;
import ro.telnera.inventory.data.local.db.dao.DOperationsHistoryDao_Impl;
import ro.telnera.inventory.data.local.db.dao.LOperationFieldDao;
import ro.telnera.inventory.data.local.db.dao.LOperationFieldDao_Impl;
import ro.telnera.inventory.data.local.db.dao.LOperationTagDao;
import ro.telnera.inventory.data.local.db.dao.LOperationTagDao_Impl;
import ro.telnera.inventory.data.local.db.dao.LProductFieldDao;
import ro.telnera.inventory.data.local.db.dao.LProductFieldDao_Impl;
import ro.telnera.inventory.data.local.db.dao.LProductTagDao;
import ro.telnera.inventory.data.local.db.dao.LProductTagDao_Impl;
import ro.telnera.inventory.data.local.db.dao.LocalNotificationsDao;
import ro.telnera.inventory.data.local.db.dao.LocalNotificationsDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomCategoriesDao;
import ro.telnera.inventory.data.local.db.dao.NomCategoriesDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomFieldsDao;
import ro.telnera.inventory.data.local.db.dao.NomFieldsDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomInventoriesDao;
import ro.telnera.inventory.data.local.db.dao.NomInventoriesDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomLocationsDao;
import ro.telnera.inventory.data.local.db.dao.NomLocationsDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomMuDao;
import ro.telnera.inventory.data.local.db.dao.NomMuDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomOperationFieldsDao;
import ro.telnera.inventory.data.local.db.dao.NomOperationFieldsDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomProductsDao;
import ro.telnera.inventory.data.local.db.dao.NomProductsDao_Impl;
import ro.telnera.inventory.data.local.db.dao.NomTagsDao;
import ro.telnera.inventory.data.local.db.dao.NomTagsDao_Impl;
import ro.telnera.inventory.data.local.db.dao.RawDao;
import ro.telnera.inventory.data.local.db.dao.RawDao_Impl;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile NomInventoriesDao _nomInventoriesDao;

  private volatile NomCategoriesDao _nomCategoriesDao;

  private volatile NomLocationsDao _nomLocationsDao;

  private volatile NomTagsDao _nomTagsDao;

  private volatile NomFieldsDao _nomFieldsDao;

  private volatile NomOperationFieldsDao _nomOperationFieldsDao;

  private volatile NomProductsDao _nomProductsDao;

  private volatile NomMuDao _nomMuDao;

  private volatile DOperationsHistoryDao _dOperationsHistoryDao;

  private volatile LProductFieldDao _lProductFieldDao;

  private volatile LOperationFieldDao _lOperationFieldDao;

  private volatile LOperationTagDao _lOperationTagDao;

  private volatile LProductTagDao _lProductTagDao;

  private volatile LocalNotificationsDao _localNotificationsDao;

  private volatile RawDao _rawDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `d_operationshistory` (`IdDOperationHistory` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdProduct` INTEGER NOT NULL, `Operation` TEXT, `Factor` REAL NOT NULL, `Total` REAL NOT NULL, `Added` TEXT, `Modified` TEXT, `Status` INTEGER NOT NULL, `OperationType` INTEGER NOT NULL, `IdLocation` INTEGER NOT NULL, `IdDOperationHistoryFb` TEXT, `IdProductFb` TEXT, `IdLocationFb` TEXT, `LastUser` TEXT, `AddedLocally` TEXT, FOREIGN KEY(`IdProduct`) REFERENCES `nom_products`(`IdNomProduct`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_d_operationshistory_IdProduct` ON `d_operationshistory` (`IdProduct`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_d_operationshistory_IdProduct_Total_Added` ON `d_operationshistory` (`IdProduct`, `Total`, `Added`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `l_operation_field` (`IdLOperationField` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdOperation` INTEGER NOT NULL, `IdField` INTEGER NOT NULL, `Value` TEXT, `IdLOperationFieldFb` TEXT, `IdOperationFb` TEXT, `IdFieldFb` TEXT, FOREIGN KEY(`IdOperation`) REFERENCES `d_operationshistory`(`IdDOperationHistory`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`IdField`) REFERENCES `nom_operationfields`(`IdNomOperationField`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_operation_field_IdOperation` ON `l_operation_field` (`IdOperation`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_operation_field_IdField` ON `l_operation_field` (`IdField`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_l_operation_field_IdField_IdOperation` ON `l_operation_field` (`IdField`, `IdOperation`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `l_operation_tag` (`IdLOperationTag` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdOperation` INTEGER NOT NULL, `IdTag` INTEGER NOT NULL, `Added` TEXT, `IdLOperationTagFb` TEXT, `IdOperationFb` TEXT, `IdTagFb` TEXT, FOREIGN KEY(`IdOperation`) REFERENCES `d_operationshistory`(`IdDOperationHistory`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`IdTag`) REFERENCES `nom_tags`(`IdNomTag`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_l_operation_tag_IdTag_IdOperation` ON `l_operation_tag` (`IdTag`, `IdOperation`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_operation_tag_IdOperation` ON `l_operation_tag` (`IdOperation`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_operation_tag_IdTag` ON `l_operation_tag` (`IdTag`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `l_product_field` (`IdLProductField` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdProduct` INTEGER NOT NULL, `IdField` INTEGER NOT NULL, `Value` TEXT, `IdLProductFieldFb` TEXT, `IdProductFb` TEXT, `IdFieldFb` TEXT, FOREIGN KEY(`IdProduct`) REFERENCES `nom_products`(`IdNomProduct`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`IdField`) REFERENCES `nom_fields`(`IdNomField`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_l_product_field_IdProduct_IdField` ON `l_product_field` (`IdProduct`, `IdField`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_product_field_IdProduct` ON `l_product_field` (`IdProduct`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_product_field_IdField` ON `l_product_field` (`IdField`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `l_product_tag` (`IdLProductTag` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdProduct` INTEGER NOT NULL, `IdTag` INTEGER NOT NULL, `Added` TEXT, `IdLProductTagFb` TEXT, `IdProductFb` TEXT, `IdTagFb` TEXT, FOREIGN KEY(`IdProduct`) REFERENCES `nom_products`(`IdNomProduct`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`IdTag`) REFERENCES `nom_tags`(`IdNomTag`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_l_product_tag_IdProduct_IdTag` ON `l_product_tag` (`IdProduct`, `IdTag`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_product_tag_IdProduct` ON `l_product_tag` (`IdProduct`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_l_product_tag_IdTag` ON `l_product_tag` (`IdTag`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_categories` (`IdNomCategory` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT, `Added` TEXT, `IdNomCategoryFb` TEXT, `IdInventory` INTEGER, `IdInventoryFb` TEXT, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_categories_IdInventory_Name` ON `nom_categories` (`IdInventory`, `Name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_categories_IdInventory` ON `nom_categories` (`IdInventory`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_categories_Name` ON `nom_categories` (`Name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_fields` (`IdNomField` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdInventory` INTEGER NOT NULL, `Name` TEXT, `IdType` INTEGER NOT NULL, `Added` TEXT, `IdInventoryFb` TEXT, `IdNomFieldFb` TEXT, `Order` INTEGER NOT NULL DEFAULT 1, `IsRequired` INTEGER NOT NULL DEFAULT 0, `IsSystemField` INTEGER NOT NULL DEFAULT 0, `Extra` TEXT, `IsHidden` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_fields_IdInventory` ON `nom_fields` (`IdInventory`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_fields_Name_IdInventory_IdType` ON `nom_fields` (`Name`, `IdInventory`, `IdType`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_inventories` (`IdNomInventory` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Status` INTEGER NOT NULL, `IdNomInventoryFb` TEXT, `IdParentFb` TEXT, `Name` TEXT, `MemberName` TEXT, `InventoryDate` TEXT, `Added` TEXT, `Modified` TEXT, `Type` INTEGER NOT NULL, `IdParent` INTEGER DEFAULT NULL, `ProductCount` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`IdParent`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_inventories_IdParent` ON `nom_inventories` (`IdParent`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_locations` (`IdNomLocation` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT, `Manager` TEXT, `Observations` TEXT, `IdInventory` INTEGER NOT NULL, `Added` TEXT, `IdNomLocationFb` TEXT, `IdInventoryFb` TEXT, `IsDefaultLocation` INTEGER NOT NULL, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_locations_IdInventory` ON `nom_locations` (`IdInventory`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_locations_Name_IdInventory` ON `nom_locations` (`Name`, `IdInventory`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_mu` (`IdNomMu` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT, `Added` TEXT, `IdNomMuFb` TEXT, `IdInventory` INTEGER, `IdInventoryFb` TEXT, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_mu_IdInventory_Name` ON `nom_mu` (`IdInventory`, `Name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_mu_IdInventory` ON `nom_mu` (`IdInventory`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_mu_Name` ON `nom_mu` (`Name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_operationfields` (`IdNomOperationField` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IdInventory` INTEGER NOT NULL, `Name` TEXT, `IdType` INTEGER NOT NULL, `Added` TEXT, `IdNomOperationFieldFb` TEXT, `IdInventoryFb` TEXT, `Order` INTEGER NOT NULL DEFAULT 1, `IsRequired` INTEGER NOT NULL DEFAULT 0, `IsSystemField` INTEGER NOT NULL DEFAULT 0, `Extra` TEXT, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_operationfields_IdInventory` ON `nom_operationfields` (`IdInventory`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_operationfields_Name_IdInventory_IdType` ON `nom_operationfields` (`Name`, `IdInventory`, `IdType`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_products` (`IdNomProduct` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SKU` TEXT, `NumericSKU` TEXT, `ShortName` TEXT, `IdMU` INTEGER NOT NULL, `IdCategory` INTEGER NOT NULL, `IdAlternativeMU` INTEGER NOT NULL, `IdInventory` INTEGER NOT NULL, `MUAlternativeFactor` REAL NOT NULL, `Added` TEXT, `Modified` TEXT, `Status` INTEGER NOT NULL, `IdNomProductFb` TEXT, `IdInventoryFb` TEXT, `IdMUFb` TEXT, `IdCategoryFb` TEXT, `IdAlternativeMUFb` TEXT, `BookValue` REAL NOT NULL, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_products_IdInventory` ON `nom_products` (`IdInventory`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_products_IdInventory_SKU_NumericSKU_ShortName` ON `nom_products` (`IdInventory`, `SKU`, `NumericSKU`, `ShortName`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nom_tags` (`IdNomTag` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT, `Added` TEXT, `IdNomTagFb` TEXT, `IdInventory` INTEGER, `IdInventoryFb` TEXT, FOREIGN KEY(`IdInventory`) REFERENCES `nom_inventories`(`IdNomInventory`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_nom_tags_IdInventory_Name` ON `nom_tags` (`IdInventory`, `Name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_tags_IdInventory` ON `nom_tags` (`IdInventory`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nom_tags_Name` ON `nom_tags` (`Name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_notifications` (`IdLocalNotification` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Title` TEXT, `SubTitle` TEXT, `Type` INTEGER NOT NULL, `Added` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7cf0139e05b9ec8c4fc2048d199e62c5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `d_operationshistory`");
        db.execSQL("DROP TABLE IF EXISTS `l_operation_field`");
        db.execSQL("DROP TABLE IF EXISTS `l_operation_tag`");
        db.execSQL("DROP TABLE IF EXISTS `l_product_field`");
        db.execSQL("DROP TABLE IF EXISTS `l_product_tag`");
        db.execSQL("DROP TABLE IF EXISTS `nom_categories`");
        db.execSQL("DROP TABLE IF EXISTS `nom_fields`");
        db.execSQL("DROP TABLE IF EXISTS `nom_inventories`");
        db.execSQL("DROP TABLE IF EXISTS `nom_locations`");
        db.execSQL("DROP TABLE IF EXISTS `nom_mu`");
        db.execSQL("DROP TABLE IF EXISTS `nom_operationfields`");
        db.execSQL("DROP TABLE IF EXISTS `nom_products`");
        db.execSQL("DROP TABLE IF EXISTS `nom_tags`");
        db.execSQL("DROP TABLE IF EXISTS `local_notifications`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsDOperationsHistory = new HashMap<String, TableInfo.Column>(15);
        _columnsDOperationsHistory.put("IdDOperationHistory", new TableInfo.Column("IdDOperationHistory", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("IdProduct", new TableInfo.Column("IdProduct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("Operation", new TableInfo.Column("Operation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("Factor", new TableInfo.Column("Factor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("Total", new TableInfo.Column("Total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("Modified", new TableInfo.Column("Modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("OperationType", new TableInfo.Column("OperationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("IdLocation", new TableInfo.Column("IdLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("IdDOperationHistoryFb", new TableInfo.Column("IdDOperationHistoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("IdProductFb", new TableInfo.Column("IdProductFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("IdLocationFb", new TableInfo.Column("IdLocationFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("LastUser", new TableInfo.Column("LastUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOperationsHistory.put("AddedLocally", new TableInfo.Column("AddedLocally", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDOperationsHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDOperationsHistory.add(new TableInfo.ForeignKey("nom_products", "CASCADE", "NO ACTION", Arrays.asList("IdProduct"), Arrays.asList("IdNomProduct")));
        final HashSet<TableInfo.Index> _indicesDOperationsHistory = new HashSet<TableInfo.Index>(2);
        _indicesDOperationsHistory.add(new TableInfo.Index("index_d_operationshistory_IdProduct", false, Arrays.asList("IdProduct"), Arrays.asList("ASC")));
        _indicesDOperationsHistory.add(new TableInfo.Index("index_d_operationshistory_IdProduct_Total_Added", true, Arrays.asList("IdProduct", "Total", "Added"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoDOperationsHistory = new TableInfo("d_operationshistory", _columnsDOperationsHistory, _foreignKeysDOperationsHistory, _indicesDOperationsHistory);
        final TableInfo _existingDOperationsHistory = TableInfo.read(db, "d_operationshistory");
        if (!_infoDOperationsHistory.equals(_existingDOperationsHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "d_operationshistory(ro.telnera.inventory.data.model.db.DOperationsHistory).\n"
                  + " Expected:\n" + _infoDOperationsHistory + "\n"
                  + " Found:\n" + _existingDOperationsHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsLOperationField = new HashMap<String, TableInfo.Column>(7);
        _columnsLOperationField.put("IdLOperationField", new TableInfo.Column("IdLOperationField", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationField.put("IdOperation", new TableInfo.Column("IdOperation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationField.put("IdField", new TableInfo.Column("IdField", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationField.put("Value", new TableInfo.Column("Value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationField.put("IdLOperationFieldFb", new TableInfo.Column("IdLOperationFieldFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationField.put("IdOperationFb", new TableInfo.Column("IdOperationFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationField.put("IdFieldFb", new TableInfo.Column("IdFieldFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLOperationField = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysLOperationField.add(new TableInfo.ForeignKey("d_operationshistory", "CASCADE", "NO ACTION", Arrays.asList("IdOperation"), Arrays.asList("IdDOperationHistory")));
        _foreignKeysLOperationField.add(new TableInfo.ForeignKey("nom_operationfields", "CASCADE", "NO ACTION", Arrays.asList("IdField"), Arrays.asList("IdNomOperationField")));
        final HashSet<TableInfo.Index> _indicesLOperationField = new HashSet<TableInfo.Index>(3);
        _indicesLOperationField.add(new TableInfo.Index("index_l_operation_field_IdOperation", false, Arrays.asList("IdOperation"), Arrays.asList("ASC")));
        _indicesLOperationField.add(new TableInfo.Index("index_l_operation_field_IdField", false, Arrays.asList("IdField"), Arrays.asList("ASC")));
        _indicesLOperationField.add(new TableInfo.Index("index_l_operation_field_IdField_IdOperation", true, Arrays.asList("IdField", "IdOperation"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoLOperationField = new TableInfo("l_operation_field", _columnsLOperationField, _foreignKeysLOperationField, _indicesLOperationField);
        final TableInfo _existingLOperationField = TableInfo.read(db, "l_operation_field");
        if (!_infoLOperationField.equals(_existingLOperationField)) {
          return new RoomOpenHelper.ValidationResult(false, "l_operation_field(ro.telnera.inventory.data.model.db.LOperationField).\n"
                  + " Expected:\n" + _infoLOperationField + "\n"
                  + " Found:\n" + _existingLOperationField);
        }
        final HashMap<String, TableInfo.Column> _columnsLOperationTag = new HashMap<String, TableInfo.Column>(7);
        _columnsLOperationTag.put("IdLOperationTag", new TableInfo.Column("IdLOperationTag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationTag.put("IdOperation", new TableInfo.Column("IdOperation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationTag.put("IdTag", new TableInfo.Column("IdTag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationTag.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationTag.put("IdLOperationTagFb", new TableInfo.Column("IdLOperationTagFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationTag.put("IdOperationFb", new TableInfo.Column("IdOperationFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOperationTag.put("IdTagFb", new TableInfo.Column("IdTagFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLOperationTag = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysLOperationTag.add(new TableInfo.ForeignKey("d_operationshistory", "CASCADE", "NO ACTION", Arrays.asList("IdOperation"), Arrays.asList("IdDOperationHistory")));
        _foreignKeysLOperationTag.add(new TableInfo.ForeignKey("nom_tags", "CASCADE", "NO ACTION", Arrays.asList("IdTag"), Arrays.asList("IdNomTag")));
        final HashSet<TableInfo.Index> _indicesLOperationTag = new HashSet<TableInfo.Index>(3);
        _indicesLOperationTag.add(new TableInfo.Index("index_l_operation_tag_IdTag_IdOperation", true, Arrays.asList("IdTag", "IdOperation"), Arrays.asList("ASC", "ASC")));
        _indicesLOperationTag.add(new TableInfo.Index("index_l_operation_tag_IdOperation", false, Arrays.asList("IdOperation"), Arrays.asList("ASC")));
        _indicesLOperationTag.add(new TableInfo.Index("index_l_operation_tag_IdTag", false, Arrays.asList("IdTag"), Arrays.asList("ASC")));
        final TableInfo _infoLOperationTag = new TableInfo("l_operation_tag", _columnsLOperationTag, _foreignKeysLOperationTag, _indicesLOperationTag);
        final TableInfo _existingLOperationTag = TableInfo.read(db, "l_operation_tag");
        if (!_infoLOperationTag.equals(_existingLOperationTag)) {
          return new RoomOpenHelper.ValidationResult(false, "l_operation_tag(ro.telnera.inventory.data.model.db.LOperationTag).\n"
                  + " Expected:\n" + _infoLOperationTag + "\n"
                  + " Found:\n" + _existingLOperationTag);
        }
        final HashMap<String, TableInfo.Column> _columnsLProductField = new HashMap<String, TableInfo.Column>(7);
        _columnsLProductField.put("IdLProductField", new TableInfo.Column("IdLProductField", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductField.put("IdProduct", new TableInfo.Column("IdProduct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductField.put("IdField", new TableInfo.Column("IdField", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductField.put("Value", new TableInfo.Column("Value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductField.put("IdLProductFieldFb", new TableInfo.Column("IdLProductFieldFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductField.put("IdProductFb", new TableInfo.Column("IdProductFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductField.put("IdFieldFb", new TableInfo.Column("IdFieldFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLProductField = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysLProductField.add(new TableInfo.ForeignKey("nom_products", "CASCADE", "NO ACTION", Arrays.asList("IdProduct"), Arrays.asList("IdNomProduct")));
        _foreignKeysLProductField.add(new TableInfo.ForeignKey("nom_fields", "CASCADE", "NO ACTION", Arrays.asList("IdField"), Arrays.asList("IdNomField")));
        final HashSet<TableInfo.Index> _indicesLProductField = new HashSet<TableInfo.Index>(3);
        _indicesLProductField.add(new TableInfo.Index("index_l_product_field_IdProduct_IdField", true, Arrays.asList("IdProduct", "IdField"), Arrays.asList("ASC", "ASC")));
        _indicesLProductField.add(new TableInfo.Index("index_l_product_field_IdProduct", false, Arrays.asList("IdProduct"), Arrays.asList("ASC")));
        _indicesLProductField.add(new TableInfo.Index("index_l_product_field_IdField", false, Arrays.asList("IdField"), Arrays.asList("ASC")));
        final TableInfo _infoLProductField = new TableInfo("l_product_field", _columnsLProductField, _foreignKeysLProductField, _indicesLProductField);
        final TableInfo _existingLProductField = TableInfo.read(db, "l_product_field");
        if (!_infoLProductField.equals(_existingLProductField)) {
          return new RoomOpenHelper.ValidationResult(false, "l_product_field(ro.telnera.inventory.data.model.db.LProductField).\n"
                  + " Expected:\n" + _infoLProductField + "\n"
                  + " Found:\n" + _existingLProductField);
        }
        final HashMap<String, TableInfo.Column> _columnsLProductTag = new HashMap<String, TableInfo.Column>(7);
        _columnsLProductTag.put("IdLProductTag", new TableInfo.Column("IdLProductTag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductTag.put("IdProduct", new TableInfo.Column("IdProduct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductTag.put("IdTag", new TableInfo.Column("IdTag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductTag.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductTag.put("IdLProductTagFb", new TableInfo.Column("IdLProductTagFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductTag.put("IdProductFb", new TableInfo.Column("IdProductFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLProductTag.put("IdTagFb", new TableInfo.Column("IdTagFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLProductTag = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysLProductTag.add(new TableInfo.ForeignKey("nom_products", "CASCADE", "NO ACTION", Arrays.asList("IdProduct"), Arrays.asList("IdNomProduct")));
        _foreignKeysLProductTag.add(new TableInfo.ForeignKey("nom_tags", "CASCADE", "NO ACTION", Arrays.asList("IdTag"), Arrays.asList("IdNomTag")));
        final HashSet<TableInfo.Index> _indicesLProductTag = new HashSet<TableInfo.Index>(3);
        _indicesLProductTag.add(new TableInfo.Index("index_l_product_tag_IdProduct_IdTag", true, Arrays.asList("IdProduct", "IdTag"), Arrays.asList("ASC", "ASC")));
        _indicesLProductTag.add(new TableInfo.Index("index_l_product_tag_IdProduct", false, Arrays.asList("IdProduct"), Arrays.asList("ASC")));
        _indicesLProductTag.add(new TableInfo.Index("index_l_product_tag_IdTag", false, Arrays.asList("IdTag"), Arrays.asList("ASC")));
        final TableInfo _infoLProductTag = new TableInfo("l_product_tag", _columnsLProductTag, _foreignKeysLProductTag, _indicesLProductTag);
        final TableInfo _existingLProductTag = TableInfo.read(db, "l_product_tag");
        if (!_infoLProductTag.equals(_existingLProductTag)) {
          return new RoomOpenHelper.ValidationResult(false, "l_product_tag(ro.telnera.inventory.data.model.db.LProductTag).\n"
                  + " Expected:\n" + _infoLProductTag + "\n"
                  + " Found:\n" + _existingLProductTag);
        }
        final HashMap<String, TableInfo.Column> _columnsNomCategories = new HashMap<String, TableInfo.Column>(6);
        _columnsNomCategories.put("IdNomCategory", new TableInfo.Column("IdNomCategory", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomCategories.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomCategories.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomCategories.put("IdNomCategoryFb", new TableInfo.Column("IdNomCategoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomCategories.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomCategories.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomCategories = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomCategories.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomCategories = new HashSet<TableInfo.Index>(3);
        _indicesNomCategories.add(new TableInfo.Index("index_nom_categories_IdInventory_Name", true, Arrays.asList("IdInventory", "Name"), Arrays.asList("ASC", "ASC")));
        _indicesNomCategories.add(new TableInfo.Index("index_nom_categories_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomCategories.add(new TableInfo.Index("index_nom_categories_Name", false, Arrays.asList("Name"), Arrays.asList("ASC")));
        final TableInfo _infoNomCategories = new TableInfo("nom_categories", _columnsNomCategories, _foreignKeysNomCategories, _indicesNomCategories);
        final TableInfo _existingNomCategories = TableInfo.read(db, "nom_categories");
        if (!_infoNomCategories.equals(_existingNomCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_categories(ro.telnera.inventory.data.model.db.NomCategories).\n"
                  + " Expected:\n" + _infoNomCategories + "\n"
                  + " Found:\n" + _existingNomCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsNomFields = new HashMap<String, TableInfo.Column>(12);
        _columnsNomFields.put("IdNomField", new TableInfo.Column("IdNomField", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IdType", new TableInfo.Column("IdType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IdNomFieldFb", new TableInfo.Column("IdNomFieldFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("Order", new TableInfo.Column("Order", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IsRequired", new TableInfo.Column("IsRequired", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IsSystemField", new TableInfo.Column("IsSystemField", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("Extra", new TableInfo.Column("Extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomFields.put("IsHidden", new TableInfo.Column("IsHidden", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomFields = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomFields.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomFields = new HashSet<TableInfo.Index>(2);
        _indicesNomFields.add(new TableInfo.Index("index_nom_fields_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomFields.add(new TableInfo.Index("index_nom_fields_Name_IdInventory_IdType", true, Arrays.asList("Name", "IdInventory", "IdType"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoNomFields = new TableInfo("nom_fields", _columnsNomFields, _foreignKeysNomFields, _indicesNomFields);
        final TableInfo _existingNomFields = TableInfo.read(db, "nom_fields");
        if (!_infoNomFields.equals(_existingNomFields)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_fields(ro.telnera.inventory.data.model.db.NomFields).\n"
                  + " Expected:\n" + _infoNomFields + "\n"
                  + " Found:\n" + _existingNomFields);
        }
        final HashMap<String, TableInfo.Column> _columnsNomInventories = new HashMap<String, TableInfo.Column>(12);
        _columnsNomInventories.put("IdNomInventory", new TableInfo.Column("IdNomInventory", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("IdNomInventoryFb", new TableInfo.Column("IdNomInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("IdParentFb", new TableInfo.Column("IdParentFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("MemberName", new TableInfo.Column("MemberName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("InventoryDate", new TableInfo.Column("InventoryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("Modified", new TableInfo.Column("Modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("IdParent", new TableInfo.Column("IdParent", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomInventories.put("ProductCount", new TableInfo.Column("ProductCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomInventories = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomInventories.add(new TableInfo.ForeignKey("nom_inventories", "SET DEFAULT", "NO ACTION", Arrays.asList("IdParent"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomInventories = new HashSet<TableInfo.Index>(1);
        _indicesNomInventories.add(new TableInfo.Index("index_nom_inventories_IdParent", false, Arrays.asList("IdParent"), Arrays.asList("ASC")));
        final TableInfo _infoNomInventories = new TableInfo("nom_inventories", _columnsNomInventories, _foreignKeysNomInventories, _indicesNomInventories);
        final TableInfo _existingNomInventories = TableInfo.read(db, "nom_inventories");
        if (!_infoNomInventories.equals(_existingNomInventories)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_inventories(ro.telnera.inventory.data.model.db.NomInventories).\n"
                  + " Expected:\n" + _infoNomInventories + "\n"
                  + " Found:\n" + _existingNomInventories);
        }
        final HashMap<String, TableInfo.Column> _columnsNomLocations = new HashMap<String, TableInfo.Column>(9);
        _columnsNomLocations.put("IdNomLocation", new TableInfo.Column("IdNomLocation", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("Manager", new TableInfo.Column("Manager", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("Observations", new TableInfo.Column("Observations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("IdNomLocationFb", new TableInfo.Column("IdNomLocationFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomLocations.put("IsDefaultLocation", new TableInfo.Column("IsDefaultLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomLocations = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomLocations.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomLocations = new HashSet<TableInfo.Index>(2);
        _indicesNomLocations.add(new TableInfo.Index("index_nom_locations_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomLocations.add(new TableInfo.Index("index_nom_locations_Name_IdInventory", true, Arrays.asList("Name", "IdInventory"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoNomLocations = new TableInfo("nom_locations", _columnsNomLocations, _foreignKeysNomLocations, _indicesNomLocations);
        final TableInfo _existingNomLocations = TableInfo.read(db, "nom_locations");
        if (!_infoNomLocations.equals(_existingNomLocations)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_locations(ro.telnera.inventory.data.model.db.NomLocations).\n"
                  + " Expected:\n" + _infoNomLocations + "\n"
                  + " Found:\n" + _existingNomLocations);
        }
        final HashMap<String, TableInfo.Column> _columnsNomMu = new HashMap<String, TableInfo.Column>(6);
        _columnsNomMu.put("IdNomMu", new TableInfo.Column("IdNomMu", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomMu.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomMu.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomMu.put("IdNomMuFb", new TableInfo.Column("IdNomMuFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomMu.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomMu.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomMu = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomMu.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomMu = new HashSet<TableInfo.Index>(3);
        _indicesNomMu.add(new TableInfo.Index("index_nom_mu_IdInventory_Name", true, Arrays.asList("IdInventory", "Name"), Arrays.asList("ASC", "ASC")));
        _indicesNomMu.add(new TableInfo.Index("index_nom_mu_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomMu.add(new TableInfo.Index("index_nom_mu_Name", false, Arrays.asList("Name"), Arrays.asList("ASC")));
        final TableInfo _infoNomMu = new TableInfo("nom_mu", _columnsNomMu, _foreignKeysNomMu, _indicesNomMu);
        final TableInfo _existingNomMu = TableInfo.read(db, "nom_mu");
        if (!_infoNomMu.equals(_existingNomMu)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_mu(ro.telnera.inventory.data.model.db.NomMu).\n"
                  + " Expected:\n" + _infoNomMu + "\n"
                  + " Found:\n" + _existingNomMu);
        }
        final HashMap<String, TableInfo.Column> _columnsNomOperationFields = new HashMap<String, TableInfo.Column>(11);
        _columnsNomOperationFields.put("IdNomOperationField", new TableInfo.Column("IdNomOperationField", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("IdType", new TableInfo.Column("IdType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("IdNomOperationFieldFb", new TableInfo.Column("IdNomOperationFieldFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("Order", new TableInfo.Column("Order", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("IsRequired", new TableInfo.Column("IsRequired", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("IsSystemField", new TableInfo.Column("IsSystemField", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsNomOperationFields.put("Extra", new TableInfo.Column("Extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomOperationFields = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomOperationFields.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomOperationFields = new HashSet<TableInfo.Index>(2);
        _indicesNomOperationFields.add(new TableInfo.Index("index_nom_operationfields_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomOperationFields.add(new TableInfo.Index("index_nom_operationfields_Name_IdInventory_IdType", true, Arrays.asList("Name", "IdInventory", "IdType"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoNomOperationFields = new TableInfo("nom_operationfields", _columnsNomOperationFields, _foreignKeysNomOperationFields, _indicesNomOperationFields);
        final TableInfo _existingNomOperationFields = TableInfo.read(db, "nom_operationfields");
        if (!_infoNomOperationFields.equals(_existingNomOperationFields)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_operationfields(ro.telnera.inventory.data.model.db.NomOperationFields).\n"
                  + " Expected:\n" + _infoNomOperationFields + "\n"
                  + " Found:\n" + _existingNomOperationFields);
        }
        final HashMap<String, TableInfo.Column> _columnsNomProducts = new HashMap<String, TableInfo.Column>(18);
        _columnsNomProducts.put("IdNomProduct", new TableInfo.Column("IdNomProduct", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("SKU", new TableInfo.Column("SKU", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("NumericSKU", new TableInfo.Column("NumericSKU", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("ShortName", new TableInfo.Column("ShortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdMU", new TableInfo.Column("IdMU", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdCategory", new TableInfo.Column("IdCategory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdAlternativeMU", new TableInfo.Column("IdAlternativeMU", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("MUAlternativeFactor", new TableInfo.Column("MUAlternativeFactor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("Modified", new TableInfo.Column("Modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdNomProductFb", new TableInfo.Column("IdNomProductFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdMUFb", new TableInfo.Column("IdMUFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdCategoryFb", new TableInfo.Column("IdCategoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("IdAlternativeMUFb", new TableInfo.Column("IdAlternativeMUFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomProducts.put("BookValue", new TableInfo.Column("BookValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomProducts = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomProducts.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomProducts = new HashSet<TableInfo.Index>(2);
        _indicesNomProducts.add(new TableInfo.Index("index_nom_products_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomProducts.add(new TableInfo.Index("index_nom_products_IdInventory_SKU_NumericSKU_ShortName", true, Arrays.asList("IdInventory", "SKU", "NumericSKU", "ShortName"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoNomProducts = new TableInfo("nom_products", _columnsNomProducts, _foreignKeysNomProducts, _indicesNomProducts);
        final TableInfo _existingNomProducts = TableInfo.read(db, "nom_products");
        if (!_infoNomProducts.equals(_existingNomProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_products(ro.telnera.inventory.data.model.db.NomProducts).\n"
                  + " Expected:\n" + _infoNomProducts + "\n"
                  + " Found:\n" + _existingNomProducts);
        }
        final HashMap<String, TableInfo.Column> _columnsNomTags = new HashMap<String, TableInfo.Column>(6);
        _columnsNomTags.put("IdNomTag", new TableInfo.Column("IdNomTag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomTags.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomTags.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomTags.put("IdNomTagFb", new TableInfo.Column("IdNomTagFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomTags.put("IdInventory", new TableInfo.Column("IdInventory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNomTags.put("IdInventoryFb", new TableInfo.Column("IdInventoryFb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNomTags = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNomTags.add(new TableInfo.ForeignKey("nom_inventories", "CASCADE", "NO ACTION", Arrays.asList("IdInventory"), Arrays.asList("IdNomInventory")));
        final HashSet<TableInfo.Index> _indicesNomTags = new HashSet<TableInfo.Index>(3);
        _indicesNomTags.add(new TableInfo.Index("index_nom_tags_IdInventory_Name", true, Arrays.asList("IdInventory", "Name"), Arrays.asList("ASC", "ASC")));
        _indicesNomTags.add(new TableInfo.Index("index_nom_tags_IdInventory", false, Arrays.asList("IdInventory"), Arrays.asList("ASC")));
        _indicesNomTags.add(new TableInfo.Index("index_nom_tags_Name", false, Arrays.asList("Name"), Arrays.asList("ASC")));
        final TableInfo _infoNomTags = new TableInfo("nom_tags", _columnsNomTags, _foreignKeysNomTags, _indicesNomTags);
        final TableInfo _existingNomTags = TableInfo.read(db, "nom_tags");
        if (!_infoNomTags.equals(_existingNomTags)) {
          return new RoomOpenHelper.ValidationResult(false, "nom_tags(ro.telnera.inventory.data.model.db.NomTags).\n"
                  + " Expected:\n" + _infoNomTags + "\n"
                  + " Found:\n" + _existingNomTags);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalNotifications = new HashMap<String, TableInfo.Column>(5);
        _columnsLocalNotifications.put("IdLocalNotification", new TableInfo.Column("IdLocalNotification", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotifications.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotifications.put("SubTitle", new TableInfo.Column("SubTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotifications.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotifications.put("Added", new TableInfo.Column("Added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalNotifications = new TableInfo("local_notifications", _columnsLocalNotifications, _foreignKeysLocalNotifications, _indicesLocalNotifications);
        final TableInfo _existingLocalNotifications = TableInfo.read(db, "local_notifications");
        if (!_infoLocalNotifications.equals(_existingLocalNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "local_notifications(ro.telnera.inventory.data.model.db.LocalNotifications).\n"
                  + " Expected:\n" + _infoLocalNotifications + "\n"
                  + " Found:\n" + _existingLocalNotifications);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7cf0139e05b9ec8c4fc2048d199e62c5", "5fc5a431dd8c9d9bbd32d7c7b59923cb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowablesMap, _viewTables, "d_operationshistory","l_operation_field","l_operation_tag","l_product_field","l_product_tag","nom_categories","nom_fields","nom_inventories","nom_locations","nom_mu","nom_operationfields","nom_products","nom_tags","local_notifications");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `d_operationshistory`");
      _db.execSQL("DELETE FROM `l_operation_field`");
      _db.execSQL("DELETE FROM `l_operation_tag`");
      _db.execSQL("DELETE FROM `l_product_field`");
      _db.execSQL("DELETE FROM `l_product_tag`");
      _db.execSQL("DELETE FROM `nom_categories`");
      _db.execSQL("DELETE FROM `nom_fields`");
      _db.execSQL("DELETE FROM `nom_inventories`");
      _db.execSQL("DELETE FROM `nom_locations`");
      _db.execSQL("DELETE FROM `nom_mu`");
      _db.execSQL("DELETE FROM `nom_operationfields`");
      _db.execSQL("DELETE FROM `nom_products`");
      _db.execSQL("DELETE FROM `nom_tags`");
      _db.execSQL("DELETE FROM `local_notifications`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NomInventoriesDao.class, NomInventoriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomCategoriesDao.class, NomCategoriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomLocationsDao.class, NomLocationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomTagsDao.class, NomTagsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomFieldsDao.class, NomFieldsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomOperationFieldsDao.class, NomOperationFieldsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomProductsDao.class, NomProductsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NomMuDao.class, NomMuDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DOperationsHistoryDao.class, DOperationsHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LProductFieldDao.class, LProductFieldDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LOperationFieldDao.class, LOperationFieldDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LOperationTagDao.class, LOperationTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LProductTagDao.class, LProductTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalNotificationsDao.class, LocalNotificationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RawDao.class, RawDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public NomInventoriesDao nomInventoriesDao() {
    if (_nomInventoriesDao != null) {
      return _nomInventoriesDao;
    } else {
      synchronized(this) {
        if(_nomInventoriesDao == null) {
          _nomInventoriesDao = new NomInventoriesDao_Impl(this);
        }
        return _nomInventoriesDao;
      }
    }
  }

  @Override
  public NomCategoriesDao nomCategoriesDao() {
    if (_nomCategoriesDao != null) {
      return _nomCategoriesDao;
    } else {
      synchronized(this) {
        if(_nomCategoriesDao == null) {
          _nomCategoriesDao = new NomCategoriesDao_Impl(this);
        }
        return _nomCategoriesDao;
      }
    }
  }

  @Override
  public NomLocationsDao nomLocationsDao() {
    if (_nomLocationsDao != null) {
      return _nomLocationsDao;
    } else {
      synchronized(this) {
        if(_nomLocationsDao == null) {
          _nomLocationsDao = new NomLocationsDao_Impl(this);
        }
        return _nomLocationsDao;
      }
    }
  }

  @Override
  public NomTagsDao nomTagsDao() {
    if (_nomTagsDao != null) {
      return _nomTagsDao;
    } else {
      synchronized(this) {
        if(_nomTagsDao == null) {
          _nomTagsDao = new NomTagsDao_Impl(this);
        }
        return _nomTagsDao;
      }
    }
  }

  @Override
  public NomFieldsDao nomFieldsDao() {
    if (_nomFieldsDao != null) {
      return _nomFieldsDao;
    } else {
      synchronized(this) {
        if(_nomFieldsDao == null) {
          _nomFieldsDao = new NomFieldsDao_Impl(this);
        }
        return _nomFieldsDao;
      }
    }
  }

  @Override
  public NomOperationFieldsDao nomOperationFieldsDao() {
    if (_nomOperationFieldsDao != null) {
      return _nomOperationFieldsDao;
    } else {
      synchronized(this) {
        if(_nomOperationFieldsDao == null) {
          _nomOperationFieldsDao = new NomOperationFieldsDao_Impl(this);
        }
        return _nomOperationFieldsDao;
      }
    }
  }

  @Override
  public NomProductsDao nomProductsDao() {
    if (_nomProductsDao != null) {
      return _nomProductsDao;
    } else {
      synchronized(this) {
        if(_nomProductsDao == null) {
          _nomProductsDao = new NomProductsDao_Impl(this);
        }
        return _nomProductsDao;
      }
    }
  }

  @Override
  public NomMuDao nomMuDao() {
    if (_nomMuDao != null) {
      return _nomMuDao;
    } else {
      synchronized(this) {
        if(_nomMuDao == null) {
          _nomMuDao = new NomMuDao_Impl(this);
        }
        return _nomMuDao;
      }
    }
  }

  @Override
  public DOperationsHistoryDao dOperationsHistoryDao() {
    if (_dOperationsHistoryDao != null) {
      return _dOperationsHistoryDao;
    } else {
      synchronized(this) {
        if(_dOperationsHistoryDao == null) {
          _dOperationsHistoryDao = new DOperationsHistoryDao_Impl(this);
        }
        return _dOperationsHistoryDao;
      }
    }
  }

  @Override
  public LProductFieldDao lProductFieldDao() {
    if (_lProductFieldDao != null) {
      return _lProductFieldDao;
    } else {
      synchronized(this) {
        if(_lProductFieldDao == null) {
          _lProductFieldDao = new LProductFieldDao_Impl(this);
        }
        return _lProductFieldDao;
      }
    }
  }

  @Override
  public LOperationFieldDao lOperationFieldDao() {
    if (_lOperationFieldDao != null) {
      return _lOperationFieldDao;
    } else {
      synchronized(this) {
        if(_lOperationFieldDao == null) {
          _lOperationFieldDao = new LOperationFieldDao_Impl(this);
        }
        return _lOperationFieldDao;
      }
    }
  }

  @Override
  public LOperationTagDao lOperationTagDao() {
    if (_lOperationTagDao != null) {
      return _lOperationTagDao;
    } else {
      synchronized(this) {
        if(_lOperationTagDao == null) {
          _lOperationTagDao = new LOperationTagDao_Impl(this);
        }
        return _lOperationTagDao;
      }
    }
  }

  @Override
  public LProductTagDao lProductTagDao() {
    if (_lProductTagDao != null) {
      return _lProductTagDao;
    } else {
      synchronized(this) {
        if(_lProductTagDao == null) {
          _lProductTagDao = new LProductTagDao_Impl(this);
        }
        return _lProductTagDao;
      }
    }
  }

  @Override
  public LocalNotificationsDao localNotificationsDao() {
    if (_localNotificationsDao != null) {
      return _localNotificationsDao;
    } else {
      synchronized(this) {
        if(_localNotificationsDao == null) {
          _localNotificationsDao = new LocalNotificationsDao_Impl(this);
        }
        return _localNotificationsDao;
      }
    }
  }

  @Override
  public RawDao rawDao() {
    if (_rawDao != null) {
      return _rawDao;
    } else {
      synchronized(this) {
        if(_rawDao == null) {
          _rawDao = new RawDao_Impl(this);
        }
        return _rawDao;
      }
    }
  }
}
