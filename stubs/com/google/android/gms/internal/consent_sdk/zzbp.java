// Stand-in for the UMP consent SDK's form-failure callback: the listener told when the form failed.
package com.google.android.gms.internal.consent_sdk;

import consent.ConsentFormListener;

public final class zzbp {
    final ConsentFormListener listener;

    public zzbp(ConsentFormListener listener) {
        this.listener = listener;
    }
}
