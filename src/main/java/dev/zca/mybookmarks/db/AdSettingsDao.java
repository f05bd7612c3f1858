/*
 * Declares the operations Room backs for the AdSettings table: single-row insert, delete and
 * update matched by primary key, and an observable query that returns every row.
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
public interface AdSettingsDao {
    @Insert()
    void insert(AdSettings adSettings);

    @Delete
    void delete(AdSettings adSettings);

    @Update
    void update(AdSettings adSettings);

    @Query("SELECT * FROM adsettings")
    LiveData<List<AdSettings>> getAdSettings();
}
