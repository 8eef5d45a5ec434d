/*
 * Builds the SQLite layer behind VideoDatabase with Room. createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and validates the single TableVideoDownload table at schema
 * version 2, and opens the database under the configured name. When the database opens, the
 * delegate stores it in mDatabase and starts the invalidation tracker, which watches only
 * TableVideoDownload. clearAllTables empties that table inside a transaction and then compacts the
 * file. The DAO is created lazily, once per database instance, and shared by all callers.
 */
package com.cyvitec.classroom.cache.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDatabase_Impl extends VideoDatabase {
  // Cached DAO; volatile so that a thread reading a non-null value outside the lock sees a fully
  // constructed VideoDownloadDao_Impl.
  private volatile VideoDownloadDao _videoDownloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 2 given to the delegate equals DatabaseConfig.DBVersionCode; RoomOpenHelper uses
    // it with the two hashes passed at the end of this call to choose between creating, migrating
    // or only validating the file on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The 21 columns here are the same ones validateMigration expects: numeric fields are NOT
        // NULL, text columns are nullable, and id is the sole autoincrement primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TableVideoDownload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createAt` INTEGER NOT NULL, `updateAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `videoName` TEXT, `videoCover` TEXT, `videoLengthMS` INTEGER NOT NULL, `expirationTimeMS` INTEGER NOT NULL, `subjectName` TEXT, `chapterName` TEXT, `speechName` TEXT, `studyProgress` INTEGER NOT NULL, `studyPercent` REAL NOT NULL, `videoKey` TEXT, `videoLocalPath` TEXT, `videoServerPath` TEXT, `downloadPercent` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash, which RoomOpenHelper compares on each open with
        // the hash passed to its constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e172c21b299425820e24b99be7684bfd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room rebuilds the schema destructively; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `TableVideoDownload`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the database builder run after the tables exist; the null check
        // covers the case where none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker is initialised before the user callbacks run, so those
        // callbacks can already query and have their table changes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 21 matches the column count. Each Column takes the name, the affinity, a
        // NOT NULL flag and a primary-key position, where 1 marks id as the first key column and 0
        // means the column is not in the key.
        final HashMap<String, TableInfo.Column> _columnsTableVideoDownload = new HashMap<String, TableInfo.Column>(21);
        _columnsTableVideoDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableVideoDownload.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0));
        _columnsTableVideoDownload.put("videoCover", new TableInfo.Column("videoCover", "TEXT", false, 0));
        _columnsTableVideoDownload.put("videoLengthMS", new TableInfo.Column("videoLengthMS", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("expirationTimeMS", new TableInfo.Column("expirationTimeMS", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("subjectName", new TableInfo.Column("subjectName", "TEXT", false, 0));
        _columnsTableVideoDownload.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsTableVideoDownload.put("speechName", new TableInfo.Column("speechName", "TEXT", false, 0));
        _columnsTableVideoDownload.put("studyProgress", new TableInfo.Column("studyProgress", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("studyPercent", new TableInfo.Column("studyPercent", "REAL", true, 0));
        _columnsTableVideoDownload.put("videoKey", new TableInfo.Column("videoKey", "TEXT", false, 0));
        _columnsTableVideoDownload.put("videoLocalPath", new TableInfo.Column("videoLocalPath", "TEXT", false, 0));
        _columnsTableVideoDownload.put("videoServerPath", new TableInfo.Column("videoServerPath", "TEXT", false, 0));
        _columnsTableVideoDownload.put("downloadPercent", new TableInfo.Column("downloadPercent", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("downloadFileSize", new TableInfo.Column("downloadFileSize", "INTEGER", true, 0));
        _columnsTableVideoDownload.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableVideoDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableVideoDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableVideoDownload = new TableInfo("TableVideoDownload", _columnsTableVideoDownload, _foreignKeysTableVideoDownload, _indicesTableVideoDownload);
        // Reads the real schema from the migrated database. Any difference in columns, foreign
        // keys or indices (both expected to be empty) makes equals fail, and opening aborts with
        // both schemas in the message.
        final TableInfo _existingTableVideoDownload = TableInfo.read(_db, "TableVideoDownload");
        if (! _infoTableVideoDownload.equals(_existingTableVideoDownload)) {
          throw new IllegalStateException("Migration didn't properly handle TableVideoDownload(com.cyvitec.classroom.cache.database.DVEntity).\n"
                  + " Expected:\n" + _infoTableVideoDownload + "\n"
                  + " Found:\n" + _existingTableVideoDownload);
        }
      }
    }, "e172c21b299425820e24b99be7684bfd", "440526c3929f1053a43528c0ad31126e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration picks the concrete SQLite helper;
    // configuration.name is the database file name, or null for an in-memory database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only TableVideoDownload is tracked, so observable queries re-run after writes to that table.
    return new InvalidationTracker(this, "TableVideoDownload");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread unless the builder allowed main-thread queries,
    // because the delete and VACUUM run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TableVideoDownload`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits or rolls back the delete. The full WAL checkpoint then
      // moves logged pages into the main file so that VACUUM can shrink it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped when clearAllTables is
      // called within an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoDownloadDao videoDownloadDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two racing threads from each building a DAO.
    if (_videoDownloadDao != null) {
      return _videoDownloadDao;
    } else {
      synchronized(this) {
        if(_videoDownloadDao == null) {
          _videoDownloadDao = new VideoDownloadDao_Impl(this);
        }
        return _videoDownloadDao;
      }
    }
  }
}
