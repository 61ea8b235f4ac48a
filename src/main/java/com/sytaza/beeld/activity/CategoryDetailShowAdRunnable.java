/*
 * Holds one activity, fixed at construction, so a posted callback can later make the static
 * interstitial call against it.
 */
package com.sytaza.beeld.activity;

/**
 * Runnable that calls CategoryDetailActivity.showInterstitialIfReady on the held activity.
 */
final class CategoryDetailShowAdRunnable implements Runnable {

    final CategoryDetailActivity activity;

    CategoryDetailShowAdRunnable(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Static call with the held activity as its argument.
        CategoryDetailActivity.showInterstitialIfReady(this.activity);
    }
}
