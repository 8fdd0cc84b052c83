/*
 * Receives completion of the Mobile Ads initialization started by ActivityActionTask action 15,
 * mutes ad audio, then hands off to action 16.
 */
package app.vpn;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Callback invoked when the Mobile Ads SDK finishes initialization. */
public final class AdsInitListener implements OnInitializationCompleteListener {

    public final BBVActivity activity;

    public AdsInitListener(BBVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        MobileAds.setAppMuted(true);

        // runOnUiThread keeps the view and interstitial work of action 16 on the main thread.
        activity.runOnUiThread(new ActivityActionTask(activity, 16));
    }
}
