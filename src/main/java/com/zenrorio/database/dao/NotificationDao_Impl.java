/*
 * Implements NotificationDao on a RoomDatabase. Writes wrap one statement in a transaction that
 * commits only after setTransactionSuccessful. Blocking methods assert first that no suspending
 * transaction is active, and Rx sources run their query only when subscribed. The reads share
 * private helpers: existsQuery and bindStrings build the count lookup, readCount turns its first
 * cell into an Integer or null, and readList maps each row to an EntityNotification. Rx sources
 * release their pooled query in finalize, while suspending reads release it in finally.
 */
package com.zenrorio.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityNotification;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the EntityNotification table (channelName, startTime, title, serviceId), as the
 * Room compiler generates it from NotificationDao. It offers blocking, RxJava and coroutine
 * variants.
 */
public final class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityNotification> __insertionAdapterOfEntityNotification;

  private final EntityDeletionOrUpdateAdapter<EntityNotification> __deletionAdapterOfEntityNotification;

  private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityNotification = new EntityInsertionAdapter<EntityNotification>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash throw instead of replacing the stored row; the
        // throw skips setTransactionSuccessful, so the whole batch is rolled back.
        return "INSERT OR ABORT INTO `EntityNotification` (`channelName`,`startTime`,`title`,`serviceId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityNotification value) {
        stmt.bindString(1, value.getChannelName());
        stmt.bindLong(2, value.getStartTime());
        stmt.bindString(3, value.getTitle());
        stmt.bindString(4, value.getServiceId());
      }
    };
    this.__deletionAdapterOfEntityNotification = new EntityDeletionOrUpdateAdapter<EntityNotification>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by serviceId alone, so deleting one notification removes every row with
        // that serviceId, whatever its startTime.
        return "DELETE FROM `EntityNotification` WHERE `serviceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityNotification value) {
        stmt.bindString(1, value.getServiceId());
      }
    };
    this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is a strict less-than: with currentTime 1000, a row starting at 999 is removed and
        // one starting at 1000 is kept.
        return "DELETE FROM EntityNotification WHERE startTime < ?";
      }
    };
  }

  @Override
  public List<Long> insertAll(final EntityNotification... notification) {
    // Fails at once when called inside a suspending Room transaction, which a blocking call must
    // not enter.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole array, and it returns one rowid per notification in
      // argument order.
      List<Long> _result = __insertionAdapterOfEntityNotification.insertAndReturnIdsList(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object susInsertAll(final EntityNotification notification,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert discards the new rowid; an ABORT conflict throws out of the callable and fails
          // the coroutine.
          __insertionAdapterOfEntityNotification.insert(notification);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public int deleteAll(final EntityNotification... notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple sums the rows each delete removes, so the total can differ from the array
      // length: one notification whose serviceId matches three rows gives 3.
      final int _result = __deletionAdapterOfEntityNotification.handleMultiple(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object susDeleteAll(final EntityNotification[] notification,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total starts at 0 and takes the summed count, and the coroutine resumes with that value
        // as an Integer.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__deletionAdapterOfEntityNotification.handleMultiple(notification);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public int clearNotifications(final long currentTime) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction and released in finally after it ends, so the
    // pooled statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotifications.acquire();
    _stmt.bindLong(1, currentTime);
    __db.beginTransaction();
    try {
      // The result is the number of expired rows removed, and it is 0 when none are older than
      // currentTime.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearNotifications.release(_stmt);
    }
  }

  @Override
  public Single<Integer> isExists(final String startTime, final String serviceId) {
    // The query is bound now but runs only when the Single is subscribed, on the subscribing
    // thread.
    final RoomSQLiteQuery _statement = existsQuery(startTime, serviceId);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Integer _result = readCount(_statement);
        // A null from readCount fails the Single with EmptyResultSetException, since a Single
        // cannot emit null.
        if (_result == null) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result;
      }

      // Release is left to finalize rather than done in call, so the same bound query can run
      // again on each new subscription until the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object susIsExists(final String startTime, final String serviceId,
      final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = existsQuery(startTime, serviceId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read, and the signal lets coroutine cancellation abort the running
    // query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        try {
          final Integer _result = readCount(_statement);
          // Unlike isExists, a missing count resolves to 0 rather than an error, and the query is
          // released after this single run.
          return _result == null ? 0 : _result;
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Maybe<List<EntityNotification>> getAllNotifications() {
    // With no filter or order, the query returns every row in the order the database yields them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from EntityNotification", 0);
    return Maybe.fromCallable(new Callable<List<EntityNotification>>() {
      @Override
      public List<EntityNotification> call() throws Exception {
        // readList returns a new list every time, so the Maybe emits a list, possibly empty,
        // instead of completing without one.
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<EntityNotification>> getFirstNotification() {
    // Returns every notification sorted by startTime ascending, so index 0 holds the earliest; an
    // empty table emits an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EntityNotification ORDER BY startTime", 0);
    return Single.fromCallable(new Callable<List<EntityNotification>>() {
      @Override
      public List<EntityNotification> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object susGetFirstNotification(final Continuation<? super EntityNotification[]> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EntityNotification ORDER BY startTime", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityNotification[]>() {
      @Override
      public EntityNotification[] call() throws Exception {
        try {
          // toArray with a zero-length array allocates a right-sized EntityNotification array,
          // which is empty when the table is.
          return readList(_statement).toArray(new EntityNotification[0]);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Single<EntityNotification> getNotification(final String startTime, final String serviceId) {
    // == is SQLite's equivalent of =.
    final String _sql = "SELECT * FROM EntityNotification WHERE startTime == ? AND serviceId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindStrings(_statement, startTime, serviceId);
    return Single.fromCallable(new Callable<EntityNotification>() {
      @Override
      public EntityNotification call() throws Exception {
        final List<EntityNotification> _rows = readList(_statement);
        // Several rows can match; only the first in cursor order is emitted, and no match fails
        // the Single with EmptyResultSetException.
        if (_rows.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _rows.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private RoomSQLiteQuery existsQuery(final String startTime, final String serviceId) {
    // count(*) returns exactly one row, so a match yields the number of matching rows and no match
    // yields 0.
    final String _sql = "SELECT count(*) FROM EntityNotification WHERE startTime == ? AND serviceId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindStrings(_statement, startTime, serviceId);
    return _statement;
  }

  /**
   * Binds two nullable strings to indices 1 and 2; a null binds SQL NULL, which == does not match,
   * so such a lookup finds nothing.
   */
  private static void bindStrings(final RoomSQLiteQuery _statement, final String first, final String second) {
    if (first == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, first);
    }
    if (second == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, second);
    }
  }

  /**
   * Reads the first column of the first row: null when there is no row or the cell is NULL,
   * otherwise its int. It closes the cursor but leaves the statement for the caller to release.
   */
  private Integer readCount(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if(_cursor.moveToFirst()) {
        return _cursor.isNull(0) ? null : _cursor.getInt(0);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  private List<EntityNotification> readList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The four indices are resolved by name once, before any row is read; a missing column
      // throws.
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      // getCount sets the initial capacity, and the list is returned even when empty.
      final List<EntityNotification> _result = new ArrayList<EntityNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // startTime is read with getLong, matching the bindLong used on insert.
        _result.add(new EntityNotification(
            _cursor.getString(_cursorIndexOfChannelName),
            _cursor.getLong(_cursorIndexOfStartTime),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfServiceId)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * No converters are needed, since each column binds directly as a string or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
