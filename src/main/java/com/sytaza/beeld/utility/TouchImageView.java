package com.sytaza.beeld.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that fits its photo at the minimum scale and lets the user pinch, double-tap,
 * drag and fling it; the gestures are handled by the listeners of this package.
 */
public class TouchImageView extends ImageView {
    Context context;
    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    TouchState state = TouchState.NONE;
    int viewWidth;
    int viewHeight;
    /** Zoom relative to the fitted photo: 1 fits it in the view. */
    float currentScale = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    FlingAnimation fling;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    View.OnTouchListener userTouchListener;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new TouchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() != viewWidth || getMeasuredHeight() != viewHeight) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            fitImageToView();
        }
    }

    /** Scales the photo to fit inside the view, centred, at the minimum scale. */
    private void fitImageToView() {
        Drawable d = getDrawable();
        // The super constructor may set a drawable before this class's fields exist.
        if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float s = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((viewWidth - s * d.getIntrinsicWidth()) / 2, (viewHeight - s * d.getIntrinsicHeight()) / 2);
        currentScale = minScale;
        setImageMatrix(matrix);
    }

    void setState(TouchState state) {
        this.state = state;
    }

    float getImageWidth() {
        matrix.getValues(matrixValues);
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
    }

    float getImageHeight() {
        matrix.getValues(matrixValues);
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
    }

    /** Moves the photo back so that it never shows a gap at an edge it could cover. */
    void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        matrix.postTranslate(fixTrans(transX, viewWidth, getImageWidth()),
                fixTrans(transY, viewHeight, getImageHeight()));
    }

    /** As fixTranslation, and centres the photo on each axis where it is smaller than the view. */
    void fixScaleTranslation() {
        fixTranslation();
        float width = getImageWidth(), height = getImageHeight();
        matrix.getValues(matrixValues);
        if (width < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - width) / 2;
        }
        if (height < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - height) / 2;
        }
        matrix.setValues(matrixValues);
    }

    /** The move that brings trans within the range where the content stays inside its edges. */
    private static float fixTrans(float trans, float viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        return trans < min ? min - trans : trans > max ? max - trans : 0;
    }

    /** A drag moves the photo only along an axis where it is larger than the view. */
    static float fixDragTranslation(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    static void postOnAnimationCompat(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    /**
     * Scales the photo by deltaScale around (focusX, focusY). The scale stays within the
     * minimum and maximum, or up to a quarter beyond them when stretch is set.
     */
    static void scaleImage(TouchImageView view, double deltaScale, float focusX, float focusY, boolean stretch) {
        float low = stretch ? view.minScale * 0.75f : view.minScale;
        float high = stretch ? view.maxScale * 1.25f : view.maxScale;
        float old = view.currentScale;
        view.currentScale = (float) Math.max(low, Math.min(high, old * deltaScale));
        float factor = view.currentScale / old;
        view.matrix.postScale(factor, factor, focusX, focusY);
        view.fixScaleTranslation();
    }

    /** Maps a point of the view to the matching point of the drawable. */
    static PointF touchToBitmap(TouchImageView view, float x, float y) {
        view.matrix.getValues(view.matrixValues);
        float[] m = view.matrixValues;
        return new PointF((x - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X], (y - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y]);
    }

    /** Maps a point of the drawable to the matching point of the view. */
    static PointF bitmapToTouch(TouchImageView view, float x, float y) {
        view.matrix.getValues(view.matrixValues);
        float[] m = view.matrixValues;
        return new PointF(m[Matrix.MTRANS_X] + x * m[Matrix.MSCALE_X], m[Matrix.MTRANS_Y] + y * m[Matrix.MSCALE_Y]);
    }
}
