// Stand-in for Minecraft's ItemStack (class_1799): only what the mod and the stand-in server call.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    /** Encodes id, count and every component with a codec, plus "!id" for removed default components. */
    public static final Codec<class_1799> field_24671 = Codec.of(class_1799::encode, class_1799::decode);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components);
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int newCount) {
        this.count = newCount;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    public void method_7933(int amount) {
        this.count += amount;
    }

    /**
     * Reads the item's max count, while Minecraft reads the stack's max_stack_size component, so a
     * stack-level value of that component changes nothing here.
     */
    public int method_7914() {
        return method_7909().maxCount;
    }

    public void method_58408(int max) {
        if (!method_7960() && count > max) {
            count = max;
        }
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /** Takes up to amount items off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 part = method_7972();
        if (!part.method_7960()) {
            part.count = n;
        }
        method_7934(n);
        return n == 0 ? field_8037 : part;
    }

    /** The custom name if set, else the translated item name. */
    public class_2561 method_7964() {
        // Only custom_name is checked before the translated key; Minecraft also consults the
        // item_name component.
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43471(method_7909().method_7876());
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = method_58694(type);
        return value != null ? value : fallback;
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        return method_58695(type, fallback);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (item == null) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    public class_9323 method_57353() {
        return new class_9323(components);
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return method_7984(a, b) && (a.method_7960() && b.method_7960() || a.components.equals(b.components));
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }

    @SuppressWarnings("unchecked")
    private static Object encode(class_1799 stack) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Neither air nor the count range is checked, so an empty stack encodes as air with count
        // 0, which Minecraft's codec refuses.
        map.put("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
        map.put("count", stack.method_7947());
        Map<String, Object> encoded = new LinkedHashMap<>();
        // Every component present is written, defaults included, whereas Minecraft writes only the
        // changes from the item's defaults.
        stack.components.forEach((type, value) -> {
            class_2960 id = class_7923.field_49658.method_10221(type);
            if (id != null && type.method_57875() != null) {
                encoded.put(id.toString(), ((Codec<Object>) type.method_57875()).encode(value));
            }
        });
        if (!stack.method_7960()) {
            for (class_9331<?> type : stack.item.components.keySet()) {
                if (!stack.components.containsKey(type)) {
                    encoded.put("!" + class_7923.field_49658.method_10221(type), Map.of());
                }
            }
        }
        map.put("components", encoded);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static class_1799 decode(Object encoded) {
        Map<String, Object> map = (Map<String, Object>) encoded;
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654((String) map.get("id")));
        class_1799 stack = new class_1799(item, ((Number) map.get("count")).intValue());
        ((Map<String, Object>) map.getOrDefault("components", Map.of())).forEach((id, value) -> {
            boolean removed = id.startsWith("!");
            class_9331<Object> type = (class_9331<Object>) class_7923.field_49658.method_63535(class_2960.method_60654(removed ? id.substring(1) : id));
            if (type != null && removed) {
                stack.components.remove(type);
            } else if (type != null && type.method_57875() != null) {
                stack.components.put(type, type.method_57875().decode(value));
            }
        });
        return stack;
    }
}
