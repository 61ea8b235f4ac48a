package com.sytaza.beeld.home;

/**
 * Runnable that calls HomeFragment.loadPhotos on the held fragment.
 */
final class HomeReloader implements Runnable {

    final HomeFragment fragment;

    HomeReloader(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadPhotos();
    }
}
