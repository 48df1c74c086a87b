// Stand-in for Minecraft's LootableContainerBlockEntity (class_2621): a block entity holding a list of stacks (no loot tables here).
package net.minecraft;

public abstract class class_2621 extends class_2586 implements class_1263, class_3908 {
    protected class_2621(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    protected abstract class_2561 method_17823();

    protected abstract class_2371<class_1799> method_11282();

    protected abstract void method_11281(class_2371<class_1799> list);

    protected abstract class_1703 method_5465(int syncId, class_1661 playerInventory);

    /** The stand-in has no loot tables: nothing is read. */
    public boolean method_54871(class_2487 nbt) {
        return false;
    }

    /** The stand-in has no loot tables: nothing is written. */
    public boolean method_54872(class_2487 nbt) {
        return false;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return method_11282().get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11282().set(slot, stack);
        stack.method_58408(method_58350(stack));
        method_5431();
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = method_11282().get(slot).method_7971(amount);
        if (!taken.method_7960()) {
            method_5431();
        }
        return taken;
    }

    /** As the host: while this is still the block entity at its position and the player is within 8.5 blocks of it. */
    @Override
    public boolean method_5443(class_1657 player) {
        if (field_11863 == null || field_11863.method_8321(field_11867) != this) {
            return false;
        }
        class_243 at = player.method_19538();
        double dx = at.x() - (field_11867.x() + 0.5), dy = at.y() + 1.62 - (field_11867.y() + 0.5), dz = at.z() - (field_11867.z() + 0.5);
        return dx * dx + dy * dy + dz * dz < 8.5 * 8.5;
    }

    @Override
    public class_2561 method_5476() {
        return method_17823();
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return method_5465(syncId, playerInventory);
    }
}
