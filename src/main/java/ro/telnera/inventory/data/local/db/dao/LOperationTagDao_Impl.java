/*
 * Stores and reads rows of l_operation_tag, each linking an operation to a tag and carrying
 * optional remote string ids next to the local integer ids. The constructor builds three entity
 * adapters keyed on IdLOperationTag and six reusable statements for bulk deletes and remote-id
 * updates. Every write runs in a transaction on __db that commits only if the statement finishes
 * without throwing. The insert and update methods run at once on the caller's thread, while the
 * Completable and Single methods do nothing until subscribed. Reads map each cursor row by column
 * name into a fresh LOperationTag.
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

import ro.telnera.inventory.data.model.db.LOperationTag;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LOperationTagDao_Impl extends LOperationTagDao {
  // Database that all adapters and statements are bound to; every transaction below begins and
  // ends on it.
  private final RoomDatabase __db;

  // Insert adapter; because of OR IGNORE, a row whose key already exists is skipped instead of
  // raising an error.
  private final EntityInsertionAdapter<LOperationTag> __insertionAdapterOfLOperationTag;

  private final EntityDeletionOrUpdateAdapter<LOperationTag> __deletionAdapterOfLOperationTag;

  private final EntityDeletionOrUpdateAdapter<LOperationTag> __updateAdapterOfLOperationTag;

  // Each SharedSQLiteStatement compiles its query once and lends the same statement through
  // acquire, so every caller must release it in a finally block before the next caller can use it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOperation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLOperationTagId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTagIdToLOperationTag;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntryIdToLOperationTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  public LOperationTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLOperationTag = new EntityInsertionAdapter<LOperationTag>(__db) {
      @Override
      protected String createQuery() {
        // With nullif(?, 0), an id of 0 is bound as NULL so SQLite assigns the next rowid. For
        // example, a new link with IdLOperationTag 0 gets a fresh id, while one with 15 keeps 15
        // and is silently skipped if row 15 already exists.
        return "INSERT OR IGNORE INTO `l_operation_tag` (`IdLOperationTag`,`IdOperation`,`IdTag`,`Added`,`IdLOperationTagFb`,`IdOperationFb`,`IdTagFb`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LOperationTag value) {
        stmt.bindLong(1, value.getIdLOperationTag());
        stmt.bindLong(2, value.getIdOperation());
        stmt.bindLong(3, value.getIdTag());
        // Nullable string columns bind SQL NULL explicitly because bindString does not accept
        // null.
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdded());
        }
        if (value.getIdLOperationTagFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLOperationTagFb());
        }
        if (value.getIdOperationFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdOperationFb());
        }
        if (value.getIdTagFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdTagFb());
        }
      }
    };
    this.__deletionAdapterOfLOperationTag = new EntityDeletionOrUpdateAdapter<LOperationTag>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches only the primary key, so the object's other fields are ignored and an
        // id that isn't stored deletes nothing.
        return "DELETE FROM `l_operation_tag` WHERE `IdLOperationTag` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LOperationTag value) {
        stmt.bindLong(1, value.getIdLOperationTag());
      }
    };
    this.__updateAdapterOfLOperationTag = new EntityDeletionOrUpdateAdapter<LOperationTag>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint failure undo this statement and throw, which also rolls back
        // the surrounding transaction.
        return "UPDATE OR ABORT `l_operation_tag` SET `IdLOperationTag` = ?,`IdOperation` = ?,`IdTag` = ?,`Added` = ?,`IdLOperationTagFb` = ?,`IdOperationFb` = ?,`IdTagFb` = ? WHERE `IdLOperationTag` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LOperationTag value) {
        stmt.bindLong(1, value.getIdLOperationTag());
        stmt.bindLong(2, value.getIdOperation());
        stmt.bindLong(3, value.getIdTag());
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdded());
        }
        if (value.getIdLOperationTagFb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdLOperationTagFb());
        }
        if (value.getIdOperationFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdOperationFb());
        }
        if (value.getIdTagFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdTagFb());
        }
        // Slot 8 is the WHERE key and is bound from the same getter as slot 1, so this update
        // never changes a row's own id.
        stmt.bindLong(8, value.getIdLOperationTag());
      }
    };
    this.__preparedStmtOfDeleteByTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches column names case-insensitively, so idTag here refers to the IdTag column
        // the adapters write.
        final String _query = "DELETE FROM l_operation_tag WHERE idTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOperation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM l_operation_tag WHERE idOperation = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLOperationTagId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stores the remote id on the single link row found by its local primary key.
        final String _query = "UPDATE l_operation_tag SET idLOperationTagFb = ? WHERE idLOperationTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTagIdToLOperationTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Copies a tag's remote id onto every link row that references that local tag id; for
        // example, tag 4 used by three operations updates three rows.
        final String _query = "UPDATE l_operation_tag SET idTagFb = ? WHERE idTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntryIdToLOperationTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Does the same for operations: every row pointing at the local operation receives its
        // remote id.
        final String _query = "UPDATE l_operation_tag SET idOperationFb = ? WHERE idOperation = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument matches no rows, since NULL = NULL is never true in SQL.
        final String _query = "DELETE FROM l_operation_tag WHERE IdLOperationTagFb = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LOperationTag obj) {
    // Throws if called on a thread that is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfLOperationTag.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; an exception from the insert
      // skips it, so the row is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<LOperationTag> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. Ids come back in input order with -1 for each
      // skipped row, and an error rolls back every row inserted before it.
      List<Long> _result = __insertionAdapterOfLOperationTag.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final LOperationTag obj) {
    // Deferred: nothing is deleted until subscription, and the work runs on the subscribing
    // thread. Returning null is acceptable because Completable discards the value.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the affected row count, which this method discards.
          __deletionAdapterOfLOperationTag.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final LOperationTag obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of changed rows: 1 if a row with this id exists, otherwise 0.
      int _result = __updateAdapterOfLOperationTag.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LOperationTag> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so a failure on one item rolls back the items already
      // updated.
      __updateAdapterOfLOperationTag.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<LOperationTag> objList) {
    __db.beginTransaction();
    try {
      // super.upsert runs inside this transaction, so all of its writes commit together or not at
      // all. Unlike the other synchronous methods, this one makes no suspending-transaction check.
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
        // The argument is bound before the transaction opens, and the outer finally returns the
        // statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTag.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdTag);
        try {
          __db.beginTransaction();
          try {
            // Removes every link of this tag; matching zero rows is not an error.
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
  public Completable deleteByOperation(final int IdOperation) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOperation.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdOperation);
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
          __preparedStmtOfDeleteByOperation.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateLOperationTagId(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLOperationTagId.acquire();
        int _argIndex = 1;
        // A null remote id clears IdLOperationTagFb to NULL on the matched row; for example,
        // ("abc", 7) sets it to "abc" on row 7.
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
          __preparedStmtOfUpdateLOperationTagId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateTagIdToLOperationTag(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTagIdToLOperationTag.acquire();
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
          __preparedStmtOfUpdateTagIdToLOperationTag.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateEntryIdToLOperationTag(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntryIdToLOperationTag.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // Every row whose idOperation equals IdLocal is updated in this one statement.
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
          __preparedStmtOfUpdateEntryIdToLOperationTag.release(_stmt);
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
            // Removes all rows carrying this remote id; more than one row is removed if the id was
            // stored on several rows.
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
  public Single<List<LOperationTag>> getAllLOperationTagByIdInventorySingle(final int IdInventory) {
    // The inner joins keep only tags whose operation exists in d_operationshistory and whose
    // product belongs to the inventory; a tag pointing to a missing operation is left out.
    final String _sql = "SELECT l_operation_tag.* FROM l_operation_tag INNER JOIN d_operationshistory ON l_operation_tag.idOperation = d_operationshistory.idDOperationHistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct WHERE nom_products.idInventory = ?";
    // The query is acquired and bound once when the Single is built, so every subscription reruns
    // it with the same inventory id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<LOperationTag>>() {
      @Override
      public List<LOperationTag> call() throws Exception {
        // The cursor is closed in finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // instead of reading the wrong slot.
          final int _cursorIndexOfIdLOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationTag");
          final int _cursorIndexOfIdOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperation");
          final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdTag");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdLOperationTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationTagFb");
          final int _cursorIndexOfIdOperationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperationFb");
          final int _cursorIndexOfIdTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdTagFb");
          // Presized to the row count. With no matching rows, the Single emits an empty list
          // rather than an error.
          final List<LOperationTag> _result = new ArrayList<LOperationTag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LOperationTag _item;
            _item = new LOperationTag();
            final int _tmpIdLOperationTag;
            _tmpIdLOperationTag = _cursor.getInt(_cursorIndexOfIdLOperationTag);
            _item.setIdLOperationTag(_tmpIdLOperationTag);
            final int _tmpIdOperation;
            _tmpIdOperation = _cursor.getInt(_cursorIndexOfIdOperation);
            _item.setIdOperation(_tmpIdOperation);
            final int _tmpIdTag;
            _tmpIdTag = _cursor.getInt(_cursorIndexOfIdTag);
            _item.setIdTag(_tmpIdTag);
            final String _tmpAdded;
            // String columns are checked with isNull first, so a stored NULL stays null in the
            // entity.
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdLOperationTagFb;
            if (_cursor.isNull(_cursorIndexOfIdLOperationTagFb)) {
              _tmpIdLOperationTagFb = null;
            } else {
              _tmpIdLOperationTagFb = _cursor.getString(_cursorIndexOfIdLOperationTagFb);
            }
            _item.setIdLOperationTagFb(_tmpIdLOperationTagFb);
            final String _tmpIdOperationFb;
            if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
              _tmpIdOperationFb = null;
            } else {
              _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
            }
            _item.setIdOperationFb(_tmpIdOperationFb);
            final String _tmpIdTagFb;
            if (_cursor.isNull(_cursorIndexOfIdTagFb)) {
              _tmpIdTagFb = null;
            } else {
              _tmpIdTagFb = _cursor.getString(_cursorIndexOfIdTagFb);
            }
            _item.setIdTagFb(_tmpIdTagFb);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage-collected, because
        // repeated subscriptions reuse the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LOperationTag>> getByIdRemote(final String IdRemote) {
    // A null IdRemote is bound as NULL and matches no rows, so the Single emits an empty list.
    final String _sql = "SELECT * FROM l_operation_tag WHERE IdLOperationTagFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<LOperationTag>>() {
      @Override
      public List<LOperationTag> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationTag");
          final int _cursorIndexOfIdOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperation");
          final int _cursorIndexOfIdTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdTag");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdLOperationTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLOperationTagFb");
          final int _cursorIndexOfIdOperationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdOperationFb");
          final int _cursorIndexOfIdTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdTagFb");
          final List<LOperationTag> _result = new ArrayList<LOperationTag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LOperationTag _item;
            _item = new LOperationTag();
            final int _tmpIdLOperationTag;
            _tmpIdLOperationTag = _cursor.getInt(_cursorIndexOfIdLOperationTag);
            _item.setIdLOperationTag(_tmpIdLOperationTag);
            final int _tmpIdOperation;
            _tmpIdOperation = _cursor.getInt(_cursorIndexOfIdOperation);
            _item.setIdOperation(_tmpIdOperation);
            final int _tmpIdTag;
            _tmpIdTag = _cursor.getInt(_cursorIndexOfIdTag);
            _item.setIdTag(_tmpIdTag);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdLOperationTagFb;
            if (_cursor.isNull(_cursorIndexOfIdLOperationTagFb)) {
              _tmpIdLOperationTagFb = null;
            } else {
              _tmpIdLOperationTagFb = _cursor.getString(_cursorIndexOfIdLOperationTagFb);
            }
            _item.setIdLOperationTagFb(_tmpIdLOperationTagFb);
            final String _tmpIdOperationFb;
            if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
              _tmpIdOperationFb = null;
            } else {
              _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
            }
            _item.setIdOperationFb(_tmpIdOperationFb);
            final String _tmpIdTagFb;
            if (_cursor.isNull(_cursorIndexOfIdTagFb)) {
              _tmpIdTagFb = null;
            } else {
              _tmpIdTagFb = _cursor.getString(_cursorIndexOfIdTagFb);
            }
            _item.setIdTagFb(_tmpIdTagFb);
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

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because none of the mapped columns needs a type converter.
    return Collections.emptyList();
  }
}
