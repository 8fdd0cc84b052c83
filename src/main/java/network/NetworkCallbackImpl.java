/*
 * ConnectivityManager calls these on its own thread, so each hops to the UI thread. It hands
 * BBVActivity action 11 when a network is gained and 12 when one is lost.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import app.vpn.ActivityActionTask;
import bbv.avdev.bbvpn.BBVActivity;

/** Refreshes the main screen when a network comes or goes; mode 1 is the main screen's. */
public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final BBVActivity activity;
    public final int mode;

    public NetworkCallbackImpl(BBVActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onAvailable(Network network) {
        // runOnUiThread posts from this callback thread, so the action runs after the callback
        // returns.
        activity.runOnUiThread(new ActivityActionTask(activity, 11));
    }

    @Override
    public final void onLost(Network network) {
        activity.runOnUiThread(new ActivityActionTask(activity, 12));
    }
}
