/*
 * Other handler of SettingsFragment's clear-cache prompt; it only closes the dialog and leaves the
 * cache untouched.
 */
package com.sytaza.beeld.home;

import android.content.DialogInterface;

final class DismissCacheDialogListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    DismissCacheDialogListener(SettingsFragment sf) {
        this.fragment = sf;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
