/*
 * Implements FoldersDao on a RoomDatabase, with one prepared-statement adapter per write operation
 * built in the constructor. Each write method runs its adapter inside a transaction, so a batch is
 * committed only if every row succeeds. getAllFolders returns LiveData that re-runs the folders
 * query whenever the invalidation tracker reports a change to that table. The query object is
 * acquired once per LiveData and is reused by every recomputation until it is released.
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

public class FoldersDao_Impl implements FoldersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFolders;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolders;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFolders;

  public FoldersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter binds id then name, in the placeholder order of its SQL.
    this.__insertionAdapterOfFolders = new EntityInsertionAdapter<Folders>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an object that has not yet been given an id is
        // inserted without one. OR ABORT makes a constraint conflict throw, which ends the
        // enclosing transaction without committing.
        return "INSERT OR ABORT INTO `Folders`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folders value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfFolders = new EntityDeletionOrUpdateAdapter<Folders>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only; the name is ignored when deleting.
        return "DELETE FROM `Folders` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folders value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFolders = new EntityDeletionOrUpdateAdapter<Folders>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as the new value and as the match key, so an update rewrites the
        // name of the row with the same id and never moves a row to another id.
        return "UPDATE OR ABORT `Folders` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folders value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Third placeholder is the WHERE id, bound to the same value as the first.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(Folders... folders) {
    // setTransactionSuccessful is reached only if every row in the batch was written, so a failure
    // on any row rolls back the whole batch in endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolders.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Folders... folders) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFolders.handleMultiple(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Folders... folders) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFolders.handleMultiple(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Folders>> getAllFolders() {
    final String _sql = "SELECT * FROM folders";
    // Acquired once here and shared by every compute call of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Folders>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Folders> compute() {
        // The observer is created lazily on the first compute and registered weakly, so it lives
        // only as long as this LiveData holds it; each change to folders calls invalidate, which
        // triggers another compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("folders") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per query instead of once per row.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // Sized from the cursor count, so an empty table yields an empty list, not null.
          final List<Folders> _result = new ArrayList<Folders>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folders _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // Name goes through the constructor and the id is set afterwards.
            _item = new Folders(_tmpName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even if reading a row throws.
          _cursor.close();
        }
      }

      // Returns the shared query to Room's pool when this LiveData is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
