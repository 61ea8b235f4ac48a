/*
 * Wraps a reload of the category detail images as a Runnable, so the reload can be handed to
 * anything that takes a Runnable.
 */
package com.sytaza.beeld.activity;

/**
 * Runnable that calls CategoryDetailActivity.loadImages on the held activity.
 */
final class CategoryDetailReloader implements Runnable {

    final CategoryDetailActivity activity;

    CategoryDetailReloader(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        CategoryDetailActivity.loadImages(this.activity);
    }
}
