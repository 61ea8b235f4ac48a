package com.sytaza.beeld.activity;

import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the detail image to Utils.shareImage under SHARE_MODE.
 */
final class ImageDetailShareThread extends Thread {

    final ImageDetailActivity activity;

    ImageDetailShareThread(ImageDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url;
        // HD 1 picks the regular image; any other value uses the small one.
        if(this.activity.favoriteStore.getIsHD() == 1) {
            url = this.activity.fallbackUrl;
        } else {
            url = this.activity.shareUrl;
        }

        Utils.shareImage(this.activity, url, ImageDetailActivity.SHARE_MODE, this.activity.dataListener);
    }
}
