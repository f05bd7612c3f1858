/*
 * Drives ReceiverUrlDataActivity with share intents whose URLs point at a local HttpServer. It
 * checks the filled-in fields, the folder spinner, toasts and the WebSites rows stored on Save.
 * Each test gets a fresh database and a server with two pages on a free port. The gate latch lets
 * a test hold page responses so it can see the screen before loading ends. share starts the
 * activity and idles once, and shareAndLoad also waits until a title has arrived.
 */
package dev.zca.mybookmarks;

import static dev.zca.mybookmarks.TestUtil.db;
import static dev.zca.mybookmarks.TestUtil.flushWrites;
import static dev.zca.mybookmarks.TestUtil.inBackground;
import static dev.zca.mybookmarks.TestUtil.query;
import static dev.zca.mybookmarks.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import dev.zca.mybookmarks.db.Folders;
import dev.zca.mybookmarks.parseurl.ReceiverUrlDataActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a bookmark from a shared URL; the pages come from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private HttpServer server;
    private String base;
    /** Pages are served once this opens; a test closes it to keep a page loading. */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabase();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page("/page", "<html><head><title>A page</title></head>"
                + "<body><p>text</p><img src='/img/first.png'><img src='/img/second.png'></body></html>");
        page("/plain", "<html><head><title>No pictures</title></head><body><p>text</p></body></html>");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void sharedPageIsSavedWithItsTitleFirstImageAndThePickedFolder() {
        // Opening the database creates it; waiting for one folder row means the seed is in, so
        // Work gets id 2.
        db().getOpenHelper().getWritableDatabase();
        waitFor(() -> query("SELECT id FROM Folders").size() == 1);
        inBackground(() -> db().foldersDao().insert(new Folders("Work")));

        // A closed gate holds the page response, so the title field is still empty when the screen
        // is checked.
        gate = new CountDownLatch(1);
        ReceiverUrlDataActivity activity = share(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, base + "/page"));
        // The screen is up while the page still loads.
        assertEquals("", text(activity, R.id.etTitle));
        // Once released, the page loads; the two spinner entries are the main folder and Work.
        gate.countDown();
        Spinner folders = activity.findViewById(R.id.spinnerFolders);
        waitFor(() -> folders.getCount() == 2 && text(activity, R.id.etTitle).equals("A page"));
        assertEquals(base + "/page", text(activity, R.id.etUrl));

        // Position 1 is Work, stored as folders_id 2; idling lets the selection reach the screen
        // before Save.
        folders.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSave).performClick();
        // Save shows the toast and closes the screen. The stored image source is the first img
        // resolved against the page URL, so /img/first.png becomes base plus that path.
        assertEquals(activity.getString(R.string.bookmarks_added), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        flushWrites();
        assertEquals(Arrays.asList("A page|" + base + "/page|" + base + "/img/first.png|2"),
                query("SELECT website_head, website_url, img_src, folders_id FROM WebSites"));
    }

    @Test
    public void pageWithoutAnImageIsStoredWithTheDefaultSourceAndTheUrlExtraWins() {
        // The url extra is used instead of EXTRA_TEXT, and no type is set on the intent.
        ReceiverUrlDataActivity activity = shareAndLoad(new Intent(Intent.ACTION_SEND)
                .putExtra("url", base + "/plain").putExtra(Intent.EXTRA_TEXT, base + "/page"));
        assertEquals("No pictures", text(activity, R.id.etTitle));
        ImageView preview = activity.findViewById(R.id.ivPreview);
        // A page with no img shows the ic_lau preview and stores the DSRC source.
        assertEquals(R.mipmap.ic_lau, shadowOf(preview.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btnSave).performClick();
        flushWrites();
        assertEquals(Arrays.asList("No pictures|" + base + "/plain|DSRC"),
                query("SELECT website_head, website_url, img_src FROM WebSites"));
    }

    @Test
    public void emptiedFieldsCancelAndNoNetworkStoreNothing() {
        // No action is set, and EXTRA_TEXT alone is enough to load the page; an emptied title is
        // refused with the no_name_folder toast.
        ReceiverUrlDataActivity activity = shareAndLoad(new Intent().putExtra(Intent.EXTRA_TEXT, base + "/page"));
        ((EditText) activity.findViewById(R.id.etTitle)).setText("");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.no_name_folder), ShadowToast.getTextOfLatestToast());

        // An emptied URL is refused with the same toast.
        activity = shareAndLoad(new Intent().putExtra(Intent.EXTRA_TEXT, base + "/page"));
        ((EditText) activity.findViewById(R.id.etUrl)).setText("");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.no_name_folder), ShadowToast.getTextOfLatestToast());

        // Cancel closes the screen without waiting for the page.
        activity = share(new Intent().putExtra(Intent.EXTRA_TEXT, base + "/page"));
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen says so at start, and Save only closes it.
        shadowOf(network).setActiveNetworkInfo(null);
        activity = share(new Intent().putExtra(Intent.EXTRA_TEXT, base + "/page"));
        assertEquals("Network not connected!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());

        // None of the refused, cancelled or offline runs stored a row.
        flushWrites();
        assertEquals(Collections.emptyList(), query("SELECT id FROM WebSites"));
    }

    private ReceiverUrlDataActivity share(Intent intent) {
        ReceiverUrlDataActivity activity = Robolectric.buildActivity(ReceiverUrlDataActivity.class, intent).setup().get();
        // One idle lets start-up work posted to the main looper run; the page may still be
        // loading.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ReceiverUrlDataActivity shareAndLoad(Intent intent) {
        ReceiverUrlDataActivity activity = share(intent);
        waitFor(() -> !text(activity, R.id.etTitle).isEmpty());
        return activity;
    }

    private static String text(ReceiverUrlDataActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void page(String path, String html) {
        server.createContext(path, exchange -> {
            try {
                // Waits at most 5 seconds; the await result is not checked, so after a timeout the
                // page is served anyway.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length sent is the UTF-8 byte count, not the string length, and closing the body
            // stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
