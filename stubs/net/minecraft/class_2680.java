// Stand-in for Minecraft's BlockState (class_2680): a block with one value per property, shared and immutable.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2754<?>, Object> values;

    class_2680(class_2248 block, Map<class_2754<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * Only enum properties exist in this stub; Minecraft's states also hold boolean and integer
     * properties.
     */
    @SuppressWarnings("unchecked")
    public <T extends Enum<T> & class_3542> T method_11654(class_2754<T> property) {
        Object value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return (T) value;
    }

    public <T extends Enum<T> & class_3542> class_2680 method_11657(class_2754<T> property, T value) {
        if (!values.containsKey(property) || !property.values.contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        Map<class_2754<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.method_9595().state(changed);
    }

    public boolean method_28498(class_2754<?> property) {
        return values.containsKey(property);
    }

    @Override
    public String toString() {
        // Starts with the bare block id, as minecraft:chest[facing=north], where Minecraft prints
        // Block{minecraft:chest}[facing=north].
        StringBuilder b = new StringBuilder(String.valueOf(class_7923.field_41175.method_10221(block)));
        values.forEach((p, v) -> b.append(b.indexOf("[") < 0 ? "[" : ",").append(p).append('=').append(((class_3542) v).method_15434()));
        return values.isEmpty() ? b.toString() : b.append(']').toString();
    }
}
