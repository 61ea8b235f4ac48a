/*
 * Bridges the pull-to-refresh gesture to the fragment. It shows the loader, then clears and
 * reloads the list through FavoriteFragment.refreshFavorites, which also stops the spinner.
 */
package com.sytaza.beeld.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.sytaza.beeld.utility.Utils;

final class FavoriteRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

   final FavoriteFragment favoriteFragment;

    FavoriteRefreshListener(FavoriteFragment favoriteFragment) {
        this.favoriteFragment = favoriteFragment;
    }

    @Override
    public final void onRefresh() {
        Utils.showLoader(favoriteFragment.f(), null);
        FavoriteFragment.refreshFavorites(favoriteFragment);

    }

}
