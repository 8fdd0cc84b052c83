/*
 * Immutable record of the server a started engine session uses; StatusRunnable prefers it over
 * AppSettings.currentServer.
 */
package app.vpn;

import settings.VpnServer;

/** The engine session last started, with the server it runs on. */
public final class VpnSession {
    public final VpnServer server;

    public VpnSession(VpnServer server) {
        this.server = server;
    }
}
