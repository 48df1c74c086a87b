// Stand-in for Minecraft's NbtCompound (class_2487): named values in memory, with the 1.21.5 getters that take a fallback.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2487 implements class_2520 {
    /** Numbers, strings, compounds, lists, and the plain values a codec encodes to. */
    final Map<String, Object> map = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        map.put(key, value);
    }

    public void method_10582(String key, String value) {
        map.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        map.put(key, (byte) (value ? 1 : 0));
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return map.put(key, element) instanceof class_2520 previous ? previous : null;
    }

    public int method_68083(String key, int fallback) {
        return map.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    public String method_68564(String key, String fallback) {
        return map.get(key) instanceof String s ? s : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        return map.get(key) instanceof Number n ? n.byteValue() != 0 : fallback;
    }

    public class_2499 method_68569(String key) {
        return map.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    @Override
    public String toString() {
        return snbt(map);
    }

    /** SNBT-like text: {key:value,...}, [a,b], 1b, 2, 3L, "text". */
    static String snbt(Object value) {
        if (value instanceof class_2487 c) {
            value = c.map;
        }
        if (value instanceof Map<?, ?> m) {
            StringBuilder b = new StringBuilder("{");
            m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(String.valueOf(k).matches("[\\w.+-]+") ? k : snbt(String.valueOf(k))).append(':').append(snbt(v)));
            return b.append('}').toString();
        }
        if (value instanceof List<?> l) {
            StringBuilder b = new StringBuilder("[");
            l.forEach(v -> b.append(b.length() > 1 ? "," : "").append(snbt(v)));
            return b.append(']').toString();
        }
        if (value instanceof String s) {
            // Always wraps in double quotes and escapes inner ones; Minecraft switches to single
            // quotes when the text holds a double quote.
            return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value instanceof Boolean bool) {
            return bool ? "1b" : "0b";
        }
        return value instanceof Byte ? value + "b" : value instanceof Long ? value + "L" : String.valueOf(value);
    }
}
