package com.sytaza.beeld.home;

final class FavoriteLoadThread
        extends Thread
{
    final FavoriteFragment fragment;

    FavoriteLoadThread(final FavoriteFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Waits one second off the UI thread, then loads on the UI thread; an interrupt is only logged
     * and loading still runs.
     */
    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        fragment.g().runOnUiThread(new FavoriteLoadUiRunnable(this));
    }
}
