/*
 * Static holder, volatile, so a session written on one thread is seen by reads on any other.
 */
package session;

import app.vpn.VpnSession;

/** Holds the running engine session, null until one is started. */
public final class ContentInfoWrapper {
    public static volatile VpnSession session;

    private ContentInfoWrapper() {
    }
}
