// Stand-in for the support library's element check: a null among the first n elements throws.
package android.support.v4.media.session;

public final class b_2 {
    private b_2() {
    }

    public static void i(int n, Object[] array) {
        for (int index = 0; index < n; index++) {
            if (array[index] == null) throw new NullPointerException("at index " + index);
        }
    }
}
