package com.sytaza.beeld.activity;

import android.support.design.widget.aq;
import android.view.MenuItem;

final class MainNavigationListener implements aq {

    final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Every item goes to MainActivity.selectDrawerItem and is reported as handled by returning true.
     */
    @Override
    public final boolean a(MenuItem item) {
        MainActivity.selectDrawerItem(this.activity, item);
        return true;
    }
}
