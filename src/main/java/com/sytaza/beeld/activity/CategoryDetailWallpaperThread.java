package com.sytaza.beeld.activity;

import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the favorite at the static position to Utils.shareImage under
 * WALLPAPER_MODE.
 */
final class CategoryDetailWallpaperThread extends Thread {

    final CategoryDetailActivity activity;

    CategoryDetailWallpaperThread(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url;
        // HD 1 picks imgRegular; any other value uses imgSmall.
        if (this.activity.favoriteStore.getIsHD() == 1) {
            url = ((Favorite) activity.imageList.get(CategoryDetailActivity.selectedPosition)).imgRegular;
        } else {
            url = ((Favorite) this.activity.imageList.get(CategoryDetailActivity.selectedPosition)).imgSmall;
        }

        Utils.shareImage(this.activity, url, CategoryDetailActivity.WALLPAPER_MODE, this.activity.fileListener);
    }
}
