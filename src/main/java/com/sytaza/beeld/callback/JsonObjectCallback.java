package com.sytaza.beeld.callback;

import org.json.JSONObject;

/**
 * Receives a search answer; null when the request failed.
 */
public interface JsonObjectCallback {
    void onSearchResponse(JSONObject response);
}
