// Stand-in for the Mobile Ads SDK's InterstitialAd. There is no ad server here: a load answers on
// the main looper with a plain ad while the device has a connected network, and with a network
// error otherwise. show() opens the plain ad screen (AdActivity); closing it reports dismissal.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** The ad on screen, told when AdActivity closes. */
    public static volatile InterstitialAd showing;

    public final String adUnitId;
    public FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        // Only connectivity decides the answer, unlike the SDK, which can also fail for other
        // reasons, such as having no ad to serve.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(2, "Network error", "com.google.android.gms.ads"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity.isFinishing() || activity.isDestroyed()) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The activity can't show an ad", "com.google.android.gms.ads")));
            return;
        }
        // Showing the same ad again opens the screen again, unlike the SDK, where an ad shows
        // once.
        showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
        // onAdImpression and onAdClicked are never called here, unlike the SDK.
        main.post(callback::onAdShowedFullScreenContent);
    }

    /** Called by AdActivity when it closes. */
    public void dismissed() {
        showing = null;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
