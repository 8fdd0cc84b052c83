// Stand-in for Firebase Remote Config's settings.
package remoteconfig;

public class FetchSettings {
    /** Seconds that must pass between two fetches. */
    public long minimumFetchInterval;
}
