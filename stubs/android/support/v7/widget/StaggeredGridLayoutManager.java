package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

/** Stands for the support library's StaggeredGridLayoutManager: mSpanCount columns, each item going to the shortest. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    public final int mSpanCount;
    /** The columns. */
    public final go[] b;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        b = new go[spanCount];
        for (int i = 0; i < spanCount; i++) {
            b[i] = new go(this);
        }
    }

    /** Gap handling: nothing to do, as this layout never moves items to fill gaps. */
    public void g() {
    }

    /** Whether the layout is reversed: never. */
    public static boolean b(StaggeredGridLayoutManager layout) {
        return false;
    }

    @Override
    int spans() {
        return mSpanCount;
    }

    @Override
    int arrange(ViewGroup items, int width, boolean place) {
        for (int i = 0; place && i < mSpanCount; i++) {
            b[i].a.clear();
        }
        return super.arrange(items, width, place);
    }

    @Override
    void placed(View item, int span) {
        b[span].a.add(item);
    }
}
