/*
 * Tests the photo detail screen, opened with a Favorite in the EXTRA_OBJ extra. open() waits until
 * both the photo and the author picture hold loaded bitmaps. The first tests check what is shown
 * and what the favourite, download, share and wallpaper buttons do. The rest drive the
 * TouchImageView with made-up MotionEvents through touch(). Each gesture helper sets t0 before its
 * first event, and every event it sends uses t0 as its down time. Results are read from the image
 * matrix, whose indices 0 and 4 hold scale and 2 and 5 hold translation, and from the private
 * fields currentScale and state, read by reflection.
 */
package com.sytaza.beeld.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.home.CardActionsTest;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.TouchImageView;
import com.sytaza.beeld.utility.TouchState;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(shadows = CardActionsTest.PlainWallpaperManager.class)
public class PhotoDetailTest extends AppTestBase {
    ImageDetailActivity act;
    TouchImageView img;
    /**
     * Scratch buffer for getValues. matrix() returns a copy of it, so earlier snapshots such as
     * fit keep their values.
     */
    float[] m = new float[9];

    void open(Favorite f) throws Exception {
        Intent i = new Intent(context(), ImageDetailActivity.class).putExtra("EXTRA_OBJ", f);
        act = Robolectric.buildActivity(ImageDetailActivity.class, i).setup().get();
        img = act.findViewById(R.id.img_content);
        waitFor(() -> loaded(img) && loaded(act.findViewById(R.id.img_user_profile)));
    }

    /** Whether the view shows a loaded picture rather than a drawable of the app's resources. */
    static boolean loaded(ImageView v) {
        // Robolectric reports -1 as the resource id of a drawable not built from a resource, so
        // placeholders from the app's resources do not count as loaded.
        return v.getDrawable() instanceof BitmapDrawable && shadowOf(v.getDrawable()).getCreatedFromResId() == -1;
    }

