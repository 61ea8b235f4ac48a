/*
 * Holds a TouchImageView together with its zoom scale, scale focus point and ScaleType, all taken
 * from constructor arguments. The view reference is final, while the other fields are public and
 * can be changed.
 */
package com.sytaza.beeld.utility;

import android.widget.ImageView;

final class SavedState {
    final TouchImageView view;
    /**
     * The scale focus co-ordinates.
     */
    public float focusX, focusY;
    /**
     * The zoom scale.
     */
    public float scale;
    /**
     * The {@link android.widget.ImageView.ScaleType ScaleType}.
     */
    public ImageView.ScaleType scaleType;

    public SavedState(TouchImageView view, float currentZoom, float focusX, float focusY, ImageView.ScaleType scaleType) {
        this.view = view;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scale = currentZoom;
        this.scaleType = scaleType;
    }
}
