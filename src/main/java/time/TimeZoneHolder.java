/*
 * One shared GMT zone, so date formatting need not look the id up each time.
 */
package time;

import java.util.TimeZone;

/** Time zones the app formats dates in. */
public final class TimeZoneHolder {
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private TimeZoneHolder() {
    }
}
