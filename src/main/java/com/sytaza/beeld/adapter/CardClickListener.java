package com.sytaza.beeld.adapter;

/**
 * The listeners in this package send only the codes 0 to 8 listed below.
 */
public interface CardClickListener {
    // action: 0 card, 1 user image, 2 user name, 3 category, 4 favorite,
    // 5 download, 6 share, 7 wallpaper, 8 more
    void onActionClick(int position, int action);
}
