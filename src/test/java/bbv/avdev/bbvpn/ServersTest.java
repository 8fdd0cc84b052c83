/*
 * Opens the server list from the main screen's button, checks the ping that runs before it opens,
 * and returns each kind of list result to the main screen. Those results are a picked server, a
 * premium pick by a free user and going back. openList keeps the list's intent in listIntent, so
 * that pick and returnResult deliver the result against the same request the main screen made.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import settings.AppSettings;
import settings.VpnServer;

/** The servers button, the ping and the server list's three results. */
public class ServersTest extends AppTestBase {
    /**
     * Written by openList and read by pick and the back test; tests that never open the list leave
     * it null.
     */
    private Intent listIntent;

    private ServersActivity openList() throws Exception {
        activity.serversButton.performClick();
        // The list opens only after the ping ends, which takes looper time and the ping's own
        // threads.
        settle();
        listIntent = nextActivity();
        assertEquals(ServersActivity.class.getName(), listIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ServersActivity.class, listIntent).setup().get();
    }

    private void pick(ServersActivity list, VpnServer server) throws Exception {
        ListView view = list.findViewById(R.id.servers_list);
        for (int i = 0; i < view.getCount(); i++) {
            // Matched by identity, so only the object registered in ServerRegistry is clicked,
            // never an equal copy.
            if (view.getItemAtPosition(i) == server) shadowOf(view).performItemClick(i);
        }
        // A pick finishes the list. Its result is then delivered to the main screen as the host
        // would do it.
        assertTrue(list.isFinishing());
        returnResult(listIntent, list);
    }

    @Test
    public void serversButtonPingsThenOpensListWithPings() throws Exception {
        start();
        ServersActivity list = openList();

        assertTrue(AppSettings.pingFinished);
        // Nothing listens on port 443 of the loopback servers, so each measures as unreachable.
        assertEquals(10000f, free.latency, 0f);
        assertEquals(10000f, hidden.latency, 0f);
        ListView view = list.findViewById(R.id.servers_list);
        assertEquals(3, view.getCount());
        // The default of true makes this check prove that the extra was sent, and sent as false.
        assertEquals(false, list.getIntent().getBooleanExtra("isSubscribed", true));
    }

    @Test
    public void listOpensAfterPingTimeoutWhenPingsDoNotEnd() throws Exception {
        start();
        // Marking a ping as already running makes the click wait for it instead of starting one.
        // Nothing opens at once; the list opens only after the ping timeout passes within
        // settle(), and the latency stays at the unmeasured 0.
        AppSettings.pingStarted = true;
        activity.serversButton.performClick();
        assertNull(nextActivity());
        settle();
        assertEquals(ServersActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(0f, free.latency, 0f);
    }

    @Test
    public void pickedServerIsShownAndSaved() throws Exception {
        start();
        pick(openList(), hidden);

        assertSame(hidden, AppSettings.currentServer);
        assertEquals("City2\nCountry2", activity.serverNameText.getText().toString());
        assertEquals("Protocol: UDP", activity.serverProtocolText.getText().toString());
        // The pick is also written to the preferences as the server's address, the key that
        // start-up reads back.
        assertEquals("127.0.0.3", app.getSharedPreferences(AppSettings.prefsName, 0).getString("bbvpn_current_server_ip", ""));
    }

    @Test
    public void premiumServerWhileFreeOpensSubscription() throws Exception {
        installPlayStore();
        start();
        pick(openList(), premium);

        // A free user's premium pick is refused: the server stays the same and the subscription
        // screen is started instead.
        assertSame(free, AppSettings.currentServer);
        assertEquals(SubscriptionActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void backFromListKeepsServer() throws Exception {
        start();
        ServersActivity list = openList();
        // Finishing without a pick returns no chosen server, so the main screen keeps the one it
        // had.
        list.finish();
        returnResult(listIntent, list);

        assertSame(free, AppSettings.currentServer);
        assertEquals("City0\nCountry0", activity.serverNameText.getText().toString());
    }
}
