/*
 * Maps rows of the l_operation_field table to LOperationField objects and back, over one
 * RoomDatabase that every method shares. The insert, update and upsert methods run at once on the
 * caller's thread, each inside its own transaction. The delete and column-rewrite methods return a
 * Completable, and the queries return a Single, so their SQL runs only when a subscriber arrives
 * and runs again for each new subscriber. The constructor builds every adapter and shared
 * statement up front; later calls bind arguments, run the SQL inside a transaction and hand the
 * statement back. Rows stay linked to remote records through the string columns ending in Fb,
 * which several methods set or match.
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

import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.other.LOperationFieldWithInventory;

/**
 * Implements the abstract LOperationFieldDao. Only upsert hands work back to the parent class;
 * every other method here issues its own SQL.
 */
@SuppressWarnings("unchecked")
public final class LOperationFieldDao_Impl extends LOperationFieldDao {
  /**
   * The single database that every adapter, shared statement and query below is bound to. Its
   * beginTransaction and endTransaction calls wrap every write in this class.
   */
  private final RoomDatabase __db;

  /**
   * Binds all seven columns for INSERT OR IGNORE, so a row whose key already exists is skipped
   * instead of raising a constraint error.
   */
  private final EntityInsertionAdapter<LOperationField> __insertionAdapterOfLOperationField;

  /**
   * Deletes by primary key alone, so of the object passed in only getIdLOperationField matters.
   */
  private final EntityDeletionOrUpdateAdapter<LOperationField> __deletionAdapterOfLOperationField;

  /**
   * Rewrites every column of the row matched by the object's current IdLOperationField.
   */
  private final EntityDeletionOrUpdateAdapter<LOperationField> __updateAdapterOfLOperationField;

