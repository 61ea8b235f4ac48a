package com.sytaza.beeld.activity;

import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the favorite at the static position to Utils.shareImage under
 * HOME_FILE_NAME.
 */
final class CategoryDetailSaveHomeThread extends Thread {

    final CategoryDetailActivity activity;

    CategoryDetailSaveHomeThread(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url;
        // Quality 1 picks hdUrl; any other value uses imageUrl.
        if (activity.setting.getDownloadQuality() == 1) {
            url = activity.favorites.get(CategoryDetailActivity.position).hdUrl;
        } else {
            url = this.activity.favorites.get(CategoryDetailActivity.position).imageUrl;
        }

        Utils.shareImage(activity, url, CategoryDetailActivity.HOME_FILE_NAME, activity.fileCallback);
    }
}
