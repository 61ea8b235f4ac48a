/*
 * Receives recent-tag row taps, each as an int position.
 */
package com.sytaza.beeld.adapter;

public interface TagClickListener {
    void onTagClick(int position);
}
