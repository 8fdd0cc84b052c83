/*
 * Drives the main VPN screen: it picks a server, starts and stops the tunnel through VpnStarter
 * and OpenVPNService, and wraps those actions with interstitial ads, Play billing, remote config,
 * review and in-app update requests. A user action first sets pendingAdDelay (ads still owed) and
 * pendingAction, then refreshState and processPendingAction poll on mainHandler every 500 ms until
 * an ad can be shown or a wait limit is reached, and only then run the deferred connectVpn or
 * stopVpn. Shared state lives in AppSettings statics (current server, ad counts and timeouts,
 * subscription flags, status listeners) and in this instance's navState, busy and updating flags,
 * which block re-entry. Values fetched by fetchRemoteConfig are copied into AppSettings by
 * applyRemoteConfig and tune those ad counts and timeouts.
 */
package bbv.avdev.bbvpn;

import callbacks.IdCallback;

import status.StatusRunnable;

import network.NetworkCallbackImpl;

import androidx.core.view.ViewCompat;

import session.ContentInfoWrapper;

import remoteconfig.ActivateContinuation;
import remoteconfig.FetchSettings;
import remoteconfig.RemoteConfigFetchTask;
import remoteconfig.RemoteConfigClient;
import remoteconfig.RemoteConfigRegistrar;

import configfetch.ConfigMapBuilder;
import configfetch.ConfigMapDraft;
import configfetch.ConfigClientImpl;
import configfetch.ConfigFetchTask;

import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;

import appupdate.AppUpdateLauncher;
import updatefactory.AppUpdateManagerFactory;

import app.vpn.NoticeDialogListener;
import app.vpn.ActivityActionTask;
import app.vpn.ActivityTokenTask;
import app.vpn.BillingConsentCallback;
import app.vpn.ConsentUpdateTask;
import app.vpn.InterstitialLoadCallback;
import app.vpn.NoticeDialogFragment;
import app.vpn.RetryTask;
import app.vpn.ServerRegistry;
import app.vpn.TimestampedTaskListener;
import app.vpn.VpnSession;
import app.vpn.VpnStateTask;

import settings.AppSettings;
import settings.StatusListener;
import settings.VpnServer;

import helpers.WindowHelper;
import helpers.VpnStarter;

import tasks.ServerPingTask;
import tasks.ConnectionCallback;

import billing.BillingStartupListener;

import lists.ProductListFactory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bbv.avdev.bbvpn.core.OpenVPNService;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.core.NativeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives button clicks, VPN status reports as a StatusListener and the ad-block notice dialog as
 * a NoticeDialogListener; it adds itself to AppSettings.statusListeners so engine status reaches
 * onStatusChanged.
 */
public class BBVActivity extends AppCompatActivity implements View.OnClickListener, StatusListener, NoticeDialogListener {

    public final String packageName = "bbv.avdev.bbvpn";
    /**
     * Passed to the ad request configuration in initMobileAds; it starts empty.
     */
    public final ArrayList testDeviceIds = new ArrayList();
    /**
     * Handler on the main looper, created in onCreate; several methods recreate it when null
     * because beginOperation, connectVpn and processPendingAction post to it without a check.
     */
    public Handler mainHandler;
    /**
     * Screen phase: 1 from onCreate until processPendingAction's first full pass, 2 after a normal
     * onResume, 3 while the server ping runs (refreshState and onResume return early), 0
     * otherwise; it also picks which loader wait limit applies.
     */
    public int navState = 0;
    /**
     * Action deferred until the ad wait ends: processPendingAction calls connectVpn for 1 and
     * stopVpn for 2; 0 means nothing is pending.
     */
    public int pendingAction = 0;
    /**
     * Set while processPendingAction is polling; refreshState returns at once while it is true.
     */
    public boolean busy = false;
    /**
     * Start time of the latest beginOperation, reset to 0 when processPendingAction completes its
     * final branch.
     */
    public long operationStartTime = 0;
    /**
     * True from onCreate until processPendingAction's final branch; while set, beginOperation does
     * nothing and updateMenu disables every menu item.
     */
    public boolean updating = false;
    /**
     * Last bottom-button action: 1 connect, 2 disconnect; when it is 3, disconnectVpn and stopVpn
     * skip their owed-ad counts.
     */
    public int lastAction = 0;
    /**
     * Same object as this, set in onCreate; used as the status-listener entry and as the Context
     * for ads, billing and review calls.
     */
    public BBVActivity self;
    public Context appContext;
    public Toast toast;
    public InterstitialAd interstitialAd;
    public InterstitialAd backupInterstitialAd;
    public BillingClient billingClient;
    public Menu optionsMenu;
    public Button connectButton, disconnectButton, serversButton;
    public TextView serverNameText, serverIpText, serverProtocolText;
    public RelativeLayout disconnectedLayout, connectingLayout, bottomLayout, adContainer;
    public ImageView shareButton;
    public FirebaseAnalytics analytics;
    /**
     * Load, request and show times per ad slot in epoch milliseconds, 0 meaning none; hasLoadedAd
     * and expireStaleAds compare them with the expiry windows, and onResume uses the show times
     * for its re-show interval.
     */
    public long interstitialLoadedAt = 0;
    public long backupLoadedAt = 0;
    public long interstitialRequestedAt = 0;
    public long backupRequestedAt = 0;
    public long interstitialShownAt = 0;
    public long backupShownAt = 0;
    /**
     * Reset to 0 whenever a slot expires or is shown and when a bottom button starts a new action.
     */
    public int adShownCount = 0;
    /**
     * Number of ads still owed before the pending action may run: positive means ads are owed, 0
     * none, and -1 marks a failed connection attempt that setDelay treats specially. Each shown ad
     * lowers a positive value by one through setDelay(-2).
     */
    public long pendingAdDelay = 0;
    /**
     * Lets onResume launch the review flow at most once per activity instance.
     */
    public boolean reviewPending = true;
    public String lastEventName = "";
    /**
     * Per-instance purchase flag set by handlePurchase; most ad checks skip ads only when both
     * isPremium() and this are true.
     */
    public boolean subscribed = false;
    /**
     * True between onPause and onResume; showLoadedAd shows nothing while it is set.
     */
    public boolean inBackground = false;
    public boolean adsInitialized = false;
    public boolean consentRequestInFlight = false;
    public ConnectivityManager connectivityManager;
    public NetworkCallbackImpl networkCallback;
    public RemoteConfigClient remoteConfig;
    /**
     * Gates fetchRemoteConfig and setupRemoteConfig: both proceed only when this time is at least
     * adExpireMinutes in the past.
     */
    public long remoteConfigFetchedAt = 0;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public AppUpdateLauncher inAppUpdateManager;

    /**
     * Premium only when a subscription is known active and the purchase check has completed;
     * either flag false gives false.
     */
    public static boolean isPremium() {
        return (AppSettings.subscriptionActive && AppSettings.purchasesChecked);
    }

    /**
     * True for every status level except 6 and 8; updateConnectionUi, updateMenu and the protocol
     * label treat true as the connected layout.
     */
    public static boolean isVpnReady() {
        int level = AppSettings.vpnStatusLevel;
        return (level != 8 && level != 6);
    }


    //Interstitial
    public static void loadBackupInterstitial(final BBVActivity self) {
        // Skips the second slot's load when ads are not needed for this user or either slot
        // already holds a live ad; hasLoadedAd also drops expired ads while it checks.
        if ((isPremium() && self.subscribed) || self.hasLoadedAd()) return;
        // expireStaleAds returns true while any slot has a request younger than
        // adRequestTimeoutMinutes, so a pending request in either slot blocks a new load here.
        if (self.expireStaleAds()) return;
        // The request time is stamped and the slot emptied before loading, so the slot stays null
        // until InterstitialLoadCallback with slot 1 fills it.
        self.backupRequestedAt = System.currentTimeMillis();
        self.backupInterstitialAd = null;
        self.backupLoadedAt = 0;
        InterstitialAd.load(self.appContext, "ca-app-pub-0000000000000000/0000000001", (new AdRequest.Builder()).build(), new InterstitialLoadCallback(self, 1));
    }

    /**
     * Same skip rules and steps as loadBackupInterstitial, for the first slot, which
     * InterstitialLoadCallback receives as slot 0.
     */
    public final void loadInterstitial() {
        if ((isPremium() && this.subscribed) || this.hasLoadedAd()) return;
        if (this.expireStaleAds()) return;
        this.interstitialRequestedAt = System.currentTimeMillis();
        this.interstitialAd = null;
        this.interstitialLoadedAt = 0;
        InterstitialAd.load(this.appContext, "ca-app-pub-0000000000000000/0000000000", (new AdRequest.Builder()).build(), new InterstitialLoadCallback(this, 0));
    }

