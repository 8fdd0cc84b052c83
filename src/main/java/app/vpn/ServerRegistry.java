/*
 * Holds a fixed, built-in table of server entries (country, city, config file name, flag drawable,
 * ip and a few other values) in one shared static list. It also offers a lookup by ip and a TCP
 * connect-time probe. loadServers fills the list once under the class lock. findByIp takes the
 * same lock, fills the list itself if it finds it empty, then scans a copy for the first exact ip
 * match, so callers need no set-up call first. measureLatency stands apart: it times a socket
 * connect to port 443 of any host string, returns 10000 on failure and touches no shared state.
 */
package app.vpn;

import bbv.avdev.bbvpn.R;
import settings.VpnServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Being abstract, the class cannot be instantiated directly; everything is reached through the
 * class itself, and its two static fields are shared by every caller in the process.
 */
public abstract class ServerRegistry {
    /**
     * Filled in place by loadServers and never cleared or replaced by this class. The field is
     * final but the list is public and mutable, so code outside this class can change it without
     * taking the class lock. Elements are stored raw and must be VpnServer instances for
     * findByIp's cast to succeed.
     */
    public static final ArrayList servers = new ArrayList();
    /**
     * A single shared slot that neither findByIp nor loadServers reads or writes, so a lookup
     * result lands here only if other code assigns it. It starts as null, so readers must handle
     * the case where nothing has been chosen yet.
     */
    public static VpnServer selectedServer = null;

    /**
     * Returns the first entry whose ip equals the given ip exactly, comparing case-sensitively. A
     * null or empty ip, or no match, yields null. When the list is empty it is filled first, so lookups
     * work even if loadServers has not been called yet. This method holds the class lock, and
     * loadServers takes the same lock. Java monitors are reentrant, so the nested call does not
     * block.
     */
    public static synchronized VpnServer findByIp(String ip) {
        // Null and empty strings are turned away before the list is touched, so such a call never
        // triggers loadServers and never scans.
        if (ip != null && !ip.isEmpty()) {
            // servers is final, so this local refers to the very list that loadServers fills
            // below. Entries added by that call are visible to the copy made afterwards.
            ArrayList arrayList = servers;
            if (arrayList == null || arrayList.isEmpty()) {
                // The fill runs while this thread already holds the class lock, so no other
                // findByIp or loadServers call can slip in between the emptiness check above and
                // the fill.
                loadServers();
            }
            // Scans a copy, so later additions to or removals from the public list cannot disturb
            // the loop once the copy exists. When two entries share an ip, the one at the lower
            // index wins.
            Iterator it = new ArrayList(arrayList).iterator();
            while (it.hasNext()) {
                // The raw list gives no type check, so an element of another type put in from
                // outside throws ClassCastException here. That exception leaves findByIp and ends
                // the scan, even if a later entry would have matched.
                VpnServer vpnServer = (VpnServer) it.next();
                // Null entries are skipped. Calling equals on ip rather than on the entry's ip
                // also keeps a null ip from throwing; such an entry simply never matches.
                if (vpnServer != null && ip.equals(vpnServer.ip)) {
                    // The stored instance itself is returned, not a copy, so a caller that changes
                    // its fields changes the entry every later lookup sees.
                    return vpnServer;
                }
            }
            // Reached after a full scan without a match. Every ip string in the built-in table is
            // distinct, so with only those entries a miss means the ip is absent, not hidden
            // behind an earlier duplicate.
            return null;
        }
        // Null or empty input ends here without a lookup.
        return null;
    }

