/*
 * Query listener created in SearchFragment's menu setup; its a(String) passes the text to
 * runSearch, then clears, unfocuses and iconifies the search view and returns true.
 */
package com.sytaza.beeld.home;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.ge;

final class SearchQueryListener implements ge {

    private final SearchFragment fragment;
    private final SearchView searchView;
    SearchQueryListener(SearchFragment sf, SearchView sv) {
        this.fragment = sf;
        this.searchView = sv;
    }

    @Override
    public final boolean a(String query) {
        fragment.runSearch(query);
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setIconified(true);
        return true;
    }

}
