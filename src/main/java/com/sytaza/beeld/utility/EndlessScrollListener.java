package com.sytaza.beeld.utility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Custom scroll listener
 */
@SuppressWarnings("unused")
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 1;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPage = 1;
    /**
     * Kept as the general type, but onScrolled casts it back to LinearLayoutManager. The
     * constructor's parameter type keeps that cast valid.
     */
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    

    /* This happens many times a second during a scroll, so be wary of the code you place here.
     * We are given a few useful parameters to help us work out if we need to load some more data,
     * but first we check if we are waiting for the previous load to finish. */
    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.r();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).j();

        // If the item count dropped, the list was reset: start again from the
        // starting page, and wait for data again if the list is empty.
        if (totalItemCount < this.previousTotalItemCount) {
            // A smaller count means the list was replaced, so paging restarts from the starting
            // page.
            this.currentPage = this.startingPage;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // currentPage starts at 1, so the first onLoadMore call asks for page 2.
            currentPage++;
            onLoadMore(currentPage);
            // Set after the request, so further scroll events do not ask for the same page until
            // the item count grows.
            loading = true;
        }
       
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page);


}
