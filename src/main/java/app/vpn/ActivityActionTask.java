/*
 * Runs one step on BBVActivity, chosen by the action code fixed at construction: UI layout
 * changes, billing queries, ad setup, update checks or state refreshes. The callers shown post it
 * through runOnUiThread or a main-looper Handler, so each case touches views and activity fields
 * on the main thread. Cases share state through BBVActivity fields and the static AppSettings
 * flags. Several depend on order: 0 is undone by 17, the query from 2 ends in 13, and 15 leads to
 * 16.
 */
package app.vpn;

import android.view.Menu;
import android.view.View;

import bbv.avdev.bbvpn.BBVActivity;
import bbv.avdev.bbvpn.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.MobileAds;

import settings.AppSettings;

import updatefactory.AppUpdateManagerFactory;

public final class ActivityActionTask implements Runnable {
    /**
     * Values 0 to 20 select a case; any other value, including a negative one, opens the server
     * list.
     */
    public final int action;
    public final BBVActivity activity;

    public ActivityActionTask(BBVActivity act, int which) {
        action = which;
        activity = act;
    }

    @Override
    public final void run() {
        switch(action){
         // Case 17 reverses this state.
         case 0: {
             // The four menu items are disabled only when the options menu already exists, hence
             // the null check.
             activity.connectingLayout.setVisibility(View.VISIBLE);
             activity.disconnectedLayout.setVisibility(View.INVISIBLE);

             Menu menu = activity.optionsMenu;
             
             if (menu != null) {
                 menu.findItem(R.id.action_settings).setEnabled(false);
                 activity.optionsMenu.findItem(R.id.action_share).setEnabled(false);
                 activity.optionsMenu.findItem(R.id.action_subscribe).setEnabled(false);
                 activity.optionsMenu.findItem(R.id.action_about).setEnabled(false);
             }
             break;
         }
         case 1:
             // Treats billing as unavailable: marks purchases checked with no active subscription,
             // then updates the UI and server choice, may show an ad and refreshes without
             // forcing.
             AppSettings.purchasesChecked = true;
             AppSettings.subscriptionActive = false;
             AppSettings.billingUnavailable = true;
             activity.updateConnectionUi();
             activity.selectServer();
             activity.showAdIfAllowed();
             activity.refreshState(false);
             break;
         case 2:
        	 // The purchase result arrives in BillingConsentCallback.onQueryPurchasesResponse,
        	 // which posts action 13 when done.
        	 activity.queryProducts();
             activity.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new BillingConsentCallback(activity, 0));
             break;
         case 3:
             // Posted first by onPurchasesUpdated, so the subscription flags are cleared before
             // each purchase task runs.
             AppSettings.subscriptionActive = false;
             activity.subscribed = false;
             break;
         case 4:
             // Posted by onPurchasesUpdated only after all purchase tasks for an OK result.
             activity.beginOperation();
             activity.updateConnectionUi();
             activity.selectServer();
             activity.refreshState(false);
             break;
         case 5:
             // Startup sequence. An Exception from billing, review, UI or remote-config setup is
             // printed and skips the remaining steps.
             try {
            	 activity.connectBilling(false);
                 if (activity.isPlayStoreInstalled() == true) {
                 	// Update-check failures are swallowed here, so review, UI and remote-config
                 	// setup still run; the update info reaches BillingConsentCallback with action
                 	// 2.
                 	try {
                 		activity.inAppUpdateManager = AppUpdateManagerFactory.create(activity.self);
                 		activity.inAppUpdateManager.requestUpdateInfo()
                 				.addOnSuccessListener(new BillingConsentCallback(activity,2));

                 	} catch (Throwable e) {
                 	}
                 }
                 activity.requestReview();

                 activity.updateUiState(false);
                 activity.setupRemoteConfig();

             } catch (Exception e) {
            	 e.printStackTrace();
             }
             break;
         case 6:{
             // Runs only while purchasesChecked is false, so it cannot overwrite a result already
             // recorded by onQueryPurchasesResponse or case 1; a second run does nothing.
             if (!AppSettings.purchasesChecked) {
                 AppSettings.purchasesChecked = true;
                 AppSettings.subscriptionActive = false;
                 AppSettings.billingUnavailable = true;
                 activity.subscribed = false;
                 activity.updateConnectionUi();
                 activity.selectServer();
                 activity.showAdIfAllowed();
                 activity.refreshState(false);
             }
             break;
         }
         case 7:
        	 activity.lastAction = 0;
        	 activity.refreshState(false);
        	 break;
         case 8:
			 // Applies the saved delay only when pendingAdDelay is -1 and savedDelay is positive;
			 // for example, a savedDelay of 0 leaves the delay as it is.
			 if (activity.pendingAdDelay == -1L) {
                 long delay = AppSettings.savedDelay;
				 if (delay > 0) {
                     activity.setDelay(delay);
                 }
             }
             activity.updateUiState(true);
             break;
         case 9:
             activity.tryShowAd(false);
             break;
         case 10:
             activity.reloadInterstitial();
             break;
         case 11:{
             activity.refreshState(false);
             break;
         }
         case 12:{
             activity.refreshState(false);
             break;
         }
         case 13: {
             activity.updateConnectionUi();
             activity.selectServer();
             // premiumAcknowledged is cleared only after updateConnectionUi and selectServer, so
             // the value onQueryPurchasesResponse set is still in place during those calls.
             if (AppSettings.premiumAcknowledged)
                 AppSettings.premiumAcknowledged = false;
             activity.refreshState(false);
             break;

         }
         case 14:
 			activity.processPendingAction(1, true);
 			break;
         case 15:
         	// Completion lands in AdsInitListener, which posts case 16.
         	MobileAds.initialize(activity, new AdsInitListener(activity));
         	break;
         case 16:
        	// Marks ads ready before the interstitial reload that follows.
        	activity.adsInitialized = true;
            activity.reloadInterstitial();
            break;
         case 17:
        	// Also zeroes operationStartTime, which ActivityTokenTask action 0 compares against
        	// its token, so a pending check with a nonzero token from the ended operation no
        	// longer matches.
        	activity.busy = false;
     		activity.updating = false;
     		activity.updateConnectionUi();
     		activity.operationStartTime = 0L;
     		activity.disconnectedLayout.setVisibility(View.VISIBLE);
     		activity.connectingLayout.setVisibility(View.INVISIBLE);
     		break;
         case 18:
             activity.updateConnectionUi();
             activity.selectServer();
             activity.showAdIfAllowed();
             activity.refreshState(false);
         	break;
         case 19:
        	activity.checkBillingConnection();
            break;
         case 20:
        	BBVActivity.loadBackupInterstitial(activity);
            break;
         default:
             activity.openServerList();
             break;
        }
    }
}
