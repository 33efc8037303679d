/*
 * Implements the NomCategoriesDao contract with Room for the nom_categories table. The constructor
 * builds adapters once; they bind NomCategories objects into INSERT, UPDATE and DELETE statements,
 * and reusable shared statements handle the targeted id updates and the remote-id delete. Query
 * methods map each cursor row onto a fresh NomCategories. Blocking writes run in their own
 * transaction on the calling thread, and the Completable, Single and Flowable methods do nothing
 * until subscribed. Every member works through the one RoomDatabase handle, and a write commits
 * only if setTransactionSuccessful is reached before endTransaction.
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

import ro.telnera.inventory.data.model.db.NomCategories;

/**
 * Every member reads and writes the same six columns in the same order: IdNomCategory, Name,
 * Added, IdNomCategoryFb, IdInventory, IdInventoryFb.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NomCategoriesDao_Impl extends NomCategoriesDao {
  // All adapters, shared statements and queries run against this database, so a transaction begun
  // here nests inside any outer transaction already open on the same thread.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that conflicts with an existing one is skipped instead of
  // throwing.
  private final EntityInsertionAdapter<NomCategories> __insertionAdapterOfNomCategories;

  // Deletes match on IdNomCategory alone, so the other fields of the object passed in do not
  // affect which row goes.
  private final EntityDeletionOrUpdateAdapter<NomCategories> __deletionAdapterOfNomCategories;

  // UPDATE OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful and
  // rolls back the caller's transaction.
  private final EntityDeletionOrUpdateAdapter<NomCategories> __updateAdapterOfNomCategories;

  // Each shared statement is compiled once and reused; acquire hands out the statement and release
  // must return it after every use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdRemoteByName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryIdToNomCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCategoryByIdRemote;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIdInventoryFb;

  // Only builds the adapters and statement holders; no SQL runs until a method is called.
  public NomCategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNomCategories = new EntityInsertionAdapter<NomCategories>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an IdNomCategory of 0 into NULL, so SQLite assigns a fresh row id;
        // for example, a new NomCategories with id 0 gets the next free key, while id 12 is stored
        // as 12.
        return "INSERT OR IGNORE INTO `nom_categories` (`IdNomCategory`,`Name`,`Added`,`IdNomCategoryFb`,`IdInventory`,`IdInventoryFb`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomCategories value) {
        // The id getter yields a primitive that is bound directly; every other column is checked
        // for null first, because bindString takes no null and bindLong needs a non-null value to
        // unbox.
        stmt.bindLong(1, value.getIdNomCategory());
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
        if (value.getIdNomCategoryFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdNomCategoryFb());
        }
        if (value.getIdInventory() == null) {
          stmt.bindNull(5);
        } else {
          // getIdInventory returns an Integer that is unboxed only after the null check, so a null
          // inventory is stored as NULL and not as 0.
          stmt.bindLong(5, value.getIdInventory());
        }
        if (value.getIdInventoryFb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdInventoryFb());
        }
      }
    };
    this.__deletionAdapterOfNomCategories = new EntityDeletionOrUpdateAdapter<NomCategories>(__db) {
      @Override
      protected String createQuery() {
        // For example, deleting an object whose IdNomCategory is 4 removes row 4 whatever its Name
        // holds; if no row has that id, nothing happens.
        return "DELETE FROM `nom_categories` WHERE `IdNomCategory` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomCategories value) {
        stmt.bindLong(1, value.getIdNomCategory());
      }
    };
    this.__updateAdapterOfNomCategories = new EntityDeletionOrUpdateAdapter<NomCategories>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `nom_categories` SET `IdNomCategory` = ?,`Name` = ?,`Added` = ?,`IdNomCategoryFb` = ?,`IdInventory` = ?,`IdInventoryFb` = ? WHERE `IdNomCategory` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NomCategories value) {
        // The parameter order here must follow the SET list in createQuery; reordering either side
        // writes values into the wrong columns.
        stmt.bindLong(1, value.getIdNomCategory());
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
        if (value.getIdNomCategoryFb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdNomCategoryFb());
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
        // The seventh parameter is the WHERE key and gets the same value as the first, so this
        // adapter can never move a row to a different IdNomCategory.
        stmt.bindLong(7, value.getIdNomCategory());
      }
    };
    this.__preparedStmtOfUpdateIdRemoteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every shared row (IdInventory 0 or null) with this exact Name gets the remote id, not
        // just the first one. If Name is null, no row changes.
        final String _query = "UPDATE nom_categories SET IdNomCategoryFb = ? WHERE Name = ? AND (IdInventory = 0 OR IdInventory is null)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCategoryIdToNomCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite column names are case-insensitive, so idNomCategory and idNomCategoryFb match the
        // IdNomCategory and IdNomCategoryFb columns.
        final String _query = "UPDATE nom_categories SET idNomCategoryFb = ? WHERE idNomCategory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCategoryByIdRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values must match. A null argument binds NULL, and "= NULL" is never true, so
        // passing null for either one deletes nothing.
        final String _query = "DELETE FROM nom_categories WHERE idNomCategoryFb = ? AND idInventoryFb = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdInventoryFb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the remote inventory id on every row of that local inventory; rows whose
        // IdInventory is null are never touched, because NULL never equals the bound value.
        final String _query = "UPDATE nom_categories SET idInventoryFb = ? WHERE idInventory = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NomCategories obj) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // comes before beginTransaction so no transaction is left open if the check throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert; with id 0 that is the newly assigned
      // key.
      long _result = __insertionAdapterOfNomCategories.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<NomCategories> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so an exception on any element discards the
      // inserts of the whole batch; the returned ids follow the input order.
      List<Long> _result = __insertionAdapterOfNomCategories.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing runs until subscription, and the work runs on whichever scheduler the caller
  // subscribes on; unlike the blocking methods, there is no suspending-transaction check first.
  @Override
  public Completable delete(final NomCategories obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns a count that is dropped here, so deleting a row that does not exist
          // still completes normally.
          __deletionAdapterOfNomCategories.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final NomCategories obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total is the number of rows changed, so 0 means no row had this IdNomCategory.
      int _total = __updateAdapterOfNomCategories.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<NomCategories> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates every object in one transaction; a failure on any of them rolls back the updates
      // already made in this call, and no count is returned.
      __updateAdapterOfNomCategories.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass upsert in a transaction, so all reads and writes that super.upsert makes
  // are committed or discarded together.
  @Override
  public List<Long> upsert(final List<NomCategories> objList) {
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
  public Completable updateIdRemoteByName(final String Name, final String IdRemote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before binding and released in the outer finally, so it goes
        // back to the shared holder even if binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdRemoteByName.acquire();
        int _argIndex = 1;
        // Binding follows the placeholder order in the SQL, so IdRemote goes to parameter 1 even
        // though it is the method's second argument.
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
          // The row count from executeUpdateDelete is ignored, so the Completable completes even
          // when no row matched.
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
  public Completable updateCategoryIdToNomCategory(final String IdRemote, final int IdLocal) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryIdToNomCategory.acquire();
        int _argIndex = 1;
        if (IdRemote == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, IdRemote);
        }
        _argIndex = 2;
        // The primitive int cannot be null, so no null branch is needed for the key.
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
          __preparedStmtOfUpdateCategoryIdToNomCategory.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteCategoryByIdRemote(final String IdRemote, final String IdInventoryFb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategoryByIdRemote.acquire();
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
            // Runs in its own transaction even though it is a single statement; when the
            // subscriber already holds an outer transaction on this thread, it joins that one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCategoryByIdRemote.release(_stmt);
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
        // IdInventory is bound as parameter 2, matching the WHERE clause; parameter 1 is the new
        // value.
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
  public Flowable<List<NomCategories>> getAllByIdInventory(final int IdInventory) {
    // Selects categories owned by this inventory, plus shared categories (IdInventory 0 or null)
    // that a product in this inventory references; the subquery join_free_categories lists those
    // shared ones. Name IS NOT NULL tests whether the LEFT JOIN found a match, so a referenced
    // shared category with a null Name does not pass. Example with inventory 7: an owned category
    // 1 is in; shared category 2 used by a product of inventory 7 is in; shared category 3 used
    // only by inventory 8 is out. DISTINCT collapses the duplicates that come from several
    // products.
    final String _sql = "SELECT DISTINCT nom_categories.* FROM nom_categories" + " LEFT JOIN " + "   (SELECT DISTINCT nom_categories.* " + "      FROM nom_categories " + "       INNER JOIN nom_products ON nom_categories.IdNomCategory = nom_products.IdCategory" + "       WHERE nom_products.IdInventory = ? AND (nom_categories.IdInventory = 0 OR nom_categories.IdInventory is null))" + "   join_free_categories ON nom_categories.IdNomCategory = join_free_categories.IdNomCategory " + " WHERE nom_categories.idInventory = ? " + " OR join_free_categories.Name IS NOT NULL" + " ORDER BY nom_categories.Name ASC";
    // Both placeholders take the same inventory id, one for the subquery's product filter and one
    // for the outer ownership test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    // Watches both tables, because a change in either can change the result; each change re-runs
    // the callable and emits a new list. The false argument means the query is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"nom_categories","nom_products"}, new Callable<List<NomCategories>>() {
      @Override
      public List<NomCategories> call() throws Exception {
        // Runs the query with no cancellation signal; the cursor is closed in finally even if
        // mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // IllegalArgumentException instead of silently reading the wrong field.
          final int _cursorIndexOfIdNomCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategoryFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          // The list is sized from the row count, so an empty result gives an empty list, never
          // null.
          final List<NomCategories> _result = new ArrayList<NomCategories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomCategories _item;
            _item = new NomCategories();
            final int _tmpIdNomCategory;
            // IdNomCategory is the key column and is read without a null check; a NULL there would
            // read as 0.
            _tmpIdNomCategory = _cursor.getInt(_cursorIndexOfIdNomCategory);
            _item.setIdNomCategory(_tmpIdNomCategory);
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
            final String _tmpIdNomCategoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomCategoryFb)) {
              _tmpIdNomCategoryFb = null;
            } else {
              _tmpIdNomCategoryFb = _cursor.getString(_cursorIndexOfIdNomCategoryFb);
            }
            _item.setIdNomCategoryFb(_tmpIdNomCategoryFb);
            // IdInventory stays an Integer so that NULL and 0 remain distinct in the object, even
            // though the queries treat them alike.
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

      // The statement is released only when the callable is garbage-collected, because the
      // Flowable may re-run the same bound statement after every table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Uses the same SQL and mapping as getAllByIdInventory but returns one snapshot and does not
  // react to later table changes.
  @Override
  public Single<List<NomCategories>> getAllByIdInventorySingle(final int IdInventory) {
    final String _sql = "SELECT DISTINCT nom_categories.* FROM nom_categories" + " LEFT JOIN " + "   (SELECT DISTINCT nom_categories.* " + "      FROM nom_categories " + "       INNER JOIN nom_products ON nom_categories.IdNomCategory = nom_products.IdCategory" + "       WHERE nom_products.IdInventory = ? AND (nom_categories.IdInventory = 0 OR nom_categories.IdInventory is null))" + "   join_free_categories ON nom_categories.IdNomCategory = join_free_categories.IdNomCategory " + " WHERE nom_categories.idInventory = ? " + " OR join_free_categories.Name IS NOT NULL" + " ORDER BY nom_categories.Name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, IdInventory);
    _argIndex = 2;
    _statement.bindLong(_argIndex, IdInventory);
    // The Single runs the callable once per subscription, reading the current rows at that moment.
    return RxRoom.createSingle(new Callable<List<NomCategories>>() {
      @Override
      public List<NomCategories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategoryFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomCategories> _result = new ArrayList<NomCategories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomCategories _item;
            _item = new NomCategories();
            final int _tmpIdNomCategory;
            _tmpIdNomCategory = _cursor.getInt(_cursorIndexOfIdNomCategory);
            _item.setIdNomCategory(_tmpIdNomCategory);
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
            final String _tmpIdNomCategoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomCategoryFb)) {
              _tmpIdNomCategoryFb = null;
            } else {
              _tmpIdNomCategoryFb = _cursor.getString(_cursorIndexOfIdNomCategoryFb);
            }
            _item.setIdNomCategoryFb(_tmpIdNomCategoryFb);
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

      // The release is left to collection here too, so the statement stays bound for repeated
      // subscriptions to the same Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NomCategories>> getByIdRemote(final String IdRemote) {
    // Returns every row carrying this remote id, across all inventories. A null IdRemote binds
    // NULL, which "=" never matches, so the list is empty.
    final String _sql = "SELECT * FROM nom_categories WHERE IdNomCategoryFb = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdRemote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdRemote);
    }
    return RxRoom.createSingle(new Callable<List<NomCategories>>() {
      @Override
      public List<NomCategories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategoryFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomCategories> _result = new ArrayList<NomCategories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomCategories _item;
            _item = new NomCategories();
            final int _tmpIdNomCategory;
            _tmpIdNomCategory = _cursor.getInt(_cursorIndexOfIdNomCategory);
            _item.setIdNomCategory(_tmpIdNomCategory);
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
            final String _tmpIdNomCategoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomCategoryFb)) {
              _tmpIdNomCategoryFb = null;
            } else {
              _tmpIdNomCategoryFb = _cursor.getString(_cursorIndexOfIdNomCategoryFb);
            }
            _item.setIdNomCategoryFb(_tmpIdNomCategoryFb);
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

  // Blocking lookup that reads only the first row. It returns null both when no row exists and
  // when that row's name is NULL, so callers cannot tell the two cases apart.
  @Override
  public String getName(final long id) {
    final String _sql = "SELECT name FROM nom_categories WHERE idNomCategory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, so no lookup by name is needed.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away, unlike the Rx queries, because this statement runs exactly once
      // before the method returns.
      _statement.release();
    }
  }

  // Returns 0 when no row has this name, including for a null name; 0 is also the id the insert
  // adapter treats as unassigned. If several rows share the name, which one comes first is not
  // fixed by the query.
  @Override
  public int getIdByName(final String name) {
    final String _sql = "SELECT IdNomCategory FROM nom_categories WHERE Name = ?";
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
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<NomCategories>> getCategoryByName(final String name) {
    // Matches only shared rows (IdInventory 0 or null) with this exact name, the same filter
    // updateIdRemoteByName uses, so it reads back the rows that call would change.
    final String _sql = "SELECT * FROM nom_categories WHERE Name = ? AND (IdInventory = 0 OR IdInventory is null)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return RxRoom.createSingle(new Callable<List<NomCategories>>() {
      @Override
      public List<NomCategories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdNomCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategory");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          final int _cursorIndexOfIdNomCategoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdNomCategoryFb");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventory");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndexOrThrow(_cursor, "IdInventoryFb");
          final List<NomCategories> _result = new ArrayList<NomCategories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NomCategories _item;
            _item = new NomCategories();
            final int _tmpIdNomCategory;
            _tmpIdNomCategory = _cursor.getInt(_cursorIndexOfIdNomCategory);
            _item.setIdNomCategory(_tmpIdNomCategory);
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
            final String _tmpIdNomCategoryFb;
            if (_cursor.isNull(_cursorIndexOfIdNomCategoryFb)) {
              _tmpIdNomCategoryFb = null;
            } else {
              _tmpIdNomCategoryFb = _cursor.getString(_cursorIndexOfIdNomCategoryFb);
            }
            _item.setIdNomCategoryFb(_tmpIdNomCategoryFb);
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

  // No type converters are needed because every column maps straight to String, int or Integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
