package app.vpn;

import android.os.Handler;

import settings.AppSettings;
import app.tasks.DelayedAction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Clears the loaded ad's slot on the owning activity once it is shown, dismissed or fails to show.
 * Mode 0 uses the primary interstitial fields; any other mode uses the backup fields.
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final int mode;
    /**
     * Every handler casts this to InterstitialLoadCallback, so it must be one. Any other subclass
     * throws ClassCastException on the first callback.
     */
    public final InterstitialAdLoadCallback callback;

    public InterstitialFullScreenCallback(InterstitialAdLoadCallback c, int mode) {
        this.mode = mode;
        this.callback = c;
    }

    private final void onPrimaryImpression() {}
    private final void onBackupImpression() {}
    private final void onPrimaryClick() {}
    private final void onBackupClick() {}

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch(this.mode){
            // Resets the slot so the next tryShowAd sees no pending primary ad.
            case 0:
                // Handle interstitial dismissal
        ((InterstitialLoadCallback) this.callback).activity.interstitialAd = null;
        ((InterstitialLoadCallback) this.callback).activity.interstitialRequestedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.interstitialLoadedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.adShownCount = 0;
        // The flag is cleared before tryShowAd runs, so that call sees no ad on screen.
        AppSettings.adShowing = false;
        ((InterstitialLoadCallback) this.callback).activity.tryShowAd(false);
                return;
            default:
                // Handle backup interstitial dismissal
        ((InterstitialLoadCallback) this.callback).activity.backupInterstitialAd = null;
        ((InterstitialLoadCallback) this.callback).activity.backupRequestedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.backupLoadedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.adShownCount = 0;
        AppSettings.adShowing = false;
        ((InterstitialLoadCallback) this.callback).activity.tryShowAd(false);
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch(this.mode){
            case 0:
                // Handle interstitial failed to show
        ((InterstitialLoadCallback) this.callback).activity.interstitialAd = null;
        ((InterstitialLoadCallback) this.callback).activity.interstitialRequestedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.interstitialLoadedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.adShownCount = 0;
        AppSettings.adShowing = false;
        ((InterstitialLoadCallback) this.callback).activity.tryShowAd(false);
        // Besides the immediate tryShowAd, queues DelayedAction mode 6 on the main handler 500 ms
        // later.
        Handler handler = ((InterstitialLoadCallback) this.callback).activity.mainHandler;
        int i = 6;
        handler.postDelayed(new DelayedAction(this, i), 500);
                return;
            default:
                // Handle backup interstitial failed to show
        ((InterstitialLoadCallback) this.callback).activity.backupInterstitialAd = null;
        ((InterstitialLoadCallback) this.callback).activity.backupRequestedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.backupLoadedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.adShownCount = 0;
        AppSettings.adShowing = false;
        ((InterstitialLoadCallback) this.callback).activity.tryShowAd(false);
        Handler backupHandler = ((InterstitialLoadCallback) this.callback).activity.mainHandler;
        // The backup failure uses DelayedAction mode 7 rather than 6, with the same 500 ms delay.
        int backupTaskMode = 7;
        backupHandler.postDelayed(new DelayedAction(this, backupTaskMode), 500);
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch(this.mode){
            // The flag is set before the slot is cleared and tryShowAd runs, so that call sees an
            // ad already showing. The slot is emptied at show time, not at dismissal.
            case 0:
        // Mark as showing
        AppSettings.adShowing = true;
        // Reset retry counters when ad successfully shown
        ((InterstitialLoadCallback) this.callback).activity.interstitialAd = null;
        ((InterstitialLoadCallback) this.callback).activity.interstitialRequestedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.interstitialLoadedAt = 0;
        ((InterstitialLoadCallback) this.callback).activity.adShownCount = 0;
        // Try to show another ad
        ((InterstitialLoadCallback) this.callback).activity.tryShowAd(false);
                return;
            default:
                AppSettings.adShowing = true;
                ((InterstitialLoadCallback) this.callback).activity.backupInterstitialAd = null;
                ((InterstitialLoadCallback) this.callback).activity.backupRequestedAt = 0;
                ((InterstitialLoadCallback) this.callback).activity.backupLoadedAt = 0;
                ((InterstitialLoadCallback) this.callback).activity.adShownCount = 0;
                ((InterstitialLoadCallback) this.callback).activity.tryShowAd(false);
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
