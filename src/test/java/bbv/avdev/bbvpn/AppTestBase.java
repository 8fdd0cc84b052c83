/*
 * Gives every test the same starting point in one shared process. Before each test it puts the
 * AppSettings statics back to their first values, clears the session, ad and remote-config state,
 * and loads three loopback servers into ServerRegistry. Subclasses call start() to build
 * BBVActivity, then use settle() to let background threads and delayed looper messages run. The
 * other helpers play the host's part: installing the store packages, taking started activity and
 * service intents, delivering a child screen's result and cycling an ad screen. The helpers that
 * use controller or activity need start(), or a test's own build, to have run first.
 */
package bbv.avdev.bbvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.vpn.ServerRegistry;
import bbv.avdev.bbvpn.core.OpenVPNService;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import remoteconfig.RemoteConfigClient;
import remoteconfig.RemoteConfigRegistrar;
import session.ContentInfoWrapper;
import settings.AppSettings;
import settings.VpnServer;

/** Starts BBVActivity as the host does, with the server list at loopback addresses. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The non-final public static fields of AppSettings with the values seen on the first test in
     * this JVM. It is static, so later tests restore from this snapshot and not from values an
     * earlier test left behind.
     */
    private static Map<Field, Object> defaults;

    protected Application app;
    /**
     * Set by start(), or by a test that builds the screen itself. watchAd, returnResult and the
     * tests' lifecycle calls go through it.
     */
    protected ActivityController<BBVActivity> controller;
    protected BBVActivity activity;
    protected VpnServer free;
    protected VpnServer premium;
    protected VpnServer hidden;

    @Before
    public void resetAppState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppSettings lives as long as the process; each test starts from its first values.
        if (defaults == null) {
            defaults = new HashMap<>();
            for (Field f : AppSettings.class.getFields()) {
                // Final fields cannot be set back, so only the others are recorded. get(null)
                // reads the static value.
                if (!Modifier.isFinal(f.getModifiers())) defaults.put(f, f.get(null));
            }
        }
        // A restored collection field points at the same object the snapshot held, still holding
        // what earlier tests added. The lines below therefore replace or empty those collections
        // themselves.
        for (Map.Entry<Field, Object> e : defaults.entrySet()) e.getKey().set(null, e.getValue());
        AppSettings.blockedApps = new HashSet<>();
        AppSettings.productDetails.clear();
        AppSettings.statusListeners.clear();
        ContentInfoWrapper.session = null;
        InterstitialAd.showing = null;
        RemoteConfigClient config = remoteConfig();
        // Emptying both the fetched and the activated cache keeps values from an earlier test's
        // config fetch out of this one.
        config.fetchHandler.fetchedCache.put(null);
        config.activatedCache.put(null);

        free = server(0, "uk-pq-03-p.ovpn", 1, "127.0.0.1");
        premium = server(1, "usa-hz-02-p.ovpn", 2, "127.0.0.2");
        hidden = server(2, "albania-pq-01-p.ovpn", 0, "127.0.0.3");
        // Cleared first so the registry holds exactly these three servers, in this order.
        ServerRegistry.servers.clear();
        ServerRegistry.servers.add(free);
        ServerRegistry.servers.add(premium);
        ServerRegistry.servers.add(hidden);
    }

    protected static RemoteConfigClient remoteConfig() {
        // The default RemoteConfigClient, reached through the registrar component of the default
        // FirebaseApp.
        return FirebaseApp.getInstance().get(RemoteConfigRegistrar.class).getDefault();
    }

    protected static VpnServer server(int id, String file, int tier, String ip) {
        // Every server shares the flag drawable, the "p1" password entry, port 443 for both port
        // fields and udp. The id fills the names, so id 2 gives "Country2" and "City2", shown on
        // the main screen as "City2\nCountry2".
        return new VpnServer(id, "Country" + id, file, R.drawable.ic_flag_uk_square, null, "p1", "City" + id, tier, ip, "443", "443", "udp");
    }

    protected BBVActivity start() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before settle() runs.
        controller = Robolectric.buildActivity(BBVActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Lets the start-up thread and the main looper run about 15 s of app time. */
    protected static void settle() throws Exception {
        // Each round sleeps 25 ms of real time so other threads can post their work, then runs the
        // main looper 500 ms ahead, including delayed messages that fall due. 30 rounds of 500 ms
        // give 15 s of app time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    protected void installPlayStore() {
        // Bare package entries for the two store packages. With them present the app's billing
        // set-up runs; without them the app marks billing unavailable, as SubscriptionTest checks.
        for (String name : new String[] {"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    protected Intent nextActivity() {
        // Removes and returns the oldest activity intent not yet read, or null when none is left.
        // Each call therefore consumes one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the engine on the intent the app last started it with, as the host would. */
    protected Intent runEngine() throws Exception {
        // Takes the oldest unread service intent. The service is built with it and onStartCommand
        // runs with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(OpenVPNService.class, started).create().startCommand(0, 1);
        settle();
        return started;
    }

    /** The child screen's result, delivered to the main screen. */
    protected void returnResult(Intent started, Activity child) throws Exception {
        // Hands the child's result code and data to the main screen's onActivityResult for the
        // request that started the child.
        shadowOf(activity).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Opens the ad screen the app started, closes it, and resumes the main screen. */
    protected void watchAd(Intent adIntent) throws Exception {
        // The main screen is paused before the ad opens and resumed only after the ad has finished
        // and paused, the order in which a finishing screen hands back to the one below it.
        controller.pause();
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        ad.get().finish();
        ad.pause();
        controller.resume();
        ad.stop().destroy();
        settle();
    }
}
