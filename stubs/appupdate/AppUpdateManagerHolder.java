// Stand-in for Play Core's AppUpdateOptions: the update type, immediate here.
package appupdate;

public class AppUpdateManagerHolder {
    private AppUpdateManagerHolder() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public AppUpdateManagerHolder build() {
            return new AppUpdateManagerHolder();
        }
    }
}
