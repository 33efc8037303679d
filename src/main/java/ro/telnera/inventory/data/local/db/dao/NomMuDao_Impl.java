/*
 * Implements the NomMu data access over one Room database, turning rows of the nom_mu table into
 * NomMu objects and back. Whole-entity writes go through adapters built once in the constructor,
 * and single-column changes go through reusable shared statements. Each write runs inside a
 * transaction on __db. The synchronous methods (insert, update, upsert, getIdByName) run on the
 * calling thread. The Completable, Single and Flowable methods only prepare their work and run it
 * when subscribed. Each read that returns entities copies cursor rows field by field into new
 * NomMu objects, keeping nullable columns as null.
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

import ro.telnera.inventory.data.model.db.NomMu;

/**
 * Concrete DAO for the abstract NomMuDao; upsert is the only method that defers to inherited
 * logic, and it wraps that logic in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomMuDao_Impl extends NomMuDao {
  // The database every adapter, shared statement and query in this class runs against; all
  // transactions below are opened and closed on it.
  private final RoomDatabase __db;

  // Binds NomMu fields to the INSERT in column order; used by both insert overloads.
  private final EntityInsertionAdapter<NomMu> __insertionAdapterOfNomMu;

  // Deletes by primary key only, so the other fields of the object passed in do not affect which
  // row goes.
  private final EntityDeletionOrUpdateAdapter<NomMu> __deletionAdapterOfNomMu;

  // Rewrites every column of the row whose IdNomMu matches the object's id.
  private final EntityDeletionOrUpdateAdapter<NomMu> __updateAdapterOfNomMu;

  // Each shared statement is compiled lazily and handed out by acquire(); callers must release()
  // it so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdRemoteByName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMuIdToNomMu;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMuByIdRemote;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  // Only builds the adapters and statements; no SQL runs until a DAO method is called.
  public NomMuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNomMu = new EntityInsertionAdapter<NomMu>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a row that breaks a constraint instead of failing. nullif(?, 0) stores
        // an id of 0 as NULL, so 0 means "no id yet" rather than a literal key.
        return "INSERT OR IGNORE INTO `nom_mu` (`IdNomMu`,`Name`,`Added`,`IdNomMuFb`,`IdInventory`,`IdInventoryFb`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomMu value) {
        // IdNomMu is a primitive and is always bound; the other five fields are bound as NULL when
        // absent. Placeholder numbers follow the column list in the INSERT.
        stmt.bindLong(1, value.getIdNomMu());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdded());
        }
        if (value.getIdNomMuFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdNomMuFb());
        }
        // IdInventory is a nullable Integer, so null and 0 stay distinct when stored.
        if (value.getIdInventory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdInventory());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdInventoryFb());
        }
      }
    };
    this.__deletionAdapterOfNomMu = new EntityDeletionOrUpdateAdapter<NomMu>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `nom_mu` WHERE `IdNomMu` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomMu value) {
        stmt.bindLong(1, value.getIdNomMu());
      }
    };
    this.__updateAdapterOfNomMu = new EntityDeletionOrUpdateAdapter<NomMu>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw, which leaves update() before
        // setTransactionSuccessful and rolls the transaction back.
        return "UPDATE OR ABORT `nom_mu` SET `IdNomMu` = ?,`Name` = ?,`Added` = ?,`IdNomMuFb` = ?,`IdInventory` = ?,`IdInventoryFb` = ? WHERE `IdNomMu` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomMu value) {
        stmt.bindLong(1, value.getIdNomMu());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdded());
        }
        if (value.getIdNomMuFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdNomMuFb());
        }
        if (value.getIdInventory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdInventory());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdInventoryFb());
        }
        // Placeholder 7 is the WHERE key. It reads the same getter as placeholder 1, so the key
        // column is set to its own value and never changes through this update.
        stmt.bindLong(7, value.getIdNomMu());
      }
    };
    this.__preparedStmtOfUpdateIdRemoteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows with IdInventory 0 or NULL count as shared, not tied to an inventory; the IS NULL
        // test is needed because NULL = 0 is never true in SQL.
        final String _query = "UPDATE nom_mu SET IdNomMuFb = ? WHERE Name = ? AND (IdInventory = 0 OR IdInventory is null)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMuIdToNomMu = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite column names ignore case, so idNomMuFb and idNomMu name the same columns as
        // IdNomMuFb and IdNomMu in the entity adapters.
        final String _query = "UPDATE nom_mu SET idNomMuFb = ? WHERE idNomMu = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMuByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values must match. A null argument binds NULL, and = NULL is never true, so it
        // deletes nothing.
        final String _query = "DELETE FROM nom_mu WHERE idNomMuFb = ? AND idInventoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the remote inventory id on every row attached to the given local inventory id.
        final String _query = "UPDATE nom_mu SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
  }

  // Blocks the caller. It returns the new row id, or -1 when OR IGNORE skipped the row because of
  // a conflict.
  @Override
  public long insert(final NomMu obj) {
    // Guards against being called from inside a suspending (coroutine) transaction, where this
    // blocking transaction would misbehave.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNomMu.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All rows go in within one transaction, so a thrown error rolls back every row. Ids come back
  // in input order, with -1 for each ignored row, and an empty input yields an empty list.
  @Override
  public List<Long> insert(final List<NomMu> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfNomMu.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Lazy: nothing is deleted until subscription, and each subscription runs the delete again. The
  // affected-row count is discarded, so a missing row still completes normally.
  @Override
  public Completable delete(final NomMu obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfNomMu.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns how many rows changed: 0 when no row has the object's IdNomMu, otherwise 1 because the
  // match is on the key.
  @Override
  public int update(final NomMu obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNomMu.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Every object is updated in one transaction, so one ABORT failure undoes the whole batch.
  // Per-row counts are not returned.
  @Override
  public void update(final List<NomMu> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNomMu.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Whatever the inherited upsert does runs inside this transaction, so its writes commit together
  // or not at all. The assertNotSuspendingTransaction guard used by the other synchronous writes
  // is not called here.
  @Override
  public List<Long> upsert(final List<NomMu> objList) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Lazy: nothing is written until the Completable is subscribed. The parameter order (Name,
  // IdRemote) is the reverse of the bind order: IdRemote fills placeholder 1 and Name fills
  // placeholder 2. Every shared row (IdInventory 0 or null) with that Name is updated, and a null
  // Name matches no rows.
  @Override
  public Completable updateIdRemoteByName(final String Name, final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before binding. The outer finally releases it even when binding or execution
        // throws, so the shared statement is not left held.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdRemoteByName.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        if (Name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, Name);
        }
        try {
          // The transaction wraps only the execution; endTransaction without
          // setTransactionSuccessful rolls back if executeUpdateDelete throws.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateIdRemoteByName.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateMuIdToNomMu(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMuIdToNomMu.acquire();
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
          __preparedStmtOfUpdateMuIdToNomMu.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteMuByIdRemote(final String IdRemote, final String IdInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMuByIdRemote.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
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
          __preparedStmtOfDeleteMuByIdRemote.release(_stmt);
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

  // Returns the units of one inventory plus shared units (IdInventory 0 or NULL) that the
  // inventory's products reference as IdMU or IdAlternativeMU. Example for inventory 7: a unit
  // with IdInventory 7 is returned; a shared unit used as IdAlternativeMU by a product of
  // inventory 7 is returned through join_free_mus2; a unit with IdInventory 3 is left out even if
  // referenced, because the subqueries keep only shared units. A LEFT JOIN match is detected by
  // Name IS NOT NULL, so a referenced shared unit whose Name is NULL is not returned.
  @Override
  public Single<List<NomMu>> getAllMuSingle(final int IdInventory) {
    final String _sql = "SELECT DISTINCT nom_mu.* FROM nom_mu " + " LEFT JOIN " + "   (SELECT DISTINCT nom_mu.* " + "      FROM nom_mu " + "       INNER JOIN nom_products ON nom_mu.IdNomMu = nom_products.IdMU" + "       WHERE nom_products.IdInventory = ? AND (nom_mu.IdInventory = 0 OR nom_mu.IdInventory IS NULL))" + "   join_free_mus1 ON nom_mu.IdNomMu = join_free_mus1.IdNomMu " + " LEFT JOIN " + "   (SELECT DISTINCT nom_mu.* " + "      FROM nom_mu " + "       INNER JOIN nom_products ON nom_mu.IdNomMu = nom_products.IdAlternativeMU" + "       WHERE nom_products.IdInventory = ? AND (nom_mu.IdInventory = 0 OR nom_mu.IdInventory IS NULL))" + "   join_free_mus2 ON nom_mu.IdNomMu = join_free_mus2.IdNomMu " + " WHERE nom_mu.IdInventory = ? " + " OR join_free_mus1.Name IS NOT NULL OR join_free_mus2.Name IS NOT NULL" + " ORDER BY nom_mu.name ASC";
    // The query has three placeholders and all three get the same inventory id: two for the
    // subqueries and one for the outer WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 3;
    _statement.bindLong(_argIndex, IdInventory);
    // The query runs on each subscription. No matching rows gives an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<NomMu>>() {
      @Override
      public List<NomMu> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomMu = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMu");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomMuFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMuFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          // The cursor's row count sizes the list up front; DISTINCT has already removed rows that
          // both subqueries matched.
          final List<NomMu> _result = new ArrayList<NomMu>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomMu _item;
            _item = new NomMu();
            final int _tmpIdNomMu;
            // Read as a primitive int; getInt would turn a NULL key into 0.
            _tmpIdNomMu = _cursor.getInt(_cursorIndexOfIdNomMu);
            _item.setIdNomMu(_tmpIdNomMu);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdNomMuFb;
            if (_cursor.isNull(_cursorIndexOfIdNomMuFb)) {
              _tmpIdNomMuFb = null;
            } else {
              _tmpIdNomMuFb = _cursor.getString(_cursorIndexOfIdNomMuFb);
            }
            _item.setIdNomMuFb(_tmpIdNomMuFb);
            final Integer _tmpIdInventory;
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _tmpIdInventory = null;
            } else {
              // Kept as Integer so a NULL IdInventory (shared unit) stays null instead of becoming
              // 0.
              _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            }
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is returned to Room's pool only when this callable is garbage
      // collected, so repeated subscriptions reuse the same bound arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same query and mapping as getAllMuSingle, but the stream stays open and emits a new list
  // whenever Room reports a change to either table the query reads.
  @Override
  public Flowable<List<NomMu>> getAllMuFlowable(final int IdInventory) {
    final String _sql = "SELECT DISTINCT nom_mu.* FROM nom_mu " + " LEFT JOIN " + "   (SELECT DISTINCT nom_mu.* " + "      FROM nom_mu " + "       INNER JOIN nom_products ON nom_mu.IdNomMu = nom_products.IdMU" + "       WHERE nom_products.IdInventory = ? AND (nom_mu.IdInventory = 0 OR nom_mu.IdInventory IS NULL))" + "   join_free_mus1 ON nom_mu.IdNomMu = join_free_mus1.IdNomMu " + " LEFT JOIN " + "   (SELECT DISTINCT nom_mu.* " + "      FROM nom_mu " + "       INNER JOIN nom_products ON nom_mu.IdNomMu = nom_products.IdAlternativeMU" + "       WHERE nom_products.IdInventory = ? AND (nom_mu.IdInventory = 0 OR nom_mu.IdInventory IS NULL))" + "   join_free_mus2 ON nom_mu.IdNomMu = join_free_mus2.IdNomMu " + " WHERE nom_mu.IdInventory = ? " + " OR join_free_mus1.Name IS NOT NULL OR join_free_mus2.Name IS NOT NULL" + " ORDER BY nom_mu.name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 3;
    _statement.bindLong(_argIndex, IdInventory);
    // Both nom_mu and nom_products are observed; leaving out nom_products would miss changes to
    // product references that decide which shared units appear. The false flag means the query is
    // not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[] {"nom_mu",
        "nom_products"}, new Callable<List<NomMu>>() {
      @Override
      public List<NomMu> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomMu = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMu");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomMuFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMuFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomMu> _result = new ArrayList<NomMu>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomMu _item;
            _item = new NomMu();
            final int _tmpIdNomMu;
            _tmpIdNomMu = _cursor.getInt(_cursorIndexOfIdNomMu);
            _item.setIdNomMu(_tmpIdNomMu);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdNomMuFb;
            if (_cursor.isNull(_cursorIndexOfIdNomMuFb)) {
              _tmpIdNomMuFb = null;
            } else {
              _tmpIdNomMuFb = _cursor.getString(_cursorIndexOfIdNomMuFb);
            }
            _item.setIdNomMuFb(_tmpIdNomMuFb);
            final Integer _tmpIdInventory;
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _tmpIdInventory = null;
            } else {
              _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            }
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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
  public Single<NomMu> getById(final int IdMu) {
    // Looks up one row by primary key. SQLite matches the lowercase idNomMu against the IdNomMu
    // column.
    final String _sql = "SELECT * FROM nom_mu WHERE idNomMu = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdMu);
    return RxRoom.createSingle(new Callable<NomMu>() {
      @Override
      public NomMu call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomMu = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMu");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomMuFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMuFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final NomMu _result;
          // Only the first row is mapped; the key match yields at most one.
          if(_cursor.moveToFirst()) {
            _result = new NomMu();
            final int _tmpIdNomMu;
            _tmpIdNomMu = _cursor.getInt(_cursorIndexOfIdNomMu);
            _result.setIdNomMu(_tmpIdNomMu);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _result.setAdded(_tmpAdded);
            final String _tmpIdNomMuFb;
            if (_cursor.isNull(_cursorIndexOfIdNomMuFb)) {
              _tmpIdNomMuFb = null;
            } else {
              _tmpIdNomMuFb = _cursor.getString(_cursorIndexOfIdNomMuFb);
            }
            _result.setIdNomMuFb(_tmpIdNomMuFb);
            final Integer _tmpIdInventory;
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _tmpIdInventory = null;
            } else {
              _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            }
            _result.setIdInventory(_tmpIdInventory);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _result.setIdInventoryFb(_tmpIdInventoryFb);
          } else {
            _result = null;
          }
          // An unknown id becomes an EmptyResultSetException, which reaches the subscriber as
          // onError rather than a null value.
          if(_result == null) {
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

  // Several rows may share a remote id, so a list is returned. A null IdRemote binds NULL, matches
  // nothing and gives an empty list.
  @Override
  public Single<List<NomMu>> getByIdRemote(final String IdRemote) {
    final String _sql = "SELECT * FROM nom_mu WHERE IdNomMuFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomMu>>() {
      @Override
      public List<NomMu> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomMu = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMu");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomMuFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMuFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomMu> _result = new ArrayList<NomMu>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomMu _item;
            _item = new NomMu();
            final int _tmpIdNomMu;
            _tmpIdNomMu = _cursor.getInt(_cursorIndexOfIdNomMu);
            _item.setIdNomMu(_tmpIdNomMu);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdNomMuFb;
            if (_cursor.isNull(_cursorIndexOfIdNomMuFb)) {
              _tmpIdNomMuFb = null;
            } else {
              _tmpIdNomMuFb = _cursor.getString(_cursorIndexOfIdNomMuFb);
            }
            _item.setIdNomMuFb(_tmpIdNomMuFb);
            final Integer _tmpIdInventory;
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _tmpIdInventory = null;
            } else {
              _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            }
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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

  // Blocks the caller and releases its statement right away in the finally, unlike the Rx reads.
  // Without ORDER BY, which row wins when several share a name is up to SQLite. No match, or a
  // null name, gives 0.
  @Override
  public int getIdByName(final String name) {
    final String _sql = "SELECT IdNomMu FROM nom_mu WHERE Name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Index 0 is safe because the SELECT lists only IdNomMu.
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getMuByName's companion updateIdRemoteByName, it looks only at shared units (IdInventory
  // 0 or NULL) with the given name. A null name matches none and yields an empty list.
  @Override
  public Single<List<NomMu>> getMuByName(final String name) {
    final String _sql = "SELECT * FROM nom_mu WHERE Name = ? AND (IdInventory = 0 OR IdInventory is null)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return RxRoom.createSingle(new Callable<List<NomMu>>() {
      @Override
      public List<NomMu> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomMu = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMu");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomMuFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomMuFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomMu> _result = new ArrayList<NomMu>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomMu _item;
            _item = new NomMu();
            final int _tmpIdNomMu;
            _tmpIdNomMu = _cursor.getInt(_cursorIndexOfIdNomMu);
            _item.setIdNomMu(_tmpIdNomMu);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            final String _tmpIdNomMuFb;
            if (_cursor.isNull(_cursorIndexOfIdNomMuFb)) {
              _tmpIdNomMuFb = null;
            } else {
              _tmpIdNomMuFb = _cursor.getString(_cursorIndexOfIdNomMuFb);
            }
            _item.setIdNomMuFb(_tmpIdNomMuFb);
            final Integer _tmpIdInventory;
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _tmpIdInventory = null;
            } else {
              _tmpIdInventory = _cursor.getInt(_cursorIndexOfIdInventory);
            }
            _item.setIdInventory(_tmpIdInventory);
            final String _tmpIdInventoryFb;
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _tmpIdInventoryFb = null;
            } else {
              _tmpIdInventoryFb = _cursor.getString(_cursorIndexOfIdInventoryFb);
            }
            _item.setIdInventoryFb(_tmpIdInventoryFb);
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

  // Returns an empty list because every NomMu column is read and written directly as text or
  // integer, with no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
