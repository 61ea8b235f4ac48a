package com.sytaza.beeld.activity;

import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the favorite at the static position to Utils.shareImage under
 * LOCK_FILE_NAME.
 */
final class CategoryDetailSaveLockThread extends Thread {

    final CategoryDetailActivity activity;

    CategoryDetailSaveLockThread(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url;
        // Quality 1 picks hdUrl; any other value uses imageUrl.
        if (this.activity.setting.getDownloadQuality() == 1) {
            url = activity.favorites.get(CategoryDetailActivity.position).hdUrl;
        } else {
            url = this.activity.favorites.get(CategoryDetailActivity.position).imageUrl;
        }

        Utils.shareImage(this.activity, url, CategoryDetailActivity.LOCK_FILE_NAME, this.activity.fileCallback);
    }
}
