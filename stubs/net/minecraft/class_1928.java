// Stand-in for Minecraft's GameRules (class_1928): rule types registered globally, values kept per server.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        if (TYPES.keySet().stream().anyMatch(k -> k.name.equals(name))) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        class_4313<T> key = new class_4313<>(name);
        TYPES.put(key, type);
        return key;
    }

    /** Shows every registered rule to the visitor, in registration order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void method_20744(class_4311 visitor) {
        // Only the generic visit method is called; Minecraft also calls the type-specific one,
        // such as the boolean visit, for each rule.
        TYPES.forEach((key, type) -> visitor.method_20762((class_4313) key, (class_4314) type));
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).method_20773());
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    public interface class_4311 {
        default <T extends class_4315<T>> void method_20762(class_4313<T> key, class_4314<T> type) {
        }
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;

        private class_4313(String name) {
            this.name = name;
        }

        public String method_20771() {
            return name;
        }
    }

    public static final class class_4314<T extends class_4315<T>> {
        private final Supplier<T> factory;

        private class_4314(Supplier<T> factory) {
            this.factory = factory;
        }

        public T method_20773() {
            return factory.get();
        }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
    }

    public static final class class_4310 extends class_4315<class_4310> {
        private boolean value;

        private class_4310(boolean value) {
            this.value = value;
        }

        public static class_4314<class_4310> method_20759(boolean defaultValue) {
            return new class_4314<>(() -> new class_4310(defaultValue));
        }

        public boolean method_20753() {
            return value;
        }

        /**
         * The server argument is ignored: Minecraft runs the rule's change callback with it, but
         * setting a value here notifies nothing.
         */
        public void method_20758(boolean newValue, MinecraftServer server) {
            this.value = newValue;
        }
    }

    public enum class_5198 {
        field_24100 // MISC
    }
}
