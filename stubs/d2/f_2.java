// Stand-in for the default Firebase app: hands out its components by class.
package d2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class f_2 {
    private static final f_2 DEFAULT = new f_2();
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static f_2 c() {
        return DEFAULT;
    }

    /** The component of the given class, made on first use with its no-argument constructor. */
    public Object b(Class<?> type) {
        return components.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
