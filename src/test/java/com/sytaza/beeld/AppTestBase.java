package com.sytaza.beeld;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.activity.SplashActivity;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import java.net.URL;
import java.util.ArrayList;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import photoapi.PhotoApi;

/**
 * Shared by the tests: the photo API stand-in up and routed for each test, and waits that let the
 * app's background tasks and delayed posts run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PhotoApi api;

    @Before
    public void startApi() throws Exception {
        api = PhotoApi.start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The newest n photos of the photo API stand-in, as the app parses them. */
    protected static ArrayList<Favorite> photos(int n) throws Exception {
        URL url = new URL("https://api.unsplash.com/photos?per_page=" + n);
        return Favorite.fromJson(new JSONArray(new String(url.openStream().readAllBytes(), "UTF-8")));
    }

    /** Runs the splash and waits until it has written the default settings. */
    protected static BeeldDatabaseHelper splashDefaults() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        waitFor(() -> db.getIsHD() == 1);
        return db;
    }

    /** Runs the main looper, advancing its clock, until the condition holds (10 s of real time at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Advances the main looper's clock by the given time, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Waits until the latest loader is gone, so no load of a tab outlives the tab. */
    protected static void settle() throws InterruptedException {
        idleFor(0);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** MainActivity with the drawer item of the given id shown, as a tap on its row shows it. */
    protected static MainActivity showTab(int itemId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ViewGroup nav = main.findViewById(R.id.nvView);
        android.view.Menu menu = ((android.support.design.widget.NavigationView) nav).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == itemId) {
                nav.getChildAt(i).performClick();
            }
        }
        settle();
        return main;
    }

    /** A real downward drag of 300 px on a pull-to-refresh layout. */
    protected static void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_UP, 350}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** The rows a RecyclerView stand-in shows (its one child holds them). */
    protected static ViewGroup rows(View recyclerView) {
        return (ViewGroup) ((ViewGroup) recyclerView).getChildAt(0);
    }
}
