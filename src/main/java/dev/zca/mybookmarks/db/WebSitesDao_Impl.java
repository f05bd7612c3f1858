/*
 * Implements the WebSites table's data access on a RoomDatabase. The constructor builds three
 * entity adapters and one shared statement once, and the write methods reuse them, each inside a
 * transaction that commits only if no exception escapes. The three read methods return LiveData
 * backed by a ComputableLiveData whose compute() runs a SELECT and maps each cursor row into a
 * WebSites object. On its first run, compute() also registers a weak observer on the "websites"
 * table, so a later write to that table calls invalidate() and runs the query again.
 */
package dev.zca.mybookmarks.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class WebSitesDao_Impl implements WebSitesDao {
  /**
   * The database that every adapter, statement and query runs against; its invalidation tracker is
   * what links the write methods to the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by insert(); it compiles and binds the INSERT shown in createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWebSites;

  /**
   * Used by delete(); it binds only the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWebSites;

  /**
   * Used by update(); it binds every column plus the id again as the key.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWebSites;

  /**
   * Shared compiled statement for setNullFolder; callers must acquire it and release it around
   * each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetNullFolder;

  public WebSitesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebSites = new EntityInsertionAdapter<WebSites>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 gets a new id chosen by
        // the database, while an entity with id 7 is inserted with id 7; if a row with that id
        // already exists, OR ABORT fails the statement and it throws.
        return "INSERT OR ABORT INTO `WebSites`(`id`,`website_head`,`website_url`,`img_src`,`favorites`,`folders_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSites value) {
        // Placeholders are bound in column order, 1 through 6; each nullable text column gets
        // bindNull when its getter returns null, because the string binder accepts only non-null
        // values.
        stmt.bindLong(1, value.getId());
        if (value.getWebsite_head() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebsite_head());
        }
        if (value.getWebsite_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebsite_url());
        }
        if (value.getImg_src() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImg_src());
        }
        // favorites and folders_id are numeric and bound directly; 0 in folders_id is the value
        // setNullFolder writes.
        stmt.bindLong(5, value.getFavorites());
        stmt.bindLong(6, value.getFolders_id());
      }
    };
    this.__deletionAdapterOfWebSites = new EntityDeletionOrUpdateAdapter<WebSites>(__db) {
      @Override
      public String createQuery() {
        // Matches by primary key alone; other fields of the passed object are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `WebSites` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSites value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWebSites = new EntityDeletionOrUpdateAdapter<WebSites>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id equals the entity's id; the id is bound both
        // as the new value (slot 1) and as the WHERE key (slot 7), so this statement never changes
        // a row's id.
        return "UPDATE OR ABORT `WebSites` SET `id` = ?,`website_head` = ?,`website_url` = ?,`img_src` = ?,`favorites` = ?,`folders_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSites value) {
        stmt.bindLong(1, value.getId());
        if (value.getWebsite_head() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebsite_head());
        }
        if (value.getWebsite_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebsite_url());
        }
        if (value.getImg_src() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImg_src());
        }
        stmt.bindLong(5, value.getFavorites());
        stmt.bindLong(6, value.getFolders_id());
        // Slot 7 is the WHERE key and carries the same id as slot 1.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfSetNullFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Detaches every site from one folder by setting folders_id to 0 instead of deleting the
        // rows; the one placeholder is the folder id. The lowercase table name still matches
        // because SQLite compares table names without regard to case.
        String _query = "UPDATE websites SET folders_id = 0 WHERE folders_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(WebSites webSites) {
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
    // finally then commits, and otherwise it rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebSites.insert(webSites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WebSites webSites) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE; the count of affected rows it returns is
      // discarded here.
      __deletionAdapterOfWebSites.handle(webSites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(WebSites webSites) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWebSites.handle(webSites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setNullFolder(long folder_id) {
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so that the next caller can reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNullFolder.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, folder_id);
      // The row count is ignored; a folder that holds no sites changes nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNullFolder.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WebSites>> getAllwebSite() {
    final String _sql = "SELECT * FROM websites ORDER BY id DESC";
    // The query has no placeholders, hence 0 arguments; the pooled statement stays held for the
    // life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WebSites>>() {
      private Observer _observer;

      @Override
      protected List<WebSites> compute() {
        // The observer is created on the first compute only; the _observer field keeps a strong
        // reference to it for as long as this ComputableLiveData lives, because the tracker holds
        // it only weakly.
        if(_observer == null) {
          _observer = new Observer("websites") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the cached list stale so that compute runs again; a later insert, update,
              // delete or setNullFolder on websites therefore re-emits the list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // the result set lacks a column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWebsiteHead = _cursor.getColumnIndexOrThrow("website_head");
          final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
          final int _cursorIndexOfImgSrc = _cursor.getColumnIndexOrThrow("img_src");
          final int _cursorIndexOfFavorites = _cursor.getColumnIndexOrThrow("favorites");
          final int _cursorIndexOfFoldersId = _cursor.getColumnIndexOrThrow("folders_id");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<WebSites> _result = new ArrayList<WebSites>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WebSites _item;
            final String _tmpWebsite_head;
            _tmpWebsite_head = _cursor.getString(_cursorIndexOfWebsiteHead);
            final String _tmpWebsite_url;
            _tmpWebsite_url = _cursor.getString(_cursorIndexOfWebsiteUrl);
            final String _tmpImg_src;
            _tmpImg_src = _cursor.getString(_cursorIndexOfImgSrc);
            // The constructor takes only the three text columns; id, favorites and folders_id are
            // set afterwards through setters.
            _item = new WebSites(_tmpWebsite_head,_tmpWebsite_url,_tmpImg_src);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpFavorites;
            _tmpFavorites = _cursor.getLong(_cursorIndexOfFavorites);
            _item.setFavorites(_tmpFavorites);
            final int _tmpFolders_id;
            _tmpFolders_id = _cursor.getInt(_cursorIndexOfFoldersId);
            _item.setFolders_id(_tmpFolders_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<WebSites>> getFavorites() {
    // Only rows with favorites above 0 appear, sorted with the highest value first, so favorites
    // serves both as a flag and as a rank; a row with favorites 0 is excluded.
    final String _sql = "SELECT * FROM websites WHERE favorites > 0 ORDER BY favorites DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WebSites>>() {
      private Observer _observer;

      @Override
      protected List<WebSites> compute() {
        if(_observer == null) {
          _observer = new Observer("websites") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWebsiteHead = _cursor.getColumnIndexOrThrow("website_head");
          final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
          final int _cursorIndexOfImgSrc = _cursor.getColumnIndexOrThrow("img_src");
          final int _cursorIndexOfFavorites = _cursor.getColumnIndexOrThrow("favorites");
          final int _cursorIndexOfFoldersId = _cursor.getColumnIndexOrThrow("folders_id");
          final List<WebSites> _result = new ArrayList<WebSites>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WebSites _item;
            final String _tmpWebsite_head;
            _tmpWebsite_head = _cursor.getString(_cursorIndexOfWebsiteHead);
            final String _tmpWebsite_url;
            _tmpWebsite_url = _cursor.getString(_cursorIndexOfWebsiteUrl);
            final String _tmpImg_src;
            _tmpImg_src = _cursor.getString(_cursorIndexOfImgSrc);
            _item = new WebSites(_tmpWebsite_head,_tmpWebsite_url,_tmpImg_src);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpFavorites;
            _tmpFavorites = _cursor.getLong(_cursorIndexOfFavorites);
            _item.setFavorites(_tmpFavorites);
            final int _tmpFolders_id;
            _tmpFolders_id = _cursor.getInt(_cursorIndexOfFoldersId);
            _item.setFolders_id(_tmpFolders_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<WebSites>> getWebSitesInFolders(long id) {
    // The folder id is bound once here, so the returned LiveData stays tied to that folder. Each
    // call builds a separate statement, observer and LiveData.
    final String _sql = "SELECT * FROM websites WHERE  folders_id=? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<List<WebSites>>() {
      private Observer _observer;

      @Override
      protected List<WebSites> compute() {
        if(_observer == null) {
          _observer = new Observer("websites") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWebsiteHead = _cursor.getColumnIndexOrThrow("website_head");
          final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
          final int _cursorIndexOfImgSrc = _cursor.getColumnIndexOrThrow("img_src");
          final int _cursorIndexOfFavorites = _cursor.getColumnIndexOrThrow("favorites");
          final int _cursorIndexOfFoldersId = _cursor.getColumnIndexOrThrow("folders_id");
          final List<WebSites> _result = new ArrayList<WebSites>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WebSites _item;
            final String _tmpWebsite_head;
            _tmpWebsite_head = _cursor.getString(_cursorIndexOfWebsiteHead);
            final String _tmpWebsite_url;
            _tmpWebsite_url = _cursor.getString(_cursorIndexOfWebsiteUrl);
            final String _tmpImg_src;
            _tmpImg_src = _cursor.getString(_cursorIndexOfImgSrc);
            _item = new WebSites(_tmpWebsite_head,_tmpWebsite_url,_tmpImg_src);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpFavorites;
            _tmpFavorites = _cursor.getLong(_cursorIndexOfFavorites);
            _item.setFavorites(_tmpFavorites);
            final int _tmpFolders_id;
            _tmpFolders_id = _cursor.getInt(_cursorIndexOfFoldersId);
            _item.setFolders_id(_tmpFolders_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
