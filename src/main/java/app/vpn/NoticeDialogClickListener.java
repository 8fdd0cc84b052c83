/*
 * Handles NoticeDialogFragment buttons: action 0, the negative button, finishes the host activity;
 * any other action, used for the positive button, calls openSubscription(true).
 */
package app.vpn;

import android.content.DialogInterface;

import bbv.avdev.bbvpn.BBVActivity;

public final class NoticeDialogClickListener implements DialogInterface.OnClickListener {
	public final int action;
	public final NoticeDialogFragment owner;
	
	public NoticeDialogClickListener(NoticeDialogFragment noticeDialogFragment, int action) {
		this.action = action;
		owner = noticeDialogFragment;
	}
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    	switch (action) {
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
