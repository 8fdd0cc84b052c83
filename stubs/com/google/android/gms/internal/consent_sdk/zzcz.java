// Stand-in for an internal step of the UMP consent SDK; there is nothing for it to do here.
package com.google.android.gms.internal.consent_sdk;

public final class zzcz {
    private zzcz() {
    }

    public static void zza() {
    }
}
