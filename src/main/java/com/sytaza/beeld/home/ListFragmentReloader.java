package com.sytaza.beeld.home;

/**
 * Runnable that calls CategoryFragment.reload on the held fragment.
 */
final class ListFragmentReloader implements Runnable {

    final CategoryFragment fragment;

    ListFragmentReloader(CategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CategoryFragment.reload(fragment);
    }
}
