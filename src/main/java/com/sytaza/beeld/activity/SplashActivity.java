/*
 * Shows the splash layout, creates a BeeldDatabaseHelper, starts SplashDatabaseInitThread and
 * posts SplashStartMainRunnable to run after 3000 ms.
 */
package com.sytaza.beeld.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.ac;

import com.sytaza.beeld.R;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

public class SplashActivity extends ac {
    private static int SPLASH_DELAY_MS = 3000;
    BeeldDatabaseHelper preferenceStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferenceStore=new BeeldDatabaseHelper(this);
        // The thread and the delayed runnable are independent; nothing here waits for the thread
        // before the runnable fires.
        new SplashDatabaseInitThread(this).start();
        new Handler().postDelayed(new SplashStartMainRunnable(this), SPLASH_DELAY_MS);
    }
}
