// Stand-in for an ironSource class that ActivityTokenTask's default case hands on to; no path of
// this app reaches it.
package com.ironsource;

public class Va {
    public static void u(Va target, long token) {
    }
}
