package com.sytaza.beeld.home;

import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the selected photo's URL to Utils.shareImage as wallpaperType.
 */
final class HomeWallpaperThread extends Thread {

    final HomeFragment fragment;

    HomeWallpaperThread(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String url;
        // HD 1 picks the regular image, otherwise the small one. The index is the static
        // selectedPosition, read when the thread runs.
        if(fragment.dbHelper.getIsHD() == 1) {
            url = ((Favorite) fragment.favorites.get(HomeFragment.selectedPosition)).imgRegular;
        } else {
            url = ((Favorite) fragment.favorites.get(HomeFragment.selectedPosition)).imgSmall;
        }

        Utils.shareImage(fragment.f(), url, HomeFragment.wallpaperType, fragment.fileCallback);
    }
}
