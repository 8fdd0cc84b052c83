// Stand-in for AndroidX Core's ViewCompat window-insets call: sets the view's insets listener.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    /**
     * Takes the framework listener, not AndroidX's WindowInsetsCompat listener.
     */
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
