// Stand-in for Minecraft's ComponentMap (class_9323): a read-only view of a stack's components.
package net.minecraft;

import java.util.Map;

public final class class_9323 {
    private final Map<class_9331<?>, Object> map;

    class_9323(Map<class_9331<?>, Object> map) {
        this.map = map;
    }

    public boolean method_57832(class_9331<?> type) {
        return map.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = (T) map.get(type);
        return value != null ? value : fallback;
    }
}
