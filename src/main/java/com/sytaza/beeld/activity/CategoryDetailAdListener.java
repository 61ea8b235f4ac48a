/*
 * Ad event listener bound to a CategoryDetailActivity. Each override only forwards to the
 * AdListener base behaviour, so no ad event touches the held activity.
 */
package com.sytaza.beeld.activity;

import com.google.android.gms.ads.AdListener;

final class CategoryDetailAdListener extends AdListener {

    final CategoryDetailActivity activity;

    CategoryDetailAdListener(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void c() {
        super.c();
    }
}
