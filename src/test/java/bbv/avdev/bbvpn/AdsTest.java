/*
 * Each test sets AppSettings or preferences first, then starts the activity and settles queued
 * work before asserting, so the start path sees the chosen values.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import appupdate.AppUpdateInfo;
import appupdate.AppUpdateLauncher;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import configfetch.ConfigMapBuilder;
import configfetch.ConfigMapDraft;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import settings.AppSettings;

/** Consent and ads at start, an owed ad, remote config, the update check and the review. */
public class AdsTest extends AppTestBase {

    @Test
    public void consentThenAdsInitialiseAndLoadPrimaryInterstitial() throws Exception {
        // Before start, canRequestAds is false; start must obtain consent before ads initialise
        // and the primary interstitial loads.
        assertFalse(zza.zza(app).canRequestAds());
        start();
        assertTrue(zza.zza(app).canRequestAds());
        assertTrue(activity.adsInitialized);
        assertNotNull(activity.interstitialAd);
        // Only the primary slot loads at start; the backup stays empty.
        assertNull(activity.backupInterstitialAd);
    }

    @Test
    public void owedAdShowsBeforeConnectAndConnectFollowsItsClose() throws Exception {
        // One owed connect ad makes the connect wait for an ad first.
        AppSettings.adsConnect = 1;
        start();
        activity.connectButton.performClick();
        settle();

        Intent ad = nextActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // No engine service has started yet, and pendingAction 1 records the held connect.
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(1, activity.pendingAction);

        watchAd(ad);
        // Closing the ad lets the held connect run, and the engine gets the server host.
        assertEquals("127.0.0.1", runEngine().getStringExtra("host"));
        assertTrue(BBVActivity.isVpnReady());
    }

    @Test
    public void adThatFailsToShowStillLetsConnectGoOn() throws Exception {
        AppSettings.adsConnect = 1;
        start();
        // Finishing the activity before the click means no ad activity is started; the connect
        // must still start the engine directly, and pendingAction returns to 0.
        activity.finish();
        activity.connectButton.performClick();
        settle();

        assertNull(nextActivity());
        assertEquals(0, activity.pendingAction);
        assertEquals("127.0.0.1", shadowOf(app).getNextStartedService().getStringExtra("host"));
    }

    @Test
    public void failedAdLoadsRetryUpToMaxRetriesAndNeverOpenServerList() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, every ad load fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        settle();

        assertTrue(activity.adsInitialized);
        assertNull(activity.interstitialAd);
        assertNull(activity.backupInterstitialAd);
        // adShownCount reaches AppSettings.maxRetries, 3 by default, and stops there.
        assertEquals(AppSettings.maxRetries, activity.adShownCount);
        // Drains every activity started; none of them may be the server list.
        for (Intent started; (started = nextActivity()) != null; ) {
            assertNotEquals(ServersActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** Counts the update-info requests. */
    static final class CountingUpdates extends AppUpdateLauncher {
        int requests;

        CountingUpdates(Context context) {
            super(context);
        }

        @Override
        public Task<AppUpdateInfo> requestUpdateInfo() {
            // Counts the call and then delegates, so the real update flow still runs.
            requests++;
            return super.requestUpdateInfo();
        }
    }

    @Test
    public void remoteValuesAreAppliedAndNewerMinimumVersionAsksForUpdate() throws Exception {
        installPlayStore();
        start();
        ConfigMapBuilder values = ConfigMapDraft.newBuilder();
        // The fetched values include a negative and a zero value, to show which values are
        // refused.
        values.configs = new JSONObject(Map.of("ADS_CONNECT", "0", "ADS_SERVERS_BACK", "2", "ADS_BACK_ACTIVE", "-1",
                "FORCE_HIDE_TIMEOUT", "0", "min_required_version_code", "392"));
        // Placed in the fetch handler's cache before the fetch, so the fetch reads these values.
        remoteConfig().fetchHandler.fetchedCache.put(values.build());
        // Set after start, so any change seen later comes from the fetch.
        AppSettings.adsConnect = 4;
        AppSettings.adsBackActive = 5;
        CountingUpdates updates = new CountingUpdates(app);
        activity.inAppUpdateManager = updates;
        activity.remoteConfigFetchedAt = 0;
        activity.fetchRemoteConfig(true);
        settle();

        // ADS_CONNECT accepts 0 and ADS_SERVERS_BACK accepts 2. In contrast, -1 for
        // ADS_BACK_ACTIVE and 0 for FORCE_HIDE_TIMEOUT leave the earlier 5 and 15000.
        assertEquals(0, AppSettings.adsConnect);
        assertEquals(2, AppSettings.adsServersBack);
        assertEquals(5, AppSettings.adsBackActive);
        assertEquals(15000, AppSettings.forceHideTimeout);
        // A newer minimum version code makes exactly one update-info request.
        assertEquals(1, updates.requests);
    }

    /** Counts the review flows launched. */
    static final class CountingReviews extends ReviewManager {
        int launched;

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
            launched++;
            return super.launchReviewFlow(activity, info);
        }
    }

    @Test
    public void reviewIsLaunchedOnceAfterReviewDelay() throws Exception {
        installPlayStore();
        // Four days in milliseconds: 4 × 24 × 3600 × 1000 = 345,600,000; the 4L keeps the product
        // a long.
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 3600 * 1000;
        // commit writes synchronously, so the date is stored before start runs.
        app.getSharedPreferences("bbvpn_pref_file", 0).edit().putLong("bbvpn_install_date", fourDaysAgo).commit();
        start();
        assertNotNull(activity.reviewInfo);
        CountingReviews reviews = new CountingReviews();
        activity.reviewManager = reviews;

        // Two pause and resume cycles give two chances, but the review must launch only once.
        for (int i = 0; i < 2; i++) {
            controller.pause();
            controller.resume();
            settle();
        }
        assertEquals(1, reviews.launched);
    }

    @Test
    public void noReviewBeforeReviewDelay() throws Exception {
        installPlayStore();
        start();
        // Without an install date four days back, start prepares no review info.
        assertNull(activity.reviewInfo);
    }
}
