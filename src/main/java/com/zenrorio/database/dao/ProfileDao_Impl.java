/*
 * Stores and reads rows of the profile table, each a dreid and a pin, through a RoomDatabase.
 * Inserts use an insertion adapter whose INSERT OR REPLACE statement replaces a row that clashes
 * on a unique or primary key instead of rejecting it. The pin update reuses one shared prepared
 * statement, which each call acquires, binds and releases. Each write runs inside
 * begin/setSuccessful/end, so it commits only if no exception escapes. Reads come in two forms: an
 * RxJava Single that fails when no row matches, and a suspend variant that returns null instead.
 */
package com.zenrorio.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityProfile;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ProfileDao_Impl implements ProfileDao {
  /**
   * Every query and transaction in this class runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * Binds an EntityProfile's dreid and pin to the insert statement's two placeholders, in that
   * order.
   */
  private final EntityInsertionAdapter<EntityProfile> __insertionAdapterOfEntityProfile;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentProfilePin;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityProfile = new EntityInsertionAdapter<EntityProfile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `profile` (`dreid`,`pin`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityProfile value) {
        // A null field is bound as SQL NULL rather than skipped, so placeholder 1 always carries
        // dreid and placeholder 2 always carries pin, matching the column list.
        if (value.getDreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDreId());
        }
        if (value.getProfilePin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfilePin());
        }
      }
    };
    // One compiled statement is reused across pin updates, so each acquire must be matched by a
    // release.
    this.__preparedStmtOfUpdateCurrentProfilePin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE profile SET pin = ? WHERE dreid = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one profile on the calling thread and returns the row id SQLite reports.
   * The assertion rejects a call made from inside a suspending transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back.
   */
  @Override
  public long insertAll(final EntityProfile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEntityProfile.insertAndReturnId(profile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspend form of insertAll. CoroutinesRoom.execute runs the same transaction off the caller's
   * thread, with the true flag marking the work as transactional, then resumes the continuation
   * with the row id.
   */
  @Override
  public Object susInsertAll(final EntityProfile profile, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfEntityProfile.insertAndReturnId(profile);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets pin on each row whose dreid matches. Placeholder 1 is pin and placeholder 2 is dreid, the
   * reverse of the parameter order. A null dreid binds NULL, and "dreid = NULL" matches no row in
   * SQL, so nothing changes.
   */
  @Override
  public void updateCurrentProfilePin(final String dreid, final String pin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentProfilePin.acquire();
    int _argIndex = 1;
    if (pin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pin);
    }
    _argIndex = 2;
    if (dreid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dreid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back even when the update throws, so the
      // next caller can acquire it.
      __preparedStmtOfUpdateCurrentProfilePin.release(_stmt);
    }
  }

  /**
   * The argument is bound now, but the query only runs when the Single is subscribed, once per
   * subscription. A missing row reaches the subscriber as an EmptyResultSetException through
   * onError.
   */
  @Override
  public Single<EntityProfile> getProfile(final String dreid) {
    final String _sql = "SELECT * FROM profile WHERE dreid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dreid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dreid);
    }
    return Single.fromCallable(new Callable<EntityProfile>() {
      @Override
      public EntityProfile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping does not depend on the column order of
          // SELECT *. A missing column throws here.
          final int _cursorIndexOfDreId = CursorUtil.getColumnIndexOrThrow(_cursor, "dreid");
          final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final EntityProfile _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDreId;
            if (_cursor.isNull(_cursorIndexOfDreId)) {
              _tmpDreId = null;
            } else {
              _tmpDreId = _cursor.getString(_cursorIndexOfDreId);
            }
            final String _tmpProfilePin;
            if (_cursor.isNull(_cursorIndexOfProfilePin)) {
              _tmpProfilePin = null;
            } else {
              _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
            }
            _result = new EntityProfile(_tmpDreId,_tmpProfilePin);
          } else {
            _result = null;
          }
          // Zero rows leave _result null. For example, getProfile("x") with no such row fails the
          // Single, and the message carries the query text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to RoomSQLiteQuery only when this callable is collected, so the
      // bound query stays usable for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same lookup as getProfile, but for coroutines, and an absent row resumes the continuation with
   * null instead of failing. The false flag runs it outside a transaction, and the cancellation
   * signal lets a cancelled coroutine stop the query.
   */
  @Override
  public Object susGetProfile(final String dreid, Continuation<? super EntityProfile> continuation) {
    final String _sql = "SELECT * FROM profile WHERE dreid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dreid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dreid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityProfile>() {
      @Override
      public EntityProfile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDreId = CursorUtil.getColumnIndexOrThrow(_cursor, "dreid");
          final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final EntityProfile _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDreId;
            if (_cursor.isNull(_cursorIndexOfDreId)) {
              _tmpDreId = null;
            } else {
              _tmpDreId = _cursor.getString(_cursorIndexOfDreId);
            }
            final String _tmpProfilePin;
            if (_cursor.isNull(_cursorIndexOfProfilePin)) {
              _tmpProfilePin = null;
            } else {
              _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
            }
            _result = new EntityProfile(_tmpDreId,_tmpProfilePin);
          } else {
            _result = null;
          }
          // Null here is the normal result when nothing matches, so callers must handle it.
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, because this callable runs once per call.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Both columns are plain strings, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
