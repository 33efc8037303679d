/*
 * Reads and writes the l_product_field table through Room. Each row links an integer product id
 * and an integer field id to a nullable text value and to three nullable string ids whose names
 * end in Fb. The constructor builds insert, delete and update adapters and six shared
 * single-statement commands, all tied to the one RoomDatabase passed in. Plain insert and update
 * methods run at once on the caller's thread inside a transaction. Each Completable and Single
 * method waits until it is subscribed before running its SQL. Every read turns cursor rows into
 * new objects column by column, with SQL NULL in a string column becoming Java null.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.other.LProductFieldWithInventory;

/**
 * Every abstract method of LProductFieldDao is answered here with fixed SQL text. The cursor
 * mapping looks up columns by the names that SQL returns, so renaming a column in one place breaks
 * reads at runtime rather than at compile time.
 */
@SuppressWarnings("unchecked")
public final class LProductFieldDao_Impl extends LProductFieldDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against. Its
   * transactions wrap each write so the write commits or rolls back as a unit.
   */
  private final RoomDatabase __db;

  /**
   * Inserts one or many entities with INSERT OR IGNORE. A row that clashes with an existing key is
   * skipped quietly instead of raising an error.
   */
  private final EntityInsertionAdapter<LProductField> __insertionAdapterOfLProductField;

  /**
   * Deletes by IdLProductField alone. No other column of the passed object is read.
   */
  private final EntityDeletionOrUpdateAdapter<LProductField> __deletionAdapterOfLProductField;

  /**
   * Rewrites all seven columns of the row whose IdLProductField equals the object's id. A
   * constraint clash aborts the statement and surfaces as an exception.
   */
  private final EntityDeletionOrUpdateAdapter<LProductField> __updateAdapterOfLProductField;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement. acquire lends it out and release
   * gives it back, so every caller releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByProductAndField;

  /**
   * Copies a string id into IdProductFb on every row that has the given integer IdProduct.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductIdToLProductField;

  /**
   * Copies a string id into IdFieldFb on every row that has the given integer IdField.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFieldIdToLProductField;

  /**
   * Sets IdLProductFieldFb on the rows matching the integer column that the delete and update
   * adapters use as the row's identity.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLProductFieldIdToLProductField;

  /**
   * Deletes by the string column IdLProductFieldFb rather than by the integer IdLProductField.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  /**
   * Its WHERE clause differs from __preparedStmtOfDeleteByProductAndField only in letter case.
   * SQLite ignores case in column names, so both statements remove the same rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLProductFieldByIdProductIdField;

  public LProductFieldDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapters and shared statements are only built here. Room compiles their SQL the first time
    // each one is acquired, so building this DAO touches no table.
    this.__insertionAdapterOfLProductField = new EntityInsertionAdapter<LProductField>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an IdLProductField of 0 into NULL so that SQLite assigns a fresh key.
        // For example, an object with id 0 may come back as row 42. An object with id 5 is stored
        // as 5, or is ignored if a row with 5 already exists.
        return "INSERT OR IGNORE INTO `l_product_field` (`IdLProductField`,`IdProduct`,`IdField`,`Value`,`IdLProductFieldFb`,`IdProductFb`,`IdFieldFb`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LProductField value) {
        // Positions 1 to 7 follow the column order in createQuery. Reordering either side would
        // write values into the wrong columns without any error.
        stmt.bindLong(1, value.getIdLProductField());
        stmt.bindLong(2, value.getIdProduct());
        stmt.bindLong(3, value.getIdField());
        // bindString does not accept null, so each nullable string column checks first and binds
        // NULL explicitly.
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getIdLProductFieldFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLProductFieldFb());
        }
        if (value.getIdProductFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdProductFb());
        }
        if (value.getIdFieldFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdFieldFb());
        }
      }
    };
    this.__deletionAdapterOfLProductField = new EntityDeletionOrUpdateAdapter<LProductField>(__db) {
      @Override
      protected String createQuery() {
        // Only the key is bound. An object whose other fields are stale still deletes the row that
        // carries its id.
        return "DELETE FROM `l_product_field` WHERE `IdLProductField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LProductField value) {
        // Reads the same getter the insert and update adapters use for the key, so delete matches
        // what insert stored.
        stmt.bindLong(1, value.getIdLProductField());
      }
    };
    this.__updateAdapterOfLProductField = new EntityDeletionOrUpdateAdapter<LProductField>(__db) {
      @Override
      protected String createQuery() {
        // The id appears twice, as a SET target and in WHERE. An object whose id matches no row
        // therefore changes nothing and reports 0.
        return "UPDATE OR ABORT `l_product_field` SET `IdLProductField` = ?,`IdProduct` = ?,`IdField` = ?,`Value` = ?,`IdLProductFieldFb` = ?,`IdProductFb` = ?,`IdFieldFb` = ? WHERE `IdLProductField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LProductField value) {
        // Uses the same seven bindings as the insert adapter. Position 8 repeats the id for the
        // WHERE clause.
        stmt.bindLong(1, value.getIdLProductField());
        stmt.bindLong(2, value.getIdProduct());
        stmt.bindLong(3, value.getIdField());
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getIdLProductFieldFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLProductFieldFb());
        }
        if (value.getIdProductFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdProductFb());
        }
        if (value.getIdFieldFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdFieldFb());
        }
        // The WHERE key comes from the same getter as position 1, so an update rewrites the row in
        // place and can never move it to a different id.
        stmt.bindLong(8, value.getIdLProductField());
      }
    };
    this.__preparedStmtOfDeleteByProductAndField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lower-case idProduct and idField still match the IdProduct and IdField columns, because
        // SQLite compares identifiers without regard to case.
        final String _query = "DELETE FROM l_product_field WHERE idProduct = ? AND idField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductIdToLProductField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to every row of one local product, however many field rows it has. Matching zero
        // rows is not an error.
        final String _query = "UPDATE l_product_field SET idProductFb = ? WHERE idProduct = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFieldIdToLProductField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to every row that uses the given local field, across all products.
        final String _query = "UPDATE l_product_field SET idFieldFb = ? WHERE idField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLProductFieldIdToLProductField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets rows by their integer IdLProductField and stores the matching string id next to
        // it.
        final String _query = "UPDATE l_product_field SET idLProductFieldFb = ? WHERE idLProductField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument never satisfies '=' in SQL, so binding null here deletes nothing.
        final String _query = "DELETE FROM l_product_field WHERE IdLProductFieldFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLProductFieldByIdProductIdField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM l_product_field WHERE IdProduct = ? AND IdField = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LProductField obj) {
    // Room check that rejects this blocking call when it is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Opening a transaction here nests into any transaction the caller already holds. A caller's
    // outer transaction therefore decides the final commit.
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because of a conflict.
      final long _result = __insertionAdapterOfLProductField.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. An exception from the insert
      // skips that call, so the insert is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<LProductField> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, in list order, with -1 for each element that was ignored. For
      // example, [new, clash, new] may yield [43, -1, 44]. An empty input gives an empty list.
      final List<Long> _result = __insertionAdapterOfLProductField.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final LProductField obj) {
    // Nothing runs until the Completable is subscribed, and each new subscription runs the delete
    // again. The removed-row count is dropped, so deleting a missing row still completes normally.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLProductField.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final LProductField obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed. A total of 0 means no row had the
      // object's id.
      _total +=__updateAdapterOfLProductField.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LProductField> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements share one transaction, so if any update throws, none of them is kept. Per-row
      // counts are neither summed nor returned.
      __updateAdapterOfLProductField.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds no SQL of its own. It runs the parent class's upsert inside one transaction so that every
   * write that logic makes commits or rolls back together.
   */
  @Override
  public List<Long> upsert(final List<LProductField> objList) {
    List<Long> _result = null;
    __db.beginTransaction();
    try {
      // _result is assigned inside the try so it can still be returned after the finally block has
      // closed the transaction.
      _result = super.upsert(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public Completable deleteByProductAndField(final int IdProduct, final int IdField) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Arguments are bound when the Completable runs, not when it is built. The shared
        // statement is therefore held only for one execution.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductAndField.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdProduct);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdField);
        // The outer finally releases the shared statement even when the transaction fails. Without
        // that release, later calls could not reuse the compiled statement.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the affected count, which is discarded here. No match
            // still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByProductAndField.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateProductIdToLProductField(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductIdToLProductField.acquire();
        int _argIndex = 1;
        // A null IdRemote binds NULL, which clears IdProductFb on the matched rows instead of
        // leaving them unchanged.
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
          __preparedStmtOfUpdateProductIdToLProductField.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateFieldIdToLProductField(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldIdToLProductField.acquire();
        int _argIndex = 1;
        // A null IdRemote clears IdFieldFb on the matched rows.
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
          __preparedStmtOfUpdateFieldIdToLProductField.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateLProductFieldIdToLProductField(final String IdRemote,
      final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLProductFieldIdToLProductField.acquire();
        int _argIndex = 1;
        // A null IdRemote clears IdLProductFieldFb on the matched row.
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
          __preparedStmtOfUpdateLProductFieldIdToLProductField.release(_stmt);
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
        // A null IdRemote binds NULL, which matches no row under '=', so the Completable completes
        // without deleting anything.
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
  public Completable deleteLProductFieldByIdProductIdField(final int IdProduct, final int IdField) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLProductFieldByIdProductIdField.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdProduct);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, IdField);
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
          __preparedStmtOfDeleteLProductFieldByIdProductIdField.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<LProductField>> getAllLProductFieldByIdInventorySingle(
      final int IdInventory) {
    final String _sql = "SELECT l_product_field.* FROM l_product_field INNER JOIN nom_products ON l_product_field.idProduct = nom_products.idNomProduct WHERE nom_products.idInventory = ?";
    // The pooled query is acquired and bound at call time. It goes back to the pool only in
    // finalize, so the same Single can be subscribed more than once with the same argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<LProductField>>() {
      @Override
      public List<LProductField> call() throws Exception {
        // Runs on each subscription. false skips copying the cursor into memory, and null passes
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once by name before the loop. A missing column throws
          // instead of silently reading the wrong position.
          final int _cursorIndexOfIdLProductField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductField");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLProductFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductFieldFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          // The list is sized from the row count. No rows gives an empty list, which the Single
          // emits as a normal success rather than an error.
          final List<LProductField> _result = new ArrayList<LProductField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LProductField _item;
            _item = new LProductField();
            final int _tmpIdLProductField;
            _tmpIdLProductField = _cursor.getInt(_cursorIndexOfIdLProductField);
            _item.setIdLProductField(_tmpIdLProductField);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final int _tmpIdField;
            _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
            _item.setIdField(_tmpIdField);
            final String _tmpValue;
            // String columns are checked for NULL first, so a SQL NULL reaches the entity as Java
            // null.
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLProductFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLProductFieldFb)) {
              _tmpIdLProductFieldFb = null;
            } else {
              _tmpIdLProductFieldFb = _cursor.getString(_cursorIndexOfIdLProductFieldFb);
            }
            _item.setIdLProductFieldFb(_tmpIdLProductFieldFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
              _tmpIdFieldFb = null;
            } else {
              _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
            }
            _item.setIdFieldFb(_tmpIdFieldFb);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every exit, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query to Room's pool once this callable is garbage-collected. Until
        // then the query can be rerun.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LProductField>> getLProductField(final int IdProduct, final int IdField) {
    final String _sql = "SELECT * FROM l_product_field WHERE l_product_field.idProduct = ?  AND l_product_field.idField = ?";
    // Two slots are reserved because the query binds IdProduct at position 1 and IdField at
    // position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdProduct);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdField);
    return RxRoom.createSingle(new Callable<List<LProductField>>() {
      @Override
      public List<LProductField> call() throws Exception {
        // Each subscription reads the table afresh, so rows added between subscriptions show up on
        // the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLProductField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductField");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLProductFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductFieldFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          final List<LProductField> _result = new ArrayList<LProductField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LProductField _item;
            _item = new LProductField();
            final int _tmpIdLProductField;
            _tmpIdLProductField = _cursor.getInt(_cursorIndexOfIdLProductField);
            _item.setIdLProductField(_tmpIdLProductField);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final int _tmpIdField;
            _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
            _item.setIdField(_tmpIdField);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLProductFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLProductFieldFb)) {
              _tmpIdLProductFieldFb = null;
            } else {
              _tmpIdLProductFieldFb = _cursor.getString(_cursorIndexOfIdLProductFieldFb);
            }
            _item.setIdLProductFieldFb(_tmpIdLProductFieldFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
              _tmpIdFieldFb = null;
            } else {
              _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
            }
            _item.setIdFieldFb(_tmpIdFieldFb);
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
  public Single<List<LProductField>> getByIdRemote(final String IdRemote) {
    final String _sql = "SELECT * FROM l_product_field WHERE IdLProductFieldFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null IdRemote binds NULL, and '= NULL' is never true, so the Single then emits an empty
    // list.
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<LProductField>>() {
      @Override
      public List<LProductField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLProductField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductField");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLProductFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductFieldFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          final List<LProductField> _result = new ArrayList<LProductField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LProductField _item;
            _item = new LProductField();
            final int _tmpIdLProductField;
            _tmpIdLProductField = _cursor.getInt(_cursorIndexOfIdLProductField);
            _item.setIdLProductField(_tmpIdLProductField);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final int _tmpIdField;
            _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
            _item.setIdField(_tmpIdField);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLProductFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLProductFieldFb)) {
              _tmpIdLProductFieldFb = null;
            } else {
              _tmpIdLProductFieldFb = _cursor.getString(_cursorIndexOfIdLProductFieldFb);
            }
            _item.setIdLProductFieldFb(_tmpIdLProductFieldFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
              _tmpIdFieldFb = null;
            } else {
              _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
            }
            _item.setIdFieldFb(_tmpIdFieldFb);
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
  public Single<List<LProductField>> getIsAvailableLProductField(final int IdProduct) {
    final String _sql = "SELECT l_product_field.* FROM l_product_field INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE l_product_field.IdProduct = ? AND  (nom_fields.Name = 'IsAvailable' OR nom_fields.Name = 'Disponible')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only the product id is bound. The two field names are fixed in the SQL text.
    _statement.bindLong(_argIndex, IdProduct);
    return RxRoom.createSingle(new Callable<List<LProductField>>() {
      @Override
      public List<LProductField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLProductField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductField");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLProductFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductFieldFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          final List<LProductField> _result = new ArrayList<LProductField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LProductField _item;
            _item = new LProductField();
            final int _tmpIdLProductField;
            _tmpIdLProductField = _cursor.getInt(_cursorIndexOfIdLProductField);
            _item.setIdLProductField(_tmpIdLProductField);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final int _tmpIdField;
            _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
            _item.setIdField(_tmpIdField);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLProductFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLProductFieldFb)) {
              _tmpIdLProductFieldFb = null;
            } else {
              _tmpIdLProductFieldFb = _cursor.getString(_cursorIndexOfIdLProductFieldFb);
            }
            _item.setIdLProductFieldFb(_tmpIdLProductFieldFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
              _tmpIdFieldFb = null;
            } else {
              _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
            }
            _item.setIdFieldFb(_tmpIdFieldFb);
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
  public Single<List<LProductFieldWithInventory>> getAllProductImagesValues() {
    final String _sql = "SELECT l_product_field.*, nom_inventories.* FROM nom_inventories INNER JOIN nom_products ON nom_products.IdInventory = nom_inventories.IdNomInventory INNER JOIN l_product_field ON l_product_field.IdProduct = nom_products.IdNomProduct INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_fields.IdType = '3'";
    // Zero slots are reserved because this query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LProductFieldWithInventory>>() {
      @Override
      public List<LProductFieldWithInventory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLProductField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductField");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLProductFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLProductFieldFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          // From nom_inventories.* only the two inventory id columns are read. Its other columns
          // are fetched but ignored.
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final List<LProductFieldWithInventory> _result = new ArrayList<LProductFieldWithInventory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LProductFieldWithInventory _item;
            // Each joined row is flattened into one LProductFieldWithInventory carrying both the
            // field-row values and its inventory ids.
            _item = new LProductFieldWithInventory();
            final int _tmpIdLProductField;
            _tmpIdLProductField = _cursor.getInt(_cursorIndexOfIdLProductField);
            _item.setIdLProductField(_tmpIdLProductField);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final int _tmpIdField;
            _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
            _item.setIdField(_tmpIdField);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLProductFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLProductFieldFb)) {
              _tmpIdLProductFieldFb = null;
            } else {
              _tmpIdLProductFieldFb = _cursor.getString(_cursorIndexOfIdLProductFieldFb);
            }
            _item.setIdLProductFieldFb(_tmpIdLProductFieldFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
              _tmpIdFieldFb = null;
            } else {
              _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
            }
            _item.setIdFieldFb(_tmpIdFieldFb);
            final int _tmpIdNomInventory;
            // The inventory id is read as a plain int, while its string partner below gets the
            // same NULL check as the other string columns.
            _tmpIdNomInventory = _cursor.getInt(_cursorIndexOfIdNomInventory);
            _item.setIdNomInventory(_tmpIdNomInventory);
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            _result.add(_item);
          }
          // An inventory with several matching product rows appears once per row, so inventory ids
          // can repeat in the list.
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

  /**
   * Returns an empty list because every column this class binds or reads is handled directly as an
   * int or a String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
