/*
 * Endless-scroll hook for HomeFragment that stores the page number EndlessScrollListener requests,
 * then posts a HomeReloader so that page loads after the scroll callback returns.
 */
package com.sytaza.beeld.home;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;

import com.sytaza.beeld.utility.EndlessScrollListener;

final class HomeScrollListener
        extends EndlessScrollListener
{
    final HomeFragment fragment;

    HomeScrollListener(final HomeFragment fragment, final LinearLayoutManager layoutManager)
    {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(final int page)
    {
        fragment.page = page;
        new Handler().post(new HomeReloader(fragment));
    }
}
