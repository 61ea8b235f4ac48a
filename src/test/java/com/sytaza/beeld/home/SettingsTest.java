/*
 * Covers the settings screen. The HD and lower-data rows each toggle their column of the settings
 * row, and the new values show on the next open. Search history and the cache are cleared only
 * after a dialog's positive button. The share, rate, website and SMS rows start their intents.
 * openSettings always opens the screen offline. tags counts tTags rows and then closes the helper;
 * a later getReadableDatabase reopens it.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.activity.SmsActivity;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    /** Offline: no settings job reads the photo API, and the home tab shown first then loads nothing. */
    static MainActivity openSettings() throws InterruptedException {
        goOffline();
        MainActivity main = showTab(R.id.nav_item_setting);
        idleFor(200);
        return main;
    }

    static long tags(BeeldDatabaseHelper db) {
        long n = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tTags");
        db.close();
        return n;
    }

    @Test
    public void hdAndLowerDataRowsPersistAndShowOnOpen() throws Exception {
        // splashDefaults leaves HD on and lower data off, which the first two assertions confirm.
        BeeldDatabaseHelper db = splashDefaults();
        MainActivity main = openSettings();
        assertTrue(((Switch) main.findViewById(R.id.switch_download_hd)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.check_lower_data_usage)).isChecked());
        // Tapping the container rows, not the switch and checkbox themselves, flips each setting
        // and writes it to the database at once.
        main.findViewById(R.id.container_download_hd).performClick();
        main.findViewById(R.id.container_reduce_data).performClick();
        assertEquals(0, db.getIsHD());
        assertEquals(1, db.getIsLowerData());

        // Reopening shows the stored values, HD off and lower data on. Two more taps restore the
        // defaults.
        main = openSettings();
        assertFalse(((Switch) main.findViewById(R.id.switch_download_hd)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.check_lower_data_usage)).isChecked());
        main.findViewById(R.id.container_download_hd).performClick();
        main.findViewById(R.id.container_reduce_data).performClick();
        assertEquals(1, db.getIsHD());
        assertEquals(0, db.getIsLowerData());
    }

    @Test
    public void clearHistoryAndCacheActOnlyOnConfirm() throws Exception {
        MainActivity main = openSettings();
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        // One tag row and one file under cache/shared give each clear action something to remove.
        db.getWritableDatabase().execSQL("INSERT INTO tTags VALUES ('sky', 2)");
        db.close();
        File cached = new File(main.getCacheDir(), "shared/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // The negative pass runs first and must leave both the tag and the file in place. Only the
        // positive pass clears them, which is checked after the loop.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(1, tags(db));
            assertTrue(cached.exists());
            for (int row : new int[]{R.id.container_clear_search, R.id.container_clear_cache}) {
                main.findViewById(row).performClick();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                dialog.getButton(button).performClick();
                idleFor(10);
                // Either button dismisses its dialog.
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals(0, tags(db));
        assertFalse(cached.exists());
        // The cache clear ends with the memory-released toast.
        assertEquals(main.getString(R.string.txt_toast_memory_released), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialRowsSendTheirIntentsAndSmsNeedsContactsPermission() throws Exception {
        MainActivity main = openSettings();
        ShadowActivity shadow = shadowOf(main);
        // The version row shows its label followed by 2.2.0.
        assertEquals(main.getString(R.string.txt_app_version) + " 2.2.0", ((TextView) main.findViewById(R.id.tv_app_version)).getText().toString());

        main.findViewById(R.id.container_social_share_friend).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // Share-to-friend wraps a plain-text ACTION_SEND intent in a chooser. The text ends with
        // the app's store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.sytaza.beeld"));

        // Each of these rows opens its own address with ACTION_VIEW, in the same order as urls.
        int[] rows = {R.id.container_social_share_instagram, R.id.container_rate_app, R.id.container_open_website};
        String[] urls = {"https://www.instagram.com/example_profile/", "https://play.google.com/store/apps/details?id=com.example.wallpapers", "http://company.example/"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent view = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        main.findViewById(R.id.container_social_share_sms).performClick();
        // Without READ_CONTACTS, the SMS row requests that permission instead of starting
        // SmsActivity. Robolectric records the request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        // Once the permission is granted, a second tap starts SmsActivity.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.findViewById(R.id.container_social_share_sms).performClick();
        assertEquals(SmsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
