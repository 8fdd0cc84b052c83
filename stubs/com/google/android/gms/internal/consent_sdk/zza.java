// Stand-in for the UMP consent SDK's consent information. There is no consent server here: an
// update answers success on the main looper, and ads may be requested once the form was completed,
// which is kept in the app's preferences as the SDK keeps it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentInfoErrorListener;
import consent.ConsentInfoUpdateListener;
import consent.ConsentRequestParams;

public final class zza {
    static final String PREFS = "consent_stand_in";
    static final String FORM_COMPLETED = "form_completed";

    final SharedPreferences prefs;

    private zza(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    public static zza zza(Context context) {
        return new zza(context);
    }

    /** The consent information. */
    public zza zzb() {
        return this;
    }

    /** The form helper. */
    public zzbq zzc() {
        return new zzbq(this);
    }

    public zza zzd() {
        return this;
    }

    public boolean canRequestAds() {
        return prefs.getBoolean(FORM_COMPLETED, false);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
            ConsentInfoUpdateListener onSuccess, ConsentInfoErrorListener onFailure) {
        // Always posts success and ignores the params and failure listener, unlike the UMP SDK,
        // which asks its server and can report failure.
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }
}
