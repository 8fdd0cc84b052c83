// Stand-in for Play Core's second way to the AppUpdateManager.
package H4;

import android.content.Context;

import appupdate.AppUpdateLauncher;
import updatefactory.ReviewManagerFactory;

public final class b_2 {
    private b_2() {
    }

    public static AppUpdateLauncher k(Context context) {
        return ReviewManagerFactory.create(context);
    }
}
