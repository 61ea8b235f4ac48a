/*
 * Receives contact row taps, each as an int position.
 */
package com.sytaza.beeld.adapter;

public interface ContactClickListener {
    void onItemClick(int position);
}
