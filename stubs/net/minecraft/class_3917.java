// Stand-in for Minecraft's ScreenHandlerType (class_3917): the screen layouts in use, with their slot counts.
package net.minecraft;

public final class class_3917 {
    public static final class_3917 field_17326 = new class_3917(27); // GENERIC_9X3
    public static final class_3917 field_17327 = new class_3917(54); // GENERIC_9X6
    public static final class_3917 field_18664 = new class_3917(9); // GENERIC_9X1
    public static final class_3917 field_17329 = new class_3917(3); // ANVIL
    public static final class_3917 field_17337 = new class_3917(5); // HOPPER
    /** Slots of the screen above the player's inventory. */
    public final int size;

    private class_3917(int size) {
        this.size = size;
    }
}
