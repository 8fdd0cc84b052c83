/*
 * Builds a themed notice dialog whose positive button calls the host's openSubscription and whose
 * negative button finishes the host, both through NoticeDialogClickListener. onAttach must run
 * before any click, because those handlers read the listener it stores.
 */
package app.vpn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bbv.avdev.bbvpn.R;

import dialog.AlertDialogBuilder;
import alert.AlertParams;

public class NoticeDialogFragment extends DialogFragment {
    public NoticeDialogListener listener;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement NoticeDialogListener fails attachment with a
            // ClassCastException naming the activity.
            listener = (NoticeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(),
        R.style.NoticeDialogTheme);
    AlertParams params = builder.params;

    params.title = params.context.getText(R.string.notice_title);
    params.message = params.context.getText(R.string.notice_message);
    params.iconId = R.drawable.ic_notice;

    // Action 1 selects the openSubscription branch of NoticeDialogClickListener, and action 0
    // below selects finish.
    NoticeDialogClickListener okListener = new NoticeDialogClickListener(this, 1);
    params.positiveButtonText = params.context.getText(R.string.notice_positive);
    params.positiveButtonListener = okListener;

    NoticeDialogClickListener cancelListener = new NoticeDialogClickListener(this,0);
    params.negativeButtonText = params.context.getText(R.string.notice_negative);
    params.negativeButtonListener = cancelListener;

    return builder.create();
    }
}
