// Stand-in for Minecraft's ItemPlacementContext (class_1750): where and by whom a block item is placed.
package net.minecraft;

public final class class_1750 {
    private final class_1657 player;
    private final class_1799 stack;
    private final class_2338 pos;

    /** Places into the aimed block if it is air, else next to it on the side hit. */
    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.stack = stack;
        class_2338 aimed = hit.method_17777();
        this.pos = player.method_37908().method_8320(aimed).method_26204() == class_2246.field_10124 ? aimed : aimed.method_10093(hit.method_17780());
    }

    public class_2338 method_8037() {
        return pos;
    }

    public class_1937 method_8045() {
        return player.method_37908();
    }

    public class_1657 method_8036() {
        return player;
    }

    public class_1799 method_8041() {
        return stack;
    }

    public class_2350 method_7715() {
        return player.lookDirection;
    }
}
