/*
 * Waits 200 ms off the UI thread, then posts CategoryLoadRunnable to the Activity returned by
 * category.g(). An interrupted sleep is only logged, and the post still happens.
 */
package com.sytaza.beeld.home;

import android.app.Activity;

final class LoadDelayThread extends Thread {

   final CategoryFragment category;

    LoadDelayThread(CategoryFragment category) {
        this.category = category;
    }

    @Override
    public final void run() {
        try {
            sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A fragment that has left its activity meanwhile loads nothing.
        Activity activity = category.g();
        if (activity != null) {
            activity.runOnUiThread(new CategoryLoadRunnable(this));
        }
    }
}
