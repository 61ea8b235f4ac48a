/*
 * Delayed step that SearchFragment.maybeShowAd posts once adCounter reaches nextAdThreshold. It
 * reads the ad's state through a.b() and a.a(). When a.b() holds, the counter drops by one, so the
 * next maybeShowAd call reaches the threshold again and posts this task again. When a.a() holds,
 * the counter and threshold are reset and the ad is shown. When both are false, they are reset
 * without showing.
 */
package com.sytaza.beeld.home;

final class AdRefreshTask implements Runnable {
    private final SearchFragment fragment;
    AdRefreshTask(SearchFragment sf) {
        this.fragment = sf;
    }
    @Override
    public final void run() {
        if (fragment.interstitialAd != null && fragment.interstitialAd.a.b()) {
            SearchFragment.adCounter --;
        }
        if (fragment.interstitialAd != null && fragment.interstitialAd.a.a()) {
            SearchFragment.adCounter = 0;
            // nextInt(9 - 3) yields 0 to 5, so with the default bounds the new threshold falls
            // between 3 and 8.
            SearchFragment.nextAdThreshold = fragment.random.nextInt(SearchFragment.maxAdInterval - SearchFragment.minAdInterval) + SearchFragment.minAdInterval;
            fragment.interstitialAd.show();
        }
        if (fragment.interstitialAd != null && !fragment.interstitialAd.a.a() && !fragment.interstitialAd.a.b()) {
            SearchFragment.adCounter = 0;
            SearchFragment.nextAdThreshold = fragment.random.nextInt(SearchFragment.maxAdInterval - SearchFragment.minAdInterval) + SearchFragment.minAdInterval;
        }
    }
}
