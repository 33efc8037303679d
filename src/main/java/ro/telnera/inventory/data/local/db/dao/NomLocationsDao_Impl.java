/*
 * Reads and writes rows of the nom_locations table, turning each row into a NomLocations object
 * and back. The plain insert, update and upsert methods run at once on the caller's thread, each
 * inside its own database transaction. The delete and remote-id methods return RxJava
 * Completables, and the filtered reads return Singles or a Flowable, so their SQL runs only when
 * subscribed. Three shared prepared statements are set up in the constructor and held by the DAO;
 * each use acquires one, binds it, runs it and releases it. Every row-returning read looks up the
 * nine columns by name and maps NULL text columns to null fields.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

import ro.telnera.inventory.data.model.db.NomLocations;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NomLocationsDao_Impl extends NomLocationsDao {
  // Database that supplies the transactions around every write and the cursors for every read; the
  // adapters and shared statements below are all bound to it.
  private final RoomDatabase __db;

  // Insert adapter built on INSERT OR IGNORE, so a row that breaks a uniqueness constraint is
  // skipped rather than raising, and the returned row id for that entity is -1.
  private final EntityInsertionAdapter<NomLocations> __insertionAdapterOfNomLocations;

  // Delete adapter that matches rows on IdNomLocation alone.
  private final EntityDeletionOrUpdateAdapter<NomLocations> __deletionAdapterOfNomLocations;

  // Update adapter that rewrites all nine columns of the row whose IdNomLocation equals the
  // entity's id.
  private final EntityDeletionOrUpdateAdapter<NomLocations> __updateAdapterOfNomLocations;

  // Reusable statement that writes a remote id onto one local location; acquire and release
  // bracket each use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocationIdToNomLocations;

  // Reusable statement that writes a remote inventory id onto the locations of one local
  // inventory.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  // Reusable statement that removes rows by their remote location id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  public NomLocationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The first placeholder is wrapped in nullif(?, 0), so an entity whose IdNomLocation is still
    // 0 is inserted with NULL in the key column instead of the literal 0.
    this.__insertionAdapterOfNomLocations = new EntityInsertionAdapter<NomLocations>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `nom_locations` (`IdNomLocation`,`Name`,`Manager`,`Observations`,`IdInventory`,`Added`,`IdNomLocationFb`,`IdInventoryFb`,`IsDefaultLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Binding positions 1 to 9 must follow the column order in the INSERT text; moving a column
      // in one place without the other would store values in the wrong columns.
      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, NomLocations entity) {
        // Example: a new NomLocations with id 0 binds 0 here, and nullif turns it into NULL before
        // the row is written.
        statement.bindLong(1, entity.getIdNomLocation());
        // String fields are checked for null because bindString does not take null; a null field
        // becomes a SQL NULL.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getManager() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getManager());
        }
        if (entity.getObservations() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getObservations());
        }
        statement.bindLong(5, entity.getIdInventory());
        if (entity.getAdded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAdded());
        }
        if (entity.getIdNomLocationFb() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getIdNomLocationFb());
        }
        if (entity.getIdInventoryFb() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIdInventoryFb());
        }
        // The default flag is bound as a plain integer; the default-location queries below look
        // for the value 1.
        statement.bindLong(9, entity.getIsDefaultLocation());
      }
    };
    // Used by delete(NomLocations); the entity's other fields play no part in which row goes.
    this.__deletionAdapterOfNomLocations = new EntityDeletionOrUpdateAdapter<NomLocations>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `nom_locations` WHERE `IdNomLocation` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, NomLocations entity) {
        // Only the key is bound, so an entity carrying just the right id is enough to delete its
        // row.
        statement.bindLong(1, entity.getIdNomLocation());
      }
    };
    // Used by both update overloads. With OR ABORT, a constraint violation throws; the caller's
    // transaction is then never marked successful and is rolled back.
    this.__updateAdapterOfNomLocations = new EntityDeletionOrUpdateAdapter<NomLocations>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SQLite compares identifiers without regard to case, so the mixed-case names here and the
        // lower-case names in the other queries refer to the same columns.
        return "UPDATE OR ABORT `nom_locations` SET `IdNomLocation` = ?,`Name` = ?,`Manager` = ?,`Observations` = ?,`IdInventory` = ?,`Added` = ?,`IdNomLocationFb` = ?,`IdInventoryFb` = ?,`IsDefaultLocation` = ? WHERE `IdNomLocation` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, NomLocations entity) {
        // Positions 1 to 9 mirror the SET list in order; position 10 feeds the WHERE clause.
        statement.bindLong(1, entity.getIdNomLocation());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getManager() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getManager());
        }
        if (entity.getObservations() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getObservations());
        }
        statement.bindLong(5, entity.getIdInventory());
        if (entity.getAdded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAdded());
        }
        if (entity.getIdNomLocationFb() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getIdNomLocationFb());
        }
        if (entity.getIdInventoryFb() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIdInventoryFb());
        }
        statement.bindLong(9, entity.getIsDefaultLocation());
        // Position 10 takes the same id as position 1, so the update finds the row by its current
        // key and writes that same key back; this adapter cannot move a row to a new id.
        statement.bindLong(10, entity.getIdNomLocation());
      }
    };
    // Lower-case column names still match IdNomLocationFb and IdNomLocation because SQLite column
    // names are case-insensitive.
    this.__preparedStmtOfUpdateLocationIdToNomLocations = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the remote id string and placeholder 2 the local IdNomLocation,
        // matching the binding order in updateLocationIdToNomLocations.
        final String _query = "UPDATE nom_locations SET idNomLocationFb = ? WHERE idNomLocation = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The filter is on idInventory, not on the location key, so every location of that
        // inventory gets the same idInventoryFb. Example: IdLocal 5 updates all rows whose
        // IdInventory is 5.
        final String _query = "UPDATE nom_locations SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every row carrying that remote id, not just the first one found.
        final String _query = "DELETE FROM nom_locations WHERE IdNomLocationFb = ?";
        return _query;
      }
    };
  }

  // Runs at once on the calling thread. Returns the new row id, or -1 when INSERT OR IGNORE
  // skipped the row.
  @Override
  public long insert(final NomLocations obj) {
    // Room throws here if the thread is inside a coroutine-style suspending transaction, where a
    // blocking transaction on this thread would not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNomLocations.insertAndReturnId(obj);
      // Marked successful only after the insert returns; if it throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list inside one transaction, so an exception from any row rolls back all of
  // them. The returned ids follow the list order, with -1 for each row that was ignored.
  @Override
  public List<Long> insert(final List<NomLocations> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNomLocations.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing runs until the Completable is subscribed, and each new subscription deletes again. The
  // delete runs on whatever scheduler the subscriber chooses.
  @Override
  public Completable delete(final NomLocations obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is dropped; deleting an entity with no matching row still
          // completes without error.
          __deletionAdapterOfNomLocations.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns the number of rows changed: 0 when no row has the entity's id, otherwise the count
  // that matched, which is 1 when the id is unique.
  @Override
  public int update(final NomLocations obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfNomLocations.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every entity in one transaction and drops the total; a constraint error on any entity
  // rolls back the whole batch.
  @Override
  public void update(final List<NomLocations> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNomLocations.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Delegates to the NomLocationsDao upsert and wraps it in one outer transaction, so the inserts
  // and updates it makes through this DAO nest inside it and commit or roll back together.
  @Override
  public List<Long> upsert(final List<NomLocations> objList) {
    __db.beginTransaction();
    try {
      // The inner insert and update calls open nested transactions; they join this outer one
      // rather than committing on their own.
      final List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Stores IdRemote into IdNomLocationFb of the row whose IdNomLocation is IdLocal. The statement
  // is acquired, bound and run again on each subscription.
  @Override
  public Completable updateLocationIdToNomLocations(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired inside call() so each subscription gets a bound statement of its own; the outer
        // finally gives it back to the shared pool.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocationIdToNomLocations.acquire();
        int _argIndex = 1;
        // A null remote id is written as SQL NULL, which clears the row's IdNomLocationFb.
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // The int local id widens to the long that bindLong expects.
        _stmt.bindLong(_argIndex, IdLocal);
        try {
          __db.beginTransaction();
          try {
            // Zero rows changed (no such local id) is not treated as an error; the Completable
            // still completes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally, so the shared statement returns to the pool even when
          // the transaction or execution throws.
          __preparedStmtOfUpdateLocationIdToNomLocations.release(_stmt);
        }
      }
    });
  }

  // Same acquire, bind, run and release cycle as above, but matching on IdInventory, so it can
  // change many rows at once.
  @Override
  public Completable updateIdInventoryFb(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired per subscription; placeholder 1 takes the remote inventory id and placeholder 2
        // the local inventory id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdInventoryFb.acquire();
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
          // Returned to the pool whether or not the update succeeded.
          __preparedStmtOfUpdateIdInventoryFb.release(_stmt);
        }
      }
    });
  }

  // Deletes every row whose IdNomLocationFb equals IdRemote when subscribed. A null IdRemote binds
  // NULL, and since NULL = NULL is not true in SQL, no row is deleted.
  @Override
  public Completable deleteByIdRemote(final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One acquired statement per run, with only placeholder 1 to bind.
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
          // Released in finally so a failed delete does not keep the shared statement.
          __preparedStmtOfDeleteByIdRemote.release(_stmt);
        }
      }
    });
  }

  // Reads the whole table at once on the calling thread, ordered by name; in SQLite's ascending
  // order NULL names come first.
  @Override
  public List<NomLocations> getAll() {
    final String _sql = "SELECT * FROM nom_locations ORDER BY name ASC";
    // Taken from Room's query pool with zero arguments; the finally block below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag makes Room use the cursor as returned rather than copying it; no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
      final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
      final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
      final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
      final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
      final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
      final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
      // getCount sizes the list to the number of rows up front.
      final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NomLocations _item;
        _item = new NomLocations();
        _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
        // Text columns are checked with isNull so a NULL cell becomes a null field rather than
        // going through getString.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfManager)) {
          _item.setManager(null);
        } else {
          _item.setManager(_cursor.getString(_cursorIndexOfManager));
        }
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _item.setObservations(null);
        } else {
          _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
        }
        _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _item.setAdded(null);
        } else {
          _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
        }
        if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
          _item.setIdNomLocationFb(null);
        } else {
          _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
        }
        if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
          _item.setIdInventoryFb(null);
        } else {
          _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
        }
        _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed and the query object returned to the pool on every exit, including
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds IdInventory once, then the Flowable runs the query when subscribed and again each time
  // Room reports nom_locations as changed, emitting a fresh name-ordered list each time.
  @Override
  public Flowable<List<NomLocations>> getAllByIdInventoryFlowable(final int IdInventory) {
    final String _sql = "SELECT * FROM nom_locations WHERE idInventory = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    // The false argument means each re-query is not run inside a transaction; the table array is
    // the set Room watches for invalidation.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_locations"}, new Callable<List<NomLocations>>() {
      @Override
      public List<NomLocations> call() throws Exception {
        // The same bound _statement is reused on every re-query, so it must stay valid for the
        // life of the Flowable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
          final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomLocations _item;
            _item = new NomLocations();
            _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfManager)) {
              _item.setManager(null);
            } else {
              _item.setManager(_cursor.getString(_cursorIndexOfManager));
            }
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _item.setObservations(null);
            } else {
              _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
            }
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
              _item.setIdNomLocationFb(null);
            } else {
              _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object is kept because later emissions run
          // it again.
          _cursor.close();
        }
      }

      // The pooled query object goes back only when this Callable is finalized by the garbage
      // collector, after the Flowable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same filter and order as the Flowable version but emits one list per subscription and does not
  // watch for table changes; no matching rows gives an empty list.
  @Override
  public Single<List<NomLocations>> getAllByIdInventorySingle(final int IdInventory) {
    final String _sql = "SELECT * FROM nom_locations WHERE idInventory = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    // The Callable runs each time the Single is subscribed, always with the argument bound here.
    return RxRoom.createSingle(new Callable<List<NomLocations>>() {
      @Override
      public List<NomLocations> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
          final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomLocations _item;
            _item = new NomLocations();
            _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfManager)) {
              _item.setManager(null);
            } else {
              _item.setManager(_cursor.getString(_cursorIndexOfManager));
            }
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _item.setObservations(null);
            } else {
              _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
            }
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
              _item.setIdNomLocationFb(null);
            } else {
              _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the Flowable, the pooled query is kept until finalization because the Single may
      // be subscribed more than once.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the name of the location with the given id. The Single fails with
  // EmptyResultSetException both when no row matches and when the row's name is NULL.
  @Override
  public Single<String> getName(final long id) {
    final String _sql = "SELECT name FROM nom_locations WHERE idNomLocation = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Only column 0 is read because the query selects just the name.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // moveToFirst reads only the first row; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          // A null result, from a missing row or a NULL name, is turned into an error, because an
          // RxJava Single cannot emit null. Example: an id with no row makes subscribers receive
          // onError.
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

  // Emits the rows of one local inventory whose isDefaultLocation is 1, as a list: empty when none
  // is flagged, and holding every row when several are. With no ORDER BY, the order of several
  // rows is not fixed.
  @Override
  public Single<List<NomLocations>> getDefaultLocationByInventory(final int IdInventory) {
    // Only the exact value 1 counts as the default flag; any other integer is treated as not
    // default.
    final String _sql = "SELECT * FROM nom_locations WHERE idInventory = ? AND isDefaultLocation = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomLocations>>() {
      @Override
      public List<NomLocations> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
          final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomLocations _item;
            _item = new NomLocations();
            _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfManager)) {
              _item.setManager(null);
            } else {
              _item.setManager(_cursor.getString(_cursorIndexOfManager));
            }
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _item.setObservations(null);
            } else {
              _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
            }
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
              _item.setIdNomLocationFb(null);
            } else {
              _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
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

  // Same default-location lookup, keyed by the remote inventory id. A null argument binds NULL,
  // which matches no row, so the list comes back empty.
  @Override
  public Single<List<NomLocations>> getDefaultLocationByInventoryFb(final String IdInventoryFb) {
    final String _sql = "SELECT * FROM nom_locations WHERE idInventoryFb = ? AND isDefaultLocation = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdInventoryFb == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdInventoryFb);
    }
    return RxRoom.createSingle(new Callable<List<NomLocations>>() {
      @Override
      public List<NomLocations> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
          final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomLocations _item;
            _item = new NomLocations();
            _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfManager)) {
              _item.setManager(null);
            } else {
              _item.setManager(_cursor.getString(_cursorIndexOfManager));
            }
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _item.setObservations(null);
            } else {
              _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
            }
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
              _item.setIdNomLocationFb(null);
            } else {
              _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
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

  // Looks up by local key and wraps the result in a list, which is empty when no row has that id
  // rather than producing an error.
  @Override
  public Single<List<NomLocations>> getLocationById(final int IdLocation) {
    final String _sql = "SELECT * FROM nom_locations WHERE idNomLocation = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdLocation);
    return RxRoom.createSingle(new Callable<List<NomLocations>>() {
      @Override
      public List<NomLocations> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
          final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomLocations _item;
            _item = new NomLocations();
            _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfManager)) {
              _item.setManager(null);
            } else {
              _item.setManager(_cursor.getString(_cursorIndexOfManager));
            }
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _item.setObservations(null);
            } else {
              _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
            }
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
              _item.setIdNomLocationFb(null);
            } else {
              _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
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

  // Finds rows by remote location id. More than one row may come back, since this query does not
  // limit the count; a null IdRemote binds NULL and matches none.
  @Override
  public Single<List<NomLocations>> getByIdRemote(final String IdRemote) {
    final String _sql = "SELECT * FROM nom_locations WHERE idNomLocationFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomLocations>>() {
      @Override
      public List<NomLocations> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocation");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "Manager");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomLocationFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIsDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultLocation");
          final List<NomLocations> _result = new ArrayList<NomLocations>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NomLocations _item;
            _item = new NomLocations();
            _item.setIdNomLocation(_cursor.getInt(_cursorIndexOfIdNomLocation));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfManager)) {
              _item.setManager(null);
            } else {
              _item.setManager(_cursor.getString(_cursorIndexOfManager));
            }
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _item.setObservations(null);
            } else {
              _item.setObservations(_cursor.getString(_cursorIndexOfObservations));
            }
            _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomLocationFb)) {
              _item.setIdNomLocationFb(null);
            } else {
              _item.setIdNomLocationFb(_cursor.getString(_cursorIndexOfIdNomLocationFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _item.setIsDefaultLocation(_cursor.getInt(_cursorIndexOfIsDefaultLocation));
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

  // Returns an empty list: every column here maps directly to an int or String, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
