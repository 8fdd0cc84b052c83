// Stand-in for AndroidX Activity's edge-to-edge helper: lays the window out behind the system bars.
package androidx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public final class l_2 {
    private l_2() {
    }

    public static void a(Activity activity) {
        if (Build.VERSION.SDK_INT < 30) return;
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
