package dev.zca.mybookmarks;

import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProvider;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import dev.zca.mybookmarks.db.DBAdapter;
import dev.zca.mybookmarks.db.WebSites;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Waits for the app's background work and reads its database, for the tests. */
final class TestUtil {
    private TestUtil() {
    }

    /**
     * Each test has a new Application and data folder, so the shared database and the
     * ViewModel factory that holds the Application must not outlive a test.
     */
    static void resetDatabase() throws Exception {
        Field database = DBAdapter.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        database.set(null, null);
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    static DBAdapter db() {
        return DBAdapter.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds; Room and AsyncTask work on other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep(10);
        }
    }

    /** Waits until the repository's writes, which run in order on AsyncTask's executor, are done. */
    static void flushWrites() {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        try {
            if (!latch.await(10, TimeUnit.SECONDS)) throw new AssertionError("writes still running");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a query, each row's columns joined with '|'. */
    static List<String> query(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db().getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** Stores a bookmark the way the repository does, off the main thread, and waits for it. */
    static void insert(String title, String url, int folderId) {
        WebSites site = new WebSites(title, url, "DSRC");
        site.setFolders_id(folderId);
        inBackground(() -> db().webSitesDao().insert(site));
    }

    /** Room refuses the main thread, which is the test's own. */
    static void inBackground(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
