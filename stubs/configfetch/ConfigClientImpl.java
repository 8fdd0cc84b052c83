// Stand-in for Firebase Remote Config's fetch handler: its caches, headers, executor and metadata.
package configfetch;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ConfigClientImpl {
    /** Twelve hours, in seconds. */
    public static final long defaultMinimumFetchInterval = 43200L;

    public final Executor executor;
    public final ConfigCache fetchedCache = new ConfigCache();
    public final Map<String, String> customHeaders = new HashMap<>();
    public final MetadataClient metadataClient = new MetadataClient();

    public ConfigClientImpl(Executor executor) {
        this.executor = executor;
    }

    /** The fetch metadata, kept in memory. */
    public static final class MetadataClient {
        public final Prefs prefs = new Prefs();
    }

    /**
     * Values live only in memory, whereas Remote Config keeps its fetch metadata in shared
     * preferences.
     */
    public static final class Prefs {
        private final Map<String, Long> values = new ConcurrentHashMap<>();

        public long getLong(String key, long defaultValue) {
            return values.getOrDefault(key, defaultValue);
        }

        public void putLong(String key, long value) {
            values.put(key, value);
        }
    }
}
