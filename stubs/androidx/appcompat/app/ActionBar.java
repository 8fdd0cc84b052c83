// Stand-in for AndroidX AppCompat's ActionBar, over the framework action bar.
package androidx.appcompat.app;

public class ActionBar {
    public final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /**
     * Called right after the toolbar became the action bar, before the title is set. What the
     * original call does is not known here; the plainest call that fits there is to let the bar
     * show that title.
     */
    public void M() {
        bar.setDisplayShowTitleEnabled(true);
    }
}
