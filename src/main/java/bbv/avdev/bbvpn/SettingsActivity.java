/*
 * Shows the app name with its version and a UDP/TCP choice; the choice goes straight into the
 * preferences that AppSettings.getProtocol reads.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import settings.AppSettings;

/** About and settings: the app's name and version, and the protocol, UDP or TCP. */
public class SettingsActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        String version = "";
        try {
            // A failed lookup is ignored, and the title is still built with the version as
            // initialised.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.about_title)).setText(getString(R.string.middle_title, getString(R.string.app_name), version));

        RadioGroup group = findViewById(R.id.protocol_group);
        // The saved choice is checked before the listener is attached, so restoring it doesn't
        // write it back to the preferences.
        group.check("tcp".equals(AppSettings.getProtocol(this)) ? R.id.protocol_tcp : R.id.protocol_udp);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Anything other than the TCP button, including a cleared group (-1), stores "udp".
        getSharedPreferences(AppSettings.prefsName, 0).edit()
                .putString(AppSettings.PROTOCOL_KEY, checkedId == R.id.protocol_tcp ? "tcp" : "udp")
                .apply();
    }
}
