// Stand-in for Minecraft's Blocks (class_2246): air, a chest, and the two plain vanilla blocks the mod names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(new class_4970.class_2251())); // AIR
    public static final class_2248 field_10179 = register("note_block", new class_2248(new class_4970.class_2251())); // NOTE_BLOCK
    public static final class_2248 field_10446 = register("white_wool", new class_2248(new class_4970.class_2251())); // WHITE_WOOL
    public static final class_2248 field_10034 = register("chest", new class_2281(new class_4970.class_2251())); // CHEST

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10226(class_7923.field_41175, id, block);
    }
}
