// Stand-in for a Vungle ad screen that ConsentUpdateTask's second form hands on to; no path of
// this app reaches it.
package com.vungle.ads.internal.ui;

public class c_2 {
    public static void e(boolean flag, c_2 activity) {
    }
}
