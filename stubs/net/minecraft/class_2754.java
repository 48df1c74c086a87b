// Stand-in for Minecraft's EnumProperty (class_2754): a named block state property over an enum's values.
package net.minecraft;

import java.util.List;

public final class class_2754<T extends Enum<T> & class_3542> {
    final String name;
    final List<T> values;

    private class_2754(String name, Class<T> type) {
        this.name = name;
        this.values = List.of(type.getEnumConstants());
    }

    public static <T extends Enum<T> & class_3542> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type);
    }

    @Override
    public String toString() {
        return name;
    }
}
