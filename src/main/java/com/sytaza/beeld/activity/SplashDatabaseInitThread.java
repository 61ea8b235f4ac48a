/*
 * Seeds the tSetting table with one default row: it counts the existing rows and inserts only when
 * the table is empty. The defaults are HD on, lower-data off and a fixed device token.
 */
package com.sytaza.beeld.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytaza.beeld.model.Setting;

final class SplashDatabaseInitThread extends Thread {

    final SplashActivity activity;

    SplashDatabaseInitThread(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SQLiteDatabase database = this.activity.preferenceStore.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM tSetting", null);
        boolean hasSetting = cursor.getCount() > 0;

        // The reading connection is closed before the insert opens a fresh writable one.
        cursor.close();
        database.close();
        // Insert the default settings on first start
        if(!hasSetting) {
            Setting setting = new Setting();
            setting.isHd = 1;
            setting.deviceToken = "98765456-test-98763457876-867-8765434567";
            setting.isLowerData = 0;
            SQLiteDatabase writableDatabase = this.activity.preferenceStore.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isHD", setting.isHd);
            values.put("deviceToken", setting.deviceToken);
            values.put("isLowerData", setting.isLowerData);
            writableDatabase.insert("tSetting", null, values);
            writableDatabase.close();
        }
    }
}
