/*
 * Runs on the UI thread, posted there by LoadDelayThread. With a network, it clears Favorite's
 * items, requests the category list for the fragment's categoryCallback and shows the scroll view.
 * Without one, it dismisses the loader and shows the no-data view instead.
 */
package com.sytaza.beeld.home;

import android.view.View;

import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.JsonArrayTask;
import com.sytaza.beeld.utility.Utils;

final class CategoryLoadRunnable implements Runnable {
    final LoadDelayThread loadDelayThread;

    CategoryLoadRunnable(LoadDelayThread loadDelayThread) {
        this.loadDelayThread = loadDelayThread;
    }

    @Override
    public final void run() {
        if (Utils.isNetworkConnected(loadDelayThread.category.f())) {
            // Cleared before the request, so this happens ahead of the photo replies that call
            // Favorite.appendItems.
            Favorite.clearItems();
            new JsonArrayTask(loadDelayThread.category.categoryCallback).execute(new String[]{"https://api.unsplash.com/categories?client_id=YOUR_UNSPLASH_CLIENT_ID"});
            loadDelayThread.category.noDataView.setVisibility(View.INVISIBLE);
            loadDelayThread.category.categoryScroll.setVisibility(View.VISIBLE);
            return;
        }

        Utils.dismissLoader();
        loadDelayThread.category.noDataView.setVisibility(View.VISIBLE);
        loadDelayThread.category.categoryScroll.setVisibility(View.INVISIBLE);


    }
}
