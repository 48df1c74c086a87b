// Stand-in for Minecraft's Item (class_1792) and Item.Settings: max count and default components.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** Block to its block item, filled by class_1747. */
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();
    final int maxCount;
    final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.components = settings.components;
    }

    public class_6880.class_6883<class_1792> method_40131() {
        return class_7923.field_41178.method_47983(this);
    }

    public boolean method_7857() {
        return method_7858() != null;
    }

    /** No stand-in item leaves anything behind when crafted. */
    public class_1792 method_7858() {
        return null;
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    public static class class_1793 {
        int maxCount = 64;
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        public class_1793 method_7889(int count) {
            this.maxCount = count;
            return this;
        }

        /** A null value means no default for that component. */
        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            if (value == null) {
                components.remove(type);
            } else {
                components.put(type, value);
            }
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }
    }
}