    /**
     * The first call sets the test device list on MobileAds and starts ActivityActionTask 15 on a
     * new thread; adsInitialized is not set here, and once it is true later calls only reload the
     * interstitial.
     */
    public final void initMobileAds() {
        if (!this.adsInitialized) {
            RequestConfiguration configuration = (new RequestConfiguration.Builder().setTestDeviceIds(this.testDeviceIds)).build();
            MobileAds.setRequestConfiguration(configuration);
            (new Thread(new ActivityActionTask(this, 15))).start();
        } else {
            this.reloadInterstitial();
        }

    }

    /**
     * Returns true only when Google Play services report success (result code 0) and the Play
     * Store package is installed and enabled; a missing package gives false.
     */
    public final boolean isPlayStoreInstalled() {
        int services = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (services != 0) return false;
        boolean enabled = false;

        try {
            enabled = this.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return enabled;
    }

    /**
     * Starts a Play billing purchase for the product id when its details were queried before. A
     * null client is built and a disconnected one restarted; connecting is asynchronous, so the
     * flow launches only if the client is already ready, and the first call on a fresh client may
     * launch nothing.
     */
    public final void purchaseSubscription(String subs)
    {
        if (billingClient == null) connectBilling(false);
        else if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED)
            connectBilling(true);
        ProductDetails productDetails = null;
        String offerToken = "";

        if (AppSettings.productDetails.containsKey(subs)) {
            productDetails = (ProductDetails) AppSettings.productDetails.get(subs);

            if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null) {
                try {
                    java.util.List<ProductDetails.SubscriptionOfferDetails> details = productDetails.getSubscriptionOfferDetails();

                    // Keeps the offer token of the last offer in the list; an exception while
                    // reading leaves the token empty.
                    for (ProductDetails.SubscriptionOfferDetails detail : details) {
                        offerToken = detail.getOfferToken();
                    }
                } catch (Exception e) {
                    offerToken = "";
                }

                BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build();

                Object[] paramsArray = {productDetailsParams};
                android.support.v4.media.session.b_2.i(1, paramsArray);

                // ProductListFactory turns the one-element array into the product list the billing
                // flow parameters take.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(ProductListFactory.fromArray(1, paramsArray))
                        .build();

                if (billingClient != null && billingClient.isReady()) {
                    billingClient.launchBillingFlow(this, billingFlowParams);
                }
            }
        }
    }

    /**
     * Returns true only when showLoadedAd actually shows an ad. Without a live ad it starts
     * loadInterstitial; with requireLoadedAd false it never shows. It shows only while
     * pendingAdDelay is nonzero, including the -1 marker: a delay of 2 with a loaded ad shows one
     * and leaves 1, while a delay of 0 only loads.
     */
    public final boolean tryShowAd(boolean requireLoadedAd) {
        if (adsInitialized) {
            if (isPremium() && subscribed) {
                setDelay(0);
                return false;
            }

            if (adsInitialized) {
                if (!hasLoadedAd()) {
                    if (mainHandler == null)
                        mainHandler = new Handler(getMainLooper());

                    loadInterstitial();
                }

                if (pendingAdDelay != 0) {
                    if (requireLoadedAd) {
                        // The try_show_ads event is logged before the subscription recheck and
                        // before knowing whether any slot holds an ad.
                        Bundle params = new Bundle();
                        params.putString("server_id", (AppSettings.currentServer.name + " " + AppSettings.currentServer.country + " " + AppSettings.currentServer.ip));
                        params.putString("server_country", AppSettings.currentServer.country);
                        logEvent(params, "try_show_ads");

                        if (isPremium() && subscribed) {
                            setDelay(0);
                            return false;
                        }

                        // Both branches call showLoadedAd, which itself prefers the first slot.
                        if (interstitialAd != null)
                            return showLoadedAd();

                        if (backupInterstitialAd != null)
                            return showLoadedAd();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds the package set handed to AppSettings.blockedApps before connecting and before
     * opening app settings: the user's saved selection from preferences, minus this app's own
     * package, plus a fixed list of package names. A failure reading preferences leaves only the
     * fixed list.
     */
    public final HashSet getBlockedApps() {
        HashSet selectedApps = new HashSet();

        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(AppSettings.prefsName, 0);
            Set<String> selections = prefs.getStringSet(getString(R.string.bbvpn_prefs_blocked_apps), new HashSet<>());
            for (String item : selections) selectedApps.add(item);
        } catch (Exception e) {
        }

        // The app's own package is removed from the user's choice; the fixed list below does not
        // contain it either.
        if (selectedApps.contains("bbv.avdev.bbvpn"))
            selectedApps.remove("bbv.avdev.bbvpn");

        selectedApps.add("com.utorrent.client");
        selectedApps.add("com.utorrent.client.pro");
        selectedApps.add("com.torrent.client");
        selectedApps.add("com.bittorrent.client");
        selectedApps.add("com.delphicoder.flud");
        selectedApps.add("hu.tagsoft.ttorent.lite");
        selectedApps.add("com.dv.adm");
        selectedApps.add("com.mediaget.android");
        selectedApps.add("idm.internet.download.manager");
        selectedApps.add("com.mobilityflow.torrent");
        selectedApps.add("com.frostwire.android");
        selectedApps.add("co.we.torrent");
        selectedApps.add("com.teeonsoft.ztorrent");

        selectedApps.add("intelligems.torrdroid");
        selectedApps.add("com.akingi.torrent");
        selectedApps.add("org.proninyaroslav.libretorrent");
        selectedApps.add("org.vuze.torrent.downloader");
        selectedApps.add("com.AndroidA.DroiDownloader");
        selectedApps.add("movie.downloader.moviedownloader.movie");
        selectedApps.add("com.samp.money.carinsurance");
        selectedApps.add("torrentvillalite.romreviewer.com");
        selectedApps.add("movie.tvshow.details");

        return selectedApps;
    }

    /**
     * Switches the bottom area between the connected layout (server picker disabled, disconnect
     * shown) and the idle layout, re-enables the text fields, resets the footer to its off
     * drawable and refreshes the menu. The connect button is enabled here only when a server is
     * selected and is never disabled here.
     */
    public final void updateConnectionUi() {
        if (isVpnReady()) {
            serversButton.setEnabled(false);
            serversButton.setBackground(getDrawable(R.drawable.connect_button_connected));
            connectButton.setVisibility(View.INVISIBLE);
            disconnectButton.setVisibility(View.VISIBLE);
        } else {
            serversButton.setEnabled(true);
            serversButton.setBackground(getDrawable(R.drawable.connect_button));
            connectButton.setVisibility(View.VISIBLE);
            disconnectButton.setVisibility(View.INVISIBLE);
        }

        if (AppSettings.currentServer != null) {
            connectButton.setEnabled(true);
        }

        disconnectButton.setEnabled(true);
        serverNameText.setEnabled(true);
        serverIpText.setEnabled(true);
        serverProtocolText.setEnabled(true);

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackground(getDrawable(R.drawable.footer_off));
        bottomLayout.setEnabled(false);

        updateMenu();
    }

    /**
     * Sends two separate product-detail queries, one per subscription id, with IdCallback 16 and
     * 17 as listeners; it does nothing without a billing client. openSubscription and the
     * SUBSCRIPTION result call it again when AppSettings.productDetails is empty.
     */
    public final void queryProducts()
    {
        if (billingClient == null) return;
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        Object[] products = {
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("01bbvpn_m")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        };
        android.support.v4.media.session.b_2.i(1, products);
        QueryProductDetailsParams queryProductDetailsParams = builder.setProductList(
                ProductListFactory.fromArray(1, products)).build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new IdCallback(16));

        builder = QueryProductDetailsParams.newBuilder();
        products = new Object[]{
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("01bbvpn_y")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        };
        android.support.v4.media.session.b_2.i(1, products);
        queryProductDetailsParams = builder.setProductList(
                ProductListFactory.fromArray(1, products)).build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new IdCallback(17));
    }

    /**
     * Asks the Play review API for a review flow only when the Play Store is usable and the
     * install date stored by onCreate is at least reviewDelayDays old; BillingConsentCallback code
     * 3 receives the result, and any error from the review API is swallowed.
     */
    public final void requestReview() {
        if (isPlayStoreInstalled()) {
            long installDate = 0;
            long days = AppSettings.reviewDelayDays;
            SharedPreferences prefs = appContext.getSharedPreferences("bbvpn_pref_file", 0);
            installDate = prefs.getLong("bbvpn_install_date", 0);

            // With no stored date the current time is used, so the age is 0 and the check passes
            // only when reviewDelayDays is 0 or less.
            if (installDate == 0) {
                installDate = new Date().getTime();
            }

            // days is a long, so the product is computed in long arithmetic: 3 days gives
            // 3*24*3600*1000 = 259,200,000 ms.
            if (new Date().getTime() - installDate >= (days * 24 * 3600 * 1000)) {
                try {
                    // The application context is preferred over the activity when creating the
                    // review manager.
                    Context context = this.self;
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null)
                        context = applicationContext;
                    reviewManager = ReviewManagerFactory.create(context);
                    Task task = reviewManager.requestReviewFlow();
                    task.addOnCompleteListener(new BillingConsentCallback(this, 3));
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Stores the id, config file name and IP of the current server; the IP is what selectServer
     * reads back for subscribers. With a null current server the first put throws inside the try
     * and nothing is saved.
     */
    public final void saveServerPrefs() {
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(AppSettings.prefsName, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("bbvpn_current_server_id", AppSettings.currentServer.id).apply();
            editor.putString("bbvpn_current_server_filename", AppSettings.currentServer.fileName).apply();
            editor.putString("bbvpn_current_server_ip", AppSettings.currentServer.ip).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Resolves AppSettings.currentServer in order: keep an existing one; for subscribers, the IP
     * saved in preferences; then the server of the current ContentInfoWrapper session; then a
     * random eligible server. With a server it enables connect, saves it and fills the labels;
     * without one it only clears the protocol text.
     */
    public final void selectServer() {
        if (ServerRegistry.servers.size() == 0) ServerRegistry.loadServers();

        if (AppSettings.currentServer == null && isPremium() && subscribed) {
            try {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(AppSettings.prefsName, 0);
                String savedIp = prefs.getString("bbvpn_current_server_ip", "");
                if (!savedIp.isEmpty()) {
                    // A null lookup result leaves the server unset and falls through to the next
                    // source.
                    AppSettings.currentServer = ServerRegistry.findByIp(savedIp);
                }
            } catch (Exception e) {
            }
        }

        if (AppSettings.currentServer == null) {
            VpnSession session = ContentInfoWrapper.session;
            if (session != null && session.server != null && !session.server.ip.isEmpty()) {
                try {
                    AppSettings.currentServer = ServerRegistry.findByIp(session.server.ip);
                } catch (Exception e) {
                    AppSettings.currentServer = null;
                }
            }
        }

        if (AppSettings.currentServer == null) {
            boolean isPremiumUser = isPremium() && subscribed;

            ArrayList servers = ServerRegistry.servers;
            if (servers.size() == 0) {
                ServerRegistry.loadServers();
            }

            // free users only get tier 1 servers, tier 0 servers are never picked
            ArrayList validIndices = new ArrayList();

            // Eligible means tier not 0 and, for non-subscribers, tier exactly 1. Example: tiers
            // [0,1,2,1] give indices [1,2,3] for a subscriber and [1,3] otherwise.
            for (int i = 0; i < servers.size(); i++) {
                if (((VpnServer) servers.get(i)).tier != 0) {
                    if (isPremiumUser || ((VpnServer) servers.get(i)).tier == 1) {
                        validIndices.add(i);
                    }
                }
            }

            Random random = new Random();
            VpnServer pick = null;
            int attempts = 0;

            // At most 51 random tries; after that the first eligible index is used if there is
            // one. With no eligible index there is no try and no server is chosen.
            while (pick == null && attempts <= 50 && validIndices.size() > 0) {
                attempts++;

                // Indices come from validIndices, so every pick already passes the tier filter and
                // the first try normally yields a server.
                int idx = random.nextInt(validIndices.size());
                pick = null;

                try {
                    int realIndex = (Integer) validIndices.get(idx);
                    pick = (VpnServer) servers.get(realIndex);
                } catch (Exception ignored) {
                }

                if (pick != null && pick.tier == 0) {
                    pick = null;
                }

                if (pick != null && !isPremiumUser) {
                    if (pick.tier == 2) {
                        pick = null;
                        continue;
                    }
                }
            }

            if (pick == null && validIndices.size() > 0) {
                pick = (VpnServer) servers.get((Integer) validIndices.get(0));
            }

            AppSettings.currentServer = pick;
        }

        if (AppSettings.currentServer == null) {
            serverProtocolText.setText("");
            return;
        }

        connectButton.setEnabled(true);
        saveServerPrefs();
        updateServerLabel();

        // While connected the label shows the protocol actually in use; otherwise it shows the
        // protocol currently chosen in settings.
        if (isVpnReady()) {
            serverProtocolText.setText(AppSettings.connectedProtocol.equals("udp") ? R.string.ip_title_udp : R.string.ip_title_tcp);
        } else {
            String protoStr = AppSettings.getProtocol(this);
            serverProtocolText.setText(protoStr.equals("udp") ? R.string.ip_title_udp : R.string.ip_title_tcp);
        }
    }

    /**
     * Requires a non-null current server. When name and country are equal one line is shown,
     * otherwise two: name Frankfurt and country Germany give Frankfurt and Germany on separate
     * lines, with the flag drawable on the left padded by 30 px.
     */
    public final void updateServerLabel() {
        if (AppSettings.currentServer.name.equals(AppSettings.currentServer.country)) {
            serverNameText.setLines(1);
            serverNameText.setMaxLines(1);
            serverNameText.setText(AppSettings.currentServer.name);
        } else {
            serverNameText.setLines(2);
            serverNameText.setMaxLines(2);
            serverNameText.setText(AppSettings.currentServer.name + "\n" + AppSettings.currentServer.country);
        }

        serverNameText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.currentServer.flagResId, 0, 0, 0);
        serverNameText.setCompoundDrawablePadding(30);
    }

    /**
     * Central writer of pendingAdDelay, synchronized on the activity so concurrent callers do not
     * interleave updates. Subscribers always get 0.
     */
    public final synchronized void setDelay(long delay) {
        if ((isPremium() && subscribed)) {
            pendingAdDelay = 0;
            return;
        }

        // -1 is set after a failed connection attempt
        if (pendingAdDelay == -1) {
            // While the marker is set any call, even setDelay(0), replaces it with the larger of
            // adsConnectAfter and the argument: with adsConnectAfter 2, setDelay(0) yields 2 and
            // setDelay(3) yields 3.
            pendingAdDelay = (AppSettings.adsConnectAfter > delay) ? AppSettings.adsConnectAfter : delay;
            return;
        }

        // -2 counts one shown ad off the delay
        if (delay == -2) {
            // showLoadedAd passes -2 only when the delay is positive, so 2 becomes 1.
            pendingAdDelay--;
        } else {
            // Any other value, including 0 and -1, is stored as given.
            pendingAdDelay = delay;
        }
    }

    /**
     * Marks the start of a user-visible operation: runs ActivityActionTask 0 on the UI thread and
     * schedules ActivityTokenTask 0 after forceHideTimeout, handing it the start time it was
     * scheduled with. Does nothing while updating is true and needs mainHandler to exist.
     */
    public final void beginOperation() {
        if (updating) return;
        operationStartTime = System.currentTimeMillis();
        runOnUiThread(new ActivityActionTask(this, 0));
        mainHandler.postDelayed(new ActivityTokenTask(this, operationStartTime, 0), AppSettings.forceHideTimeout);
    }

    /**
     * Ignored until ads are initialized; otherwise loadInterstitial applies its own skip rules.
     */
    public final void reloadInterstitial() {
        if (!adsInitialized) return;
        loadInterstitial();
    }

    /**
     * Starts the tunnel for AppSettings.currentServer, which must be non-null: loads the config
     * asset named after the server's file name with .enc appended, registers this activity for
     * status reports, schedules a connection check and calls VpnStarter.startVpn. A config failure
     * returns early; a RemoteException resets the request and logs an error event; other outcomes
     * log a connect event and adjust the ad delay.
     */
    public final void connectVpn() {
        boolean fault = false;
        pendingAction = 0;
        lastEventName = "SERVER_CONNECT";
        beginOperation();
        long connectTimestamp = System.currentTimeMillis();
        // The start time is stored globally and also handed to the delayed connection check
        // scheduled below.
        AppSettings.connectStartTime = connectTimestamp;
        // blockedApps is refreshed before every start so the current selection is in AppSettings.
        AppSettings.blockedApps = getBlockedApps();

        String config = "";
        boolean connected = false;
        String configAsset = AppSettings.currentServer.fileName.concat(".enc");

        try {
            config = VpnConfigLoader.loadConfig(getApplicationContext(), configAsset);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Config Error", Toast.LENGTH_LONG).show();
            refreshState(true);
            return;
        }

        if (AppSettings.currentServer.password == "p1") {
            try {
                AppSettings.currentServer.password = VpnConfigLoader.loadVpnPassword(getApplicationContext());
            } catch (Exception e) {
                AppSettings.currentServer.password = "";
            }
        }

        try {
            // The protocol from settings is written onto the server before starting, replacing
            // whatever it held.
            AppSettings.currentServer.protocol = AppSettings.getProtocol(this);

            synchronized (AppSettings.class) {
                if (!AppSettings.statusListeners.contains(this.self)) {
                    AppSettings.statusListeners.add(this.self);
                }
            }

            Toast.makeText(getApplicationContext(), getString(R.string.title_bbvpn_is_connecting), Toast.LENGTH_SHORT).show();
            AppSettings.connectRequested = true;

            // The check is scheduled before startVpn, so it stays queued even if starting throws.
            mainHandler.postDelayed(new ActivityTokenTask(this, connectTimestamp, 1), AppSettings.connectionCheckDelay);
            connected = VpnStarter.startVpn(BBVActivity.this.self, config, AppSettings.currentServer);

        } catch (RemoteException e) {
            AppSettings.connectStartTime = 0;
            AppSettings.connectRequested = false;
            setDelay(0);
            refreshState(true);
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
            connected = false;
            fault = true;
        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            // Only an IllegalStateException whose message mentions lockdown mode runs VpnStateTask
            // 2; either way fault stays false, so the normal connect event and the -1 delay marker
            // follow.
            if (msg != null && msg.contains("lockdown mode")) {
                runOnUiThread(new VpnStateTask(this, 2));
            }
            connected = false;
        }

        // After a RemoteException only the error event is logged, with the native API string or
        // "error" when the native library cannot be reached, and the method ends.
        if (fault) {
            Bundle params = new Bundle();
            params.putString("server_id", (AppSettings.currentServer.name + " " + AppSettings.currentServer.country + " " + AppSettings.currentServer.ip));

            String nativeStr = "error";

            try {
                nativeStr = NativeUtils.getNativeAPI();
            } catch (java.lang.UnsatisfiedLinkError | java.lang.NoClassDefFoundError e) {
            }

            params.putString("native_api", nativeStr);
            logEvent(params, "own_error_connected");

            return;
        }

        Bundle params = new Bundle();
        params.putString("server_id", (AppSettings.currentServer.name + " " + AppSettings.currentServer.country + " " + AppSettings.currentServer.ip));
        params.putString("server_country", AppSettings.currentServer.country);

        if (isPremium() && subscribed)
            logEvent(params, "own_server_connect_subs");
        else
            logEvent(params, "own_server_connect");

        // A started tunnel owes adsConnectAfter ads and tries to show one now; a failed start sets
        // the -1 marker so the next setDelay uses at least adsConnectAfter.
        if (connected) {
            long adsOwed = AppSettings.adsConnectAfter;
            if (adsOwed > 0) setDelay(adsOwed);
            tryShowAd(true);
        } else {
            setDelay(-1);
        }

        updateConnectionUi();
    }

    /**
     * Opens SubscriptionActivity with request code 1 once product details exist. Without them the
     * first attempt warns, refreshes the UI with force and re-queries products; a later attempt
     * only refreshes.
     */
    public final void openSubscription(boolean firstTry) {
        navState = 0;
        setDelay(0);

        if (AppSettings.productDetails.isEmpty()) {
            if (!firstTry) {
                refreshState(false);
                return;
            }

            Toast.makeText(getApplicationContext(), getString(R.string.error_title_loadproducts), Toast.LENGTH_LONG).show();

            refreshState(true);
            queryProducts();
            return;
        }

        startActivityForResult(new Intent(this, SubscriptionActivity.class), 1);
    }

    /**
     * Work is posted to the main looper, so StatusRunnable code 2 runs on the UI thread whichever
     * thread reports the status.
     */
    @Override
    public final void onStatusChanged(int vpnState) {
        if (mainHandler == null)
            mainHandler = new Handler(getMainLooper());
        mainHandler.post(new StatusRunnable(this, vpnState, 2));
    }

    /**
     * Does nothing without analytics; any exception from logging is swallowed so analytics cannot
     * break the caller.
     */
    public final void logEvent(Bundle params, String eventName) {
        if (analytics != null) {
            try {
                analytics.logEvent(eventName, params);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Clears the ad delay, re-checks billing, starts an operation and lets tryShowAd preload
     * (false never shows) before opening ServersActivity with request code 1; the choice returns
     * through onActivityResult. The extra carries isPremium() alone, without the per-instance
     * subscribed flag.
     */
    public final void openServerList() {
        setDelay(0);
        checkBillingConnection();
        navState = 0;
        lastEventName = "CHANGE_SERVER";
        beginOperation();
        tryShowAd(false);
        navState = 0;
        Intent intent = new Intent(this, ServersActivity.class);
        intent.putExtra("isSubscribed", isPremium());
        startActivityForResult(intent, 1);
    }

    /**
     * Runs ConsentUpdateTask on the UI thread for non-subscribers only, passing the forceDebug
     * flag through.
     */
    public final void updateUiState(boolean forceDebug) {
        if (isPremium() && subscribed) return;

        runOnUiThread(new ConsentUpdateTask(this, forceDebug));
    }

    /**
     * Reports whether either slot holds an ad, first discarding any ad loaded more than
     * adExpireMinutes ago: with adExpireMinutes 60, an ad loaded 61 minutes ago is dropped and its
     * slot times cleared. showLoadedAd resets the load time to 0, so a shown ad counts as expired
     * on the next call and is discarded here.
     */
    public final boolean hasLoadedAd() {

        //expired
        if (this.interstitialAd != null && this.interstitialLoadedAt < (System.currentTimeMillis() - AppSettings.adExpireMinutes * 60000L)) {
            this.interstitialAd = null;
            this.interstitialRequestedAt = 0;
            this.interstitialLoadedAt = 0;
            adShownCount = 0;
        }

        //expired
        if (this.backupInterstitialAd != null && this.backupLoadedAt < (System.currentTimeMillis() - AppSettings.adExpireMinutes * 60000L)) {
            this.backupInterstitialAd = null;
            this.backupRequestedAt = 0;
            this.backupLoadedAt = 0;
            adShownCount = 0;
        }

        return (interstitialAd != null || backupInterstitialAd != null);
    }

    /**
     * Clears the in-flight marker of any request older than adRequestTimeoutMinutes, then reports
     * whether a request is still in flight in either slot; callers skip a new load while it
     * returns true. The ad objects are not touched.
     */
    public final boolean expireStaleAds() {
        //stale cancel
        if (this.interstitialRequestedAt > 0 && this.interstitialRequestedAt < (System.currentTimeMillis() - AppSettings.adRequestTimeoutMinutes * 60000L)) {
            this.interstitialRequestedAt = 0;
            this.interstitialLoadedAt = 0;
            adShownCount = 0;
        }

        //stale cancel
        if (this.backupRequestedAt > 0 && this.backupRequestedAt < (System.currentTimeMillis() - AppSettings.adRequestTimeoutMinutes * 60000L)) {
            this.backupRequestedAt = 0;
            this.backupLoadedAt = 0;
            adShownCount = 0;
        }

        return (interstitialRequestedAt > 0 || backupRequestedAt > 0);
    }

    /**
     * Settings and about are enabled only when not connected, subscribe is visible only for
     * non-premium users, and every item is disabled while updating. The menu part is skipped while
     * optionsMenu is still null; the ad container follows isPremium() alone.
     */
    public final void updateMenu() {
        boolean vpnReady = BBVActivity.isVpnReady();

        if (optionsMenu != null) {
            MenuItem settingsItem = optionsMenu.findItem(R.id.action_settings);
            settingsItem.setEnabled(!vpnReady);

            MenuItem aboutItem = optionsMenu.findItem(R.id.action_about);
            aboutItem.setEnabled(!vpnReady);

            MenuItem subscribeItem = optionsMenu.findItem(R.id.action_subscribe);
            subscribeItem.setVisible(!isPremium());
            subscribeItem.setEnabled(true);

            MenuItem shareItem = optionsMenu.findItem(R.id.action_share);
            shareItem.setEnabled(true);

            if (this.updating) {
                settingsItem.setEnabled(false);
                aboutItem.setEnabled(false);
                shareItem.setEnabled(false);
                subscribeItem.setEnabled(false);
            }
        }

        if (isPremium()) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tryShowAd with false only starts a load, so this never shows an ad by itself.
     */
    public final void showAdIfAllowed() {
        if (isPremium() && subscribed) return;

        tryShowAd(false);
    }

    /**
     * Handles results from the server list, subscription and settings screens, all started with
     * request code 1 and told apart by the RESULT extra. A missing intent or RESULT value is
     * ignored.
     */
    @Override
    public final void onActivityResult(int req, int res, Intent data) {
        boolean subsMode = false;
        super.onActivityResult(req, res, data);
        if (data == null) return;

        String result = "";

        try {
            result = data.getStringExtra("RESULT");
        } catch (Exception e) {
            return;
        }

        if (result == null) return;

        // SERVERS_BY_IP needs RESULT_OK and a server_ip matching a known server, otherwise nothing
        // changes; on a match adsServersBack ads are owed before the labels are refreshed and the
        // change event is logged.
        if (res == RESULT_OK && "SERVERS_BY_IP".equals(data.getStringExtra("RESULT"))) {
            String addr = data.getStringExtra("server_ip");
            if (addr != null) {
                VpnServer candidate = ServerRegistry.findByIp(addr);
                if (candidate != null) {
                    AppSettings.currentServer = candidate;
                    long adsOwed = AppSettings.adsServersBack;
                    if (adsOwed > 0) setDelay(adsOwed);

                    // The server is looked up again by its IP, and labels and saved preferences
                    // are updated only when that second lookup succeeds.
                    AppSettings.currentServer = ServerRegistry.findByIp(candidate.ip);
                    if (AppSettings.currentServer != null) {
                        connectButton.setEnabled(true);
                        updateServerLabel();

                        if (isVpnReady()) {
                            serverProtocolText.setText(AppSettings.connectedProtocol.equals("udp") ? R.string.ip_title_udp : R.string.ip_title_tcp);
                        } else {
                            String protoPref = AppSettings.getProtocol(this);
                            serverProtocolText.setText(protoPref.equals("udp") ? R.string.ip_title_udp : R.string.ip_title_tcp);
                        }

                        saveServerPrefs();
                    }

                    updateConnectionUi();

                    if (isPremium() && subscribed) {
                        subsMode = true;
                    }

                    Bundle params = new Bundle();
                    params.putString("server_id", (AppSettings.currentServer.name + " " + AppSettings.currentServer.country + " " + AppSettings.currentServer.ip));
                    params.putString("server_country", AppSettings.currentServer.country);
                    logEvent(params, subsMode ? "own_change_server_subs" : "own_change_server");
                    return;
                }
            }
            return;
        }

        // RESULT values other than the three cases below pass through without effect.
        switch (result) {
            case "SUBSCRIPTION":
                // planType defaults to 1; 2 and 1 map to the two product ids and any other value
                // buys nothing.
                int planType = data.getIntExtra("planType", 1);
                if (AppSettings.productDetails.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_title_loadproducts), Toast.LENGTH_LONG).show();
                    queryProducts();
                    return;
                }
                switch (planType) {
                    case 2:
                        purchaseSubscription("01bbvpn_y");
                        break;
                    case 1:
                        purchaseSubscription("01bbvpn_m");
                        break;
                }
                break;
            case "SERVERS":
                // SERVERS owes the same adsServersBack count as SERVERS_BY_IP but keeps the
                // current server, which the event then reads.
                long adsOwed = AppSettings.adsServersBack;
                if (adsOwed > 0) setDelay(adsOwed);
                updateConnectionUi();
                if (isPremium() && subscribed) {
                    subsMode = true;
                }

                Bundle params = new Bundle();
                params.putString("server_id", (AppSettings.currentServer.name + " " + AppSettings.currentServer.country + " " + AppSettings.currentServer.ip));
                params.putString("server_country", AppSettings.currentServer.country);
                logEvent(params, subsMode ? "own_change_server_subs" : "own_change_server");
                break;
            case "START-SUBSCRIPTION":
                openSubscription(true);
                break;
        }
    }

    /**
     * Dispatches the share, connect, disconnect, subscribe and server-list buttons by view id.
     */
    @Override
    public void onClick(View view) {
        String addr;

        switch (view.getId()) {

            case R.id.bShare:
                // Shares a store link with this package as id; the chooser starts only when some
                // app can handle the send intent.
                if (AppSettings.shareEnabled) {
                    addr = "https://play.google.com/store/apps/details?utm_source=bbvpn&id=" + "bbv.avdev.bbvpn";
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, addr + "\n\n");

                    Intent chooser = Intent.createChooser(i, "Share via");

                    try {
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivity(chooser);
                        }
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;

            case R.id.primary_bottom:
                // With no server selected the user is sent to the server list instead of
                // connecting.
                if (AppSettings.currentServer == null) {
                    Toast.makeText(this.getApplicationContext(), getString(R.string.souldn_pick_server), Toast.LENGTH_LONG).show();
                    this.openServerList();
                    return;
                }

                boolean hostBlocked = false;

                // ad-blocking entries in the hosts file
                if ((!isPremium()) || !subscribed) {
                    // Only non-subscribers are checked: the first readable path among these is
                    // scanned, and any non-comment line containing one of the three fragments
                    // shows the notice dialog and cancels the connect.
                    String[] paths = {"/etc/hosts", "/system/etc/hosts", "/data/data/hosts"};
                    String[] hosts = {"admob", "amazon-adsystem", "googleads"};

                    File file;
                    int i;
                    BufferedReader br = null;
                    file = null;
                    // The loop stops at the first readable path; if none is readable the last path
                    // stays in file and fails the canRead check below, so nothing is read.
                    for (i = 0; i < paths.length; i++) {
                        try {
                            file = new File(paths[i]);
                            if (file.canRead()) {
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                    if (file != null && file.canRead()) {
                        try {
                            br = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(file)));
                            String line;

                            while ((line = br.readLine()) != null) {
                                line = line.trim();
                                if (!line.isEmpty()) {
                                    if (line.charAt(0) != '#') {
                                        for (i = 0; i < hosts.length; i++) {
                                            if (line.contains(hosts[i])) {
                                                hostBlocked = true;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            try {
                                br.close();
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (hostBlocked) {
                        NoticeDialogFragment fragment = new NoticeDialogFragment();
                        fragment.show(getSupportFragmentManager(), "AdBlockDialogFragment");
                        return;
                    }
                }

                lastAction = 1;
                adShownCount = 0;
                addr = this.getApplicationContext().getPackageName();
                // Nothing runs when the installed package name differs from the expected one.
                if (!addr.equals(this.packageName)) {
                    Toast.makeText(this.getApplicationContext(), "Application is corrupt! Install BBVpn from Google Play Market!", Toast.LENGTH_LONG).show();
                    return;
                }

                lastEventName = "SERVER_CONNECT";
                beginOperation();
                // Non-subscribers start an interstitial load now, ahead of the wait that may
                // follow.
                if (!isPremium() || !subscribed)
                    this.reloadInterstitial();

                // adsConnect ads are owed before connecting; with a positive delay the connect is
                // deferred as pendingAction 1 and run by processPendingAction after the ad wait,
                // otherwise it runs at once.
                long lDelay = AppSettings.adsConnect;
                if (lDelay > 0) this.setDelay(lDelay);

                if ((pendingAdDelay > 0)) {
                    pendingAction = 1;
                    refreshState(false);
                    return;
                }

                connectVpn();
                break;

            case R.id.secondary_bottom:
                lastAction = 2;
                adShownCount = 0;
                // Any exception from the disconnect path falls back to redrawing the bottom UI.
                try {
                    disconnectVpn();
                } catch (Exception ignored) {
                    updateConnectionUi();
                }
                break;

            case R.id.bSubscribe:
                // The delay is cleared so no owed ad stands before the subscription screen.
                setDelay(0);
                beginOperation();
                openSubscription(true);
                return;

            case R.id.toggle_servers:
                // navState 3 blocks refreshState and onResume while pings run. When pinging is
                // enabled and not finished, each server gets a ServerPingTask on the shared
                // executor, with a counter starting at the server count and VpnStateTask 0 as
                // completion task; pingStarted keeps a second tap from submitting again.
                // VpnStateTask 1 is posted after pingTimeout, and without pinging the server list
                // opens directly.
                navState = 3;
                adShownCount = 0;
                if (AppSettings.pingEnabled && !AppSettings.pingFinished) {
                    beginOperation();
                    final VpnStateTask pingsDone = new VpnStateTask(this, 0);

                    if (AppSettings.pingFinished)
                        AppSettings.pingHandler.post(pingsDone);
                    else {
                        if (AppSettings.pingEnabled && !AppSettings.pingStarted)
                        {
                            AppSettings.pingStarted = true;
                            final ArrayList activeServers = ServerRegistry.servers;
                            final AtomicInteger workLatch = new AtomicInteger(activeServers.size());

                            for (Object item : activeServers) {
                                VpnServer srv = (VpnServer) item;
                                Runnable pingJob = new ServerPingTask(srv, workLatch, pingsDone, 7);
                                AppSettings.pingExecutor.submit(pingJob);
                            }
                        }
                    }

                    mainHandler.postDelayed(new VpnStateTask(this, 1), AppSettings.pingTimeout);
                    return;
                }

                navState = 0;
                openServerList();
        }
    }

    /**
     * Sets up analytics, the edge-to-edge layout, views and listeners, records the install date on
     * first run, resets subscription flags, starts the loader thread with ActivityActionTask 5,
     * registers a network callback and joins the status listeners. navState 1 marks startup until
     * processPendingAction's first full pass.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        appContext = getApplicationContext();
        mainHandler = new Handler(getMainLooper());

        analytics = FirebaseAnalytics.getInstance(appContext);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setUserProperty("allow_personalized_ads", "true");

        WindowHelper.setFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_bbv);
        androidx.activity.EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.drawer_layout), new IdCallback(18));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().M();
        }

        this.navState = 1;

        SharedPreferences prefs = appContext.getSharedPreferences(
                "bbvpn_pref_file", Context.MODE_PRIVATE);

        long installDate = prefs.getLong("bbvpn_install_date", 0);

        // Written only once; requestReview measures the review delay from this date.
        if (installDate == 0) {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(
                    "bbvpn_pref_file", Context.MODE_PRIVATE).edit();
            editor.putLong("bbvpn_install_date", new Date().getTime());
            editor.apply();
        }

        // Subscription state is reset on every create, so ads apply until billing reports a
        // purchase.
        AppSettings.subscriptionActive = false;
        AppSettings.purchasesChecked = false;
        subscribed =  false;

        //get layouts
        this.disconnectedLayout = findViewById(R.id.disconnected_layout);
        this.connectingLayout = findViewById(R.id.progress_connecting);
        this.adContainer = findViewById(R.id.adlayout);

        //State loading
        updating = true;
        // updating was set true just above, so this call returns at once; updating stays true
        // until processPendingAction's final branch.
        beginOperation();
        this.bottomLayout = findViewById(R.id.bottom_layout);
        this.connectButton = findViewById(R.id.primary_bottom);
        this.connectButton.setOnClickListener(this);
        this.disconnectButton = findViewById(R.id.secondary_bottom);
        this.disconnectButton.setOnClickListener(this);
        this.serversButton = findViewById(R.id.toggle_servers);
        this.serversButton.setOnClickListener(this);
        // The server picker stays disabled until updateConnectionUi runs.
        this.serversButton.setEnabled(false);
        this.serversButton.setBackground(getDrawable(R.drawable.connect_button));
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setBackground(getDrawable(R.drawable.footer_off));
        this.bottomLayout.setEnabled(false);
        shareButton = findViewById(R.id.bShare);
        shareButton.setOnClickListener(this);
        shareButton.setEnabled(true);

        this.serverNameText = findViewById(R.id.server_name);
        this.serverNameText.setFocusable(false);
        this.serverIpText = findViewById(R.id.server_ip);
        this.serverIpText.setFocusable(false);
        this.serverProtocolText = findViewById(R.id.server_proto);
        this.serverProtocolText.setFocusable(false);

        String middleTitle = getString(R.string.middle_title, getString(R.string.app_name), "5.4.1");
        this.setTitle(middleTitle);

        lastEventName = "CREATE_APP";

        Thread loader = new Thread(new ActivityActionTask(this, 5));
        loader.start();

        this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network changes go to NetworkCallbackImpl code 1 for networks with internet capability;
        // the callback is unregistered in onDestroy.
        this.networkCallback = new NetworkCallbackImpl(this, 1);
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);

        // Joined here and left in onDestroy, so after a recreate the engine reports to the new
        // instance and no longer to the destroyed one.
        AppSettings.statusListeners.add(this.self);
    }

    /**
     * Keeps the menu for updateMenu and hides the interstitial item while a connection is
     * requested.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.bbv, menu);
        MenuItem interstitialItem = menu.findItem(R.id.action_interstitial);
        interstitialItem.setVisible(!AppSettings.connectRequested);
        this.updateMenu();
        return true;
    }

    /**
     * Leaves the status listeners and unregisters the network callback so the destroyed instance
     * receives no further calls.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppSettings.statusListeners.remove(this.self);
        if (this.connectivityManager != null && this.networkCallback != null)
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    /**
     * Every item clears the ad delay first; settings refreshes blockedApps before opening
     * AppsSetingsActivity, and settings, about and subscribe come back through onActivityResult
     * with request code 1. True is returned for every item, handled or not.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        if (itemID == R.id.action_settings) {
            setDelay(0);
            this.beginOperation();
            this.navState = 0;
            AppSettings.blockedApps = getBlockedApps();
            Intent i = new Intent(this, AppsSetingsActivity.class);
            startActivityForResult(i, 1);
            return true;
        } else if (itemID == R.id.action_subscribe) {
            setDelay(0);

            this.beginOperation();
            this.openSubscription(true);
            return true;
        } else if (itemID == R.id.action_about) {
            setDelay(0);

            this.beginOperation();
            this.navState = 0;

            Intent intent = new Intent(this, SettingsActivity.class);
            startActivityForResult(intent, 1);
            return true;
        } else if (itemID == R.id.action_share) {
            setDelay(0);
            if (AppSettings.shareEnabled) {
                String link = "https://play.google.com/store/apps/details?utm_source=bbvpn&id=" + this.packageName;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, link + "\n\n");

                Intent chooser = Intent.createChooser(shareIntent, "Share via");
                try {
                    if (shareIntent.resolveActivity(this.getPackageManager()) != null) {
                        this.startActivity(chooser);
                    }
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The whole resume path is skipped during the server ping.
        if (this.navState == 3) return;
        if (AppSettings.connectRequested && !isVpnReady()) {
            // VpnService.prepare returns an intent while VPN permission is not granted; a pending
            // connect request then cannot complete and is dropped.
            Intent needToConnect = VpnService.prepare(getApplicationContext());
            if (needToConnect != null) {
                AppSettings.connectRequested = false;
                AppSettings.connectStartTime = 0;
            }
        }

        inBackground = false;
        AppSettings.adShowing = false;
        beginOperation();
        if (mainHandler == null)
            mainHandler = new Handler(getMainLooper());

        // After startup the interstitial is reloaded and billing rechecked; during startup both
        // are skipped here.
        if (navState != 1) {
            reloadInterstitial();
            checkBillingConnection();
        }
        ServerRegistry.loadServers();

        selectServer();

        updateMenu();
        if (this.navState == 1) {
            refreshState(false);
        } else {
            fetchRemoteConfig(false);

            // The review flow runs only when no ads are owed, only once per instance, and only
            // with a ReviewInfo already stored.
            if (pendingAdDelay == 0 && reviewPending) {
                ReviewInfo info = reviewInfo;
                if (info != null) {
                    reviewPending = false;
                    reviewManager.launchReviewFlow(self, info).addOnCompleteListener(new IdCallback(19));
                }
            }
        }

        if (!isPremium() && !subscribed && isVpnReady()) {
            // Connected non-subscribers owe adsBackActive ads on return when neither slot showed
            // an ad within adShowIntervalMinutes and fewer are owed now: with an interval of 5
            // minutes, a last show 6 minutes ago and adsBackActive 1, the delay goes from 0 to 1.
            if (interstitialShownAt < (System.currentTimeMillis() - AppSettings.adShowIntervalMinutes * 60000L) && backupShownAt < (System.currentTimeMillis() - AppSettings.adShowIntervalMinutes * 60000L) && pendingAdDelay < AppSettings.adsBackActive && AppSettings.adsBackActive > 0) {
                setDelay(AppSettings.adsBackActive);
            }
        }

        if (inAppUpdateManager == null)
            inAppUpdateManager = AppUpdateManagerFactory.create(this);

        // Update info is requested on every resume; BillingConsentCallback code 7 handles the
        // result.
        inAppUpdateManager.requestUpdateInfo().addOnSuccessListener(new BillingConsentCallback(this, 7));

        if (this.navState == 1) {
            refreshState(false);
            return;
        }

        // navState 2 selects resumeLoaderWait as the wait limit in processPendingAction.
        this.navState = 2;
        if (AppSettings.currentServer == null) {
            serverProtocolText.setText("");
        } else {
            connectButton.setEnabled(true);
            if (isVpnReady()) {
                serverProtocolText.setText(AppSettings.connectedProtocol.equals("udp") ? R.string.ip_title_udp : R.string.ip_title_tcp);
            } else {
                String protoPref = AppSettings.getProtocol(this);
                serverProtocolText.setText(protoPref.equals("udp") ? R.string.ip_title_udp : R.string.ip_title_tcp);
            }
        }
        refreshState(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Uses the cached purchase state when it was checked less than five minutes (300,000 ms) ago
     * with billing available. Otherwise it schedules ActivityActionTask 6 in 10 s and restarts the
     * billing connection with ActivityActionTask 2 as success action; if that throws, including
     * with no client, billing is marked unavailable and the non-subscriber path runs at once.
     */
    public final void checkBillingConnection() {
        if (mainHandler == null)
            mainHandler = new Handler(getMainLooper());

        if (AppSettings.purchasesChecked && !AppSettings.billingUnavailable && AppSettings.lastPurchaseCheck > System.currentTimeMillis() - 300000) {
            tryShowAd(false);
            selectServer();
            refreshState(false);
            return;
        }

        mainHandler.postDelayed(new ActivityActionTask(this, 6), 10000);

        try {
            ActivityActionTask onStartupSuccess = new ActivityActionTask(this, 2);
            ConnectionCallback startupListener = new ConnectionCallback(this, onStartupSuccess);
            billingClient.startConnection(startupListener);
        } catch (Exception ignored) {
            AppSettings.purchasesChecked = true;
            AppSettings.subscriptionActive = false;
            AppSettings.billingUnavailable = true;
            subscribed = false;
            updateConnectionUi();
            selectServer();
            showAdIfAllowed();
            reloadInterstitial();
            refreshState(false);
        }
    }

    /**
     * Reads twelve config values and applies eleven to AppSettings; min_required_version_code is
     * only used for the update check.
     */
    public final void applyRemoteConfig(boolean checkMinVersion) {
        long lMinVersion = this.remoteConfig.getLong("min_required_version_code");
        long lAdsBackActive = this.remoteConfig.getLong("ADS_BACK_ACTIVE");
        long lAdsConnect = this.remoteConfig.getLong("ADS_CONNECT");
        long lAdsConnectAfter = this.remoteConfig.getLong("ADS_CONNECT_AFTER");
        long lAdsDisconnectAfter = this.remoteConfig.getLong("ADS_DISCONNECT_AFTER");
        long lAdsDisconnectBefore = this.remoteConfig.getLong("ADS_DISCONNECT_BEFORE");
        long lAdsReloadTimeout = this.remoteConfig.getLong("ADS_RELOAD_TIMEOUT");
        long lAdsServersBack = this.remoteConfig.getLong("ADS_SERVERS_BACK");
        long lLoadCount = this.remoteConfig.getLong("ADV_LOAD_COUNT");
        long lMaxWaitLoader = this.remoteConfig.getLong("PAUSE_LOADER_NEED_SHOW");
        long lConnInvalidCheck = this.remoteConfig.getLong("CHECK_INVALID_CONNECTION");
        long lForceHideTimeout = this.remoteConfig.getLong("FORCE_HIDE_TIMEOUT");

        // The first seven keys accept 0 and keep the old value only for negatives such as the -1
        // default; the last four keep the old value for 0 as well. So ADS_CONNECT 0 turns connect
        // ads off, while FORCE_HIDE_TIMEOUT 0 leaves the old timeout.
        AppSettings.adsBackActive = (lAdsBackActive < 0) ? AppSettings.adsBackActive : lAdsBackActive;
        AppSettings.adsConnect = (lAdsConnect < 0) ? AppSettings.adsConnect : lAdsConnect;
        AppSettings.adsConnectAfter = (lAdsConnectAfter < 0) ? AppSettings.adsConnectAfter : lAdsConnectAfter;
        AppSettings.adsDisconnectAfter = (lAdsDisconnectAfter < 0) ? AppSettings.adsDisconnectAfter : lAdsDisconnectAfter;
        AppSettings.adsDisconnectBefore = (lAdsDisconnectBefore < 0) ? AppSettings.adsDisconnectBefore : lAdsDisconnectBefore;
        AppSettings.adsReloadTimeout = (lAdsReloadTimeout < 0) ? AppSettings.adsReloadTimeout : lAdsReloadTimeout;
        AppSettings.adsServersBack = (lAdsServersBack < 0) ? AppSettings.adsServersBack : lAdsServersBack;
        AppSettings.adsLoadCount = (lLoadCount > 0) ? lLoadCount : AppSettings.adsLoadCount;
        AppSettings.pauseLoaderNeedShow = (lMaxWaitLoader > 0) ? lMaxWaitLoader : AppSettings.pauseLoaderNeedShow;
        AppSettings.connectionCheckDelay = (lConnInvalidCheck > 0) ? lConnInvalidCheck : AppSettings.connectionCheckDelay;
        AppSettings.forceHideTimeout = (lForceHideTimeout > 0) ? lForceHideTimeout : AppSettings.forceHideTimeout;

        if (checkMinVersion && isPlayStoreInstalled()) {
            // The fixed 391 is compared with min_required_version_code. A remote value of 392 or
            // more requests update info, and only when the caller asks for the check on a device
            // with the Play Store.
            if (391 < lMinVersion) {
                if (isPlayStoreInstalled()) {
                    try {
                        if (inAppUpdateManager == null)
                            inAppUpdateManager = AppUpdateManagerFactory.create(this);

                        Task task = inAppUpdateManager.requestUpdateInfo();
                        task.addOnSuccessListener(new BillingConsentCallback(this, 1));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Clears the delay, then owes adsDisconnectBefore ads unless lastAction is 3; with a positive
     * delay stopVpn is deferred as pendingAction 2, otherwise it runs at once. A -1 marker turns
     * the clearing call into adsConnectAfter.
     */
    public final void disconnectVpn() {
        beginOperation();
        setDelay(0);
        if (lastAction != 3) {
            long lDelay = AppSettings.adsDisconnectBefore;
            if (lDelay > 0) setDelay(lDelay);
        }

        if ((pendingAdDelay > 0)) {
            pendingAction = 2;
            reloadInterstitial();
            refreshState(false);
            return;
        }

        stopVpn();
    }

    /**
     * Sends the disconnect action to OpenVPNService, clears connectRequested, owes
     * adsDisconnectAfter ads unless lastAction is 3, logs the disconnect with the current server,
     * which must be non-null, and preloads an ad.
     */
    public final void stopVpn() {
        beginOperation();
        pendingAction = 0;

        lastEventName = "SERVER_DISCONNECT";

        if (lastAction != 3) {
            long lDelay = AppSettings.adsDisconnectAfter;
            if (lDelay > 0) setDelay(lDelay);
        }

        AppSettings.connectRequested = false;

        try {
            synchronized (AppSettings.class) {
                // The listener is re-added if missing so the disconnect status still reaches this
                // activity.
                if (!AppSettings.statusListeners.contains(this.self)) {
                    AppSettings.statusListeners.add(this.self);
                }
            }
        } catch (Exception ignored) {
        }

        try {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction("bbv.avdev.bbvpn.DISCONNECT_VPN");
            this.startService(intent);
        } catch (Exception e) {
        }

        Bundle params = new Bundle();
        params.putString("server_id", AppSettings.currentServer.name + " " + AppSettings.currentServer.country + " " + AppSettings.currentServer.ip);
        params.putString("server_country", AppSettings.currentServer.country);

        if (isPremium() && subscribed)
            logEvent(params, "own_server_disconnect_subs");
        else
            logEvent(params, "own_server_disconnect");

        tryShowAd(false);
    }

    /**
     * Shows the first slot if present, else the second, and only in the foreground. Each show
     * takes one ad off a positive delay, sets adShowing, zeroes the slot's request and load times
     * and records the show time; the zeroed load time makes hasLoadedAd drop that ad on its next
     * call.
     */
    public final boolean showLoadedAd() {

        if (!inBackground) {
            if (interstitialAd != null) {
                if (pendingAdDelay > 0)
                    setDelay(-2);
                AppSettings.adShowing = true;
                interstitialRequestedAt = 0;
                interstitialLoadedAt = 0;
                adShownCount = 0;
                interstitialShownAt = System.currentTimeMillis();
                interstitialAd.show(self);

                Bundle params = new Bundle();
                params.putString("action", lastEventName);
                logEvent(params, "own_ads_show_action");

                return true;
            }

            if (backupInterstitialAd != null) {
                if (pendingAdDelay > 0)
                    setDelay(-2);
                AppSettings.adShowing = true;

                backupRequestedAt = 0;
                backupLoadedAt = 0;
                adShownCount = 0;
                backupShownAt = System.currentTimeMillis();
                backupInterstitialAd.show(self);

                Bundle params = new Bundle();
                params.putString("action", lastEventName);
                logEvent(params, "own_ads_show_action");

                return true;
            }
        }

        return false;
    }

    /**
     * Runs at most once per adExpireMinutes window and only after setupRemoteConfig has created
     * the client. The chain reads the cached fetch, runs ConfigFetchTask, then IdCallback 14 and
     * activation, and finally TimestampedTaskListener on this activity with checkMinVersion.
     */
    public final void fetchRemoteConfig(boolean checkMinVersion) {
        if (remoteConfigFetchedAt <= (System.currentTimeMillis() - AppSettings.adExpireMinutes * 60000L)) {
            RemoteConfigClient client = remoteConfig;
            if (client != null) {
                ConfigClientImpl fetchHandler = client.fetchHandler;
                // The interval comes from the client's stored metadata, falling back to
                // ConfigClientImpl's default.
                long minimumInterval = fetchHandler.metadataClient.prefs.getLong("minimum_fetch_interval_in_seconds", ConfigClientImpl.defaultMinimumFetchInterval);
                // A copy is taken, so the fetch-type header is not added to the client's own
                // header map.
                HashMap headers = new HashMap<>(fetchHandler.customHeaders);
                headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
                Task task = fetchHandler.fetchedCache.get().continueWithTask(fetchHandler.executor, new ConfigFetchTask(fetchHandler, minimumInterval, headers));
                task.onSuccessTask(FirebaseExecutors.directExecutor(), new IdCallback(14))
                        .onSuccessTask(client.executor, new ActivateContinuation(client))
                        .addOnCompleteListener(this, new TimestampedTaskListener(this, checkMinVersion));
            }
        }
    }

    /**
     * Creates the default client, sets a 3600 s minimum fetch interval, stores -1 defaults for
     * every key and calls fetchRemoteConfig(true). The -1 defaults make applyRemoteConfig keep
     * local values until a real value arrives.
     */
    public final void setupRemoteConfig() {
        if (remoteConfigFetchedAt > (System.currentTimeMillis() - AppSettings.adExpireMinutes * 60000L))
            return;

        RemoteConfigRegistrar remoteConfigRegistrar = FirebaseApp.getInstance().get(RemoteConfigRegistrar.class);

        remoteConfig = remoteConfigRegistrar.getDefault();
        FetchSettings configSettings = new FetchSettings();
        configSettings.minimumFetchInterval = 3600L;
        FetchSettings appliedSettings = new FetchSettings();
        appliedSettings.minimumFetchInterval = configSettings.minimumFetchInterval;
        Tasks.call(remoteConfig.executor, new RemoteConfigFetchTask(0, remoteConfig, appliedSettings));

        HashMap<String, Object> defaultsMap = new HashMap<String, Object>();
        defaultsMap.put("min_required_version_code", -1);
        defaultsMap.put("ADS_BACK_ACTIVE", -1);
        defaultsMap.put("ADS_CONNECT", -1);
        defaultsMap.put("ADS_CONNECT_AFTER", -1);
        defaultsMap.put("ADS_DISCONNECT_AFTER", -1);
        defaultsMap.put("ADS_DISCONNECT_BEFORE", -1);
        defaultsMap.put("ADS_RELOAD_TIMEOUT", -1);
        defaultsMap.put("ADS_SERVERS_BACK", -1);
        defaultsMap.put("ADV_LOAD_COUNT", -1);
        defaultsMap.put("PAUSE_LOADER_NEED_SHOW", -1);
        defaultsMap.put("CHECK_INVALID_CONNECTION", -1);
        defaultsMap.put("FORCE_HIDE_TIMEOUT", -1);

        RemoteConfigClient client = remoteConfig;

        // defaults are stored as strings
        HashMap<String, String> stringDefaults = new HashMap<String, String>();
        // Each default becomes a string, -1 turning into "-1"; byte arrays are converted with the
        // platform default charset.
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
                continue;
            }
            stringDefaults.put(entry.getKey(), value.toString());
        }

        ConfigMapDraft defaults;
        try {
            ConfigMapBuilder builder = ConfigMapDraft.newBuilder();
            builder.configs = new JSONObject(stringDefaults);
            defaults = builder.build();
        } catch (JSONException e) {
            Tasks.forResult(null);
            fetchRemoteConfig(true);
            return;
        }

        Task task = client.defaultsCache.put(defaults);
        task.onSuccessTask(FirebaseExecutors.directExecutor(), new IdCallback(13));

        fetchRemoteConfig(true);

    }

    /**
     * A purchase not in PURCHASED state or from another package marks the check done with no
     * subscription. A matching purchase is passed to consumeAsync with IdCallback 20; an
     * unacknowledged one is acknowledged through BillingConsentCallback 4, and an acknowledged one
     * sets subscribed. AppSettings.subscriptionActive is not set true here.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            AppSettings.subscriptionActive = false;
            AppSettings.purchasesChecked = true;
            AppSettings.billingUnavailable = false;
            subscribed = false;
            return;
        }

        String packageName = purchase.getPackageName();

        if (!packageName.equals(this.packageName)) {
            AppSettings.subscriptionActive = false;
            AppSettings.purchasesChecked = true;
            AppSettings.billingUnavailable = false;
            subscribed = false;
            return;
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new IdCallback(20);

        billingClient.consumeAsync(consumeParams, listener);

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener ackPurchaseResponseListener = new BillingConsentCallback(this, 4);
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResponseListener);
            } else {
                subscribed = true;
            }
        }
    }

    /**
     * Entry to the poll loop, ignored while busy or during the ping. At startup the ad delay is
     * cleared before starting at retry 1.
     */
    public final void refreshState(boolean force) {
        if (busy) return;
        if (navState == 3) return;
        if (mainHandler == null)
            mainHandler = new Handler(getMainLooper());
        if (navState == 1) {
            setDelay(0);
        }

        processPendingAction(1, force);
    }

    /**
     * One step of the wait loop, returning at once while a connection is requested. Unless forced
     * it reschedules through RetryTask every 500 ms while no ad is loaded or during startup,
     * handing it the next retry count and whether the limit is reached; busy stays set on those
     * paths so refreshState calls are ignored meanwhile.
     */
    public final void processPendingAction(int retry, boolean forceNextStage) {
        boolean limitReached;
        int pollInterval = 500;
        busy = true;

        if (AppSettings.connectRequested) {
            busy = false;
            return;
        }

        if ((pendingAdDelay > 0))
            tryShowAd(false);

        if (!forceNextStage && (!hasLoadedAd() || navState == 1)) {
            // The limit depends on state: pauseLoaderNeedShow when ads are owed, else
            // resumeLoaderWait after resume, startupLoaderWait at startup, defaultLoaderWait
            // otherwise. With pauseLoaderNeedShow 10 and a positive delay, retries 1 to 9 give
            // false and retry 10 gives true, about 5 s at 500 ms per step.
            limitReached = !(retry < ((pendingAdDelay > 0) ? AppSettings.pauseLoaderNeedShow : ((navState == 2) ? AppSettings.resumeLoaderWait : ((navState == 1) ? AppSettings.startupLoaderWait : AppSettings.defaultLoaderWait))));
            retry = retry + 1;
            mainHandler.postDelayed(new RetryTask(this, limitReached, retry), pollInterval);
            return;
        }

        if (!forceNextStage && !hasLoadedAd()) {
            mainHandler.postDelayed(new ActivityActionTask(this, 14), pollInterval);
            return;
        }

        // Startup selects a server once, and the state then leaves startup.
        if (navState == 1) {
            selectServer();
        }

        navState = 0;

        // While ads are owed and one is loaded, or nothing is pending, ActivityActionTask 17 is
        // scheduled and busy and updating stay set. Otherwise the wait ends: flags clear, the idle
        // layout returns, and the deferred connect or stop runs when in the foreground or while an
        // ad is showing.
        if ((pendingAdDelay > 0 && hasLoadedAd()) || pendingAction == 0) {
            mainHandler.postDelayed(new ActivityActionTask(this, 17), pollInterval);
            if ((pendingAdDelay > 0)) tryShowAd(true);
        } else {
            updating = false;
            busy = false;
            updateConnectionUi();
            operationStartTime = 0;

            disconnectedLayout.setVisibility(View.VISIBLE);
            connectingLayout.setVisibility(View.INVISIBLE);

            if ((pendingAction == 1) && (!inBackground || AppSettings.adShowing)) connectVpn();
            if ((pendingAction == 2) && (!inBackground || AppSettings.adShowing)) stopVpn();
        }
    }

    /**
     * Without a usable Play Store billing is marked unavailable and ActivityActionTask 18 runs. An
     * existing client is restarted with BillingStartupListener 5 when isRestart, else
     * ActivityActionTask 19 runs. Otherwise a client is built with pending purchases, automatic
     * reconnection and purchase updates sent to BillingConsentCallback 8; 19 runs on success and 1
     * if building throws.
     */
    public final void connectBilling(boolean isRestart) {
        if (!isPlayStoreInstalled()) {
            AppSettings.purchasesChecked = true;
            AppSettings.subscriptionActive = false;
            AppSettings.billingUnavailable = true;
            runOnUiThread(new ActivityActionTask(this, 18));
            return;
        }

        if (billingClient != null) {
            if (isRestart)
                billingClient.startConnection(new BillingStartupListener(5));
            else
                runOnUiThread(new ActivityActionTask(this, 19));
            return;
        }

        try {
            PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .enablePrepaidPlans()
                    .build();

            billingClient = BillingClient.newBuilder(self)
                    .setListener(new BillingConsentCallback(this, 8))
                    .enablePendingPurchases(pendingParams)
                    .enableAutoServiceReconnection()
                    .build();

            runOnUiThread(new ActivityActionTask(this, 19));
        } catch (Exception e) {
            runOnUiThread(new ActivityActionTask(this, 1));
        }
    }
}
