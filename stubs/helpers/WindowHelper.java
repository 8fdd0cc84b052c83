// Stand-in for AndroidX Core's WindowCompat: whether the window's content fits the system bars.
package helpers;

import android.os.Build;
import android.view.Window;

public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setFitsSystemWindows(Window window, boolean fits) {
        // Does nothing below API 30, unlike WindowCompat, which sets system UI flags there.
        if (Build.VERSION.SDK_INT >= 30) window.setDecorFitsSystemWindows(fits);
    }
}
