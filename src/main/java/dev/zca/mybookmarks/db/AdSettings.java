package dev.zca.mybookmarks.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class AdSettings {
    /**
     * Stays 0 on a new object; the insert binds it through nullif(?, 0), so SQLite assigns the
     * next key instead of storing 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo
    private int websites_cout;
    @ColumnInfo
    private int folders_count;

    public AdSettings(int websites_cout,int folders_count)
    {
        this.websites_cout=websites_cout;
        this.folders_count=folders_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getWebsites_cout() {
        return websites_cout;
    }

    public void setWebsites_cout(int websites_cout) {
        this.websites_cout = websites_cout;
    }

    public int getFolders_count() {
        return folders_count;
    }

    public void setFolders_count(int folders_count) {
        this.folders_count = folders_count;
    }

}
