/*
 * Implements ContinueWatchDao on a RoomDatabase, and every DAO method hands its work to
 * CoroutinesRoom.execute as a Callable. Each write opens its own transaction around one statement
 * and ends it in finally, so a throw rolls the change back and still ends the transaction. Inserts
 * and entity deletes use adapters built once in the constructor. The fixed-shape deletes reuse
 * pooled SharedSQLiteStatements that are acquired and released on each call. The film-list delete
 * compiles new SQL each time because its placeholder count varies.
 */
package com.zenrorio.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityContinueWatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the EntityContinueWatch table (domainCode, filmId, progressInSeconds), as the Room
 * compiler generates it from ContinueWatchDao. All calls are suspending.
 */
public final class ContinueWatchDao_Impl implements ContinueWatchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityContinueWatch> __insertionAdapterOfEntityContinueWatch;

  private final EntityDeletionOrUpdateAdapter<EntityContinueWatch> __deletionAdapterOfEntityContinueWatch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForDomainCode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForDomainCodeAndFilmId;

  public ContinueWatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityContinueWatch = new EntityInsertionAdapter<EntityContinueWatch>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row that clashes on a unique or primary key before
        // inserting, so saving progress again for the same key overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `EntityContinueWatch` (`domainCode`,`filmId`,`progressInSeconds`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityContinueWatch value) {
        // Indices are 1-based and follow the INSERT's column order; progressInSeconds is bound as
        // an integer with bindLong.
        stmt.bindString(1, value.getDomainCode());
        stmt.bindString(2, value.getFilmId());
        stmt.bindLong(3, value.getProgressInSeconds());
      }
    };
    this.__deletionAdapterOfEntityContinueWatch = new EntityDeletionOrUpdateAdapter<EntityContinueWatch>(__db) {
      @Override
      public String createQuery() {
        // Only domainCode is in the WHERE clause, so deleting one entity removes every row that
        // shares its domainCode, whatever its filmId.
        return "DELETE FROM `EntityContinueWatch` WHERE `domainCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityContinueWatch value) {
        stmt.bindString(1, value.getDomainCode());
      }
    };
    // Each shared statement is compiled once and handed out by acquire; every use must be followed
    // by release so the next caller can rebind it.
    this.__preparedStmtOfDeleteAllForDomainCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM EntityContinueWatch WHERE domainCode = ?";
      }
    };
    this.__preparedStmtOfDeleteForDomainCodeAndFilmId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM EntityContinueWatch WHERE domainCode = ? AND filmId = ?";
      }
    };
  }

  @Override
  public Object insertContinueWatch(final EntityContinueWatch continueWatch,
      final Continuation<? super Long> continuation) {
    // The true flag tells Room the callable writes; the coroutine resumes with the rowid returned
    // from call.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfEntityContinueWatch.insertAndReturnId(continueWatch);
          // If the insert throws, this line is skipped and endTransaction rolls the change back
          // instead of committing it.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllContinueWatchForDomainCode(final String domainCode,
      final Continuation<? super List<EntityContinueWatch>> continuation) {
    final String _sql = "SELECT * FROM EntityContinueWatch WHERE domainCode = ?";
    // Takes a pooled query with one argument slot; it is released only in the callable's finally
    // block, after the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (domainCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, domainCode);
    }
    // The signal lets Room abort the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EntityContinueWatch>>() {
      @Override
      public List<EntityContinueWatch> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once before the loop, and a missing column throws
          // here instead of on each row.
          final int _cursorIndexOfDomainCode = CursorUtil.getColumnIndexOrThrow(_cursor, "domainCode");
          final int _cursorIndexOfFilmId = CursorUtil.getColumnIndexOrThrow(_cursor, "filmId");
          final int _cursorIndexOfProgressInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressInSeconds");
          // getCount sizes the list up front; with no rows the loop never runs and an empty,
          // non-null list is returned.
          final List<EntityContinueWatch> _result = new ArrayList<EntityContinueWatch>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // progressInSeconds is read with getInt, so the stored value comes back as a Java int.
            _result.add(new EntityContinueWatch(
                _cursor.getString(_cursorIndexOfDomainCode),
                _cursor.getString(_cursorIndexOfFilmId),
                _cursor.getInt(_cursorIndexOfProgressInSeconds)));
          }
          return _result;
        } finally {
          // Both run even when mapping a row throws, which frees the cursor and returns the pooled
          // query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteFilmIdsForDomainCode(final String domainCode, final String[] filmIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built per call because the IN list needs one placeholder per id; for filmIds
        // a, b, c the text ends in filmId IN (?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM EntityContinueWatch WHERE domainCode = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND filmId IN (");
        final int _inputSize = filmIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled new instead of pooled, since the statement's shape depends on the array length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // domainCode always takes index 1, and the film ids take 2 onward in array order; with
        // three ids they fill 2, 3 and 4.
        _stmt.bindString(_argIndex, domainCode);
        _argIndex = 2;
        for (String _item : filmIds) {
          // A null element binds SQL NULL, which no filmId equals, so that slot removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Binding happens before the transaction opens; only execution runs inside it, and
        // setTransactionSuccessful commits the delete.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteContinueWatch(final EntityContinueWatch continueWatch,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows from handle is dropped; the coroutine resumes with Unit.
          __deletionAdapterOfEntityContinueWatch.handle(continueWatch);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllForDomainCode(final String domainCode,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired and bound before beginTransaction, then released in finally after
        // endTransaction, so it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForDomainCode.acquire();
        _stmt.bindString(1, domainCode);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllForDomainCode.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteForDomainCodeAndFilmId(final String domainCode, final String filmId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Uses the same acquire, bind, execute and release order as deleteAllForDomainCode, with
        // filmId bound second, so only rows matching both values are removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForDomainCodeAndFilmId.acquire();
        _stmt.bindString(1, domainCode);
        _stmt.bindString(2, filmId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteForDomainCodeAndFilmId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The list is empty because every column binds directly as a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
