package com.sytaza.beeld.utility;

/**
 * What the TouchImageView is doing at the moment.
 */
public enum TouchState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
