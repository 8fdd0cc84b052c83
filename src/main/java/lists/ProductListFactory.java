/*
 * Copies the first n array elements into a fixed-size list; an n above the array length pads with
 * nulls, and a negative n throws.
 */
package lists;

import java.util.Arrays;
import java.util.List;

/** Lists for the billing parameters. */
public final class ProductListFactory {
    private ProductListFactory() {
    }

    /** A list of the first n elements of array. */
    public static List fromArray(int n, Object[] array) {
        return Arrays.asList(Arrays.copyOf(array, n));
    }
}
