package com.sytaza.beeld.activity;

/**
 * Same action as CategoryDetailReloader: reloads the held activity when run.
 */
final class CategoryDetailReloaderAlt implements Runnable {

    final CategoryDetailActivity activity;

    CategoryDetailReloaderAlt(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        CategoryDetailActivity.loadImages(this.activity);
    }
}
