/*
 * Builds the main screen around a drawer. onCreate wires the toolbar, the DrawerLayout with a
 * drawerToggle listener and the NavigationView, then opens the screen of the menu's first item.
 * Each selection, whether from the menu listener or that first call, maps a menu id to a fragment
 * class. The fragment is created with newInstance and handed with the content_frame id to the
 * container chain. The item is then marked checked and its title becomes the activity title.
 */
package com.sytaza.beeld.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.ac;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sytaza.beeld.R;
import com.sytaza.beeld.home.AboutFragment;
import com.sytaza.beeld.home.CategoryFragment;
import com.sytaza.beeld.home.FavoriteFragment;
import com.sytaza.beeld.home.HomeFragment;
import com.sytaza.beeld.home.SearchFragment;
import com.sytaza.beeld.home.SettingsFragment;

public class MainActivity extends ac {
    private DrawerLayout drawerLayout;
    private android.support.v7.a.d drawerToggle;
    private NavigationView navigationView;
    private Toolbar toolbar;


    /**
     * Unknown item ids fall back to HomeFragment. Each fragment class needs a public no-argument
     * constructor; if creation fails, fragment stays null and is still passed on.
     */
    private void navigateTo(MenuItem item) {
        Class fragmentClass;
        switch(item.getItemId()) {
            case R.id.nav_item_beeld:
                fragmentClass = HomeFragment.class;
                break;
            case R.id.nav_item_search:
                fragmentClass = SearchFragment.class;
                break;
            case R.id.nav_item_favorite:
                fragmentClass = FavoriteFragment.class;
                break;
            case R.id.nav_item_category:
                fragmentClass = CategoryFragment.class;
                break;
            case R.id.nav_item_setting:
                fragmentClass = SettingsFragment.class;
                break;
            case R.id.nav_item_about:
                fragmentClass = AboutFragment.class;
                break;
            default:
                fragmentClass = HomeFragment.class;
        }

        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        d().a().a(R.id.content_frame, fragment).a();
        item.setChecked(true);
        setTitle(item.getTitle());
        drawerLayout.a(false);
    }

    /**
     * Static entry point, so code elsewhere in the package can reach the private navigateTo.
     */
    static void selectDrawerItem(MainActivity activity, MenuItem item) {
        activity.navigateTo(item);
    }

    /**
     * Recomputes drawerToggle.b from drawerToggle.d() only while the flag drawerToggle.d is false,
     * then calls drawerToggle.c(), the same call onPostCreate makes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!this.drawerToggle.d) {
            this.drawerToggle.b = this.drawerToggle.d();
        }
        this.drawerToggle.c();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.toolbar=(Toolbar)findViewById(R.id.toolbar);
        a(this.toolbar);

        this.drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        this.drawerToggle=new android.support.v7.a.d(this,this.drawerLayout,this.toolbar);
        this.drawerLayout.a(this.drawerToggle);

        this.navigationView=(NavigationView)findViewById(R.id.nvView);
        this.navigationView.setNavigationItemSelectedListener(new MainNavigationListener(this));
        // Opens the first menu item at startup, so the navigation menu needs at least one item.
        navigateTo(navigationView.getMenu().getItem(0));

    }

    /**
     * Home is consumed here with drawerLayout.a() and a return of true, while every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.drawerLayout.a();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.c();
    }


}
