/*
 * Room DAO over TnsConfigTable rows held as BigTvDataItem. storeConfig writes a list in one
 * transaction through a prepared INSERT OR REPLACE, so a row whose id already exists is replaced
 * instead of duplicated. getItemByChannelId binds its query up front and returns a Maybe whose
 * callable runs that query on subscription. The callable maps the first row to a BigTvDataItem or
 * returns null, which makes the Maybe complete empty.
 */
package com.zenrorio.android.bigtv.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.android.bigtv.api.model.ui.BigTvDataItem;

import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TnsConfigDao_Impl implements TnsConfigDao {
   private final RoomDatabase __db;
   /**
    * Built once per DAO; its statement is reused for each inserted item.
    */
   private final EntityInsertionAdapter<BigTvDataItem> __insertionAdapterOfBigTvDataItem;

   public TnsConfigDao_Impl(RoomDatabase db) {
      this.__db = db;
      this.__insertionAdapterOfBigTvDataItem = new EntityInsertionAdapter<BigTvDataItem>(db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `TnsConfigTable` (`id`,`catId`,`vcId`,`vcVersion`,`accountName`,`tmSec`,`channelId`) VALUES (?,?,?,?,?,?,?)";
         }

         // Placeholders are 1-based in createQuery's column order; a null id, accountName or tmSec
         // is bound as NULL, which the table's NOT NULL columns reject, so that row fails to
         // insert.
         public void bind(SupportSQLiteStatement stmt, BigTvDataItem value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            stmt.bindLong(2, value.getCatId());
            stmt.bindLong(3, value.getVcId());
            stmt.bindLong(4, value.getVcVersion());
            if (value.getAccountName() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getAccountName());
            }

            if (value.getTmSec() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getTmSec());
            }

            stmt.bindLong(7, value.getChannelId());
         }
      };
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * The text argument is compared with the INTEGER channelId column; SQLite applies the column's
    * numeric affinity, so text "12" matches a stored 12.
    */
   public Maybe<BigTvDataItem> getItemByChannelId(String id) {
      String sql = "SELECT * FROM tnsconfigtable WHERE channelId = ?";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      if (id == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, id);
      }

      return Maybe.fromCallable(new Callable<BigTvDataItem>() {
         // The pooled query is returned once the callable is collected.
         protected void finalize() {
            statement.release();
         }

         // Runs on each subscription, executing the same bound statement again.
         public BigTvDataItem call() throws Exception {
            // false asks Room not to copy the cursor into memory, and null passes no cancellation
            // signal.
            Cursor cursor = DBUtil.query(TnsConfigDao_Impl.this.__db, statement, false, null);

            BigTvDataItem result;
            read: {
               try {
                  // Indices are found by name, so the column order of SELECT * does not matter; a
                  // missing column throws.
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int catIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catId");
                  int vcIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vcId");
                  int vcVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vcVersion");
                  int accountNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountName");
                  int tmSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tmSec");
                  int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
                  // Only the first row is read, so further rows for the same channel are ignored;
                  // with no row the block falls through to null.
                  if (cursor.moveToFirst()) {
                     String itemId;
                     if (cursor.isNull(idIndex)) {
                        itemId = null;
                     } else {
                        itemId = cursor.getString(idIndex);
                     }

                     int catId = cursor.getInt(catIdIndex);
                     int vcId = cursor.getInt(vcIdIndex);
                     int vcVersion = cursor.getInt(vcVersionIndex);
                     String accountName;
                     if (cursor.isNull(accountNameIndex)) {
                        accountName = null;
                     } else {
                        accountName = cursor.getString(accountNameIndex);
                     }

                     String tmSec;
                     if (cursor.isNull(tmSecIndex)) {
                        tmSec = null;
                     } else {
                        tmSec = cursor.getString(tmSecIndex);
                     }

                     result = new BigTvDataItem(itemId, catId, vcId, vcVersion, accountName, tmSec, cursor.getLong(channelIdIndex));
                     // Leaves the labelled block and skips the null assignment; the finally still
                     // closes the cursor first.
                     break read;
                  }
               } finally {
                  // Closes the cursor on every path, including when a column lookup throws.
                  cursor.close();
               }

               result = null;
            }

            return result;
         }
      });
   }

   /**
    * Must not run inside a suspending Room transaction; the whole list is inserted in one
    * transaction, so a failing row rolls back all of them.
    */
   public void storeConfig(List<BigTvDataItem> items) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // An empty list commits an empty transaction and changes nothing.
         this.__insertionAdapterOfBigTvDataItem.insert(items);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
