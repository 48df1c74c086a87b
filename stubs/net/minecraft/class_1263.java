// Stand-in for Minecraft's Inventory (class_1263): numbered slots of item stacks.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    class_1799 method_5434(int slot, int amount);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    /** An inventory that belongs to no block stays usable. */
    default boolean method_5443(class_1657 player) {
        return true;
    }

    default int method_5444() {
        return 99;
    }

    default int method_58350(class_1799 stack) {
        return Math.min(method_5444(), stack.method_7914());
    }
}
