// Stand-in for Firebase Remote Config's component: gives the default client.
package remoteconfig;

public class RemoteConfigRegistrar {
    private final RemoteConfigClient defaultClient = new RemoteConfigClient();

    public RemoteConfigClient getDefault() {
        return defaultClient;
    }
}
