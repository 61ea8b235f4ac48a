/*
 * Picks the scroller a fling uses: a Scroller below Gingerbread, an OverScroller from Gingerbread
 * on. Only one of the two fields is created, and legacyScroll tells callers which one to use.
 */
package com.sytaza.beeld.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Holder for compatibility with
 * the scroll mechanics for older api's
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class ScrollerHolder {
    boolean legacyScroll;

    Scroller scroller;
    OverScroller overScroller;

    public ScrollerHolder(TouchImageView touchImageView, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            legacyScroll = true;
            scroller = new Scroller(context);
        } else {
            legacyScroll = false;
            overScroller = new OverScroller(context);
        }
    }

}
