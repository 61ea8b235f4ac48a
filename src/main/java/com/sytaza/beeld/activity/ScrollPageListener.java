/*
 * Turns each load-more signal from EndlessScrollListener into a fetch: the page it reports becomes
 * the static currentPage, then CategoryDetailReloader is posted with no delay.
 */
package com.sytaza.beeld.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;

import com.sytaza.beeld.utility.EndlessScrollListener;

final class ScrollPageListener extends EndlessScrollListener {
    final CategoryDetailActivity activity;

    ScrollPageListener(CategoryDetailActivity activity, LinearLayoutManager llm) {
        super(llm);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int i) {
        CategoryDetailActivity.currentPage =i;
        new Handler().post(new CategoryDetailReloader(activity));
    }
}
