/*
 * Receives image tile taps, each as an int position.
 */
package com.sytaza.beeld.adapter;

public interface StaggeredClickListener {
    void onItemClick(int position);
}
