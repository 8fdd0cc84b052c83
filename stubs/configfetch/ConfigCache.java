// Stand-in for Firebase Remote Config's config cache: holds one set of values.
package configfetch;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCache {
    private volatile ConfigMapDraft configs;

    public ConfigMapDraft current() {
        return configs;
    }

    public Task<ConfigMapDraft> get() {
        return Tasks.forResult(configs);
    }

    /**
     * Kept only in memory, unlike Remote Config, which also writes the values to a file.
     */
    public Task<ConfigMapDraft> put(ConfigMapDraft value) {
        configs = value;
        return Tasks.forResult(value);
    }
}
