package systems.norvora.serverstorage.screenhandlers;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

/**
 * A block's slots (the first size slots) above the player's inventory, with shift-click moving
 * stacks between the two parts. The block's slots turn away what they don't take. The screen stays
 * usable while the block's inventory lets the player use it.
 */
public abstract class ContainerAboveInventoryScreenHandler extends class_1703 {
    private final int size;
    private final class_1263 inventory;

    protected ContainerAboveInventoryScreenHandler(class_3917 type, int syncId, int size, class_1263 inventory) {
        super(type, syncId);
        this.size = size;
        this.inventory = inventory;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.method_7611(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        boolean moved = index < size
                ? this.method_7616(stack, size, this.field_7761.size(), true)
                : this.method_7616(stack, 0, size, false);
        if (!moved) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return original;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }
}
