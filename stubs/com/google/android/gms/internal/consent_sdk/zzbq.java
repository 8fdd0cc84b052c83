// Stand-in for the UMP consent SDK's form loader: the plain form completes on the main looper,
// or fails when its activity is going away.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;


public final class zzbq {
    final zza info;

    zzbq(zza info) {
        this.info = info;
    }

    /**
     * showIfRequired is ignored and no form is ever shown; completion is recorded at once unless
     * the activity is finishing.
     */
    public void zzb(zzbo onLoaded, zzbp onFailure, boolean showIfRequired) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onLoaded.activity.isFinishing()) {
                onFailure.listener.resetAndRefreshAds();
                return;
            }
            info.prefs.edit().putBoolean(zza.FORM_COMPLETED, true).apply();
            onLoaded.listener.resetAndRefreshAds();
        });
    }
}
