/*
 * Receiver that HomeFragment registers for download-complete broadcasts. On each one it asks the
 * fragment's downloadManager for the single download whose id the download action stored in
 * downloadId. It toasts the download-complete text when that row's status is successful.
 */
package com.sytaza.beeld.home;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.sytaza.beeld.R;

final class HomeDownloadReceiver
        extends BroadcastReceiver
{
    final HomeFragment fragment;

    HomeDownloadReceiver(final HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
        {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            DownloadManager.Query   query = new DownloadManager.Query();
            // The row is selected by the fragment's stored id, so only the most recently enqueued
            // download is ever checked.
            query.setFilterById(fragment.downloadId);
            Cursor  cursor = fragment.downloadManager.query(query);

            // An empty cursor or a non-successful status skips the toast, and the cursor is closed
            // either way.
            if(cursor.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)))
            {
                Toast.makeText(fragment.f(), fragment.h().getString(R.string.txt_notification_download_complete), Toast.LENGTH_SHORT).show();
            }
            cursor.close();
        }
    }
}
