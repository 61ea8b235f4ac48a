/*
 * Ad listener that SearchFragment attaches to its interstitial ad; each callback here only passes
 * through to the base listener's own handling.
 */
package com.sytaza.beeld.home;

import com.google.android.gms.ads.AdListener;

final class AdLoadListener extends AdListener {
    private final SearchFragment fragment;
    AdLoadListener(SearchFragment sf) {
        super();
        fragment = sf;
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void c() {
        super.c();
    }
}
