// Stand-in for AndroidX Activity's EdgeToEdge: lays the window out behind the system bars.
package androidx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void enable(Activity activity) {
        // Below API 30 this stub does nothing, unlike AndroidX, which also works on older
        // releases.
        if (Build.VERSION.SDK_INT < 30) return;
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
