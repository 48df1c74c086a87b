// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, plus those of the host's recipes and chest.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", 64); // AIR
    /**
     * From here down, block items are plain items with no block attached, where Minecraft
     * registers BlockItems that place their block; only CHEST below is built as class_1747 with
     * its block.
     */
    public static final class_1792 field_8077 = register("barrier", 64); // BARRIER
    public static final class_1792 field_8360 = register("writable_book", 1); // WRITABLE_BOOK
    public static final class_1792 field_8398 = register("skeleton_skull", 64); // SKELETON_SKULL
    public static final class_1792 field_8575 = register("player_head", 64); // PLAYER_HEAD
    public static final class_1792 field_8600 = register("stick", 64); // STICK
    public static final class_1792 field_8583 = register("oak_log", 64); // OAK_LOG
    public static final class_1792 field_8118 = register("oak_planks", 64); // OAK_PLANKS
    public static final class_1792 field_8465 = register("crafting_table", 64); // CRAFTING_TABLE
    public static final class_1792 field_8871 = register("gray_stained_glass_pane", 64); // GRAY_STAINED_GLASS_PANE
    public static final class_1792 field_8581 = register("lime_stained_glass_pane", 64); // LIME_STAINED_GLASS_PANE
    public static final class_1792 field_16312 = register("lectern", 64); // LECTERN
    public static final class_1792 field_23256 = register("lodestone", 64); // LODESTONE
    public static final class_1792 field_8537 = register("observer", 64); // OBSERVER
    public static final class_1792 field_8878 = register("dropper", 64); // DROPPER
    public static final class_1792 field_8239 = register("hopper", 64); // HOPPER
    public static final class_1792 field_8106 = class_2378.method_10226(class_7923.field_41178, "chest", new class_1747(class_2246.field_10034, new class_1792.class_1793())); // CHEST

    private static class_1792 register(String id, int maxCount) {
        return class_2378.method_10226(class_7923.field_41178, id, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }
}
