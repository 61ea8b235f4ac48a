/*
 * Dialog click handler for SettingsFragment's clear-cache prompt: it brackets Utils.clearCache
 * with a loader show and dismiss, toasts a confirmation, then closes the dialog.
 */
package com.sytaza.beeld.home;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sytaza.beeld.R;
import com.sytaza.beeld.utility.Utils;

final class ConfirmClearCacheListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    ConfirmClearCacheListener(SettingsFragment sf) {
        this.fragment = sf;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        Utils.showLoader(fragment.f(), null);
        Utils.clearCache(fragment.f());
        Utils.dismissLoader();
        Toast.makeText(fragment.f(), R.string.txt_toast_memory_released, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