  /**
   * Each SharedSQLiteStatement here compiles its SQL once and lends the same compiled statement
   * out through acquire and release, so every caller must release what it acquired before another
   * caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByEntryAndField;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLFieldIdToLOperationFields;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFieldIdToLOperationField;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntryIdToLOperationFields;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  /**
   * Only builds the adapters and statement holders. No SQL is compiled or run until a method first
   * uses one of them.
   */
  public LOperationFieldDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLOperationField = new EntityInsertionAdapter<LOperationField>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object still holding the default id 0
        // does not claim key 0, and the database picks the key if the column is an integer primary
        // key. An object with id 12 is inserted as 12, or skipped when 12 already exists.
        return "INSERT OR IGNORE INTO `l_operation_field` (`IdLOperationField`,`IdOperation`,`IdField`,`Value`,`IdLOperationFieldFb`,`IdOperationFb`,`IdFieldFb`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LOperationField value) {
        stmt.bindLong(1, value.getIdLOperationField());
        stmt.bindLong(2, value.getIdOperation());
        stmt.bindLong(3, value.getIdField());
        // The three ids bind as longs. The four string columns bind NULL when absent, because
        // bindString rejects a null argument.
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getIdLOperationFieldFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLOperationFieldFb());
        }
        if (value.getIdOperationFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdOperationFb());
        }
        if (value.getIdFieldFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdFieldFb());
        }
      }
    };
    this.__deletionAdapterOfLOperationField = new EntityDeletionOrUpdateAdapter<LOperationField>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `l_operation_field` WHERE `IdLOperationField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LOperationField value) {
        stmt.bindLong(1, value.getIdLOperationField());
      }
    };
    this.__updateAdapterOfLOperationField = new EntityDeletionOrUpdateAdapter<LOperationField>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict throw. The caller's setTransactionSuccessful is
        // then skipped, so the transaction rolls back.
        return "UPDATE OR ABORT `l_operation_field` SET `IdLOperationField` = ?,`IdOperation` = ?,`IdField` = ?,`Value` = ?,`IdLOperationFieldFb` = ?,`IdOperationFb` = ?,`IdFieldFb` = ? WHERE `IdLOperationField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LOperationField value) {
        stmt.bindLong(1, value.getIdLOperationField());
        stmt.bindLong(2, value.getIdOperation());
        stmt.bindLong(3, value.getIdField());
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getIdLOperationFieldFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLOperationFieldFb());
        }
        if (value.getIdOperationFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdOperationFb());
        }
        if (value.getIdFieldFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdFieldFb());
        }
        // Slot 8 is the WHERE key. Slot 1 holds the same value, so this update never moves a row
        // to a different key.
        stmt.bindLong(8, value.getIdLOperationField());
      }
    };
    this.__preparedStmtOfDeleteByEntryAndField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IdEntry is matched against the idOperation column. Every row with that operation and
        // field pair is removed, whatever its own id.
        final String _query = "DELETE FROM l_operation_field WHERE idOperation = ? AND idField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLFieldIdToLOperationFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the remote id of a single row, chosen by its local primary key.
        final String _query = "UPDATE l_operation_field SET idLOperationFieldFb = ? WHERE idLOperationField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFieldIdToLOperationField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the statement above, this changes every row that has the given idField, not just
        // one row.
        final String _query = "UPDATE l_operation_field SET idFieldFb = ? WHERE idField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntryIdToLOperationFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Likewise changes all rows of one operation at once, by idOperation.
        final String _query = "UPDATE l_operation_field SET idOperationFb = ? WHERE idOperation = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An equality test never matches NULL in SQL, so rows with no remote id are never removed
        // by this statement.
        final String _query = "DELETE FROM l_operation_field WHERE IdLOperationFieldFb = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LOperationField obj) {
    // Throws if called from inside a suspending transaction. It also runs synchronously, so unless
    // main-thread queries are enabled, callers must stay off the main thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row because its key was already
      // taken.
      long _result = __insertionAdapterOfLOperationField.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction without a prior setTransactionSuccessful rolls back, so an exception from
      // the adapter leaves the table as it was.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<LOperationField> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, in list order, with -1 for each skipped element; all rows
      // commit together or none do. For example, inserting one new object and one whose key 5
      // exists gives a new id followed by -1.
      List<Long> _result = __insertionAdapterOfLOperationField.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final LOperationField obj) {
    // Nothing runs until a subscriber arrives, and each subscription runs the delete again in a
    // fresh transaction. The Completable completes normally even when no row had that key.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLOperationField.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final LOperationField obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed: 0 when no row has the object's key, otherwise 1.
      int _total = __updateAdapterOfLOperationField.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LOperationField> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The per-row counts are dropped. A conflict on any element aborts the whole batch,
      // including elements already applied.
      __updateAdapterOfLOperationField.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<LOperationField> objList) {
    // Whatever writes the parent's upsert makes share this one transaction, so they commit
    // together only when it returns without throwing. Unlike the other synchronous methods, this
    // one does not check for a suspending transaction.
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteByEntryAndField(final int IdEntry, final int IdField) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired inside call, once per subscription. The outer finally releases
        // it even when the transaction fails, leaving the shared statement free for the next
        // caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEntryAndField.acquire();
        int _argIndex = 1;
        // The int arguments widen to long for binding. Binding happens before the transaction
        // opens, so a failure here still releases the statement.
        _stmt.bindLong(_argIndex, IdEntry);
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
          __preparedStmtOfDeleteByEntryAndField.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateLFieldIdToLOperationFields(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLFieldIdToLOperationFields.acquire();
        int _argIndex = 1;
        // A null IdRemote writes SQL NULL, which clears the remote id of the chosen row.
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // IdLocal selects the row by primary key. If no row has it, nothing changes and the
        // Completable still completes.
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
          __preparedStmtOfUpdateLFieldIdToLOperationFields.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateFieldIdToLOperationField(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldIdToLOperationField.acquire();
        int _argIndex = 1;
        // A null IdRemote clears idFieldFb on every row of that field.
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // Every row whose idField equals IdLocal gets the same remote value; for example, three
        // rows of field 4 all receive it in one statement.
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
          __preparedStmtOfUpdateFieldIdToLOperationField.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateEntryIdToLOperationFields(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntryIdToLOperationFields.acquire();
        int _argIndex = 1;
        // A null IdRemote clears idOperationFb on every row of that operation.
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
          __preparedStmtOfUpdateEntryIdToLOperationFields.release(_stmt);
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
        // With a null IdRemote the WHERE clause compares against NULL, so nothing is deleted.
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
  public Single<List<LOperationField>> getAllLOperationFieldByIdInventorySingle(
      final int IdInventory) {
    // Joins each row to its operation and that operation's product, and keeps rows whose product
    // belongs to the given inventory. Only l_operation_field columns are selected, so the mapping
    // below sees the same seven columns as the plain queries.
    final String _sql = "SELECT l_operation_field.* FROM l_operation_field INNER JOIN d_operationshistory ON l_operation_field.idOperation = d_operationshistory.idDOperationHistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct WHERE nom_products.idInventory = ?";
    // The query is bound now, when the method is called, not at subscription. Every subscription
    // then reuses this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    // createSingle runs the callable once per subscription. The list it returns is never null, so
    // a query with no matches emits an empty list.
    return RxRoom.createSingle(new Callable<List<LOperationField>>() {
      @Override
      public List<LOperationField> call() throws Exception {
        // The false flag asks DBUtil not to copy the cursor before reading, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, and a missing column throws rather than
          // reading the wrong index.
          final int _cursorIndexOfIdLOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationField");
          final int _cursorIndexOfIdOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperation");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationFieldFb");
          final int _cursorIndexOfIdOperationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperationFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          // getCount sizes the list to the row count in advance.
          final List<LOperationField> _result = new ArrayList<LOperationField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LOperationField _item;
            _item = new LOperationField();
            // Ids are read back with getInt, while the adapters bind them as longs.
            _item.setIdLOperationField(_cursor.getInt(_cursorIndexOfIdLOperationField));
            _item.setIdOperation(_cursor.getInt(_cursorIndexOfIdOperation));
            _item.setIdField(_cursor.getInt(_cursorIndexOfIdField));
            final String _tmpValue;
            // isNull is checked first so that a NULL cell becomes a null field on the object.
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLOperationFieldFb)) {
              _tmpIdLOperationFieldFb = null;
            } else {
              _tmpIdLOperationFieldFb = _cursor.getString(_cursorIndexOfIdLOperationFieldFb);
            }
            _item.setIdLOperationFieldFb(_tmpIdLOperationFieldFb);
            final String _tmpIdOperationFb;
            if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
              _tmpIdOperationFb = null;
            } else {
              _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
            }
            _item.setIdOperationFb(_tmpIdOperationFb);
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
          // The cursor closes in finally even if a column lookup or setter throws.
          _cursor.close();
        }
      }

      // The bound query is released only when this callable is garbage-collected, which is why
      // each subscription can run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LOperationField>> getLOperationField(final int IdEntry, final int IdField) {
    // Both conditions must hold. Several rows may share one operation and field pair, hence a
    // list.
    final String _sql = "SELECT * FROM l_operation_field WHERE l_operation_field.idOperation = ?  AND l_operation_field.idField = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdEntry);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdField);
    return RxRoom.createSingle(new Callable<List<LOperationField>>() {
      @Override
      public List<LOperationField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationField");
          final int _cursorIndexOfIdOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperation");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationFieldFb");
          final int _cursorIndexOfIdOperationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperationFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          final List<LOperationField> _result = new ArrayList<LOperationField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LOperationField _item;
            _item = new LOperationField();
            _item.setIdLOperationField(_cursor.getInt(_cursorIndexOfIdLOperationField));
            _item.setIdOperation(_cursor.getInt(_cursorIndexOfIdOperation));
            _item.setIdField(_cursor.getInt(_cursorIndexOfIdField));
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLOperationFieldFb)) {
              _tmpIdLOperationFieldFb = null;
            } else {
              _tmpIdLOperationFieldFb = _cursor.getString(_cursorIndexOfIdLOperationFieldFb);
            }
            _item.setIdLOperationFieldFb(_tmpIdLOperationFieldFb);
            final String _tmpIdOperationFb;
            if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
              _tmpIdOperationFb = null;
            } else {
              _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
            }
            _item.setIdOperationFb(_tmpIdOperationFb);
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
  public Single<List<LOperationField>> getByIdRemote(final String IdRemote) {
    // The remote id is compared with =, so a row is found only if its IdLOperationFieldFb is set.
    final String _sql = "SELECT * FROM l_operation_field WHERE IdLOperationFieldFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null IdRemote binds SQL NULL, which matches nothing, so getByIdRemote(null) emits an empty
    // list.
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<LOperationField>>() {
      @Override
      public List<LOperationField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationField");
          final int _cursorIndexOfIdOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperation");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationFieldFb");
          final int _cursorIndexOfIdOperationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperationFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          final List<LOperationField> _result = new ArrayList<LOperationField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LOperationField _item;
            _item = new LOperationField();
            _item.setIdLOperationField(_cursor.getInt(_cursorIndexOfIdLOperationField));
            _item.setIdOperation(_cursor.getInt(_cursorIndexOfIdOperation));
            _item.setIdField(_cursor.getInt(_cursorIndexOfIdField));
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLOperationFieldFb)) {
              _tmpIdLOperationFieldFb = null;
            } else {
              _tmpIdLOperationFieldFb = _cursor.getString(_cursorIndexOfIdLOperationFieldFb);
            }
            _item.setIdLOperationFieldFb(_tmpIdLOperationFieldFb);
            final String _tmpIdOperationFb;
            if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
              _tmpIdOperationFb = null;
            } else {
              _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
            }
            _item.setIdOperationFb(_tmpIdOperationFb);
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
  public Single<List<LOperationFieldWithInventory>> getAllEntryImagesValues() {
    // Walks from inventory to product, to operation, to row, to field definition, and keeps rows
    // whose field type is '2005'. Each result carries the row's columns plus the ids of its
    // inventory.
    final String _sql = "SELECT l_operation_field.*,nom_inventories.* FROM nom_inventories INNER JOIN nom_products ON nom_products.IdInventory = nom_inventories.IdNomInventory INNER JOIN d_operationshistory ON d_operationshistory.IdProduct = nom_products.IdNomProduct INNER JOIN l_operation_field ON l_operation_field.IdOperation = d_operationshistory.IdDOperationHistory INNER JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField WHERE nom_operationfields.IdType = '2005'";
    // The query takes no arguments, so acquire asks for zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LOperationFieldWithInventory>>() {
      @Override
      public List<LOperationFieldWithInventory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationField");
          final int _cursorIndexOfIdOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperation");
          final int _cursorIndexOfIdField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdField");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfIdLOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationFieldFb");
          final int _cursorIndexOfIdOperationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperationFb");
          final int _cursorIndexOfIdFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdFieldFb");
          // These two columns come from nom_inventories.*; the other seven come from
          // l_operation_field.*.
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final List<LOperationFieldWithInventory> _result = new ArrayList<LOperationFieldWithInventory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LOperationFieldWithInventory _item;
            _item = new LOperationFieldWithInventory();
            _item.setIdLOperationField(_cursor.getInt(_cursorIndexOfIdLOperationField));
            _item.setIdOperation(_cursor.getInt(_cursorIndexOfIdOperation));
            _item.setIdField(_cursor.getInt(_cursorIndexOfIdField));
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            final String _tmpIdLOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdLOperationFieldFb)) {
              _tmpIdLOperationFieldFb = null;
            } else {
              _tmpIdLOperationFieldFb = _cursor.getString(_cursorIndexOfIdLOperationFieldFb);
            }
            _item.setIdLOperationFieldFb(_tmpIdLOperationFieldFb);
            final String _tmpIdOperationFb;
            if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
              _tmpIdOperationFb = null;
            } else {
              _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
            }
            _item.setIdOperationFb(_tmpIdOperationFb);
            final String _tmpIdFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
              _tmpIdFieldFb = null;
            } else {
              _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
            }
            _item.setIdFieldFb(_tmpIdFieldFb);
            // The inventory ids fill the extra fields of the combined object after the seven row
            // fields are set.
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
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

  /**
   * Returns an empty list because no type converters are needed: every mapped column is read or
   * bound directly as a number or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
