/*
 * Parses the API's photo JSON into Favorite objects and keeps one static list shared by all
 * callers in the process. New pages are appended to it with duplicate ids skipped, and it can be
 * cleared before a fresh load.
 */
package com.sytaza.beeld.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo as the API gives it and as tFavorite stores it. The screens share one list of the photos
 * loaded so far.
 */
public class Favorite implements Serializable {
    /**
     * Raw list of Favorite objects. It is static, so each caller of appendItems gets the same
     * instance and sees later additions.
     */
    private static ArrayList items = new ArrayList();

    public String id;
    /**
     * Category titles in the order the API lists them; empty when the photo has no categories.
     */
    public String[] categories;
    public String userId;
    public String userName;
    public String userProfileMedium;
    public String userProfileSmall;
    public String userLink;
    public String imgFull;
    public String imgRaw;
    public String imgRegular;
    public String imgSmall;
    public String postDate;
    /**
     * fromJson never sets this, so parsed photos start false.
     */
    public boolean isFavorite;

    /**
     * Parses an array of photo objects; parsing stops at the first malformed one.
     */
    public static ArrayList fromJson(JSONArray photos) {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < photos.length(); i++) {
                JSONObject json = photos.getJSONObject(i);
                JSONObject urls = json.getJSONObject("urls");
                JSONObject user = json.getJSONObject("user");
                JSONObject profileImage = user.getJSONObject("profile_image");
                JSONArray categoryArray = json.getJSONArray("categories");
                Favorite favorite = new Favorite();
                favorite.id = json.getString("id");
                favorite.postDate = json.getString("created_at");
                favorite.imgRaw = urls.getString("raw");
                favorite.imgFull = urls.getString("full");
                favorite.imgRegular = urls.getString("regular");
                favorite.imgSmall = urls.getString("small");
                favorite.categories = new String[categoryArray.length()];
                for (int j = 0; j < categoryArray.length(); j++) {
                    favorite.categories[j] = categoryArray.getJSONObject(j).getString("title");
                }
                favorite.userId = user.getString("id");
                favorite.userName = user.getString("name");
                favorite.userProfileSmall = profileImage.getString("small");
                favorite.userProfileMedium = profileImage.getString("medium");
                favorite.userLink = user.getJSONObject("links").getString("html");
                list.add(favorite);
            }
        } catch (JSONException e) {
            // Photos read before the bad element stay in the returned list; the bad one and all
            // after it are dropped.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds the photos whose id is not in the shared list yet, and returns the shared list.
     */
    public static ArrayList appendItems(ArrayList photos) {
        // Each photo is checked against every stored item. A photo repeated within the same batch
        // is added only once, because its first copy is already in items when the second is
        // checked. For example, items with ids [a, b] plus photos [b, c, c] becomes [a, b, c].
        for (Object photo : photos) {
            boolean known = false;
            for (Object item : items) {
                known = known || ((Favorite) item).id.equals(((Favorite) photo).id);
            }
            if (!known) {
                items.add(photo);
            }
        }
        // Returns the live shared list, not a copy, so a change a caller makes is seen by every
        // other caller.
        return items;
    }

    /**
     * Called before a fresh category load, so the pages appended afterwards start from an empty
     * list.
     */
    public static void clearItems() {
        items.clear();
    }
}
