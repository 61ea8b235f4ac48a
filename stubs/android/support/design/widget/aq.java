package android.support.design.widget;

import android.view.MenuItem;

/** Stands for the design library's NavigationView.OnNavigationItemSelectedListener. */
public interface aq {
    boolean a(MenuItem item);
}
