// Stand-in for AndroidX AppCompat's AlertDialog.Builder: builds the dialog with the framework's.
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import alert.AlertParams;

public class AlertDialogBuilder {
    public final AlertParams params;
    public final int theme;

    public AlertDialogBuilder(Context context, int theme) {
        this.params = new AlertParams(context);
        this.theme = theme;
    }

    /**
     * Returns a framework AlertDialog, not AppCompat's, and copies only the title, message, icon
     * and two buttons.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(params.context, theme)
                .setTitle(params.title)
                .setMessage(params.message)
                .setIcon(params.iconId)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .create();
    }
}
