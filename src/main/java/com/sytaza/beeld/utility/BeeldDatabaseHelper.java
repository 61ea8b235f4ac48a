/*
 * Stores the app's favorite images and two settings in a local SQLite database named "beeld".
 * onCreate builds the tables tFavorite, tSetting and tTags, and each public call opens the
 * writable database for one query or change. saveFavorite and getFavorite share the tFavorite
 * layout. Categories are joined into one text column on save and split back on read. Reads pick
 * columns by index, so their order must match the CREATE statement. The two settings live in
 * tSetting: its setters change every row, and its getters keep the value from the last row read.
 */
package com.sytaza.beeld.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytaza.beeld.model.Favorite;

public final class BeeldDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Opens the database file "beeld" with the default cursor factory at schema version 3; a
     * device holding an older version runs onUpgrade on first access.
     */
    public BeeldDatabaseHelper(Context context) {
        super(context, "beeld", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here fixes the indices getFavorite reads: 0 is the id primary key, which
        // SQLite assigns on insert because saveFavorite never sets it, 1 is beeld_id and 12 is
        // beeld_post_date.
        String CREATE_USER_IMAGES_TABLE = "CREATE TABLE IF NOT EXISTS tFavorite(" +
                "id INTEGER PRIMARY KEY, " +
                "beeld_id TEXT, " +
                "beeld_category TEXT, " +
                "beeld_user_id TEXT, " +
                "beeld_user_name TEXT, " +
                "beeld_user_profile_medium TEXT, " +
                "beeld_user_profile_small TEXT, " +
                "beeld_user_link TEXT, " +
                "beeld_img_full TEXT, " +
                "beeld_img_raw TEXT, " +
                "beeld_img_regular TEXT, " +
                "beeld_img_small TEXT, " +
                "beeld_post_date TEXT)";
        sqLiteDatabase.execSQL(CREATE_USER_IMAGES_TABLE);

        // tSetting holds isHD at index 0 and isLowerData at index 2, which getIsHD and
        // getIsLowerData read by position; no row is inserted here.
        String CREATE_ISHD_TABLE = "CREATE TABLE IF NOT EXISTS tSetting(" +
                "isHD INTEGER, " +
                "deviceToken TEXT, " +
                "isLowerData INTEGER)";
        sqLiteDatabase.execSQL(CREATE_ISHD_TABLE);

        String TABLE_TAGS_MENU = "CREATE TABLE IF NOT EXISTS tTags(" +
                "tag_name Text, " +
                "tag_searched INTEGER)";
        sqLiteDatabase.execSQL(TABLE_TAGS_MENU);

    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only tTags is dropped and rebuilt; because onCreate uses CREATE TABLE IF NOT EXISTS,
        // tFavorite and tSetting keep their rows and their existing columns across the upgrade.
        String TABLE_TAGS_MENU = "DROP TABLE IF EXISTS tTags";
        sqLiteDatabase.execSQL(TABLE_TAGS_MENU);
        onCreate(sqLiteDatabase);
    }

    /**
     * Get the HD setting
     *
     * @return the stored HD value, 0 if none is stored
     */
    public final int getIsHD() {
        // Getting database from SQLiteOpenHelper
        SQLiteDatabase db = this.getWritableDatabase();
        // Stays 0 when tSetting has no row.
        int isHD = 0; // by default

        // select all data
        String selectQuery = "SELECT * FROM tSetting";

        // Access data using cursor
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to first row
        if (cursor.moveToFirst()) {
            // Walks every row, so with several rows the value from the last one read is returned.
            do {
                // Index 0 is the isHD column in the tSetting layout.
                isHD = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return isHD;
    }

    /**
     * Set update the HD option
     */
    public final void setIsHD(int isHD) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isHD", isHD);
        // No where clause, so every row of tSetting is changed; with no row stored, the update
        // changes nothing and the value is not kept.
        db.update("tSetting", contentValues, null, null);
        db.close();
    }

    /**
     * Save the image as favorite
     *
     * @param favorite the image to save
     */
    public final void saveFavorite(Favorite favorite) {
        // get statement to write
        SQLiteDatabase db = this.getWritableDatabase();

        // put values into values
        ContentValues cvAddBeeldImage = new ContentValues();

        // Joins the categories with ", ", e.g. {"nature", "sky"} becomes "nature, sky";
        // getFavorite splits on the same separator, so a category that itself contains ", " comes
        // back as two entries.
        StringBuilder builder = new StringBuilder();
        for (String details : favorite.categories) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(details);
        }

        // Nothing makes beeld_id unique, so saving the same image twice stores two rows.
        cvAddBeeldImage.put("beeld_id", favorite.id);
        cvAddBeeldImage.put("beeld_category", builder.toString());
        cvAddBeeldImage.put("beeld_user_id", favorite.userId);
        cvAddBeeldImage.put("beeld_user_name", favorite.userName);
        cvAddBeeldImage.put("beeld_user_profile_medium", favorite.userProfileMedium);
        cvAddBeeldImage.put("beeld_user_profile_small", favorite.userProfileSmall);
        cvAddBeeldImage.put("beeld_user_link", favorite.userLink);
        cvAddBeeldImage.put("beeld_img_full", favorite.imgFull);
        cvAddBeeldImage.put("beeld_img_raw", favorite.imgRaw);
        cvAddBeeldImage.put("beeld_img_regular", favorite.imgRegular);
        cvAddBeeldImage.put("beeld_img_small", favorite.imgSmall);
        cvAddBeeldImage.put("beeld_post_date", favorite.postDate);

        // insert values in database
        db.insert("tFavorite", null, cvAddBeeldImage);
        db.close();
    }

    /**
     * Retrieve the favorite from the database
     *
     * @param beeldId the favorite id to use
     * @return the favorite, or null if it isn't stored
     */
    public final Favorite getFavorite(String beeldId) {
        Favorite favorite = null;
        // A null id returns null without opening the database.
        if (beeldId != null) {
            Favorite found = new Favorite();

            // select the favorite with the given id
            String selectQuery = "SELECT * FROM tFavorite WHERE beeld_id=?";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{beeldId});

            if (cursor.moveToFirst()) {
                // If several rows share the id, each overwrites found, so the last row read wins.
                do {
                    // Splitting reverses the join in saveFavorite; an empty category text gives a
                    // one-element array holding an empty string.
                    String[] categoryString = cursor.getString(2).split(", ");
                    found.id = cursor.getString(1);
                    found.categories = categoryString;
                    found.userId = cursor.getString(3);
                    found.userName = cursor.getString(4);
                    found.userProfileMedium = cursor.getString(5);
                    found.userProfileSmall = cursor.getString(6);
                    found.userLink = cursor.getString(7);
                    found.imgFull = cursor.getString(8);
                    found.imgRaw = cursor.getString(9);
                    found.imgRegular = cursor.getString(10);
                    found.imgSmall = cursor.getString(11);
                    found.postDate = cursor.getString(12);
                } while (cursor.moveToNext());
                cursor.close();
                db.close();
                // found is only handed out when at least one row matched.
                favorite = found;
            } else {
                cursor.close();
                db.close();
            }
        }
        return favorite;
    }

    /**
     * Get the lower data setting
     *
     * @return the stored lower data value, 0 if none is stored
     */
    public final int getIsLowerData() {
        // Getting database from SQLiteOpenHelper
        SQLiteDatabase db = this.getWritableDatabase();
        int isLowerData = 0; // by default

        // select all data
        String selectQuery = "SELECT * FROM tSetting";

        // Access data using cursor
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to first row
        if (cursor.moveToFirst()) {
            do {
                // Index 2 is the isLowerData column of tSetting.
                isLowerData = cursor.getInt(2);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return isLowerData;
    }

    /**
     * Set update the lower data option
     */
    public final void setIsLowerData(int isLowerData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isLowerData", isLowerData);
        // Like setIsHD, changes every row and writes nothing when tSetting is empty.
        db.update("tSetting", contentValues, null, null);
        db.close();
    }

    /**
     * Delete a favorite from the database
     *
     * @param beeldId of the favorite to delete
     */
    public final void deleteFavorite(String beeldId) {
        if (beeldId != null) {
            String query = "DELETE FROM tFavorite WHERE beeld_id=?";
            SQLiteDatabase db = getWritableDatabase();
            // Removes every row with this beeld_id, including duplicates from repeated saves.
            db.execSQL(query, new Object[]{beeldId});
        }
    }
}
