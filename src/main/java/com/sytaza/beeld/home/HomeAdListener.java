package com.sytaza.beeld.home;

import com.google.android.gms.ads.a_2;

/**
 * Ad listener whose overrides only delegate to the superclass and add no behaviour.
 */
final class HomeAdListener
        extends a_2
{
    final HomeFragment fragment;

    HomeAdListener(final HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void a()
    {
        super.a();
    }

    @Override
    public final void a(final int errorCode)
    {
        super.a(errorCode);
    }

    @Override
    public final void c()
    {
        super.c();
    }
}
