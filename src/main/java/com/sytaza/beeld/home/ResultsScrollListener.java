/*
 * Scroll listener that pages search results for SearchFragment. After each scroll it copies layout
 * positions into the fragment's fields. When the fetch test passes and no request is in flight, it
 * asks the Unsplash search endpoint for the next page of the current query through JsonObjectTask.
 * canLoadMore serves as the in-flight flag: it is cleared here before a request and set again by
 * SearchFragment.onSearchResponse, or set straight back here when nothing is sent.
 */
package com.sytaza.beeld.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.go;

import com.sytaza.beeld.utility.JsonObjectTask;
import com.sytaza.beeld.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ResultsScrollListener extends RecyclerView.OnScrollListener {

    private final SearchFragment fragment;
    ResultsScrollListener(SearchFragment sf) {
        super();
        this.fragment = sf;
    }
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        fragment.firstVisibleItem = fragment.gridLayoutManager.m();
        fragment.lastVisibleItem = fragment.gridLayoutManager.r();

        // Builds one value per span from the manager's b array, choosing between the two span
        // a(...) calls by StaggeredGridLayoutManager.b(span.f); only span 0's value is kept.
        StaggeredGridLayoutManager layoutManager = fragment.gridLayoutManager;
        int[] firstPositions = new int[layoutManager.mSpanCount];
        for (int i = 0; i < layoutManager.mSpanCount; i++) {
            go span = layoutManager.b[i];
            firstPositions[i] = StaggeredGridLayoutManager.b(span.f) ? span.a(span.a.size() - 1, -1)
                    : span.a(0, span.a.size());
        }
        if (firstPositions.length > 0) {
            fragment.firstSpanPosition = firstPositions[0];
        }
        if (fragment.canLoadMore) {
            // The sum is compared, not the raw positions: with firstVisibleItem 10,
            // firstSpanPosition 12 and lastVisibleItem 20, 22 >= 20 and a fetch starts.
            if (fragment.firstVisibleItem + fragment.firstSpanPosition >= fragment.lastVisibleItem) {// Do Fetch things
                fragment.canLoadMore = false;
                // When no request follows, for example past totalPages or when offline, the page
                // number and the flag are set back below, so a later scroll asks again.
                fragment.currentPage++;
                // Example: with totalPages 3 and currentPage at 3, the increment gives 4, this
                // check fails and the else branch returns it to 3. totalPages is 0 until the first
                // response, so no page is fetched before then.
                if (fragment.currentPage <= fragment.totalPages && Utils.isNetworkConnected(fragment.f())) {
                    Utils.showLoader(fragment.f(), null);
                    String nextPageRequest;
                    try {
                        // The query is URL-encoded and the page is the just-incremented
                        // currentPage, with 30 results per page.
                        nextPageRequest = "https://api.unsplash.com/search/photos?query=" + URLEncoder.encode(fragment.searchQuery, "UTF-8")
                                + "&client_id=YOUR_UNSPLASH_CLIENT_ID&page=" + fragment.currentPage
                                + "&per_page=30";
                    } catch (UnsupportedEncodingException e) {
                        // Java platforms must support UTF-8, so this raw-query fallback is not
                        // normally reached.
                        nextPageRequest = "https://api.unsplash.com/search/photos?query=" + fragment.searchQuery
                                + "&client_id=YOUR_UNSPLASH_CLIENT_ID&page=" + fragment.currentPage
                                + "&per_page=30";
                        e.printStackTrace();
                    }
                    // searchCallback is the fragment itself, so the page lands in
                    // onSearchResponse, which appends it and sets canLoadMore again.
                    new JsonObjectTask(fragment.searchCallback).execute(new String[]{nextPageRequest});
                } else {
                    fragment.currentPage--;
                    fragment.canLoadMore = true;
                }

            }
        }
    }
}
