/*
 * Dialog click handler for SettingsFragment's clear-search prompt: it deletes every row of tTags,
 * the table SearchFragment fills with past queries, then closes the database and the dialog.
 */
package com.sytaza.beeld.home;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class ConfirmClearSearchListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    ConfirmClearSearchListener(SettingsFragment sf) {
        this.fragment = sf;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        SQLiteDatabase database = fragment.databaseHelper.getWritableDatabase();
        database.execSQL("DELETE FROM tTags");
        database.close();
        dialog.dismiss();
    }
}
