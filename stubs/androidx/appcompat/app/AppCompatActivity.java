// Stand-in for AndroidX AppCompat's AppCompatActivity: the members this app calls, handed on to
// the framework Activity, its fragment manager and its action bar.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Returns the framework fragment manager, not AndroidX's FragmentManager as AppCompat
        // does.
        return getFragmentManager();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
