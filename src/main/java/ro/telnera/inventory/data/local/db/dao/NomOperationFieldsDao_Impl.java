/*
 * Stores, updates, deletes and reads `nom_operationfields` rows for an Android Room database, and
 * maps each row to and from a `NomOperationFields` object. Writes made through the entity adapters
 * (insert, update, list update) run at once inside a database transaction on the caller's thread.
 * Deletes and the three single-statement updates return RxJava `Completable`s whose work starts
 * only when they are subscribed. Reads bind their arguments straight away and hand back a
 * `Flowable` or `Single`. The query runs on each subscription and is built by the same
 * column-by-column cursor mapping. Everything goes through the one `RoomDatabase` passed to the
 * constructor, and each helper statement is compiled once and then reused.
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

import ro.telnera.inventory.data.model.db.NomOperationFields;

/**
 * Concrete DAO behind the abstract `NomOperationFieldsDao`. One instance holds a reusable adapter
 * or shared statement for each write it offers. Read queries are built fresh on every call,
 * because each one binds its own arguments.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomOperationFieldsDao_Impl extends NomOperationFieldsDao {
  // Database that every method here works against. Transactions begun on it cover the statements
  // run by the adapters and shared statements created from it, because those are bound to the same
  // database.
  private final RoomDatabase __db;

  // Turns a `NomOperationFields` into one `INSERT OR IGNORE` row. Used by both `insert` overloads.
  private final EntityInsertionAdapter<NomOperationFields> __insertionAdapterOfNomOperationFields;

  // Deletes a row by its `IdNomOperationField` key. Only `delete` uses it.
  private final EntityDeletionOrUpdateAdapter<NomOperationFields> __deletionAdapterOfNomOperationFields;

  // Overwrites every column of the row whose key matches the entity's key. Used by both `update`
  // overloads.
  private final EntityDeletionOrUpdateAdapter<NomOperationFields> __updateAdapterOfNomOperationFields;

  // Reusable statement that sets `idInventoryFb` on every row of one inventory. It is taken and
  // given back around each run of `updateIdInventoryFb`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  // Reusable statement that sets `idNomOperationFieldFb` on one row chosen by
  // `idNomOperationField`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFieldIdToNomEntryFields;

  // Reusable statement that deletes every row whose `IdNomOperationFieldFb` equals a given string.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  // Only builds the adapters and shared statements; no SQL runs here. Each one returns its SQL
  // text from `createQuery` and compiles against `__db` when it is first needed.
  public NomOperationFieldsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. A row that breaks a uniqueness or key constraint is skipped silently instead
    // of raising an error. Because of that, callers cannot tell a duplicate from a failure except
    // through the returned id.
    this.__insertionAdapterOfNomOperationFields = new EntityInsertionAdapter<NomOperationFields>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` turns a key of 0 into NULL. For an integer primary key, that lets SQLite
        // assign the next rowid, so a fresh object whose id is still 0 gets a new key. Any other
        // id is stored exactly as given.
        return "INSERT OR IGNORE INTO `nom_operationfields` (`IdNomOperationField`,`IdInventory`,`Name`,`IdType`,`Added`,`IdNomOperationFieldFb`,`IdInventoryFb`,`Order`,`IsRequired`,`IsSystemField`,`Extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomOperationFields value) {
        // Bind indexes 1 to 11 must follow the column order in the INSERT text above. Moving a
        // column in one place without the other would put values into the wrong columns.
        stmt.bindLong(1, value.getIdNomOperationField());
        stmt.bindLong(2, value.getIdInventory());
        // String properties may be null, and they are stored as SQL NULL. The `bindString` call is
        // reached only when the value is non-null.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Integer properties are bound with `bindLong` and no null check, so they are always
        // stored as numbers.
        stmt.bindLong(4, value.getIdType());
        if (value.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdded());
        }
        if (value.getIdNomOperationFieldFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdNomOperationFieldFb());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdInventoryFb());
        }
        stmt.bindLong(8, value.getOrder());
        stmt.bindLong(9, value.getIsRequired());
        stmt.bindLong(10, value.getIsSystemField());
        if (value.getExtra() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtra());
        }
      }
    };
    // Delete adapter. A row is identified only by its primary key, and all other properties of the
    // passed object are ignored.
    this.__deletionAdapterOfNomOperationFields = new EntityDeletionOrUpdateAdapter<NomOperationFields>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `nom_operationfields` WHERE `IdNomOperationField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomOperationFields value) {
        // If no row has this key the DELETE changes nothing and no error is raised.
        stmt.bindLong(1, value.getIdNomOperationField());
      }
    };
    // Update adapter. It writes all 11 columns from the object, so any property left at its
    // default overwrites what was stored.
    this.__updateAdapterOfNomOperationFields = new EntityDeletionOrUpdateAdapter<NomOperationFields>(__db) {
      @Override
      protected String createQuery() {
        // With `OR ABORT`, a constraint violation undoes this one statement and throws. The
        // caller's `finally` then ends the surrounding transaction without marking it successful,
        // so earlier changes in it are rolled back too.
        return "UPDATE OR ABORT `nom_operationfields` SET `IdNomOperationField` = ?,`IdInventory` = ?,`Name` = ?,`IdType` = ?,`Added` = ?,`IdNomOperationFieldFb` = ?,`IdInventoryFb` = ?,`Order` = ?,`IsRequired` = ?,`IsSystemField` = ?,`Extra` = ? WHERE `IdNomOperationField` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomOperationFields value) {
        // Indexes 1 to 11 fill the SET list in column order. Index 12 is the WHERE key.
        stmt.bindLong(1, value.getIdNomOperationField());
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
        if (value.getIdNomOperationFieldFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdNomOperationFieldFb());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdInventoryFb());
        }
        stmt.bindLong(8, value.getOrder());
        stmt.bindLong(9, value.getIsRequired());
        stmt.bindLong(10, value.getIsSystemField());
        if (value.getExtra() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtra());
        }
        // The WHERE key comes from the same getter as the first SET value. The key is therefore
        // rewritten to itself, and the object must already hold the key of the row to change. For
        // example, id 0 matches no row and the update returns 0.
        stmt.bindLong(12, value.getIdNomOperationField());
      }
    };
    // Lower-case column names in the shared statements still match the mixed-case columns, because
    // SQLite compares identifiers without regard to case.
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every row whose `idInventory` matches, which may be zero, one or many rows.
        final String _query = "UPDATE nom_operationfields SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
    // Shared statement for `updateFieldIdToNomEntryFields`. Parameter 1 is the new
    // `idNomOperationFieldFb` text and parameter 2 selects the row.
    this.__preparedStmtOfUpdateFieldIdToNomEntryFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE nom_operationfields SET idNomOperationFieldFb = ? WHERE idNomOperationField = ?";
        return _query;
      }
    };
    // Shared statement for `deleteByIdRemote`. Every matching row is removed, not only the first.
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM nom_operationfields WHERE IdNomOperationFieldFb = ?";
        return _query;
      }
    };
  }

  // Runs on the calling thread and blocks until the row is written. It returns the new rowid, or
  // `-1` when `OR IGNORE` skipped the row, which is the value Android's insert statement reports
  // when nothing was inserted.
  @Override
  public long insert(NomOperationFields obj) {
    // Room throws here if the call is made from inside one of its suspending transactions on a
    // thread that does not own it. This stops a blocking call from deadlocking that transaction.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: only `setTransactionSuccessful` makes `endTransaction` commit.
    // If the adapter throws, the `finally` still ends the transaction, and it rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNomOperationFields.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction. If any row throws, none of the list is kept; rows
  // skipped by `OR IGNORE` do not count as failures.
  @Override
  public List<Long> insert(List<NomOperationFields> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned list has one id per input element, in the same order, with `-1` at the
      // positions of skipped rows. For example, inputs A (new) and B (duplicate) give something
      // like `[57, -1]`.
      List<Long> _result = __insertionAdapterOfNomOperationFields.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing is deleted when this method is called. The callable runs on each subscription, on
  // whatever scheduler the subscriber chooses, and subscribing twice runs the DELETE twice.
  @Override
  public Completable delete(final NomOperationFields obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Wraps the single DELETE in its own transaction. An exception from the adapter propagates
        // out of `call`, and `Completable.fromCallable` reports it through `onError`.
        __db.beginTransaction();
        try {
          // `handle` returns the number of rows removed (0 or 1 for a key match). That count is
          // dropped, because a `Completable` carries no value.
          __deletionAdapterOfNomOperationFields.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking update of one row, returning how many rows changed. For example, 1 when the key
  // exists and 0 when it does not.
  @Override
  public int update(NomOperationFields obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count is taken from the adapter before the commit is marked. A thrown abort skips both
      // the mark and the return, so the caller gets the exception instead of a count.
      int _total = __updateAdapterOfNomOperationFields.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every element in one transaction. A missing key just changes nothing for that element,
  // but an aborted element rolls back the updates already made for earlier ones.
  @Override
  public void update(List<NomOperationFields> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handleMultiple` runs the same compiled UPDATE once per element, in list order. Its summed
      // count is dropped, because this overload returns `void`.
      __updateAdapterOfNomOperationFields.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited `upsert` logic inside a transaction, so all writes it makes through this
  // DAO commit or roll back together.
  @Override
  public List<Long> upsert(List<NomOperationFields> objList) {
    __db.beginTransaction();
    try {
      // Calls made by the parent implementation to `insert` or `update` begin their own
      // transactions. Those are nested in this one, and they commit only when this outer
      // transaction ends successfully.
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred bulk update: it binds and runs only on subscription. Every row with `idInventory`
  // equal to `IdInventory` gets its `idInventoryFb` set to the given string.
  @Override
  public Completable updateIdInventoryFb(final String IdInventoryFb, final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // `acquire` hands out the shared compiled statement, or a new one if it is busy. It must
        // be returned with `release`, which the outer `finally` below guarantees even when the
        // transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdInventoryFb.acquire();
        int _argIndex = 1;
        // A null string is stored as SQL NULL, which clears the column on all matching rows.
        if (IdInventoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdInventoryFb);
        }
        _argIndex = 2;
        // The `int` is widened to `long` for binding. Any value in the `int` range matches an
        // `idInventory` stored by these adapters.
        _stmt.bindLong(_argIndex, IdInventory);
        try {
          __db.beginTransaction();
          try {
            // `executeUpdateDelete` returns the number of rows changed. The count is not used, so
            // changing zero rows still completes normally.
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

  // Deferred single-column update. The `String` argument is written into `idNomOperationFieldFb`
  // of the row whose `idNomOperationField` equals the `int` argument.
  @Override
  public Completable updateFieldIdToNomEntryFields(final String IdInventoryFb, final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldIdToNomEntryFields.acquire();
        int _argIndex = 1;
        // As in the other shared updates, a null string binds SQL NULL and clears the column
        // instead of skipping the row.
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
            // The WHERE clause compares a key, so at most one row changes. If the key does not
            // exist the statement changes nothing and still completes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFieldIdToNomEntryFields.release(_stmt);
        }
      }
    });
  }

  // Deferred delete of every row whose `IdNomOperationFieldFb` equals `IdRemote`. It runs once per
  // subscription.
  @Override
  public Completable deleteByIdRemote(final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdRemote.acquire();
        int _argIndex = 1;
        // A null `IdRemote` binds NULL. In SQL, `= NULL` is never true, so a null argument deletes
        // nothing, not the rows whose column is NULL.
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

  // Live list of one inventory's rows that are not system fields. The Flowable re-runs the query
  // and emits a new list whenever `nom_operationfields` is changed through this database.
  @Override
  public Flowable<List<NomOperationFields>> getAllByIdInventoryFlowable(final int IdInventory) {
    // Keeps only rows with `IsSystemField = 0`. Rows are sorted by `Order`, which is backticked
    // because ORDER is an SQL keyword, and then by key. For example, rows (Order 1, id 7), (Order
    // 0, id 9) and (Order 1, id 3) come out as 9, 3, 7.
    final String _sql = "SELECT * FROM nom_operationfields WHERE idInventory = ? AND IsSystemField = 0 ORDER BY `Order`,IdNomOperationField";
    // Takes a query object from Room's shared pool, sized for one argument. It is bound once here
    // and reused by every re-run, so it must not go back to the pool until the Flowable is no
    // longer reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    // `false` means the query is not wrapped in a transaction. The table array tells Room which
    // table's invalidations trigger a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_operationfields"}, new Callable<List<NomOperationFields>>() {
      @Override
      public List<NomOperationFields> call() throws Exception {
        // Runs the bound query and returns the cursor directly. `false` asks for no copy of the
        // results and `null` gives no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop, not once per row. A
          // missing column throws, which shows up as an error on the stream.
          final int _cursorIndexOfIdNomOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationFieldFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          // The list is pre-sized to the row count, so it does not grow while being filled. An
          // empty result yields an empty list, never null.
          final List<NomOperationFields> _result = new ArrayList<NomOperationFields>(_cursor.getCount());
          // One new `NomOperationFields` per row, filled through setters in the order the columns
          // appear.
          while(_cursor.moveToNext()) {
            final NomOperationFields _item;
            _item = new NomOperationFields();
            final int _tmpIdNomOperationField;
            // Integer columns are read with `getInt` and no null check. String columns below are
            // checked first, so a stored NULL stays null in the object.
            _tmpIdNomOperationField = _cursor.getInt(_cursorIndexOfIdNomOperationField);
            _item.setIdNomOperationField(_tmpIdNomOperationField);
            final int _tmpIdInventory;
            _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpName;
            // `isNull` is tested before `getString`, so SQL NULL reaches the object as Java null
            // and not as a converted value.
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
            final String _tmpIdNomOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomOperationFieldFb)) {
              _tmpIdNomOperationFieldFb = null;
            } else {
              _tmpIdNomOperationFieldFb = _cursor.getString(_cursorIndexOfIdNomOperationFieldFb);
            }
            _item.setIdNomOperationFieldFb(_tmpIdNomOperationFieldFb);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when a column lookup or setter throws
          // part way through.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable is garbage-collected. It cannot be
      // returned after one run, because the Flowable may run it again on later invalidations.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot read of an inventory's system fields (`IsSystemField = 1`), sorted like the live
  // list. Each subscription queries again; there is no caching.
  @Override
  public Single<List<NomOperationFields>> getAllSystemFieldsByIdInventorySingle(final int IdInventory) {
    // This is the same filter and ordering as the Flowable above, with the flag reversed. Between
    // them, the two lists cover an inventory's rows whose flag is exactly 0 or 1.
    final String _sql = "SELECT * FROM nom_operationfields WHERE idInventory = ? AND IsSystemField = 1 ORDER BY `Order`,IdNomOperationField";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    // `createSingle` emits the returned list as its one success value. An exception from the
    // callable becomes the Single's error, and an empty list is still a success.
    return RxRoom.createSingle(new Callable<List<NomOperationFields>>() {
      @Override
      public List<NomOperationFields> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationFieldFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final List<NomOperationFields> _result = new ArrayList<NomOperationFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomOperationFields _item;
            _item = new NomOperationFields();
            final int _tmpIdNomOperationField;
            _tmpIdNomOperationField = _cursor.getInt(_cursorIndexOfIdNomOperationField);
            _item.setIdNomOperationField(_tmpIdNomOperationField);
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
            final String _tmpIdNomOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomOperationFieldFb)) {
              _tmpIdNomOperationFieldFb = null;
            } else {
              _tmpIdNomOperationFieldFb = _cursor.getString(_cursorIndexOfIdNomOperationFieldFb);
            }
            _item.setIdNomOperationFieldFb(_tmpIdNomOperationFieldFb);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed here on every run, before the Single emits.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot read of every row of an inventory, system and non-system alike. Rows are sorted by
  // `Order` and then by key.
  @Override
  public Single<List<NomOperationFields>> getAllByIdInventorySingle(final int IdInventory) {
    // There is no `IsSystemField` filter, so this result is the rows of the two filtered queries
    // above, merged in one `Order` sort.
    final String _sql = "SELECT * FROM nom_operationfields WHERE idInventory = ? ORDER BY `Order`,IdNomOperationField";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomOperationFields>>() {
      @Override
      public List<NomOperationFields> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationFieldFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final List<NomOperationFields> _result = new ArrayList<NomOperationFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomOperationFields _item;
            _item = new NomOperationFields();
            final int _tmpIdNomOperationField;
            _tmpIdNomOperationField = _cursor.getInt(_cursorIndexOfIdNomOperationField);
            _item.setIdNomOperationField(_tmpIdNomOperationField);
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
            final String _tmpIdNomOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomOperationFieldFb)) {
              _tmpIdNomOperationFieldFb = null;
            } else {
              _tmpIdNomOperationFieldFb = _cursor.getString(_cursorIndexOfIdNomOperationFieldFb);
            }
            _item.setIdNomOperationFieldFb(_tmpIdNomOperationFieldFb);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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

  // Returns every row carrying the given `IdNomOperationFieldFb`, as a list, because nothing here
  // forces that value to be unique.
  @Override
  public Single<List<NomOperationFields>> getByIdRemote(final String IdRemote) {
    final String _sql = "SELECT * FROM nom_operationfields WHERE IdNomOperationFieldFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `IdRemote` binds NULL, and `= NULL` matches nothing, so the Single succeeds with an
    // empty list.
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomOperationFields>>() {
      @Override
      public List<NomOperationFields> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationFieldFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final List<NomOperationFields> _result = new ArrayList<NomOperationFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomOperationFields _item;
            _item = new NomOperationFields();
            final int _tmpIdNomOperationField;
            _tmpIdNomOperationField = _cursor.getInt(_cursorIndexOfIdNomOperationField);
            _item.setIdNomOperationField(_tmpIdNomOperationField);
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
            final String _tmpIdNomOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomOperationFieldFb)) {
              _tmpIdNomOperationFieldFb = null;
            } else {
              _tmpIdNomOperationFieldFb = _cursor.getString(_cursorIndexOfIdNomOperationFieldFb);
            }
            _item.setIdNomOperationFieldFb(_tmpIdNomOperationFieldFb);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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

  // Returns a list holding at most one row of the inventory whose `idType` equals the literal in
  // the SQL. An empty list means no such row.
  @Override
  public Single<List<NomOperationFields>> getPriceFieldByInventory(final int IdInventory) {
    // If `idType` has integer affinity, SQLite converts the quoted literal to a number before
    // comparing, so it matches the integer value. With no ORDER BY, which matching row `LIMIT 1`
    // keeps is left to SQLite.
    final String _sql = "SELECT * FROM nom_operationfields WHERE nom_operationfields.idInventory = ? AND nom_operationfields.idType = '101' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomOperationFields>>() {
      @Override
      public List<NomOperationFields> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationFieldFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final List<NomOperationFields> _result = new ArrayList<NomOperationFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomOperationFields _item;
            _item = new NomOperationFields();
            final int _tmpIdNomOperationField;
            _tmpIdNomOperationField = _cursor.getInt(_cursorIndexOfIdNomOperationField);
            _item.setIdNomOperationField(_tmpIdNomOperationField);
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
            final String _tmpIdNomOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomOperationFieldFb)) {
              _tmpIdNomOperationFieldFb = null;
            } else {
              _tmpIdNomOperationFieldFb = _cursor.getString(_cursorIndexOfIdNomOperationFieldFb);
            }
            _item.setIdNomOperationFieldFb(_tmpIdNomOperationFieldFb);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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

  // Reads rows of one fixed `idType` across all inventories, with no inventory filter and no
  // ordering.
  @Override
  public Single<List<NomOperationFields>> getExpirationDateFields() {
    final String _sql = "SELECT * FROM nom_operationfields WHERE nom_operationfields.idType = '4001'";
    // The query takes no arguments, so the pooled object is acquired with an argument count of 0
    // and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NomOperationFields>>() {
      @Override
      public List<NomOperationFields> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomOperationField = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationField");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdType");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomOperationFieldFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomOperationFieldFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRequired");
          final int _cursorIndexOfIsSystemField = CursorUtil.getColumnIndexOrThrow(_cursor, "IsSystemField");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "Extra");
          final List<NomOperationFields> _result = new ArrayList<NomOperationFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomOperationFields _item;
            _item = new NomOperationFields();
            final int _tmpIdNomOperationField;
            _tmpIdNomOperationField = _cursor.getInt(_cursorIndexOfIdNomOperationField);
            _item.setIdNomOperationField(_tmpIdNomOperationField);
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
            final String _tmpIdNomOperationFieldFb;
            if (_cursor.isNull(_cursorIndexOfIdNomOperationFieldFb)) {
              _tmpIdNomOperationFieldFb = null;
            } else {
              _tmpIdNomOperationFieldFb = _cursor.getString(_cursorIndexOfIdNomOperationFieldFb);
            }
            _item.setIdNomOperationFieldFb(_tmpIdNomOperationFieldFb);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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

  // Returns the `Name` of the row with the given key. Unlike the list queries, this Single fails
  // when there is nothing to return.
  @Override
  public Single<String> getName(final long id) {
    final String _sql = "SELECT Name FROM nom_operationfields WHERE idNomOperationField = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // `id` is a `long` here, while the entity getter is bound with `bindLong` too, so the
    // comparison is numeric on both sides.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read. The key matches at most one row, and the single selected
          // column sits at index 0.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          // A missing row and a row whose `Name` is NULL both end here. Either way the Single
          // errors with `EmptyResultSetException` carrying the SQL text, so subscribers must
          // handle that error instead of a null value.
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

  // Tells Room that no type converters are needed. Every property maps directly to an integer or
  // text column, as the bind and read code above shows.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
