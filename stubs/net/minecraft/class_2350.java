// Stand-in for Minecraft's Direction (class_2350): the six directions in vanilla id order.
package net.minecraft;

public enum class_2350 implements class_3542 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    final int x;
    final int y;
    final int z;

    class_2350(String name, int x, int y, int z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10146() {
        return ordinal();
    }

    public static class_2350 method_10143(int id) {
        // Negative ids differ from Minecraft's floor-mod wrap: -1 gives up (index 1) here, but
        // east (index 5) there.
        return values()[Math.abs(id % 6)];
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public String method_10151() {
        return name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
