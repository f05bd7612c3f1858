/*
 * Maps a bookmark folder to a Room table: each row holds an integer key that Room generates on
 * insert and a name column, and the accessors let Room read and fill the private fields.
 */
package dev.zca.mybookmarks.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Folders {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo
    private String name;

    /**
     * id stays 0 until Room assigns one on insert.
     */
    public Folders(String name) {
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
