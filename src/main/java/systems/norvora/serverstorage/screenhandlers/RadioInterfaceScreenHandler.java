package systems.norvora.serverstorage.screenhandlers;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.AntennaSlot;

/**
 * The radio interface's antenna slot above the player's inventory, laid out as a hopper so the
 * client builds the screen from a vanilla type: the antenna slot first, then four slots that take
 * and hold nothing, so the client's slot numbers match the server's.
 */
public class RadioInterfaceScreenHandler extends ContainerAboveInventoryScreenHandler {
    private static final int HOPPER_SLOTS = 5;

    public RadioInterfaceScreenHandler(int syncId, class_1661 playerInventory, RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
        super(class_3917.field_17337, syncId, HOPPER_SLOTS, radioInterfaceBlockEntity);
        this.method_7621(new AntennaSlot(radioInterfaceBlockEntity, 0, 44, 20) {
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
        class_1277 unused = new class_1277(HOPPER_SLOTS - RadioInterfaceBlockEntity.INVENTORY_SIZE);
        for (int i = 0; i < unused.method_5439(); i++) {
            this.method_7621(new class_1735(unused, i, 62 + i * 18, 20) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return false;
                }
            });
        }
        this.method_61624(playerInventory, 8, 51);
    }
}
