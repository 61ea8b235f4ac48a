/*
 * Starts MainActivity, then finishes the splash activity so it leaves the back stack and Back
 * never returns to it.
 */
package com.sytaza.beeld.activity;

import android.content.Intent;

final class SplashStartMainRunnable implements Runnable {

    final SplashActivity activity;

    SplashStartMainRunnable(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
