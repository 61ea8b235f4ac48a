package com.sytaza.beeld.callback;

import org.json.JSONArray;

/**
 * Receives the category list; null when the request failed.
 */
public interface CategoryCallback {
    void onCategoriesLoaded(JSONArray categories);
}
