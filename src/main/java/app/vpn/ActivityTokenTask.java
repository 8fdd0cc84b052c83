/*
 * Runs a deferred check that acts only if the token it captured still matches live state. Stale
 * posts from an earlier operation or auto-connect attempt therefore do nothing.
 */
package app.vpn;

import android.widget.Toast;

import bbv.avdev.bbvpn.BBVActivity;
import bbv.avdev.bbvpn.R;

import com.ironsource.Va;

import settings.AppSettings;

public final class ActivityTokenTask implements Runnable {
    public final long token;
    public final Object target;
    public final int action;

    public ActivityTokenTask(Object target, long token, int action) {
        this.action = action;
        this.target = target;
        this.token = token;
    }

    @Override
    public final void run() {
    	switch (action){
    	 case 0: {
    		// For example, a task holding token 1000 does nothing once operationStartTime has
    		// moved to 2000.
    		if ((((BBVActivity) target).operationStartTime == token) && !AppSettings.autoConnecting) {
                ((BBVActivity) target).refreshState(true);
            }
    		break;
         }
    	 case 1:{
    		 BBVActivity activity = (BBVActivity) target;
    	     // A token of 0 never acts, and the stored token is zeroed first, so the same task run
    	     // twice acts only once.
    	     if (token != 0 && AppSettings.autoConnecting && AppSettings.autoConnectToken == token) {
    	         AppSettings.autoConnectToken = 0L;
    	         activity.lastAction = 3;
    	         activity.setDelay(0L);
    	         activity.disconnectVpn();
    	         Toast.makeText(activity.getApplicationContext(), 
    	             activity.getString(R.string.autoConnectWarning), Toast.LENGTH_SHORT).show();
    	         activity.refreshState(true);
    	     }
    	     break;
    	 }
    	default:{
    		Va.u((Va) target, token);
    	}
    	}
    }
}
