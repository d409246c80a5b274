/*
 * Room database implementation for a single table, TnsConfigTable. createOpenHelper builds the
 * SQLite helper whose version-1 delegate creates, drops, opens and validates that table.
 * createInvalidationTracker registers the same table so observers learn of changes. tnsConfigDao
 * lazily builds the one DAO that shares this instance. The table name and column list appear in
 * the CREATE statement, the validation map and the tracker, so a schema change must update all
 * three together.
 */
package com.zenrorio.android.bigtv.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BigTvDatabase_Impl extends BigTvDatabase {
   /**
    * Volatile, so the unlocked null check in tnsConfigDao sees a fully built instance published by
    * another thread.
    */
   private volatile TnsConfigDao _tnsConfigDao;

   public void clearAllTables() {
      this.assertNotMainThread();
      SupportSQLiteDatabase database = this.getOpenHelper().getWritableDatabase();

      try {
         // setTransactionSuccessful commits the delete; if it is not reached, endTransaction rolls
         // the delete back.
         this.beginTransaction();
         database.execSQL("DELETE FROM `TnsConfigTable`");
         this.setTransactionSuccessful();
      } finally {
         this.endTransaction();
         // After the transaction ends, a full WAL checkpoint moves pending pages into the main
         // file, and VACUUM then shrinks it; VACUUM is skipped while an outer transaction is open,
         // because SQLite refuses VACUUM inside a transaction.
         database.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!database.inTransaction()) {
            database.execSQL("VACUUM");
         }

      }

   }

   protected InvalidationTracker createInvalidationTracker() {
      // There are no shadow tables or views, so both maps are empty and only TnsConfigTable is
      // observed.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"TnsConfigTable"});
   }

   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The identity hash passed after this delegate must match the one createAllTables writes
      // into room_master_table, since Room compares them when the database opens.
      RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         public void createAllTables(SupportSQLiteDatabase db) {
            // Every column is NOT NULL, and id is the text primary key that the DAO's INSERT OR
            // REPLACE uses to replace existing rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS `TnsConfigTable` (`id` TEXT NOT NULL, `catId` INTEGER NOT NULL, `vcId` INTEGER NOT NULL, `vcVersion` INTEGER NOT NULL, `accountName` TEXT NOT NULL, `tmSec` TEXT NOT NULL, `channelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'febbf784e41f2e0f66c14bdbb79a7f78')");
         }

         // Used for destructive migration: drops the table, then notifies each registered callback
         // in list order; mCallbacks may be null when none were added.
         public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `TnsConfigTable`");
            if (BigTvDatabase_Impl.this.mCallbacks != null) {
               int size = BigTvDatabase_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)BigTvDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
               }
            }

         }

         protected void onCreate(SupportSQLiteDatabase db) {
            if (BigTvDatabase_Impl.this.mCallbacks != null) {
               int size = BigTvDatabase_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)BigTvDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
               }
            }

         }

         public void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is set before the invalidation tracker is initialised on it and before
            // user callbacks run, so both work against the opened database.
            BigTvDatabase_Impl.this.mDatabase = db;
            BigTvDatabase_Impl.this.internalInitInvalidationTracker(db);
            if (BigTvDatabase_Impl.this.mCallbacks != null) {
               int size = BigTvDatabase_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)BigTvDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
               }
            }

         }

         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         public void onPreMigrate(SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
         }

         // Compares the live table with the expected shape; a mismatch fails the open with a
         // message holding both descriptions.
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap<String, TableInfo.Column> columns = new HashMap<>(7);
            // Arguments: name, SQL type, not-null, primary-key position (1 for id, 0 for the other
            // columns), no default value, and a source flag.
            columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            columns.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, 1));
            columns.put("vcId", new TableInfo.Column("vcId", "INTEGER", true, 0, null, 1));
            columns.put("vcVersion", new TableInfo.Column("vcVersion", "INTEGER", true, 0, null, 1));
            columns.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, 1));
            columns.put("tmSec", new TableInfo.Column("tmSec", "TEXT", true, 0, null, 1));
            columns.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> indices = new HashSet<>(0);
            TableInfo expected = new TableInfo("TnsConfigTable", columns, foreignKeys, indices);
            TableInfo found = TableInfo.read(db, "TnsConfigTable");
            // TableInfo equality also covers foreign keys and indices, so an extra index in the
            // file would fail validation.
            if (expected.equals(found)) {
               return new RoomOpenHelper.ValidationResult(true, null);
            } else {
               StringBuilder message = new StringBuilder();
               message.append("TnsConfigTable(com.zenrorio.android.bigtv.api.model.ui.BigTvDataItem).\n Expected:\n");
               message.append(expected);
               message.append("\n Found:\n");
               message.append(found);
               return new RoomOpenHelper.ValidationResult(false, message.toString());
            }
         }
      }, "febbf784e41f2e0f66c14bdbb79a7f78", "ba84b0f74ab3876db2884ca5dce919f9");
      // The Room helper becomes the callback of the platform configuration, and the configured
      // factory builds the actual SQLite helper under the configured file name.
      SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
      builder = builder.name(configuration.name).callback(helper);
      return configuration.sqliteOpenHelperFactory.create(builder.build());
   }

   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
      converters.put(TnsConfigDao.class, TnsConfigDao_Impl.getRequiredConverters());
      return converters;
   }

   /**
    * Double-checked locking: the fast path reads without locking, and the synchronized re-check
    * ensures one TnsConfigDao_Impl per database.
    */
   public TnsConfigDao tnsConfigDao() {
      if (this._tnsConfigDao != null) {
         return this._tnsConfigDao;
      } else {
         synchronized(this) {
            if (this._tnsConfigDao == null) {
               this._tnsConfigDao = new TnsConfigDao_Impl(this);
            }

            TnsConfigDao dao = this._tnsConfigDao;
            return dao;
         }
      }
   }
}
