/*
 * AdListener attached to a FavoriteFragment, in which each of the three overrides only calls the
 * superclass method with the same arguments and adds nothing of its own.
 */
package com.sytaza.beeld.home;

import com.google.android.gms.ads.AdListener;

final class FavoriteAdListener
        extends AdListener
{
    final FavoriteFragment fragment;

    FavoriteAdListener(final FavoriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void a()
    {
        super.a();
    }

    @Override
    public final void onAdFailedToLoad(final int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void c()
    {
        super.c();
    }
}
