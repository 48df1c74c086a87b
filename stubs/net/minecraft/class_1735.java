// Stand-in for Minecraft's Slot (class_1735): one inventory slot inside a screen handler.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    /** Position in the screen handler's slot list. */
    public int field_7874;

    /**
     * x and y are dropped in this stub; Minecraft keeps them as the slot's position on screen.
     */
    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_53512(class_1799 stack) {
        method_7673(stack);
    }

    public void method_7673(class_1799 stack) {
        field_7871.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public int method_7676(class_1799 stack) {
        return field_7871.method_58350(stack);
    }

    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(index, amount);
    }
}
