package com.sytaza.beeld.utility;

import android.view.ScaleGestureDetector;

/**
 * This is the Scale Listener of the gesture detector listens to pinch gestures.
 * (scale gestures).
 * Example: On image zoom.
 */
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * The view that is scaled by this listener.
     */
    final TouchImageView view;

    /**
     * Constructor to attach scale gesture listener to the View.
     *
     * @param view - The TouchImageView instance that is scaled by the gesture.
     */
    ScaleListener(TouchImageView view) {
        this.view = view;
    }

    /**
     * Scales the view around the focus point of the gesture.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // Returning true marks the event handled, so the detector resets its factor and each
        // call's scale factor is relative to the previous call.
        TouchImageView.scaleImage(view, detector.getScaleFactor(),
                detector.getFocusX(), detector.getFocusY(), true);
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the gesture go on to onScale; returning false would end it here.
        view.setState(TouchState.ZOOM);
        return true;
    }

    /**
     * Animates the zoom back into range when the view ended up scaled beyond the maximum
     * or below the minimum scale.
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        view.setState(TouchState.NONE);
        float targetZoom = view.currentScale;
        boolean zoomAnimation = false;

        // The zoom may leave the min to max range during the gesture and is only brought back
        // here; an in-range zoom gets no animation.
        if (view.currentScale > view.maxScale) {
            targetZoom = view.maxScale;
            zoomAnimation = true;
        } else if (view.currentScale < view.minScale) {
            targetZoom = view.minScale;
            zoomAnimation = true;
        }

        if (zoomAnimation) {
            ZoomAnimation runnable =
                    new ZoomAnimation(view, targetZoom, view.viewWidth / 2,
                            view.viewHeight / 2, true);

            TouchImageView.postOnAnimationCompat(view, runnable);
        }
    }
}
