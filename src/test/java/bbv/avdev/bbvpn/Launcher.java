/*
 * Starts whatever screen the app's launch intent names, the way the host would, and prints that
 * screen's state instead of asserting it. The screen goes through create, start, resume and
 * visible. Then 40 rounds of a short sleep and 250 ms of looper time give start-up work about 10 s
 * of app time. After that it prints the component, the title, the server and protocol text, and
 * whether each of three buttons is shown and enabled.
 */
package bbv.avdev.bbvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its host does and prints the main screen. Left out of the test run; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the printout follows whichever screen is
        // declared as the launcher.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).create().start().resume().visible().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        System.out.println("== " + launch.getComponent().flattenToShortString());
        System.out.println("title:    " + activity.getTitle());
        // The server text holds a line break between city and country; a space replaces it so the
        // value prints on one line.
        System.out.println("server:   " + text(activity, R.id.server_name).replace('\n', ' '));
        System.out.println("protocol: " + text(activity, R.id.server_proto));
        for (int id : new int[] {R.id.primary_bottom, R.id.secondary_bottom, R.id.toggle_servers}) {
            View button = activity.findViewById(id);
            // %-9s pads each label and its colon to nine characters so the state columns line up.
            System.out.println(String.format("%-9s %s, %s", text(activity, id) + ":",
                    button.isShown() ? "visible" : "hidden", button.isEnabled() ? "enabled" : "disabled"));
        }
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView on the shown screen: a missing view throws a
        // NullPointerException and another view type throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