    /** TCP connect time to port 443 in milliseconds, or 10000 when the host can't be reached. */
    public static float measureLatency(String host) {
        // Declared outside the try so the handlers can tell whether a socket was created and needs
        // closing. This method is not synchronized, so several hosts can be probed at once. A slow
        // probe never holds the class lock that findByIp and loadServers share.
        Socket socket = null;
        try {
            // Creating an unconnected socket does no network work. Any failure from here on
            // therefore finds a non-null socket that the handlers below close.
            socket = new Socket();
            // The start time is taken before the address object is built, and InetSocketAddress
            // resolves the host name when constructed. Name lookup time is therefore part of the
            // measured figure and is not bounded by the connect timeout.
            long nanoTime = System.nanoTime();
            // The port is always 443, whatever port values an entry carries, and the 1000 ms limit
            // covers only the connect itself. A host that does not answer within it raises
            // SocketTimeoutException.
            socket.connect(new InetSocketAddress(host, 443), 1000);
            // The division is on longs, so fractions of a millisecond are dropped before the float
            // cast. For example 23,700,000 ns gives 23 and returns 23.0, and any connect under
            // 1,000,000 ns returns 0.0.
            float nanoTime2 = (float) ((System.nanoTime() - nanoTime) / 1000000);
            // This first close sits outside the nested try. If it throws IOException, the
            // IOException handler below catches it, finds the socket non-null and falls through to
            // the final close, so a successful connect still returns 10000.
            socket.close();
            try {
                // Closing a java.net.Socket that is already closed has no effect, so this second
                // call changes nothing after a normal first close.
                socket.close();
            } catch (IOException unused) {
            }
            // Success returns the whole-millisecond figure, already a float value.
            return nanoTime2;
        } catch (SocketTimeoutException unused2) {
            // Connect timeouts land here. This handler comes before the one for IOException, its
            // parent type. With a socket present the early return is skipped and control goes on
            // to the shared close and 10000 below.
            if (socket == null) {
                return 10000.0f;
            }
        } catch (IOException unused3) {
            // Other I/O failures land here, such as a refused connection or an
            // UnknownHostException from an unresolvable name. They take the same path as a
            // timeout, so the result cannot tell them apart.
            if (socket == null) {
                return 10000.0f;
            }
        } catch (Throwable th) {
            // Unchecked errors come here, for example the IllegalArgumentException that
            // InetSocketAddress throws for a null host. The socket is closed quietly, and then the
            // original error is passed on.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException unused4) {
                }
            }
            // Unlike I/O failures, these propagate to the caller instead of becoming 10000.
            throw th;
        }
        // The shared close for the timeout and I/O paths, reached only when their handlers skipped
        // the early return.
        try {
            socket.close();
        } catch (IOException unused5) {
        }
        // Every handled failure returns the same 10000. It is ten times the connect timeout, but
        // an unusually slow name lookup still counts toward a successful figure.
        return 10000.0f;
    }

    /** Fills the built-in server list once; does nothing if it already has entries. */
    public static synchronized void loadServers() {
        // Runs under the class lock, so two threads calling this or findByIp together cannot
        // both see an empty list and fill it twice. That holds only for writers that take the same
        // lock, because the list itself is public.
        ArrayList arrayList = servers;
        // Only a list with no elements at all is filled. If outside code has already added even
        // one element, the built-in table is never loaded, and findByIp then searches only what
        // that code put in.
        if (arrayList.size() <= 0) {
            // Each insert index equals the first constructor argument and the current list size,
            // so position and id agree: servers.get(n) holds the entry built with n, for n from 0
            // to 165, giving 166 entries. add(index, element) throws IndexOutOfBoundsException
            // when the index is larger than the size, so a skipped number fails at runtime. A
            // repeated number would shift every later entry and break the position-to-id match.
            // Entries run in order of country and then city. Several share a country, city and
            // flag and differ only in the file name, the ip string and the id.
            arrayList.add(0, new VpnServer(0, "Albania", "albania-pq-01-p.ovpn", R.drawable.ic_flag_albania_square, null, "p1", "Tirana", 0, "203.0.113.1", "443", "443", "udp"));
            arrayList.add(1, new VpnServer(1, "Argentina", "arg-ish-02-p.ovpn", R.drawable.ic_flag_argentina_square, null, "p1", "Buenos Aires", 0, "203.0.113.2", "443", "443", "udp"));
            arrayList.add(2, new VpnServer(2, "Armenia", "armenia-gcore-02-p.ovpn", R.drawable.ic_flag_armenia_square, null, "p1", "Yerevan", 0, "203.0.113.3", "443", "443", "udp"));
            arrayList.add(3, new VpnServer(3, "Australia", "australia-pq-02-p.ovpn", R.drawable.ic_flag_australia_square, null, "p1", "Canberra", 0, "203.0.113.4", "443", "443", "udp"));
            arrayList.add(4, new VpnServer(4, "Australia", "australia-uh-01-p.ovpn", R.drawable.ic_flag_australia_square, null, "p1", "Sydney", 0, "203.0.113.5", "443", "443", "udp"));
            // First entry whose eighth argument is 2. Within each country that value is the same
            // for every entry, and it is 2 for several European countries, Canada and Israel in
            // this table.
            arrayList.add(5, new VpnServer(5, "Austria", "austria-ish-01-p.ovpn", R.drawable.ic_flag_austria_square, null, "p1", "Vienna", 2, "203.0.113.6", "443", "443", "udp"));
            arrayList.add(6, new VpnServer(6, "Azerbaijan", "azerb-gcore-01-p.ovpn", R.drawable.ic_flag_azerbaijan_square, null, "p1", "Baku", 0, "203.0.113.7", "443", "443", "udp"));
            arrayList.add(7, new VpnServer(7, "Bahrain", "bahr-hz-01-p.ovpn", R.drawable.ic_flag_bahrain_square, null, "p1", "Manama", 0, "203.0.113.8", "443", "443", "udp"));
            arrayList.add(8, new VpnServer(8, "Bangladesh", "bang-ln-07-p.ovpn", R.drawable.ic_flag_bangladesh_square, null, "p1", "Dhaka", 0, "203.0.113.9", "443", "443", "udp"));
            arrayList.add(9, new VpnServer(9, "Belgium", "belgium-pq-01-p.ovpn", R.drawable.ic_flag_belgium_square, null, "p1", "Brussels", 0, "203.0.113.10", "443", "443", "udp"));
            arrayList.add(10, new VpnServer(10, "Brazil", "brazil-pq-01-p.ovpn", R.drawable.ic_flag_brazil_square, null, "p1", "Sao Paulo", 0, "203.0.113.11", "443", "443", "udp"));
            arrayList.add(11, new VpnServer(11, "Bulgaria", "bulgaria-itldc-01-p.ovpn", R.drawable.ic_flag_bulgaria_square, null, "p1", "Sofia", 2, "203.0.113.12", "443", "443", "udp"));
            arrayList.add(12, new VpnServer(12, "Cambodia", "camb-vh-02-p.ovpn", R.drawable.ic_flag_cambodia_square, null, "p1", "Phnom Penh", 0, "203.0.113.13", "443", "443", "udp"));
            // Three Canada entries, indices 13 to 15, share one flag and the value 2 and differ in
            // city, file name and ip.
            arrayList.add(13, new VpnServer(13, "Canada", "canada-ovh-11-p.ovpn", R.drawable.ic_flag_canada_square, null, "p1", "Beauharnois", 2, "203.0.113.14", "443", "443", "udp"));
            arrayList.add(14, new VpnServer(14, "Canada", "canada-ish-01-p.ovpn", R.drawable.ic_flag_canada_square, null, "p1", "Montreal", 2, "203.0.113.15", "443", "443", "udp"));
            arrayList.add(15, new VpnServer(15, "Canada", "canada-pq-01-p.ovpn", R.drawable.ic_flag_canada_square, null, "p1", "Toronto", 2, "203.0.113.16", "443", "443", "udp"));
            arrayList.add(16, new VpnServer(16, "Chile", "chile-pq-01-p.ovpn", R.drawable.ic_flag_chile_square, null, "p1", "Santiago", 0, "203.0.113.17", "443", "443", "udp"));
            arrayList.add(17, new VpnServer(17, "Colombia", "colombia-ish-01-p.ovpn", R.drawable.ic_flag_colombia_square, null, "p1", "Bogota", 0, "203.0.113.18", "443", "443", "udp"));
            arrayList.add(18, new VpnServer(18, "Croatia", "croatia-pq-01-p.ovpn", R.drawable.ic_flag_croatia_square, null, "p1", "Zagreb", 0, "203.0.113.19", "443", "443", "udp"));
            arrayList.add(19, new VpnServer(19, "Cyprus", "cyprus-bv-07-p.ovpn", R.drawable.ic_flag_cyprus_square, null, "p1", "Limassol", 2, "203.0.113.20", "443", "443", "udp"));
            arrayList.add(20, new VpnServer(20, "Czech Republic", "czech-pq-01-p.ovpn", R.drawable.ic_flag_czech_square, null, "p1", "Prague", 2, "203.0.113.21", "443", "443", "udp"));
            arrayList.add(21, new VpnServer(21, "Denmark", "denmark-ish-01-p.ovpn", R.drawable.ic_flag_denmark_square, null, "p1", "Copenhagen", 0, "203.0.113.22", "443", "443", "udp"));
            arrayList.add(22, new VpnServer(22, "Ecuador", "ecuador-hsp-01-p.ovpn", R.drawable.ic_flag_ecuador_square, null, "p1", "Guayas", 0, "203.0.113.23", "443", "443", "udp"));
            arrayList.add(23, new VpnServer(23, "Egypt", "egypt-ln-01-p.ovpn", R.drawable.ic_flag_egypt_square, null, "p1", "Cairo", 0, "203.0.113.24", "443", "443", "udp"));
            arrayList.add(24, new VpnServer(24, "Estonia", "estonia-bv-01-p.ovpn", R.drawable.ic_flag_estonia_square, null, "p1", "Talinn", 2, "203.0.113.25", "443", "443", "udp"));
            arrayList.add(25, new VpnServer(25, "Finland", "finland-pq-01-p.ovpn", R.drawable.ic_flag_finland_square, null, "p1", "Helsinki", 2, "203.0.113.26", "443", "443", "udp"));
            // France fills indices 26 to 30. Indices 27 and 28 share Paris and differ only in file
            // name, ip and id.
            arrayList.add(26, new VpnServer(26, "France", "france-ovh-13-p.ovpn", R.drawable.ic_flag_france_square, null, "p1", "Gravelines", 2, "203.0.113.27", "443", "443", "udp"));
            arrayList.add(27, new VpnServer(27, "France", "france-pq-01-p.ovpn", R.drawable.ic_flag_france_square, null, "p1", "Paris", 2, "203.0.113.28", "443", "443", "udp"));
            arrayList.add(28, new VpnServer(28, "France", "france-gcore-02-p.ovpn", R.drawable.ic_flag_france_square, null, "p1", "Paris", 2, "203.0.113.29", "443", "443", "udp"));
            arrayList.add(29, new VpnServer(29, "France", "france-reg-01-p.ovpn", R.drawable.ic_flag_france_square, null, "p1", "Roubaix", 2, "203.0.113.30", "443", "443", "udp"));
            arrayList.add(30, new VpnServer(30, "France", "france-ovh-11-p.ovpn", R.drawable.ic_flag_france_square, null, "p1", "Strasbourg", 2, "203.0.113.31", "443", "443", "udp"));
            arrayList.add(31, new VpnServer(31, "Georgia", "georgia-geo-01-p.ovpn", R.drawable.ic_flag_georgia_square, null, "p1", "Tbilisi", 0, "203.0.113.32", "443", "443", "udp"));
            // Germany takes seven slots, indices 32 to 38. Dusseldorf, Frankfurt and Karlsruhe
            // each appear twice.
            arrayList.add(32, new VpnServer(32, "Germany", "germany-ionos-04-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Berlin", 2, "203.0.113.33", "443", "443", "udp"));
            arrayList.add(33, new VpnServer(33, "Germany", "germany-itldc-01-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Dusseldorf", 2, "203.0.113.34", "443", "443", "udp"));
            arrayList.add(34, new VpnServer(34, "Germany", "germany-hz-02-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Dusseldorf", 2, "203.0.113.35", "443", "443", "udp"));
            arrayList.add(35, new VpnServer(35, "Germany", "germany-pq-02-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Frankfurt", 2, "203.0.113.36", "443", "443", "udp"));
            arrayList.add(36, new VpnServer(36, "Germany", "germany-bv-01-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Frankfurt", 2, "203.0.113.37", "443", "443", "udp"));
            arrayList.add(37, new VpnServer(37, "Germany", "germany-ionos-02-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Karlsruhe", 2, "203.0.113.38", "443", "443", "udp"));
            arrayList.add(38, new VpnServer(38, "Germany", "germany-ionos-01-p.ovpn", R.drawable.ic_flag_germany_square, null, "p1", "Karlsruhe", 2, "203.0.113.39", "443", "443", "udp"));
            arrayList.add(39, new VpnServer(39, "Greece", "greece-pq-01-p.ovpn", R.drawable.ic_flag_greece_square, null, "p1", "Athens", 0, "203.0.113.40", "443", "443", "udp"));
            // Country and city are the same string in both Hong Kong entries, as they are for
            // Singapore and Luxembourg further down.
            arrayList.add(40, new VpnServer(40, "Hong Kong", "hk-pq-01-p.ovpn", R.drawable.ic_flag_hong_kong_square, null, "p1", "Hong Kong", 0, "203.0.113.41", "443", "443", "udp"));
            arrayList.add(41, new VpnServer(41, "Hong Kong", "hk-bv-03-p.ovpn", R.drawable.ic_flag_hong_kong_square, null, "p1", "Hong Kong", 0, "203.0.113.42", "443", "443", "udp"));
            arrayList.add(42, new VpnServer(42, "Hungary", "hungary-pq-01-p.ovpn", R.drawable.ic_flag_hungary_square, null, "p1", "Budapest", 2, "203.0.113.43", "443", "443", "udp"));
            arrayList.add(43, new VpnServer(43, "Iceland", "iceland-pq-01-p.ovpn", R.drawable.ic_flag_iceland_square, null, "p1", "Reykjavik", 0, "203.0.113.44", "443", "443", "udp"));
            // India has four entries, two in Mumbai and two in New Delhi, at indices 44 to 47.
            arrayList.add(44, new VpnServer(44, "India", "india-uh-02-p.ovpn", R.drawable.ic_flag_india_square, null, "p1", "Mumbai", 0, "203.0.113.45", "443", "443", "udp"));
            arrayList.add(45, new VpnServer(45, "India", "india-uh-01-p.ovpn", R.drawable.ic_flag_india_square, null, "p1", "Mumbai", 0, "203.0.113.46", "443", "443", "udp"));
            arrayList.add(46, new VpnServer(46, "India", "india-pq-02-p.ovpn", R.drawable.ic_flag_india_square, null, "p1", "New Delhi", 0, "203.0.113.47", "443", "443", "udp"));
            arrayList.add(47, new VpnServer(47, "India", "india-pq-01-p.ovpn", R.drawable.ic_flag_india_square, null, "p1", "New Delhi", 0, "203.0.113.48", "443", "443", "udp"));
            // Four Indonesia entries, indices 48 to 51, all in Jakarta. Their file names follow
            // two different patterns, one of which has no provider part.
            arrayList.add(48, new VpnServer(48, "Indonesia", "ind-ali-01-p.ovpn", R.drawable.ic_flag_indonesia_square, null, "p1", "Jakarta", 0, "203.0.113.49", "443", "443", "udp"));
            arrayList.add(49, new VpnServer(49, "Indonesia", "indonesia-10-p.ovpn", R.drawable.ic_flag_indonesia_square, null, "p1", "Jakarta", 0, "203.0.113.50", "443", "443", "udp"));
            arrayList.add(50, new VpnServer(50, "Indonesia", "ind-ali-02-p.ovpn", R.drawable.ic_flag_indonesia_square, null, "p1", "Jakarta", 0, "203.0.113.51", "443", "443", "udp"));
            arrayList.add(51, new VpnServer(51, "Indonesia", "indonesia-09-p.ovpn", R.drawable.ic_flag_indonesia_square, null, "p1", "Jakarta", 0, "203.0.113.52", "443", "443", "udp"));
            arrayList.add(52, new VpnServer(52, "Iraq", "iraq-reg-01-p.ovpn", R.drawable.ic_flag_iraq_square, null, "p1", "Erbil", 0, "203.0.113.53", "443", "443", "udp"));
            arrayList.add(53, new VpnServer(53, "Ireland", "ireland-ish-01-p.ovpn", R.drawable.ic_flag_ireland_square, null, "p1", "Dublin", 0, "203.0.113.54", "443", "443", "udp"));
            // Israel at index 54 uses the drawable exactly as named, ic_flag_israe_square.
            arrayList.add(54, new VpnServer(54, "Israel", "israel-bv-02-p.ovpn", R.drawable.ic_flag_israe_square, null, "p1", "Tel Aviv", 2, "203.0.113.55", "443", "443", "udp"));
            arrayList.add(55, new VpnServer(55, "Italy", "italy-milan-01-p.ovpn", R.drawable.ic_flag_italy_square, null, "p1", "Milan", 2, "203.0.113.56", "443", "443", "udp"));
            arrayList.add(56, new VpnServer(56, "Italy", "italy-bv-02-p.ovpn", R.drawable.ic_flag_italy_square, null, "p1", "Palermo", 2, "203.0.113.57", "443", "443", "udp"));
            arrayList.add(57, new VpnServer(57, "Italy", "italy-pq-01-p.ovpn", R.drawable.ic_flag_italy_square, null, "p1", "Rome", 2, "203.0.113.58", "443", "443", "udp"));
            arrayList.add(58, new VpnServer(58, "Japan", "japan-pq-01-p.ovpn", R.drawable.ic_flag_japan_square, null, "p1", "Tokyo", 0, "203.0.113.59", "443", "443", "udp"));
            arrayList.add(59, new VpnServer(59, "Japan", "japan-uh-01-p.ovpn", R.drawable.ic_flag_japan_square, null, "p1", "Tokyo", 0, "203.0.113.60", "443", "443", "udp"));
            arrayList.add(60, new VpnServer(60, "Kazakhstan", "kazakhstan-pq-01-p.ovpn", R.drawable.ic_flag_kazakhstan_square, null, "p1", "Almaty", 0, "203.0.113.61", "443", "443", "udp"));
            arrayList.add(61, new VpnServer(61, "Latvia", "latvia-itldc-01-p.ovpn", R.drawable.ic_flag_latvia_square, null, "p1", "Riga", 2, "203.0.113.62", "443", "443", "udp"));
            arrayList.add(62, new VpnServer(62, "Liechtenstein", "liecht-pq-01-p.ovpn", R.drawable.ic_flag_liecht_square, null, "p1", "Vaduz", 0, "203.0.113.63", "443", "443", "udp"));
            arrayList.add(63, new VpnServer(63, "Lithuania", "lithuania-pq-01-p.ovpn", R.drawable.ic_flag_lithuania_square, null, "p1", "Vilnius", 0, "203.0.113.64", "443", "443", "udp"));
            arrayList.add(64, new VpnServer(64, "Luxembourg", "lux-gcore-03-p.ovpn", R.drawable.ic_flag_luxembourg_square, null, "p1", "Luxembourg", 0, "203.0.113.65", "443", "443", "udp"));
            arrayList.add(65, new VpnServer(65, "Malaysia", "malaysia-ali-01-p.ovpn", R.drawable.ic_flag_malaysia_square, null, "p1", "Kuala Lumpur", 0, "203.0.113.66", "443", "443", "udp"));
            arrayList.add(66, new VpnServer(66, "Malaysia", "malaysia-pq-01-p.ovpn", R.drawable.ic_flag_malaysia_square, null, "p1", "Kuala Lumpur", 0, "203.0.113.67", "443", "443", "udp"));
            arrayList.add(67, new VpnServer(67, "Malaysia", "malaysia-pq-02-p.ovpn", R.drawable.ic_flag_malaysia_square, null, "p1", "Kuala Lumpur", 0, "203.0.113.68", "443", "443", "udp"));
            arrayList.add(68, new VpnServer(68, "Malta", "malta-geo-01-p.ovpn", R.drawable.ic_flag_malta_square, null, "p1", "Valletta", 0, "203.0.113.69", "443", "443", "udp"));
            arrayList.add(69, new VpnServer(69, "Mexico", "mexico-uh-01-p.ovpn", R.drawable.ic_flag_mexico_square, null, "p1", "Queretaro", 0, "203.0.113.70", "443", "443", "udp"));
            arrayList.add(70, new VpnServer(70, "Moldova", "moldova-pq-01-p.ovpn", R.drawable.ic_flag_moldova_square, null, "p1", "Chisinau", 0, "203.0.113.71", "443", "443", "udp"));
            // The Netherlands block, indices 71 to 78, is the first with 1 as the eighth argument.
            // That value appears only here and in the United Kingdom and USA blocks. Seven of
            // these eight entries are in Amsterdam.
            arrayList.add(71, new VpnServer(71, "Netherlands", "neth-itldc-03-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.72", "443", "443", "udp"));
            arrayList.add(72, new VpnServer(72, "Netherlands", "neth-bv-03-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.73", "443", "443", "udp"));
            arrayList.add(73, new VpnServer(73, "Netherlands", "neth-ish-02-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.74", "443", "443", "udp"));
            arrayList.add(74, new VpnServer(74, "Netherlands", "neth-ish-03-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.75", "443", "443", "udp"));
            arrayList.add(75, new VpnServer(75, "Netherlands", "neth-itldc-02-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.76", "443", "443", "udp"));
            arrayList.add(76, new VpnServer(76, "Netherlands", "neth-ish-01-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.77", "443", "443", "udp"));
            arrayList.add(77, new VpnServer(77, "Netherlands", "neth-itldc-01-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Amsterdam", 1, "203.0.113.78", "443", "443", "udp"));
            arrayList.add(78, new VpnServer(78, "Netherlands", "neth-pq-01-p.ovpn", R.drawable.ic_flag_netherlands_square, null, "p1", "Drenthe", 1, "203.0.113.79", "443", "443", "udp"));
            arrayList.add(79, new VpnServer(79, "New Zealand", "new-zealand-pq-01-p.ovpn", R.drawable.ic_flag_new_zealand_square, null, "p1", "Wellington", 0, "203.0.113.80", "443", "443", "udp"));
            arrayList.add(80, new VpnServer(80, "Nigeria", "nigeria-sv-01-p.ovpn", R.drawable.ic_flag_nigeria_squre, null, "p1", "Lagos", 0, "203.0.113.81", "443", "443", "udp"));
            arrayList.add(81, new VpnServer(81, "North Macedonia", "macedonia-pq-01-p.ovpn", R.drawable.ic_flag_macedonia_square, null, "p1", "Skopje", 0, "203.0.113.82", "443", "443", "udp"));
            arrayList.add(82, new VpnServer(82, "Norway", "norway-ish-01-p.ovpn", R.drawable.ic_flag_norway_square, null, "p1", "Oslo", 0, "203.0.113.83", "443", "443", "udp"));
            arrayList.add(83, new VpnServer(83, "Pakistan", "pakistan-ln-01-p.ovpn", R.drawable.ic_flag_pakistan_squre, null, "p1", "Karachi", 0, "203.0.113.84", "443", "443", "udp"));
            arrayList.add(84, new VpnServer(84, "Peru", "peru-ish-01-p.ovpn", R.drawable.ic_flag_peru_square, null, "p1", "Lima", 0, "203.0.113.85", "443", "443", "udp"));
            arrayList.add(85, new VpnServer(85, "Philippines", "phil-ali-01-p.ovpn", R.drawable.ic_flag_philippines_squre, null, "p1", "Manila", 0, "203.0.113.86", "443", "443", "udp"));
            arrayList.add(86, new VpnServer(86, "Poland", "poland-itldc-01-p.ovpn", R.drawable.ic_flag_poland_square, null, "p1", "Gdansk", 2, "203.0.113.87", "443", "443", "udp"));
            arrayList.add(87, new VpnServer(87, "Poland", "poland-bv-05-p.ovpn", R.drawable.ic_flag_poland_square, null, "p1", "Warsaw", 2, "203.0.113.88", "443", "443", "udp"));
            arrayList.add(88, new VpnServer(88, "Portugal", "portugal-pq-01-p.ovpn", R.drawable.ic_flag_portugal_square, null, "p1", "Lisbon", 0, "203.0.113.89", "443", "443", "udp"));
            arrayList.add(89, new VpnServer(89, "Qatar", "qatar-ln-01-p.ovpn", R.drawable.ic_flag_qatar_square, null, "p1", "Doha", 0, "203.0.113.90", "443", "443", "udp"));
            arrayList.add(90, new VpnServer(90, "Romania", "romania-pq-01-p.ovpn", R.drawable.ic_flag_romania_square, null, "p1", "Bucharest", 0, "203.0.113.91", "443", "443", "udp"));
            arrayList.add(91, new VpnServer(91, "Saudi Arabia", "sa-hz-01-p.ovpn", R.drawable.ic_flag_saudi_square, null, "p1", "Riyadh", 0, "203.0.113.92", "443", "443", "udp"));
            arrayList.add(92, new VpnServer(92, "Serbia", "serbia-pq-01-p.ovpn", R.drawable.ic_flag_serbia_square, null, "p1", "Belgrade", 0, "203.0.113.93", "443", "443", "udp"));
            // Three Singapore entries, indices 93 to 95, identical apart from file name, ip and
            // id.
            arrayList.add(93, new VpnServer(93, "Singapore", "sing-ali-01-p.ovpn", R.drawable.ic_flag_singapore_square, null, "p1", "Singapore", 0, "203.0.113.94", "443", "443", "udp"));
            arrayList.add(94, new VpnServer(94, "Singapore", "sing-itldc-01-p.ovpn", R.drawable.ic_flag_singapore_square, null, "p1", "Singapore", 0, "203.0.113.95", "443", "443", "udp"));
            arrayList.add(95, new VpnServer(95, "Singapore", "sing-uh-02-p.ovpn", R.drawable.ic_flag_singapore_square, null, "p1", "Singapore", 0, "203.0.113.96", "443", "443", "udp"));
            arrayList.add(96, new VpnServer(96, "Slovakia", "slovakia-pq-01-p.ovpn", R.drawable.ic_flag_slovakia_square, null, "p1", "Bratislava", 0, "203.0.113.97", "443", "443", "udp"));
            arrayList.add(97, new VpnServer(97, "Slovenia", "slovenia-pq-02-p.ovpn", R.drawable.ic_flag_slovenia_square, null, "p1", "Ljubljana", 0, "203.0.113.98", "443", "443", "udp"));
            arrayList.add(98, new VpnServer(98, "South Africa", "sa-uh-01-p.ovpn", R.drawable.ic_flag_south_africa_square, null, "p1", "Johannesburg", 0, "203.0.113.99", "443", "443", "udp"));
            arrayList.add(99, new VpnServer(99, "South Korea", "sk-pq-01-p.ovpn", R.drawable.ic_flag_south_korea_square, null, "p1", "Seoul", 0, "203.0.113.100", "443", "443", "udp"));
            // Spain has four Madrid entries at indices 100 to 103, differing only in file name, ip
            // and id.
            arrayList.add(100, new VpnServer(100, "Spain", "spain-pq-01-p.ovpn", R.drawable.ic_flag_spain_square, null, "p1", "Madrid", 2, "203.0.113.101", "443", "443", "udp"));
            arrayList.add(101, new VpnServer(101, "Spain", "spain-ionos-04-p.ovpn", R.drawable.ic_flag_spain_square, null, "p1", "Madrid", 2, "203.0.113.102", "443", "443", "udp"));
            arrayList.add(102, new VpnServer(102, "Spain", "spain-ionos-05-p.ovpn", R.drawable.ic_flag_spain_square, null, "p1", "Madrid", 2, "203.0.113.103", "443", "443", "udp"));
            arrayList.add(103, new VpnServer(103, "Spain", "spain-ionos-06-p.ovpn", R.drawable.ic_flag_spain_square, null, "p1", "Madrid", 2, "203.0.113.104", "443", "443", "udp"));
            arrayList.add(104, new VpnServer(104, "Sweden", "sweden-geo-01-p.ovpn", R.drawable.ic_flag_sweden_square, null, "p1", "Stockholm", 2, "203.0.113.105", "443", "443", "udp"));
            arrayList.add(105, new VpnServer(105, "Switzerland", "swiss-itldc-01-p.ovpn", R.drawable.ic_flag_switzerland_square, null, "p1", "Geneva", 2, "203.0.113.106", "443", "443", "udp"));
            arrayList.add(106, new VpnServer(106, "Switzerland", "swiss-ish-01-p.ovpn", R.drawable.ic_flag_switzerland_square, null, "p1", "Zurich", 2, "203.0.113.107", "443", "443", "udp"));
            arrayList.add(107, new VpnServer(107, "Taiwan", "taiwan-ln-02-p.ovpn", R.drawable.ic_flag_taiwan_square, null, "p1", "Taipei", 0, "203.0.113.108", "443", "443", "udp"));
            arrayList.add(108, new VpnServer(108, "Thailand", "thai-ali-01-p.ovpn", R.drawable.ic_flag_thailand_square, null, "p1", "Bangkok", 0, "203.0.113.109", "443", "443", "udp"));
            arrayList.add(109, new VpnServer(109, "Thailand", "thailand-081-p.ovpn", R.drawable.ic_flag_thailand_square, null, "p1", "Bangkok", 0, "203.0.113.110", "443", "443", "udp"));
            // Index 110 is the only entry whose tenth argument is an empty string and whose last
            // argument is "tcp". Every other entry passes "443", "443", "udp", so code reading
            // those values sees a different set for this one entry. measureLatency still probes
            // port 443 here as for every host.
            arrayList.add(110, new VpnServer(110, "Tunisia", "tunisia-safozi-03-p.ovpn", R.drawable.ic_flag_tunisia_square, null, "p1", "Tunis", 0, "203.0.113.111", "", "443", "tcp"));
            arrayList.add(111, new VpnServer(111, "Turkey", "turkey-uh-01-p.ovpn", R.drawable.ic_flag_turkey_square, null, "p1", "Istanbul", 0, "203.0.113.112", "443", "443", "udp"));
            arrayList.add(112, new VpnServer(112, "Turkey", "turkey-pq-01-p.ovpn", R.drawable.ic_flag_turkey_square, null, "p1", "Izmir", 0, "203.0.113.113", "443", "443", "udp"));
            arrayList.add(113, new VpnServer(113, "UAE", "uae-bv-01-p.ovpn", R.drawable.ic_flag_uae_square, null, "p1", "Al Fujayrah", 0, "203.0.113.114", "443", "443", "udp"));
            arrayList.add(114, new VpnServer(114, "UAE", "uae-uh-02-p.ovpn", R.drawable.ic_flag_uae_square, null, "p1", "Dubai", 0, "203.0.113.115", "443", "443", "udp"));
            arrayList.add(115, new VpnServer(115, "UAE", "uae-uh-01-p.ovpn", R.drawable.ic_flag_uae_square, null, "p1", "Dubai", 0, "203.0.113.116", "443", "443", "udp"));
            arrayList.add(116, new VpnServer(116, "Ukraine", "ukraine-itldc-02-p.ovpn", R.drawable.ic_flag_ukraine_square, null, "p1", "Kharkiv", 0, "203.0.113.117", "443", "443", "udp"));
            arrayList.add(117, new VpnServer(117, "Ukraine", "ukraine-itldc-01-p.ovpn", R.drawable.ic_flag_ukraine_square, null, "p1", "Kharkiv", 0, "203.0.113.118", "443", "443", "udp"));
            arrayList.add(118, new VpnServer(118, "Ukraine", "ukraine-gcore-01-p.ovpn", R.drawable.ic_flag_ukraine_square, null, "p1", "Kyiv", 0, "203.0.113.119", "443", "443", "udp"));
            // United Kingdom entries fill indices 119 to 129, all with 1 as the eighth argument,
            // in Coventry, Gloucester, London and Manchester.
            arrayList.add(119, new VpnServer(119, "United Kingdom", "uk-pq-03-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Coventry", 1, "203.0.113.120", "443", "443", "udp"));
            arrayList.add(120, new VpnServer(120, "United Kingdom", "uk-pq-02-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Coventry", 1, "203.0.113.121", "443", "443", "udp"));
            arrayList.add(121, new VpnServer(121, "United Kingdom", "uk-pq-01-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Coventry", 1, "203.0.113.122", "443", "443", "udp"));
            arrayList.add(122, new VpnServer(122, "United Kingdom", "uk-ionos-05-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Gloucester", 1, "203.0.113.123", "443", "443", "udp"));
            arrayList.add(123, new VpnServer(123, "United Kingdom", "uk-ionos-04-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Gloucester", 1, "203.0.113.124", "443", "443", "udp"));
            arrayList.add(124, new VpnServer(124, "United Kingdom", "uk-ionos-03-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Gloucester", 1, "203.0.113.125", "443", "443", "udp"));
            arrayList.add(125, new VpnServer(125, "United Kingdom", "uk-ionos-02-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Gloucester", 1, "203.0.113.126", "443", "443", "udp"));
            arrayList.add(126, new VpnServer(126, "United Kingdom", "uk-bv-05-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "London", 1, "203.0.113.127", "443", "443", "udp"));
            arrayList.add(127, new VpnServer(127, "United Kingdom", "uk-bv-07-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "London", 1, "203.0.113.128", "443", "443", "udp"));
            arrayList.add(128, new VpnServer(128, "United Kingdom", "uk-gcore-01-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "London", 1, "203.0.113.129", "443", "443", "udp"));
            arrayList.add(129, new VpnServer(129, "United Kingdom", "uk-ish-02-p.ovpn", R.drawable.ic_flag_uk_square, null, "p1", "Manchester", 1, "203.0.113.130", "443", "443", "udp"));
            // The USA block is the largest, 34 entries at indices 130 to 163, all with the eighth
            // argument 1 and with many cities repeated. Its order within a city does not follow
            // the numbers in the file names.
            arrayList.add(130, new VpnServer(130, "USA", "usa-hz-02-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Ashburn", 1, "203.0.113.131", "443", "443", "udp"));
            arrayList.add(131, new VpnServer(131, "USA", "usa-hz-03-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Ashburn", 1, "203.0.113.132", "443", "443", "udp"));
            arrayList.add(132, new VpnServer(132, "USA", "usa-bv-30-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Atlanta", 1, "203.0.113.133", "443", "443", "udp"));
            arrayList.add(133, new VpnServer(133, "USA", "usa-tk-10-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Chicago", 1, "203.0.113.134", "443", "443", "udp"));
            arrayList.add(134, new VpnServer(134, "USA", "usa-bv-24-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Chicago", 1, "203.0.113.135", "443", "443", "udp"));
            arrayList.add(135, new VpnServer(135, "USA", "usa-bv-25-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Chicago", 1, "203.0.113.136", "443", "443", "udp"));
            arrayList.add(136, new VpnServer(136, "USA", "usa-itldc-06-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Chicago", 1, "203.0.113.137", "443", "443", "udp"));
            arrayList.add(137, new VpnServer(137, "USA", "usa-turnkey-09-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Colorado", 1, "203.0.113.138", "443", "443", "udp"));
            arrayList.add(138, new VpnServer(138, "USA", "usa-uh-01-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Dallas", 1, "203.0.113.139", "443", "443", "udp"));
            arrayList.add(139, new VpnServer(139, "USA", "usa-ish-02-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Dallas", 1, "203.0.113.140", "443", "443", "udp"));
            arrayList.add(140, new VpnServer(140, "USA", "usa-ionos-04-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Kansas City", 1, "203.0.113.141", "443", "443", "udp"));
            arrayList.add(141, new VpnServer(141, "USA", "usa-ionos-05-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Kansas City", 1, "203.0.113.142", "443", "443", "udp"));
            arrayList.add(142, new VpnServer(142, "USA", "usa-ionos-03-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Kansas City", 1, "203.0.113.143", "443", "443", "udp"));
            arrayList.add(143, new VpnServer(143, "USA", "usa-frantech-13-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Las Vegas", 1, "203.0.113.144", "443", "443", "udp"));
            arrayList.add(144, new VpnServer(144, "USA", "usa-frantech-14-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Las Vegas", 1, "203.0.113.145", "443", "443", "udp"));
            arrayList.add(145, new VpnServer(145, "USA", "usa-frantech-05-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Las Vegas", 1, "203.0.113.146", "443", "443", "udp"));
            arrayList.add(146, new VpnServer(146, "USA", "usa-uh-03-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Los Angeles", 1, "203.0.113.147", "443", "443", "udp"));
            arrayList.add(147, new VpnServer(147, "USA", "usa-tk-12-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Los Angeles", 1, "203.0.113.148", "443", "443", "udp"));
            arrayList.add(148, new VpnServer(148, "USA", "usa-itldc-04-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Los Angeles", 1, "203.0.113.149", "443", "443", "udp"));
            arrayList.add(149, new VpnServer(149, "USA", "usa-tk-13-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Miami", 1, "203.0.113.150", "443", "443", "udp"));
            arrayList.add(150, new VpnServer(150, "USA", "usa-frantech-12-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Miami", 1, "203.0.113.151", "443", "443", "udp"));
            arrayList.add(151, new VpnServer(151, "USA", "usa-itldc-01-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Miami", 1, "203.0.113.152", "443", "443", "udp"));
            arrayList.add(152, new VpnServer(152, "USA", "usa-gcore-02-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Miami", 1, "203.0.113.153", "443", "443", "udp"));
            arrayList.add(153, new VpnServer(153, "USA", "usa-pq-01-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New Jersey", 1, "203.0.113.154", "443", "443", "udp"));
            arrayList.add(154, new VpnServer(154, "USA", "usa-itldc-02-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New Jersey", 1, "203.0.113.155", "443", "443", "udp"));
            // New York has seven entries, indices 155 to 161, the most for any single city in the
            // table.
            arrayList.add(155, new VpnServer(155, "USA", "usa-tk-15-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.156", "443", "443", "udp"));
            arrayList.add(156, new VpnServer(156, "USA", "usa-frantech-09-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.157", "443", "443", "udp"));
            arrayList.add(157, new VpnServer(157, "USA", "usa-frantech-10-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.158", "443", "443", "udp"));
            arrayList.add(158, new VpnServer(158, "USA", "usa-frantech-07-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.159", "443", "443", "udp"));
            arrayList.add(159, new VpnServer(159, "USA", "usa-frantech-08-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.160", "443", "443", "udp"));
            arrayList.add(160, new VpnServer(160, "USA", "usa-frantech-03-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.161", "443", "443", "udp"));
            arrayList.add(161, new VpnServer(161, "USA", "usa-frantech-04-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "New York", 1, "203.0.113.162", "443", "443", "udp"));
            arrayList.add(162, new VpnServer(162, "USA", "usa-hz-01-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Seattle", 1, "203.0.113.163", "443", "443", "udp"));
            arrayList.add(163, new VpnServer(163, "USA", "usa-ish-01-p.ovpn", R.drawable.ic_flag_usa_square, null, "p1", "Tampa", 1, "203.0.113.164", "443", "443", "udp"));
            arrayList.add(164, new VpnServer(164, "Vietnam", "vietnam-vg-03-p.ovpn", R.drawable.ic_flag_vietnam_squre, null, "p1", "Ho Chi Minh", 0, "203.0.113.165", "443", "443", "udp"));
            // Index 165 is the last add. Together with index 0 it closes the run, leaving
            // servers.size() at 166 after a fill.
            arrayList.add(165, new VpnServer(165, "Vietnam", "vietnam-vg-04-p.ovpn", R.drawable.ic_flag_vietnam_squre, null, "p1", "Ho Chi Minh", 0, "203.0.113.166", "443", "443", "udp"));
            arrayList.size();
        }
    }
}
