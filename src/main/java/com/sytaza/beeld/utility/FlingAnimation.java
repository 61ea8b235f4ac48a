package com.sytaza.beeld.utility;

import android.graphics.Matrix;

/**
 * Class to perform the fling motion
 * when the user swipes on the image
 */
final class FlingAnimation implements Runnable {

    final TouchImageView touchImageView;
    ScrollerHolder scroller;
    int lastX;
    int lastY;

    /**
     * Constructor
     *
     * @param touchImageView the current context
     * @param velocityX      the velocity on the x axis
     * @param velocityY      the velocity on the y axis
     */
    FlingAnimation(TouchImageView touchImageView, int velocityX, int velocityY) {
        this.touchImageView = touchImageView;
        touchImageView.setState(TouchState.FLING);
        scroller = new ScrollerHolder(touchImageView, touchImageView.context);
        touchImageView.matrix.getValues(touchImageView.matrixValues);
        // The fling starts from the matrix's current translation.
        int startX = (int) touchImageView.matrixValues[Matrix.MTRANS_X];
        int startY = (int) touchImageView.matrixValues[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;
        // When the image is wider than the view, translation may range from viewWidth - imageWidth
        // up to 0. E.g. a view of 1080 and an image of 2000 allow -920 to 0. Otherwise both bounds
        // equal startX, so there is no horizontal movement.
        if (touchImageView.getImageWidth() > touchImageView.viewWidth) {
            minX = touchImageView.viewWidth - (int) touchImageView.getImageWidth();
            maxX = 0;
        } else {
            minX = maxX = startX;
        }
        if (touchImageView.getImageHeight() > touchImageView.viewHeight) {
            minY = touchImageView.viewHeight - (int) touchImageView.getImageHeight();
            maxY = 0;
        } else {
            minY = maxY = startY;
        }
        // Only the scroller matching legacyScroll exists.
        if (scroller.legacyScroll) {
            scroller.scroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        } else {
            scroller.overScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        }
        // Each frame applies only the movement since the previous frame, so the last position is
        // tracked here.
        lastX = startX;
        lastY = startY;
    }

    /**
     * Cancel the fling motion and set the outer state to fixed image
     */
    public final void cancelFling() {
        // scroller is null once run has seen the fling finish, and then cancelling does nothing.
        if (scroller != null) {
            touchImageView.setState(TouchState.NONE);
            if (scroller.legacyScroll) {
                scroller.scroller.forceFinished(true);
            } else {
                scroller.overScroller.forceFinished(true);
            }
        }
    }

    /**
     * Performs the fling motion
     */
    @Override
    public final void run() {
        boolean finished = (scroller.legacyScroll ? scroller.scroller.isFinished()
                : scroller.overScroller.isFinished());
        // If motion is finished - reset to null
        if (finished) {
            // The runnable is not reposted after this. Later cancelFling calls find scroller null
            // and skip the reset.
            scroller = null;
            return;
        }
        // Perform the motion
        boolean more;
        if (scroller.legacyScroll) {
            more = scroller.scroller.computeScrollOffset();
        } else {
            // the OverScroller offset is computed twice
            scroller.overScroller.computeScrollOffset();
            more = scroller.overScroller.computeScrollOffset();
        }

        // When no movement is left the runnable stops reposting. The state is not changed here.
        if (more) {
            int newX = (scroller.legacyScroll ? scroller.scroller.getCurrX()
                    : scroller.overScroller.getCurrX());
            int newY = (scroller.legacyScroll ? scroller.scroller.getCurrY()
                    : scroller.overScroller.getCurrY());
            // Deltas are needed because postTranslate adds to the existing translation.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            touchImageView.matrix.postTranslate(transX, transY);
            touchImageView.fixTranslation();
            touchImageView.setImageMatrix(touchImageView.matrix);
            TouchImageView.postOnAnimationCompat(touchImageView, this);
        }
    }
}