    static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    int favouriteIcon() {
        // Returns the resource id the favourite icon's drawable was created from, which is
        // compared with ic_favorite and ic_favorite_sel.
        return shadowOf(((ImageView) act.findViewById(R.id.img_action_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsPhotoRoundAuthorPictureNameRelativeDateAndFavouriteState() throws Exception {
        Favorite f = photos(1).get(0);
        f.isFavorite = true;
        // The date is written on the local clock three hours back, with a fixed offset appended,
        // and the screen is expected to show "3 hours ago".
        f.postDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600_000L)) + "-05:00";
        open(f);
        assertEquals(64, bitmap(img).getWidth());
        Bitmap round = bitmap(act.findViewById(R.id.img_user_profile));
        // The author picture is cropped to a circle: its corners are transparent, where the photo is opaque.
        int s = round.getWidth() - 1;
        for (int[] p : new int[][]{{0, 0}, {s, 0}, {0, s}, {s, s}}) {
            // An ARGB pixel shifted right by 24 keeps only its alpha byte, and 0 there means fully
            // transparent. s is the last pixel index on each side.
            assertEquals(0, round.getPixel(p[0], p[1]) >>> 24);
        }
        assertEquals(f.userName, ((TextView) act.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("3 hours ago", ((TextView) act.findViewById(R.id.tv_post_date)).getText().toString());
        // With isFavorite set before opening, the icon starts as the selected one.
        assertEquals(R.drawable.ic_favorite_sel, favouriteIcon());
    }

    @Test
    public void favouriteDownloadShareAndWallpaperButtonsAct() throws Exception {
        // Granting storage permission up front lets the download tap reach DownloadManager instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Favorite f = photos(1).get(0);
        open(f);
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        assertEquals(R.drawable.ic_favorite, favouriteIcon());
        // Each tap toggles the favourite. The first tap stores the photo in the database and
        // selects the icon, and the second deletes the row, so getFavorite returns null.
        act.findViewById(R.id.img_action_favorite).performClick();
        assertEquals(R.drawable.ic_favorite_sel, favouriteIcon());
        assertEquals(f.imgFull, db.getFavorite(f.id).imgFull);
        act.findViewById(R.id.img_action_favorite).performClick();
        assertEquals(R.drawable.ic_favorite, favouriteIcon());
        assertNull(db.getFavorite(f.id));

        act.findViewById(R.id.img_action_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is the id the activity kept for its request, and that request points at the
        // regular-size image.
        assertEquals(Uri.parse(f.imgRegular), shadowOf(shadowOf(dm).getRequest(act.downloadId)).getUri());

        act.findViewById(R.id.img_action_share).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // A cropper activity with a filter for ACTION_CROP_AND_SET_WALLPAPER on content URIs gives
        // the package manager an activity that matches the wallpaper intent.
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "Crop");
        IntentFilter crop = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        crop.addDataScheme("content");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(cropper, crop);
        act.findViewById(R.id.img_action_wallpaper).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent set = shadowOf(act).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, set.getAction());
        assertEquals("content", set.getData().getScheme());
    }

    /** Sends one touch event at the given time; xy holds each pointer's x and y. */
    void touch(int action, long time, float... xy) {
        // Two floats per pointer give n pointers. Ids run 0 to n-1 in order, so each pointer's
        // index equals its id.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = pc[i].size = 1;
        }
        // The event has down time t0, no meta or button state, precision 1 and a touchscreen
        // source. Going through dispatchTouchEvent, it reaches the view's touch handling as a real
        // touch would.
        img.dispatchTouchEvent(MotionEvent.obtain(t0, time, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    long t0;

    float[] matrix() {
        img.getImageMatrix().getValues(m);
        return m.clone();
    }

    float scale() throws Exception {
        // currentScale is private. The tests expect 1 when the photo fits and 3 at the double-tap
        // maximum.
        Field f = TouchImageView.class.getDeclaredField("currentScale");
        f.setAccessible(true);
        return f.getFloat(img);
    }

    boolean idle() throws Exception {
        Field f = TouchImageView.class.getDeclaredField("state");
        f.setAccessible(true);
        // The view counts as idle when its private state is back at TouchState.NONE, which is what
        // the gesture helpers wait for.
        return f.get(img) == TouchState.NONE;
    }

    void doubleTap(float x, float y) throws Exception {
        // There are two taps, each 50 ms long, with the second down 150 ms after the first. That
        // is inside Android's default double-tap timeout of 300 ms.
        t0 = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t0, x, y);
        touch(MotionEvent.ACTION_UP, t0 + 50, x, y);
        t0 += 150;
        touch(MotionEvent.ACTION_DOWN, t0, x, y);
        touch(MotionEvent.ACTION_UP, t0 + 50, x, y);
        // Reflection's checked exceptions are rethrown as AssertionError, so a missing field fails
        // the test instead of being swallowed.
        waitFor(() -> { try { return idle(); } catch (Exception e) { throw new AssertionError(e); } });
    }

    @Test
    public void doubleTapZoomsToMaximumAndBackToFit() throws Exception {
        open(photos(1).get(0));
        float[] fit = matrix();
        doubleTap(100, 100);
        float[] z = matrix();
        assertEquals(3, scale(), 1e-3);
        assertEquals(3 * fit[0], z[0], 1e-3);
        // The tapped point of the photo moves to the view's centre.
        assertEquals((100 - fit[2]) / fit[0], (img.getWidth() / 2 - z[2]) / z[0], 0.05);
        assertEquals((100 - fit[5]) / fit[4], (img.getHeight() / 2 - z[5]) / z[4], 0.05);
        doubleTap(100, 100);
        // A double tap at the maximum zooms back out to scale 1 and the exact fit matrix.
        assertEquals(1, scale(), 1e-3);
        assertArrayEquals(fit, matrix(), 0.01f);
    }

    /** Two fingers on a horizontal line through (x, y), from the given half distance to the other. */
    void pinch(float x, float y, float from, float to) {
        t0 = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t0, x - from, y);
        // POINTER_DOWN for pointer index 1 is encoded by shifting the index into the action. The
        // first move then widens each finger by 20 px, and the second puts them at half distance
        // `to`.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, t0 + 10, x - from, y, x + from, y);
        touch(MotionEvent.ACTION_MOVE, t0 + 20, x - from - 20, y, x + from + 20, y);
        touch(MotionEvent.ACTION_MOVE, t0 + 30, x - to, y, x + to, y);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, t0 + 40, x - to, y, x + to, y);
        touch(MotionEvent.ACTION_UP, t0 + 400, x - to, y);
    }

    @Test
    public void pinchScalesAroundItsFocusAndOverZoomSpringsBack() throws Exception {
        open(photos(1).get(0));
        float[] fit = matrix();
        float fx = img.getWidth() / 2, fy = img.getHeight() * 0.4f;
        // The finger spans are 180 at the second down, 220 after the first move and 440 at the
        // end. The expected scale of 2 equals 440 / 220.
        pinch(fx, fy, 90, 220);
        float[] z = matrix();
        assertEquals(2, scale(), 0.01);
        assertEquals(2 * fit[0], z[0], 0.05);
        // The photo point under the focus (fx, fy) is the same before and after, worked out as in
        // the double-tap test.
        assertEquals((fx - fit[2]) / fit[0], (fx - z[2]) / z[0], 0.05);
        assertEquals((fy - fit[5]) / fit[4], (fy - z[5]) / z[4], 0.05);
        idleFor(1000);
        // This time the spans reach 880, and right after the fingers lift the scale reads 3.75,
        // above the maximum of 3. Once the view is idle it has settled back to 3.
        pinch(fx, fy, 90, 440);
        assertEquals(3.75, scale(), 0.01);
        waitFor(() -> { try { return idle(); } catch (Exception e) { throw new AssertionError(e); } });
        assertEquals(3, scale(), 1e-3);
        assertEquals(3 * fit[0], matrix()[0], 0.01);
    }

    void drag(float x0, float y0, float x1, float y1, long ms) {
        t0 = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t0, x0, y0);
        // Four moves spread evenly over ms milliseconds, then an up 5 ms after the last one. A
        // short ms makes a fast drag.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, t0 + i * ms / 4, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, t0 + ms + 5, x1, y1);
    }

    @Test
    public void dragMovesZoomedPhotoWithinEdgesAndFlingCarriesOnAndStops() throws Exception {
        open(photos(1).get(0));
        float[] fit = matrix();
        // With the photo at fit, a drag leaves the matrix unchanged.
        drag(100, 100, 50, 60, 400);
        assertArrayEquals(fit, matrix(), 0.01f);
        idleFor(1000);
        doubleTap(img.getWidth() / 2, img.getHeight() / 2);
        float[] z = matrix();
        idleFor(1000);
        drag(100, 100, 80, 70, 400);
        // When zoomed, a drag of (-20, -30) moves the translation by the same amounts.
        assertEquals(z[2] - 20, matrix()[2], 0.01);
        assertEquals(z[5] - 30, matrix()[5], 0.01);
        idleFor(1000);
        drag(100, 100, -3000, -3000, 400);
        // left is the view width minus the scaled photo width, the most negative x translation.
        // top is the view height minus that same scaled width. The huge drag is expected to stop
        // at both.
        float size = bitmap(img).getWidth() * z[0], left = img.getWidth() - size, top = img.getHeight() - size;
        assertEquals(left, matrix()[2], 0.5);
        assertEquals(top, matrix()[5], 0.5);
        idleFor(1000);
        // A drag of 80 px in 40 ms moves the photo exactly 80 px at once. The fling then carries
        // it more than 100 px past left and top without passing 0, and one more second changes
        // nothing, so it has stopped.
        drag(60, 60, 140, 140, 40);
        assertEquals(left + 80, matrix()[2], 0.5);
        idleFor(3000);
        float[] end = matrix();
        assertTrue(end[2] > left + 100 && end[2] <= 0 && end[5] > top + 100 && end[5] <= 0);
        idleFor(1000);
        assertArrayEquals(end, matrix(), 0);
    }
}
