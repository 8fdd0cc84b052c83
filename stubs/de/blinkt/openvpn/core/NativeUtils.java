// Stand-in for the VPN engine's native helper: the device's ABI.
package de.blinkt.openvpn.core;

import android.os.Build;

public final class NativeUtils {
    private NativeUtils() {
    }

    public static String getNativeAPI() {
        return Build.SUPPORTED_ABIS[0];
    }
}
