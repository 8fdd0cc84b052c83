// Stand-in for the VPN engine service. It builds no tunnel: a start reports a connecting level and
// then a connected level to the app's status listeners; the disconnect action reports the
// not-connected level and stops the service.
package bbv.avdev.bbvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import settings.AppSettings;
import settings.StatusListener;

public class OpenVPNService extends Service {
    public static final int LEVEL_CONNECTED = 0;
    public static final int LEVEL_CONNECTING = 2;
    /** A level BBVActivity.isVpnReady() counts as not ready. */
    public static final int LEVEL_NOT_CONNECTED = 6;

    public static final String ACTION_DISCONNECT = "bbv.avdev.bbvpn.DISCONNECT_VPN";
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_PORT = "port";
    public static final String EXTRA_PROTOCOL = "protocol";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_BLOCKED_APPS = "blocked_apps";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_DISCONNECT.equals(intent.getAction())) {
            report(LEVEL_NOT_CONNECTED);
            stopSelf();
        } else {
            report(LEVEL_CONNECTING);
            report(LEVEL_CONNECTED);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void report(int level) {
        for (StatusListener listener : AppSettings.statusListeners) {
            listener.onStatusChanged(level);
        }
    }
}
