package systems.norvora.serverstorage.lib;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;

/**
 * Result of WirelessTerminalItem.getDistance. playerPos is the player's position scaled into the
 * radio's world.
 */
public record RadioDistance(
        RadioInterfaceBlockEntity radioInterfaceBlockEntity,
        int finalDistance,
        int actualDistance,
        class_2338 playerPos,
        class_2338 pos,
        class_3218 playerWorld,
        class_3218 terminalWorld
) {
}
