/*
 * Implements the DOperationsHistoryDao contract over SQLite through Room. It writes
 * d_operationshistory rows with three entity adapters and eight shared update or delete
 * statements, and reads them back with queries that join nom_products, nom_locations, nom_mu and
 * the tag and field tables. The plain insert, update, upsert and move methods run at once on the
 * calling thread, each wrapped in a transaction, while the Completable, Single and Flowable
 * methods touch the database only when subscribed. Queries that return tags and fields walk the
 * main cursor twice: first to collect operation ids, then, after the matching l_operation_tag and
 * l_operation_field rows are loaded in batched IN queries, to build models with those lists
 * attached. The only shared state is the RoomDatabase and the reusable statements, each acquired
 * and released around a single execution.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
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

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFieldsAndMergedGroup;
import ro.telnera.inventory.data.model.db.other.MergedEntries;
import ro.telnera.inventory.data.model.db.other.NomEntriesExpirationDateModel;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;

/**
 * Each instance is bound to the one RoomDatabase given to the constructor. The adapters and shared
 * statements created there are kept for the life of the object and reused on every call, so
 * building a new DAO per operation would discard them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DOperationsHistoryDao_Impl extends DOperationsHistoryDao {
  // Database that every method works through: it opens, commits and ends the transactions, runs
  // the cursors and backs the compiled statements held by the adapters and shared statements
  // below.
  private final RoomDatabase __db;

  // Writes a full entity with INSERT OR IGNORE. Both insert overloads share it, and it reports the
  // new rowid for each row it writes.
  private final EntityInsertionAdapter<DOperationsHistory> __insertionAdapterOfDOperationsHistory;

  // Deletes one row matched only by IdDOperationHistory, the key the adapter binds; the other
  // values on the passed entity play no part in the match.
  private final EntityDeletionOrUpdateAdapter<DOperationsHistory> __deletionAdapterOfDOperationsHistory;

  // Rewrites all 15 columns of the row whose IdDOperationHistory equals the entity's own, and
  // aborts the statement on a constraint conflict.
  private final EntityDeletionOrUpdateAdapter<DOperationsHistory> __updateAdapterOfDOperationsHistory;

  // Used by the local-id overload of moveEntriesFromOneLocationToAnother. acquire hands out the
  // compiled statement and release returns it, so every use must pair the two in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfMoveEntriesFromOneLocationToAnother;

  // Used by the overload that matches rows by idLocationFb and rewrites both location columns in
  // the same statement.
  private final SharedSQLiteStatement __preparedStmtOfMoveEntriesFromOneLocationToAnother_1;

  // Used by updateProductIdToEntries to copy one IdRemote value onto every entry of a local
  // product.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductIdToEntries;

  // Used by updateLocationIdToNomEntries to copy one IdRemote value onto every entry at a local
  // location.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocationIdToNomEntries;

  // Used by updateEntryIdToNomEntries to set idDOperationHistoryFb on the single row with a given
  // local id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEntryIdToNomEntries;

  // Used by updateEntriesLastUser to replace one LastUser value with another across the whole
  // table.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEntriesLastUser;

  // Used by deleteByIdRemote; it matches on IdDOperationHistoryFb instead of the local key.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  // Used by deleteAllByInventory, which reaches the inventory through nom_products because entries
  // store only a product id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByInventory;

  // Only builds the adapter and statement objects; none of the SQL below runs here. Each SQL
  // string is compiled when its statement is first acquired, so a typo in one query shows up on
  // first use, not at construction.
  public DOperationsHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Adapter for both insert overloads. Its createQuery and bind must agree on the count and
    // order of the 15 placeholders.
    this.__insertionAdapterOfDOperationsHistory = new EntityInsertionAdapter<DOperationsHistory>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a fresh rowid. For example, an
        // entity with IdDOperationHistory 0 gets the next free key, while one with 57 is stored as
        // 57. OR IGNORE skips a row that breaks a constraint instead of failing, and the adapter
        // then reports -1 for it.
        return "INSERT OR IGNORE INTO `d_operationshistory` (`IdDOperationHistory`,`IdProduct`,`Operation`,`Factor`,`Total`,`Added`,`Modified`,`Status`,`OperationType`,`IdLocation`,`IdDOperationHistoryFb`,`IdProductFb`,`IdLocationFb`,`LastUser`,`AddedLocally`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DOperationsHistory entity) {
        // Placeholders are bound in the same order as the column list in the SQL above. A new
        // column has to be added to both, at the same position, or values land in the wrong
        // columns.
        statement.bindLong(1, entity.getIdDOperationHistory());
        statement.bindLong(2, entity.getIdProduct());
        // Each nullable String column is bound with bindNull when it is absent rather than handing
        // null to bindString. The int and double columns are bound directly.
        if (entity.getOperation() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOperation());
        }
        statement.bindDouble(4, entity.getFactor());
        statement.bindDouble(5, entity.getTotal());
        if (entity.getAdded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAdded());
        }
        if (entity.getModified() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getModified());
        }
        // Status, OperationType and IdLocation come from primitive getters, so this adapter always
        // writes a number for them and never NULL.
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getOperationType());
        statement.bindLong(10, entity.getIdLocation());
        if (entity.getIdDOperationHistoryFb() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getIdDOperationHistoryFb());
        }
        if (entity.getIdProductFb() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getIdProductFb());
        }
        if (entity.getIdLocationFb() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getIdLocationFb());
        }
        if (entity.getLastUser() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLastUser());
        }
        if (entity.getAddedLocally() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getAddedLocally());
        }
      }
    };
    // Delete adapter used by delete. It binds only the key, so a detached entity carrying just the
    // right IdDOperationHistory is enough to remove a row.
    this.__deletionAdapterOfDOperationsHistory = new EntityDeletionOrUpdateAdapter<DOperationsHistory>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // Matches by the key alone. An entity whose key has no row deletes nothing, and the
        // caller's Completable still completes normally.
        return "DELETE FROM `d_operationshistory` WHERE `IdDOperationHistory` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DOperationsHistory entity) {
        statement.bindLong(1, entity.getIdDOperationHistory());
      }
    };
    // Update adapter used by both update overloads; its bind fills 16 placeholders, one more than
    // the insert adapter.
    this.__updateAdapterOfDOperationsHistory = new EntityDeletionOrUpdateAdapter<DOperationsHistory>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // The 15 SET values are bound first and the WHERE key last, at position 16.
        return "UPDATE OR ABORT `d_operationshistory` SET `IdDOperationHistory` = ?,`IdProduct` = ?,`Operation` = ?,`Factor` = ?,`Total` = ?,`Added` = ?,`Modified` = ?,`Status` = ?,`OperationType` = ?,`IdLocation` = ?,`IdDOperationHistoryFb` = ?,`IdProductFb` = ?,`IdLocationFb` = ?,`LastUser` = ?,`AddedLocally` = ? WHERE `IdDOperationHistory` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DOperationsHistory entity) {
        statement.bindLong(1, entity.getIdDOperationHistory());
        statement.bindLong(2, entity.getIdProduct());
        if (entity.getOperation() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOperation());
        }
        statement.bindDouble(4, entity.getFactor());
        statement.bindDouble(5, entity.getTotal());
        if (entity.getAdded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAdded());
        }
        if (entity.getModified() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getModified());
        }
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getOperationType());
        statement.bindLong(10, entity.getIdLocation());
        if (entity.getIdDOperationHistoryFb() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getIdDOperationHistoryFb());
        }
        if (entity.getIdProductFb() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getIdProductFb());
        }
        if (entity.getIdLocationFb() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getIdLocationFb());
        }
        if (entity.getLastUser() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLastUser());
        }
        if (entity.getAddedLocally() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getAddedLocally());
        }
        // The same entity id fills the SET value at position 1 and the WHERE key here. The key
        // column is therefore rewritten with its current value, and this adapter cannot move a row
        // to a different key.
        statement.bindLong(16, entity.getIdDOperationHistory());
      }
    };
    // Built once and shared; the two placeholders are bound per call by the caller in
    // target-then-source order.
    this.__preparedStmtOfMoveEntriesFromOneLocationToAnother = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches by local location id only. The idLocationFb column of the moved rows keeps its
        // old value.
        final String _query = "UPDATE d_operationshistory SET idLocation = ? WHERE idLocation = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMoveEntriesFromOneLocationToAnother_1 = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Both target placeholders come before the WHERE one, so the caller binds toLocation,
        // toLocationFb and then fromLocationFb. Unlike the local-id variant, this one rewrites
        // both location columns together.
        final String _query = "UPDATE d_operationshistory SET idLocation = ?, idLocationFb = ? WHERE idLocationFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductIdToEntries = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Copies one IdRemote value onto the idProductFb column of every entry whose local
        // idProduct matches.
        final String _query = "UPDATE d_operationshistory SET idProductFb = ? WHERE idProduct = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocationIdToNomEntries = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Copies one IdRemote value onto the idLocationFb column of every entry whose local
        // idLocation matches.
        final String _query = "UPDATE d_operationshistory SET idLocationFb = ? WHERE idLocation = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntryIdToNomEntries = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches the local key, so at most the one row with that IdDOperationHistory receives the
        // IdRemote value.
        final String _query = "UPDATE d_operationshistory SET idDOperationHistoryFb = ? WHERE idDOperationHistory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntriesLastUser = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Renames a user across the whole table: every row whose LastUser equals the old value
        // gets the new one.
        final String _query = "UPDATE d_operationshistory SET LastUser = ? WHERE LastUser = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Deletes by IdDOperationHistoryFb. A local row whose IdDOperationHistoryFb is NULL is
        // never matched by this statement.
        final String _query = "DELETE FROM d_operationshistory WHERE IdDOperationHistoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByInventory = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Entries are found through nom_products. Entries whose product row no longer exists, or
        // belongs to another inventory, are left in place.
        final String _query = "DELETE FROM d_operationshistory WHERE IdProduct IN (SELECT IdNomProduct FROM nom_products WHERE IdInventory = ?)";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction and returns the rowid, or -1 when OR IGNORE skipped the
  // row. If the insert throws, setTransactionSuccessful is never reached and endTransaction in the
  // finally block rolls it back. The assertNotSuspendingTransaction check stops the call from
  // running on a coroutine context inherited from a suspending transaction.
  @Override
  public long insert(final DOperationsHistory obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDOperationsHistory.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction and returns the ids in input order. Any -1 in the
  // result marks a row that OR IGNORE skipped. If one insert throws, the whole batch rolls back.
  // An empty list commits nothing and returns an empty list.
  @Override
  public List<Long> insert(final List<DOperationsHistory> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDOperationsHistory.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing runs until the Completable is subscribed. The delete then executes in a transaction on
  // whatever thread subscribes, and a failure is delivered as an onError. Unlike the synchronous
  // writers, this method makes no assertNotSuspendingTransaction check.
  @Override
  public Completable delete(final DOperationsHistory obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDOperationsHistory.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns the number of rows changed: 1 when a row with the entity's key exists and 0 when none
  // does, so a caller can tell a missing row from a successful write.
  @Override
  public int update(final DOperationsHistory obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfDOperationsHistory.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every update in one transaction without reporting counts. An aborting row throws out
  // of handleMultiple, and the finally block then rolls back the updates made earlier in the list.
  @Override
  public void update(final List<DOperationsHistory> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDOperationsHistory.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's upsert inside one transaction so every step it takes commits or rolls
  // back together. The returned list comes from that implementation unchanged.
  @NonNull
  @Override
  public List<Long> upsert(final List<DOperationsHistory> objList) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of entries moved. For example, fromLocation 3 and toLocation 8 rewrite
  // every row with idLocation 3 to 8 and return their count. The values are bound before the
  // transaction begins, and the outer finally releases the shared statement even when the update
  // throws.
  @Override
  public int moveEntriesFromOneLocationToAnother(final int fromLocation, final int toLocation) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMoveEntriesFromOneLocationToAnother.acquire();
    int _argIndex = 1;
    // The SET placeholder comes first in the SQL, so toLocation is bound at index 1 even though
    // fromLocation is the first parameter.
    _stmt.bindLong(_argIndex, toLocation);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fromLocation);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMoveEntriesFromOneLocationToAnother.release(_stmt);
    }
  }

  // Returns the number of rows rewritten. A null fromLocationFb is bound as NULL, and idLocationFb
  // = NULL is never true in SQL, so that call changes nothing and returns 0.
  @Override
  public int moveEntriesFromOneLocationToAnother(final String fromLocationFb, final int toLocation,
      final String toLocationFb) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMoveEntriesFromOneLocationToAnother_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, toLocation);
    _argIndex = 2;
    // A null toLocationFb clears idLocationFb on the moved rows, while IdLocation still receives
    // toLocation.
    if (toLocationFb == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toLocationFb);
    }
    _argIndex = 3;
    if (fromLocationFb == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromLocationFb);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMoveEntriesFromOneLocationToAnother_1.release(_stmt);
    }
  }

  // The statement is acquired and bound inside call, so each subscription binds its own values and
  // releases the statement afterwards. The count of updated rows is dropped, and the Completable
  // only signals completion or failure.
  @Override
  public Completable updateProductIdToEntries(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductIdToEntries.acquire();
        int _argIndex = 1;
        // A null IdRemote is written as NULL, which clears idProductFb on every entry of that
        // product.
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
          __preparedStmtOfUpdateProductIdToEntries.release(_stmt);
        }
      }
    });
  }

  // Same deferred, acquire-bind-release pattern as updateProductIdToEntries, applied to the
  // location columns.
  @Override
  public Completable updateLocationIdToNomEntries(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocationIdToNomEntries.acquire();
        int _argIndex = 1;
        // A null IdRemote clears idLocationFb on every entry whose local location is IdLocal.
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
          __preparedStmtOfUpdateLocationIdToNomEntries.release(_stmt);
        }
      }
    });
  }

  // Targets one row by local key. If no row has IdLocal, the Completable still completes and
  // nothing changes.
  @Override
  public Completable updateEntryIdToNomEntries(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntryIdToNomEntries.acquire();
        int _argIndex = 1;
        // A null IdRemote clears idDOperationHistoryFb on that row.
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
          __preparedStmtOfUpdateEntryIdToNomEntries.release(_stmt);
        }
      }
    });
  }

  // Replaces LastUser across all entries in a single transaction when subscribed, without
  // reporting how many rows changed.
  @Override
  public Completable updateEntriesLastUser(final String initialUserame, final String newUsername) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntriesLastUser.acquire();
        int _argIndex = 1;
        // newUsername fills the SET placeholder at index 1 and initialUserame the WHERE
        // placeholder at index 2, the reverse of the parameter order. A null newUsername clears
        // LastUser on the matched rows.
        if (newUsername == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newUsername);
        }
        _argIndex = 2;
        // A null initialUserame matches no rows, since LastUser = NULL is never true; entries with
        // no LastUser cannot be renamed through this method.
        if (initialUserame == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, initialUserame);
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
          __preparedStmtOfUpdateEntriesLastUser.release(_stmt);
        }
      }
    });
  }

  // Removes every row carrying the given IdDOperationHistoryFb when subscribed. A null argument
  // deletes nothing, for the same NULL-comparison reason as the rename above.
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

  // Removes all entries of every product in the inventory within one transaction when subscribed.
  // An inventory with no products deletes nothing and still completes.
  @Override
  public Completable deleteAllByInventory(final int IdInventory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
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
          __preparedStmtOfDeleteAllByInventory.release(_stmt);
        }
      }
    });
  }

  // The query is acquired and bound when this method is called, not on subscription. The same
  // bound query runs again on each subscription and is released only in finalize, when the
  // callable is garbage collected. A null IdRemote yields an empty list.
  @Override
  public Single<List<DOperationsHistory>> getByIdRemote(final String IdRemote) {
    final String _sql = "SELECT * FROM d_operationshistory WHERE IdDOperationHistoryFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<DOperationsHistory>>() {
      @Override
      public List<DOperationsHistory> call() throws Exception {
        // The cursor is read once, front to back, and closed in the finally block even if a column
        // lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the SELECT * mapping does not depend on the physical
          // column order. A missing column throws before any row is read, and the Single fails.
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
          // Presized to the row count. An empty cursor gives an empty list, never null, so the
          // Single succeeds rather than erroring when nothing matches.
          final List<DOperationsHistory> _result = new ArrayList<DOperationsHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DOperationsHistory _item;
            _item = new DOperationsHistory();
            final int _tmpIdDOperationHistory;
            _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
            _item.setIdDOperationHistory(_tmpIdDOperationHistory);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final String _tmpOperation;
            // Each nullable text column is checked with isNull before reading, so a NULL becomes a
            // null field on the model rather than a string.
            if (_cursor.isNull(_cursorIndexOfOperation)) {
              _tmpOperation = null;
            } else {
              _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            }
            _item.setOperation(_tmpOperation);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            _item.setFactor(_tmpFactor);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            _item.setOperationType(_tmpOperationType);
            final int _tmpIdLocation;
            _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdDOperationHistoryFb;
            if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
              _tmpIdDOperationHistoryFb = null;
            } else {
              _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
            }
            _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdLocationFb;
            if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
              _tmpIdLocationFb = null;
            } else {
              _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
            }
            _item.setIdLocationFb(_tmpIdLocationFb);
            final String _tmpLastUser;
            if (_cursor.isNull(_cursorIndexOfLastUser)) {
              _tmpLastUser = null;
            } else {
              _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
            }
            _item.setLastUser(_tmpLastUser);
            final String _tmpAddedLocally;
            if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
              _tmpAddedLocally = null;
            } else {
              _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
            }
            _item.setAddedLocally(_tmpAddedLocally);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable is collected, so the statement stays
      // bound for every re-subscription of this Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns at most one element because IdDOperationHistory is the key the delete and update
  // adapters match on. An unknown id gives an empty list rather than an error.
  @Override
  public Single<List<DOperationsHistory>> getByIdEntry(final int IdEntry) {
    final String _sql = "SELECT * FROM d_operationshistory WHERE IdDOperationHistory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once at call time; a re-subscription runs the query again with this same id.
    _statement.bindLong(_argIndex, IdEntry);
    return RxRoom.createSingle(new Callable<List<DOperationsHistory>>() {
      @Override
      public List<DOperationsHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
          final List<DOperationsHistory> _result = new ArrayList<DOperationsHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DOperationsHistory _item;
            _item = new DOperationsHistory();
            final int _tmpIdDOperationHistory;
            _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
            _item.setIdDOperationHistory(_tmpIdDOperationHistory);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final String _tmpOperation;
            if (_cursor.isNull(_cursorIndexOfOperation)) {
              _tmpOperation = null;
            } else {
              _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            }
            _item.setOperation(_tmpOperation);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            _item.setFactor(_tmpFactor);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            _item.setOperationType(_tmpOperationType);
            final int _tmpIdLocation;
            _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdDOperationHistoryFb;
            if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
              _tmpIdDOperationHistoryFb = null;
            } else {
              _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
            }
            _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdLocationFb;
            if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
              _tmpIdLocationFb = null;
            } else {
              _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
            }
            _item.setIdLocationFb(_tmpIdLocationFb);
            final String _tmpLastUser;
            if (_cursor.isNull(_cursorIndexOfLastUser)) {
              _tmpLastUser = null;
            } else {
              _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
            }
            _item.setLastUser(_tmpLastUser);
            final String _tmpAddedLocally;
            if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
              _tmpAddedLocally = null;
            } else {
              _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
            }
            _item.setAddedLocally(_tmpAddedLocally);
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

  // Looks up one entry that shares Added and OperationType with the entry whose id is IdEntry. An
  // unknown id, or a NULL Added on that entry, gives an empty list.
  @Override
  public Single<List<DOperationsHistory>> getTwinByIdEntry(final int IdEntry) {
    // The inner query picks the row with the given id as positive, and the join keeps every row
    // with the same Added and OperationType. The entry itself meets that condition too. For
    // example, if entries 12 and 13 share both values, the join yields both and LIMIT 1 keeps one
    // of them; the query has no ORDER BY to choose which.
    final String _sql = "SELECT d_operationshistory.* FROM d_operationshistory  INNER JOIN (SELECT * FROM d_operationshistory WHERE IdDOperationHistory = ?) AS positive   ON positive.Added = d_operationshistory.Added AND positive.OperationType = d_operationshistory.OperationType LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdEntry);
    return RxRoom.createSingle(new Callable<List<DOperationsHistory>>() {
      @Override
      public List<DOperationsHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
          final List<DOperationsHistory> _result = new ArrayList<DOperationsHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DOperationsHistory _item;
            _item = new DOperationsHistory();
            final int _tmpIdDOperationHistory;
            _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
            _item.setIdDOperationHistory(_tmpIdDOperationHistory);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final String _tmpOperation;
            if (_cursor.isNull(_cursorIndexOfOperation)) {
              _tmpOperation = null;
            } else {
              _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            }
            _item.setOperation(_tmpOperation);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            _item.setFactor(_tmpFactor);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            _item.setOperationType(_tmpOperationType);
            final int _tmpIdLocation;
            _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdDOperationHistoryFb;
            if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
              _tmpIdDOperationHistoryFb = null;
            } else {
              _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
            }
            _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdLocationFb;
            if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
              _tmpIdLocationFb = null;
            } else {
              _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
            }
            _item.setIdLocationFb(_tmpIdLocationFb);
            final String _tmpLastUser;
            if (_cursor.isNull(_cursorIndexOfLastUser)) {
              _tmpLastUser = null;
            } else {
              _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
            }
            _item.setLastUser(_tmpLastUser);
            final String _tmpAddedLocally;
            if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
              _tmpAddedLocally = null;
            } else {
              _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
            }
            _item.setAddedLocally(_tmpAddedLocally);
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

  // Returns the span of Added dates for the entries of one inventory, as two strings.
  @Override
  public Single<FirstLastDateModel> getFirstAndLastEntryDate(final int idInventory) {
    // DATE keeps only the date part of the MIN and MAX of Added, which are compared as text. An
    // aggregate with no GROUP BY always yields one row, so an inventory with no entries produces
    // NULL in both columns.
    final String _sql = "SELECT DATE(MIN(d_operationshistory.Added)) AS firstDate, DATE(MAX(d_operationshistory.Added)) AS lastDate  FROM d_operationshistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct WHERE nom_products.idInventory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idInventory);
    return RxRoom.createSingle(new Callable<FirstLastDateModel>() {
      @Override
      public FirstLastDateModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FirstLastDateModel _result;
          // The two aliased columns are read by position, 0 for firstDate and 1 for lastDate,
          // matching their order in the SELECT.
          if(_cursor.moveToFirst()) {
            _result = new FirstLastDateModel();
            final String _tmpFirstDate;
            if (_cursor.isNull(0)) {
              _tmpFirstDate = null;
            } else {
              _tmpFirstDate = _cursor.getString(0);
            }
            _result.setFirstDate(_tmpFirstDate);
            final String _tmpLastDate;
            if (_cursor.isNull(1)) {
              _tmpLastDate = null;
            } else {
              _tmpLastDate = _cursor.getString(1);
            }
            _result.setLastDate(_tmpLastDate);
          } else {
            _result = null;
          }
          // If the cursor has no row at all, the Single fails with EmptyResultSetException instead
          // of emitting null, which RxJava does not allow.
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

  // Emits the product's entries, newest Added first, each with its tags and fields. The Flowable
  // runs again whenever d_operationshistory, l_operation_tag or l_operation_field changes, so
  // subscribers receive a fresh list after every write to those tables.
  @Override
  public Flowable<List<DOperationsHistoryWithTagsAndFields>> getAllWithTagsAndFieldsByIdProduct(
      final int IdProduct) {
    final String _sql = "SELECT DISTINCT d_operationshistory.* FROM d_operationshistory WHERE d_operationshistory.idProduct = ? ORDER BY Added DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdProduct);
    // The three table names tell Room which invalidations trigger a re-query. A relation table
    // left out of this list would leave stale tag or field lists on screen.
    return RxRoom.createFlowable(__db, true, new String[]{"l_operation_tag",
        "l_operation_field","d_operationshistory"}, new Callable<List<DOperationsHistoryWithTagsAndFields>>() {
      @Override
      public List<DOperationsHistoryWithTagsAndFields> call() throws Exception {
        // The main query and both relation queries run in one transaction, so tags and fields
        // match the entries read in the same pass. It is committed after the list is built and
        // rolled back if mapping throws.
        __db.beginTransaction();
        try {
          // This cursor is walked twice, once to collect keys and again to build models, and is
          // rewound in between.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
            final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
            final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
            final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
            final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
            final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
            final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
            final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
            final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
            final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
            // Keyed by IdDOperationHistory. Each entry gets its own list up front, so an entry
            // with no tags or fields ends with an empty list rather than null.
            final LongSparseArray<ArrayList<LOperationTag>> _collectionTags = new LongSparseArray<ArrayList<LOperationTag>>();
            final LongSparseArray<ArrayList<LOperationField>> _collectionFields = new LongSparseArray<ArrayList<LOperationField>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfIdDOperationHistory);
              // The containsKey check keeps one list per id, so rows that repeat an id share a
              // single list instead of replacing one another's.
              if (!_collectionTags.containsKey(_tmpKey)) {
                _collectionTags.put(_tmpKey, new ArrayList<LOperationTag>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfIdDOperationHistory);
              if (!_collectionFields.containsKey(_tmpKey_1)) {
                _collectionFields.put(_tmpKey_1, new ArrayList<LOperationField>());
              }
            }
            // Rewinds to before the first row so the second loop can reread every row from the
            // start.
            _cursor.moveToPosition(-1);
            // Fills the lists in place. Both loads must finish before the second loop, which only
            // reads the maps.
            __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(_collectionTags);
            __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(_collectionFields);
            final List<DOperationsHistoryWithTagsAndFields> _result = new ArrayList<DOperationsHistoryWithTagsAndFields>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              // The id read from the current row always finds a list here, because the first loop
              // added every id the cursor holds.
              final ArrayList<LOperationTag> _tmpRelation = _collectionTags.get(_cursor.getLong(_cursorIndexOfIdDOperationHistory));
              final ArrayList<LOperationField> _tmpRelation_1 = _collectionFields.get(_cursor.getLong(_cursorIndexOfIdDOperationHistory));
              final DOperationsHistoryWithTagsAndFields _item;
              _item = new DOperationsHistoryWithTagsAndFields();
              final int _tmpIdDOperationHistory;
              _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
              _item.setIdDOperationHistory(_tmpIdDOperationHistory);
              final int _tmpIdProduct;
              _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
              _item.setIdProduct(_tmpIdProduct);
              final String _tmpOperation;
              if (_cursor.isNull(_cursorIndexOfOperation)) {
                _tmpOperation = null;
              } else {
                _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
              }
              _item.setOperation(_tmpOperation);
              final double _tmpFactor;
              _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
              _item.setFactor(_tmpFactor);
              final double _tmpTotal;
              _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              _item.setTotal(_tmpTotal);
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
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final int _tmpOperationType;
              _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
              _item.setOperationType(_tmpOperationType);
              final int _tmpIdLocation;
              _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
              _item.setIdLocation(_tmpIdLocation);
              final String _tmpIdDOperationHistoryFb;
              if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
                _tmpIdDOperationHistoryFb = null;
              } else {
                _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
              }
              _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
              final String _tmpIdProductFb;
              if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
                _tmpIdProductFb = null;
              } else {
                _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
              }
              _item.setIdProductFb(_tmpIdProductFb);
              final String _tmpIdLocationFb;
              if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
                _tmpIdLocationFb = null;
              } else {
                _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
              }
              _item.setIdLocationFb(_tmpIdLocationFb);
              final String _tmpLastUser;
              if (_cursor.isNull(_cursorIndexOfLastUser)) {
                _tmpLastUser = null;
              } else {
                _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
              }
              _item.setLastUser(_tmpLastUser);
              final String _tmpAddedLocally;
              if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
                _tmpAddedLocally = null;
              } else {
                _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
              }
              _item.setAddedLocally(_tmpAddedLocally);
              // The lists are attached as stored in the map, not copied, so two models built from
              // the same id hold the same list objects.
              _item.setTags(_tmpRelation);
              _item.setFields(_tmpRelation_1);
              _result.add(_item);
            }
            // Marked successful only after every row is mapped. An exception above skips this
            // line, and endTransaction then rolls back.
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

  // Returns every entry whose product belongs to the inventory, whatever its Status, with no tags
  // or fields attached.
  @Override
  public Single<List<DOperationsHistory>> getAllEntriesByIdInventorySingle(final int IdInventory) {
    // The inner join drops entries whose IdProduct has no nom_products row. DISTINCT removes
    // repeats if the join ever yields the same entry twice.
    final String _sql = "SELECT DISTINCT d_operationshistory.* FROM d_operationshistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct WHERE nom_products.idInventory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<DOperationsHistory>>() {
      @Override
      public List<DOperationsHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
          final List<DOperationsHistory> _result = new ArrayList<DOperationsHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DOperationsHistory _item;
            _item = new DOperationsHistory();
            final int _tmpIdDOperationHistory;
            _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
            _item.setIdDOperationHistory(_tmpIdDOperationHistory);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final String _tmpOperation;
            if (_cursor.isNull(_cursorIndexOfOperation)) {
              _tmpOperation = null;
            } else {
              _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            }
            _item.setOperation(_tmpOperation);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            _item.setFactor(_tmpFactor);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            _item.setOperationType(_tmpOperationType);
            final int _tmpIdLocation;
            _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdDOperationHistoryFb;
            if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
              _tmpIdDOperationHistoryFb = null;
            } else {
              _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
            }
            _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdLocationFb;
            if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
              _tmpIdLocationFb = null;
            } else {
              _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
            }
            _item.setIdLocationFb(_tmpIdLocationFb);
            final String _tmpLastUser;
            if (_cursor.isNull(_cursorIndexOfLastUser)) {
              _tmpLastUser = null;
            } else {
              _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
            }
            _item.setLastUser(_tmpLastUser);
            final String _tmpAddedLocally;
            if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
              _tmpAddedLocally = null;
            } else {
              _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
            }
            _item.setAddedLocally(_tmpAddedLocally);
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

  // Returns the entries at one location whose Status is above 0. Rows with Status 0 or below are
  // left out, unlike the inventory-wide query above.
  @Override
  public Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(final int IdLocation) {
    // The filter uses only local ids. An entry placed at the location only through idLocationFb,
    // with a different IdLocation, is not returned.
    final String _sql = "SELECT DISTINCT d_operationshistory.* FROM d_operationshistory WHERE d_operationshistory.IdLocation = ? AND d_operationshistory.Status > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdLocation);
    return RxRoom.createSingle(new Callable<List<DOperationsHistory>>() {
      @Override
      public List<DOperationsHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
          final List<DOperationsHistory> _result = new ArrayList<DOperationsHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DOperationsHistory _item;
            _item = new DOperationsHistory();
            final int _tmpIdDOperationHistory;
            _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
            _item.setIdDOperationHistory(_tmpIdDOperationHistory);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final String _tmpOperation;
            if (_cursor.isNull(_cursorIndexOfOperation)) {
              _tmpOperation = null;
            } else {
              _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            }
            _item.setOperation(_tmpOperation);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            _item.setFactor(_tmpFactor);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            _item.setOperationType(_tmpOperationType);
            final int _tmpIdLocation;
            _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdDOperationHistoryFb;
            if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
              _tmpIdDOperationHistoryFb = null;
            } else {
              _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
            }
            _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdLocationFb;
            if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
              _tmpIdLocationFb = null;
            } else {
              _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
            }
            _item.setIdLocationFb(_tmpIdLocationFb);
            final String _tmpLastUser;
            if (_cursor.isNull(_cursorIndexOfLastUser)) {
              _tmpLastUser = null;
            } else {
              _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
            }
            _item.setLastUser(_tmpLastUser);
            final String _tmpAddedLocally;
            if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
              _tmpAddedLocally = null;
            } else {
              _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
            }
            _item.setAddedLocally(_tmpAddedLocally);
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

  // Returns at most the six newest entries of the inventory with Status above 0, each with display
  // fields taken from its product, location and unit rows.
  @Override
  public Single<List<OneTransactionToDisplay>> getLastTransactions(final int IdInventory) {
    // The INNER JOIN on nom_locations drops entries whose location row is missing. The LEFT JOIN
    // on nom_mu keeps products with no unit, giving a NULL muName. Ordering by Added DESC with
    // LIMIT 6 keeps the six largest Added values as text.
    final String _sql = "SELECT d_operationshistory.*, nom_products.ShortName AS productName,  nom_products.SKU AS sku, nom_products.NumericSKU AS barcode, nom_locations.Name AS locationName, nom_mu.Name AS muName FROM d_operationshistory  INNER JOIN nom_products ON d_operationshistory.IdProduct = nom_products.IdNomProduct INNER JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMu WHERE nom_products.IdInventory = ? AND d_operationshistory.Status > 0 ORDER BY d_operationshistory.Added DESC LIMIT 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<OneTransactionToDisplay>>() {
      @Override
      public List<OneTransactionToDisplay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
          // These five aliased columns come from the joined tables. Their names must match the
          // aliases in the SQL, or getColumnIndexOrThrow fails the whole query.
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfMuName = CursorUtil.getColumnIndexOrThrow(_cursor, "muName");
          final List<OneTransactionToDisplay> _result = new ArrayList<OneTransactionToDisplay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OneTransactionToDisplay _item;
            _item = new OneTransactionToDisplay();
            final int _tmpIdDOperationHistory;
            _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
            _item.setIdDOperationHistory(_tmpIdDOperationHistory);
            final int _tmpIdProduct;
            _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
            _item.setIdProduct(_tmpIdProduct);
            final String _tmpOperation;
            if (_cursor.isNull(_cursorIndexOfOperation)) {
              _tmpOperation = null;
            } else {
              _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            }
            _item.setOperation(_tmpOperation);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            _item.setFactor(_tmpFactor);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            _item.setOperationType(_tmpOperationType);
            final int _tmpIdLocation;
            _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdDOperationHistoryFb;
            if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
              _tmpIdDOperationHistoryFb = null;
            } else {
              _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
            }
            _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
            final String _tmpIdProductFb;
            if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
              _tmpIdProductFb = null;
            } else {
              _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
            }
            _item.setIdProductFb(_tmpIdProductFb);
            final String _tmpIdLocationFb;
            if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
              _tmpIdLocationFb = null;
            } else {
              _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
            }
            _item.setIdLocationFb(_tmpIdLocationFb);
            final String _tmpLastUser;
            if (_cursor.isNull(_cursorIndexOfLastUser)) {
              _tmpLastUser = null;
            } else {
              _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
            }
            _item.setLastUser(_tmpLastUser);
            final String _tmpAddedLocally;
            if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
              _tmpAddedLocally = null;
            } else {
              _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
            }
            _item.setAddedLocally(_tmpAddedLocally);
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            _item.setProductName(_tmpProductName);
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            _item.setSku(_tmpSku);
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            _item.setBarcode(_tmpBarcode);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _item.setLocationName(_tmpLocationName);
            final String _tmpMuName;
            // Products whose IdMU has no nom_mu row reach the model with a null muName, through
            // the isNull branch below.
            if (_cursor.isNull(_cursorIndexOfMuName)) {
              _tmpMuName = null;
            } else {
              _tmpMuName = _cursor.getString(_cursorIndexOfMuName);
            }
            _item.setMuName(_tmpMuName);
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

  // Reports, per product and per value of a typed operation field, the summed stock that is still
  // positive, together with per-product settings read from l_product_field and nom_fields. It
  // applies no inventory, location or Status filter.
  @Override
  public Single<List<NomEntriesExpirationDateModel>> getAllEntriesByExpirationDateSingle() {
    // join_l_operation_field keeps only operation fields whose nom_operationfields IdType is 4001,
    // and the INNER JOIN drops entries without such a field. Rows are grouped by product and that
    // field's Value, and SUM(Total) must exceed 0. For example, Totals of +10 and -4 under one
    // value give 6 and stay; +3 and -3 give 0 and are dropped. The LEFT JOIN columns are NULL
    // where a product has no such setting.
    final String _sql = "SELECT nom_products.IdNomProduct AS IdNomProduct, nom_products.ShortName AS ProductName, nom_products.SKU AS Sku, nom_products.NumericSKU AS Barcode,join_useful_life.Value AS UsefulLife, join_expiration_type.Value AS ExpirationType,  join_alert_percentage.Value AS AlertPercentage, join_alert_days.Value AS AlertDays,  join_nom_fields.Extra AS AlertDaysGeneral, join_l_operation_field.Value AS ExpirationOrProductionDate, SUM(Total) AS StockByExpirationDate FROM d_operationshistory  INNER JOIN (SELECT l_operation_field.*              FROM l_operation_field              INNER JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField                   WHERE nom_operationfields.IdType = 4001             ) join_l_operation_field ON d_operationshistory.IdDOperationHistory = join_l_operation_field.IdOperation  INNER JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct  LEFT JOIN (SELECT l_product_field.IdProduct, l_product_field.Value AS Value FROM l_product_field  INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_fields.IdType = 3001) AS join_useful_life ON join_useful_life.IdProduct = d_operationshistory.IdProduct  LEFT JOIN (SELECT l_product_field.IdProduct, l_product_field.Value AS Value FROM l_product_field  INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_fields.IdType = 3002) AS join_expiration_type ON join_expiration_type.IdProduct = d_operationshistory.IdProduct  LEFT JOIN (SELECT l_product_field.IdProduct, l_product_field.Value AS Value FROM l_product_field  INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_fields.IdType = 3003) AS join_alert_percentage ON join_alert_percentage.IdProduct = d_operationshistory.IdProduct  LEFT JOIN (SELECT l_product_field.IdProduct, l_product_field.Value AS Value FROM l_product_field  INNER JOIN nom_fields ON l_product_field.IdField = nom_fields.IdNomField WHERE nom_fields.IdType = 3004) AS join_alert_days ON join_alert_days.IdProduct = d_operationshistory.IdProduct  LEFT JOIN (SELECT nom_fields.Extra, nom_fields.IdInventory FROM nom_fields  WHERE nom_fields.IdType = 3004) AS join_nom_fields ON join_nom_fields.IdInventory = nom_products.IdInventory  GROUP BY nom_products.IdNomProduct, join_l_operation_field.Value  HAVING StockByExpirationDate > 0";
    // No arguments are bound, so the acquired query has zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NomEntriesExpirationDateModel>>() {
      @Override
      public List<NomEntriesExpirationDateModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomProduct");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "Sku");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "Barcode");
          final int _cursorIndexOfUsefulLife = CursorUtil.getColumnIndexOrThrow(_cursor, "UsefulLife");
          final int _cursorIndexOfExpirationType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationType");
          final int _cursorIndexOfAlertPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "AlertPercentage");
          final int _cursorIndexOfAlertDays = CursorUtil.getColumnIndexOrThrow(_cursor, "AlertDays");
          final int _cursorIndexOfAlertDaysGeneral = CursorUtil.getColumnIndexOrThrow(_cursor, "AlertDaysGeneral");
          final int _cursorIndexOfExpirationOrProductionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationOrProductionDate");
          final int _cursorIndexOfStockByExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StockByExpirationDate");
          final List<NomEntriesExpirationDateModel> _result = new ArrayList<NomEntriesExpirationDateModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomEntriesExpirationDateModel _item;
            _item = new NomEntriesExpirationDateModel();
            final int _tmpIdNomProduct;
            _tmpIdNomProduct = _cursor.getInt(_cursorIndexOfIdNomProduct);
            _item.setIdNomProduct(_tmpIdNomProduct);
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            _item.setProductName(_tmpProductName);
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            _item.setSku(_tmpSku);
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            _item.setBarcode(_tmpBarcode);
            // UsefulLife, ExpirationType, AlertDays and AlertDaysGeneral come from LEFT JOINs, yet
            // they are read with getInt and no isNull check, unlike the string columns. The model
            // holds an int for them in every case.
            final int _tmpUsefulLife;
            _tmpUsefulLife = _cursor.getInt(_cursorIndexOfUsefulLife);
            _item.setUsefulLife(_tmpUsefulLife);
            final int _tmpExpirationType;
            _tmpExpirationType = _cursor.getInt(_cursorIndexOfExpirationType);
            _item.setExpirationType(_tmpExpirationType);
            final float _tmpAlertPercentage;
            _tmpAlertPercentage = _cursor.getFloat(_cursorIndexOfAlertPercentage);
            _item.setAlertPercentage(_tmpAlertPercentage);
            final int _tmpAlertDays;
            _tmpAlertDays = _cursor.getInt(_cursorIndexOfAlertDays);
            _item.setAlertDays(_tmpAlertDays);
            final int _tmpAlertDaysGeneral;
            _tmpAlertDaysGeneral = _cursor.getInt(_cursorIndexOfAlertDaysGeneral);
            _item.setAlertDaysGeneral(_tmpAlertDaysGeneral);
            final String _tmpExpirationOrProductionDate;
            if (_cursor.isNull(_cursorIndexOfExpirationOrProductionDate)) {
              _tmpExpirationOrProductionDate = null;
            } else {
              _tmpExpirationOrProductionDate = _cursor.getString(_cursorIndexOfExpirationOrProductionDate);
            }
            _item.setExpirationOrProductionDate(_tmpExpirationOrProductionDate);
            final float _tmpStockByExpirationDate;
            // The sum is read as a float, although the SQL computes it from the Total column.
            _tmpStockByExpirationDate = _cursor.getFloat(_cursorIndexOfStockByExpirationDate);
            _item.setStockByExpirationDate(_tmpStockByExpirationDate);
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

  // Lists groups of two or more entries that could be merged: same product, location, field string
  // and tag string, Status 1 and OperationType 1 or 2. Each group comes back as one MergedEntries
  // row that carries the tags and fields of one representative entry.
  @Override
  public Single<List<MergedEntries>> getEntriesToMergeCompressed(final int IdInventory) {
    // Fields concatenate as IdField-Value pairs, each followed by a comma and joined by
    // GROUP_CONCAT's own comma. For example, field 7 with value A and field 9 with value B give
    // 7-A,,9-B, and groups compare these strings exactly. Three matching entries with Totals 4, -1
    // and 3 give TotalGroup 6 and NumOfEntries 3. The bare IdDOperationHistory comes from one row
    // of the group, which the query does not choose.
    final String _sql = "SELECT DISTINCT  d_operationshistory.IdDOperationHistory, SUM(Total) AS TotalGroup, COUNT(*) AS NumOfEntries, d_operationshistory.IdProduct, d_operationshistory.IdLocation , d_operationshistory.IdProductFb, d_operationshistory.IdLocationFb, join_fields.Fields AS fields, join_tags.Tags AS tags, GROUP_CONCAT(DISTINCT d_operationshistory.LastUser) AS UserNamesStr FROM d_operationshistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct LEFT JOIN (SELECT l_operation_field.IdOperation               , GROUP_CONCAT(l_operation_field.IdField || '-' || l_operation_field.Value || ',') AS Fields              FROM l_operation_field              GROUP BY l_operation_field.IdOperation) join_fields ON d_operationshistory.IdDOperationHistory = join_fields.IdOperation  LEFT JOIN (SELECT l_operation_tag.IdOperation, GROUP_CONCAT(l_operation_tag.IdTag || ',') AS Tags              FROM l_operation_tag              GROUP BY l_operation_tag.IdOperation) join_tags ON d_operationshistory.IdDOperationHistory = join_tags.IdOperation  WHERE nom_products.idInventory = ? AND d_operationshistory.Status = 1   AND (d_operationshistory.OperationType = '1'    OR d_operationshistory.OperationType = '2') GROUP BY d_operationshistory.IdProduct, d_operationshistory.IdLocation, join_fields.Fields, join_tags.Tags  HAVING NumOfEntries > 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<MergedEntries>>() {
      @Override
      public List<MergedEntries> call() throws Exception {
        __db.beginTransaction();
        try {
          // Walked twice like the other relation queries, so it is rewound after the
          // key-collecting loop.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<LOperationTag>> _collectionTags = new LongSparseArray<ArrayList<LOperationTag>>();
            final LongSparseArray<ArrayList<LOperationField>> _collectionFields = new LongSparseArray<ArrayList<LOperationField>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              // Column 0 is IdDOperationHistory, the first item in the SELECT list; this method
              // reads every column by position.
              _tmpKey = _cursor.getLong(0);
              if (!_collectionTags.containsKey(_tmpKey)) {
                _collectionTags.put(_tmpKey, new ArrayList<LOperationTag>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(0);
              if (!_collectionFields.containsKey(_tmpKey_1)) {
                _collectionFields.put(_tmpKey_1, new ArrayList<LOperationField>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(_collectionTags);
            __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(_collectionFields);
            final List<MergedEntries> _result = new ArrayList<MergedEntries>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ArrayList<LOperationTag> _tmpRelation = _collectionTags.get(_cursor.getLong(0));
              final ArrayList<LOperationField> _tmpRelation_1 = _collectionFields.get(_cursor.getLong(0));
              final MergedEntries _item;
              _item = new MergedEntries();
              final int _tmpIdDOperationHistory;
              // Positions 0 to 6 follow the SELECT order: id, TotalGroup, NumOfEntries, IdProduct,
              // IdLocation, IdProductFb and IdLocationFb.
              _tmpIdDOperationHistory = _cursor.getInt(0);
              _item.setIdDOperationHistory(_tmpIdDOperationHistory);
              final double _tmpTotalGroup;
              _tmpTotalGroup = _cursor.getDouble(1);
              _item.setTotalGroup(_tmpTotalGroup);
              final int _tmpNumOfEntries;
              _tmpNumOfEntries = _cursor.getInt(2);
              _item.setNumOfEntries(_tmpNumOfEntries);
              final int _tmpIdProduct;
              _tmpIdProduct = _cursor.getInt(3);
              _item.setIdProduct(_tmpIdProduct);
              final int _tmpIdLocation;
              _tmpIdLocation = _cursor.getInt(4);
              _item.setIdLocation(_tmpIdLocation);
              final String _tmpIdProductFb;
              if (_cursor.isNull(5)) {
                _tmpIdProductFb = null;
              } else {
                _tmpIdProductFb = _cursor.getString(5);
              }
              _item.setIdProductFb(_tmpIdProductFb);
              final String _tmpIdLocationFb;
              if (_cursor.isNull(6)) {
                _tmpIdLocationFb = null;
              } else {
                _tmpIdLocationFb = _cursor.getString(6);
              }
              _item.setIdLocationFb(_tmpIdLocationFb);
              final String _tmpUserNamesStr;
              // Position 9 is UserNamesStr, the distinct LastUser values joined with commas.
              // Positions 7 and 8, the concatenated fields and tags, are skipped because the lists
              // below are loaded as relations instead.
              if (_cursor.isNull(9)) {
                _tmpUserNamesStr = null;
              } else {
                _tmpUserNamesStr = _cursor.getString(9);
              }
              _item.setUserNamesStr(_tmpUserNamesStr);
              // The tags and fields belong to the representative entry whose id is in column 0,
              // not to the whole group.
              _item.setTags(_tmpRelation);
              _item.setFields(_tmpRelation_1);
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

  // Returns every individual entry that belongs to a mergeable group, each carrying its group's
  // NumOfEntries, TotalGroup, FieldsStr and TagsStr and its own tag and field lists. It uses the
  // same grouping rules as getEntriesToMergeCompressed, so both list the same groups.
  @Override
  public Single<List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup>> getEntriesToMergeDecompressed(
      final int IdInventory) {
    // join_group repeats the grouped query, with missing field or tag strings turned into empty
    // strings. Each entry is matched back to its group by product, location and both strings, with
    // IFNULL on each side because NULL = NULL is not true and entries without fields or tags would
    // otherwise match nothing. The outer WHERE applies the inventory, Status and type filters
    // again.
    final String _sql = "SELECT d_operationshistory.*, join_group.FieldsStr,join_group.TagsStr, join_group.NumOfEntries, join_group.TotalGroup FROM d_operationshistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct LEFT JOIN (SELECT l_operation_field.IdOperation               , GROUP_CONCAT(l_operation_field.IdField || '-' || l_operation_field.Value || ',') AS FieldsStr              FROM l_operation_field              GROUP BY l_operation_field.IdOperation) join_fields ON d_operationshistory.IdDOperationHistory = join_fields.IdOperation  LEFT JOIN (SELECT l_operation_tag.IdOperation, GROUP_CONCAT(l_operation_tag.IdTag || ',') AS TagsStr              FROM l_operation_tag              GROUP BY l_operation_tag.IdOperation) join_tags ON d_operationshistory.IdDOperationHistory = join_tags.IdOperation  INNER JOIN (SELECT DISTINCT  d_operationshistory.IdDOperationHistory, SUM(Total) AS TotalGroup, COUNT(*) AS NumOfEntries, d_operationshistory.IdProduct, d_operationshistory.IdLocation, IFNULL(join_fields.FieldsStr,'') AS FieldsStr, IFNULL(join_tags.TagsStr,'') AS TagsStr FROM d_operationshistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct LEFT JOIN (SELECT l_operation_field.IdOperation               , GROUP_CONCAT(l_operation_field.IdField || '-' || l_operation_field.Value || ',') AS FieldsStr              FROM l_operation_field              GROUP BY l_operation_field.IdOperation) join_fields ON d_operationshistory.IdDOperationHistory = join_fields.IdOperation  LEFT JOIN (SELECT l_operation_tag.IdOperation, GROUP_CONCAT(l_operation_tag.IdTag || ',') AS TagsStr              FROM l_operation_tag              GROUP BY l_operation_tag.IdOperation) join_tags ON d_operationshistory.IdDOperationHistory = join_tags.IdOperation  WHERE nom_products.idInventory = ? AND d_operationshistory.Status = 1   AND (d_operationshistory.OperationType = '1'    OR d_operationshistory.OperationType = '2') GROUP BY d_operationshistory.IdProduct, d_operationshistory.IdLocation, join_fields.FieldsStr, join_tags.TagsStr  HAVING NumOfEntries > 1) AS join_group ON d_operationshistory.IdProduct = join_group.IdProduct AND d_operationshistory.IdLocation = join_group.IdLocation AND IFNULL(join_fields.FieldsStr,'') = IFNULL(join_group.FieldsStr,'') AND IFNULL(join_tags.TagsStr,'') = IFNULL(join_group.TagsStr,'') WHERE nom_products.idInventory = ? AND d_operationshistory.Status = 1   AND (d_operationshistory.OperationType = '1'    OR d_operationshistory.OperationType = '2')";
    // Two slots are needed: the first ? sits in the join_group subquery and the second in the
    // outer WHERE, and both receive the same IdInventory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup>>() {
      @Override
      public List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistory");
            final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProduct");
            final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "Operation");
            final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "Factor");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "Total");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "Modified");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationType");
            final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
            final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDOperationHistoryFb");
            final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdProductFb");
            final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocationFb");
            final int _cursorIndexOfLastUser = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUser");
            final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedLocally");
            // FieldsStr and TagsStr in the result come from join_group, where IFNULL has turned a
            // missing string into an empty one, so they read as empty strings rather than null for
            // entries with no fields or tags.
            final int _cursorIndexOfFieldsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "FieldsStr");
            final int _cursorIndexOfTagsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "TagsStr");
            final int _cursorIndexOfNumOfEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "NumOfEntries");
            final int _cursorIndexOfTotalGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalGroup");
            final LongSparseArray<ArrayList<LOperationTag>> _collectionTags = new LongSparseArray<ArrayList<LOperationTag>>();
            final LongSparseArray<ArrayList<LOperationField>> _collectionFields = new LongSparseArray<ArrayList<LOperationField>>();
            // Each entry appears once per matching group row. If an id repeats, the containsKey
            // checks keep a single shared list for it.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfIdDOperationHistory);
              if (!_collectionTags.containsKey(_tmpKey)) {
                _collectionTags.put(_tmpKey, new ArrayList<LOperationTag>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfIdDOperationHistory);
              if (!_collectionFields.containsKey(_tmpKey_1)) {
                _collectionFields.put(_tmpKey_1, new ArrayList<LOperationField>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(_collectionTags);
            __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(_collectionFields);
            final List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup> _result = new ArrayList<DOperationsHistoryWithTagsAndFieldsAndMergedGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ArrayList<LOperationTag> _tmpRelation = _collectionTags.get(_cursor.getLong(_cursorIndexOfIdDOperationHistory));
              final ArrayList<LOperationField> _tmpRelation_1 = _collectionFields.get(_cursor.getLong(_cursorIndexOfIdDOperationHistory));
              final DOperationsHistoryWithTagsAndFieldsAndMergedGroup _item;
              _item = new DOperationsHistoryWithTagsAndFieldsAndMergedGroup();
              final int _tmpIdDOperationHistory;
              _tmpIdDOperationHistory = _cursor.getInt(_cursorIndexOfIdDOperationHistory);
              _item.setIdDOperationHistory(_tmpIdDOperationHistory);
              final int _tmpIdProduct;
              _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
              _item.setIdProduct(_tmpIdProduct);
              final String _tmpOperation;
              if (_cursor.isNull(_cursorIndexOfOperation)) {
                _tmpOperation = null;
              } else {
                _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
              }
              _item.setOperation(_tmpOperation);
              final double _tmpFactor;
              _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
              _item.setFactor(_tmpFactor);
              final double _tmpTotal;
              _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              _item.setTotal(_tmpTotal);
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
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final int _tmpOperationType;
              _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
              _item.setOperationType(_tmpOperationType);
              final int _tmpIdLocation;
              _tmpIdLocation = _cursor.getInt(_cursorIndexOfIdLocation);
              _item.setIdLocation(_tmpIdLocation);
              final String _tmpIdDOperationHistoryFb;
              if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
                _tmpIdDOperationHistoryFb = null;
              } else {
                _tmpIdDOperationHistoryFb = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
              }
              _item.setIdDOperationHistoryFb(_tmpIdDOperationHistoryFb);
              final String _tmpIdProductFb;
              if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
                _tmpIdProductFb = null;
              } else {
                _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
              }
              _item.setIdProductFb(_tmpIdProductFb);
              final String _tmpIdLocationFb;
              if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
                _tmpIdLocationFb = null;
              } else {
                _tmpIdLocationFb = _cursor.getString(_cursorIndexOfIdLocationFb);
              }
              _item.setIdLocationFb(_tmpIdLocationFb);
              final String _tmpLastUser;
              if (_cursor.isNull(_cursorIndexOfLastUser)) {
                _tmpLastUser = null;
              } else {
                _tmpLastUser = _cursor.getString(_cursorIndexOfLastUser);
              }
              _item.setLastUser(_tmpLastUser);
              final String _tmpAddedLocally;
              if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
                _tmpAddedLocally = null;
              } else {
                _tmpAddedLocally = _cursor.getString(_cursorIndexOfAddedLocally);
              }
              _item.setAddedLocally(_tmpAddedLocally);
              final String _tmpFieldsStr;
              if (_cursor.isNull(_cursorIndexOfFieldsStr)) {
                _tmpFieldsStr = null;
              } else {
                _tmpFieldsStr = _cursor.getString(_cursorIndexOfFieldsStr);
              }
              _item.setFieldsStr(_tmpFieldsStr);
              final String _tmpTagsStr;
              if (_cursor.isNull(_cursorIndexOfTagsStr)) {
                _tmpTagsStr = null;
              } else {
                _tmpTagsStr = _cursor.getString(_cursorIndexOfTagsStr);
              }
              _item.setTagsStr(_tmpTagsStr);
              // NumOfEntries and TotalGroup are the group's figures, repeated on every member. For
              // example, a group of three whose Totals sum to 6 gives each of its three rows 3 and
              // 6.
              final int _tmpNumOfEntries;
              _tmpNumOfEntries = _cursor.getInt(_cursorIndexOfNumOfEntries);
              _item.setNumOfEntries(_tmpNumOfEntries);
              final double _tmpTotalGroup;
              _tmpTotalGroup = _cursor.getDouble(_cursorIndexOfTotalGroup);
              _item.setTotalGroup(_tmpTotalGroup);
              _item.setTags(_tmpRelation);
              _item.setFields(_tmpRelation_1);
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

  // Reports no type-converter classes; every column this DAO maps is a primitive or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills, in place, the tag list stored under each operation id in _map. Rows are added only to
  // lists that already exist, so keys must be placed in the map first and the lists start empty.
  // Callers run it inside their own transaction.
  private void __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(
      @NonNull final LongSparseArray<ArrayList<LOperationTag>> _map) {
    // An empty map means the main query returned no rows, so no query runs and the lists stay as
    // they are.
    if (_map.isEmpty()) {
      return;
    }
    // More keys than SQLite allows as bound parameters are split into batches no larger than that
    // limit, and this method runs once per batch. The batch maps share the original list objects,
    // so the results land in _map. For example, 2,100 keys run as batches of 999, 999 and 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed by name, in the order the fixed indices below expect. Changing this
    // list means changing those indices too.
    _stringBuilder.append("SELECT `IdLOperationTag`,`IdOperation`,`IdTag`,`Added`,`IdLOperationTagFb`,`IdOperationFb`,`IdTagFb` FROM `l_operation_tag` WHERE `IdOperation` IN (");
    final int _inputSize = _map.size();
    // Writes one comma-separated placeholder per key, for example ?,?,? for three keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the IN list takes arguments, so the count equals the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so placeholders are bound in ascending id order.
    // Their order does not affect which rows IN returns.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column were absent from the result, no row could be assigned to a list, so the
      // method returns with the lists untouched.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdOperation");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions are used instead of name lookups because the SELECT above names each
      // column in this order.
      final int _cursorIndexOfIdLOperationTag = 0;
      final int _cursorIndexOfIdOperation = 1;
      final int _cursorIndexOfIdTag = 2;
      final int _cursorIndexOfAdded = 3;
      final int _cursorIndexOfIdLOperationTagFb = 4;
      final int _cursorIndexOfIdOperationFb = 5;
      final int _cursorIndexOfIdTagFb = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose IdOperation has no list in the map is skipped rather than creating one. The
        // query has no ORDER BY, so tags within a list come in the order SQLite returns them.
        final ArrayList<LOperationTag> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LOperationTag _item_1;
          _item_1 = new LOperationTag();
          final int _tmpIdLOperationTag;
          _tmpIdLOperationTag = _cursor.getInt(_cursorIndexOfIdLOperationTag);
          _item_1.setIdLOperationTag(_tmpIdLOperationTag);
          final int _tmpIdOperation;
          _tmpIdOperation = _cursor.getInt(_cursorIndexOfIdOperation);
          _item_1.setIdOperation(_tmpIdOperation);
          final int _tmpIdTag;
          _tmpIdTag = _cursor.getInt(_cursorIndexOfIdTag);
          _item_1.setIdTag(_tmpIdTag);
          final String _tmpAdded;
          if (_cursor.isNull(_cursorIndexOfAdded)) {
            _tmpAdded = null;
          } else {
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
          }
          _item_1.setAdded(_tmpAdded);
          final String _tmpIdLOperationTagFb;
          if (_cursor.isNull(_cursorIndexOfIdLOperationTagFb)) {
            _tmpIdLOperationTagFb = null;
          } else {
            _tmpIdLOperationTagFb = _cursor.getString(_cursorIndexOfIdLOperationTagFb);
          }
          _item_1.setIdLOperationTagFb(_tmpIdLOperationTagFb);
          final String _tmpIdOperationFb;
          if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
            _tmpIdOperationFb = null;
          } else {
            _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
          }
          _item_1.setIdOperationFb(_tmpIdOperationFb);
          final String _tmpIdTagFb;
          if (_cursor.isNull(_cursorIndexOfIdTagFb)) {
            _tmpIdTagFb = null;
          } else {
            _tmpIdTagFb = _cursor.getString(_cursorIndexOfIdTagFb);
          }
          _item_1.setIdTagFb(_tmpIdTagFb);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Field counterpart of the tag loader above. It fills, in place, the LOperationField list stored
  // under each operation id, using the same empty check, batching by the bound-parameter limit and
  // fixed column positions.
  private void __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(
      @NonNull final LongSparseArray<ArrayList<LOperationField>> _map) {
    // With no keys there is nothing to load, and an IN () query is never built.
    if (_map.isEmpty()) {
      return;
    }
    // Batches share the caller's list objects, so fields loaded for any batch appear in _map
    // directly.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the seven l_operation_field columns in the order the fixed indices below assume;
    // IdOperation, the key used to find each list, sits at position 1.
    _stringBuilder.append("SELECT `IdLOperationField`,`IdOperation`,`IdField`,`Value`,`IdLOperationFieldFb`,`IdOperationFb`,`IdFieldFb` FROM `l_operation_field` WHERE `IdOperation` IN (");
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
      // Looked up by name only to confirm the key column is present. If it is missing, every list
      // stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdOperation");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdLOperationField = 0;
      final int _cursorIndexOfIdOperation = 1;
      final int _cursorIndexOfIdField = 2;
      final int _cursorIndexOfValue = 3;
      final int _cursorIndexOfIdLOperationFieldFb = 4;
      final int _cursorIndexOfIdOperationFb = 5;
      final int _cursorIndexOfIdFieldFb = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are added only to existing lists. An operation id absent from _map is ignored, so
        // the map decides which entries receive fields.
        final ArrayList<LOperationField> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LOperationField _item_1;
          _item_1 = new LOperationField();
          final int _tmpIdLOperationField;
          _tmpIdLOperationField = _cursor.getInt(_cursorIndexOfIdLOperationField);
          _item_1.setIdLOperationField(_tmpIdLOperationField);
          final int _tmpIdOperation;
          _tmpIdOperation = _cursor.getInt(_cursorIndexOfIdOperation);
          _item_1.setIdOperation(_tmpIdOperation);
          final int _tmpIdField;
          _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
          _item_1.setIdField(_tmpIdField);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          // A NULL Value stays null on the LOperationField, so consumers of these lists must allow
          // a field without a value.
          _item_1.setValue(_tmpValue);
          final String _tmpIdLOperationFieldFb;
          if (_cursor.isNull(_cursorIndexOfIdLOperationFieldFb)) {
            _tmpIdLOperationFieldFb = null;
          } else {
            _tmpIdLOperationFieldFb = _cursor.getString(_cursorIndexOfIdLOperationFieldFb);
          }
          _item_1.setIdLOperationFieldFb(_tmpIdLOperationFieldFb);
          final String _tmpIdOperationFb;
          if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
            _tmpIdOperationFb = null;
          } else {
            _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
          }
          _item_1.setIdOperationFb(_tmpIdOperationFb);
          final String _tmpIdFieldFb;
          if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
            _tmpIdFieldFb = null;
          } else {
            _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
          }
          _item_1.setIdFieldFb(_tmpIdFieldFb);
          // Appends to the shared list, so every model that holds this list sees the new field.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed in the finally block whether mapping finishes or throws, so no cursor stays open
      // inside the caller's transaction.
      _cursor.close();
    }
  }
}
