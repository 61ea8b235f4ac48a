package com.simplecityapps.recyclerview_fastscroll.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.simplecityapps.recyclerview_fastscroll.a.a;

/**
 * Stands for the fast-scroll RecyclerView: a thumb at the side that scrolls the list to the row it is
 * dragged to and shows that row's section name meanwhile.
 */
public class FastScrollRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth, thumbHeight, popupSize;
    private final boolean rtl;
    private boolean dragging;
    private String section;

    /** An adapter that names the section of each row. */
    public interface SectionedAdapter {
        String getSectionName(int position);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        thumbWidth = a.a(res, 8);
        thumbHeight = a.a(res, 48);
        popupSize = a.a(res);
        rtl = a.b(res);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(popupSize / 2f);
        setVerticalScrollBarEnabled(false);
    }

    private int range() {
        return Math.max(0, getChildAt(0).getHeight() - getHeight());
    }

    private int thumbLeft() {
        return rtl ? 0 : getWidth() - thumbWidth;
    }

    /** A press within three thumb widths of the thumb's column, while the list can scroll. */
    private boolean onThumb(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && range() > 0
                && Math.abs(event.getX() - thumbLeft() - thumbWidth / 2f) < thumbWidth * 3;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onThumb(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = onThumb(event);
        }
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        ViewGroup items = (ViewGroup) getChildAt(0);
        int row = Math.min(items.getChildCount() - 1, (int) (items.getChildCount() * Math.max(0f, event.getY() / getHeight())));
        dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && row >= 0;
        if (dragging) {
            scrollTo(0, items.getChildAt(row).getTop());
            section = getAdapter() instanceof SectionedAdapter ? ((SectionedAdapter) getAdapter()).getSectionName(row) : null;
        }
        invalidate();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (range() == 0) {
            return;
        }
        float top = getScrollY() + (getHeight() - thumbHeight) * (float) getScrollY() / range();
        paint.setColor(0x99000000);
        canvas.drawRect(thumbLeft(), top, thumbLeft() + thumbWidth, top + thumbHeight, paint);
        if (dragging && section != null) {
            float x = rtl ? thumbWidth * 2 + popupSize / 2f : thumbLeft() - thumbWidth - popupSize / 2f;
            float y = Math.max(getScrollY() + popupSize / 2f, top + thumbHeight / 2f);
            canvas.drawCircle(x, y, popupSize / 2f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(section, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
