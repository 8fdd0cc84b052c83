/*
 * Receives the result of an interstitial load and records it on the activity, for the primary slot
 * (mode 0) or the backup slot (any other mode). A successful load stores the ad, clears the
 * request timestamp, zeroes adShownCount, stamps the load time and attaches an
 * InterstitialFullScreenCallback with the matching mode. A failed load empties the slot. While
 * adShownCount is below AppSettings.maxRetries, it then requests the other slot, either at once or
 * through an ActivityActionTask posted after retryDelay. Only backup failures raise the counter,
 * so that counter bounds how long the two slots keep alternating.
 */
package app.vpn;

import settings.AppSettings;
import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * 0 means the primary slot; any other value means the backup slot.
     */
    public final int mode;
    public final BBVActivity activity;

    public InterstitialLoadCallback(BBVActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        switch(this.mode){
            case 0:
                activity.interstitialAd = ad;
                activity.interstitialRequestedAt = 0;
                activity.adShownCount = 0;
                // The full-screen callback clears this load time again when the ad shows, is
                // dismissed or fails to show.
                activity.interstitialLoadedAt = System.currentTimeMillis();
                // Passing 0 makes the full-screen events reset the same primary fields filled
                // here.
                activity.interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this, 0));
                return;
            default:
                BBVActivity owner = this.activity;
                owner.backupInterstitialAd = ad;
                owner.backupRequestedAt = 0;
                owner.adShownCount = 0;
                owner.backupLoadedAt = System.currentTimeMillis();
                owner.backupInterstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this, 1));
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch(this.mode){
            case 0:
                activity.interstitialAd = null;
                activity.interstitialLoadedAt = 0;
                activity.interstitialRequestedAt = 0;
                // Primary failures read the counter without raising it.
                if (activity.adShownCount < AppSettings.maxRetries) {
                    long delay = AppSettings.retryDelay;
                    // A retryDelay of zero or below skips the handler and loads the backup slot
                    // straight away.
                    if (delay > 0) {
                        activity.mainHandler.postDelayed(new ActivityActionTask(activity, 20), delay);
                        return;
                    } else {
                        BBVActivity.loadBackupInterstitial(activity);
                        return;
                    }
                }
                // Once adShownCount has reached maxRetries, nothing more is requested.
                return;
            default:
                BBVActivity owner = this.activity;
                owner.backupInterstitialAd = null;
                owner.backupLoadedAt = 0;
                owner.backupRequestedAt = 0;
                // The counter is raised before the check: with maxRetries 3 and adShownCount 2, i
                // becomes 3, 3 < 3 is false, and no reload is made.
                int i = owner.adShownCount + 1;
                owner.adShownCount = i;
                if (i < AppSettings.maxRetries) {
                    long backupDelay = AppSettings.retryDelay;
                    if (backupDelay > 0) {
                        // Action 10 reloads the primary slot, as the else branch does at once.
                        owner.mainHandler.postDelayed(new ActivityActionTask(owner, 10), backupDelay);
                        return;
                    } else {
                        owner.loadInterstitial();
                        return;
                    }
                }
                return;
        }
    }
}
