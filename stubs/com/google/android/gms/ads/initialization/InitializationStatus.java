// Stand-in for the Mobile Ads SDK's InitializationStatus; the app does not read it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
