/*
 * Restricts a slot to antenna items: method_7680 forwards the stack's item to isAntenna, which
 * checks membership in ServerStorage.ANTENNA_LIST.
 */
package systems.norvora.serverstorage.lib;

import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import systems.norvora.serverstorage.ServerStorage;

public class AntennaSlot extends class_1735 {

    public AntennaSlot(class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }
    
    /**
     * Public and static so code outside a slot can test items with the same list lookup.
     */
    public static boolean isAntenna(class_1792 item) {
        return ServerStorage.ANTENNA_LIST.contains(item);
    }
    @Override
    public boolean method_7680(class_1799 stack) {
        return isAntenna(stack.method_7909());
    }

}
