/*
 * Runs when a task completes: records the completion time on the activity, then applies remote
 * config with the stored minimum-version flag.
 */
package app.vpn;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TimestampedTaskListener implements OnCompleteListener {
	public final BBVActivity activity;
	public final boolean checkMinVersion;
	
	public TimestampedTaskListener(BBVActivity activity, boolean checkMinVersion) {
		this.activity = activity;
		this.checkMinVersion = checkMinVersion;
	}
	
    @Override
    public final void onComplete(Task task) {
        long currentTimeMillis = System.currentTimeMillis();
        // The time is stamped before the success check, so failed attempts update it too.
        activity.remoteConfigFetchedAt = currentTimeMillis;
        
        if (task.isSuccessful()) {
            activity.applyRemoteConfig(this.checkMinVersion);
            return;
        }
        
        // A failed task makes the same call, so config is applied whether or not the task
        // succeeded.
        activity.applyRemoteConfig(this.checkMinVersion);
    }
}
