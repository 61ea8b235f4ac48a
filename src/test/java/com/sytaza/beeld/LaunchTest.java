/*
 * Checks that the splash starts MainActivity only after its delay, between 2.9 s and 3.1 s of
 * looper time. It also checks that the splash writes the default settings HD 1 and lower-data 0,
 * and that a later launch leaves an existing HD value unchanged.
 */
package com.sytaza.beeld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.activity.SplashActivity;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashWritesDefaultsOnceAndOpensMainAfterItsDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2900);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        // Polls in real time, up to 250 × 20 ms = 5 s, rather than by idling the looper.
        for (int i = 0; i < 250 && db.getIsHD() != 1; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, db.getIsHD());
        assertEquals(0, db.getIsLowerData());

        // Setting HD to 0 before a second splash shows the defaults are written only once, since a
        // rewrite would set it back to 1.
        db.setIsHD(0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A fixed wait, because an unwanted rewrite gives no condition to wait for.
        Thread.sleep(300);
        assertEquals(0, db.getIsHD());
    }
}
