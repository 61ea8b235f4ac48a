package com.sytaza.beeld.home;

/**
 * Calls HomeFragment.loadPhotos on the held fragment, as ListFragmentReloader does.
 */
final class ListFragmentRefresher implements Runnable {

    final HomeFragment fragment;

    ListFragmentRefresher(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadPhotos();
    }
}
