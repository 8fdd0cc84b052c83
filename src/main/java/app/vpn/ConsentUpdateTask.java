package app.vpn;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.internal.consent_sdk.zza;

import consent.ConsentRequestParams;

/** Action 0 requests a consent info update; action 1 forwards to the Vungle UI class. */
public final class ConsentUpdateTask implements Runnable {
    public final boolean flag;
    public final int action;
    public final Object target;

    /**
     * clearData forces a consent request even when ads are already initialised.
     */
    public ConsentUpdateTask(BBVActivity activity, boolean clearData) {
        this.action = 0;
        this.target = activity;
        this.flag = clearData;
    }

    public ConsentUpdateTask(boolean install, com.vungle.ads.internal.ui.c_2 activity) {
        this.action = 1;
        this.flag = install;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                BBVActivity activity = (BBVActivity) this.target;
                // Skipped for premium subscribers, and when ads are up and not forced. A request in
                // flight blocks a second one until a consent callback clears the flag.
                if ((!BBVActivity.isPremium() || !activity.subscribed) && (this.flag || !activity.adsInitialized) && !activity.consentRequestInFlight) {
                    activity.consentRequestInFlight = true;

                    zza consentHelper = zza.zza(activity);
                    ConsentRequestParams requestParams = new ConsentRequestParams();

                    // Consent callbacks never read the action, so 5 and 6 behave alike there.
                    consentHelper.zzb().requestConsentInfoUpdate(activity, requestParams, 
                        new BillingConsentCallback(activity, 5),
                        new BillingConsentCallback(activity, 6));
                }
                break;
            default:
                com.vungle.ads.internal.ui.c_2 vungleActivity = (com.vungle.ads.internal.ui.c_2) this.target;
                // Action 1 passes the flag and target straight on.
                com.vungle.ads.internal.ui.c_2.e(this.flag, vungleActivity);
                break;
        }
    }
}
