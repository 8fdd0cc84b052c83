/*
 * Gives each thread its own lazily created object, picked by the type fixed at construction: a
 * Random for type 0, or a US-locale date format pinned to GMT.
 */
package app.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import time.TimeZoneHolder;

/** Type 0 yields a {@link Random} per thread, any other type a strict GMT date format. */
public final class PerThreadFormatCache extends ThreadLocal {
    public final int type;

    public PerThreadFormatCache(int type) {
        this.type = type;
    }

    @Override
    public final Object initialValue() {
        // initialValue runs once per thread on its first get(), so no SimpleDateFormat instance is
        // ever shared between threads.
        switch (this.type) {
            case 0:
                return new Random();
            default:
                DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

                // Strict parsing rejects out-of-range fields, such as day 32, instead of rolling
                // them into the next month.
                format.setLenient(false);

                format.setTimeZone(TimeZoneHolder.GMT);

                return format;
        }
    }
}
