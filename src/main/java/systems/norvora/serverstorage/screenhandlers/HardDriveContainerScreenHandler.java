package systems.norvora.serverstorage.screenhandlers;

import net.minecraft.class_1661;
import net.minecraft.class_3917;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.lib.HardDriveSlot;

/**
 * The drive bay: a row of nine drive-only slots above the player's inventory, laid out as a
 * one-row generic container.
 */
public class HardDriveContainerScreenHandler extends ContainerAboveInventoryScreenHandler {
    public HardDriveContainerScreenHandler(int syncId, class_1661 playerInventory, HardDriveContainerBlockEntity blockEntity) {
        super(class_3917.field_18664, syncId, HardDriveContainerBlockEntity.INVENTORY_SIZE, blockEntity);
        for (int i = 0; i < HardDriveContainerBlockEntity.INVENTORY_SIZE; i++) {
            this.method_7621(new HardDriveSlot(blockEntity, i, 8 + i * 18, 18) {
                /**
                 * Every put, take or shift-click through a slot ends here: the drives changed, so
                 * the network reindexes and its open screens refresh.
                 */
                @Override
                public void method_7668() {
                    super.method_7668();
                    blockEntity.network.reindexNetwork();
                    blockEntity.network.updateDisplays();
                }
            });
        }
        this.method_61624(playerInventory, 8, 49);
    }
}
