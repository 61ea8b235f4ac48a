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

    /**
     * Shows a toast only when the activity's tracked download has succeeded; other broadcasts and
     * other statuses are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
            intent.getLongExtra("extra_download_id", 0L);
            DownloadManager.Query query = new DownloadManager.Query();
            // The lookup uses the activity's stored downloadId, so it must be set when the
            // download is queued.
            query.setFilterById(activity.downloadId);
            DownloadManager manager = activity.downloadManager;
            Cursor cursor = manager.query(query);
            // No row for that id means nothing is shown.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // 8: the download finished successfully
                if (status == 8) {
                    Context appContext = activity.getApplicationContext();
                    String message = activity.getResources().getString(R.string.txt_notification_download_complete);
                    // 0 is Toast.LENGTH_SHORT.
                    byte duration = 0;
                    Toast.makeText(appContext, message, duration).show();
                }
            }
            cursor.close();
        }

    }
}
