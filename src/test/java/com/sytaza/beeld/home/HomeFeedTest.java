/*
 * Exercises the home feed: a first page of thirty cards, and an endless scroll that fetches a
 * second page of six more. It also covers pull-to-refresh resetting to page one, the offline
 * no-data view, and the image size chosen by the lower-data setting. openHome shows the tab, takes
 * the HomeFragment from the content frame and waits for the full first page. scrollToEnd and name
 * assume openHome has already run.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import org.junit.Test;

public class HomeFeedTest extends AppTestBase {
    MainActivity main;
    HomeFragment home;
    /**
     * Child rows of the fragment's recycler view, read by name and by the row-count checks.
     */
    ViewGroup rows;

    void openHome() throws Exception {
        main = showTab(R.id.nav_item_beeld);
        home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        rows = rows(home.recyclerView);
        // Thirty rows mark a complete first page. Every test waits for it before scrolling.
        waitFor(() -> rows.getChildCount() == 30);
    }

    void scrollToEnd() {
        // Scrolling by the rows' full height goes past the last card, which is what starts the
        // next-page request.
        home.recyclerView.scrollTo(0, rows.getHeight());
    }

    String name(int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.card_item_user_name)).getText().toString();
    }

    @Test
    public void firstPageScrollsToNextPageReloadsOnPullAndShowsNoDataOffline() throws Exception {
        openHome();
        assertEquals("Jonas Weber", name(0));
        assertEquals("Technology", ((TextView) rows.getChildAt(0).findViewById(R.id.card_item_category)).getText().toString());
        assertEquals("Lea Novak", name(29));
        scrollToEnd();
        waitFor(() -> rows.getChildCount() == 36);
        // The second page adds six rows, for 36 in all, and page reads 2.
        assertEquals(2, home.page);
        assertEquals("Mia Sato", name(30));

        home.recyclerView.scrollTo(0, 0);
        pull(home.swipeRefresh);
        // The pull empties the list at once, before the reload fills it again with page 1.
        assertEquals(0, rows.getChildCount());
        waitFor(() -> rows.getChildCount() == 30);
        assertEquals(1, home.page);
        assertEquals("Lea Novak", name(29));

        goOffline();
        pull(home.swipeRefresh);
        idleFor(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_no_data).getVisibility());
        assertEquals(View.INVISIBLE, home.recyclerView.getVisibility());
    }

    @Test
    public void cardsShowTheRegularImageOrInLowerDataModeTheSmallOne() throws Exception {
        BeeldDatabaseHelper db = splashDefaults();
        // Each pair is the lower-data flag and the expected bitmap width. Flag 0 gives the regular
        // image, 64 px wide. Flag 1 gives the small one, 32 px wide.
        for (int[] lowerDataAndWidth : new int[][] {{0, 64}, {1, 32}}) {
            db.setIsLowerData(lowerDataAndWidth[0]);
            openHome();
            ImageView image = rows.getChildAt(0).findViewById(R.id.card_item_image);
            waitFor(() -> CategoriesTest.shown(image) != null);
            assertEquals(lowerDataAndWidth[1], CategoriesTest.shown(image).getWidth());
        }
    }

    @Test
    public void endlessScrollAsksOnceForEachGrowthAndRestartsAfterTheListShrinks() throws Exception {
        openHome();
        scrollToEnd();
        // Going back 40 px and reaching the end again while page 2 is still loading must not ask
        // again, so page stays at 2, not 3.
        home.recyclerView.scrollBy(0, -40);
        scrollToEnd();
        assertEquals(2, home.page);
        waitFor(() -> rows.getChildCount() == 36);

        home.recyclerView.scrollTo(0, 0);
        pull(home.swipeRefresh);
        waitFor(() -> rows.getChildCount() == 30);
        // After a pull shrinks the list back to 30, reaching the end asks once more. Page goes to
        // 2 again, not 3.
        scrollToEnd();
        assertEquals(2, home.page);
        waitFor(() -> rows.getChildCount() == 36);
    }
}
