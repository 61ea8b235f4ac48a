package android.support.v7.widget;

import android.content.Context;

/** Stands for the support library's LinearLayoutManager: one vertical column. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** The last visible adapter position, or -1. */
    public int j() {
        int last = view.items.getChildCount() - 1;
        while (last >= 0 && !visible(view.items.getChildAt(last))) {
            last--;
        }
        return last;
    }
}
