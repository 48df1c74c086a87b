/*
 * Item-use callback for the wireless terminal. It returns the method_22427 result only when
 * field_9236 is false, the player and world match the server types, the held item is
 * ServerStorage.WIRELESS_TERMINAL and WirelessTerminalItem.useItem returns true; every other path
 * returns the method_22430 result.
 */
package systems.norvora.serverstorage.lib;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.items.WirelessTerminalItem;

public class EventHandler {

    public static class_1271<class_1799> onItemUse(class_1657 playerEntity, class_1937 world, class_1268 hand) {

        var itemStack = playerEntity.method_5998(hand);
        var item = itemStack.method_7909();

    
        if (!world.field_9236 && playerEntity instanceof class_3222 player && world instanceof class_3218 serverWorld) {
            if (item == ServerStorage.WIRELESS_TERMINAL) {
                return WirelessTerminalItem.useItem(serverWorld, player, itemStack) ? class_1271.method_22427(itemStack) : class_1271.method_22430(itemStack);
            }
        }
            
        return class_1271.method_22430(itemStack);
    }



}
