/*
 * Runnable that acts on the activity's navigation and VPN state according to its mode. Mode 0
 * resets navState and serverSelected and opens the server list. Mode 1 opens the list only when
 * navState is 3. Any other mode resets the delay, refreshes the state and shows a long toast.
 */
package app.vpn;

import android.widget.Toast;

import settings.AppSettings;
import bbv.avdev.bbvpn.BBVActivity;

public final class VpnStateTask implements Runnable {
    public final int mode;
    public final BBVActivity activity;

    public VpnStateTask(BBVActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                activity.navState = 0;
                AppSettings.serverSelected = false;
                activity.openServerList();
                return;
            case 1:
                // In any other state this run does nothing.
                if (activity.navState == 3) {
                    activity.navState = 0;
                    activity.openServerList();
                    return;
                }
                return;
            default:
                // The delay is zeroed before refreshState(true) runs.
                activity.setDelay(0L);
                activity.refreshState(true);
                Toast.makeText(activity.getApplicationContext(),
                        "Failed: Another VPN is set to 'Always-on' with 'Block connections'", Toast.LENGTH_LONG).show();
        }
    }
}
