/*
 * Covers billing at start, the subscription screen and what a found purchase turns on. Without the
 * store packages the app marks billing unavailable and runs free with ads; with them, products and
 * purchases are queried during start-up. RecordingClient wraps the activity's BillingClient and
 * logs the product of each billing flow the app launches. To test a purchase check, a test adds
 * purchases to the client's list and calls checkBillingConnection again; after settle() the
 * premium state follows only what that list holds.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/** The purchase check at start, the subscription screen and a subscriber's premium. */
public class SubscriptionTest extends AppTestBase {

    /** Records the products of each billing flow the app launches. */
    static final class RecordingClient extends BillingClient {
        /**
         * Product ids, in the order the app launched their flows.
         */
        final List<String> flows = new ArrayList<>();

        RecordingClient(BillingClient real) {
            // Built from the real client's context and listener, so results go to the same
            // listener the app gave that client. Connecting at once with empty callbacks means the
            // client is ready before any flow is launched.
            super(real.context, real.listener);
            startConnection(new BillingClientStateListener() {
                public void onBillingSetupFinished(BillingResult result) {
                }

                public void onBillingServiceDisconnected() {
                }
            });
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Only the first product of the params is recorded; the base class then runs the flow
            // as usual.
            flows.add(params.productDetailsParams.get(0).productDetails.getProductId());
            return super.launchBillingFlow(activity, params);
        }
    }

    @Test
    public void withoutPlayStoreBillingIsUnavailableAndAppRunsFree() throws Exception {
        start();
        // With no store packages no client is kept, and the purchase check still counts as done.
        assertNull(activity.billingClient);
        assertTrue(AppSettings.billingUnavailable);
        assertTrue(AppSettings.purchasesChecked);
        assertFalse(BBVActivity.isPremium());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertNotNull(activity.interstitialAd);
        // A free user is given a tier-1 server.
        assertEquals(1, AppSettings.currentServer.tier);
    }

    @Test
    public void withPlayStoreProductsAndPurchasesAreQueriedAndNoneFound() throws Exception {
        installPlayStore();
        start();
        // Both product ids are loaded into AppSettings during start-up.
        assertTrue(AppSettings.productDetails.containsKey("01bbvpn_m"));
        assertTrue(AppSettings.productDetails.containsKey("01bbvpn_y"));
        assertTrue(AppSettings.purchasesChecked);
        assertFalse(AppSettings.billingUnavailable);
        assertFalse(BBVActivity.isPremium());
        assertFalse(activity.subscribed);
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
    }

    @Test
    public void planLaunchesBillingFlowForItsProductAndCancelLeavesUserFree() throws Exception {
        installPlayStore();
        start();
        // The recording client replaces the app's client; settle() lets its connection finish
        // before the menu is used.
        RecordingClient client = new RecordingClient(activity.billingClient);
        activity.billingClient = client;
        settle();

        shadowOf(activity).clickMenuItem(R.id.action_subscribe);
        Intent plans = nextActivity();
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, plans).setup().get();
        screen.findViewById(R.id.plan_yearly).performClick();
        // The yearly plan's button sets planType 2 in the screen's result. Once that result
        // reaches the main screen, the billing flow is launched.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("planType", 0));
        returnResult(plans, screen);

        // Exactly one flow is launched, for the yearly product. No purchase follows, so the user
        // stays free.
        assertEquals(List.of("01bbvpn_y"), client.flows);
        assertFalse(BBVActivity.isPremium());
        assertFalse(activity.subscribed);
    }

    @Test
    public void subscribeWithoutProductsShowsErrorAndQueriesThemAgain() throws Exception {
        installPlayStore();
        start();
        // With no product details, the menu click shows an error instead of opening the plans, and
        // starts a new query; after settle() both products are back.
        AppSettings.productDetails.clear();
        shadowOf(activity).clickMenuItem(R.id.action_subscribe);

        assertEquals(app.getString(R.string.error_title_loadproducts), ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        settle();
        assertEquals(2, AppSettings.productDetails.size());
    }

    @Test
    public void subscribeWithoutPlayStoreShowsErrorAndMainScreenKeepsWorking() throws Exception {
        // Without the store packages the subscribe item only shows the error, and the main screen
        // stays usable.
        start();
        shadowOf(activity).clickMenuItem(R.id.action_subscribe);
        settle();

        assertEquals(app.getString(R.string.error_title_loadproducts), ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
        assertTrue(activity.connectButton.isEnabled());
        assertEquals(View.INVISIBLE, activity.connectingLayout.getVisibility());
    }

    @Test
    public void purchaseFoundMakesUserPremium() throws Exception {
        installPlayStore();
        start();
        // A purchase for this package and product in PURCHASED state. Its last argument is false,
        // and the check then acknowledges it.
        activity.billingClient.purchases.add(new Purchase("bbv.avdev.bbvpn", "01bbvpn_m", "token-1", Purchase.PurchaseState.PURCHASED, false));
        activity.checkBillingConnection();
        settle();

        assertTrue(BBVActivity.isPremium());
        assertTrue(activity.subscribed);
        assertTrue(activity.billingClient.purchases.get(0).isAcknowledged());
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        // A premium user no longer sees the ad container or the subscribe menu item.
        assertFalse(activity.optionsMenu.findItem(R.id.action_subscribe).isVisible());

        activity.serversButton.performClick();
        settle();
        Intent listIntent = nextActivity();
        assertTrue(listIntent.getBooleanExtra("isSubscribed", false));
        ServersActivity list = Robolectric.buildActivity(ServersActivity.class, listIntent).setup().get();
        // Position 1 of the list is the premium server here, and a subscriber's pick of it is
        // accepted.
        shadowOf((android.widget.ListView) list.findViewById(R.id.servers_list)).performItemClick(1);
        returnResult(listIntent, list);
        assertSame(premium, AppSettings.currentServer);
    }

    @Test
    public void purchaseOfAnotherPackageOrNotPurchasedGivesNoPremium() throws Exception {
        installPlayStore();
        start();
        // Two purchases the check must ignore: one for another package and one still PENDING.
        activity.billingClient.purchases.add(new Purchase("com.example.other", "01bbvpn_m", "token-2", Purchase.PurchaseState.PURCHASED, true));
        activity.billingClient.purchases.add(new Purchase("bbv.avdev.bbvpn", "01bbvpn_y", "token-3", Purchase.PurchaseState.PENDING, true));
        activity.checkBillingConnection();
        settle();

        assertFalse(BBVActivity.isPremium());
        assertFalse(activity.subscribed);
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
    }
}
