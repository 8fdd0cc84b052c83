// Stand-in for the default Firebase app: hands out its components by class.
package com.google.firebase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    /**
     * Never throws, unlike Firebase, which throws IllegalStateException when the default app was
     * not initialized.
     */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** The component of the given class, made on first use with its no-argument constructor. */
    public <T> T get(Class<T> type) {
        return type.cast(components.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
