/*
 * Stores, changes and reads inventory rows of the nom_inventories table through a Room database,
 * and turns cursor rows into NomInventories objects, single counts, a name string or a
 * TotalUsageCounts summary. The constructor builds an insertion adapter, a delete adapter, an
 * update adapter and a set of shared statements once; every write method reuses them. Each write
 * runs inside beginTransaction / setTransactionSuccessful / endTransaction, so a thrown exception
 * ends the transaction without marking it successful and nothing is committed. The list, long and
 * int returning methods run at once on the calling thread, while the Completable, Single and
 * Flowable methods do no database work until they are subscribed. Read methods acquire and bind a
 * RoomSQLiteQuery when called, run it inside a Callable, and release it only when that Callable is
 * finalized.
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

import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.pojo.TotalUsageCounts;

/**
 * Final subclass of NomInventoriesDao. All fields are assigned once in the constructor and then
 * shared by every call, so the adapters and statements must not hold per-call state beyond one
 * acquire/bind/execute/release cycle.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomInventoriesDao_Impl extends NomInventoriesDao {
  // Database that every adapter, shared statement, transaction and query in this class is bound
  // to; the Rx methods also pass it to RxRoom and DBUtil.
  private final RoomDatabase __db;

  // INSERT OR IGNORE adapter: a row that would break a uniqueness or key constraint is skipped
  // instead of raising an error, and SQLite then reports -1 as the row id for that object.
  private final EntityInsertionAdapter<NomInventories> __insertionAdapterOfNomInventories;

  // Deletes by primary key only; the other fields of the passed object play no part in which row
  // goes.
  private final EntityDeletionOrUpdateAdapter<NomInventories> __deletionAdapterOfNomInventories;

  // Rewrites all twelve columns of the row whose IdNomInventory equals the object's id. Because of
  // OR ABORT, a constraint violation stops the statement and throws, which then also stops the
  // surrounding transaction.
  private final EntityDeletionOrUpdateAdapter<NomInventories> __updateAdapterOfNomInventories;

  // Shared statements compile their SQL once on first use and are reused. Each use must follow
  // acquire, bind, execute, then release in a finally block, or the statement stays locked to the
  // caller that acquired it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSharedInventoriesToLocalInventories;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSharedInventoryToLocalInventory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdInventoryFb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSharedInventories;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserInventoryStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInventoryStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInventoriesWithStatus0To2;

  // Only builds the adapter and statement objects; no SQL runs and no connection work happens
  // until one of the methods below is called.
  public NomInventoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNomInventories = new EntityInsertionAdapter<NomInventories>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new key for unsaved objects.
        // Example: an object with id 0 is stored under the next free key, say 42, and 42 is
        // returned; an object with id 7 whose row already exists is ignored and gives -1. The
        // column order here must match bind indexes 1 to 12 below.
        return "INSERT OR IGNORE INTO `nom_inventories` (`IdNomInventory`,`Status`,`IdNomInventoryFb`,`IdParentFb`,`Name`,`MemberName`,`InventoryDate`,`Added`,`Modified`,`Type`,`IdParent`,`ProductCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomInventories value) {
        // The raw id is always bound, including 0; the nullif in the SQL, not this code, decides
        // whether it becomes NULL.
        stmt.bindLong(1, value.getIdNomInventory());
        stmt.bindLong(2, value.getStatus());
        // Each nullable String is bound with bindNull when null, because bindString does not
        // accept a null value; this keeps NULL separate from an empty string in the table.
        if (value.getIdNomInventoryFb() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdNomInventoryFb());
        }
        if (value.getIdParentFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdParentFb());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getMemberName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMemberName());
        }
        if (value.getInventoryDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInventoryDate());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdded());
        }
        if (value.getModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModified());
        }
        // Type and ProductCount are primitives and always bound as numbers, while IdParent is a
        // boxed Integer and may be stored as SQL NULL.
        stmt.bindLong(10, value.getType());
        if (value.getIdParent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIdParent());
        }
        // ProductCount is written as a plain column here, while the join queries further down also
        // return a computed count under the same name.
        stmt.bindLong(12, value.getProductCount());
      }
    };
    this.__deletionAdapterOfNomInventories = new EntityDeletionOrUpdateAdapter<NomInventories>(__db) {
      @Override
      protected String createQuery() {
        // One placeholder: the primary key of the object passed to handle.
        return "DELETE FROM `nom_inventories` WHERE `IdNomInventory` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomInventories value) {
        // Only the id is bound, so a stale copy of an object with the right id still deletes the
        // current row.
        stmt.bindLong(1, value.getIdNomInventory());
      }
    };
    this.__updateAdapterOfNomInventories = new EntityDeletionOrUpdateAdapter<NomInventories>(__db) {
      @Override
      protected String createQuery() {
        // Thirteen placeholders: twelve SET values in column order, then the primary key for the
        // WHERE clause.
        return "UPDATE OR ABORT `nom_inventories` SET `IdNomInventory` = ?,`Status` = ?,`IdNomInventoryFb` = ?,`IdParentFb` = ?,`Name` = ?,`MemberName` = ?,`InventoryDate` = ?,`Added` = ?,`Modified` = ?,`Type` = ?,`IdParent` = ?,`ProductCount` = ? WHERE `IdNomInventory` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomInventories value) {
        // Index 1 writes the id back into its own column; since index 13 holds the same id, the
        // key of the matched row never changes.
        stmt.bindLong(1, value.getIdNomInventory());
        stmt.bindLong(2, value.getStatus());
        if (value.getIdNomInventoryFb() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdNomInventoryFb());
        }
        if (value.getIdParentFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdParentFb());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getMemberName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMemberName());
        }
        if (value.getInventoryDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInventoryDate());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdded());
        }
        if (value.getModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModified());
        }
        stmt.bindLong(10, value.getType());
        if (value.getIdParent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIdParent());
        }
        stmt.bindLong(12, value.getProductCount());
        // Binds the WHERE key. If no row has this id, nothing is changed and handle reports 0.
        stmt.bindLong(13, value.getIdNomInventory());
      }
    };
    // Sets the remote id of one row picked by its local key; the SET placeholder comes first and
    // the WHERE placeholder second.
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE nom_inventories SET idNomInventoryFb = ? WHERE idNomInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSharedInventoriesToLocalInventories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row gets an empty IdNomInventoryFb, including rows that had none.
        // Status is left as it was.
        final String _query = "UPDATE nom_inventories SET idNomInventoryFb = ''";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSharedInventoryToLocalInventory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the remote id and sets Status to '1' only for rows whose IdNomInventoryFb equals
        // the argument. A NULL argument matches no row, because a comparison with NULL is never
        // true in SQL.
        final String _query = "UPDATE nom_inventories SET idNomInventoryFb = '', Status = '1' WHERE IdNomInventoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows by remote id; binding NULL removes nothing, for the same NULL comparison
        // rule.
        final String _query = "DELETE FROM nom_inventories WHERE idNomInventoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSharedInventories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // TRIM plus LENGTH > 0 removes only rows whose remote id has a non-blank character.
        // Example: 'abc' has length 3 and is deleted; '' and '  ' trim to length 0 and stay; NULL
        // gives a NULL length, the test is not true, and the row stays.
        final String _query = "DELETE FROM nom_inventories WHERE LENGTH(TRIM(`IdNomInventoryFb`)) > 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserInventoryStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets Status for rows picked by remote id; Status is placeholder 1 and the remote id
        // placeholder 2.
        final String _query = "UPDATE nom_inventories SET Status = ? WHERE idNomInventoryFb = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInventoryStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets Status for one row picked by its local key; placeholder order is the same as the
        // remote-id variant above.
        final String _query = "UPDATE nom_inventories SET Status = ? WHERE IdNomInventory = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInventoriesWithStatus0To2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bulk change with no arguments: every row with Status 0 gets Status 2, and other rows are
        // untouched.
        final String _query = "UPDATE nom_inventories SET Status = 2 WHERE Status = 0";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NomInventories obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNomInventories.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<NomInventories> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfNomInventories.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final NomInventories obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfNomInventories.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final NomInventories obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfNomInventories.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<NomInventories> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNomInventories.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<NomInventories> objList) {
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
  public void updateIdInventoryFb(final int IdInventory, final String IdInventoryFb) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdInventoryFb.acquire();
    int _argIndex = 1;
    // A null remote id is stored as SQL NULL, not as an empty string; the methods that clear
    // shared inventories use '' instead.
    if (IdInventoryFb == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, IdInventoryFb);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, IdInventory);
    // Two nested finally blocks: the inner one always ends the transaction and the outer one
    // always gives the statement back, in that order.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIdInventoryFb.release(_stmt);
    }
  }

  @Override
  public Completable updateSharedInventoriesToLocalInventories() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSharedInventoriesToLocalInventories.acquire();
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
          __preparedStmtOfUpdateSharedInventoriesToLocalInventories.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateSharedInventoryToLocalInventory(final String IdNomInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSharedInventoryToLocalInventory.acquire();
        int _argIndex = 1;
        // Binding NULL is allowed here, but no row can then match, so the Completable completes
        // with no change.
        if (IdNomInventoryFb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdNomInventoryFb);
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
          __preparedStmtOfUpdateSharedInventoryToLocalInventory.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByIdInventoryFb(final String IdInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdInventoryFb.acquire();
        int _argIndex = 1;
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
          __preparedStmtOfDeleteByIdInventoryFb.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteSharedInventories() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSharedInventories.acquire();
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
          __preparedStmtOfDeleteSharedInventories.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateUserInventoryStatus(final String IdInventoryFb, final int Status) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserInventoryStatus.acquire();
        int _argIndex = 1;
        // Status is bound as a long from the int argument, so the full int range is kept without
        // loss.
        _stmt.bindLong(_argIndex, Status);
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
          __preparedStmtOfUpdateUserInventoryStatus.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateInventoryStatus(final int IdInventory, final int Status) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInventoryStatus.acquire();
        int _argIndex = 1;
        // Same placeholder order as above: the new Status at index 1, the key at index 2.
        _stmt.bindLong(_argIndex, Status);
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
          __preparedStmtOfUpdateInventoryStatus.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateInventoriesWithStatus0To2() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInventoriesWithStatus0To2.acquire();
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
          __preparedStmtOfUpdateInventoriesWithStatus0To2.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<NomInventories>> getAllFlowable() {
    final String _sql = "SELECT nom_inventories.*,COUNT(nom_products.idNomProduct) AS ProductCount FROM nom_inventories LEFT JOIN nom_products ON nom_inventories.idNomInventory = nom_products.idInventory GROUP BY idNomInventory ORDER BY  nom_inventories.inventoryDate DESC, nom_inventories.added DESC";
    // Acquired once, with zero arguments, and used for every re-run of this Flowable; it is not
    // released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction of its own.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_inventories","nom_products"}, new Callable<List<NomInventories>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NomInventories> call() throws Exception {
        // Each emission runs the query again and reads a new cursor; no state carries over between
        // emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow throws if
          // the result lacks a column, which ends the stream with an error.
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final int _cursorIndexOfIdParentFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParentFb");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "MemberName");
          final int _cursorIndexOfInventoryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "InventoryDate");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParent");
          final int _cursorIndexOfProductCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCount");
          // Pre-sized to the row count so the list does not grow while rows are added.
          final List<NomInventories> _result = new ArrayList<NomInventories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomInventories _item;
            _item = new NomInventories();
            // Status, Type and the id are read as ints with no NULL check, because the entity
            // holds them as primitives.
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpIdNomInventoryFb;
            // The isNull check keeps a NULL remote id as null instead of turning it into an empty
            // string.
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            final String _tmpIdParentFb;
            if (_cursor.isNull(_cursorIndexOfIdParentFb)) {
              _tmpIdParentFb = null;
            } else {
              _tmpIdParentFb = _cursor.getString(_cursorIndexOfIdParentFb);
            }
            _item.setIdParentFb(_tmpIdParentFb);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMemberName;
            if (_cursor.isNull(_cursorIndexOfMemberName)) {
              _tmpMemberName = null;
            } else {
              _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            }
            _item.setMemberName(_tmpMemberName);
            final String _tmpInventoryDate;
            if (_cursor.isNull(_cursorIndexOfInventoryDate)) {
              _tmpInventoryDate = null;
            } else {
              _tmpInventoryDate = _cursor.getString(_cursorIndexOfInventoryDate);
            }
            _item.setInventoryDate(_tmpInventoryDate);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            _item.setModified(_tmpModified);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            // IdParent is boxed, so a NULL parent stays null rather than becoming 0.
            final Integer _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getInt(_cursorIndexOfIdParent);
            }
            _item.setIdParent(_tmpIdParent);
            // Takes ProductCount from whatever column the cursor resolves for that name, which in
            // this query may be the stored column or the computed COUNT alias.
            _item.setProductCount(_cursor.getInt(_cursorIndexOfProductCount));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on both normal return and exception; the query object is not
          // released here, because finalize does that.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<NomInventories>> getAllSingle() {
    final String _sql = "SELECT nom_inventories.*,COUNT(nom_products.idNomProduct) AS ProductCount FROM nom_inventories LEFT JOIN nom_products ON nom_inventories.idNomInventory = nom_products.idInventory GROUP BY idNomInventory ORDER BY  nom_inventories.inventoryDate DESC, nom_inventories.added DESC";
    // Acquired when the method is called, not when it is subscribed; re-subscribing the same
    // Single reuses this acquired query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NomInventories>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NomInventories> call() throws Exception {
        // Runs the query on whichever thread subscribes; RxRoom.createSingle does not choose a
        // scheduler.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final int _cursorIndexOfIdParentFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParentFb");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "MemberName");
          final int _cursorIndexOfInventoryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "InventoryDate");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParent");
          final int _cursorIndexOfProductCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCount");
          final List<NomInventories> _result = new ArrayList<NomInventories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomInventories _item;
            _item = new NomInventories();
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            final String _tmpIdParentFb;
            if (_cursor.isNull(_cursorIndexOfIdParentFb)) {
              _tmpIdParentFb = null;
            } else {
              _tmpIdParentFb = _cursor.getString(_cursorIndexOfIdParentFb);
            }
            _item.setIdParentFb(_tmpIdParentFb);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMemberName;
            if (_cursor.isNull(_cursorIndexOfMemberName)) {
              _tmpMemberName = null;
            } else {
              _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            }
            _item.setMemberName(_tmpMemberName);
            final String _tmpInventoryDate;
            if (_cursor.isNull(_cursorIndexOfInventoryDate)) {
              _tmpInventoryDate = null;
            } else {
              _tmpInventoryDate = _cursor.getString(_cursorIndexOfInventoryDate);
            }
            _item.setInventoryDate(_tmpInventoryDate);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            _item.setModified(_tmpModified);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final Integer _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getInt(_cursorIndexOfIdParent);
            }
            _item.setIdParent(_tmpIdParent);
            _item.setProductCount(_cursor.getInt(_cursorIndexOfProductCount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<NomInventories>> getById(final int IdInventory) {
    final String _sql = "SELECT nom_inventories.*,COUNT(nom_products.idNomProduct) AS ProductCount FROM nom_inventories LEFT JOIN nom_products ON nom_inventories.idNomInventory = nom_products.idInventory WHERE idNomInventory =? GROUP BY idNomInventory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound when the method is called, so the Single keeps querying the same id on every
    // subscription.
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomInventories>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NomInventories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final int _cursorIndexOfIdParentFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParentFb");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "MemberName");
          final int _cursorIndexOfInventoryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "InventoryDate");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParent");
          final int _cursorIndexOfProductCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCount");
          final List<NomInventories> _result = new ArrayList<NomInventories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomInventories _item;
            _item = new NomInventories();
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            final String _tmpIdParentFb;
            if (_cursor.isNull(_cursorIndexOfIdParentFb)) {
              _tmpIdParentFb = null;
            } else {
              _tmpIdParentFb = _cursor.getString(_cursorIndexOfIdParentFb);
            }
            _item.setIdParentFb(_tmpIdParentFb);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMemberName;
            if (_cursor.isNull(_cursorIndexOfMemberName)) {
              _tmpMemberName = null;
            } else {
              _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            }
            _item.setMemberName(_tmpMemberName);
            final String _tmpInventoryDate;
            if (_cursor.isNull(_cursorIndexOfInventoryDate)) {
              _tmpInventoryDate = null;
            } else {
              _tmpInventoryDate = _cursor.getString(_cursorIndexOfInventoryDate);
            }
            _item.setInventoryDate(_tmpInventoryDate);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            _item.setModified(_tmpModified);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final Integer _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getInt(_cursorIndexOfIdParent);
            }
            _item.setIdParent(_tmpIdParent);
            _item.setProductCount(_cursor.getInt(_cursorIndexOfProductCount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<NomInventories>> getInventoriesWithNfcField() {
    final String _sql = "SELECT nom_inventories.* FROM nom_inventories LEFT JOIN nom_fields ON nom_inventories.idNomInventory = nom_fields.idInventory WHERE nom_fields.idType = '4' ORDER BY nom_inventories.added DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NomInventories>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NomInventories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final int _cursorIndexOfIdParentFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParentFb");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "MemberName");
          final int _cursorIndexOfInventoryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "InventoryDate");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParent");
          // This query selects only nom_inventories.*, so ProductCount here is the stored column
          // value, not a count of products.
          final int _cursorIndexOfProductCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCount");
          final List<NomInventories> _result = new ArrayList<NomInventories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomInventories _item;
            _item = new NomInventories();
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            final String _tmpIdParentFb;
            if (_cursor.isNull(_cursorIndexOfIdParentFb)) {
              _tmpIdParentFb = null;
            } else {
              _tmpIdParentFb = _cursor.getString(_cursorIndexOfIdParentFb);
            }
            _item.setIdParentFb(_tmpIdParentFb);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMemberName;
            if (_cursor.isNull(_cursorIndexOfMemberName)) {
              _tmpMemberName = null;
            } else {
              _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            }
            _item.setMemberName(_tmpMemberName);
            final String _tmpInventoryDate;
            if (_cursor.isNull(_cursorIndexOfInventoryDate)) {
              _tmpInventoryDate = null;
            } else {
              _tmpInventoryDate = _cursor.getString(_cursorIndexOfInventoryDate);
            }
            _item.setInventoryDate(_tmpInventoryDate);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            _item.setModified(_tmpModified);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final Integer _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getInt(_cursorIndexOfIdParent);
            }
            _item.setIdParent(_tmpIdParent);
            _item.setProductCount(_cursor.getInt(_cursorIndexOfProductCount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Integer> getNumOfProductsWithEntries(final int IdInventory) {
    final String _sql = "SELECT COUNT(*) FROM nom_products LEFT JOIN (SELECT COUNT(*) AS cnt, d_operationshistory.IdProduct  FROM d_operationshistory WHERE Status > 0 GROUP BY d_operationshistory.IdProduct) transactions_count  ON transactions_count.IdProduct = nom_products.IdNomProduct WHERE nom_products.IdInventory = ? AND transactions_count.cnt > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound at call time; the same inventory id is reused on every subscription of the returned
    // Single.
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) with no GROUP BY always returns one non-NULL row, so the result here is 0 or
          // more. The exception below fires only if the cursor is empty or holds NULL.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // Single cannot carry a null value, so a missing or NULL result is turned into an
          // EmptyResultSetException that includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Integer> getNumOfProductsWithStock(final int IdInventory) {
    final String _sql = "SELECT COUNT(*) FROM nom_products LEFT JOIN (SELECT SUM(d_operationshistory.Total) AS sum, d_operationshistory.IdProduct  FROM d_operationshistory WHERE Status > 0 GROUP BY d_operationshistory.IdProduct) stock_join  ON stock_join.IdProduct = nom_products.IdNomProduct WHERE nom_products.IdInventory = ? AND stock_join.sum > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Same single-row COUNT reading as getNumOfProductsWithEntries: a value of 0 or more,
          // with the exception path kept for an empty cursor.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<NomInventories>> getSecondLastInventory(final int inventoryType) {
    final String _sql = "SELECT * FROM nom_inventories  WHERE Type = ? ORDER BY idNomInventory DESC LIMIT 1,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inventoryType);
    return RxRoom.createSingle(new Callable<List<NomInventories>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NomInventories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final int _cursorIndexOfIdParentFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParentFb");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "MemberName");
          final int _cursorIndexOfInventoryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "InventoryDate");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParent");
          // SELECT * gives no computed count, so ProductCount is read from the stored column.
          final int _cursorIndexOfProductCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCount");
          final List<NomInventories> _result = new ArrayList<NomInventories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomInventories _item;
            _item = new NomInventories();
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            final String _tmpIdParentFb;
            if (_cursor.isNull(_cursorIndexOfIdParentFb)) {
              _tmpIdParentFb = null;
            } else {
              _tmpIdParentFb = _cursor.getString(_cursorIndexOfIdParentFb);
            }
            _item.setIdParentFb(_tmpIdParentFb);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMemberName;
            if (_cursor.isNull(_cursorIndexOfMemberName)) {
              _tmpMemberName = null;
            } else {
              _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            }
            _item.setMemberName(_tmpMemberName);
            final String _tmpInventoryDate;
            if (_cursor.isNull(_cursorIndexOfInventoryDate)) {
              _tmpInventoryDate = null;
            } else {
              _tmpInventoryDate = _cursor.getString(_cursorIndexOfInventoryDate);
            }
            _item.setInventoryDate(_tmpInventoryDate);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            _item.setModified(_tmpModified);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final Integer _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getInt(_cursorIndexOfIdParent);
            }
            _item.setIdParent(_tmpIdParent);
            _item.setProductCount(_cursor.getInt(_cursorIndexOfProductCount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<String> getName(final long id) {
    final String _sql = "SELECT name FROM nom_inventories WHERE idNomInventory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long, the full width of the parameter.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // An empty string is a valid, non-null name and is returned normally.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<NomInventories>> getInventoryByIdRemote(final String IdInventoryFb) {
    final String _sql = "SELECT * FROM nom_inventories WHERE idNomInventoryFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdInventoryFb == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdInventoryFb);
    }
    return RxRoom.createSingle(new Callable<List<NomInventories>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NomInventories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfIdNomInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomInventoryFb");
          final int _cursorIndexOfIdParentFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParentFb");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "MemberName");
          final int _cursorIndexOfInventoryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "InventoryDate");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IdParent");
          final int _cursorIndexOfProductCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCount");
          final List<NomInventories> _result = new ArrayList<NomInventories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomInventories _item;
            _item = new NomInventories();
            _item.setIdNomInventory(_cursor.getInt(_cursorIndexOfIdNomInventory));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpIdNomInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomInventoryFb)) {
              _tmpIdNomInventoryFb = null;
            } else {
              _tmpIdNomInventoryFb = _cursor.getString(_cursorIndexOfIdNomInventoryFb);
            }
            _item.setIdNomInventoryFb(_tmpIdNomInventoryFb);
            final String _tmpIdParentFb;
            if (_cursor.isNull(_cursorIndexOfIdParentFb)) {
              _tmpIdParentFb = null;
            } else {
              _tmpIdParentFb = _cursor.getString(_cursorIndexOfIdParentFb);
            }
            _item.setIdParentFb(_tmpIdParentFb);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMemberName;
            if (_cursor.isNull(_cursorIndexOfMemberName)) {
              _tmpMemberName = null;
            } else {
              _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            }
            _item.setMemberName(_tmpMemberName);
            final String _tmpInventoryDate;
            if (_cursor.isNull(_cursorIndexOfInventoryDate)) {
              _tmpInventoryDate = null;
            } else {
              _tmpInventoryDate = _cursor.getString(_cursorIndexOfInventoryDate);
            }
            _item.setInventoryDate(_tmpInventoryDate);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpModified;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmpModified = null;
            } else {
              _tmpModified = _cursor.getString(_cursorIndexOfModified);
            }
            _item.setModified(_tmpModified);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final Integer _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getInt(_cursorIndexOfIdParent);
            }
            _item.setIdParent(_tmpIdParent);
            _item.setProductCount(_cursor.getInt(_cursorIndexOfProductCount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<TotalUsageCounts> getAllSharedUsageCounts() {
    final String _sql = "SELECT (SELECT COUNT(*) FROM nom_inventories WHERE nom_inventories.Status = 2) AS inventoriesCnt, (SELECT COUNT(*) FROM nom_products INNER JOIN nom_inventories ON nom_products.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS productsCnt, (SELECT COUNT(*) FROM d_operationshistory INNER JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct INNER JOIN nom_inventories ON nom_products.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS transactionsCnt,(SELECT COUNT(*) FROM nom_locations INNER JOIN nom_inventories ON nom_locations.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS locationsCnt, (SELECT COUNT(*) FROM nom_tags INNER JOIN nom_inventories ON nom_tags.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS tagsCnt, (SELECT COUNT(*) FROM nom_fields INNER JOIN nom_inventories ON nom_fields.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS productFieldsCnt, (SELECT COUNT(*) FROM nom_operationfields INNER JOIN nom_inventories ON nom_operationfields.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS transactionFieldsCnt, (SELECT COUNT(*) FROM nom_mu INNER JOIN nom_inventories ON nom_mu.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS musCnt, (SELECT COUNT(*) FROM nom_categories INNER JOIN nom_inventories ON nom_categories.IdInventory = nom_inventories.IdNomInventory WHERE nom_inventories.Status = 2) AS categoriesCnt, (SELECT COUNT(*) FROM l_product_field INNER JOIN nom_products ON nom_products.IdNomProduct = l_product_field.IdProduct INNER JOIN nom_inventories ON nom_products.IdInventory = nom_inventories.IdNomInventory INNER JOIN nom_fields ON nom_fields.IdNomField = l_product_field.IdField WHERE nom_inventories.Status = 2 AND nom_fields.IdType = 3) AS imagesCnt";
    // No parameters; the counts are always taken over the whole database at the moment of
    // subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<TotalUsageCounts>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public TotalUsageCounts call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final TotalUsageCounts _result;
          if (_cursor.moveToFirst()) {
            final int _tmpInventoriesCount;
            // Values are read by position, 0 to 9. This order must match both the order of the
            // aliases in the SQL and the constructor parameters of TotalUsageCounts, or counts
            // land in the wrong fields.
            _tmpInventoriesCount = _cursor.getInt(0);
            final int _tmpProductsCount;
            _tmpProductsCount = _cursor.getInt(1);
            final int _tmpTransactionsCount;
            _tmpTransactionsCount = _cursor.getInt(2);
            final int _tmpLocationsCount;
            _tmpLocationsCount = _cursor.getInt(3);
            final int _tmpTagsCount;
            _tmpTagsCount = _cursor.getInt(4);
            final int _tmpProductFieldsCount;
            _tmpProductFieldsCount = _cursor.getInt(5);
            final int _tmpTransactionFieldsCount;
            _tmpTransactionFieldsCount = _cursor.getInt(6);
            final int _tmpMusCount;
            _tmpMusCount = _cursor.getInt(7);
            final int _tmpCategoriesCount;
            _tmpCategoriesCount = _cursor.getInt(8);
            final int _tmpImagesCount;
            _tmpImagesCount = _cursor.getInt(9);
            // Built only once all ten ints are read; each COUNT(*) is non-NULL, so no NULL checks
            // are made.
            _result = new TotalUsageCounts(_tmpInventoriesCount,_tmpProductsCount,_tmpTransactionsCount,_tmpLocationsCount,_tmpTagsCount,_tmpProductFieldsCount,_tmpTransactionFieldsCount,_tmpMusCount,_tmpCategoriesCount,_tmpImagesCount);
          } else {
            _result = null;
          }
          // A SELECT made only of scalar subqueries yields exactly one row, so this throws only if
          // the cursor comes back with no row at all.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // This DAO uses no type converters, so an empty immutable list is returned.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
