/*
 * Implements AdSettingsDao over a RoomDatabase. Each write pairs a prepared SQL string with a bind
 * routine that copies the entity's getters into positional parameters. The constructor builds the
 * three adapters once, and insert, delete and update each run their adapter inside a transaction.
 * getAdSettings returns LiveData that reruns the SELECT whenever the invalidation tracker reports
 * a change to the adsettings table.
 */
package dev.zca.mybookmarks.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public class AdSettingsDao_Impl implements AdSettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdSettings;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAdSettings;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAdSettings;

  public AdSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdSettings = new EntityInsertionAdapter<AdSettings>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity gets a generated key; a
        // non-zero id is written as given, and OR ABORT fails the statement if that key already
        // exists.
        return "INSERT OR ABORT INTO `AdSettings`(`id`,`websites_cout`,`folders_count`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdSettings value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWebsites_cout());
        stmt.bindLong(3, value.getFolders_count());
      }
    };
    this.__deletionAdapterOfAdSettings = new EntityDeletionOrUpdateAdapter<AdSettings>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AdSettings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdSettings value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAdSettings = new EntityDeletionOrUpdateAdapter<AdSettings>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and in the WHERE clause, so the matched row
        // keeps its key. An id with no matching row changes nothing.
        return "UPDATE OR ABORT `AdSettings` SET `id` = ?,`websites_cout` = ?,`folders_count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdSettings value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWebsites_cout());
        stmt.bindLong(3, value.getFolders_count());
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insert(AdSettings adSettings) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdSettings.insert(adSettings);
      // Without this mark endTransaction rolls back, so an exception from the adapter skips it and
      // the insert is undone.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AdSettings adSettings) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdSettings.handle(adSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AdSettings adSettings) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAdSettings.handle(adSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AdSettings>> getAdSettings() {
    final String _sql = "SELECT * FROM adsettings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AdSettings>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AdSettings> compute() {
        // The observer is created on the first compute and registered weakly with the tracker, so
        // this field is what keeps it reachable for as long as the LiveData lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("adsettings") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so ComputableLiveData runs compute again and posts a fresh
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once, before the loop; a missing column throws
          // rather than reading the wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWebsitesCout = _cursor.getColumnIndexOrThrow("websites_cout");
          final int _cursorIndexOfFoldersCount = _cursor.getColumnIndexOrThrow("folders_count");
          final List<AdSettings> _result = new ArrayList<AdSettings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdSettings _item;
            final int _tmpWebsites_cout;
            _tmpWebsites_cout = _cursor.getInt(_cursorIndexOfWebsitesCout);
            final int _tmpFolders_count;
            _tmpFolders_count = _cursor.getInt(_cursorIndexOfFoldersCount);
            // The constructor takes only the two counters, so the id is set afterwards from its
            // own column.
            _item = new AdSettings(_tmpWebsites_cout,_tmpFolders_count);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to RoomSQLiteQuery's shared pool once this LiveData source is
        // garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
