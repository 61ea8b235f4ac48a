/*
 * Reacts to download-complete broadcasts by querying the activity's DownloadManager for the
 * activity's tracked download. It shows a short completion toast when that download succeeded. The
 * activity must set downloadManager and downloadId before a broadcast arrives, because both are
 * read on every matching intent.
 */
package com.sytaza.beeld.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.sytaza.beeld.R;

final class CategoryDetailDownloadReceiver extends BroadcastReceiver {

    final CategoryDetailActivity activity;

    CategoryDetailDownloadReceiver(CategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            DownloadManager.Query query = new DownloadManager.Query();
            // The filter uses the activity's stored id, not the broadcast's extra, so any
            // completed download leads to a check of that one entry.
            query.setFilterById(activity.downloadId);
            Cursor cursor = activity.downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.txt_notification_download_complete), Toast.LENGTH_SHORT).show();
                }
            }
            cursor.close();
        }

    }
}
