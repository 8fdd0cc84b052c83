/*
 * Lists every installed app except this one, each with a switch. Each change updates
 * AppSettings.blockedApps in memory and in the preferences file at once.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;

import app.vpn.AppsListAdapter;

import java.util.HashSet;

import settings.AppSettings;

/** Per-app settings: each installed app with a switch that keeps it out of the tunnel. */
public class AppsSetingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    public AppsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        adapter = new AppsListAdapter(this, this);
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            // Apps are added before the adapter is set on the ListView, so the first layout
            // already shows them all; this app's own package is never offered.
            if (!info.packageName.equals(getPackageName())) {
                adapter.apps.add(info);
            }
        }
        ((ListView) findViewById(R.id.apps_list)).setAdapter(adapter);
    }

    /** The switch's tag is the package name; a change is saved where getBlockedApps reads it. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String packageName = (String) button.getTag();
        // The comparison isChecked != appListInverted picks the action. When the list is not
        // inverted, a checked switch blocks the app; when it is inverted, a checked switch
        // unblocks it. For example, inverted true and checked true gives false, so the package is
        // removed.
        if (isChecked != AppSettings.appListInverted) {
            AppSettings.blockedApps.add(packageName);
        } else {
            AppSettings.blockedApps.remove(packageName);
        }
        // A copy of blockedApps is stored, so later edits of the in-memory set never change the
        // set handed to the editor; apply writes in the background.
        getSharedPreferences(AppSettings.prefsName, 0).edit()
                .putStringSet(getString(R.string.bbvpn_prefs_blocked_apps), new HashSet<>(AppSettings.blockedApps))
                .apply();
    }
}
