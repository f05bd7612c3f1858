/*
 * Declares Room access for the websites table: single-row writes, three observable listings
 * ordered newest first, and a bulk update that takes every bookmark out of a folder.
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
public interface WebSitesDao {

    @Insert
    void insert(WebSites webSites);

    @Delete
    void delete(WebSites webSites);

    @Update
    void update(WebSites webSites);

    /**
     * Highest id first, so the most recently inserted bookmark is listed first.
     */
    @Query("SELECT * FROM websites ORDER BY id DESC")
    LiveData<List<WebSites>> getAllwebSite();

    @Query("SELECT * FROM websites WHERE  folders_id=:folderId ORDER BY id DESC")
    LiveData<List<WebSites>> getWebSitesInFolders(long folderId);

    /**
     * Sorted by the stored favorite time, so the latest marked favorite comes first.
     */
    @Query("SELECT * FROM websites WHERE favorites > 0 ORDER BY favorites DESC")
    LiveData<List<WebSites>> getFavorites();

    /**
     * Sets folders_id to 0, not NULL, for every bookmark in the given folder.
     */
    @Query("UPDATE websites SET folders_id = 0 WHERE folders_id=:folderId")
    void setNullFolder(long folderId);


}
