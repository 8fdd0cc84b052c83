package app.vpn;

import bbv.avdev.bbvpn.BBVActivity;

import consent.ConsentFormListener;

/** Consent form callback — resets ad state and refreshes after consent. */
public final class ConsentFormCallback implements ConsentFormListener {

    public final BBVActivity activity;

    public ConsentFormCallback(BBVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resetAndRefreshAds() {
        // Clears the in-flight flag so a later ConsentUpdateTask can request again, then starts
        // ads.
        this.activity.consentRequestInFlight = false;
        this.activity.initMobileAds();
    }
}
