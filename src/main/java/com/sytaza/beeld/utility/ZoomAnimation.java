package com.sytaza.beeld.utility;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Class to perform the zoom function
 */
final class ZoomAnimation implements Runnable {

    @SuppressWarnings("SpellCheckingInspection")
    private static final float ZOOM_TIME = 500;

    private float startScale;
    private float targetScale;
    private float focusX;
    private float focusY;
    private boolean stretch;
    private PointF startPoint;
    private PointF centerPoint;
    private long startTime;

    private AccelerateDecelerateInterpolator interpolator;

    final TouchImageView touchImageView;

    /**
     * Constructor
     *
     * @param touchImageView the active TouchImageView
     * @param targetZoom     the desired zoom
     * @param focusX         point on x axis
     * @param focusY         point on y axis
     * @param stretch        if barrier is needed
     */
    ZoomAnimation(TouchImageView touchImageView, float targetZoom, float focusX, float focusY, boolean stretch) {
        this.touchImageView = touchImageView;
        interpolator = new AccelerateDecelerateInterpolator();
        touchImageView.setState(TouchState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        this.startScale = touchImageView.currentScale;
        this.targetScale = targetZoom;
        this.stretch = stretch;
        // The focus is stored in bitmap coordinates so the same image point can be followed on
        // every frame while the scale changes.
        PointF t = TouchImageView.touchToBitmap(touchImageView, focusX, focusY);
        this.focusX = t.x;
        this.focusY = t.y;
        startPoint = TouchImageView.bitmapToTouch(touchImageView, this.focusX, this.focusY);
        // The focus point is animated from its starting screen position to the view centre.
        // Integer halves truncate, e.g. a width of 1081 gives 540.
        centerPoint = new PointF(touchImageView.viewWidth / 2, touchImageView.viewHeight / 2);
    }

    /**
     * run to perform the zoom
     */
    @Override
    public final void run() {
        float t = interpolate();
        double deltaScale = calculateDeltaScale(t);
        // apply the zoom
        TouchImageView.scaleImage(touchImageView, deltaScale, focusX, focusY, stretch);
        translateImageToCenterTouchPosition(t);
        // Runs after the centring translation, so both the scale and the move feed into the
        // correction.
        touchImageView.fixScaleTranslation();
        touchImageView.setImageMatrix(touchImageView.matrix);
        // If we haven't completed the zoom
        if (t < 1f) {
            // run the zoom again
            TouchImageView.postOnAnimationCompat(touchImageView, this);
        } else {
            // Done.
            touchImageView.setState(TouchState.NONE);
        }
    }

    /**
     * Interpolate the zooming
     *
     * @return the new value
     */
    private float interpolate() {
        // time the animation is in progress
        long currTime = System.currentTimeMillis();
        // E.g. 250 ms after the start gives 0.5. The clamp to 1 makes the last frame land exactly
        // on the target.
        float elapsed = (currTime - startTime) / ZOOM_TIME;
        elapsed = Math.min(1f, elapsed);
        return interpolator.getInterpolation(elapsed);
    }

    /**
     * Calculate the deltaScale to scale with
     *
     * @param t which is the interpolation time
     * @return the new scale value
     */
    private double calculateDeltaScale(float t) {
        double zoom = startScale + t * (targetScale - startScale);
        // E.g. start 1, target 3 and t = 0.5 give zoom 2. If the current scale is already 1.5, the
        // factor is about 1.333.
        return zoom / touchImageView.currentScale;
    }

    /**
     * Translate the image when zooming
     *
     * @param t the interpolation time
     */
    private void translateImageToCenterTouchPosition(float t) {
        float targetX = startPoint.x + t * (centerPoint.x - startPoint.x);
        float targetY = startPoint.y + t * (centerPoint.y - startPoint.y);
        PointF curr = TouchImageView.bitmapToTouch(touchImageView, focusX, focusY);
        // postTranslate is relative, so only the gap between the current and the wanted screen
        // position is applied.
        touchImageView.matrix.postTranslate(targetX - curr.x, targetY - curr.y);
    }
}
