/*
 * Implemented by the listeners held in AppSettings.statusListeners; level uses the engine's status
 * numbers.
 */
package settings;

/** Told of each level the VPN engine reports. */
public interface StatusListener {
    void onStatusChanged(int level);
}
