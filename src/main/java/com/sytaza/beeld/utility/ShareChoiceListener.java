package com.sytaza.beeld.utility;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shares one of three stored links through Utils.shareLink when an item in a list dialog is
 * picked.
 */
final class ShareChoiceListener implements DialogInterface.OnClickListener {

    final Context context;
    final String qhdPath;
    final String hdPath;
    final String regularPath;

    ShareChoiceListener(Context context, String qhdPath, String hdPath, String regularPath) {
        this.context = context;
        this.qhdPath = qhdPath;
        this.hdPath = hdPath;
        this.regularPath = regularPath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the picked item's position: 0 shares qhdPath, 1 shares hdPath and 2 shares
        // regularPath, and any other index does nothing. showShareDialog lists its items in this
        // same order.
        if (which == 0) {
            Utils.shareLink(context, qhdPath);
        } else if (which == 1) {
            Utils.shareLink(context, hdPath);
        } else if (which == 2) {
            Utils.shareLink(context, regularPath);
        }
    }
}
