package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Stands for the support library's RecyclerView: a vertical ScrollView that makes, binds and lays out
 * (by its layout manager) a view for every item of its adapter, with no recycling.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ScrollView {
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            sync();
        }
    };
    /** The item views, in adapter order. */
    final FrameLayout items;
    private Adapter adapter;
    private LayoutManager layout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int width = MeasureSpec.getSize(widthSpec);
                setMeasuredDimension(width, layout == null ? 0 : layout.arrange(this, width, false));
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                if (layout != null) {
                    layout.arrange(this, right - left, true);
                }
                // As the real list does, a layout is reported as a scroll by nothing.
                RecyclerView.this.onScrollChanged(0, RecyclerView.this.getScrollY(), 0, RecyclerView.this.getScrollY());
            }
        };
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.view = this;
        items.requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.notifier.unregisterObserver(observer);
        }
        this.adapter = adapter;
        holders.clear();
        items.removeAllViews();
        if (adapter != null) {
            adapter.notifier.registerObserver(observer);
            adapter.view = this;
        }
        sync();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Adds a scroll listener. */
    public void a(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Follows the item count, making or dropping views at the end, and binds every item. */
    private void sync() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            items.removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                holders.add(adapter.onCreateViewHolder(items, 0));
                items.addView(holders.get(i).itemView);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrolled(this, x - oldX, y - oldY);
        }
    }

    /** The adapter position of an item view, or -1 when it is in no list. */
    static int position(View view) {
        return view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).indexOfChild(view) : -1;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** notifyChanged() binds every item again, following a change in their count. */
        public final DataSetObservable notifier = new DataSetObservable();
        private RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Binds the item at position again. */
        public final void notifyItemChanged(int position) {
            if (view != null && position < view.holders.size()) {
                onBindViewHolder((VH) view.holders.get(position), position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position. */
        public final int d() {
            return position(itemView);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Lays the item views out in columns, each view going to the shortest column. */
    public abstract static class LayoutManager {
        RecyclerView view;

        int spans() {
            return 1;
        }

        void placed(View item, int span) {
        }

        /** Measures the item views, or places them when place is set; returns the height they take. */
        int arrange(ViewGroup items, int width, boolean place) {
            int[] bottoms = new int[spans()];
            int columnWidth = width / bottoms.length, height = 0;
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) item.getLayoutParams();
                if (!place) {
                    item.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width),
                            getChildMeasureSpec(0, lp.topMargin + lp.bottomMargin, lp.height));
                }
                int span = 0;
                for (int s = 1; s < bottoms.length; s++) {
                    span = bottoms[s] < bottoms[span] ? s : span;
                }
                int left = span * columnWidth + lp.leftMargin, top = bottoms[span] + lp.topMargin;
                if (place) {
                    item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
                    placed(item, span);
                }
                bottoms[span] = top + item.getMeasuredHeight() + lp.bottomMargin;
                height = Math.max(height, bottoms[span]);
            }
            return height;
        }

        /** Whether an item view shows in the list's window. */
        boolean visible(View item) {
            int top = view.items.getTop() - view.getScrollY();
            return top + item.getBottom() > 0 && top + item.getTop() < view.getHeight();
        }

        /** The number of item views in the list's window. */
        public int m() {
            int count = 0;
            for (int i = 0; view != null && i < view.items.getChildCount(); i++) {
                count += visible(view.items.getChildAt(i)) ? 1 : 0;
            }
            return count;
        }

        /** The number of items. */
        public int r() {
            return view == null || view.adapter == null ? 0 : view.adapter.getItemCount();
        }
    }
}
