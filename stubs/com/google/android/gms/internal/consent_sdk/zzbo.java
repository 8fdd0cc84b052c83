// Stand-in for the UMP consent SDK's form-loaded callback: the form's activity and the listener
// told when the form was completed.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentFormListener;

public final class zzbo {
    final Activity activity;
    final ConsentFormListener listener;

    public zzbo(Activity activity, ConsentFormListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
