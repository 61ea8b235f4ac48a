/*
 * Turns gestures detected on a TouchImageView into changes of its zoom and position, and forwards
 * taps to the view's optional doubleTapListener or to its click and long-click handling. Double
 * taps start a ZoomAnimation and flings a FlingAnimation, each posted to run on the view's
 * animation frames. The running fling is kept in the view's fling field so that a new one can stop
 * it first.
 */
package com.sytaza.beeld.utility;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Class for listening to the TouchEvents
 * of the TouchImageView
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView touchImageView;

    GestureListener(TouchImageView touchImageView) {
        super();
        this.touchImageView = touchImageView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        boolean consumed = false;
        if (touchImageView.doubleTapListener != null) {
            consumed = touchImageView.doubleTapListener.onDoubleTap(event);
        }
        // Zooms only when no other touch mode is active, even if the user listener already
        // consumed the tap. Any scale other than exactly minScale, including one between the
        // bounds, goes to minScale; only minScale itself goes to maxScale.
        if (touchImageView.state == TouchState.NONE) {
            float targetZoom = (touchImageView.currentScale == touchImageView.minScale)
                    ? touchImageView.maxScale : touchImageView.minScale;
            ZoomAnimation zoomAnimation = new ZoomAnimation(touchImageView, targetZoom, event.getX(),
                    event.getY(), false);
            TouchImageView.postOnAnimationCompat(touchImageView, zoomAnimation);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        if (touchImageView.doubleTapListener != null) {
            return touchImageView.doubleTapListener.onDoubleTapEvent(e);
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If a previous fling is running, it should be cancelled.
        if (touchImageView.fling != null) {
            // Stops the old fling's scroller and resets the state to NONE before the new animation
            // sets FLING.
            touchImageView.fling.cancelFling();
        }
        touchImageView.fling = new FlingAnimation(touchImageView, (int) velocityX,
                (int) velocityY);
        TouchImageView.postOnAnimationCompat(touchImageView, touchImageView.fling);
        // The fling is already started whatever this returns.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        touchImageView.performLongClick();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (touchImageView.doubleTapListener != null) {
            return touchImageView.doubleTapListener.onSingleTapConfirmed(event);
        }
        // Without a listener, the tap falls back to the view's normal click handling.
        return touchImageView.performClick();
    }
}
