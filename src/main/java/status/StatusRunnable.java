/*
 * Records the engine's level. On connect it ends the connect-in-progress state and shows the
 * connected server's IP; otherwise the IP is blanked only when the VPN isn't ready. The screen is
 * refreshed either way.
 */
package status;

import app.vpn.VpnSession;
import bbv.avdev.bbvpn.BBVActivity;
import bbv.avdev.bbvpn.core.OpenVPNService;

import session.ContentInfoWrapper;
import settings.AppSettings;
import settings.VpnServer;

/** Applies a level the engine reported, on the UI thread; mode 2 is the engine's status. */
public final class StatusRunnable implements Runnable {
    public final BBVActivity activity;
    public final int level;
    public final int mode;

    public StatusRunnable(BBVActivity activity, int level, int mode) {
        this.activity = activity;
        this.level = level;
        this.mode = mode;
    }

    @Override
    public final void run() {
        AppSettings.vpnStatusLevel = level;
        if (level == OpenVPNService.LEVEL_CONNECTED) {
            VpnSession session = ContentInfoWrapper.session;
            // The session's server is preferred, since it is the one VpnStarter actually started;
            // currentServer covers a connect with no session recorded.
            VpnServer server = session != null ? session.server : AppSettings.currentServer;
            AppSettings.autoConnecting = false;
            AppSettings.autoConnectToken = 0L;
            AppSettings.connectRequested = false;
            // With neither a session nor a current server, the flags are still cleared but the IP
            // text is left alone.
            if (server != null) {
                AppSettings.connectedProtocol = server.protocol;
                activity.serverIpText.setText(server.ip);
            }
        } else if (!BBVActivity.isVpnReady()) {
            activity.serverIpText.setText("");
        }
        activity.updateConnectionUi();
        activity.refreshState(false);
    }
}
