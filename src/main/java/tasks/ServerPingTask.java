/*
 * Each task measures one server and counts the shared latch down; the count reaching zero is what
 * ends the whole ping round.
 */
package tasks;

import app.vpn.ServerRegistry;

import java.util.concurrent.atomic.AtomicInteger;

import settings.AppSettings;
import settings.VpnServer;

/**
 * Pings one server for the server list (mode 7). The last task to finish marks the ping
 * finished and posts the completion task on the ping handler.
 */
public final class ServerPingTask implements Runnable {
    public final VpnServer server;
    public final AtomicInteger latch;
    public final Runnable done;
    public final int mode;

    public ServerPingTask(VpnServer server, AtomicInteger latch, Runnable done, int mode) {
        this.server = server;
        this.latch = latch;
        this.done = done;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            // A throw here leaves latency at its previous value.
            server.latency = ServerRegistry.measureLatency(server.ip);
        } finally {
            // The finally block decrements the latch even when measureLatency throws, so done is
            // still posted. With 3 servers, the latch starts at 3 and the third task to finish
            // sees 0.
            if (latch.decrementAndGet() == 0) {
                AppSettings.pingFinished = true;
                AppSettings.pingHandler.post(done);
            }
        }
    }
}
