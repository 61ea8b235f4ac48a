/*
 * Turns the category list JSON into Category objects, reading title, links.photos and photo_count
 * from each element in array order.
 */
package com.sytaza.beeld.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A photo category: its title, the URL of its photos and how many it has.
 */
public class Category {
    public String name;
    public String url;
    public int photoCount;

    public static ArrayList fromJsonArray(JSONArray jsonArray) {
        ArrayList categories = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Category category = new Category();
                category.name = json.getString("title");
                category.url = json.getJSONObject("links").getString("photos");
                category.photoCount = json.getInt("photo_count");
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
}
