// Stand-in for Minecraft's StateManager (class_2689) and its Builder: one shared state per combination of property values.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public final class class_2689<O, S> {
    private final O owner;
    private final BiFunction<O, Map<class_2754<?>, Object>, S> factory;
    private final Map<Map<class_2754<?>, Object>, S> states = new HashMap<>();
    private final S defaultState;

    private class_2689(O owner, List<class_2754<?>> properties, BiFunction<O, Map<class_2754<?>, Object>, S> factory) {
        this.owner = owner;
        this.factory = factory;
        Map<class_2754<?>, Object> values = new LinkedHashMap<>();
        properties.forEach(p -> values.put(p, p.values.getFirst()));
        this.defaultState = state(values);
    }

    /** The state with exactly these property values. */
    S state(Map<class_2754<?>, Object> values) {
        // States are created lazily and cached per value map, unlike Minecraft, which creates
        // every combination when the manager is built.
        return states.computeIfAbsent(values, v -> factory.apply(owner, v));
    }

    public S method_11664() {
        return defaultState;
    }

    public static final class class_2690<O, S> {
        private final O owner;
        private final List<class_2754<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2754<?>... added) {
            // No duplicate check here, unlike Minecraft's builder, which throws on a repeated
            // property name.
            properties.addAll(List.of(added));
            return this;
        }

        public class_2689<O, S> method_11668(BiFunction<O, Map<class_2754<?>, Object>, S> factory) {
            return new class_2689<>(owner, properties, factory);
        }
    }
}
