/*
 * Binds the apps vector to recycled list rows, showing each app's label, icon and a switch. The
 * vector starts empty and is public, so its contents are supplied from outside. The switch tag
 * carries the package name, which lets the activity, acting as the shared change listener, tell
 * which app was toggled.
 */
package app.vpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bbv.avdev.bbvpn.AppsSetingsActivity;
import bbv.avdev.bbvpn.R;

import settings.AppSettings;

import java.util.Vector;

/** Lists installed apps, each with a switch that reflects the per-app setting. */
public final class AppsListAdapter extends BaseAdapter {

    public final AppsSetingsActivity activity;
    public final LayoutInflater inflater;
    public final PackageManager packageManager;
    /**
     * Elements must be ApplicationInfo; getItemId and getView cast them, so any other type throws
     * ClassCastException.
     */
    public Vector apps;

    public AppsListAdapter(AppsSetingsActivity act, Context ctx) {
        activity = act;
        packageManager = ctx.getPackageManager();
        inflater = LayoutInflater.from(ctx);
        apps = new Vector();
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are package-name hashes, so they do not depend on list position; two names with
        // equal hashes share an id.
        return ((ApplicationInfo) apps.get(position)).packageName.hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder;

        // A new holder is built only for freshly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applist_row, parent, false);

            AppListViewHolder holder2 = new AppListViewHolder();
            holder2.rootView = convertView;
            holder2.titleView = convertView.findViewById(R.id.text);
            holder2.iconView = convertView.findViewById(R.id.image);
            holder2.toggle = convertView.findViewById(R.id.toggle);
            // This tag is temporary, because binding below overwrites the switch tag with the
            // package name.
            holder2.toggle.setTag(holder2);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (AppListViewHolder) convertView.getTag();
        }

        ApplicationInfo appInfo = (ApplicationInfo) apps.get(position);
        PackageManager pm = packageManager;
        CharSequence label = appInfo.loadLabel(pm);
        // An app with a null or empty label falls back to its package name.
        if (TextUtils.isEmpty(label)) {
            label = appInfo.packageName;
        }
        holder.titleView.setText(label);

        holder.iconView.setImageDrawable(appInfo.loadIcon(pm));

        holder.toggle.setTag(appInfo.packageName);
        // When appListInverted is set, the switch shows the opposite of membership in blockedApps.
        if (AppSettings.appListInverted) {
            holder.toggle.setChecked(AppSettings.blockedApps.contains(appInfo.packageName) == false);
        } else {
            holder.toggle.setChecked(AppSettings.blockedApps.contains(appInfo.packageName));
        }

        // Every row shares the activity as its listener, which can identify the app only through
        // the package-name tag set above.
        holder.toggle.setOnCheckedChangeListener(activity);

        return holder.rootView;
    }
}
