/*
 * Room entity for one saved bookmark, holding title, URL, image source, a favorite marker and the
 * id of its folder. The favorites field doubles as a flag and a timestamp: 0 means not a favorite,
 * any positive value is the time it was marked in milliseconds.
 */
package dev.zca.mybookmarks.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class WebSites {

    /**
     * Left at 0 until Room assigns a generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo
    private String website_head;

    @ColumnInfo
    private String website_url;

    @ColumnInfo
    private String img_src;

    /**
     * Set to the current time in milliseconds when marked as a favorite, and set back to 0 when
     * unmarked.
     */
    @ColumnInfo
    private long favorites;

    @ColumnInfo
    private int folders_id;

    public WebSites(@NonNull String website_head, String website_url, String img_src) {
        this.website_head = website_head;
        this.website_url = website_url;
        this.img_src = img_src;
        this.favorites = 0;
        // New bookmarks start in folder 1.
        this.folders_id = 1;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWebsite_head() {
        return this.website_head;
    }

    public void setWebsite_head(String website_head) {
        this.website_head = website_head;
    }

    public String getWebsite_url() {
        return this.website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getImg_src() {
        return this.img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public int getFolders_id() { return folders_id; }

    public void setFolders_id(int folders_id) { this.folders_id = folders_id; }

    public long getFavorites() { return favorites; }

    public void setFavorites(long favorites) { this.favorites = favorites; }

    /**
     * True exactly when favorites is positive; for example 0 gives false and any stored time gives
     * true.
     */
    public Boolean getSelected() {
        return (this.getFavorites() > 0 ? true : false);
    }
}
