package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener: {@code a()} closed, {@code c()} loaded. */
public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }
}
