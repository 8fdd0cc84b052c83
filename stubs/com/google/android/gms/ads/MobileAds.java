// Stand-in for the Mobile Ads SDK's entry point: initialization reports completion at once, and
// the settings are kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static volatile boolean appMuted;
    public static volatile RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener at once on the calling thread; the Mobile Ads SDK answers later.
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
