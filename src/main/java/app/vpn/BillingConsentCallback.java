/*
 * One listener type serves several asynchronous APIs, and each instance writes its results into
 * the shared BBVActivity and the static AppSettings flags. Purchase results are not applied in
 * place; they become ActivityActionTask and PurchaseUpdateTask runnables that run on the main
 * thread. The query path resets every subscription flag before scanning, so each purchase list
 * decides the outcome afresh. Only onSuccess reads the action field. Startup update checks build
 * it with 2, and consent requests build it with 5 and 6.
 */
package app.vpn;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Handler;

import bbv.avdev.bbvpn.BBVActivity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzbp;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzcz;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Iterator;
import java.util.List;

import tasks.PurchaseUpdateTask;
import appupdate.AppUpdateInfo;
import appupdate.AppUpdateLauncher;
import appupdate.AppUpdateOptions;
import settings.AppSettings;
import consent.ConsentFormError;
import consent.ConsentInfoErrorListener;
import consent.ConsentInfoUpdateListener;

// Billing, review, consent and in-app update callbacks; the action selects the onSuccess handling.

public final class BillingConsentCallback implements PurchasesUpdatedListener, PurchasesResponseListener,
        OnSuccessListener, OnCompleteListener, AcknowledgePurchaseResponseListener,
        ConsentInfoUpdateListener, ConsentInfoErrorListener {

    /**
     * Cases 1 and 2 start an update flow when availability is 2; every other value does so when
     * availability is 3.
     */
    public final int action;

    public final BBVActivity activity;

    public BillingConsentCallback(BBVActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // Only a successful acknowledgement marks the activity subscribed.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.subscribed = true;
        }
    }

    @Override
    public void onComplete(Task task) {
        // A failed review request leaves reviewInfo unchanged.
        if (task.isSuccessful()) {
            activity.reviewInfo = (ReviewInfo) task.getResult();
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(ConsentFormError formError) {
        // Clearing the in-flight flag lets ConsentUpdateTask issue another request; ads are still
        // initialized although consent status could not be refreshed.
        this.activity.consentRequestInFlight = false;
        this.activity.initMobileAds();
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The flag is cleared first, so whichever branch runs below, a later ConsentUpdateTask can
        // request again.
        this.activity.consentRequestInFlight = false;
        ConsentFormCallback formCallback = new ConsentFormCallback(this.activity);

        zza consentHelper = zza.zza(this.activity);
        
        // When ads can already be requested, the form is skipped and ConsentFormCallback clears
        // the flag and initializes ads at once.
        if (consentHelper.zzb().canRequestAds()) {
            formCallback.resetAndRefreshAds();
        } else {
            consentHelper.zzd().zzc();
            zzbq formHelper = consentHelper.zzc();
            
            zzcz.zza();
            
            zzbo listener = new zzbo(this.activity, formCallback);
            zzbp failCallback = new zzbp(formCallback);
            formHelper.zzb(listener, failCallback, true);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        // runOnUiThread runs or queues tasks in call order, so action 3 clears the subscription
        // flags before any purchase task below.
        activity.runOnUiThread(new ActivityActionTask(activity, 3));

        // A non-OK code or a null list stops after the clearing step, so action 4 runs only after
        // an accepted update.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                activity.runOnUiThread(new PurchaseUpdateTask(1, activity, purchase));
            }

            activity.runOnUiThread(new ActivityActionTask(activity, 4));
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List list) {
        // premiumAcknowledged stays true only if the activity was premium and subscribed before
        // this query; ActivityActionTask case 13 clears it again.
        AppSettings.premiumAcknowledged = false;
        if (BBVActivity.isPremium() && this.activity.subscribed) {
            AppSettings.premiumAcknowledged = true;
        }
        // The reset to checked, not subscribed and billing available means only a matching
        // purchased item below can set subscriptionActive.
        AppSettings.subscriptionActive = false;
        AppSettings.purchasesChecked = true;
        AppSettings.billingUnavailable = false;
        this.activity.subscribed = false;

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // With an OK code the list must be non-null; it is iterated without a check.
            Iterator iterator = list.iterator();
            
            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                this.activity.handlePurchase(purchase);
                // Every purchase goes to handlePurchase, but only a PURCHASED one whose package
                // name equals the literal sets subscriptionActive and stamps lastPurchaseCheck; a
                // PENDING purchase does not.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String packageName = purchase.getPackageName();
                    if (packageName.equals("bbv.avdev.bbvpn")) {
                        AppSettings.subscriptionActive = true;
                        AppSettings.purchasesChecked = true;
                        AppSettings.billingUnavailable = false;
                        AppSettings.lastPurchaseCheck = System.currentTimeMillis();
                    }
                }
            }
        } else {
            // subscriptionActive stays false from the reset above.
            AppSettings.billingUnavailable = true;
        }

        // The handler is created once, on the main looper, so action 13 runs on the main thread
        // whichever thread delivered this response.
        if (activity.mainHandler == null) {
            activity.mainHandler = new Handler(activity.getMainLooper());
        }

        this.activity.mainHandler.post(new ActivityActionTask(activity, 13));
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) result;

        // Cases 1 and 2 differ only in the activity passed to startUpdateFlow and in whether a
        // SendIntentException is printed.
        switch (action) {
            case 1: {
                if (updateInfo.availability == 2) {
                    PendingIntent intent = updateInfo.updateIntent;
                    if (intent != null) {
                        try {
                            AppUpdateLauncher launcher = activity.inAppUpdateManager;
                            
                            AppUpdateOptions holder = AppUpdateOptions.newBuilder().build();
                            
                            // getClass() throws NullPointerException when inAppUpdateManager is
                            // null, and that escapes, since only SendIntentException is caught.
                            launcher.getClass();
                            
                            AppUpdateLauncher.startUpdateFlow(updateInfo, activity, holder);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 2: {
                if (updateInfo.availability == 2) {
                    PendingIntent pendingIntent = updateInfo.updateIntent;
                    if (pendingIntent != null) {
                        try {
                            AppUpdateLauncher launcher = activity.inAppUpdateManager;
                            
                            BBVActivity activity2 = activity.self;
                            
                            AppUpdateOptions holder = AppUpdateOptions.newBuilder().build();
                            launcher.getClass();
                            
                            AppUpdateLauncher.startUpdateFlow(updateInfo, activity2, holder);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    }
                }
                break;
            }
            default: {
                // Every other action takes this branch, which does not read updateIntent.
                if (updateInfo.availability == 3) {
                    try {
                        AppUpdateLauncher launcher = activity.inAppUpdateManager;
                        AppUpdateOptions holder = AppUpdateOptions.newBuilder().build();
                        launcher.getClass();
                        AppUpdateLauncher.startUpdateFlow(updateInfo, activity, holder);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
