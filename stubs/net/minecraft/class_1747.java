// Stand-in for Minecraft's BlockItem (class_1747): an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    public class_2248 method_7711() {
        return block;
    }

    @Override
    public String method_7876() {
        return block.method_9539();
    }

    /** Places the block where the context points if that spot is air, then calls onPlaced and uses up one item. */
    public class_1269 method_7712(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_2680 state = block.method_9605(ctx);
        if (state == null || world.method_8320(pos).method_26204() != class_2246.field_10124) {
            return class_1269.field_5814;
        }
        world.method_8652(pos, state, 3);
        block.method_9567(world, pos, world.method_8320(pos), ctx.method_8036(), ctx.method_8041());
        ctx.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
