/*
 * Restarts a CategoryDetailActivity list on a swipe. Paging returns to page 1, and the adapter,
 * imageList and Favorite's items are emptied before a delayed reload. Clearing first lets the next
 * onPhotosLoaded build a new adapter. The spinner is hidden at once.
 */
package com.sytaza.beeld.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.sytaza.beeld.model.Favorite;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CategoryDetailActivity activity;

    RefreshListener(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        CategoryDetailActivity.currentPage=1;
        if(activity.imageAdapter!=null){
            activity.imageAdapter.clear();
            activity.imageAdapter.notifier.notifyChanged();
        }
        if(activity.imageList!=null && !activity.imageList.isEmpty()){
            activity.imageList.clear();
        }
        Favorite.clearItems();
        activity.loadImagesDelayed();
        activity.swipeRefresh.setRefreshing(false);
    }
}
