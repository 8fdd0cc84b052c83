// Stand-in for the UMP consent SDK's form-dismissed listener: told when the form ended either way.
package consent;

public interface ConsentFormListener {
    void resetAndRefreshAds();
}
