/*
 * Robolectric tests of MainActivity's navigation drawer. The first checks that each row swaps the
 * fragment in content_frame and the title. The second checks that recreating the activity while
 * the favourites or categories tab is still waiting to load raises no uncaught exception on any
 * thread.
 */
package com.sytaza.beeld;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.home.AboutFragment;
import com.sytaza.beeld.home.CategoryFragment;
import com.sytaza.beeld.home.FavoriteFragment;
import com.sytaza.beeld.home.HomeFragment;
import com.sytaza.beeld.home.SearchFragment;
import com.sytaza.beeld.home.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DrawerTest extends AppTestBase {

    @Test
    public void eachDrawerItemShowsItsTabAndTitle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals("Home", main.getTitle().toString());
        // Waits out the home tab's loader before clicking, so its load does not run into the next
        // tab.
        settle();
        ViewGroup nav = main.findViewById(R.id.nvView);
        Class<?>[] tabs = {HomeFragment.class, SearchFragment.class, FavoriteFragment.class,
                CategoryFragment.class, SettingsFragment.class, AboutFragment.class};
        String[] titles = {"Home", "Search", "Favourites", "Categories", "Settings", "About"};
        // Clicks the rows in a mixed order that ends back on Home at row 0, so each click replaces
        // a different tab. Row index i matches tabs[i] and titles[i].
        for (int i : new int[] {1, 2, 4, 5, 0, 3}) {
            nav.getChildAt(i).performClick();
            settle();
            assertEquals(tabs[i], main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(titles[i], main.getTitle().toString());
        }
    }

    @Test
    public void turningTheScreenWhileFavouritesOrCategoriesWaitToLoadFailsNothing() throws Exception {
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on background threads go to the default handler, so this list
        // catches failures from load threads, not only from the main looper.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            // Rows 2 and 3 are Favourites and Categories, per the order the first test asserts.
            for (int row : new int[] {2, 3}) {
                ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
                settle();
                ((ViewGroup) screen.get().findViewById(R.id.nvView)).getChildAt(row).performClick();
                // Runs only what is due now, so the tab is shown but its delayed load has not run
                // yet when the activity is recreated.
                idleFor(0);
                screen.recreate();
                // Real time for the tab's background work to run, then idleFor runs whatever it
                // posted to the main looper.
                Thread.sleep(1500);
                idleFor(100);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list means no thread failed.
        assertEquals(List.of(), failures);
    }
}
