/*
 * Runnable that, when run, hands its stored FavoriteFragment to the static
 * FavoriteFragment.checkInterstitialAd, so that check can be posted and run later.
 */
package com.sytaza.beeld.home;

final class AdRetryRunnable
        implements Runnable
{
    final FavoriteFragment fragment;

    AdRetryRunnable(final FavoriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        FavoriteFragment.checkInterstitialAd(fragment);
    }
}
