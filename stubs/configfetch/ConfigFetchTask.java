// Stand-in for Firebase Remote Config's fetch. There is no config server here, so the fetch
// brings nothing new: it answers with what the fetched cache already holds.
package configfetch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class ConfigFetchTask implements Continuation<ConfigMapDraft, Task<ConfigMapDraft>> {
    public final ConfigClientImpl handler;
    public final long minimumFetchInterval;
    public final Map<String, String> headers;

    public ConfigFetchTask(ConfigClientImpl handler, long minimumFetchInterval, Map<String, String> headers) {
        this.handler = handler;
        this.minimumFetchInterval = minimumFetchInterval;
        this.headers = headers;
    }

    @Override
    public Task<ConfigMapDraft> then(Task<ConfigMapDraft> cached) {
        // Ignores the interval and headers and makes no network request, unlike Remote Config's
        // fetch.
        return Tasks.forResult(cached.getResult());
    }
}
