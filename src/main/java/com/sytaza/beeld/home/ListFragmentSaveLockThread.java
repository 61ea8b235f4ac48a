package com.sytaza.beeld.home;

import com.sytaza.beeld.utility.Utils;

/**
 * Background thread that passes the selected photo's URL to Utils.shareImage with slideImage5.
 */
final class ListFragmentSaveLockThread extends Thread {

    final CategoryFragment fragment;

    ListFragmentSaveLockThread(CategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String url;
        // Quality 1 picks hdUrl, otherwise imageUrl. The index is the static header3, read when
        // the thread runs.
        if(fragment.slide3Photos.getDownloadQuality() == 1) {
            url = fragment.slide1Photos.get(CategoryFragment.header3).hdUrl;
        } else {
            url = fragment.slide1Photos.get(CategoryFragment.header3).imageUrl;
        }

        Utils.shareImage(fragment.f(), url, CategoryFragment.slideImage5, fragment.slideImage3);
    }
}
