// Stand-in for Play Core's AppUpdateManagerFactory.
package updatefactory;

import android.content.Context;

import appupdate.AppUpdateLauncher;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateLauncher create(Context context) {
        return new AppUpdateLauncher(context.getApplicationContext());
    }
}
