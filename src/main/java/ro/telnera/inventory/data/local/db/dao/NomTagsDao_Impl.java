/*
 * Stores, changes and reads tag rows in the nom_tags table of a Room database, mapping each row to
 * and from a NomTags object. Whole-object writes go through three entity adapters, and targeted
 * column writes go through four shared prepared statements; all of them are built in the
 * constructor and every write runs in its own transaction. insert, update, upsert and getIdByName
 * run at once on the caller's thread. The Completable, Single and Flowable methods only bind their
 * arguments when called and run the SQL on subscription. Every list query copies cursor rows into
 * new NomTags objects by looking up columns by name.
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
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ro.telnera.inventory.data.model.db.NomTags;

/**
 * Concrete NomTagsDao bound to one RoomDatabase. Every field is final and set once in the
 * constructor, so the adapters and statements are reused by all calls on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomTagsDao_Impl extends NomTagsDao {
  // The database that every method opens transactions and cursors on; RxRoom also watches it for
  // table changes to re-run the Flowable query.
  private final RoomDatabase __db;

  // Binds a NomTags into the INSERT OR IGNORE statement: a row that would break a uniqueness
  // constraint is skipped, not replaced, and no exception is raised.
  private final EntityInsertionAdapter<NomTags> __insertionAdapterOfNomTags;

  // Deletes by IdNomTag alone; the other fields of the passed object play no part.
  private final EntityDeletionOrUpdateAdapter<NomTags> __deletionAdapterOfNomTags;

  // Rewrites all six columns of the row whose IdNomTag matches the object's.
  private final EntityDeletionOrUpdateAdapter<NomTags> __updateAdapterOfNomTags;

  // Each SharedSQLiteStatement keeps one compiled statement that is handed out by acquire and must
  // be returned by release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTagIdToNomTags;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIdRemoteByName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdRemote;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  // Only builds the adapters and statements; the SQL text from each createQuery is compiled when
  // that statement is first acquired.
  public NomTagsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNomTags = new EntityInsertionAdapter<NomTags>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an IdNomTag of 0 into NULL, so an object whose id is still 0 stores
        // NULL in that column instead of 0.
        return "INSERT OR IGNORE INTO `nom_tags` (`IdNomTag`,`Name`,`Added`,`IdNomTagFb`,`IdInventory`,`IdInventoryFb`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomTags value) {
        // Placeholder numbers follow the column list in the INSERT text, so a change to one must
        // be matched in the other.
        stmt.bindLong(1, value.getIdNomTag());
        // The five columns after IdNomTag can be null: each is bound as SQL NULL when its getter
        // returns null and as a value otherwise.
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
        if (value.getIdNomTagFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdNomTagFb());
        }
        if (value.getIdInventory() == null) {
          stmt.bindNull(5);
        } else {
          // IdInventory is an integer column, so it is bound with bindLong; the other nullable
          // columns are text.
          stmt.bindLong(5, value.getIdInventory());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdInventoryFb());
        }
      }
    };
    this.__deletionAdapterOfNomTags = new EntityDeletionOrUpdateAdapter<NomTags>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `nom_tags` WHERE `IdNomTag` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomTags value) {
        // Binding only the key means an object with stale fields still deletes the right row.
        stmt.bindLong(1, value.getIdNomTag());
      }
    };
    this.__updateAdapterOfNomTags = new EntityDeletionOrUpdateAdapter<NomTags>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw; the exception leaves the enclosing method
        // before setTransactionSuccessful, so the transaction rolls back.
        return "UPDATE OR ABORT `nom_tags` SET `IdNomTag` = ?,`Name` = ?,`Added` = ?,`IdNomTagFb` = ?,`IdInventory` = ?,`IdInventoryFb` = ? WHERE `IdNomTag` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomTags value) {
        // IdNomTag is bound twice, to the SET (1) and to the WHERE (7). The key is written back
        // unchanged, and an id that matches no row updates nothing.
        stmt.bindLong(1, value.getIdNomTag());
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
        if (value.getIdNomTagFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdNomTagFb());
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
        stmt.bindLong(7, value.getIdNomTag());
      }
    };
    this.__preparedStmtOfUpdateTagIdToNomTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lower-case column names still match IdNomTagFb and IdNomTag, because SQLite compares
        // identifiers without regard to case.
        final String _query = "UPDATE nom_tags SET idNomTagFb = ? WHERE idNomTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdRemoteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only shared rows are touched, those whose IdInventory is 0 or NULL; rows tied to an
        // inventory keep their IdNomTagFb.
        final String _query = "UPDATE nom_tags SET IdNomTagFb = ? WHERE Name = ? AND (IdInventory = 0 OR IdInventory is null)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row carrying this IdNomTagFb, not just the first.
        final String _query = "DELETE FROM nom_tags WHERE idNomTagFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets idInventoryFb on every row of one inventory in one statement.
        final String _query = "UPDATE nom_tags SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NomTags object) {
    // Room check that throws when called from inside a suspending (coroutine) transaction, where a
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. When OR IGNORE skips the row, no row is inserted and the returned
      // id is -1.
      long _result = __insertionAdapterOfNomTags.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // In finally so the transaction always ends. If the insert threw, setTransactionSuccessful
      // was never reached and the work rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<NomTags> object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects go in one transaction: an exception partway rolls back the earlier inserts
      // too. Ids come back in list order, with -1 for each skipped object.
      List<Long> _result = __insertionAdapterOfNomTags.insertAndReturnIdsList(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final NomTags obj) {
    // Nothing is deleted until the Completable is subscribed; each new subscription runs the
    // delete again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of deleted rows, which is dropped here, so the Completable
          // completes even when no row matched.
          __deletionAdapterOfNomTags.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final NomTags object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle gives 1 when a row with this IdNomTag existed and 0 when none did, so the caller
      // can tell an update from a miss.
      _total += __updateAdapterOfNomTags.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<NomTags> object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the update to each element inside one transaction; row counts are not returned, so
      // misses are silent.
      __updateAdapterOfNomTags.handleMultiple(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<NomTags> objList) {
    // The inherited upsert runs inside this transaction. Its writes commit together or roll back
    // together, and any nested transactions it opens on this database commit only with this one.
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
  public Completable updateTagIdToNomTags(final String IdRemote, final Long IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Arguments are bound before the transaction starts. The outer finally returns the
        // statement to the shared slot even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTagIdToNomTags.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the new idNomTagFb value (SET); placeholder 2 is the local id in the
        // WHERE.
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // A null IdLocal becomes "idNomTag = NULL", which is never true, so no row changes.
        if (IdLocal == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, IdLocal);
        }
        try {
          __db.beginTransaction();
          try {
            // The changed-row count is dropped: the Completable completes even when zero rows
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The statement is released only after endTransaction, so the next caller gets it free
          // of the previous bindings' run.
          __preparedStmtOfUpdateTagIdToNomTags.release(_stmt);
        }
      }
    });
  }

  // Every shared row (IdInventory 0 or null) with this exact Name gets the remote id, so duplicate
  // names are all updated. A null Name matches nothing.
  @Override
  public Completable updateIdRemoteByName(final String Name, final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // IdRemote is bound first because the SET placeholder comes before Name in the SQL.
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
  public Completable deleteByIdRemote(final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // A null IdRemote is bound as NULL, and "= NULL" matches nothing, so no row is deleted.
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
        // IdInventory is a primitive int, so it is never bound as NULL. Passing 0 updates rows
        // whose idInventory is 0 but not rows where it is NULL.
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

  @Override
  public Flowable<List<NomTags>> getAllTagsFlowable(final int IdInventory) {
    // The subquery join_free_tags finds shared tags (IdInventory 0 or NULL) linked through
    // l_operation_tag and d_operationshistory to a product of the given inventory. The outer LEFT
    // JOIN keeps a tag when it belongs to that inventory or has such a link. Example with
    // inventory 5: a tag with IdInventory 5 is kept, a shared tag used on a product of inventory 5
    // is kept, and a tag with IdInventory 7 is dropped. Results are sorted by Name, with NULL
    // names first.
    final String _sql = "SELECT DISTINCT nom_tags.* FROM nom_tags LEFT JOIN       (SELECT DISTINCT nom_tags.* FROM nom_tags            INNER JOIN l_operation_tag ON l_operation_tag.IdTag = nom_tags.IdNomTag            INNER JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory           INNER JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct       WHERE nom_products.IdInventory = ? AND (nom_tags.IdInventory = 0 OR nom_tags.IdInventory is null)) join_free_tags    ON join_free_tags.IdNomTag = nom_tags.IdNomTag WHERE nom_tags.IdInventory = ? OR join_free_tags.Name IS NOT NULL ORDER BY nom_tags.Name ASC";
    // Both placeholders get the same inventory id: the first filters products in the subquery, the
    // second filters tags in the outer WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    // The Flowable re-runs the query whenever any of the four listed tables changes, so new links
    // or products refresh the list, not only edits to nom_tags.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_tags","l_operation_tag","d_operationshistory","nom_products"}, new Callable<List<NomTags>>() {
      @Override
      public List<NomTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping does not depend on the column order of
          // nom_tags.*; a missing column throws.
          final int _cursorIndexOfIdNomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTagFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          // The list is sized from the cursor's row count; no matching rows gives an empty list,
          // never null.
          final List<NomTags> _result = new ArrayList<NomTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomTags _item;
            _item = new NomTags();
            // IdNomTag is read with getInt without a null check, unlike the five nullable columns
            // below.
            _item.setIdNomTag(_cursor.getInt(_cursorIndexOfIdNomTag));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomTagFb)) {
              _item.setIdNomTagFb(null);
            } else {
              _item.setIdNomTagFb(_cursor.getString(_cursorIndexOfIdNomTagFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _item.setIdInventory(null);
            } else {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query has to outlive each run because the Flowable may run it many times, so it
      // goes back to Room's pool only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomTags>> getAllTagsSingle(final int IdInventory) {
    // Same query and mapping as getAllTagsFlowable, but it runs once per subscription and does not
    // react to later table changes.
    final String _sql = "SELECT DISTINCT nom_tags.* FROM nom_tags LEFT JOIN       (SELECT DISTINCT nom_tags.* FROM nom_tags            INNER JOIN l_operation_tag ON l_operation_tag.IdTag = nom_tags.IdNomTag            INNER JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory           INNER JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct       WHERE nom_products.IdInventory = ? AND (nom_tags.IdInventory = 0 OR nom_tags.IdInventory is null)) join_free_tags    ON join_free_tags.IdNomTag = nom_tags.IdNomTag WHERE nom_tags.IdInventory = ? OR join_free_tags.Name IS NOT NULL ORDER BY nom_tags.Name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    // createSingle runs the callable on subscription and emits its list as the single value.
    return RxRoom.createSingle(new Callable<List<NomTags>>() {
      @Override
      public List<NomTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTagFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomTags> _result = new ArrayList<NomTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomTags _item;
            _item = new NomTags();
            _item.setIdNomTag(_cursor.getInt(_cursorIndexOfIdNomTag));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomTagFb)) {
              _item.setIdNomTagFb(null);
            } else {
              _item.setIdNomTagFb(_cursor.getString(_cursorIndexOfIdNomTagFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _item.setIdInventory(null);
            } else {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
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
  public Single<List<NomTags>> getByIdRemote(final String IdRemote) {
    // Several rows can share one IdNomTagFb, so a list is returned. A null IdRemote yields an
    // empty list because "= NULL" never matches.
    final String _sql = "SELECT * FROM nom_tags WHERE IdNomTagFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomTags>>() {
      @Override
      public List<NomTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTagFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomTags> _result = new ArrayList<NomTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomTags _item;
            _item = new NomTags();
            _item.setIdNomTag(_cursor.getInt(_cursorIndexOfIdNomTag));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomTagFb)) {
              _item.setIdNomTagFb(null);
            } else {
              _item.setIdNomTagFb(_cursor.getString(_cursorIndexOfIdNomTagFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _item.setIdInventory(null);
            } else {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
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
  public Single<List<NomTags>> getAllByIdInventorySingle(final int IdInventory) {
    // Unlike getAllTags, this returns every tag linked through an operation to a product of the
    // inventory, whatever the tag's own IdInventory, and leaves out tags with no operations.
    // DISTINCT removes repeats when one tag sits on many operations.
    final String _sql = "SELECT DISTINCT nom_tags.* FROM nom_tags  INNER JOIN l_operation_tag ON nom_tags.idNomTag = l_operation_tag.idTag INNER JOIN d_operationshistory ON l_operation_tag.idOperation = d_operationshistory.idDOperationHistory INNER JOIN nom_products ON d_operationshistory.idProduct = nom_products.idNomProduct WHERE nom_products.idInventory = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the products' idInventory.
    _statement.bindLong(_argIndex, IdInventory);
    return RxRoom.createSingle(new Callable<List<NomTags>>() {
      @Override
      public List<NomTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTagFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomTags> _result = new ArrayList<NomTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomTags _item;
            _item = new NomTags();
            _item.setIdNomTag(_cursor.getInt(_cursorIndexOfIdNomTag));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomTagFb)) {
              _item.setIdNomTagFb(null);
            } else {
              _item.setIdNomTagFb(_cursor.getString(_cursorIndexOfIdNomTagFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _item.setIdInventory(null);
            } else {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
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
  public Single<List<NomTags>> getTagById(final int IdTag) {
    // The result is an empty list when no row has this id, not an error, so callers must check for
    // emptiness.
    final String _sql = "SELECT * FROM nom_tags WHERE idNomTag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdTag);
    return RxRoom.createSingle(new Callable<List<NomTags>>() {
      @Override
      public List<NomTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTagFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomTags> _result = new ArrayList<NomTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomTags _item;
            _item = new NomTags();
            _item.setIdNomTag(_cursor.getInt(_cursorIndexOfIdNomTag));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomTagFb)) {
              _item.setIdNomTagFb(null);
            } else {
              _item.setIdNomTagFb(_cursor.getString(_cursorIndexOfIdNomTagFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _item.setIdInventory(null);
            } else {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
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

  // Runs at once on the calling thread, unlike the Rx queries.
  @Override
  public int getIdByName(final String name) {
    // No inventory filter and no ORDER BY: when several rows share the name, the id comes from
    // whichever row the cursor yields first.
    final String _sql = "SELECT IdNomTag FROM nom_tags WHERE Name = ?";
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
      // Returns 0 when no row matches, including for a null name, since "Name = NULL" never
      // matches.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, IdNomTag.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both are released here because the query is not handed to an Rx source that would release
      // it later.
      _cursor.close();
      _statement.release();
    }
  }

  // An exact, case-sensitive match on Name among shared tags. It may return several rows, and none
  // for a null name.
  @Override
  public Single<List<NomTags>> getTagByName(final String name) {
    // Same shared-tag filter that updateIdRemoteByName uses, so the two see the same rows for a
    // given name.
    final String _sql = "SELECT * FROM nom_tags WHERE Name = ? AND (IdInventory = 0 OR IdInventory is null)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return RxRoom.createSingle(new Callable<List<NomTags>>() {
      @Override
      public List<NomTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomTagFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomTagFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomTags> _result = new ArrayList<NomTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomTags _item;
            _item = new NomTags();
            _item.setIdNomTag(_cursor.getInt(_cursorIndexOfIdNomTag));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _item.setAdded(null);
            } else {
              _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
            }
            if (_cursor.isNull(_cursorIndexOfIdNomTagFb)) {
              _item.setIdNomTagFb(null);
            } else {
              _item.setIdNomTagFb(_cursor.getString(_cursorIndexOfIdNomTagFb));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventory)) {
              _item.setIdInventory(null);
            } else {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
              _item.setIdInventoryFb(null);
            } else {
              _item.setIdInventoryFb(_cursor.getString(_cursorIndexOfIdInventoryFb));
            }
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

  // An empty list: every NomTags column maps directly to a string or an integer, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
