/*
 * Handles data access for the l_product_tag table, whose rows link an IdProduct to an IdTag and
 * carry optional remote ids. Every method opens a transaction, marks it successful only after its
 * statement finishes, and ends it in a finally block, so a thrown error rolls the work back. The
 * constructor builds the insert, update and delete adapters once; they bind an LProductTag's seven
 * columns. The bulk deletes and the remote-tag-id update reuse cached compiled statements that are
 * acquired, bound, run and released on each call. Methods returning Completable do nothing until
 * subscribed; the others run at once on the caller's thread.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ro.telnera.inventory.data.model.db.LProductTag;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LProductTagDao_Impl extends LProductTagDao {
  // Shared database that every adapter and statement compiles against and every method opens its
  // transaction on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LProductTag> __insertionAdapterOfLProductTag;

  private final EntityDeletionOrUpdateAdapter<LProductTag> __deletionAdapterOfLProductTag;

  private final EntityDeletionOrUpdateAdapter<LProductTag> __updateAdapterOfLProductTag;

  // Each SharedSQLiteStatement caches one compiled statement: acquire hands out the cached one, or
  // a fresh one while the cached one is in use, and release returns it for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdProduct;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTagIdToLProductTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLProductTag;

  public LProductTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLProductTag = new EntityInsertionAdapter<LProductTag>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an object still holding the default id 0 lets the
        // database assign the key. OR IGNORE skips a row that would break a constraint instead of
        // throwing.
        return "INSERT OR IGNORE INTO `l_product_tag` (`IdLProductTag`,`IdProduct`,`IdTag`,`Added`,`IdLProductTagFb`,`IdProductFb`,`IdTagFb`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LProductTag value) {
        // Binding order must match the seven placeholders in the INSERT above; string fields are
        // null-checked because bindString does not accept null.
        stmt.bindLong(1, value.getIdLProductTag());
        stmt.bindLong(2, value.getIdProduct());
        stmt.bindLong(3, value.getIdTag());
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdded());
        }
        if (value.getIdLProductTagFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLProductTagFb());
        }
        if (value.getIdProductFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdProductFb());
        }
        if (value.getIdTagFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdTagFb());
        }
      }
    };
    this.__deletionAdapterOfLProductTag = new EntityDeletionOrUpdateAdapter<LProductTag>(__db) {
      @Override
      protected String createQuery() {
        // Matches on IdLProductTag alone, so no other field of the passed object affects which row
        // is removed.
        return "DELETE FROM `l_product_tag` WHERE `IdLProductTag` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LProductTag value) {
        stmt.bindLong(1, value.getIdLProductTag());
      }
    };
    this.__updateAdapterOfLProductTag = new EntityDeletionOrUpdateAdapter<LProductTag>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw, and the caller's transaction then ends
        // without being marked successful.
        return "UPDATE OR ABORT `l_product_tag` SET `IdLProductTag` = ?,`IdProduct` = ?,`IdTag` = ?,`Added` = ?,`IdLProductTagFb` = ?,`IdProductFb` = ?,`IdTagFb` = ? WHERE `IdLProductTag` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LProductTag value) {
        stmt.bindLong(1, value.getIdLProductTag());
        stmt.bindLong(2, value.getIdProduct());
        stmt.bindLong(3, value.getIdTag());
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdded());
        }
        if (value.getIdLProductTagFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLProductTagFb());
        }
        if (value.getIdProductFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdProductFb());
        }
        if (value.getIdTagFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdTagFb());
        }
        // The current id is bound again as the WHERE argument, so the row is found by its key;
        // placeholder 1 gets the same value, so the key itself never changes.
        stmt.bindLong(8, value.getIdLProductTag());
      }
    };
    this.__preparedStmtOfDeleteByTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite column names are case-insensitive, so idTag here matches the IdTag column used by
        // the adapters.
        final String _query = "DELETE FROM l_product_tag WHERE idTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM l_product_tag WHERE idProduct = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTagIdToLProductTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE l_product_tag SET idTagFb = ? WHERE idTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLProductTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM l_product_tag WHERE idProduct = ? AND idTag = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LProductTag obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      final long _result = __insertionAdapterOfLProductTag.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<LProductTag> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, with -1 for each skipped row; the whole list shares one
      // transaction.
      final List<Long> _result = __insertionAdapterOfLProductTag.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final LProductTag obj) {
    // The Callable runs on each subscription, not when delete is called; if no row has that id, it
    // still completes normally.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLProductTag.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final LProductTag obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so 0 means no row had that IdLProductTag.
      final int _result = __updateAdapterOfLProductTag.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LProductTag> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so if any item aborts, the items before it in the list
      // are rolled back too.
      __updateAdapterOfLProductTag.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<LProductTag> objList) {
    __db.beginTransaction();
    try {
      // Whatever the inherited upsert writes runs inside this transaction and is committed or
      // rolled back as one unit.
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteByTag(final int IdTag) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the transaction; the outer finally returns it
        // to the cache even if executing or committing throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTag.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdTag);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so the Completable completes whether or not any
            // row matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByTag.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByIdProduct(final int IdProduct) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdProduct.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdProduct);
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
          __preparedStmtOfDeleteByIdProduct.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateTagIdToLProductTag(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTagIdToLProductTag.acquire();
        int _argIndex = 1;
        // A null IdRemote is bound as NULL and clears idTagFb on the matched rows.
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // The second placeholder is the WHERE value: updateTagIdToLProductTag("abc", 7) sets
        // idTagFb to "abc" on every row whose idTag is 7.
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
          __preparedStmtOfUpdateTagIdToLProductTag.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteLProductTag(final int IdProduct, final int IdTag) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLProductTag.acquire();
        int _argIndex = 1;
        // deleteLProductTag(3, 5) removes only rows linking product 3 to tag 5, while
        // deleteByIdProduct(3) removes all of product 3's rows.
        _stmt.bindLong(_argIndex, IdProduct);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdTag);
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
          __preparedStmtOfDeleteLProductTag.release(_stmt);
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column binds directly as a long or a string.
    return Collections.emptyList();
  }
}
