/*
 * Runs the app's start-up once and saves the resulting home screen as a picture. PhotoApi is
 * started first and stopped in the finally block, so the app's requests have something to answer
 * them even if a later step throws. The splash is built and its looper advanced until it has
 * queued the next screen. That queued intent then builds MainActivity, whose loads get time to
 * finish. The window's root view is drawn into a 480 by 800 bitmap and written out as a PNG.
 */
package com.sytaza.beeld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.activity.SplashActivity;
import com.sytaza.beeld.model.Favorite;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photoapi.PhotoApi;

/**
 * The app's start under Robolectric, its host here: the photo API stand-in, the splash, then the
 * home feed, printed and saved as target/home.png. Not part of the test run:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhotoApi api = PhotoApi.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Three seconds of looper time let delayed work posted by the splash run, so
            // getNextStartedActivity below already holds the intent for the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Building MainActivity from the splash's own intent gives it the same extras a real
            // launch would carry.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            View screen = main.getWindow().getDecorView();
            // A hundred rounds advance ten seconds of looper time in all. The real 50 ms sleeps,
            // about five seconds together, give work on other threads time to finish, and the next
            // idle then runs whatever those threads posted back to the main looper.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            System.out.println("Screen: " + main.getTitle());
            // The loop casts each item to Favorite and prints its id, author name and comma-joined
            // categories.
            for (Object item : Favorite.appendItems(new java.util.ArrayList())) {
                Favorite photo = (Favorite) item;
                System.out.println(photo.id + "  " + photo.userName + "  " + String.join(", ", photo.categories));
            }
            // EXACTLY specs force the root view to 480 by 800 whatever the window reports, and the
            // layout below uses the same bounds, so the drawing fills the bitmap exactly.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // mkdirs creates the folder when it is missing, so the FileOutputStream below can open
            // the file.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png");
        } finally {
            api.stop();
        }
    }
}
