package app.vpn;

import android.content.DialogInterface;

import bbv.avdev.bbvpn.BBVActivity;

/**
 * Action 0 closes the activity; any other value opens the subscription screen.
 */
public final class NoticeDialogClickListener implements DialogInterface.OnClickListener {
	public final int which;
	public final NoticeDialogFragment owner;
	
	public NoticeDialogClickListener(NoticeDialogFragment noticeDialogFragment, int action) {
		which = action;
		owner = noticeDialogFragment;
	}
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    	// owner.listener must be a BBVActivity, or the cast throws here on click.
    	switch (which) {
    	 case 0:{
    	     ((BBVActivity) owner.listener).finish();
    	     return;
    	 }
    	default:{
    	     ((BBVActivity) owner.listener).openSubscription(true);
             return;
    	}
    	}
    }
}
