/*
 * Opens, checks and empties the app's SQLite database for Room, and hands out its four DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate. On first open it creates the four tables and
 * records IDENTITY_HASH; on a destructive migration it drops the tables; on each open it compares
 * every table on disk with the expected columns. Each DAO getter builds its implementation on
 * first call and returns that same object afterwards. clearAllTables deletes all rows in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.zenrorio.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenrorio.database.dao.ContinueWatchDao;
import com.zenrorio.database.dao.ContinueWatchDao_Impl;
import com.zenrorio.database.dao.NotificationDao;
import com.zenrorio.database.dao.NotificationDao_Impl;
import com.zenrorio.database.dao.PopularChannelsDao;
import com.zenrorio.database.dao.PopularChannelsDao_Impl;
import com.zenrorio.database.dao.ProfileDao;
import com.zenrorio.database.dao.ProfileDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of AppDatabaseImpl (what the Room compiler generates from the @Database
 * annotation): schema version 1 with the tables of EntityPopularChannels, EntityNotification,
 * EntityProfile ("profile") and EntityContinueWatch. Room.databaseBuilder finds this class by its
 * name.
 */
public final class AppDatabaseImpl_Impl extends AppDatabaseImpl {
  /**
   * Stored in room_master_table when the tables are created. On later opens RoomOpenHelper
   * compares the stored value with this one to tell whether the file matches this schema.
   */
  private static final String IDENTITY_HASH = "5f3c1b0e2a8d4c6e9b7a1d3f5e7c9b21";

  /**
   * Volatile, like the other DAO fields, so a thread reading it outside the lock in the getter
   * sees either null or a fully constructed DAO.
   */
  private volatile PopularChannelsDao _popularChannelsDao;

  private volatile NotificationDao _notificationDao;

  private volatile ProfileDao _profileDao;

  private volatile ContinueWatchDao _continueWatchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. RoomOpenHelper compares it with the file's version to choose
    // between creating the tables, migrating and opening the file as it is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per channelId, the primary key; count cannot be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EntityPopularChannels` (`channelId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // Keyed by serviceId, so two notifications with the same serviceId cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EntityNotification` (`channelName` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `title` TEXT NOT NULL, `serviceId` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
        // pin is the only nullable column across the four tables; dreid is the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`dreid` TEXT NOT NULL, `pin` TEXT, PRIMARY KEY(`dreid`))");
        // Keyed by domainCode rather than filmId, so each domainCode holds a single progress
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EntityContinueWatch` (`domainCode` TEXT NOT NULL, `filmId` TEXT NOT NULL, `progressInSeconds` INTEGER NOT NULL, PRIMARY KEY(`domainCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, which is overwritten rather
        // than duplicated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `EntityPopularChannels`");
        _db.execSQL("DROP TABLE IF EXISTS `EntityNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `profile`");
        _db.execSQL("DROP TABLE IF EXISTS `EntityContinueWatch`");
        // mCallbacks may be null when the builder got no callbacks. Each callback hears of the
        // destructive migration only after all four tables are dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Reached only for a newly created file, after createAllTables has built the tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker is set up on it before the user
        // callbacks run. A callback that queries through this database therefore finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // In each TableInfo.Column, the boolean means NOT NULL, and the next int is the column's
        // place in the primary key. channelId has 1, the only key column, while count has 0, so it
        // is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPopular = new HashMap<String, TableInfo.Column>(2);
        _columnsPopular.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _popular = validate(_db, "EntityPopularChannels", _columnsPopular);
        // Checking stops at the first table that differs. Its result, with the expected and found
        // text, goes back to RoomOpenHelper, which fails the open.
        if (!_popular.isValid) {
          return _popular;
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsNotification.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _notification = validate(_db, "EntityNotification", _columnsNotification);
        if (!_notification.isValid) {
          return _notification;
        }
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(2);
        _columnsProfile.put("dreid", new TableInfo.Column("dreid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches pin's bare TEXT, without NOT NULL, in createAllTables.
        _columnsProfile.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _profile = validate(_db, "profile", _columnsProfile);
        if (!_profile.isValid) {
          return _profile;
        }
        final HashMap<String, TableInfo.Column> _columnsContinueWatch = new HashMap<String, TableInfo.Column>(3);
        _columnsContinueWatch.put("domainCode", new TableInfo.Column("domainCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatch.put("filmId", new TableInfo.Column("filmId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatch.put("progressInSeconds", new TableInfo.Column("progressInSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return validate(_db, "EntityContinueWatch", _columnsContinueWatch);
      }

      // Reads the table as it is on disk and compares it with the expected one. A missing or extra
      // column, or a changed type, nullability or key position, makes the result invalid.
      private RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table,
          HashMap<String, TableInfo.Column> columns) {
        final TableInfo _expected = new TableInfo(table, columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        if (!_expected.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n"
                  + " Expected:\n" + _expected + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper is given the file name and the callback above. The factory set on the builder
    // then creates the actual open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, as there are no FTS tables or views. Observers can watch only the four
    // table names listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "EntityPopularChannels", "EntityNotification", "profile", "EntityContinueWatch");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together. If one throws, endTransaction runs without
      // setTransactionSuccessful, and every delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EntityPopularChannels`");
      _db.execSQL("DELETE FROM `EntityNotification`");
      _db.execSQL("DELETE FROM `profile`");
      _db.execSQL("DELETE FROM `EntityContinueWatch`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a delete failed. The full WAL checkpoint writes the log back into the main
      // file. VACUUM, which SQLite rejects inside a transaction, runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PopularChannelsDao.class, PopularChannelsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContinueWatchDao.class, ContinueWatchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs and no auto-migrations.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public PopularChannelsDao popularChannelsDao() {
    // Lazy creation with double-checked locking. Once the DAO exists, the lock is skipped. The
    // second null check under the lock stops two threads that both saw null from creating two
    // instances. The other three getters work the same way.
    if (_popularChannelsDao != null) {
      return _popularChannelsDao;
    } else {
      synchronized(this) {
        if(_popularChannelsDao == null) {
          _popularChannelsDao = new PopularChannelsDao_Impl(this);
        }
        return _popularChannelsDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public ContinueWatchDao continueWatchDao() {
    if (_continueWatchDao != null) {
      return _continueWatchDao;
    } else {
      synchronized(this) {
        if(_continueWatchDao == null) {
          _continueWatchDao = new ContinueWatchDao_Impl(this);
        }
        return _continueWatchDao;
      }
    }
  }
}
