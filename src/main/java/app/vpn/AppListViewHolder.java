package app.vpn;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/** Holds the views of one row in the app list. */
public final class AppListViewHolder {
    /**
     * The inflated row. Its tag points back to this holder, so recycled rows reuse it.
     */
    public View rootView;
    public TextView titleView;
    public ImageView iconView;
    public Switch toggle;
}
