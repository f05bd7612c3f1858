/*
 * Declares the Room data access contract for folder rows: batch insert, delete and update of
 * Folders objects, plus an observable query that returns every row of the folders table.
 */
package dev.zca.mybookmarks.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface FoldersDao {

    @Insert
    void insert(Folders... folders);

    @Delete
    void delete(Folders... folders);

    @Update
    void update(Folders... folders);

    @Query("SELECT * FROM folders")
    LiveData<List<Folders>> getAllFolders();

}
