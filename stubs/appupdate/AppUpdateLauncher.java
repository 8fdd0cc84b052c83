// Stand-in for Play Core's AppUpdateManager. There is no Play Store here, so the update info
// answers availability 1 (no update); an update flow sends the info's intent.
package appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateLauncher {
    public final Context context;

    public AppUpdateLauncher(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> requestUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(1, null));
    }

    public static void startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options)
            throws IntentSender.SendIntentException {
        // Ignores the options and never checks that the update type is allowed, unlike Play Core,
        // which returns false then.
        activity.startIntentSenderForResult(info.updateIntent.getIntentSender(), 0, null, 0, 0, 0);
    }
}
