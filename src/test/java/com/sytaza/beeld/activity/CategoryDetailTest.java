/*
 * Tests the category detail screen, opened the way a category tap opens it. open() passes the
 * name, photos URL and photo count as one JSON string in the CATEGORY_DATA extra. The first test
 * follows the title bar, the first page of rows, paging on scroll and pull-to-refresh. The second
 * checks the alert shown when no data can load. Waiting, idling, row access and pulling all come
 * from AppTestBase.
 */
package com.sytaza.beeld.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CategoryDetailTest extends AppTestBase {

    /** The detail screen as a tap on the Objects category (the third) opens it. */
    static CategoryDetailActivity open() throws Exception {
        String data = new JSONObject().put("CATEGORY_NAME", "Objects")
                .put("CATEGORY_URL", "https://api.unsplash.com/categories/3/photos").put("CATEGORY_PHOTO_COUNT", 6).toString();
        Intent i = new Intent(context(), CategoryDetailActivity.class).putExtra("CATEGORY_DATA", data);
        return Robolectric.buildActivity(CategoryDetailActivity.class, i).setup().get();
    }

    @Test
    public void showsTitleCountAndCategoryPhotosPagesOnScrollAndPullReloads() throws Exception {
        CategoryDetailActivity a = open();
        // The title and the subtitle both start with a space, and the subtitle is built from the
        // count in the extra.
        assertEquals(" Objects", a.getActionBar().getTitle().toString());
        assertEquals(" 6 Images", a.getActionBar().getSubtitle().toString());
        View list = a.findViewById(R.id.recyclerview_beeld_category);
        ViewGroup rows = rows(list);
        waitFor(() -> rows.getChildCount() == 6);
        for (Object f : a.imageList) {
            assertEquals("Objects", ((Favorite) f).categories[0]);
        }
        // Scrolling far down asks for the next page at once, so the static currentPage reads 2
        // before that load has finished.
        list.scrollTo(0, 100000);
        assertEquals(2, CategoryDetailActivity.currentPage);
        idleFor(1000);
        // After a second of idling page 2 has come back without adding rows, so the list still
        // shows the six rows of page 1.
        assertEquals(6, rows.getChildCount());
        // Page 2 was empty, so the list did not grow and no further page is asked for.
        list.scrollTo(0, 0);
        list.scrollTo(0, 100000);
        assertEquals(2, CategoryDetailActivity.currentPage);
        list.scrollTo(0, 0);
        // A pull empties the list and sets the page back to 1 before anything arrives, and then
        // page 1 loads its six rows again.
        pull(a.findViewById(R.id.swipeRefresh));
        assertEquals(0, rows.getChildCount());
        assertEquals(1, CategoryDetailActivity.currentPage);
        waitFor(() -> rows.getChildCount() == 6);
    }

    @Test
    public void offlineShowsTheNoDataAlert() throws Exception {
        // Going offline before open() makes the first load fail, which leads to the no-data alert.
        goOffline();
        CategoryDetailActivity a = open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(a.getString(R.string.txt_alert_head_nodata), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
