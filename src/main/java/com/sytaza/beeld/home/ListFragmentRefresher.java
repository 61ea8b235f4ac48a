package com.sytaza.beeld.home;

/**
 * Calls CategoryFragment.reload on the held fragment, as ListFragmentReloader does.
 */
final class ListFragmentRefresher implements Runnable {

    final CategoryFragment fragment;

    ListFragmentRefresher(CategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CategoryFragment.reload(fragment);
    }
}
