/*
 * Handles what happens after a loaded interstitial is put on screen. Mode 0 acts on the activity's
 * primary slot fields and any other mode on the backup slot fields. On show, dismissal or failure
 * to show, it clears that slot's ad reference and its request and load timestamps, zeroes the
 * shared adShownCount, and calls tryShowAd(false) on the activity reached through the load
 * callback. AppSettings.adShowing is a global flag: it is set true when content shows and false on
 * dismissal or failure. A failure also posts a DelayedAction to the activity's main handler 500 ms
 * later.
 */
package app.vpn;

import settings.AppSettings;
import app.tasks.DelayedAction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    /**
     * 0 selects the primary slot; every other value selects the backup slot.
     */
    public final int mode;
    /**
     * The owning activity, whose ad fields each handler resets, is reached through this load
     * callback.
     */
    public final InterstitialLoadCallback callback;

    public InterstitialFullScreenCallback(InterstitialLoadCallback c, int mode) {
        this.mode = mode;
        this.callback = c;
    }

    private final void onPrimaryImpression() {}
    private final void onBackupImpression() {}
    private final void onPrimaryClick() {}
    private final void onBackupClick() {}

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Only 0 is matched, so every other mode takes the backup branch.
        switch(this.mode){
            case 0:
                // Handle interstitial dismissal
        this.callback.activity.interstitialAd = null;
        this.callback.activity.interstitialRequestedAt = 0;
        this.callback.activity.interstitialLoadedAt = 0;
        this.callback.activity.adShownCount = 0;
        // The flag is cleared before tryShowAd so it is already false when that call runs.
        AppSettings.adShowing = false;
        this.callback.activity.tryShowAd(false);
                return;
            default:
                // Handle backup interstitial dismissal
        this.callback.activity.backupInterstitialAd = null;
        this.callback.activity.backupRequestedAt = 0;
        this.callback.activity.backupLoadedAt = 0;
        this.callback.activity.adShownCount = 0;
        AppSettings.adShowing = false;
        this.callback.activity.tryShowAd(false);
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch(this.mode){
            case 0:
                // Handle interstitial failed to show
        this.callback.activity.interstitialAd = null;
        this.callback.activity.interstitialRequestedAt = 0;
        this.callback.activity.interstitialLoadedAt = 0;
        this.callback.activity.adShownCount = 0;
        AppSettings.adShowing = false;
        this.callback.activity.tryShowAd(false);
        // After the immediate tryShowAd, a DelayedAction bound to this callback runs half a second
        // later with code 6; the backup branch uses 7.
        this.callback.activity.mainHandler.postDelayed(new DelayedAction(this, 6), 500);
                return;
            default:
                // Handle backup interstitial failed to show
        this.callback.activity.backupInterstitialAd = null;
        this.callback.activity.backupRequestedAt = 0;
        this.callback.activity.backupLoadedAt = 0;
        this.callback.activity.adShownCount = 0;
        AppSettings.adShowing = false;
        this.callback.activity.tryShowAd(false);
        this.callback.activity.mainHandler.postDelayed(new DelayedAction(this, 7), 500);
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch(this.mode){
            // Unlike dismissal, this branch sets the flag true, and it empties the slot as soon as
            // the ad appears rather than when it closes.
            case 0:
        // Mark as showing
        AppSettings.adShowing = true;
        // Reset retry counters when ad successfully shown
        this.callback.activity.interstitialAd = null;
        this.callback.activity.interstitialRequestedAt = 0;
        this.callback.activity.interstitialLoadedAt = 0;
        this.callback.activity.adShownCount = 0;
        // Try to show another ad
        this.callback.activity.tryShowAd(false);
                return;
            default:
                // Mirrors case 0 for the backup slot's fields.
                AppSettings.adShowing = true;
                this.callback.activity.backupInterstitialAd = null;
                this.callback.activity.backupRequestedAt = 0;
                this.callback.activity.backupLoadedAt = 0;
                this.callback.activity.adShownCount = 0;
                this.callback.activity.tryShowAd(false);
                return;
        }
    }

    @Override
    public final void onAdClicked() {
        // Called when ad is clicked
    }

    @Override
    public final void onAdImpression() {
        // Called when ad impression is recorded
    }
}
