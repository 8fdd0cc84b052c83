/*
 * Drives the main screen's connect and disconnect buttons and checks three things: the intents the
 * app sends to OpenVPNService, the AppSettings flags and which views show. runEngine() takes the
 * service intent a click produced and runs the service on it, so the assertions see the screen
 * after the service has acted. The failing cases instead check the toast, and check whether a
 * service intent was sent at all.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import bbv.avdev.bbvpn.core.OpenVPNService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import settings.AppSettings;

/** Connect, disconnect and the engine's status, through the main screen's buttons. */
public class ConnectTest extends AppTestBase {

    @Test
    public void connectStartsEngineAndShowsConnectedServer() throws Exception {
        start();
        activity.connectButton.performClick();
        // The click only sends the intent; the server's fields reach the service as extras only
        // once runEngine() builds and starts the service with it.
        Intent engine = runEngine();

        assertEquals(OpenVPNService.class.getName(), engine.getComponent().getClassName());
        assertEquals("127.0.0.1", engine.getStringExtra(OpenVPNService.EXTRA_HOST));
        assertEquals("443", engine.getStringExtra(OpenVPNService.EXTRA_PORT));
        assertEquals("udp", engine.getStringExtra(OpenVPNService.EXTRA_PROTOCOL));
        assertEquals("", engine.getStringExtra(OpenVPNService.EXTRA_CONFIG));
        // The password asset is not shipped, so the "p1" placeholder becomes "" as the code's catch gives.
        assertEquals("", engine.getStringExtra(OpenVPNService.EXTRA_PASSWORD));
        // After the service ran, the ready flag is set and the pending connect request has been
        // cleared.
        assertTrue(BBVActivity.isVpnReady());
        assertFalse(AppSettings.connectRequested);
        assertEquals(View.INVISIBLE, activity.connectButton.getVisibility());
        assertEquals(View.VISIBLE, activity.disconnectButton.getVisibility());
        assertEquals(View.VISIBLE, activity.disconnectedLayout.getVisibility());
        assertEquals("127.0.0.1", activity.serverIpText.getText().toString());
        assertEquals("Protocol: UDP", activity.serverProtocolText.getText().toString());
        // While connected, the server button is disabled so the server cannot change under a live
        // connection.
        assertFalse(activity.serversButton.isEnabled());
    }

    @Test
    public void disconnectStopsEngineAndShowsConnectAgain() throws Exception {
        start();
        activity.connectButton.performClick();
        runEngine();
        activity.disconnectButton.performClick();
        // The disconnect click sent a second service intent, carrying the disconnect action;
        // runEngine() takes and runs that one.
        Intent stop = runEngine();

        assertEquals("bbv.avdev.bbvpn.DISCONNECT_VPN", stop.getAction());
        assertFalse(BBVActivity.isVpnReady());
        assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.disconnectButton.getVisibility());
        // Disconnecting empties the shown address and lets the user choose a server again.
        assertEquals("", activity.serverIpText.getText().toString());
        assertTrue(activity.serversButton.isEnabled());
    }

    @Test
    public void connectThatNeverComesUpIsDropped() throws Exception {
        // Shortened so that settle()'s 15 s of app time passes the check delay.
        AppSettings.connectionCheckDelay = 3000;
        start();
        activity.connectButton.performClick();
        // The service is never run here, so when the delayed check fires it finds no connection.
        settle();

        assertEquals(app.getString(R.string.autoConnectWarning), ShadowToast.getTextOfLatestToast());
        // The two service intents come in order: first the connect, which has no action, then the
        // disconnect the check sends when it gives up.
        assertNull(shadowOf(app).getNextStartedService().getAction());
        assertEquals("bbv.avdev.bbvpn.DISCONNECT_VPN", shadowOf(app).getNextStartedService().getAction());
        // The dropped attempt leaves its token at 0.
        assertEquals(0L, AppSettings.autoConnectToken);
    }

    @Test
    public void missingConfigGivesErrorAndNoEngineStart() throws Exception {
        start();
        // A server whose config file is not among the app's assets, which the app reports as
        // "Config Error" before any service intent is sent.
        AppSettings.currentServer = server(9, "missing.ovpn", 1, "127.0.0.9");
        activity.connectButton.performClick();
        settle();

        assertEquals("Config Error", ShadowToast.getTextOfLatestToast());
        // Null means no service intent at all, not just one without an action.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(AppSettings.connectRequested);
    }

    @Test
    public void connectWithoutServerAsksForOneAndOpensList() throws Exception {
        start();
        // With no server chosen, the click shows a toast and opens the list instead of connecting.
        AppSettings.currentServer = null;
        activity.connectButton.performClick();

        assertEquals(app.getString(R.string.souldn_pick_server), ShadowToast.getTextOfLatestToast());
        assertEquals(ServersActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
