/*
 * Process-wide mutable statics: ad timings and counters, billing flags and cached product details,
 * the ping pool, and the connection state that VpnStarter and StatusRunnable hand between them.
 * Only getProtocol reads the preferences file here.
 */
package settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** State shared across the app's screens and tasks; it lives as long as the process. */
public final class AppSettings {
    /** SharedPreferences file for the chosen server, the blocked apps and the protocol. */
    public static String prefsName = "bbvpn_pref_file";
    /** Preference key of the "udp"/"tcp" choice that SettingsActivity writes. */
    public static final String PROTOCOL_KEY = "bbvpn_protocol";

    // Ads: timings in minutes, counters of owed ads, waits in 500 ms loader steps.
    public static long adExpireMinutes = 60;
    public static long adRequestTimeoutMinutes = 1;
    public static long adShowIntervalMinutes = 10;
    public static boolean adShowing = false;
    public static long adsBackActive = 0;
    public static long adsConnect = 0;
    public static long adsConnectAfter = 3;
    public static long adsDisconnectAfter = 0;
    public static long adsDisconnectBefore = 0;
    public static long adsReloadTimeout = 0;
    public static long adsServersBack = 0;
    public static long adsLoadCount = 1;
    public static int maxRetries = 3;
    /** Milliseconds before a failed interstitial load is tried again. */
    public static long retryDelay = 1000;
    public static long pauseLoaderNeedShow = 10;
    public static long resumeLoaderWait = 10;
    public static long startupLoaderWait = 10;
    public static long defaultLoaderWait = 10;
    /** Milliseconds after which an operation's progress view is hidden regardless. */
    public static long forceHideTimeout = 15000;
    public static long reviewDelayDays = 3;
    public static long savedDelay = 0;

    // Billing.
    public static boolean subscriptionActive = false;
    public static boolean purchasesChecked = false;
    public static boolean billingUnavailable = false;
    public static long lastPurchaseCheck = 0;
    public static boolean premiumAcknowledged = false;
    /**
     * Concurrent, so IdCallback's writes from a billing callback and reads from elsewhere need no
     * extra lock; keyed by product id.
     */
    public static final Map<String, ProductDetails> productDetails = new ConcurrentHashMap<>();

    // Connection.
    public static VpnServer currentServer;
    public static boolean serverSelected = false;
    /**
     * Copy-on-write, so iterating to notify listeners works on a snapshot. A listener added or
     * removed during that loop causes no ConcurrentModificationException.
     */
    public static final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    /** Last level the engine reported; 6 (not connected) until it reports. */
    public static int vpnStatusLevel = 6;
    /**
     * Cleared by StatusRunnable when the engine reports connected, together with autoConnecting
     * and autoConnectToken.
     */
    public static boolean connectRequested = false;
    public static long connectStartTime = 0;
    /**
     * Overwritten with the session server's protocol each time a connect succeeds; it stays "udp"
     * until then.
     */
    public static String connectedProtocol = "udp";
    /** Milliseconds a connect may take before it is dropped. */
    public static long connectionCheckDelay = 30000;
    public static boolean autoConnecting = false;
    /**
     * VpnStarter sets it to connectStartTime, and it is reset to 0 on connect. A nonzero value
     * therefore ties a pending connect to the start time it began under.
     */
    public static long autoConnectToken = 0;
    /** Packages kept out of the tunnel. */
    public static HashSet<String> blockedApps = new HashSet<>();
    /**
     * Flips the meaning of a switch in AppsSetingsActivity: when true, a checked app is removed
     * from blockedApps instead of added.
     */
    public static boolean appListInverted = false;

    // Server ping.
    public static boolean pingEnabled = true;
    public static boolean pingStarted = false;
    /**
     * Set by the last ServerPingTask to finish, just before it posts its completion task.
     */
    public static boolean pingFinished = false;
    /** Milliseconds the server list waits for the pings. */
    public static long pingTimeout = 3000;
    /**
     * A fixed pool of eight threads: at most eight submitted tasks run at a time, and the rest
     * wait in its queue.
     */
    public static ExecutorService pingExecutor = Executors.newFixedThreadPool(8);
    /**
     * Bound to the main looper, so work posted here, such as a ping completion task, runs on the
     * UI thread.
     */
    public static Handler pingHandler = new Handler(Looper.getMainLooper());

    public static boolean shareEnabled = true;

    private AppSettings() {
    }

    /** The protocol chosen in the settings screen, "udp" unless "tcp" was chosen. */
    public static String getProtocol(Context context) {
        // Mode 0 opens the file private to this app; the default "udp" stands until
        // SettingsActivity stores a choice.
        return context.getSharedPreferences(prefsName, 0).getString(PROTOCOL_KEY, "udp");
    }
}
