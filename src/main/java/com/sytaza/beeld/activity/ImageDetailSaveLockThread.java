package com.sytaza.beeld.activity;

import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the detail image to Utils.shareImage under LOCK_FILE_NAME.
 */
final class ImageDetailSaveLockThread extends Thread {

    final ImageDetailActivity activity;

    ImageDetailSaveLockThread(ImageDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url;
        // Quality 1 picks hdUrl; any other value uses imageUrl.
        if(this.activity.setting.getDownloadQuality() == 1) {
            url = this.activity.hdUrl;
        } else {
            url = this.activity.imageUrl;
        }

        Utils.shareImage(this.activity, url, ImageDetailActivity.LOCK_FILE_NAME, this.activity.fileCallback);
    }
}
