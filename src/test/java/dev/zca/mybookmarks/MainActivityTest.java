/*
 * Starts MainActivity on an empty database and checks the empty-state hint with its two images. It
 * then checks that bookmarks inserted afterwards appear in the list newest first and hide the
 * hint.
 */
package dev.zca.mybookmarks;

import static dev.zca.mybookmarks.TestUtil.insert;
import static dev.zca.mybookmarks.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabase();
    }

    @Test
    public void startShowsTheHintWhenEmptyAndBookmarksNewestFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.tvEmptyMessage);
        ImageView first = activity.findViewById(R.id.iv_first_add);
        ImageView second = activity.findViewById(R.id.iv_second_add);
        // The hint becomes visible only once the empty list has come back from the database, so
        // the test polls instead of asserting right after setup.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.not_saved_sites), empty.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(R.mipmap.en_1_add, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.en_2_add, shadowOf(second.getDrawable()).getCreatedFromResId());

        // These are inserted directly through the DAO, and the screen picks them up through its
        // observed query; Newer, stored second, must be the top row.
        insert("Older", "http://older.test/", 1);
        insert("Newer", "http://newer.test/", 1);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Newer", ((TextView) list.getChildAt(0).findViewById(R.id.tv_head)).getText().toString());
        assertEquals("Older", ((TextView) list.getChildAt(1).findViewById(R.id.tv_head)).getText().toString());
        // The hint views become INVISIBLE, not GONE, once there is a row.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertEquals(View.INVISIBLE, first.getVisibility());
    }
}
