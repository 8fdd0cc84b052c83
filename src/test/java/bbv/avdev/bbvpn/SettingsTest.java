/*
 * Goes through the main screen's options menu to the per-app screen, the about/settings screen and
 * sharing, and checks what then reaches the main screen and the service intent. Each child screen
 * is built from the intent the menu click started. The per-app and protocol choices are read back
 * through the main screen rather than the child, so the shared preferences and AppSettings are
 * what the screens have in common.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.vpn.AppsListAdapter;
import bbv.avdev.bbvpn.core.OpenVPNService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The per-app settings, the about/settings screen and sharing, through the main screen's menu. */
public class SettingsTest extends AppTestBase {

    @Test
    public void appSwitchedOnIsKeptOutOfTunnel() throws Exception {
        // An installed package with its own ApplicationInfo, so the per-app list can show it next
        // to the other installed apps.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        shadowOf(app.getPackageManager()).installPackage(notes);
        start();

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AppsSetingsActivity screen = Robolectric.buildActivity(AppsSetingsActivity.class, nextActivity()).setup().get();
        ListView list = screen.findViewById(R.id.apps_list);
        AppsListAdapter adapter = (AppsListAdapter) list.getAdapter();
        Switch toggle = null;
        // The row is found by package name, and getView builds that row's view fresh. If no row
        // matches, toggle stays null.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ApplicationInfo) adapter.getItem(i)).packageName.equals("com.example.notes")) {
                toggle = adapter.getView(i, null, list).findViewById(R.id.toggle);
            }
        }
        assertFalse(toggle.isChecked());
        // The row's switch listener updates the blocked set as soon as the switch changes; there
        // is no separate save step.
        toggle.setChecked(true);

        assertTrue(activity.getBlockedApps().contains("com.example.notes"));
        // This package was never switched on by the test, so the blocked set has entries from the
        // start.
        assertTrue(activity.getBlockedApps().contains("com.utorrent.client"));
        activity.connectButton.performClick();
        Intent engine = runEngine();
        // The blocked set reaches the service as a string list extra on the connect intent.
        assertTrue(engine.getStringArrayListExtra(OpenVPNService.EXTRA_BLOCKED_APPS).contains("com.example.notes"));

        toggle.setChecked(false);
        assertFalse(activity.getBlockedApps().contains("com.example.notes"));
    }

    @Test
    public void ownAppIsNeverKeptOut() throws Exception {
        start();
        // Written straight into the preferences after start; getBlockedApps reflects that change,
        // leaving out the app's own package while keeping the others.
        app.getSharedPreferences("bbvpn_pref_file", 0).edit()
                .putStringSet(app.getString(R.string.bbvpn_prefs_blocked_apps), java.util.Set.of("bbv.avdev.bbvpn", "com.example.mail"))
                .commit();
        assertFalse(activity.getBlockedApps().contains("bbv.avdev.bbvpn"));
        assertTrue(activity.getBlockedApps().contains("com.example.mail"));
    }

    @Test
    public void tcpChosenInSettingsShowsOnMainScreenAndIsUsedToConnect() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, nextActivity()).setup();
        // The about title shows the app name with its version.
        assertEquals("BBVpn 5.4.1", ((TextView) settings.get().findViewById(R.id.about_title)).getText().toString());
        // The main screen pauses while settings is in front and resumes after it finishes, so
        // whatever the main screen reads on resume picks up the new protocol.
        controller.pause();
        ((RadioGroup) settings.get().findViewById(R.id.protocol_group)).check(R.id.protocol_tcp);
        settings.get().finish();
        controller.resume();
        settle();

        assertEquals("Protocol: TCP", activity.serverProtocolText.getText().toString());
        activity.connectButton.performClick();
        // The protocol chosen in settings is what the service is given, and the label does not
        // change back after connecting.
        assertEquals("tcp", runEngine().getStringExtra(OpenVPNService.EXTRA_PROTOCOL));
        assertEquals("Protocol: TCP", activity.serverProtocolText.getText().toString());
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        // An activity that answers a plain-text ACTION_SEND, so the share intent has somewhere to
        // go.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        start();

        shadowOf(activity).clickMenuItem(R.id.action_share);
        activity.shareButton.performClick();
        // Opening share from the menu and pressing the share button each start a chooser. Both
        // intents are taken in turn, and each must wrap the same ACTION_SEND with the store link
        // followed by two line breaks.
        for (Intent chooser : new Intent[] {nextActivity(), nextActivity()}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("https://play.google.com/store/apps/details?utm_source=bbvpn&id=bbv.avdev.bbvpn\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
