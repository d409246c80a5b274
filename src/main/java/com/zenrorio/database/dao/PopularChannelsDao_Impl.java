/*
 * Implements PopularChannelsDao on a RoomDatabase with a single insertion adapter, whose INSERT OR
 * REPLACE lets a channel inserted again overwrite its stored count. Both inserts block the caller
 * and run in their own transaction. getPopularWithId returns an RxJava Single that queries when
 * subscribed, and getAllPopulars suspends through CoroutinesRoom.execute. Both reads turn rows
 * into entities through readRow.
 */
package com.zenrorio.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityPopularChannels;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for the EntityPopularChannels table (channelId, count), as the Room compiler generates
 * it from PopularChannelsDao.
 */
public final class PopularChannelsDao_Impl implements PopularChannelsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityPopularChannels> __insertionAdapterOfEntityPopularChannels;

  public PopularChannelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityPopularChannels = new EntityInsertionAdapter<EntityPopularChannels>(__db) {
      @Override
      public String createQuery() {
        // On a key clash the old row is removed first, so the new count replaces it rather than
        // adding to it.
        return "INSERT OR REPLACE INTO `EntityPopularChannels` (`channelId`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPopularChannels value) {
        // channelId is bound with bindLong, so it is stored as an integer.
        stmt.bindLong(1, value.getChannelId());
        stmt.bindLong(2, value.getCount());
      }
    };
  }

  @Override
  public List<Long> insertAll(final EntityPopularChannels... popularChannels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the batch: a failure rolls back every row, and success returns one
      // rowid per entity in argument order.
      List<Long> _result = __insertionAdapterOfEntityPopularChannels.insertAndReturnIdsList(popularChannels);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final EntityPopularChannels popularChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With REPLACE, a clashing row is removed before the insert, and the rowid of the new row is
      // returned.
      long _result = __insertionAdapterOfEntityPopularChannels.insertAndReturnId(popularChannel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<EntityPopularChannels> getPopularWithId(final String id) {
    final String _sql = "SELECT * FROM EntityPopularChannels WHERE channelId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds SQL NULL, which = does not match, so the Single then fails with
    // EmptyResultSetException.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Single.fromCallable(new Callable<EntityPopularChannels>() {
      @Override
      public EntityPopularChannels call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final EntityPopularChannels _result;
          // LIMIT 1 leaves at most one row; when moveToFirst is false, no channel matched and the
          // exception below is thrown.
          if(_cursor.moveToFirst()) {
            _result = readRow(_cursor);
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

      // The query is released only when the callable is garbage collected, so every subscription
      // can rerun the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllPopulars(final Continuation<? super List<EntityPopularChannels>> continuation) {
    final String _sql = "SELECT * FROM EntityPopularChannels ORDER BY count DESC";
    // A query with no arguments; it is released in the callable's finally block after the rows are
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EntityPopularChannels>>() {
      @Override
      public List<EntityPopularChannels> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<EntityPopularChannels> _result = new ArrayList<EntityPopularChannels>(_cursor.getCount());
          // Rows arrive highest count first: stored counts 2, 9 and 5 come back as 9, 5, 2.
          while(_cursor.moveToNext()) {
            _result.add(readRow(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Resolves both column indices on every call, so it maps whatever row the given cursor is on;
   * both columns are read with getInt.
   */
  private static EntityPopularChannels readRow(Cursor _cursor) {
    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
    return new EntityPopularChannels(_cursor.getInt(_cursorIndexOfChannelId), _cursor.getInt(_cursorIndexOfCount));
  }

  /**
   * No converters are needed, since both columns bind directly as integers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
