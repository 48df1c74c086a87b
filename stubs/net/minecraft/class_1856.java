// Stand-in for Minecraft's Ingredient (class_1856): a set of items a recipe slot accepts.
package net.minecraft;

import java.util.Arrays;

public final class class_1856 {
    private final class_1792[] items;

    private class_1856(class_1792[] items) {
        this.items = items;
    }

    public static class_1856 method_8091(class_1935... items) {
        return new class_1856(Arrays.stream(items).map(class_1935::method_8389).toArray(class_1792[]::new));
    }

    public boolean method_8093(class_1799 stack) {
        return Arrays.asList(items).contains(stack.method_7909());
    }

    /** One stack of one item per accepted item. */
    public class_1799[] method_8105() {
        return Arrays.stream(items).map(class_1799::new).toArray(class_1799[]::new);
    }
}
