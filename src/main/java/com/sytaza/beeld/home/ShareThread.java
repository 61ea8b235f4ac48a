/*
 * Background thread for FavoriteFragment that picks the URL of the item at
 * FavoriteFragment.currentPosition, regular size when getIsHD() returns 1 and small otherwise. It
 * passes that URL to Utils.shareImage with the actionShare tag and the fragment's fileCallback, so
 * the database read also runs off the UI thread.
 */
package com.sytaza.beeld.home;

import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.Utils;

final class ShareThread
        extends Thread
{
    final FavoriteFragment fragment;

    ShareThread(FavoriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        String url;

        if (fragment.dbHelper.getIsHD() == 1)
            url = ((Favorite) fragment.favorites.get(FavoriteFragment.currentPosition)).imgRegular;
        else
            url = ((Favorite) fragment.favorites.get(FavoriteFragment.currentPosition)).imgSmall;
        Utils.shareImage(fragment.f(), url, FavoriteFragment.actionShare, fragment.fileCallback);
    }
}
