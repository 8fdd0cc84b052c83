// Stand-in for AndroidX AppCompat's AlertController parameters: what the dialog will show.
package alert;

import android.content.Context;
import android.content.DialogInterface;

public class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public int iconId;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public AlertParams(Context context) {
        this.context = context;
    }
}
