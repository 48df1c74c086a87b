package systems.norvora.serverstorage.screenhandlers;

import net.minecraft.class_1661;

import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.AntennaSlot;

/**
 * The radio interface's antenna slot above the player's inventory. No vanilla screen type shows a
 * single slot with the player's inventory, so the type is null.
 */
public class RadioInterfaceScreenHandler extends ContainerAboveInventoryScreenHandler {
    public RadioInterfaceScreenHandler(int syncId, class_1661 playerInventory, RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
        super(null, syncId, RadioInterfaceBlockEntity.INVENTORY_SIZE);
        this.method_7621(new AntennaSlot(radioInterfaceBlockEntity, 0, 80, 35) {
            /**
             * Every put, take or shift-click through the slot ends here, so the range follows the
             * antenna.
             */
            @Override
            public void method_7668() {
                super.method_7668();
                radioInterfaceBlockEntity.updateAntenna();
            }
        });
        this.method_61624(playerInventory, 8, 84);
    }
}
