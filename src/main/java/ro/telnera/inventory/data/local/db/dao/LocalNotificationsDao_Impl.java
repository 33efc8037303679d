/*
 * Stores and reads local notification rows. Insert, update and delete bind a notification's five
 * columns through adapters built once in the constructor, and each write runs in a transaction
 * that commits only if its statement finishes. The read side wraps the capped, Added-ordered query
 * in a Flowable that runs the query again whenever local_notifications changes and maps each
 * cursor row back into a LocalNotifications object. The Completable delete runs only on
 * subscription; the other writes run at once on the calling thread.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ro.telnera.inventory.data.model.db.LocalNotifications;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalNotificationsDao_Impl extends LocalNotificationsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalNotifications> __insertionAdapterOfLocalNotifications;

  private final EntityDeletionOrUpdateAdapter<LocalNotifications> __deletionAdapterOfLocalNotifications;

  private final EntityDeletionOrUpdateAdapter<LocalNotifications> __updateAdapterOfLocalNotifications;

  public LocalNotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalNotifications = new EntityInsertionAdapter<LocalNotifications>(__db) {
      @Override
      protected String createQuery() {
        // nullif lets a notification with id 0 get a database-assigned key; OR IGNORE skips a
        // conflicting row instead of throwing.
        return "INSERT OR IGNORE INTO `local_notifications` (`IdLocalNotification`,`Title`,`SubTitle`,`Type`,`Added`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LocalNotifications value) {
        // Binding order follows the placeholders above; Type is bound directly as a number, while
        // the three string columns are null-checked.
        stmt.bindLong(1, value.getIdLocalNotification());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        stmt.bindLong(4, value.getType());
        if (value.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdded());
        }
      }
    };
    this.__deletionAdapterOfLocalNotifications = new EntityDeletionOrUpdateAdapter<LocalNotifications>(__db) {
      @Override
      protected String createQuery() {
        // Deletes by IdLocalNotification only; the other fields of the passed object are not used.
        return "DELETE FROM `local_notifications` WHERE `IdLocalNotification` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LocalNotifications value) {
        stmt.bindLong(1, value.getIdLocalNotification());
      }
    };
    this.__updateAdapterOfLocalNotifications = new EntityDeletionOrUpdateAdapter<LocalNotifications>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `local_notifications` SET `IdLocalNotification` = ?,`Title` = ?,`SubTitle` = ?,`Type` = ?,`Added` = ? WHERE `IdLocalNotification` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LocalNotifications value) {
        stmt.bindLong(1, value.getIdLocalNotification());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        stmt.bindLong(4, value.getType());
        if (value.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdded());
        }
        // The current id is also the WHERE argument, so the row is located by its key and keeps
        // that key.
        stmt.bindLong(6, value.getIdLocalNotification());
      }
    };
  }

  @Override
  public long insert(final LocalNotifications obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      final long _result = __insertionAdapterOfLocalNotifications.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<LocalNotifications> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, -1 for each skipped row, all in one transaction.
      final List<Long> _result = __insertionAdapterOfLocalNotifications.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final LocalNotifications obj) {
    // Deferred: nothing is deleted until subscription, and each subscription runs the delete
    // again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLocalNotifications.handle(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int update(final LocalNotifications obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns how many rows changed; 0 when no row has that id.
      final int _result = __updateAdapterOfLocalNotifications.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LocalNotifications> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the list, so an aborting item rolls back the items before it.
      __updateAdapterOfLocalNotifications.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<LocalNotifications> objList) {
    __db.beginTransaction();
    try {
      // The inherited upsert's writes are committed or rolled back together inside this
      // transaction.
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<LocalNotifications>> getAllNotifications() {
    final String _sql = "SELECT * FROM local_notifications ORDER BY Added DESC LIMIT 100";
    // Pooled query with zero bound arguments; it is kept for the Flowable's lifetime instead of
    // being released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the local_notifications table and runs the Callable again on each change, emitting a
    // new list each time; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"local_notifications"}, new Callable<List<LocalNotifications>>() {
      @Override
      public List<LocalNotifications> call() throws Exception {
        // A fresh cursor is opened on every run and closed in the finally below, even if mapping
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws before any
          // row is read.
          final int _cursorIndexOfIdLocalNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocalNotification");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "SubTitle");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "Added");
          // Sized from the cursor's row count, which the LIMIT keeps at 100 or fewer.
          final List<LocalNotifications> _result = new ArrayList<LocalNotifications>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalNotifications _item;
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSubTitle;
            if (_cursor.isNull(_cursorIndexOfSubTitle)) {
              _tmpSubTitle = null;
            } else {
              _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // The constructor takes only title, subtitle and type, so the id and Added are set
            // afterwards to make the object match the stored row.
            _item = new LocalNotifications(_tmpTitle,_tmpSubTitle,_tmpType);
            final int _tmpIdLocalNotification;
            _tmpIdLocalNotification = _cursor.getInt(_cursorIndexOfIdLocalNotification);
            _item.setIdLocalNotification(_tmpIdLocalNotification);
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            _item.setAdded(_tmpAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when this Callable is garbage-collected, because the Flowable
        // may run it again until then.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps directly to a long, int or string.
    return Collections.emptyList();
  }
}
