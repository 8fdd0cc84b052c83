/*
 * One server record; everything except password, protocol and latency is fixed at construction.
 * latency is volatile because ping threads write it while the server list reads it.
 */
package settings;

/** One server of the list: where it is, how to reach it and who may use it. */
public final class VpnServer {
    public final int id;
    public final String country;
    public final String fileName;
    public final int flagResId;
    public final String username;
    /**
     * Not final, so a placeholder password can be replaced after the server is built.
     */
    public String password;
    /** The city. */
    public final String name;
    /** 0 is never chosen automatically, 1 is free, 2 needs a subscription. */
    public final int tier;
    public final String ip;
    public final String udpPort;
    public final String tcpPort;
    /**
     * Not final. The value here decides the port VpnStarter sends, and it becomes
     * AppSettings.connectedProtocol on connect.
     */
    public String protocol;
    /** Milliseconds the last ping took; 0 until measured, 10000 when unreachable. */
    public volatile float latency;

    public VpnServer(int id, String country, String fileName, int flagResId, String username, String password,
            String name, int tier, String ip, String udpPort, String tcpPort, String protocol) {
        this.id = id;
        this.country = country;
        this.fileName = fileName;
        this.flagResId = flagResId;
        this.username = username;
        this.password = password;
        this.name = name;
        this.tier = tier;
        this.ip = ip;
        this.udpPort = udpPort;
        this.tcpPort = tcpPort;
        this.protocol = protocol;
    }

    /** The port for the given protocol. */
    public String port(String protocol) {
        // Only the exact lowercase "tcp" picks tcpPort; "TCP", null and "udp" all give udpPort.
        return "tcp".equals(protocol) ? tcpPort : udpPort;
    }
}
