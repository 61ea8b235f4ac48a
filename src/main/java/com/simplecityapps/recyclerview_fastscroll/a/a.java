/*
 * Converts sizes to pixels and reads the layout direction from a Resources object. Both size
 * methods truncate to int. The direction check reports right-to-left only on API 17 and later.
 */
package com.simplecityapps.recyclerview_fastscroll.a;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

public final class a {

    /**
     * 56 sp goes through TypedValue, which uses the scaled density, so it follows the user's font
     * size; at a scaled density of 2 this gives 112 px.
     */
    public static int a(Resources res) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 56f, res.getDisplayMetrics());
    }

    /**
     * The cast truncates; 10.5 dp at density 1.5 gives 15.75, which becomes 15 px.
     */
    public static int a(Resources res, float dp) {
        return (int) (dp * res.getDisplayMetrics().density);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean b(Resources res) {
        final boolean isRtl;

        // Below API 17 there is no layout direction to read, so the result falls back to
        // left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isRtl = res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            isRtl = false;
        }

        return isRtl;
    }
}
