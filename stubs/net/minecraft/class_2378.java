// Stand-in for Minecraft's Registry (class_2378): ids to objects and back, in registration order.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id) || registry.ids.containsKey(entry)) {
            throw new IllegalStateException("Adding duplicate key " + id + " to " + registry.key.method_29177());
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public static <V, T extends V> T method_10226(class_2378<V> registry, String id, T entry) {
        return method_10230(registry, class_2960.method_60654(id), entry);
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    /** The entry of a registered object; its key is null while the object is not registered. */
    public class_6880.class_6883<T> method_47983(T entry) {
        class_2960 id = ids.get(entry);
        return new class_6880.class_6883<>(id == null ? null : class_5321.method_29179(key, id), entry);
    }
}
