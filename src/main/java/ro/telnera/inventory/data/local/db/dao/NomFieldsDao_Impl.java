/*
 * Maps NomFields objects to rows of the nom_fields table and back, using one Room database handle
 * given at construction. Every write runs inside an explicit transaction. insert, update and
 * upsert execute at once on the calling thread. delete and the bulk id and key updates are wrapped
 * in Completables that do nothing until subscribed. Reads bind their arguments immediately into a
 * pooled query and return a Single, or a Flowable that re-runs whenever nom_fields changes; each
 * converts cursor rows column by column into fresh NomFields instances. The adapters and shared
 * statements built in the constructor are reused by all calls on the same instance.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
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
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ro.telnera.inventory.data.model.db.NomFields;

/**
 * Concrete NomFieldsDao whose methods each open, commit and close their own transaction, so
 * callers never manage transactions themselves. upsert is the only method that runs the
 * superclass's own body, adding just a transaction around it. The query methods copy rows field by
 * field, so a NomFields returned here is never the object that was passed in to a write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomFieldsDao_Impl extends NomFieldsDao {
  // Shared by every adapter, shared statement and query below; its transaction methods must be
  // called in the begin, mark-successful, end order used throughout, or changes are rolled back.
  private final RoomDatabase __db;

  // Reused for both the single and the list insert; it compiles its statement once and rebinds it
  // for each entity.
  private final EntityInsertionAdapter<NomFields> __insertionAdapterOfNomFields;

  // Keys only on IdNomField, so every other property of the object passed to delete is ignored
  // when choosing the row.
  private final EntityDeletionOrUpdateAdapter<NomFields> __deletionAdapterOfNomFields;

  // Overwrites all twelve columns of the row whose IdNomField equals the object's, so a stale
  // object passed in silently reverts newer values.
  private final EntityDeletionOrUpdateAdapter<NomFields> __updateAdapterOfNomFields;

  // Cached compiled statement; acquire hands it out when free, otherwise builds a new one, and
  // release returns it, so each use must pair the two.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByIdInventory;

  // Same acquire and release rules as the other shared statements; this one sets the remote field
  // id of a single local row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFieldIdToNomFields;

  // Same acquire and release rules; it rewrites the remote inventory id on every row of one local
  // inventory.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  // Same acquire and release rules; it deletes by the remote field id rather than the local key.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  // Only stores the database and builds adapter objects; no SQL is compiled here, because each
  // adapter produces its SQL through createQuery the first time it is used.
  public NomFieldsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNomFields = new EntityInsertionAdapter<NomFields>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a key of 0 into NULL, so a NomFields with IdNomField 0 is inserted with
        // NULL and the database assigns a new key, while a nonzero key such as 42 is stored as
        // given. OR IGNORE skips a row that would violate a constraint, such as an existing key,
        // instead of throwing.
        return "INSERT OR IGNORE INTO `nom_fields` (`IdNomField`,`IdInventory`,`Name`,`IdType`,`Added`,`IdInventoryFb`,`IdNomFieldFb`,`Order`,`IsRequired`,`IsSystemField`,`Extra`,`IsHidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomFields value) {
        // Binding positions 1 to 12 follow the column list of the INSERT exactly; adding or
        // reordering a column needs both the SQL and these indexes changed together.
        stmt.bindLong(1, value.getIdNomField());
        stmt.bindLong(2, value.getIdInventory());
        // bindString does not accept null on this statement interface, so every nullable String
        // column is checked first and bound as SQL NULL instead.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getIdType());
        if (value.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdded());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdInventoryFb());
        }
        if (value.getIdNomFieldFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdNomFieldFb());
        }
        // Order and the three flag columns are primitive ints widened to long; they cannot be
        // null, so they need no null branch.
        stmt.bindLong(8, value.getOrder());
        stmt.bindLong(9, value.getIsRequired());
        stmt.bindLong(10, value.getIsSystemField());
        if (value.getExtra() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtra());
        }
        stmt.bindLong(12, value.getIsHidden());
      }
    };
    this.__deletionAdapterOfNomFields = new EntityDeletionOrUpdateAdapter<NomFields>(__db) {
      @Override
      protected String createQuery() {
        // Binds only the key; a NomFields whose IdNomField matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `nom_fields` WHERE `IdNomField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomFields value) {
        stmt.bindLong(1, value.getIdNomField());
      }
    };
    this.__updateAdapterOfNomFields = new EntityDeletionOrUpdateAdapter<NomFields>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw and undo just this statement; the caller's
        // transaction then never reaches setTransactionSuccessful and is rolled back as a whole.
        return "UPDATE OR ABORT `nom_fields` SET `IdNomField` = ?,`IdInventory` = ?,`Name` = ?,`IdType` = ?,`Added` = ?,`IdInventoryFb` = ?,`IdNomFieldFb` = ?,`Order` = ?,`IsRequired` = ?,`IsSystemField` = ?,`Extra` = ?,`IsHidden` = ? WHERE `IdNomField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomFields value) {
        // Positions 1 to 12 mirror the INSERT binding order, so the same column changes apply to
        // both adapters.
        stmt.bindLong(1, value.getIdNomField());
        stmt.bindLong(2, value.getIdInventory());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getIdType());
        if (value.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdded());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdInventoryFb());
        }
        if (value.getIdNomFieldFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdNomFieldFb());
        }
        stmt.bindLong(8, value.getOrder());
        stmt.bindLong(9, value.getIsRequired());
        stmt.bindLong(10, value.getIsSystemField());
        if (value.getExtra() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtra());
        }
        stmt.bindLong(12, value.getIsHidden());
        // Position 13 fills the WHERE clause from the same getter as position 1, so the key is
        // always rewritten to itself and this update can never move a row to a new key.
        stmt.bindLong(13, value.getIdNomField());
      }
    };
    this.__preparedStmtOfDeleteAllByIdInventory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite identifiers are case-insensitive, so idInventory here matches the IdInventory
        // column written by the insert adapter.
        final String _query = "DELETE FROM nom_fields WHERE idInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFieldIdToNomFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the remote id on one row chosen by its local key; a key that matches nothing
        // changes no rows and still completes.
        final String _query = "UPDATE nom_fields SET idNomFieldFb = ? WHERE idNomField = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to every row of the inventory at once, for example all fields of local inventory
        // 7 get the same remote inventory id.
        final String _query = "UPDATE nom_fields SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches with =, so binding NULL here finds no row, because NULL never equals anything in
        // SQL.
        final String _query = "DELETE FROM nom_fields WHERE IdNomFieldFb = ?";
        return _query;
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped the row, for example when a row with that
  // nonzero key already exists.
  @Override
  public long insert(final NomFields fields) {
    // Throws if called from inside a coroutine-style suspending transaction, which this blocking
    // call would otherwise deadlock or interleave with.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNomFields.insertAndReturnId(fields);
      // Must come after the insert and before returning; endTransaction in finally commits only if
      // this was reached, so an exception from the insert rolls everything back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one id per input element in list order, with -1 for each ignored row; for three items
  // where the second collides the result might read [7, -1, 8]. All rows share one transaction, so
  // any thrown error undoes the whole batch.
  @Override
  public List<Long> insert(final List<NomFields> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfNomFields.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing is deleted until the Completable is subscribed, and each further subscription runs the
  // delete again in a fresh transaction.
  @Override
  public Completable delete(final NomFields fields) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handle is discarded, so the Completable completes the same
          // way whether one row or none was removed.
          __deletionAdapterOfNomFields.handle(fields);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns the number of rows changed, 0 when no row has the object's key and 1 otherwise, which
  // lets callers detect a missing row.
  @Override
  public int update(final NomFields fields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Only one entity is handled, so the total is just that one call's count.
      _total +=__updateAdapterOfNomFields.handle(fields);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each element with its own statement execution inside one shared transaction; the
  // per-row counts are dropped, and an OR ABORT failure on any element throws and rolls back the
  // elements already updated.
  @Override
  public void update(final List<NomFields> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNomFields.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Whatever the superclass body writes is committed or rolled back together, because it runs
  // between this begin and end. Unlike the other blocking writes, there is no
  // suspending-transaction assertion before it.
  @Override
  public List<Long> upsert(final List<NomFields> list) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row with the given inventory id, any number from none upward, only when the
  // Completable is subscribed.
  @Override
  public Completable deleteAllByIdInventory(final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound inside call, so each subscription binds afresh; the
        // outer finally releases it even if the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByIdInventory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          // The transaction begins only after binding, so a binding error leaves no transaction
          // open, and the statement is still released by the outer finally.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllByIdInventory.release(_stmt);
        }
      }
    });
  }

  // The arguments reach the SQL in declaration order: IdRemote fills the SET value and IdLocal the
  // WHERE key.
  @Override
  public Completable updateFieldIdToNomFields(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldIdToNomFields.acquire();
        int _argIndex = 1;
        // A null IdRemote is stored as SQL NULL, which clears the remote id of the row instead of
        // failing.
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
          __preparedStmtOfUpdateFieldIdToNomFields.release(_stmt);
        }
      }
    });
  }

  // A null IdInventoryFb clears the remote inventory id on all of that inventory's rows; the local
  // IdInventory picks the rows.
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

  // With a null IdRemote the WHERE clause compares against NULL and deletes nothing, so passing
  // null completes without effect.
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

  // The argument is bound now, when the Single is built, not when it is subscribed; the list is
  // empty, not an error, when no row has that key.
  @Override
  public Single<List<NomFields>> getById(final int IdField) {
    final String _sql = "SELECT * FROM nom_fields WHERE IdNomField = ?";
    // Takes a pooled query object with room for one argument; it stays bound until finalize
    // releases it, so repeated subscriptions reuse the same bound value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdField);
    // The callable runs on each subscription, reading the table as it is then; nothing touches the
    // database before that.
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // The cursor is used directly without copying and with no cancellation signal, so it must
        // be closed in the finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the row loop; a missing column
          // throws IllegalArgumentException immediately rather than producing partly filled
          // objects.
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          // The list is sized from the row count up front, so it does not regrow while rows are
          // added.
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            // Cursor getInt reads a NULL as 0, so a NULL in any int column reaches the object as 0
            // instead of failing.
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            // String columns are checked with isNull first so a NULL stays null in the object
            // rather than being read as text.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or setter throws
          // partway through the rows.
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is garbage collected, which is why every
      // subscription before that can still run the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomFields>> getByIdRemote(final String IdRemote) {
    // Looks rows up by the remote id held in IdNomFieldFb rather than the local key.
    final String _sql = "SELECT * FROM nom_fields WHERE IdNomFieldFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null IdRemote is bound as NULL, and since = never matches NULL the Single then emits an
    // empty list.
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Reads the same twelve columns as getById and builds each object the same way, so a
        // change to the row mapping has to be made in every query method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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
  public Single<List<NomFields>> getIsAvailableNomFields(final int IdInventory) {
    // Rows must belong to the given inventory and carry one of the two names exactly as written;
    // the parentheses keep the OR from escaping the inventory filter.
    final String _sql = "SELECT * FROM nom_fields WHERE nom_fields.IdInventory = ? AND (Name = 'IsAvailable'  OR Name = 'Disponible')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Same cursor-to-object copy as the other list queries; an inventory with neither name
        // yields an empty list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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
  public Single<List<NomFields>> getMinStockFieldsByInventory(final int IdInventory) {
    // Filters one inventory's rows by the literal IdType 1008, written as quoted text in the SQL;
    // rows of other types or other inventories are excluded.
    final String _sql = "SELECT * FROM nom_fields WHERE nom_fields.IdInventory = ? AND IdType = '1008'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Column lookup and row copying follow the same pattern as every other list query in this
        // class.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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
  public Single<List<NomFields>> getAllMinStockFields() {
    // Same type filter as the per-inventory query but across all inventories, so the result can
    // mix fields from many inventories.
    final String _sql = "SELECT * FROM nom_fields WHERE IdType = '1008'";
    // Zero argument slots, because the SQL has no placeholders and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Results come in the table's natural order, since the SQL has no ORDER BY.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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

  // Emits the current list on subscription and again after each committed change to nom_fields,
  // including changes to other inventories' rows, since invalidation is tracked per table.
  @Override
  public Flowable<List<NomFields>> getAllByIdInventoryFlowable(final int IdInventory) {
    // Only non-system fields of one inventory are returned, sorted by Order and then by key; rows
    // (Order 2, id 5), (Order 1, id 9), (Order 1, id 3) come out as ids 3, 9, 5. Order is
    // back-quoted because it is an SQL keyword.
    final String _sql = "SELECT * FROM nom_fields WHERE idInventory = ? AND IsSystemField = 0 ORDER BY `Order`, IdNomField ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    // false means the query is not wrapped in a transaction; the table array names what is watched
    // for invalidation.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_fields"}, new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Each re-run opens a new cursor and builds a new list, so downstream code receives fresh
        // objects every time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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

  // Same query and ordering as the Flowable variant, but read once per subscription with no
  // watching for later changes.
  @Override
  public Single<List<NomFields>> getAllByIdInventorySingle(final int IdInventory) {
    final String _sql = "SELECT * FROM nom_fields WHERE idInventory = ? AND IsSystemField = 0 ORDER BY `Order`, IdNomField ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Row copying is the same as in the other list readers; an inventory with no non-system
        // fields gives an empty list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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
  public Single<List<NomFields>> getAllSystemFieldsByIdInventorySingle(final int IdInventory) {
    // IsSystemField must equal exactly 1 here and exactly 0 in the non-system queries, so a row
    // holding any other value, such as 2, appears in neither list.
    final String _sql = "SELECT * FROM nom_fields WHERE idInventory = ? AND IsSystemField = 1 ORDER BY `Order`, IdNomField ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomFields>>() {
      @Override
      public List<NomFields> call() throws Exception {
        // Same ordering and column mapping as the non-system queries, so the two lists can be
        // combined by position if needed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdNomFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomFieldFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "IsHidden");
          final List<NomFields> _result = new ArrayList<NomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomFields _item;
            _item = new NomFields();
            final int _tmpIdNomField;
            _tmpIdNomField = _cursor.getInt(_cursorIndexOfIdNomField);
            _item.setIdNomField(_tmpIdNomField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpIdType;
            _tmpIdType = _cursor.getInt(_cursorIndexOfIdType);
            _item.setIdType(_tmpIdType);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            final String _tmpIdNomFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomFieldFb)) {
              _tmpIdNomFieldFb = null;
            } else {
              _tmpIdNomFieldFb = _cursor.getString(_cursorIndexOfIdNomFieldFb);
            }
            _item.setIdNomFieldFb(_tmpIdNomFieldFb);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpIsRequired;
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired);
            _item.setIsRequired(_tmpIsRequired);
            final int _tmpIsSystemField;
            _tmpIsSystemField = _cursor.getInt(_cursorIndexOfIsSystemField);
            _item.setIsSystemField(_tmpIsSystemField);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item.setExtra(_tmpExtra);
            final int _tmpIsHidden;
            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
            _item.setIsHidden(_tmpIsHidden);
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

  // The long id is bound directly to the integer key; unlike the list queries, this Single errors
  // instead of emitting an empty value when nothing is found.
  @Override
  public Single<String> getName(final long id) {
    final String _sql = "SELECT name FROM nom_fields WHERE idNomField = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // The single selected column is read by position 0, because the SQL names only that one
        // column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read; the key lookup is not expected to return more than one.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          // A missing row and a row whose name is NULL both end here, so the Single fails with
          // EmptyResultSetException and callers cannot tell the two apart.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  // An empty list, because every column maps through plain cursor getters and statement binds with
  // no custom type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
