// Stand-in for Firebase Remote Config's set-settings task (mode 0): stores the settings in the
// fetch metadata.
package remoteconfig;

import java.util.concurrent.Callable;

public class RemoteConfigFetchTask implements Callable<Void> {
    public final int mode;
    public final RemoteConfigClient client;
    public final FetchSettings settings;

    public RemoteConfigFetchTask(int mode, RemoteConfigClient client, FetchSettings settings) {
        this.mode = mode;
        this.client = client;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // Stores only the interval and ignores mode, while Remote Config's settings task also
        // stores the fetch timeout.
        client.fetchHandler.metadataClient.prefs.putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval);
        return null;
    }
}
