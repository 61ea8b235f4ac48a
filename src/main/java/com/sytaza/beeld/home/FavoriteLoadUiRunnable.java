/*
 * UI-thread step that follows FavoriteLoadThread's delay. It reads the stored favorites and merges
 * them into the fragment's list through Favorite.appendItems. It then either attaches a new
 * CardAdapter, with the fragment as click listener, or hides the list behind the no-data view. The
 * loader is dismissed on both paths.
 */
package com.sytaza.beeld.home;

import android.view.View;

import java.util.ArrayList;

import com.sytaza.beeld.adapter.CardAdapter;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.Utils;

final class FavoriteLoadUiRunnable
        implements Runnable
{
    final FavoriteLoadThread loadThread;

    FavoriteLoadUiRunnable(final FavoriteLoadThread loadThread)
    {
        this.loadThread = loadThread;
    }

    @Override
    public final void run()
    {
        ArrayList favorites = FavoriteFragment.readFavorites(loadThread.fragment);

        // A null or empty read leaves the fragment's current list untouched.
        if (favorites != null && ! favorites.isEmpty())
            loadThread.fragment.favorites = Favorite.appendItems(favorites);

        // The test is on the fragment's list rather than the fresh read, so a list filled earlier
        // still gets an adapter even when this read returns nothing.
        if (loadThread.fragment.favorites != null && ! loadThread.fragment.favorites.isEmpty())
        {
            loadThread.fragment.adapter = new CardAdapter(loadThread.fragment.f(), loadThread.fragment.favorites);
            loadThread.fragment.adapter.clickListener = loadThread.fragment;
            loadThread.fragment.recyclerView.setAdapter(loadThread.fragment.adapter);
        }
        else
        {
            loadThread.fragment.recyclerView.setVisibility(View.INVISIBLE);
            loadThread.fragment.noDataView.setVisibility(View.VISIBLE);
        }
        Utils.dismissLoader();
    }
}
