/*
 * Other handler of SettingsFragment's clear-search prompt; it only closes the dialog and leaves
 * the tTags rows in place.
 */
package com.sytaza.beeld.home;

import android.content.DialogInterface;

final class DismissSearchDialogListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    DismissSearchDialogListener(SettingsFragment sf) {
        this.fragment = sf;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
