/*
 * Posted by HomeFragment.maybeShowAd once the action counter reaches the threshold. It checks the
 * fragment's interstitial and either steps the counter back by one, or resets it to 0 with a fresh
 * threshold from 3 to 8, showing the ad in one of the reset cases.
 */
package com.sytaza.beeld.home;

final class MaybeShowAdRunnable
        implements Runnable
{
    final HomeFragment fragment;

    MaybeShowAdRunnable(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    // Waits one more action while the ad is still loading, otherwise shows it and picks a new random threshold
    @Override
    public final void run()
    {
        if (fragment.interstitialAd != null && fragment.interstitialAd.a.b())
        {
            // Stepping back by one means the next action reaches the threshold again, so the check
            // is posted once more then.
            HomeFragment.adCounter = HomeFragment.adCounter - 1;
        }
        // The three checks are independent, so a step back and a reset can happen in the same run.
        if (fragment.interstitialAd != null && fragment.interstitialAd.a.a())
        {
            HomeFragment.adCounter = 0;
            HomeFragment.adThreshold = fragment.random.nextInt(HomeFragment.adMaxInterval - HomeFragment.adMinInterval) + HomeFragment.adMinInterval;
            fragment.interstitialAd.show();
        }
        // Restarts the cycle without calling show; with new threshold T, maybeShowAd requests a
        // fresh ad at count T - 2.
        if (fragment.interstitialAd != null && !fragment.interstitialAd.a.a() && !fragment.interstitialAd.a.b())
        {
            HomeFragment.adCounter = 0;
            HomeFragment.adThreshold = fragment.random.nextInt(HomeFragment.adMaxInterval - HomeFragment.adMinInterval) + HomeFragment.adMinInterval;
        }
    }
}
