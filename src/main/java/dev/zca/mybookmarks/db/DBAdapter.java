/*
 * Declares the Room database over the WebSites, Folders and AdSettings tables at schema version
 * 65, and hands out one process-wide instance through getDatabase. The instance is built with
 * double-checked locking on the class. The volatile field lets callers skip the lock once it is
 * set, and the second null check inside the lock stops two threads from each building a database.
 * A creation callback seeds a default folder when the database file is first made.
 */
package dev.zca.mybookmarks.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import dev.zca.mybookmarks.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {WebSites.class, Folders.class, AdSettings.class}, version = 65)
public abstract class DBAdapter  extends RoomDatabase {
    public static final String DB_NAME="my_websites";
    private static volatile DBAdapter INSTANCE;

    public abstract WebSitesDao webSitesDao();
    public abstract FoldersDao foldersDao();
    public abstract AdSettingsDao adSettingsDao();

    public static DBAdapter getDatabase(Context context){
        if(INSTANCE == null)
        {
            synchronized (DBAdapter.class)
            {
                if(INSTANCE == null)
                {
                    // The application context is passed so the singleton does not keep an activity
                    // or another short-lived context alive.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            DBAdapter.class, DBAdapter.DB_NAME)
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                    // Runs only when the file is first created. It seeds one
                                    // default folder named from R.string.all_bookmarks, on a
                                    // separate thread rather than inside the open call; shutdown
                                    // ends that thread once the insert is done.
                                    ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                                    executor.execute(() -> {
                                        DBAdapter.getDatabase(context).foldersDao().insert(
                                                new Folders(context.getResources().getString(R.string.all_bookmarks))
                                        );
                                    });
                                    executor.shutdown();
                                }
                            })
                            .build();
                }
            }
        }
        return  INSTANCE;
    }
}
