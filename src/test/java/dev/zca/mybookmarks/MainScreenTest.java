/*
 * Drives the main screen through MainActivity the way a user would: the folder spinner and its
 * dropdown buttons, the FAB folder dialog, row check boxes, taps, popup menus, swipes, and the
 * toolbar's undo and search. Each test resets the database and starts a new activity. It acts
 * through views and dialogs and checks toasts, visible rows and the raw Folders and WebSites rows
 * read with query. The helpers pump the main looper after each step so that posted UI work and
 * LiveData results reach the views before the next check.
 */
package dev.zca.mybookmarks;

import static dev.zca.mybookmarks.TestUtil.db;
import static dev.zca.mybookmarks.TestUtil.flushWrites;
import static dev.zca.mybookmarks.TestUtil.inBackground;
import static dev.zca.mybookmarks.TestUtil.insert;
import static dev.zca.mybookmarks.TestUtil.query;
import static dev.zca.mybookmarks.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dev.zca.mybookmarks.db.Folders;
import dev.zca.mybookmarks.dialogs.ChangeFolderNameDialogFragment;
import dev.zca.mybookmarks.dialogs.ChooseBrowserDialogFragment;
import dev.zca.mybookmarks.dialogs.ChooseFolderDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does, run from MainActivity as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private RecyclerView list;
    private Spinner spinner;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        spinner = activity.findViewById(R.id.spinner);
        // One spinner entry means the seeded main folder has loaded, so every test starts with
        // folder 1 in place.
        waitFor(() -> spinner.getCount() == 1);
    }

    @Test
    public void spinnerShowsAllOnTheMainEntryAndOneFolderOnAnother() {
        // Work becomes folder 2, since the seeded main folder holds id 1.
        addFolder("Work");
        insert("Home page", "http://home.test/", 1);
        insert("Work page", "http://work.test/", 2);
        waitFor(() -> rows().size() == 2 && spinner.getCount() == 2);

        // Position 1 is Work and shows only its sites; position 0 is the main entry and lists
        // every bookmark newest first, whatever its folder.
        spinner.setSelection(1);
        waitFor(() -> rows().equals(Arrays.asList("Work page")));
        spinner.setSelection(0);
        waitFor(() -> rows().equals(Arrays.asList("Work page", "Home page")));
    }

    @Test
    public void fabCreatesAFolderAndRefusesAnEmptyOrExistingName() {
        // The FAB opens the new-folder dialog, and Save with a fresh name adds a row and shows
        // folder_adedd.
        activity.findViewById(R.id.fabBookmarks).performClick();
        save("Work");
        waitFor(() -> spinner.getCount() == 2);
        assertEquals(activity.getString(R.string.folder_adedd), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1|All bookmarks", "2|Work"), query("SELECT id, name FROM Folders"));

        // An empty name and a name already stored are each refused with their own toast.
        activity.findViewById(R.id.fabBookmarks).performClick();
        save("");
        assertEquals(activity.getString(R.string.no_name_folder), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fabBookmarks).performClick();
        save("Work");
        assertEquals(activity.getString(R.string.folder_exist), ShadowToast.getTextOfLatestToast());
        // Draining the writes before counting makes sure a refused save did not queue an insert
        // that lands late.
        flushWrites();
        assertEquals(2, query("SELECT id FROM Folders").size());
    }

    @Test
    public void dropdownRenameStoresANewNameAndRefusesAnEmptyOrExistingOne() {
        addFolder("Work");
        addFolder("Home");
        waitFor(() -> spinner.getCount() == 3);

        // Dropdown row 1 is Work; its rename button opens a dialog prefilled with the current
        // name.
        dropdownRow(1).findViewById(R.id.ivItemChangeFolderName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTitle)).getText().toString());
        // Renaming keeps the id, so folder 2 becomes Office in place.
        save("Office");
        assertEquals(activity.getString(R.string.folder_name_changed), ShadowToast.getTextOfLatestToast());
        flushWrites();
        assertEquals(Arrays.asList("1|All bookmarks", "2|Office", "3|Home"), query("SELECT id, name FROM Folders"));

        // Home already exists and the empty name is refused, so the table stays as it was.
        dropdownRow(1).findViewById(R.id.ivItemChangeFolderName).performClick();
        save("Home");
        assertEquals(activity.getString(R.string.folder_exist), ShadowToast.getTextOfLatestToast());
        dropdownRow(1).findViewById(R.id.ivItemChangeFolderName).performClick();
        save("");
        assertEquals(activity.getString(R.string.no_name_folder), ShadowToast.getTextOfLatestToast());
        flushWrites();
        assertEquals(Arrays.asList("1|All bookmarks", "2|Office", "3|Home"), query("SELECT id, name FROM Folders"));

        // When the dialog is opened directly, its last argument is the spinner position: position
        // 1 renames folder id 2, as the query below shows.
        ChangeFolderNameDialogFragment.show(fragment(), "Office", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTitle)).getText().toString());
        save("Work");
        flushWrites();
        assertEquals(Arrays.asList("1|All bookmarks", "2|Work", "3|Home"), query("SELECT id, name FROM Folders"));
    }

    @Test
    public void dropdownDeleteRemovesTheFolderAndItsBookmarksLeaveIt() {
        addFolder("Work");
        insert("Work page", "http://work.test/", 2);
        waitFor(() -> spinner.getCount() == 2);

        // Deleting from the dropdown removes the folder at once. Its bookmark is kept, and its
        // folders_id becomes 0, not the main folder's id 1.
        dropdownRow(1).findViewById(R.id.ivItemDelFolder).performClick();
        assertEquals(activity.getString(R.string.folder_deleted), ShadowToast.getTextOfLatestToast());
        flushWrites();
        assertEquals(Arrays.asList("1|All bookmarks"), query("SELECT id, name FROM Folders"));
        assertEquals(Arrays.asList("0"), query("SELECT folders_id FROM WebSites"));
    }

    @Test
    public void favouriteBoxStoresTheTimeOfMarkingAndZeroWhenCleared() {
        insert("Page", "http://page.test/", 1);
        waitFor(() -> rows().size() == 1);
        // favorites stores the wall-clock time of marking, so the stored value must fall between
        // the readings taken around the click.
        long before = System.currentTimeMillis();

        list.getChildAt(0).findViewById(R.id.chbFavorites).performClick();
        flushWrites();
        long marked = Long.parseLong(query("SELECT favorites FROM WebSites").get(0));
        assertTrue(marked >= before && marked <= System.currentTimeMillis());

        // Clearing the box writes 0 back.
        list.getChildAt(0).findViewById(R.id.chbFavorites).performClick();
        flushWrites();
        assertEquals(Arrays.asList("0"), query("SELECT favorites FROM WebSites"));
    }

    @Test
    public void rowTapOpensThePageInTheInAppBrowserAndBackReturnsToTheList() {
        insert("Page", "http://page.test/", 1);
        waitFor(() -> rows().size() == 1);

        // Tapping a row opens a browser choice dialog; item 0 is the in-app WebView, which loads
        // the URL and replaces the list.
        list.getChildAt(0).performClick();
        chooseItem(0);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://page.test/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Back while the browser is showing hides it and shows the fragment container again
        // instead of leaving the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void externalBrowserGetsTheUrlOrAToastSaysNothingOpensIt() {
        insert("Page", "http://page.test/", 1);
        waitFor(() -> rows().size() == 1);

        // Item 1 sends an ACTION_VIEW intent with the bookmark's URL as data.
        list.getChildAt(0).performClick();
        chooseItem(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://page.test/", view.getDataString());
        // When the dialog is opened directly, it uses the URL it is given, not a list row.
        ChooseBrowserDialogFragment.showChooseBrowserDialog(fragment(), "http://other.test/");
        chooseItem(1);
        assertEquals("http://other.test/", shadowOf(activity).getNextStartedActivity().getDataString());

        // With this check on, Robolectric refuses to start an activity that no installed component
        // handles, so the external view fails and the screen answers with the not_found_url toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.getChildAt(0).performClick();
        chooseItem(1);
        assertEquals(activity.getString(R.string.not_found_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupRenameStoresTheNewTitleAndRefusesAnEmptyOne() {
        insert("Old title", "http://page.test/", 1);
        waitFor(() -> rows().size() == 1);

        // The rename dialog comes prefilled with the current title.
        popup(0, R.id.pop_change);
        assertEquals("Old title", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTitle)).getText().toString());
        save("New title");
        assertEquals(activity.getString(R.string.title_changed), ShadowToast.getTextOfLatestToast());
        flushWrites();
        assertEquals(Arrays.asList("New title"), query("SELECT website_head FROM WebSites"));

        // An empty title is refused with a toast, and the stored title stays.
        popup(0, R.id.pop_change);
        save("");
        assertEquals(activity.getString(R.string.title_must_have_text), ShadowToast.getTextOfLatestToast());
        flushWrites();
        assertEquals(Arrays.asList("New title"), query("SELECT website_head FROM WebSites"));
    }

    @Test
    public void popupMovesABookmarkToAFolderAndOutOfIt() {
        insert("Page", "http://page.test/", 1);
        waitFor(() -> rows().size() == 1);
        // With only the main folder there is nothing to move to, so the screen shows no_folders.
        popup(0, R.id.pop_move);
        assertEquals(activity.getString(R.string.no_folders), ShadowToast.getTextOfLatestToast());

        addFolder("Work");
        addFolder("Home");
        waitFor(() -> spinner.getCount() == 3);
        // The choice list leaves out the main folder: item 0 is Work, which is stored as folder 2.
        popup(0, R.id.pop_move);
        chooseItem(0);
        assertEquals(activity.getString(R.string.added_to_folder), ShadowToast.getTextOfLatestToast());
        flushWrites();
        assertEquals(Arrays.asList("2"), query("SELECT folders_id FROM WebSites"));
        // Given a name list directly, position 1, Home, is stored as folder 3.
        ChooseFolderDialogFragment.showChooseBrowserDialog(fragment(), new ArrayList<>(Arrays.asList("Work", "Home")), 0);
        chooseItem(1);
        flushWrites();
        assertEquals(Arrays.asList("3"), query("SELECT folders_id FROM WebSites"));

        // Spinner position 2 shows Home's one bookmark; moving it from there with item 0 puts it
        // back in Work, folder 2.
        spinner.setSelection(2);
        waitFor(() -> rows().size() == 1);
        popup(0, R.id.pop_move_to_folder);
        chooseItem(0);
        flushWrites();
        assertEquals(Arrays.asList("2"), query("SELECT folders_id FROM WebSites"));

        // Removing it from Work through the popup returns it to the main folder, id 1, unlike
        // folder deletion, which leaves 0.
        spinner.setSelection(1);
        waitFor(() -> rows().size() == 1);
        popup(0, R.id.pop_del_from_folder);
        flushWrites();
        assertEquals(Arrays.asList("1"), query("SELECT folders_id FROM WebSites"));
    }

    @Test
    public void popupDeleteAndRightSwipeDeleteAndUndoPutsTheBookmarkBack() {
        insert("First", "http://first.test/", 1);
        insert("Second", "http://second.test/", 1);
        waitFor(() -> rows().size() == 2);
        // The toolbar's undo item stays hidden until something has been deleted.
        MenuItem undo = toolbarMenu().findItem(R.id.back_del);
        assertFalse(undo.isVisible());

        // The rows the adapter holds when the list is told one left, before the database answers.
        int[] countAtRemoval = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                countAtRemoval[0] = list.getAdapter().getItemCount();
            }
        });
        popup(0, R.id.pop_del);
        // A count of 1 shows that the adapter drops the row itself before the database change
        // comes back through the query.
        assertEquals(1, countAtRemoval[0]);
        waitFor(() -> rows().equals(Arrays.asList("First")));
        assertTrue(undo.isVisible());
        // Undo puts Second back at the top, where the newest-first order places it, and hides the
        // undo item again.
        toolbarMenu().performIdentifierAction(R.id.back_del, 0);
        waitFor(() -> rows().equals(Arrays.asList("Second", "First")));
        assertFalse(undo.isVisible());

        // Row 1 is First; a right swipe deletes it as the popup does and shows undo again.
        swipeRight(list.getChildAt(1));
        waitFor(() -> rows().equals(Arrays.asList("Second")));
        assertTrue(undo.isVisible());
    }

    @Test
    public void searchShowsOnlyTitlesContainingTheTextIgnoringCase() {
        insert("Android docs", "http://a.test/", 1);
        insert("Java news", "http://j.test/", 1);
        waitFor(() -> rows().size() == 2);
        SearchView search = (SearchView) toolbarMenu().findItem(R.id.search).getActionView();

        // Search text in capitals still matches Android docs, and clearing the query brings both
        // rows back.
        search.setQuery("ANDROID", false);
        waitFor(() -> rows().equals(Arrays.asList("Android docs")));
        search.setQuery("", false);
        waitFor(() -> rows().size() == 2);
    }

    /**
     * Returns the fragment the activity put in its container, which the direct dialog show calls
     * take as host.
     */
    private Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Inserts straight through the DAO on a helper thread, bypassing the FAB dialog and its
     * checks.
     */
    private void addFolder(String name) {
        inBackground(() -> db().foldersDao().insert(new Folders(name)));
    }

    /**
     * Returns the titles of the rows the RecyclerView has laid out, top to bottom; rows that are
     * not laid out are not counted.
     */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_head)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the folder spinner's dropdown and returns the row at a position. Under Robolectric a
     * folder list that arrives while the dropdown is open closes it, so it is opened again.
     */
    private View dropdownRow(int position) {
        ListView rows = null;
        // Tries up to 10 times: each click opens the dropdown, and idling lets it show before its
        // list is read.
        for (int tries = 0; rows == null && tries < 10; tries++) {
            spinner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        }
        if (rows == null) throw new AssertionError("the folder dropdown does not open");
        return rows.getChildAt(position);
    }

    /** Taps a row's menu button and picks an item of the popup menu. */
    private void popup(int row, int itemId) {
        // The menu button shows a popup whose content is a ListView of MenuItems; the item with
        // the wanted id is clicked by its position.
        list.getChildAt(row).findViewById(R.id.ivContMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such popup item");
    }

    private Menu toolbarMenu() {
        // Idling first lets the activity inflate its options menu into the support action bar's
        // Toolbar.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu();
    }

    /** Drags a row to the right, past half its width, and lets the swipe finish. */
    private void swipeRight(View row) {
        // The drag runs along the row's vertical middle from x 5 to its full width in 20-pixel
        // steps, with event times rising 1 ms per pixel; a 400-pixel row gives 20 moves over 400
        // ms.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 20; x <= row.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + row.getWidth(), MotionEvent.ACTION_UP, row.getWidth(), y, 0));
        // A second of looper time lets the swipe's settle animation end and the removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks an entry of the shown list dialog. */
    private void chooseItem(int position) {
        // Idling first lets a dialog posted by the preceding click be shown and become the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the shown dialog's field and presses Save. */
    private void save(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText(text);
        // The positive button is Save; the idle after the click lets its toast and any posted work
        // run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
