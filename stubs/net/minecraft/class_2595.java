// Stand-in for Minecraft's ChestBlockEntity (class_2595): 27 slots, opened as a 9x3 chest screen.
package net.minecraft;

public class class_2595 extends class_2621 {
    private class_2371<class_1799> inventory = class_2371.method_10213(27, class_1799.field_8037);

    public class_2595(class_2338 pos, class_2680 state) {
        super(class_2591.field_11914, pos, state);
    }

    @Override
    public int method_5439() {
        return 27;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.chest");
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return inventory;
    }

    @Override
    protected void method_11281(class_2371<class_1799> list) {
        this.inventory = list;
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        inventory = class_2371.method_10213(27, class_1799.field_8037);
        class_1262.method_5429(nbt, inventory, lookup);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        class_1262.method_5426(nbt, inventory, lookup);
    }

    /** Chest slots 0..26, then the player's inventory; shift-click moves between the two parts. */
    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        class_1263 chest = this;
        class_1703 handler = new class_1703(class_3917.field_17326, syncId) {
            @Override
            public class_1799 method_7601(class_1657 player, int slot) {
                class_1735 from = method_7611(slot);
                class_1799 stack = from.method_7677();
                if (stack.method_7960()) {
                    return class_1799.field_8037;
                }
                class_1799 before = stack.method_7972();
                if (!(slot < 27 ? method_7616(stack, 27, field_7761.size(), true) : method_7616(stack, 0, 27, false))) {
                    return class_1799.field_8037;
                }
                from.method_53512(stack.method_7960() ? class_1799.field_8037 : stack);
                return before;
            }

            @Override
            public boolean method_7597(class_1657 player) {
                // Always lets the player keep the screen open; Minecraft's chest screen asks the
                // chest's canPlayerUse, which closes it once the player walks away or the chest is
                // gone.
                return true;
            }
        };
        for (int i = 0; i < 27; i++) {
            handler.method_7621(new class_1735(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        handler.method_61624(playerInventory, 8, 84);
        return handler;
    }
}
