// Stand-in for AndroidX Core's ViewCompat window-insets call: sets the view's insets listener.
package O;

import android.view.View;

public final class K_2 {
    private K_2() {
    }

    public static void u(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
