package app.vpn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import dialog.AlertDialogBuilder;
import alert.AlertParams;

/**
 * Two-button notice dialog. The host activity must implement NoticeDialogListener, or attaching
 * fails.
 */
public class NoticeDialogFragment extends DialogFragment {
    public NoticeDialogListener listener;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Checking on attach makes a wrong host fail at once rather than on the first button
        // click.
        try {
            listener = (NoticeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(),
        2131952244);
    AlertParams params = (AlertParams) builder.params;

    params.title = params.context.getText(2131886111);
    params.message = params.context.getText(2131886109);
    params.iconId = 2131230955;

    // The positive button uses action 1 (open subscription). The negative button uses action 0
    // (finish the activity).
    NoticeDialogClickListener okListener = new NoticeDialogClickListener(this, 1);
    params.positiveButtonText = params.context.getText(2131886110);
    params.positiveButtonListener = okListener;

    NoticeDialogClickListener cancelListener = new NoticeDialogClickListener(this,0);
    params.negativeButtonText = params.context.getText(2131886108);
    params.negativeButtonListener = cancelListener;

    return builder.create();
    }
}
