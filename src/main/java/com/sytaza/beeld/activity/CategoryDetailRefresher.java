package com.sytaza.beeld.activity;

/**
 * Runnable that calls CategoryDetailActivity.showInterstitialIfReady on the held activity.
 */
final class CategoryDetailRefresher implements Runnable {

    final CategoryDetailActivity activity;

    CategoryDetailRefresher(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        CategoryDetailActivity.showInterstitialIfReady(this.activity);
    }
}
