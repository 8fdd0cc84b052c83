/*
 * Records the session and the connect-in-progress flags first. It then packs the server's address,
 * port, protocol, credentials and the blocked apps into one intent for OpenVPNService.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import app.vpn.VpnSession;
import bbv.avdev.bbvpn.core.OpenVPNService;

import java.util.ArrayList;

import session.ContentInfoWrapper;
import settings.AppSettings;
import settings.VpnServer;

/** Starts the VPN engine for one server. */
public final class VpnStarter {
    private VpnStarter() {
    }

    /**
     * Records the session, marks the connect as in progress for the connect check (its token is
     * AppSettings.connectStartTime) and starts the engine service. Returns whether it started.
     */
    public static boolean startVpn(Activity activity, String config, VpnServer server) throws RemoteException {
        // Set before the service starts, so a status the engine reports right away already finds
        // this server in the session.
        ContentInfoWrapper.session = new VpnSession(server);
        AppSettings.autoConnectToken = AppSettings.connectStartTime;
        AppSettings.autoConnecting = true;

        Intent intent = new Intent(activity, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_CONFIG, config);
        intent.putExtra(OpenVPNService.EXTRA_HOST, server.ip);
        // The port follows the server's protocol: "tcp" gives tcpPort, and any other value gives
        // udpPort.
        intent.putExtra(OpenVPNService.EXTRA_PORT, server.port(server.protocol));
        intent.putExtra(OpenVPNService.EXTRA_PROTOCOL, server.protocol);
        intent.putExtra(OpenVPNService.EXTRA_USERNAME, server.username);
        intent.putExtra(OpenVPNService.EXTRA_PASSWORD, server.password);
        // Copied into an ArrayList because the extra takes that type; the intent then holds a
        // snapshot of the set.
        intent.putStringArrayListExtra(OpenVPNService.EXTRA_BLOCKED_APPS, new ArrayList<>(AppSettings.blockedApps));
        // startService returns the started component's name, or null when no matching service
        // exists.
        return activity.startService(intent) != null;
    }
}
