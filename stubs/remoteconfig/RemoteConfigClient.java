// Stand-in for Firebase Remote Config's client. There is no config server here: a fetch brings
// nothing new, so activation keeps what was fetched before, which only a test's own call puts in
// (fetchHandler.fetchedCache.put). getLong reads the activated value, else the default, else 0.
package remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configfetch.ConfigCache;
import configfetch.ConfigClientImpl;
import configfetch.ConfigMapDraft;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RemoteConfigClient {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ConfigClientImpl fetchHandler = new ConfigClientImpl(executor);
    public final ConfigCache defaultsCache = new ConfigCache();
    public final ConfigCache activatedCache = new ConfigCache();

    public long getLong(String key) {
        for (ConfigCache cache : new ConfigCache[] {activatedCache, defaultsCache}) {
            ConfigMapDraft configs = cache.current();
            if (configs != null && configs.configs.has(key)) {
                try {
                    return Long.parseLong(configs.configs.optString(key).trim());
                } catch (NumberFormatException e) {
                    // Gives 0 at once for an unparsable activated value, whereas Remote Config
                    // then tries the default.
                    return 0;
                }
            }
        }
        return 0;
    }

    /** Makes the fetched values the active ones. */
    public Task<Boolean> activate() {
        // Answers true whenever fetched values exist, even ones already active, whereas Remote
        // Config answers false unless they are newer.
        ConfigMapDraft fetched = fetchHandler.fetchedCache.current();
        if (fetched == null) return Tasks.forResult(false);
        activatedCache.put(fetched);
        return Tasks.forResult(true);
    }
}
