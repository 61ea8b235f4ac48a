/*
 * Tests the search tab by submitting queries through the toolbar's SearchView. Results fill a grid
 * that pages on scroll, and each query is counted in the tTags table and listed as a recent tag. A
 * result opens ImageDetailActivity. No results, a stopped API and going offline each show their
 * own no-data text. open sets the main and grid fields that submit, text and tags then read.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.ImageDetailActivity;
import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import org.junit.Test;

public class SearchTest extends AppTestBase {
    MainActivity main;
    View grid;

    SearchFragment open() throws Exception {
        main = showTab(R.id.nav_item_search);
        grid = main.findViewById(R.id.recyclerview_beeld_search);
        return (SearchFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    void submit(String query) {
        Toolbar bar = main.findViewById(R.id.toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The recent tags shown, as "name count" in their order. */
    String tags() {
        // Reads name and total from each tag row, so one string compares both the order and the
        // counts.
        ViewGroup rows = rows(main.findViewById(R.id.recycler_tag));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            sb.append(i > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.tv_tag_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.tv_tag_total)).getText());
        }
        return sb.toString();
    }

    @Test
    public void submittedQueryListsResultsPagesOnScrollIsCountedAndAResultOpensDetail() throws Exception {
        SearchFragment search = open();
        submit("e");
        waitFor(() -> rows(grid).getChildCount() == 30);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_no_data).getVisibility());
        // Reads tTags directly. Column 0 is the tag and column 1 its count, and getCount is the
        // number of rows. So "e 1 1" means tag e, searched once, in the only row.
        Cursor c = new BeeldDatabaseHelper(context()).getReadableDatabase().rawQuery("SELECT * FROM tTags", null);
        c.moveToFirst();
        assertEquals("e 1 1", c.getString(0) + " " + c.getInt(1) + " " + c.getCount());
        c.close();

        // A 200 px scroll does not reach the end, so no second page is asked for.
        grid.scrollTo(0, 200);
        assertEquals(1, search.currentPage);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline(); // a scroll to the end while offline asks for nothing, and one back online asks for page 2
        // Scrolls far past the end so the grid surely reaches its last row. While offline this
        // must not move currentPage.
        grid.scrollTo(0, 100000);
        grid.scrollTo(0, 0);
        shadowOf(cm).setActiveNetworkInfo(online);
        grid.scrollTo(0, 100000);
        assertEquals(2, search.currentPage);
        waitFor(() -> rows(grid).getChildCount() == 36);
        grid.scrollTo(0, 0);
        grid.scrollTo(0, 100000);
        // After the second page, another end scroll followed by a 500 ms idle adds no rows.
        idleFor(500);
        assertEquals(36, rows(grid).getChildCount());

        rows(grid).getChildAt(3).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped result travels as a serializable Favorite extra and is matched to the fourth
        // search result by id.
        assertEquals(((Favorite) search.searchResults.get(3)).id, ((Favorite) detail.getSerializableExtra("EXTRA_OBJ")).id);
    }

    @Test
    public void noResultsDeadServerAndOfflineShowTheirTextWithTagsMostSearchedFirst() throws Exception {
        open();
        submit("Nature");
        waitFor(() -> rows(grid).getChildCount() == 6);
        submit("zzz");
        waitFor(() -> main.findViewById(R.id.view_no_data).getVisibility() == View.VISIBLE);
        // A query with no results hides the grid and names the query in quotes.
        assertEquals("No results for \"zzz\".", text(R.id.no_data_content));
        assertEquals(View.INVISIBLE, grid.getVisibility());
        submit("zzz");
        // Repeating zzz raises its count to 2 and puts it ahead of Nature, because tags are listed
        // most searched first.
        waitFor(() -> tags().equals("zzz 2, Nature 1"));

        // Tapping the second tag, Nature, reruns that search and shows its six results again.
        rows(main.findViewById(R.id.recycler_tag)).getChildAt(1).performClick();
        waitFor(() -> rows(grid).getChildCount() == 6);
        assertEquals(View.VISIBLE, grid.getVisibility());

        api.stop();
        submit("qq");
        waitFor(() -> text(R.id.no_data_content).equals(main.getString(R.string.txt_no_searver_down)));
        // Even with the server down, the query is counted: qq appears last with count 1.
        assertTrue(tags().endsWith(", qq 1"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_no_data).getVisibility());

        goOffline();
        submit("zzz");
        // Offline, the no-internet text is checked without any wait, and zzz still counts, now at
        // 3 and listed first.
        assertEquals(main.getString(R.string.txt_no_intenet), text(R.id.no_data_content));
        assertTrue(tags().startsWith("zzz 3, "));
    }
}
