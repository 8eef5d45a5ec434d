/*
 * Stores and reads video download records in the SQLite table TableVideoDownload through Room,
 * mapping each DVEntity field to one of 21 columns in a fixed order. Writes go either through one
 * of three entity adapters (insert-or-replace, delete by id, update by id) or through five
 * reusable statements keyed on videoId or downloadStatus. Each write runs inside its own
 * transaction on the shared RoomDatabase, and that transaction commits only when
 * setTransactionSuccessful is reached before endTransaction. Reads bind their arguments into a
 * pooled RoomSQLiteQuery, walk the Cursor to build one DVEntity per row, and close the cursor and
 * release the query in a finally block. Every read uses select *, so the column names looked up
 * there must match the table.
 */
package com.cyvitec.classroom.cache.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one RoomDatabase and eight statement holders that the constructor builds once, and every
 * public method reuses them, so an instance is tied to the database passed to its constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDownloadDao_Impl implements VideoDownloadDao {
  // Every method runs its transaction or query on this handle, so a call made while the caller
  // already has a transaction open on the same database joins that outer transaction instead of
  // committing on its own.
  private final RoomDatabase __db;

  // Writes a whole DVEntity with INSERT OR REPLACE, and both insert overloads share it.
  private final EntityInsertionAdapter __insertionAdapterOfDVEntity;

  // Deletes one row per entity, matched on the entity id alone; every other field of the entity is
  // ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDVEntity;

  // Rewrites every column of the row whose id equals the entity id, and update is its only user.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDVEntity;

  // Each of these five SharedSQLiteStatement holders hands out a compiled statement on acquire,
  // and that statement must be returned with release; this one empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Changes downloadProgress and downloadPercent together for every row carrying a given videoId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressByVid;

  // Changes only downloadStatus for every row carrying a given videoId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByVid;

  // Takes no arguments; it moves rows in downloadStatus 2 or 0 to 4.
  private final SharedSQLiteStatement __preparedStmtOfResetDownloadStatus;

  // Removes rows by videoId rather than by id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVid;

  // Only the SQL text and the binding order are fixed here; the values are bound separately on
  // each call.
  public VideoDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDVEntity = new EntityInsertionAdapter<DVEntity>(__db) {
      @Override
      public String createQuery() {
        // The 21 placeholders follow the column list, so bind must fill indexes 1 to 21 in exactly
        // this order. nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set
        // is stored without an explicit id instead of as row 0. OR REPLACE means that when the new
        // row clashes with an existing row on a key, the old row is removed and the new one takes
        // its place, so the insert does not fail.
        return "INSERT OR REPLACE INTO `TableVideoDownload`(`id`,`createAt`,`updateAt`,`status`,`videoId`,`videoName`,`videoCover`,`videoLengthMS`,`expirationTimeMS`,`subjectName`,`chapterName`,`speechName`,`studyProgress`,`studyPercent`,`videoKey`,`videoLocalPath`,`videoServerPath`,`downloadPercent`,`downloadProgress`,`downloadFileSize`,`downloadStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DVEntity value) {
        // Index 1 carries the id that nullif in the SQL tests, so binding 0 here is how a caller
        // asks for a new row rather than a replacement.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreateAt());
        stmt.bindLong(3, value.getUpdateAt());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getVideoId());
        // Nullable text fields get bindNull instead of bindString, because bindString rejects
        // null. The same pattern repeats for every String field down to index 17.
        if (value.getVideoName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoName());
        }
        if (value.getVideoCover() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoCover());
        }
        // Both millisecond fields are bound as longs, and the read methods later compare
        // expirationTimeMS numerically against nowTime.
        stmt.bindLong(8, value.getVideoLengthMS());
        stmt.bindLong(9, value.getExpirationTimeMS());
        if (value.getSubjectName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubjectName());
        }
        if (value.getChapterName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChapterName());
        }
        if (value.getSpeechName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSpeechName());
        }
        stmt.bindLong(13, value.getStudyProgress());
        // studyPercent is the only floating-point column and is bound as a double.
        stmt.bindDouble(14, value.getStudyPercent());
        if (value.getVideoKey() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoKey());
        }
        if (value.getVideoLocalPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoLocalPath());
        }
        if (value.getVideoServerPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoServerPath());
        }
        // The four download fields take the last indexes, 18 to 21, matching the tail of the
        // column list.
        stmt.bindLong(18, value.getDownloadPercent());
        stmt.bindLong(19, value.getDownloadProgress());
        stmt.bindLong(20, value.getDownloadFileSize());
        stmt.bindLong(21, value.getDownloadStatus());
      }
    };
    this.__deletionAdapterOfDVEntity = new EntityDeletionOrUpdateAdapter<DVEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes, so a stale entity still deletes the current row that
        // has its id.
        return "DELETE FROM `TableVideoDownload` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DVEntity value) {
        // An entity whose id has no row deletes nothing and adds 0 to the count that delete
        // returns.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDVEntity = new EntityDeletionOrUpdateAdapter<DVEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. Because update runs
        // all entities in one transaction that is then never marked successful, the whole batch
        // rolls back. The trailing WHERE placeholder is index 22.
        return "UPDATE OR ABORT `TableVideoDownload` SET `id` = ?,`createAt` = ?,`updateAt` = ?,`status` = ?,`videoId` = ?,`videoName` = ?,`videoCover` = ?,`videoLengthMS` = ?,`expirationTimeMS` = ?,`subjectName` = ?,`chapterName` = ?,`speechName` = ?,`studyProgress` = ?,`studyPercent` = ?,`videoKey` = ?,`videoLocalPath` = ?,`videoServerPath` = ?,`downloadPercent` = ?,`downloadProgress` = ?,`downloadFileSize` = ?,`downloadStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DVEntity value) {
        // SET id = ? is bound from the same getId as the WHERE at index 22, so the row keeps its
        // id. Changing one of the two bindings without the other would move the row to a different
        // id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreateAt());
        stmt.bindLong(3, value.getUpdateAt());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getVideoId());
        if (value.getVideoName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoName());
        }
        if (value.getVideoCover() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoCover());
        }
        stmt.bindLong(8, value.getVideoLengthMS());
        stmt.bindLong(9, value.getExpirationTimeMS());
        if (value.getSubjectName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubjectName());
        }
        if (value.getChapterName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChapterName());
        }
        if (value.getSpeechName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSpeechName());
        }
        stmt.bindLong(13, value.getStudyProgress());
        stmt.bindDouble(14, value.getStudyPercent());
        if (value.getVideoKey() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoKey());
        }
        if (value.getVideoLocalPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoLocalPath());
        }
        if (value.getVideoServerPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoServerPath());
        }
        stmt.bindLong(18, value.getDownloadPercent());
        stmt.bindLong(19, value.getDownloadProgress());
        stmt.bindLong(20, value.getDownloadFileSize());
        stmt.bindLong(21, value.getDownloadStatus());
        // Index 22 selects the target row. For example, an entity with id 7 updates only row 7,
        // and if no row 7 exists the adapter counts 0 for it.
        stmt.bindLong(22, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // It has no WHERE clause, so every row is removed whatever its status or expiration.
        final String _query = "delete from TableVideoDownload";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgressByVid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both download fields change in one statement, so a reader never sees one updated without
        // the other. Placeholder order is progress, percent, videoId.
        final String _query = "update TableVideoDownload set downloadProgress = ?, downloadPercent = ? where videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByVid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Index 1 is the new status and index 2 the videoId to match.
        final String _query = "update TableVideoDownload set downloadStatus = ? where videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Any row whose downloadStatus is 2 or 0 is set to 4, and rows with any other status are
        // untouched. For example, statuses 0, 1, 2, 3 become 4, 1, 4, 3, and the call reports 2
        // changed rows.
        final String _query = "update TableVideoDownload set downloadStatus = 4 where downloadStatus = 2 or downloadStatus = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByVid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with the videoId goes, not just one, since nothing here limits a videoId to a
        // single row.
        final String _query = "delete from TableVideoDownload where videoId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(DVEntity dvEntity) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; when id 0 was bound as NULL, that
      // is the id the database chose.
      long _result = __insertionAdapterOfDVEntity.insertAndReturnId(dvEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(DVEntity... dvEntities) {
    // All entities go in one transaction, so either every row is written or, if any insert throws,
    // none is. The list holds one row id per entity, in argument order.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDVEntity.insertAndReturnIdsList(dvEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(DVEntity... dvEntities) {
    // Entities missing from the table simply add nothing; only an exception rolls back the
    // deletions already made in this call.
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total is the number of rows actually removed. For example, three entities of which one
      // has no row give 2.
      _total += __deletionAdapterOfDVEntity.handleMultiple(dvEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(DVEntity... dvEntities) {
    // A constraint failure on any entity throws out of handleMultiple, and the rows already
    // updated in this call are rolled back with it.
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total counts only rows whose id matched. An entity that has no row contributes 0 and
      // is not inserted.
      _total += __updateAdapterOfDVEntity.handleMultiple(dvEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded, because clear reports nothing to its caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int updateProgressByVid(int videoId, long progress, int percent) {
    // Same acquire, transaction, release shape as clear; the only difference is that the bound
    // values and the changed-row count matter here.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressByVid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // _argIndex follows the SQL placeholders, not the parameter list, so progress is bound to 1,
      // percent to 2 and videoId to 3.
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, percent);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, videoId);
      // Counts changed rows: 0 when no row has this videoId, and more than 1 when several rows
      // share it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgressByVid.release(_stmt);
    }
  }

  @Override
  public int updateStatusByVid(int videoId, int status) {
    // The statement object is shared across calls, so each call binds both indexes afresh before
    // executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByVid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // status goes to index 1 and videoId to 2, the reverse of the parameter order.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, videoId);
      // A result of 0 means no record exists for that videoId, and no row is created.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusByVid.release(_stmt);
    }
  }

  @Override
  public int resetDownloadStatus() {
    // No arguments are bound, because the status values are written into the SQL itself.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      // The returned count is how many rows were in status 2 or 0 before the call, since each of
      // them becomes 4.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDownloadStatus.release(_stmt);
    }
  }

  @Override
  public int deleteByVid(int videoId) {
    // Runs in its own transaction like the other writes, and the statement is released in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, videoId);
      // Returns how many rows were removed, which can exceed 1 when several downloads share the
      // videoId.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByVid.release(_stmt);
    }
  }

  @Override
  public List<DVEntity> findByVid(int videoId) {
    // Returns a list because videoId is not the key. An unknown videoId yields an empty list,
    // never null.
    final String _sql = "select * from TableVideoDownload where videoId = ?";
    // The second argument is the number of bind arguments and must match the single ? in _sql. The
    // query object comes from a shared pool and goes back there through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns, so a renamed column fails here instead of reading
      // the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUpdateAt = _cursor.getColumnIndexOrThrow("updateAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoCover = _cursor.getColumnIndexOrThrow("videoCover");
      final int _cursorIndexOfVideoLengthMS = _cursor.getColumnIndexOrThrow("videoLengthMS");
      final int _cursorIndexOfExpirationTimeMS = _cursor.getColumnIndexOrThrow("expirationTimeMS");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subjectName");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfSpeechName = _cursor.getColumnIndexOrThrow("speechName");
      final int _cursorIndexOfStudyProgress = _cursor.getColumnIndexOrThrow("studyProgress");
      final int _cursorIndexOfStudyPercent = _cursor.getColumnIndexOrThrow("studyPercent");
      final int _cursorIndexOfVideoKey = _cursor.getColumnIndexOrThrow("videoKey");
      final int _cursorIndexOfVideoLocalPath = _cursor.getColumnIndexOrThrow("videoLocalPath");
      final int _cursorIndexOfVideoServerPath = _cursor.getColumnIndexOrThrow("videoServerPath");
      final int _cursorIndexOfDownloadPercent = _cursor.getColumnIndexOrThrow("downloadPercent");
      final int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
      final int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      // Sizing the list from getCount avoids regrowth while filling, and the list keeps cursor
      // order.
      final List<DVEntity> _result = new ArrayList<DVEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DVEntity _item;
        _item = new DVEntity();
        // id and videoId are read with getInt, so a value written through bindLong must fit in an
        // int to come back unchanged.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _item.setVideoCover(_cursor.getString(_cursorIndexOfVideoCover));
        _item.setVideoLengthMS(_cursor.getLong(_cursorIndexOfVideoLengthMS));
        _item.setExpirationTimeMS(_cursor.getLong(_cursorIndexOfExpirationTimeMS));
        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSpeechName(_cursor.getString(_cursorIndexOfSpeechName));
        _item.setStudyProgress(_cursor.getLong(_cursorIndexOfStudyProgress));
        // studyPercent is written with bindDouble but read with getFloat, so it comes back at
        // float precision.
        _item.setStudyPercent(_cursor.getFloat(_cursorIndexOfStudyPercent));
        _item.setVideoKey(_cursor.getString(_cursorIndexOfVideoKey));
        _item.setVideoLocalPath(_cursor.getString(_cursorIndexOfVideoLocalPath));
        _item.setVideoServerPath(_cursor.getString(_cursorIndexOfVideoServerPath));
        _item.setDownloadPercent(_cursor.getInt(_cursorIndexOfDownloadPercent));
        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadProgress));
        _item.setDownloadFileSize(_cursor.getLong(_cursorIndexOfDownloadFileSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query also happen when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DVEntity> findAll() {
    // Rows come back highest id first. With no bind arguments, the query is acquired with a count
    // of 0.
    final String _sql = "select * from TableVideoDownload order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The column lookup and row mapping here repeat findByVid. A change to DVEntity columns has
      // to be made in each of these copies and in both bind methods.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUpdateAt = _cursor.getColumnIndexOrThrow("updateAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoCover = _cursor.getColumnIndexOrThrow("videoCover");
      final int _cursorIndexOfVideoLengthMS = _cursor.getColumnIndexOrThrow("videoLengthMS");
      final int _cursorIndexOfExpirationTimeMS = _cursor.getColumnIndexOrThrow("expirationTimeMS");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subjectName");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfSpeechName = _cursor.getColumnIndexOrThrow("speechName");
      final int _cursorIndexOfStudyProgress = _cursor.getColumnIndexOrThrow("studyProgress");
      final int _cursorIndexOfStudyPercent = _cursor.getColumnIndexOrThrow("studyPercent");
      final int _cursorIndexOfVideoKey = _cursor.getColumnIndexOrThrow("videoKey");
      final int _cursorIndexOfVideoLocalPath = _cursor.getColumnIndexOrThrow("videoLocalPath");
      final int _cursorIndexOfVideoServerPath = _cursor.getColumnIndexOrThrow("videoServerPath");
      final int _cursorIndexOfDownloadPercent = _cursor.getColumnIndexOrThrow("downloadPercent");
      final int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
      final int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      // An empty table gives an empty list, not null.
      final List<DVEntity> _result = new ArrayList<DVEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DVEntity _item;
        _item = new DVEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _item.setVideoCover(_cursor.getString(_cursorIndexOfVideoCover));
        _item.setVideoLengthMS(_cursor.getLong(_cursorIndexOfVideoLengthMS));
        _item.setExpirationTimeMS(_cursor.getLong(_cursorIndexOfExpirationTimeMS));
        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSpeechName(_cursor.getString(_cursorIndexOfSpeechName));
        _item.setStudyProgress(_cursor.getLong(_cursorIndexOfStudyProgress));
        _item.setStudyPercent(_cursor.getFloat(_cursorIndexOfStudyPercent));
        _item.setVideoKey(_cursor.getString(_cursorIndexOfVideoKey));
        _item.setVideoLocalPath(_cursor.getString(_cursorIndexOfVideoLocalPath));
        _item.setVideoServerPath(_cursor.getString(_cursorIndexOfVideoServerPath));
        _item.setDownloadPercent(_cursor.getInt(_cursorIndexOfDownloadPercent));
        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadProgress));
        _item.setDownloadFileSize(_cursor.getLong(_cursorIndexOfDownloadFileSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order matches the other reads: close the cursor first, then return the query to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DVEntity> findAvailableAll(long nowTime) {
    // The comparison is strictly greater, so a row whose expirationTimeMS equals nowTime counts as
    // expired and appears in findUnAvailableAll instead. For example, with nowTime 1000,
    // expiration 1001 is listed here but 1000 and 999 are not. nowTime must use the same unit and
    // clock as the stored value.
    final String _sql = "select * from TableVideoDownload where expirationTimeMS > ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // nowTime is the only bind argument; no clock is read inside this method.
    _statement.bindLong(_argIndex, nowTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUpdateAt = _cursor.getColumnIndexOrThrow("updateAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoCover = _cursor.getColumnIndexOrThrow("videoCover");
      final int _cursorIndexOfVideoLengthMS = _cursor.getColumnIndexOrThrow("videoLengthMS");
      final int _cursorIndexOfExpirationTimeMS = _cursor.getColumnIndexOrThrow("expirationTimeMS");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subjectName");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfSpeechName = _cursor.getColumnIndexOrThrow("speechName");
      final int _cursorIndexOfStudyProgress = _cursor.getColumnIndexOrThrow("studyProgress");
      final int _cursorIndexOfStudyPercent = _cursor.getColumnIndexOrThrow("studyPercent");
      final int _cursorIndexOfVideoKey = _cursor.getColumnIndexOrThrow("videoKey");
      final int _cursorIndexOfVideoLocalPath = _cursor.getColumnIndexOrThrow("videoLocalPath");
      final int _cursorIndexOfVideoServerPath = _cursor.getColumnIndexOrThrow("videoServerPath");
      final int _cursorIndexOfDownloadPercent = _cursor.getColumnIndexOrThrow("downloadPercent");
      final int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
      final int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      // The list keeps the highest-id-first order of the SQL.
      final List<DVEntity> _result = new ArrayList<DVEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DVEntity _item;
        _item = new DVEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _item.setVideoCover(_cursor.getString(_cursorIndexOfVideoCover));
        _item.setVideoLengthMS(_cursor.getLong(_cursorIndexOfVideoLengthMS));
        _item.setExpirationTimeMS(_cursor.getLong(_cursorIndexOfExpirationTimeMS));
        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSpeechName(_cursor.getString(_cursorIndexOfSpeechName));
        _item.setStudyProgress(_cursor.getLong(_cursorIndexOfStudyProgress));
        _item.setStudyPercent(_cursor.getFloat(_cursorIndexOfStudyPercent));
        _item.setVideoKey(_cursor.getString(_cursorIndexOfVideoKey));
        _item.setVideoLocalPath(_cursor.getString(_cursorIndexOfVideoLocalPath));
        _item.setVideoServerPath(_cursor.getString(_cursorIndexOfVideoServerPath));
        _item.setDownloadPercent(_cursor.getInt(_cursorIndexOfDownloadPercent));
        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadProgress));
        _item.setDownloadFileSize(_cursor.getLong(_cursorIndexOfDownloadFileSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released even when the result is empty or the mapping throws.
      _statement.release();
    }
  }

  @Override
  public List<DVEntity> findUnAvailableAll(long nowTime) {
    // <= is the exact complement of the > in findAvailableAll, so for the same nowTime each row
    // with a non-null expirationTimeMS lands in exactly one of the two lists.
    final String _sql = "select * from TableVideoDownload where expirationTimeMS <= ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Passing the same nowTime to both finders is what keeps their results disjoint. Two separate
    // clock readings could let a row move between lists in between.
    _statement.bindLong(_argIndex, nowTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUpdateAt = _cursor.getColumnIndexOrThrow("updateAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoCover = _cursor.getColumnIndexOrThrow("videoCover");
      final int _cursorIndexOfVideoLengthMS = _cursor.getColumnIndexOrThrow("videoLengthMS");
      final int _cursorIndexOfExpirationTimeMS = _cursor.getColumnIndexOrThrow("expirationTimeMS");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subjectName");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfSpeechName = _cursor.getColumnIndexOrThrow("speechName");
      final int _cursorIndexOfStudyProgress = _cursor.getColumnIndexOrThrow("studyProgress");
      final int _cursorIndexOfStudyPercent = _cursor.getColumnIndexOrThrow("studyPercent");
      final int _cursorIndexOfVideoKey = _cursor.getColumnIndexOrThrow("videoKey");
      final int _cursorIndexOfVideoLocalPath = _cursor.getColumnIndexOrThrow("videoLocalPath");
      final int _cursorIndexOfVideoServerPath = _cursor.getColumnIndexOrThrow("videoServerPath");
      final int _cursorIndexOfDownloadPercent = _cursor.getColumnIndexOrThrow("downloadPercent");
      final int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
      final int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      // Rows still come back highest id first, the same order as the unexpired list.
      final List<DVEntity> _result = new ArrayList<DVEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DVEntity _item;
        _item = new DVEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _item.setVideoCover(_cursor.getString(_cursorIndexOfVideoCover));
        _item.setVideoLengthMS(_cursor.getLong(_cursorIndexOfVideoLengthMS));
        _item.setExpirationTimeMS(_cursor.getLong(_cursorIndexOfExpirationTimeMS));
        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSpeechName(_cursor.getString(_cursorIndexOfSpeechName));
        _item.setStudyProgress(_cursor.getLong(_cursorIndexOfStudyProgress));
        _item.setStudyPercent(_cursor.getFloat(_cursorIndexOfStudyPercent));
        _item.setVideoKey(_cursor.getString(_cursorIndexOfVideoKey));
        _item.setVideoLocalPath(_cursor.getString(_cursorIndexOfVideoLocalPath));
        _item.setVideoServerPath(_cursor.getString(_cursorIndexOfVideoServerPath));
        _item.setDownloadPercent(_cursor.getInt(_cursorIndexOfDownloadPercent));
        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadProgress));
        _item.setDownloadFileSize(_cursor.getLong(_cursorIndexOfDownloadFileSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DVEntity> findByPage(int offset, int size) {
    // SQLite reads limit ?,? as LIMIT offset, count, so index 1 is the number of rows to skip and
    // index 2 the number to return. For example, offset 20 and size 10 skip the 20 highest ids and
    // return the next 10, still highest first. In SQLite, a negative size removes the upper bound.
    final String _sql = "select * from TableVideoDownload order by id desc limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // offset is a row count, not a page number, so page n of size s needs offset n * s. Rows
    // inserted or deleted between calls shift the pages that follow.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUpdateAt = _cursor.getColumnIndexOrThrow("updateAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoCover = _cursor.getColumnIndexOrThrow("videoCover");
      final int _cursorIndexOfVideoLengthMS = _cursor.getColumnIndexOrThrow("videoLengthMS");
      final int _cursorIndexOfExpirationTimeMS = _cursor.getColumnIndexOrThrow("expirationTimeMS");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subjectName");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfSpeechName = _cursor.getColumnIndexOrThrow("speechName");
      final int _cursorIndexOfStudyProgress = _cursor.getColumnIndexOrThrow("studyProgress");
      final int _cursorIndexOfStudyPercent = _cursor.getColumnIndexOrThrow("studyPercent");
      final int _cursorIndexOfVideoKey = _cursor.getColumnIndexOrThrow("videoKey");
      final int _cursorIndexOfVideoLocalPath = _cursor.getColumnIndexOrThrow("videoLocalPath");
      final int _cursorIndexOfVideoServerPath = _cursor.getColumnIndexOrThrow("videoServerPath");
      final int _cursorIndexOfDownloadPercent = _cursor.getColumnIndexOrThrow("downloadPercent");
      final int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
      final int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      // Fewer than size rows, or an empty list, means the end of the table was passed.
      final List<DVEntity> _result = new ArrayList<DVEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DVEntity _item;
        _item = new DVEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _item.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _item.setVideoCover(_cursor.getString(_cursorIndexOfVideoCover));
        _item.setVideoLengthMS(_cursor.getLong(_cursorIndexOfVideoLengthMS));
        _item.setExpirationTimeMS(_cursor.getLong(_cursorIndexOfExpirationTimeMS));
        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSpeechName(_cursor.getString(_cursorIndexOfSpeechName));
        _item.setStudyProgress(_cursor.getLong(_cursorIndexOfStudyProgress));
        _item.setStudyPercent(_cursor.getFloat(_cursorIndexOfStudyPercent));
        _item.setVideoKey(_cursor.getString(_cursorIndexOfVideoKey));
        _item.setVideoLocalPath(_cursor.getString(_cursorIndexOfVideoLocalPath));
        _item.setVideoServerPath(_cursor.getString(_cursorIndexOfVideoServerPath));
        _item.setDownloadPercent(_cursor.getInt(_cursorIndexOfDownloadPercent));
        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadProgress));
        _item.setDownloadFileSize(_cursor.getLong(_cursorIndexOfDownloadFileSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.add(_item);
      }
      // The list holds at most size rows when size is positive, mapped exactly as in the other
      // finders.
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query returns it to the shared pool, so it must not be used after this
      // point.
      _statement.release();
    }
  }
}
