/*
 * Background thread that waits about one second and then passes a FavoriteLoadUiRunnable to the
 * fragment's activity, so the favorites are read and shown on the UI thread.
 */
package com.sytaza.beeld.home;

import android.app.Activity;

final class FavoriteLoadThread
        extends Thread
{
    final FavoriteFragment fragment;

    FavoriteLoadThread(final FavoriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
            // An interrupt only cuts the wait short; the load is still scheduled afterwards.
            e.printStackTrace();
        }

        // A fragment that has left its activity meanwhile loads nothing.
        Activity activity = fragment.g();
        if (activity != null)
            activity.runOnUiThread(new FavoriteLoadUiRunnable(this));
    }
}
