// Stand-in for Play Core's AppUpdateInfo: availability 1 is no update, 2 an update available,
// 3 an update in progress.
package appupdate;

import android.app.PendingIntent;

public class AppUpdateInfo {
    public final int availability;
    public final PendingIntent updateIntent;

    public AppUpdateInfo(int availability, PendingIntent updateIntent) {
        this.availability = availability;
        this.updateIntent = updateIntent;
    }
}
