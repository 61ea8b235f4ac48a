/*
 * Drives the categories tab of the main activity under Robolectric. The tests check the six
 * headers in order, that the first slide moves on to a new photo, and that tapping a header or an
 * image starts CategoryDetailActivity with that category's JSON. They also check that partial
 * failure and offline show the right views. The helper shown turns an image view's drawable into a
 * photo or null, and opened turns the next started intent into the category JSON that the
 * assertions read.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.CategoryDetailActivity;
import com.sytaza.beeld.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import photoapi.PhotoApi;

public class CategoriesTest extends AppTestBase {
    /**
     * NAMES[i] is the text expected in the header HEADERS[i]. The header loop relies on both
     * arrays holding six entries in the same order.
     */
    static final String[] NAMES = {"Technology", "Food & Drink", "Objects", "Nature", "People", "Buildings"};
    static final int[] HEADERS = {R.id.tv_header_1, R.id.tv_header_2, R.id.tv_header_3, R.id.tv_header_4, R.id.tv_header_5, R.id.tv_header_6};

    /** The photo an image view shows, or null while it shows a drawable of the app's resources. */
    static Bitmap shown(ImageView v) {
        // Robolectric records the resource id a drawable was created from. The code treats -1 as
        // "not loaded from a resource", so a placeholder icon counts as no photo.
        boolean photo = v.getDrawable() instanceof BitmapDrawable && shadowOf(v.getDrawable()).getCreatedFromResId() == -1;
        return photo ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    static JSONObject opened(MainActivity main) throws Exception {
        // getNextStartedActivity consumes the intent, so each call to opened checks a different
        // tap. It fails when the tap started no activity or a different one.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), i.getComponent().getClassName());
        // The category arrives as a JSON string extra and is parsed back so its fields can be
        // asserted.
        return new JSONObject(i.getStringExtra("CATEGORY_DATA"));
    }

    @Test
    public void listsSixCategoriesWhoseSlidesCycleAndTapOpensThatCategory() throws Exception {
        MainActivity main = showTab(R.id.nav_item_category);
        TextView last = main.findViewById(R.id.tv_header_6);
        waitFor(() -> last.getText().length() > 0);
        for (int i = 0; i < 6; i++) {
            assertEquals(NAMES[i], ((TextView) main.findViewById(HEADERS[i])).getText().toString());
        }
        ImageView slide = main.findViewById(R.id.img_content_1);
        waitFor(() -> shown(slide) != null);
        Bitmap first = shown(slide);
        // The comparison is by reference. The slide counts as cycled only when a different Bitmap
        // object is shown, so a single load that stays put fails.
        waitFor(() -> shown(slide) != null && shown(slide) != first);

        // Both a header (the third) and an image (the sixth) open their category. The position
        // maps to the id in the URL: the third gives categories/3, the sixth gives categories/6.
        main.findViewById(R.id.tv_header_3).performClick();
        JSONObject c = opened(main);
        assertEquals("Objects", c.getString("CATEGORY_NAME"));
        assertEquals("https://api.unsplash.com/categories/3/photos", c.getString("CATEGORY_URL"));
        assertEquals(6, c.getInt("CATEGORY_PHOTO_COUNT"));
        main.findViewById(R.id.img_content_6).performClick();
        c = opened(main);
        assertEquals("Buildings", c.getString("CATEGORY_NAME"));
        assertEquals("https://api.unsplash.com/categories/6/photos", c.getString("CATEGORY_URL"));
    }

    @Test
    public void slidesShowWhatFewPhotosCameWhenMostCategoriesFail() throws Exception {
        // Starting on the home tab means the executor override below is already in place when the
        // categories tab launches its tasks.
        MainActivity main = showTab(R.id.nav_item_beeld);
        List<Runnable> held = new ArrayList<>();
        // Queued AsyncTasks go into held instead of running. The test then chooses when each one
        // runs and whether the API is up at that moment.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ((ViewGroup) main.findViewById(R.id.nvView)).getChildAt(3).performClick();
        waitFor(() -> held.size() == 1);
        held.remove(0).run(); // the category list
        // Running the category-list task queues one photo task per category, six in all.
        waitFor(() -> held.size() == 6);
        api.stop(); // five categories fail; the sixth answers with its five photos
        for (int i = 0; i < 5; i++) {
            held.remove(0).run();
        }
        // A fresh API is started just before the last held task, so only that category's request
        // gets an answer.
        api = PhotoApi.start();
        held.remove(0).run();
        TextView last = main.findViewById(R.id.tv_header_6);
        waitFor(() -> last.getText().length() > 0);
        waitFor(() -> shown(main.findViewById(R.id.img_content_1)) != null);
        // Only the first slide gets a photo. The second keeps its resource drawable, which shown
        // reports as null.
        assertNull(shown(main.findViewById(R.id.img_content_2)));
    }

    @Test
    public void offlineShowsTheNoDataView() throws Exception {
        goOffline();
        MainActivity main = showTab(R.id.nav_item_category);
        View none = main.findViewById(R.id.view_no_data);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // Offline, the no-data view replaces the category container, which is made INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.container_category).getVisibility());
    }
}
