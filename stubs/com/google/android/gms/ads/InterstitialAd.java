package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial: a load makes it loaded, show() consumes it; no real ad. */
public final class InterstitialAd {

    /** Load state: {@code a()} loaded, {@code b()} loading. */
    public static final class State {
        boolean loaded;

        public boolean a() {
            return loaded;
        }

        public boolean b() {
            return false;
        }
    }

    public final State a = new State();
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        a.loaded = true;
        if (listener != null) {
            listener.c();
        }
    }

    public void show() {
        if (!a.loaded) {
            return;
        }
        a.loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
