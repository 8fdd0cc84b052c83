// Stand-in for Firebase Remote Config's fetch-then-activate step.
package remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class ActivateContinuation implements SuccessContinuation<Object, Boolean> {
    public final RemoteConfigClient client;

    public ActivateContinuation(RemoteConfigClient client) {
        this.client = client;
    }

    @Override
    public Task<Boolean> then(Object fetchResult) {
        return client.activate();
    }
}
