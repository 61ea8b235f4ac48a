package com.sytaza.beeld.callback;

import org.json.JSONArray;

/**
 * Receives a page of photos; null when the request failed.
 */
public interface ImageSelectListener {
    void onPhotosLoaded(JSONArray photos);
}
