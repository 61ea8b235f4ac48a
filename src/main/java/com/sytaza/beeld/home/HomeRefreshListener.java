/*
 * Pull-to-refresh handler for HomeFragment. It resets paging to page 1 and empties the adapter,
 * the fragment's list and Favorite's item store. It then posts a reload and stops the spinner at
 * once rather than waiting for data.
 */
package com.sytaza.beeld.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.sytaza.beeld.model.Favorite;

final class HomeRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener
{
    final HomeFragment fragment;

    HomeRefreshListener(final HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh()
    {
        fragment.page = 1;

        if (fragment.adapter != null)
        {
            fragment.adapter.clear();
            fragment.adapter.notifier.notifyChanged();
        }
        // The list is cleared in place, so the same object is kept; a null or empty list is
        // skipped.
        if (fragment.favorites != null && !fragment.favorites.isEmpty())
        {
            fragment.favorites.clear();
        }
        Favorite.clearItems();
        fragment.reloadItems();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
