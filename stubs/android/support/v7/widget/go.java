package android.support.v7.widget;

import android.view.View;

import java.util.ArrayList;

/** Stands for the support library's StaggeredGridLayoutManager.Span: one column of the grid. */
public final class go {
    /** The column's item views, top to bottom. */
    public final ArrayList<View> a = new ArrayList<>();
    /** The grid the column belongs to. */
    public final StaggeredGridLayoutManager f;

    go(StaggeredGridLayoutManager f) {
        this.f = f;
    }

    /** The adapter position of the first visible view scanning a[from] toward a[to] (excluded), or -1. */
    public int a(int from, int to) {
        for (int i = from, step = to > from ? 1 : -1; i != to; i += step) {
            if (f.visible(a.get(i))) {
                return RecyclerView.position(a.get(i));
            }
        }
        return -1;
    }
}
