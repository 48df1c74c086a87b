// Stand-in for Minecraft's BlockEntity (class_2586): type, position, world and NBT hooks.
package net.minecraft;

public abstract class class_2586 {
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private final class_2591<?> type;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
    }

    public class_1937 method_10997() {
        return field_11863;
    }

    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    /** Worlds live in memory only, so there is nothing to flag for saving. */
    public void method_5431() {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
    }

    /** Writes this block entity into a new compound. */
    public final class_2487 method_38244(class_7225.class_7874 lookup) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, lookup);
        return nbt;
    }

    /** Reads this block entity from a compound. */
    public final void method_58690(class_2487 nbt, class_7225.class_7874 lookup) {
        method_11014(nbt, lookup);
    }
}
