/*
 * Checks start-up from the real launch intent, the automatic server choice for free and paying
 * users, the restore of a saved server address and the ad-block notice's two buttons. The tests
 * fake a subscription by setting three things together: AppSettings.subscriptionActive,
 * purchasesChecked and the activity's subscribed field. To force a new choice they clear
 * currentServer and call selectServer directly, or pause and resume the screen.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.vpn.NoticeDialogFragment;
import app.vpn.ServerRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import settings.AppSettings;
import settings.VpnServer;

/** Start-up, the automatic server choice and the ad-block notice. */
public class StartTest extends AppTestBase {

    @Test
    public void launchIntentStartsMainScreenWithFreeServerChosen() throws Exception {
        // The launch intent comes from the manifest, so this also checks that BBVActivity is the
        // declared launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BBVActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(BBVActivity.class, launch).setup();
        activity = controller.get();
        settle();

        assertEquals("BBVpn 5.4.1", activity.getTitle().toString());
        assertSame(free, AppSettings.currentServer);
        assertEquals("City0\nCountry0", activity.serverNameText.getText().toString());
        assertEquals("Protocol: UDP", activity.serverProtocolText.getText().toString());
        assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
        assertTrue(activity.connectButton.isEnabled());
        assertEquals(View.VISIBLE, activity.disconnectedLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.connectingLayout.getVisibility());
        // Start-up saves the chosen server's address in the preferences.
        assertEquals("127.0.0.1", app.getSharedPreferences(AppSettings.prefsName, 0).getString("bbvpn_current_server_ip", ""));
    }

    @Test
    public void automaticChoiceKeepsToTheTiersTheUserMayUse() throws Exception {
        // Two more servers, one of tier 1 and one of tier 2, give the choice several candidates in
        // each tier.
        ServerRegistry.servers.add(server(3, "uk-pq-02-p.ovpn", 1, "127.0.0.4"));
        ServerRegistry.servers.add(server(4, "uk-pq-01-p.ovpn", 2, "127.0.0.5"));
        start();
        Set<Integer> freeTiers = new HashSet<>();
        Set<Integer> paidTiers = new HashSet<>();
        // Repeated 60 times so that a choice that varies has the chance to show every tier it can
        // reach. A free user must only ever get tier 1.
        for (int i = 0; i < 60; i++) {
            AppSettings.currentServer = null;
            activity.selectServer();
            freeTiers.add(AppSettings.currentServer.tier);
        }
        AppSettings.subscriptionActive = true;
        AppSettings.purchasesChecked = true;
        activity.subscribed = true;
        for (int i = 0; i < 60; i++) {
            // The saved address is removed on each pass so that a subscriber's earlier pick does
            // not decide the next one.
            app.getSharedPreferences(AppSettings.prefsName, 0).edit().remove("bbvpn_current_server_ip").commit();
            AppSettings.currentServer = null;
            activity.selectServer();
            paidTiers.add(AppSettings.currentServer.tier);
        }
        assertEquals(Set.of(1), freeTiers);
        assertEquals(Set.of(1, 2), paidTiers);

        // With no server the user may use, the choice stays empty and the screen keeps working.
        ServerRegistry.servers.retainAll(Set.of(hidden));
        AppSettings.subscriptionActive = false;
        activity.subscribed = false;
        AppSettings.currentServer = null;
        // Pausing and resuming makes the screen choose again. With nothing usable, currentServer
        // stays null and the protocol text is empty, yet the screen stays open.
        controller.pause().resume();
        settle();
        assertNull(AppSettings.currentServer);
        assertEquals("", activity.serverProtocolText.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void subscriberGetsSavedServerBackAndUnknownSavedIpFallsBack() throws Exception {
        start();
        AppSettings.subscriptionActive = true;
        AppSettings.purchasesChecked = true;
        activity.subscribed = true;

        // For a subscriber, a saved address that matches a server brings back that server, even
        // one of tier 2.
        app.getSharedPreferences(AppSettings.prefsName, 0).edit().putString("bbvpn_current_server_ip", "127.0.0.2").commit();
        AppSettings.currentServer = null;
        activity.selectServer();
        assertSame(premium, AppSettings.currentServer);
        assertEquals("City1\nCountry1", activity.serverNameText.getText().toString());

        // An address that matches no server falls back to a fresh choice, which never lands on
        // tier 0.
        app.getSharedPreferences(AppSettings.prefsName, 0).edit().putString("bbvpn_current_server_ip", "127.0.0.99").commit();
        AppSettings.currentServer = null;
        activity.selectServer();
        VpnServer chosen = AppSettings.currentServer;
        assertNotNull(chosen);
        assertNotEquals(0, chosen.tier);
    }

    @Test
    public void adBlockNoticeOpensSubscriptionOrCloses() throws Exception {
        installPlayStore();
        start();
        // The notice is shown through the fragment manager under its tag; settle() lets the dialog
        // appear.
        new NoticeDialogFragment().show(activity.getSupportFragmentManager(), "AdBlockDialogFragment");
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ad blocker found", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("An ad blocker was found"));
        assertEquals("Subscribe", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The positive button starts the subscription screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(SubscriptionActivity.class.getName(), nextActivity().getComponent().getClassName());

        new NoticeDialogFragment().show(activity.getSupportFragmentManager(), "AdBlockDialogFragment");
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}
