package android.support.v4.widget;

import android.content.Context;
import android.support.v7.a.d;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Stands for the support library's DrawerLayout: its first child is the content, its second the drawer, shown over it while open. */
public class DrawerLayout extends FrameLayout {
    private d toggle;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    /** Opens the drawer. */
    public void a() {
        show(true);
    }

    /** Closes the drawer. */
    public void a(boolean animate) {
        show(false);
    }

    /** The toggle that follows the drawer. */
    public void a(d toggle) {
        this.toggle = toggle;
    }

    private void show(boolean open) {
        getChildAt(1).setVisibility(open ? VISIBLE : GONE);
        if (toggle != null) {
            toggle.c();
        }
    }

    /** A touch beside the open drawer closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = getChildAt(1);
        if (drawer.getVisibility() != VISIBLE || event.getX() < drawer.getRight()) {
            return false;
        }
        show(false);
        return true;
    }
}
