/*
 * Reads a whole asset into a String, decoding it as UTF-8; the password loader is the same read on
 * one fixed asset name.
 */
package bbv.avdev.bbvpn;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads the servers' config assets, handed on to the engine as they are. */
public final class VpnConfigLoader {
    /** Asset that holds the password of the servers whose password is the "p1" placeholder. */
    public static final String PASSWORD_ASSET = "p1.enc";

    private VpnConfigLoader() {
    }

    /** The asset's content; throws when the asset is missing. */
    public static String loadConfig(Context context, String assetName) throws IOException {
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the asset, which ends the loop. The bytes are gathered
            // raw and decoded only once, so a multibyte character split across two buffers stays
            // whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The shared password; throws when its asset is not shipped. */
    public static String loadVpnPassword(Context context) throws IOException {
        return loadConfig(context, PASSWORD_ASSET);
    }
}
