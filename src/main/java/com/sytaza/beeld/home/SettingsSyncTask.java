/*
 * Copies the stored HD and lower-data flags from databaseHelper into SettingsFragment's switch and
 * checkbox; a stored 1 checks the widget and any other value unchecks it.
 */
package com.sytaza.beeld.home;

final class SettingsSyncTask implements Runnable {
    private final SettingsFragment fragment;
    SettingsSyncTask(SettingsFragment f) {
        this.fragment = f;
    }
    @Override
    public final void run() {
        if (fragment.databaseHelper.getIsHD() == 1) {
            fragment.downloadHdSwitch.setChecked(true);
        }else {
            fragment.downloadHdSwitch.setChecked(false);
        }
        if (fragment.databaseHelper.getIsLowerData() == 1) {
            fragment.reduceDataCheckBox.setChecked(true);
        }else {
            fragment.reduceDataCheckBox.setChecked(false);
        }
    }

}
