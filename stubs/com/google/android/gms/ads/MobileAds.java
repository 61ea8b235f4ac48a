package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's start-up; there is nothing to start. */
public final class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
