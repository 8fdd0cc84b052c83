/*
 * Checks that PerThreadFormatCache hands each thread its own object: a Random for type 0 and a
 * strict GMT date format for any other type.
 */
package app.format;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PerThreadFormatCacheTest {

    private static Object onOtherThread(PerThreadFormatCache cache) throws InterruptedException {
        AtomicReference<Object> value = new AtomicReference<>();
        Thread thread = new Thread(() -> value.set(cache.get()));
        thread.start();
        // Joining before reading ensures the other thread's get has finished, so value is set when
        // it is returned.
        thread.join();
        return value.get();
    }

    @Test
    public void typeZeroGivesOneRandomPerThread() throws Exception {
        PerThreadFormatCache cache = new PerThreadFormatCache(0);
        assertTrue(cache.get() instanceof Random);
        assertSame(cache.get(), cache.get());
        // A second thread gets a different instance, which is the per-thread rule.
        assertNotSame(cache.get(), onOtherThread(cache));
    }

    @Test
    public void otherTypeGivesStrictGmtFormatPerThread() throws Exception {
        PerThreadFormatCache cache = new PerThreadFormatCache(1);
        DateFormat format = (DateFormat) cache.get();
        assertNotSame(format, onOtherThread(cache));
        // Parsing and formatting map the same text and instant both ways, so the format works in
        // GMT and not in the test machine's zone.
        assertEquals(1797374733000L, format.parse("Tue, 15 Dec 2026 22:45:33 GMT").getTime());
        assertEquals("Tue, 15 Dec 2026 22:45:33 GMT", format.format(new java.util.Date(1797374733000L)));
        // Day 32 is rejected rather than rolled into the next month, so the format is not lenient.
        assertThrows(ParseException.class, () -> format.parse("Tue, 32 Dec 2026 22:45:33 GMT"));
    }
}
