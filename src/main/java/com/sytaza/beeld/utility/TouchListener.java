package com.sytaza.beeld.utility;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class for handling the touch
 * coordinates on the screen
 */

final class TouchListener implements View.OnTouchListener {

    final TouchImageView touchImageView;

    private PointF lastTouch;


    /**
     * Constructor for the TouchListener object
     *
     * @param touchImageView the current imageView object
     */
    TouchListener(TouchImageView touchImageView) {
        this.touchImageView = touchImageView;
        lastTouch = new PointF();
    }

    /**
     * Monitor the event when the user is touching
     * the screen
     *
     * @param v     the current view object
     * @param event the on touch event
     * @return true to indicate that the user is
     * touching the TouchImageView object
     */

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Handle the onTouchEvent of the different scale detectors
        touchImageView.scaleDetector.onTouchEvent(event);
        // Both detectors see every event, in any state, so pinches and double taps are detected
        // even during an animation.
        touchImageView.gestureDetector.onTouchEvent(event);
        PointF currPoint = new PointF(event.getX(), event.getY());
        // Drags are handled only in these states, so a running zoom animation is not disturbed by
        // finger movement.
        if (touchImageView.state == TouchState.NONE
                || touchImageView.state == TouchState.DRAG
                || touchImageView.state == TouchState.FLING) {
            //noinspection ResourceType
            switch (event.getAction()) {
                // invoked when user touches the screen
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(currPoint);
                    // Touching down stops a running fling so the image stays under the finger.
                    if (touchImageView.fling != null) {
                        touchImageView.fling.cancelFling();
                    }
                    touchImageView.setState(TouchState.DRAG);
                    break;
                // indicates that user lifted
                // finger from the screen
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting a finger ends the drag.
                    touchImageView.setState(TouchState.NONE);
                    break;
                // user is dragging the screen
                case MotionEvent.ACTION_MOVE:
                    if (touchImageView.state == TouchState.DRAG) {
                        // dragging the image around the screen
                        float dx = currPoint.x - lastTouch.x;
                        float dy = currPoint.y - lastTouch.y;
                        float fixTransX = TouchImageView.fixDragTranslation(dx, touchImageView.viewWidth,
                                touchImageView.getImageWidth());
                        float fixTransY = TouchImageView.fixDragTranslation(dy, touchImageView.viewHeight,
                                touchImageView.getImageHeight());
                        touchImageView.matrix.postTranslate(fixTransX, fixTransY);
                        touchImageView.fixTranslation();
                        lastTouch.set(currPoint.x, currPoint.y);
                    }
                    break;
                default:
                    break;
            }
        }
        // The matrix is applied after every event, even when this event did not change it.
        touchImageView.setImageMatrix(touchImageView.matrix);
        // perform the custom user defined touchListener if defined
        if (touchImageView.userTouchListener != null) {
            // The user listener's return value is ignored. Returning true keeps the rest of the
            // gesture's events coming to this view.
            touchImageView.userTouchListener.onTouch(v, event);
        }
        return true;
    }
}
