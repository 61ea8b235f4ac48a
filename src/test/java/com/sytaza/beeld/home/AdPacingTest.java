/*
 * Tests how often the home tab shows its interstitial. The static counter and threshold of
 * HomeFragment are set by the test, and its Random is swapped for one that always returns the same
 * number. Each tap on the first card's favourite button is one counted action. After each tap the
 * test checks the chained interstitialAd value against the expected state. Reaching the threshold
 * resets the counter and draws a new threshold.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.MainActivity;

import java.util.Random;

import org.junit.Test;

public class AdPacingTest extends AppTestBase {

    @Test
    public void interstitialIsRequestedTwoActionsBeforeTheThresholdAndShownAtIt() throws Exception {
        HomeFragment.adCounter = -100; // static: keeps the page loads of start-up away from the threshold
        MainActivity main = showTab(R.id.nav_item_beeld);
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        ViewGroup rows = rows(home.recyclerView);
        waitFor(() -> rows.getChildCount() == 30);
        // Zeroing the counter after the feed has loaded means only the test's taps count from here
        // on.
        HomeFragment.adCounter = 0;
        int threshold = HomeFragment.adThreshold;
        int range = HomeFragment.adMaxInterval - HomeFragment.adMinInterval;
        // Example: with threshold 5 and intervals 3 to 8, range is 5 and next is (5 - 3 + 1) % 5 =
        // 3, so the new threshold is 3 + 3 = 6.
        int next = (threshold - HomeFragment.adMinInterval + 1) % range; // a draw that differs from the threshold
        home.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return next;
            }
        };

        View favourite = rows.getChildAt(0).findViewById(R.id.card_item_action_favorite);
        for (int action = 1; action < threshold; action++) {
            favourite.performClick();
            idleFor(600);
            // The value is expected to be true from action threshold - 2 onwards. With threshold
            // 5, that means actions 3 and 4 but not 1 or 2.
            assertEquals("after action " + action + " of " + threshold, action >= threshold - 2, home.interstitialAd.a.a());
        }
        favourite.performClick();
        // On the tap that reaches the threshold the value is still true. After 600 ms of idling it
        // is false.
        assertEquals(true, home.interstitialAd.a.a());
        idleFor(600);
        assertEquals(false, home.interstitialAd.a.a());
        assertEquals(0, HomeFragment.adCounter);
        // The new threshold is the stubbed draw plus the minimum interval, whatever bound nextInt
        // was given.
        assertEquals(next + HomeFragment.adMinInterval, HomeFragment.adThreshold);
    }
}
