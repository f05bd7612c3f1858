/*
 * Checks the data layer directly against Room under Robolectric: seeding of the first folder, how
 * the WebSitesViewModel queries order and filter bookmarks, and the AdSettings DAO round trip.
 * Each test starts from a reset database. Reads go through LiveData observed on the main looper,
 * and writes either go through the view model and are drained with flushWrites or run on a helper
 * thread.
 */
package dev.zca.mybookmarks;

import static dev.zca.mybookmarks.TestUtil.db;
import static dev.zca.mybookmarks.TestUtil.flushWrites;
import static dev.zca.mybookmarks.TestUtil.inBackground;
import static dev.zca.mybookmarks.TestUtil.query;
import static dev.zca.mybookmarks.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.LiveData;

import dev.zca.mybookmarks.db.AdSettings;
import dev.zca.mybookmarks.db.AdSettingsDao;
import dev.zca.mybookmarks.db.WebSites;
import dev.zca.mybookmarks.db.WebSitesViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabase();
    }

    @Test
    public void creatingTheDatabaseSeedsTheMainFolder() {
        // Opening the writable database is what creates it; the seed row may not be there at once,
        // so the test polls for it before comparing.
        db().getOpenHelper().getWritableDatabase();
        waitFor(() -> !query("SELECT id, name FROM Folders").isEmpty());
        assertEquals(Arrays.asList("1|" + RuntimeEnvironment.getApplication().getString(R.string.all_bookmarks)),
                query("SELECT id, name FROM Folders"));
    }

    @Test
    public void favoritesComeNewestMarkFirstAndFoldersHoldTheirOwnSites() {
        WebSitesViewModel model = new WebSitesViewModel(RuntimeEnvironment.getApplication());
        // favorites holds the time a site was marked and 0 when it is unmarked: the expected
        // order, 2000 then 1000, puts the newest mark first and leaves out Plain with 0, and
        // folder 2 holds only Marked first.
        model.insert(site("Plain", 0, 1));
        model.insert(site("Marked first", 1000, 2));
        model.insert(site("Marked last", 2000, 3));
        flushWrites();

        assertEquals(Arrays.asList("Marked last", "Marked first"), titles(model.getFavorites()));
        assertEquals(Arrays.asList("Marked first"), titles(model.getWebSitesInFolders(2)));
    }

    @Test
    public void adSettingsCountersAreInsertedUpdatedListedAndDeleted() {
        AdSettingsDao dao = db().adSettingsDao();
        AdSettings counters = new AdSettings(3, 1);
        inBackground(() -> dao.insert(counters));
        // Each read subscribes anew to the DAO's LiveData and takes the list it emits after the
        // preceding write.
        AdSettings stored = settings(dao).get(0);
        assertEquals(3, stored.getWebsites_cout());

        stored.setFolders_count(5);
        inBackground(() -> dao.update(stored));
        assertEquals(5, settings(dao).get(0).getFolders_count());

        inBackground(() -> dao.delete(stored));
        assertEquals(0, settings(dao).size());
    }

    private static WebSites site(String title, long favorites, int folder) {
        WebSites site = new WebSites(title, "http://" + folder + ".test/", "DSRC");
        site.setFavorites(favorites);
        site.setFolders_id(folder);
        return site;
    }

    private static List<String> titles(LiveData<List<WebSites>> data) {
        List<String> titles = new ArrayList<>();
        for (WebSites site : value(data)) titles.add(site.getWebsite_head());
        return titles;
    }

    private static List<AdSettings> settings(AdSettingsDao dao) {
        return value(dao.getAdSettings());
    }

    /** The first value the LiveData emits. */
    private static <T> T value(LiveData<T> data) {
        // The wait ends on the first non-null value the observer has stored, so a null emission
        // does not count.
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        waitFor(() -> value.get() != null);
        return value.get();
    }
}
