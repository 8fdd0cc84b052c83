// Stand-in for Play Core's AppUpdateOptions: the update type, immediate here.
package appupdate;

public class AppUpdateOptions {
    private AppUpdateOptions() {
    }

    /**
     * Takes no update type, unlike Play Core's newBuilder(int).
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public AppUpdateOptions build() {
            return new AppUpdateOptions();
        }
    }
}
