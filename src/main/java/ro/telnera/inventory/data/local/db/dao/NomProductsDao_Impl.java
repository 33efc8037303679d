/*
 * Implements NomProductsDao against the nom_products table through Room. Writes go through
 * reusable insert, update and delete adapters or through shared single-statement SQL, and reads
 * map cursor rows column by column into NomProducts or its wider result types. Write methods
 * either run at once inside a transaction on the caller's thread, or return a Completable that
 * does its work only when subscribed. Reads return a Single, a Flowable that runs the query again
 * when its observed tables change, or, for getName, a plain value. Two reads attach related
 * l_product_field and l_product_tag rows through private fetch helpers, which load the children of
 * a set of product ids with one IN query per chunk. Every adapter, statement and query works on
 * the one RoomDatabase held in __db.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;
import ro.telnera.inventory.data.model.db.other.NomProductsWithStockAndMinField;

/**
 * Concrete DAO built on the abstract NomProductsDao. It overrides each declared operation and
 * calls up to the parent only in upsert, so the upsert logic lives in the parent while its
 * transaction boundary is set here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomProductsDao_Impl extends NomProductsDao {
  // Shared by every adapter, shared statement and query in this class. A transaction begun on it
  // inside one method wraps every statement that method issues, including those run by the
  // parent's upsert.
  private final RoomDatabase __db;

  // Both insert overloads use this adapter, so the INSERT OR IGNORE rule below applies to single
  // and batch inserts alike, and the same key handling applies to both.
  private final EntityInsertionAdapter<NomProducts> __insertionAdapterOfNomProducts;

  // Matches rows only by IdNomProduct, so the other properties of the entity passed to delete play
  // no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<NomProducts> __deletionAdapterOfNomProducts;

  // Rewrites every column of the row whose IdNomProduct equals the entity's id. It is used by both
  // update overloads.
  private final EntityDeletionOrUpdateAdapter<NomProducts> __updateAdapterOfNomProducts;

  // Each SharedSQLiteStatement field holds one fixed SQL text. acquire() hands out a compiled
  // statement that the caller binds and runs, and release() must follow so the statement can be
  // reused; every caller here releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByInventory;

  // This field and the four after it copy a Fb string onto every row that matches a local int id.
  // The string is bound as parameter 1 and the int as parameter 2.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductIdToNomProduct;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMuIdToNomProducts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAltMuIdToNomProducts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryIdToNomProducts;

  // Matches by the IdNomProductFb string, not the local key, so it removes every row that carries
  // that Fb value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  // This field and the five after it clear one link of products within one inventory. The plain
  // field matches local int ids, while the field ending in _1 matches the Fb strings of the same
  // link and inventory.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDeleteCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDeleteCategory_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDeleteMu;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDeleteMu_1;

  // Despite the Mu in the name, this MuBatch pair clears IdAlternativeMU and IdAlternativeMUFb and
  // leaves IdMU and IdMUFb untouched.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDeleteMuBatch;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDeleteMuBatch_1;

  // Sets up the adapters and shared statements with their SQL text and bind logic. No statement is
  // executed here; the database is first touched when a method below runs.
  public NomProductsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNomProducts = new EntityInsertionAdapter<NomProducts>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists 18 columns in the same order that bind() fills positions 1 to 18. nullif(?, 0)
        // turns a bound id of 0 into NULL, so an entity whose IdNomProduct is still 0 does not
        // store the literal key 0. OR IGNORE skips a row that breaks a key or uniqueness
        // constraint instead of raising an error.
        return "INSERT OR IGNORE INTO `nom_products` (`IdNomProduct`,`SKU`,`NumericSKU`,`ShortName`,`IdMU`,`IdCategory`,`IdAlternativeMU`,`IdInventory`,`MUAlternativeFactor`,`Added`,`Modified`,`Status`,`IdNomProductFb`,`IdInventoryFb`,`IdMUFb`,`IdCategoryFb`,`IdAlternativeMUFb`,`BookValue`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NomProducts entity) {
        // Positions must stay in step with the column list above. For example, an id of 5 is
        // stored as 5, while an id of 0 passes through nullif and arrives as NULL.
        statement.bindLong(1, entity.getIdNomProduct());
        // Every String property is checked for null, because bindString does not accept null. A
        // null Java value is stored as SQL NULL instead.
        if (entity.getSku() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSku());
        }
        if (entity.getNumericSKU() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNumericSKU());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShortName());
        }
        statement.bindLong(5, entity.getIdMU());
        statement.bindLong(6, entity.getIdCategory());
        statement.bindLong(7, entity.getIdAlternativeMU());
        statement.bindLong(8, entity.getIdInventory());
        // MUAlternativeFactor and BookValue are bound as doubles at positions 9 and 18. The int
        // properties are bound as longs, with no null branch.
        statement.bindDouble(9, entity.getMuAlternativeFactor());
        if (entity.getAdded() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAdded());
        }
        if (entity.getModified() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getModified());
        }
        statement.bindLong(12, entity.getStatus());
        if (entity.getIdNomProductFb() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getIdNomProductFb());
        }
        if (entity.getIdInventoryFb() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getIdInventoryFb());
        }
        if (entity.getIdMUFb() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getIdMUFb());
        }
        if (entity.getIdCategoryFb() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getIdCategoryFb());
        }
        if (entity.getIdAlternativeMUFb() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getIdAlternativeMUFb());
        }
        statement.bindDouble(18, entity.getBookValue());
      }
    };
    this.__deletionAdapterOfNomProducts = new EntityDeletionOrUpdateAdapter<NomProducts>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is the only condition, so an entity whose id has no row deletes nothing and
        // raises no error.
        return "DELETE FROM `nom_products` WHERE `IdNomProduct` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NomProducts entity) {
        // Only the key is bound, so stale values in the other properties do not stop the delete.
        statement.bindLong(1, entity.getIdNomProduct());
      }
    };
    this.__updateAdapterOfNomProducts = new EntityDeletionOrUpdateAdapter<NomProducts>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets every column, including the key itself, then finds the row by the key given in
        // parameter 19. OR ABORT makes a constraint failure stop this statement and throw, and the
        // caller's transaction then rolls back.
        return "UPDATE OR ABORT `nom_products` SET `IdNomProduct` = ?,`SKU` = ?,`NumericSKU` = ?,`ShortName` = ?,`IdMU` = ?,`IdCategory` = ?,`IdAlternativeMU` = ?,`IdInventory` = ?,`MUAlternativeFactor` = ?,`Added` = ?,`Modified` = ?,`Status` = ?,`IdNomProductFb` = ?,`IdInventoryFb` = ?,`IdMUFb` = ?,`IdCategoryFb` = ?,`IdAlternativeMUFb` = ?,`BookValue` = ? WHERE `IdNomProduct` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NomProducts entity) {
        statement.bindLong(1, entity.getIdNomProduct());
        if (entity.getSku() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSku());
        }
        if (entity.getNumericSKU() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNumericSKU());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShortName());
        }
        statement.bindLong(5, entity.getIdMU());
        statement.bindLong(6, entity.getIdCategory());
        statement.bindLong(7, entity.getIdAlternativeMU());
        statement.bindLong(8, entity.getIdInventory());
        statement.bindDouble(9, entity.getMuAlternativeFactor());
        if (entity.getAdded() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAdded());
        }
        if (entity.getModified() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getModified());
        }
        statement.bindLong(12, entity.getStatus());
        if (entity.getIdNomProductFb() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getIdNomProductFb());
        }
        if (entity.getIdInventoryFb() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getIdInventoryFb());
        }
        if (entity.getIdMUFb() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getIdMUFb());
        }
        if (entity.getIdCategoryFb() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getIdCategoryFb());
        }
        if (entity.getIdAlternativeMUFb() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getIdAlternativeMUFb());
        }
        statement.bindDouble(18, entity.getBookValue());
        // Parameter 19 repeats the id for the WHERE clause. The key written at position 1
        // therefore equals the key searched for, and the row keeps its id.
        statement.bindLong(19, entity.getIdNomProduct());
      }
    };
    this.__preparedStmtOfDeleteAllByInventory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column is written here as idInventory while the entity column is IdInventory. SQLite
        // matches identifiers without regard to case, so both name the same column, and the same
        // holds for the other statements below.
        final String _query = "DELETE FROM nom_products WHERE idInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductIdToNomProduct = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the Fb string to write and parameter 2 is the local id to match. The
        // matching method binds them in that order.
        final String _query = "UPDATE nom_products SET idNomProductFb = ? WHERE idNomProduct = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE nom_products SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMuIdToNomProducts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every row whose IdMU equals the given local id gets the same IdMUFb string, so one call
        // can update many products.
        final String _query = "UPDATE nom_products SET idMUFb = ? WHERE idMU = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAltMuIdToNomProducts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE nom_products SET idAlternativeMUFb = ? WHERE idAlternativeMU = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCategoryIdToNomProducts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE nom_products SET idCategoryFb = ? WHERE idCategory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A NULL argument never satisfies an equality test in SQL, so binding null here deletes no
        // row.
        final String _query = "DELETE FROM nom_products WHERE IdNomProductFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDeleteCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Within one inventory, sets IdCategory to 0 and rewrites IdCategoryFb for every product
        // that had the given category. Products of other inventories keep the category even when
        // their IdCategory matches.
        final String _query = "UPDATE nom_products SET IdCategory = 0, IdCategoryFb = '' WHERE IdCategory = ? AND IdInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDeleteCategory_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The same reset, keyed by the Fb strings of the category and the inventory. A null in
        // either argument makes the condition fail for every row, so nothing is changed.
        final String _query = "UPDATE nom_products SET IdCategory = 0, IdCategoryFb = '' WHERE IdCategoryFb = ? AND IdInventoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDeleteMu = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Within one inventory, sets IdMU to 0 and rewrites IdMUFb for every product that used the
        // given IdMU.
        final String _query = "UPDATE nom_products SET IdMU = 0, IdMUFb = '' WHERE IdMU = ? AND IdInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDeleteMu_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The Fb-keyed form of the IdMU reset. It matches on IdMUFb and IdInventoryFb instead of
        // the local int columns.
        final String _query = "UPDATE nom_products SET IdMU = 0, IdMUFb = '' WHERE IdMUFb = ? AND IdInventoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDeleteMuBatch = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Resets the alternative pair, IdAlternativeMU and IdAlternativeMUFb, for products of one
        // inventory whose IdAlternativeMU equals the given local id.
        final String _query = "UPDATE nom_products SET IdAlternativeMU = 0, IdAlternativeMUFb = '' WHERE IdAlternativeMU = ? AND IdInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDeleteMuBatch_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The Fb-keyed form of the alternative reset. It matches on IdAlternativeMUFb and
        // IdInventoryFb.
        final String _query = "UPDATE nom_products SET IdAlternativeMU = 0, IdAlternativeMUFb = '' WHERE IdAlternativeMUFb = ? AND IdInventoryFb = ?";
        return _query;
      }
    };
  }

  // Runs at once on the calling thread and returns the new row id. Because of INSERT OR IGNORE, a
  // row that was skipped returns -1 instead of throwing.
  @Override
  public long insert(final NomProducts obj) {
    // Throws if the calling thread is reserved by Room for a suspending transaction. This stops a
    // blocking write from running inside that context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNomProducts.insertAndReturnId(obj);
      // Only a transaction marked successful commits in endTransaction. If insertAndReturnId
      // throws, this line is skipped and the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<NomProducts> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNomProducts.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final NomProducts obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows were deleted, but the count is dropped, so the
          // Completable completes the same way whether zero rows or one row went away.
          __deletionAdapterOfNomProducts.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final NomProducts obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __updateAdapterOfNomProducts.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<NomProducts> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNomProducts.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<NomProducts> objList) {
    __db.beginTransaction();
    try {
      final List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAllByInventory(final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The argument is bound before the transaction opens. Because the compiled statement is
        // shared, the outer finally must release it even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByInventory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to its holder so the next call can reuse it. Skipping this would
          // leave it marked in use, and later calls would compile a fresh copy.
          __preparedStmtOfDeleteAllByInventory.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductIdToNomProduct(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductIdToNomProduct.acquire();
        int _argIndex = 1;
        // A null IdRemote writes SQL NULL into the column instead of failing the bind.
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdLocal);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductIdToNomProduct.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateIdInventoryFb(final String IdInventoryFb, final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdInventoryFb.acquire();
        int _argIndex = 1;
        if (IdInventoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdInventoryFb);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateIdInventoryFb.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateMuIdToNomProducts(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMuIdToNomProducts.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdLocal);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateMuIdToNomProducts.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateAltMuIdToNomProducts(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAltMuIdToNomProducts.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdLocal);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateAltMuIdToNomProducts.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateCategoryIdToNomProducts(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryIdToNomProducts.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdLocal);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateCategoryIdToNomProducts.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByIdRemote(final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdRemote.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByIdRemote.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductDeleteCategory(final int IdCategory, final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDeleteCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdCategory);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductDeleteCategory.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductDeleteCategory(final String IdCategoryFb,
      final String IdInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDeleteCategory_1.acquire();
        int _argIndex = 1;
        if (IdCategoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdCategoryFb);
        }
        _argIndex = 2;
        if (IdInventoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdInventoryFb);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductDeleteCategory_1.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductDeleteMu(final int IdMU, final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDeleteMu.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdMU);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductDeleteMu.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductDeleteMu(final String IdMUFb, final String IdInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDeleteMu_1.acquire();
        int _argIndex = 1;
        if (IdMUFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdMUFb);
        }
        _argIndex = 2;
        if (IdInventoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdInventoryFb);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductDeleteMu_1.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductDeleteMuBatch(final int IdMU, final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDeleteMuBatch.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdMU);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductDeleteMuBatch.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductDeleteMuBatch(final String IdMUFb, final String IdInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDeleteMuBatch_1.acquire();
        int _argIndex = 1;
        if (IdMUFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdMUFb);
        }
        _argIndex = 2;
        if (IdInventoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdInventoryFb);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProductDeleteMuBatch_1.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<NomProducts>> getAll() {
    final String _sql = "SELECT * FROM nom_products";
    // The statement takes no arguments. The same object is reused by every re-run of the Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each query outside a transaction. The table list names what Room watches
    // for changes before it re-queries.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_products"}, new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        // Runs the query directly. The false and null arguments ask for no cursor copy and no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop, so the order of
          // SELECT * does not matter. A missing column throws instead of returning -1.
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          // Sized to the row count. An empty table gives an empty list, not null.
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            // Nullable text columns go through isNull first, so SQL NULL becomes a Java null. The
            // numeric columns are read directly.
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including a mapping exception, before the Flowable
          // reports it.
          _cursor.close();
        }
      }

      // The bound statement must outlive one run, because the Flowable may run the query many
      // times. It goes back to Room's pool only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getAllByIdInventory(final int IdInventory) {
    final String _sql = "SELECT * FROM nom_products WHERE idInventory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductsByBarcodeSystemField(final int IdInventory,
      final String barcode) {
    // numericSKU is compared as given. For example, the barcode "0123" does not match a stored
    // "123".
    final String _sql = "SELECT * FROM nom_products WHERE idInventory = ? AND numericSKU = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductBySku(final int IdInventory, final String sku) {
    final String _sql = "SELECT * FROM nom_products WHERE idInventory = ? AND sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProductsWithMus>> getProductsWithMusByAllBarcodeFields(
      final int IdInventory, final String barcode) {
    // The LEFT JOIN to l_product_field gives one row per field of a product. DISTINCT collapses
    // the copies, so a product with numericSKU "123" and three field rows appears once when "123"
    // is searched.
    final String _sql = "SELECT DISTINCT nom_products.*, nom_mu.Name AS MuName, nom_mu_batch.Name AS MuBatchName FROM nom_products LEFT JOIN l_product_field ON l_product_field.IdProduct = nom_products.IdNomProduct LEFT JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField LEFT JOIN nom_mu ON nom_mu.IdNomMu = nom_products.IdMU LEFT JOIN nom_mu AS nom_mu_batch ON nom_mu_batch.IdNomMu = nom_products.IdAlternativeMU WHERE nom_products.IdInventory = ? AND (nom_products.numericSKU = ? OR (l_product_field.Value = ? AND nom_fields.IdType = 1009) )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    // The barcode fills two placeholders, one for numericSKU and one for the field value. Both
    // must be bound, or the second test would compare with NULL.
    _argIndex = 3;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    return RxRoom.createSingle(new Callable<List<NomProductsWithMus>>() {
      @Override
      public List<NomProductsWithMus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          // MuName and MuBatchName come from LEFT JOINs. They read as null when no nom_mu row has
          // the product's IdMU or IdAlternativeMU, for example an alternative id of 0.
          final int _cursorIndexOfMuName = CursorUtil.getColumnIndexOrThrow(_cursor, "MuName");
          final int _cursorIndexOfMuBatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "MuBatchName");
          final List<NomProductsWithMus> _result = new ArrayList<NomProductsWithMus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProductsWithMus _item;
            _item = new NomProductsWithMus();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _item.setMuName(_cursor.isNull(_cursorIndexOfMuName) ? null : _cursor.getString(_cursorIndexOfMuName));
            _item.setMuBatchName(_cursor.isNull(_cursorIndexOfMuBatchName) ? null : _cursor.getString(_cursorIndexOfMuBatchName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductsByAllBarcodeFields(final int IdInventory,
      final String barcode) {
    // DISTINCT over nom_products.* removes the duplicate rows that a product with several matching
    // or non-matching field rows would otherwise produce.
    final String _sql = "SELECT DISTINCT nom_products.* FROM nom_products LEFT JOIN l_product_field ON l_product_field.IdProduct = nom_products.IdNomProduct LEFT JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_products.IdInventory = ? AND (nom_products.numericSKU = ? OR (l_product_field.Value = ? AND nom_fields.IdType = 1009) )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    _argIndex = 3;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProductsWithMus>> getProductsByAllBarcodeFieldsInexactMatching(
      final int IdInventory, final String barcode) {
    // Both sides are upper-cased before LIKE, and the argument is wrapped in %, so it may appear
    // anywhere in the value. A % or _ inside the barcode acts as a LIKE wildcard, and a null
    // barcode makes the pattern NULL, so no row matches.
    final String _sql = "SELECT DISTINCT nom_products.*, nom_mu.Name AS MuName, nom_mu_batch.Name AS MuBatchName FROM nom_products LEFT JOIN l_product_field ON l_product_field.IdProduct = nom_products.IdNomProduct LEFT JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField LEFT JOIN nom_mu ON nom_mu.IdNomMu = nom_products.IdMU LEFT JOIN nom_mu AS nom_mu_batch ON nom_mu_batch.IdNomMu = nom_products.IdAlternativeMU WHERE nom_products.IdInventory = ? AND (UPPER(nom_products.numericSKU) LIKE '%' || UPPER(?) || '%' OR (UPPER(l_product_field.Value) LIKE '%' || UPPER(?) || '%' AND nom_fields.IdType = 1009) )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    _argIndex = 3;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    return RxRoom.createSingle(new Callable<List<NomProductsWithMus>>() {
      @Override
      public List<NomProductsWithMus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final int _cursorIndexOfMuName = CursorUtil.getColumnIndexOrThrow(_cursor, "MuName");
          final int _cursorIndexOfMuBatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "MuBatchName");
          final List<NomProductsWithMus> _result = new ArrayList<NomProductsWithMus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProductsWithMus _item;
            _item = new NomProductsWithMus();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _item.setMuName(_cursor.isNull(_cursorIndexOfMuName) ? null : _cursor.getString(_cursorIndexOfMuName));
            _item.setMuBatchName(_cursor.isNull(_cursorIndexOfMuBatchName) ? null : _cursor.getString(_cursorIndexOfMuBatchName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductsByAllBarcodeFieldsAndCategoryCCU(final int IdInventory,
      final String barcode, final int selectedIdCategory) {
    // The category test applies to every row. A product whose field value matches the barcode is
    // still left out when its IdCategory differs from selectedIdCategory.
    final String _sql = "SELECT DISTINCT nom_products.*  FROM nom_products LEFT JOIN l_product_field ON l_product_field.IdProduct = nom_products.IdNomProduct LEFT JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_products.IdInventory = ? AND nom_products.IdCategory = ? AND (nom_products.numericSKU = ? OR (l_product_field.Value = ? AND nom_fields.IdType = 1009) )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, selectedIdCategory);
    _argIndex = 3;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    _argIndex = 4;
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductById(final int IdProduct) {
    final String _sql = "SELECT * FROM nom_products WHERE idNomProduct = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdProduct);
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductByIdRemote(final String IdRemote) {
    final String _sql = "SELECT * FROM nom_products WHERE idNomProductFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductByIdEntry(final int IdEntry) {
    // The INNER JOIN drops the product when the history row is missing or points to no product,
    // giving an empty list. There is one result row per matching history row.
    final String _sql = "SELECT nom_products.* FROM nom_products INNER JOIN d_operationshistory ON d_operationshistory.IdProduct = nom_products.IdNomProduct WHERE d_operationshistory.IdDOperationHistory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdEntry);
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProduct(
      final int IdProduct) {
    final String _sql = "SELECT * FROM nom_products WHERE idNomProduct = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdProduct);
    // The true flag and the three table names make Room watch the child tables as well, so editing
    // a field value or a tag of this product triggers a new emission.
    return RxRoom.createFlowable(__db, true, new String[]{"l_product_field","l_product_tag","nom_products"}, new Callable<NomProductsWithFieldsAndTags>() {
      @Override
      public NomProductsWithFieldsAndTags call() throws Exception {
        // The product row and its child rows are read inside one transaction, so they come from
        // one consistent state of the database.
        __db.beginTransaction();
        try {
          // Passes true for the copy flag because this cursor is walked twice: once to collect
          // keys and once to build the result.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
            final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
            final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
            final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
            final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
            final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
            final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
            final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
            final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
            final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
            final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
            final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
            // Each product id becomes a key mapped to an empty list. The fetch helpers then fill
            // these lists in place.
            final LongSparseArray<ArrayList<LProductField>> _collectionFieldValues = new LongSparseArray<ArrayList<LProductField>>();
            final LongSparseArray<ArrayList<LProductTag>> _collectionTagValues = new LongSparseArray<ArrayList<LProductTag>>();
            // First pass: registers every product id in both maps. Using get before put keeps a
            // single list per id, even when the id appears twice.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfIdNomProduct);
              ArrayList<LProductField> _tmpFieldValuesCollection = _collectionFieldValues.get(_tmpKey);
              if (_tmpFieldValuesCollection == null) {
                _tmpFieldValuesCollection = new ArrayList<LProductField>();
                _collectionFieldValues.put(_tmpKey, _tmpFieldValuesCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfIdNomProduct);
              ArrayList<LProductTag> _tmpTagValuesCollection = _collectionTagValues.get(_tmpKey_1);
              if (_tmpTagValuesCollection == null) {
                _tmpTagValuesCollection = new ArrayList<LProductTag>();
                _collectionTagValues.put(_tmpKey_1, _tmpTagValuesCollection);
              }
            }
            // Rewinds to before the first row so the cursor can be read again after the fetch
            // helpers have run.
            _cursor.moveToPosition(-1);
            // The fields are loaded before the tags. The result's lists are the same objects now
            // held in the maps, so they must be filled before they are read below.
            __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(_collectionFieldValues);
            __fetchRelationshiplProductTagAsroBinoInventoryDataModelDbLProductTag(_collectionTagValues);
            final NomProductsWithFieldsAndTags _result;
            // Only the first row is used. An id with no row leaves _result null, and RxRoom's
            // Flowable skips such a run instead of emitting null.
            if (_cursor.moveToFirst()) {
              final ArrayList<LProductField> _tmpFieldValuesCollection_1 = _collectionFieldValues.get(_cursor.getLong(_cursorIndexOfIdNomProduct));
              final ArrayList<LProductTag> _tmpTagValuesCollection_1 = _collectionTagValues.get(_cursor.getLong(_cursorIndexOfIdNomProduct));
              _result = new NomProductsWithFieldsAndTags();
              _result.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
              _result.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
              _result.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
              _result.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
              _result.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
              _result.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
              _result.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
              _result.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
              _result.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
              _result.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
              _result.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
              _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
              _result.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
              _result.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
              _result.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
              _result.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
              _result.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
              _result.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
              // The lists come from the maps filled above. A product with no children gets an
              // empty list, not null.
              _result.setFieldValues(_tmpFieldValuesCollection_1);
              _result.setTagValues(_tmpTagValuesCollection_1);
            } else {
              _result = null;
            }
            // Marked successful only after mapping is done. For this read-only work, the
            // transaction just ends either way, with nothing to commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(
      final int IdInventory) {
    final String _sql = "SELECT * FROM nom_products WHERE idInventory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomProductsWithFields>>() {
      @Override
      public List<NomProductsWithFields> call() throws Exception {
        // The transaction keeps the product rows and their field rows consistent with each other
        // for the length of both queries.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
            final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
            final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
            final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
            final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
            final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
            final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
            final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
            final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
            final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
            final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
            final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
            // Keys are the product ids of the inventory. With 2500 products there are 2500 keys,
            // and the helper loads them in chunks.
            final LongSparseArray<ArrayList<LProductField>> _collectionProductFieldList = new LongSparseArray<ArrayList<LProductField>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfIdNomProduct);
              ArrayList<LProductField> _tmpProductFieldListCollection = _collectionProductFieldList.get(_tmpKey);
              if (_tmpProductFieldListCollection == null) {
                _tmpProductFieldListCollection = new ArrayList<LProductField>();
                _collectionProductFieldList.put(_tmpKey, _tmpProductFieldListCollection);
              }
            }
            // Rewinds so the second loop starts again at the first row.
            _cursor.moveToPosition(-1);
            __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(_collectionProductFieldList);
            // Pre-sized with the row count of the first query, which gives one result item per
            // product row.
            final List<NomProductsWithFields> _result = new ArrayList<NomProductsWithFields>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final NomProductsWithFields _item;
              // The lookup uses the same id that registered the list in the first pass, so it is
              // not null here.
              final ArrayList<LProductField> _tmpProductFieldListCollection_1 = _collectionProductFieldList.get(_cursor.getLong(_cursorIndexOfIdNomProduct));
              _item = new NomProductsWithFields();
              _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
              _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
              _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
              _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
              _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
              _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
              _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
              _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
              _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
              _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
              _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
              _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
              _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
              _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
              _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
              _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
              _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
              // Each product gets its own list, which is empty when it has no l_product_field
              // rows.
              _item.setFieldValues(_tmpProductFieldListCollection_1);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProducts>> getProductByInventoryAndFieldValue(final int IdInventory,
      final String FieldValue) {
    // The inventory filter applies to nom_fields.idInventory, not to the product. Results are
    // sorted by the Added text, and LIMIT 1 keeps the product with the greatest Added value.
    final String _sql = "SELECT nom_products.* FROM nom_products INNER JOIN l_product_field ON nom_products.idNomProduct = l_product_field.idProduct INNER JOIN nom_fields ON l_product_field.idField = nom_fields.idNomField WHERE nom_fields.idInventory = ? AND l_product_field.value = ? ORDER BY nom_products.added DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    if (FieldValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, FieldValue);
    }
    return RxRoom.createSingle(new Callable<List<NomProducts>>() {
      @Override
      public List<NomProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final List<NomProducts> _result = new ArrayList<NomProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProducts _item;
            _item = new NomProducts();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProductsWithStockAndMinField>> getProductsWithStockLessThanMinStockByDate(
      final int IdInventory, final int IdField, final String CurrentDateTime) {
    // MinStockValue is the product's own value for field IdField when present, otherwise the Extra
    // of that field, cast to FLOAT; non-numeric text casts to 0.0. CurrentStockValue sums Total
    // over the product's Status 1 history rows. For example, totals 5, -2 and 3 give 6, which is
    // listed against a value of "10". A product with no Status 1 rows has a NULL stock, so the
    // comparison fails and the product is dropped.
    final String _sql = "SELECT nom_products.*,join_general_min_stock.MinStockFieldName AS MinStockFieldName, join_general_min_stock.IdNomField AS MinStockFieldId, CASE WHEN join_min_stock.Value IS NOT NULL       THEN CAST(join_min_stock.Value AS FLOAT)       ELSE CAST(join_general_min_stock.Extra AS FLOAT)       END AS MinStockValue, CAST(join_entries_total.CurrentStock AS FLOAT) AS CurrentStockValue, join_entries_last.LastEntryAdded AS LastEntryAdded FROM nom_products LEFT JOIN (SELECT l_product_field.* FROM l_product_field INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE l_product_field.IdField = ? ) AS join_min_stock ON join_min_stock.IdProduct = nom_products.IdNomProduct LEFT JOIN (SELECT IdProduct, SUM(d_operationshistory.Total) AS CurrentStock FROM d_operationshistory        WHERE Status = 1 GROUP BY IdProduct) AS join_entries_total ON join_entries_total.IdProduct = nom_products.IdNomProduct LEFT JOIN (SELECT IdProduct, MAX(AddedLocally) AS LastEntryAdded FROM d_operationshistory        WHERE Status = 1 GROUP BY IdProduct) AS join_entries_last ON join_entries_last.IdProduct = nom_products.IdNomProduct LEFT JOIN (SELECT IdNomField, Extra, nom_fields.Name AS MinStockFieldName FROM nom_fields WHERE IdNomField = ?) AS join_general_min_stock ON join_general_min_stock.IdNomField = ? WHERE nom_products.IdInventory = ? AND CurrentStockValue < MinStockValue AND join_entries_last.LastEntryAdded = ? ORDER BY nom_products.Added DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // IdField fills three placeholders in order: the per-product field join, the field subquery,
    // and the ON test that attaches the one field row to every product. IdInventory is bound
    // fourth and the date fifth.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdField);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdField);
    _argIndex = 3;
    _statement.bindLong(_argIndex, IdField);
    _argIndex = 4;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 5;
    // The date is compared by exact string equality with MAX(AddedLocally). A value that differs
    // only in format matches nothing, and a null date matches no row.
    if (CurrentDateTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CurrentDateTime);
    }
    return RxRoom.createSingle(new Callable<List<NomProductsWithStockAndMinField>>() {
      @Override
      public List<NomProductsWithStockAndMinField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final int _cursorIndexOfMinStockFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "MinStockFieldName");
          final int _cursorIndexOfMinStockFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "MinStockFieldId");
          final int _cursorIndexOfMinStockValue = CursorUtil.getColumnIndexOrThrow(_cursor, "MinStockValue");
          final int _cursorIndexOfCurrentStockValue = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentStockValue");
          final int _cursorIndexOfLastEntryAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "LastEntryAdded");
          final List<NomProductsWithStockAndMinField> _result = new ArrayList<NomProductsWithStockAndMinField>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProductsWithStockAndMinField _item;
            _item = new NomProductsWithStockAndMinField();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _item.setMinStockFieldName(_cursor.isNull(_cursorIndexOfMinStockFieldName) ? null : _cursor.getString(_cursorIndexOfMinStockFieldName));
            // MinStockFieldId comes from the field subquery, which yields no row when no
            // nom_fields row has IdField. In that case the fallback MinStockValue is NULL, so such
            // products are already filtered out before reaching this line.
            _item.setMinStockFieldId(_cursor.getInt(_cursorIndexOfMinStockFieldId));
            // Both stock values are read as floats after the SQL cast. Given the filter, each
            // emitted row has a current stock strictly below its minimum.
            _item.setMinStockValue(_cursor.getFloat(_cursorIndexOfMinStockValue));
            _item.setCurrentStockValue(_cursor.getFloat(_cursorIndexOfCurrentStockValue));
            _item.setLastEntryAdded(_cursor.isNull(_cursorIndexOfLastEntryAdded) ? null : _cursor.getString(_cursorIndexOfLastEntryAdded));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomProductsWithStockAndMinField>> getAllProductsWithStockLessThanMinStock(
      final int IdInventory, final int IdField) {
    // The same joins as the dated variant. The only difference is the missing LastEntryAdded test,
    // so the query has four placeholders instead of five.
    final String _sql = "SELECT nom_products.*,join_general_min_stock.MinStockFieldName AS MinStockFieldName, join_general_min_stock.IdNomField AS MinStockFieldId, CASE WHEN join_min_stock.Value IS NOT NULL       THEN CAST(join_min_stock.Value AS FLOAT)       ELSE CAST(join_general_min_stock.Extra AS FLOAT)       END AS MinStockValue, CAST(join_entries_total.CurrentStock AS FLOAT) AS CurrentStockValue, join_entries_last.LastEntryAdded AS LastEntryAdded FROM nom_products LEFT JOIN (SELECT l_product_field.* FROM l_product_field INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE l_product_field.IdField = ? ) AS join_min_stock ON join_min_stock.IdProduct = nom_products.IdNomProduct LEFT JOIN (SELECT IdProduct, SUM(d_operationshistory.Total) AS CurrentStock FROM d_operationshistory        WHERE Status = 1 GROUP BY IdProduct) AS join_entries_total ON join_entries_total.IdProduct = nom_products.IdNomProduct LEFT JOIN (SELECT IdProduct, MAX(AddedLocally) AS LastEntryAdded FROM d_operationshistory        WHERE Status = 1 GROUP BY IdProduct) AS join_entries_last ON join_entries_last.IdProduct = nom_products.IdNomProduct LEFT JOIN (SELECT IdNomField, Extra, nom_fields.Name AS MinStockFieldName FROM nom_fields WHERE IdNomField = ?) AS join_general_min_stock ON join_general_min_stock.IdNomField = ? WHERE nom_products.IdInventory = ? AND CurrentStockValue < MinStockValue ORDER BY nom_products.Added DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The first three parameters all carry IdField, and the fourth carries IdInventory. This
    // matches the order of the ? marks in the SQL above.
    _statement.bindLong(_argIndex, IdField);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdField);
    _argIndex = 3;
    _statement.bindLong(_argIndex, IdField);
    _argIndex = 4;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomProductsWithStockAndMinField>>() {
      @Override
      public List<NomProductsWithStockAndMinField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndexOrThrow(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BookValue");
          final int _cursorIndexOfMinStockFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "MinStockFieldName");
          final int _cursorIndexOfMinStockFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "MinStockFieldId");
          final int _cursorIndexOfMinStockValue = CursorUtil.getColumnIndexOrThrow(_cursor, "MinStockValue");
          final int _cursorIndexOfCurrentStockValue = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentStockValue");
          final int _cursorIndexOfLastEntryAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "LastEntryAdded");
          final List<NomProductsWithStockAndMinField> _result = new ArrayList<NomProductsWithStockAndMinField>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomProductsWithStockAndMinField _item;
            _item = new NomProductsWithStockAndMinField();
            _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            _item.setSku(_cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku));
            _item.setNumericSKU(_cursor.isNull(_cursorIndexOfNumericSKU) ? null : _cursor.getString(_cursorIndexOfNumericSKU));
            _item.setShortName(_cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName));
            _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            _item.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
            _item.setModified(_cursor.isNull(_cursorIndexOfModified) ? null : _cursor.getString(_cursorIndexOfModified));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setIdNomProductFb(_cursor.isNull(_cursorIndexOfIdNomProductFb) ? null : _cursor.getString(_cursorIndexOfIdNomProductFb));
            _item.setIdInventoryFb(_cursor.isNull(_cursorIndexOfIdInventoryFb) ? null : _cursor.getString(_cursorIndexOfIdInventoryFb));
            _item.setIdMUFb(_cursor.isNull(_cursorIndexOfIdMUFb) ? null : _cursor.getString(_cursorIndexOfIdMUFb));
            _item.setIdCategoryFb(_cursor.isNull(_cursorIndexOfIdCategoryFb) ? null : _cursor.getString(_cursorIndexOfIdCategoryFb));
            _item.setIdAlternativeMUFb(_cursor.isNull(_cursorIndexOfIdAlternativeMUFb) ? null : _cursor.getString(_cursorIndexOfIdAlternativeMUFb));
            _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            _item.setMinStockFieldName(_cursor.isNull(_cursorIndexOfMinStockFieldName) ? null : _cursor.getString(_cursorIndexOfMinStockFieldName));
            _item.setMinStockFieldId(_cursor.getInt(_cursorIndexOfMinStockFieldId));
            _item.setMinStockValue(_cursor.getFloat(_cursorIndexOfMinStockValue));
            _item.setCurrentStockValue(_cursor.getFloat(_cursorIndexOfCurrentStockValue));
            _item.setLastEntryAdded(_cursor.isNull(_cursorIndexOfLastEntryAdded) ? null : _cursor.getString(_cursorIndexOfLastEntryAdded));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getName(final long id) {
    final String _sql = "SELECT shortName FROM nom_products WHERE idNomProduct = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This query runs at once, so it carries the same guard against a suspending transaction's
    // thread as the synchronous writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. Column 0 is shortName, the single column selected.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Rx reads, this statement is used once, so it is returned to the pool right
      // after the cursor closes.
      _statement.release();
    }
  }

  // This DAO maps every column with built-in cursor getters and binders, so it declares no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the l_product_field rows whose IdProduct equals that list's key.
  // Both the single-product and the per-inventory reads call it.
  private void __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(
      @NonNull final LongSparseArray<ArrayList<LProductField>> _map) {
    // No keys means no query, which avoids building an IN () list with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Above RoomDatabase.MAX_BIND_PARAMETER_CNT keys, RelationUtil splits the map into chunks
      // and calls this method again for each one. For example, 2500 keys run as chunks of 999, 999
      // and 502.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order here fixes the constant indexes 0 to 6 used below. Changing one requires
    // changing the other.
    _stringBuilder.append("SELECT `IdLProductField`,`IdProduct`,`IdField`,`Value`,`IdLProductFieldFb`,`IdProductFb`,`IdFieldFb` FROM `l_product_field` WHERE `IdProduct` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, separated by commas. Three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list holds every parameter of this query, so the argument count equals the number of
    // keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in map order. Parameter 1 gets keyAt(0), and so on.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looked up by name, unlike the fixed indexes below. A result without the column returns at
      // once and leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdProduct");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdLProductField = 0;
      final int _cursorIndexOfIdProduct = 1;
      final int _cursorIndexOfIdField = 2;
      final int _cursorIndexOfValue = 3;
      final int _cursorIndexOfIdLProductFieldFb = 4;
      final int _cursorIndexOfIdProductFb = 5;
      final int _cursorIndexOfIdFieldFb = 6;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are routed by IdProduct into the list registered for that product, so one pass
        // fills every product's list.
        final ArrayList<LProductField> _tmpRelation = _map.get(_tmpKey);
        // The null check skips a row whose IdProduct is not a key of this map. Because of the IN
        // filter, every returned row normally has a list.
        if (_tmpRelation != null) {
          final LProductField _item_1;
          _item_1 = new LProductField();
          _item_1.setIdLProductField(_cursor.getInt(_cursorIndexOfIdLProductField));
          _item_1.setIdProduct(_cursor.getInt(_cursorIndexOfIdProduct));
          _item_1.setIdField(_cursor.getInt(_cursorIndexOfIdField));
          _item_1.setValue(_cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue));
          _item_1.setIdLProductFieldFb(_cursor.isNull(_cursorIndexOfIdLProductFieldFb) ? null : _cursor.getString(_cursorIndexOfIdLProductFieldFb));
          _item_1.setIdProductFb(_cursor.isNull(_cursorIndexOfIdProductFb) ? null : _cursor.getString(_cursorIndexOfIdProductFb));
          _item_1.setIdFieldFb(_cursor.isNull(_cursorIndexOfIdFieldFb) ? null : _cursor.getString(_cursorIndexOfIdFieldFb));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same batching and routing as the field helper, applied to l_product_tag rows. It fills the tag
  // lists that the single-product read attaches.
  private void __fetchRelationshiplProductTagAsroBinoInventoryDataModelDbLProductTag(
      @NonNull final LongSparseArray<ArrayList<LProductTag>> _map) {
    // An empty map leaves the tag lists untouched and runs no query.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks larger key sets the same way as the field helper. Each chunk's lists are still the
      // caller's lists, so filling a chunk fills the caller's result.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplProductTagAsroBinoInventoryDataModelDbLProductTag(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Added is read as text at index 3. The order of this column list must match the constant
    // indexes 0 to 6 below.
    _stringBuilder.append("SELECT `IdLProductTag`,`IdProduct`,`IdTag`,`Added`,`IdLProductTagFb`,`IdProductFb`,`IdTagFb` FROM `l_product_tag` WHERE `IdProduct` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing IdProduct column ends the fetch early and leaves the tag lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdProduct");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdLProductTag = 0;
      final int _cursorIndexOfIdProduct = 1;
      final int _cursorIndexOfIdTag = 2;
      final int _cursorIndexOfAdded = 3;
      final int _cursorIndexOfIdLProductTagFb = 4;
      final int _cursorIndexOfIdProductFb = 5;
      final int _cursorIndexOfIdTagFb = 6;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Each tag row is appended to the list of its product. The order within a list follows the
        // order in which the cursor returns the rows.
        final ArrayList<LProductTag> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LProductTag _item_1;
          _item_1 = new LProductTag();
          _item_1.setIdLProductTag(_cursor.getInt(_cursorIndexOfIdLProductTag));
          _item_1.setIdProduct(_cursor.getInt(_cursorIndexOfIdProduct));
          _item_1.setIdTag(_cursor.getInt(_cursorIndexOfIdTag));
          _item_1.setAdded(_cursor.isNull(_cursorIndexOfAdded) ? null : _cursor.getString(_cursorIndexOfAdded));
          _item_1.setIdLProductTagFb(_cursor.isNull(_cursorIndexOfIdLProductTagFb) ? null : _cursor.getString(_cursorIndexOfIdLProductTagFb));
          _item_1.setIdProductFb(_cursor.isNull(_cursorIndexOfIdProductFb) ? null : _cursor.getString(_cursorIndexOfIdProductFb));
          _item_1.setIdTagFb(_cursor.isNull(_cursorIndexOfIdTagFb) ? null : _cursor.getString(_cursorIndexOfIdTagFb));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
