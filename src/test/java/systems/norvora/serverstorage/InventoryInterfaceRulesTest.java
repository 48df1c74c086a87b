/*
 * Runs an inventory interface at fixed positions: the interface at the origin, a chest to its
 * north, and a drive container with one iron drive to its east. Items reach the network through
 * new StorageNetwork objects built on the container's position, and a server tick runs a transfer
 * pass. The tests check what an input pass leaves behind, what an output pass pushes under its
 * filter, the push an output interface makes as matching items are put in, and that a side joined
 * as bus gets no pass.
 */
package systems.norvora.serverstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.Test;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;

/** An inventory interface at 0 0 0 with a chest on its north side and a drive container east of it. */
class InventoryInterfaceRulesTest {
    private static final class_1792 STICK = class_1802.field_8600, LOG = class_1802.field_8583;
    private final TestServer t = new TestServer();
    private final InventoryInterfaceBlockEntity face = t.blockEntity(t.place("serverstorage:inventory_interface", 0, 0, 0));
    private final class_1263 chest = t.blockEntity(t.place("minecraft:chest", 0, 0, -1));
    private final HardDriveContainerBlockEntity bay = t.blockEntity(t.place("serverstorage:drive_container", 1, 0, 0));

    InventoryInterfaceRulesTest() {
        // This one iron drive caps the whole network at 4096 items, which the first test nearly
        // fills.
        bay.inventory.set(0, new class_1799(TestServer.item("serverstorage:iron_drive")));
    }

    private StorageNetwork network() {
        // A new network is built on each call from the container at 1 0 0, so every helper sees
        // the drive's current contents.
        return new StorageNetwork(t.world(), new class_2338(1, 0, 0), SortMode.NUMERICALLY_REVERSE, "", false);
    }

    /** Puts count of item into the network; returns what found no room. */
    private int put(class_1792 item, int count) {
        return network().putItemStackRemainder(new class_1799(item, count));
    }

    private int stored(class_1792 item) {
        // Sums every entry of the item, so differently tagged stacks of it count together.
        return network().itemStackMap.entrySet().stream().filter(e -> e.getKey().method_7909() == item).mapToInt(e -> e.getValue()).sum();
    }

    private int inChest(class_1792 item) {
        // Only the chest's 27 slots are summed.
        return IntStream.range(0, 27).mapToObj(chest::method_5438).filter(s -> s.method_7909() == item).mapToInt(class_1799::method_7947).sum();
    }

    @Test
    void inputPassLeavesInTheInventoryWhatTheNetworkCannotTake() {
        // With 4090 stored there is room for 6, so 6 of the chest's 10 sticks move and 4 stay, and
        // the logs find no room at all.
        put(STICK, 4090);
        chest.method_5447(0, new class_1799(STICK, 10));
        chest.method_5447(1, new class_1799(LOG, 3));
        t.tick(1);
        assertEquals(List.of(4, 3), List.of(inChest(STICK), inChest(LOG)));
        assertEquals(List.of(4096, 0), List.of(stored(STICK), stored(LOG)));
    }

    @Test
    void outputPassPushesWhatTheFilterAllowsUntilTheInventoryIsFull() {
        // an input interface takes nothing that is put into the network
        put(LOG, 200);
        put(STICK, 100);
        assertEquals(0, inChest(STICK));
        for (int i = 1; i < 27; i++) {
            // Slots 1 to 26 are filled with planks, so slot 0 is the chest's only room and takes
            // one stack of 64.
            chest.method_5447(i, new class_1799(class_1802.field_8118, 64));
        }
        face.isOutput = true;
        face.query = "stick";
        t.tick(1);
        assertEquals(List.of(64, 0), List.of(inChest(STICK), inChest(LOG)));
        // 100 - 64 = 36 sticks stay in the network, and the logs do not match the filter.
        assertEquals(List.of(36, 200), List.of(stored(STICK), stored(LOG)));
        // a new filter holds for the next pass
        face.query = "log";
        put(STICK, 300);
        chest.method_5447(0, class_1799.field_8037);
        // Within 160 ticks another pass runs under the log filter: 64 of the 200 logs leave, and
        // all 336 sticks stay.
        t.tick(160);
        assertEquals(List.of(0, 64), List.of(inChest(STICK), inChest(LOG)));
        assertEquals(List.of(336, 136), List.of(stored(STICK), stored(LOG)));
    }

    @Test
    void outputInterfaceTakesMatchingItemsAsTheyArePutIntoTheNetworkWhileItsRuleIsOn() {
        face.isOutput = true;
        face.query = "stick";
        // With the interface rule off, the sticks are only stored.
        t.server.method_3767().method_20746(ServerStorage.ServerStorage_Interface_Enable).method_20758(false, t.server);
        put(STICK, 5);
        assertEquals(List.of(0, 5), List.of(inChest(STICK), stored(STICK)));
        t.server.method_3767().method_20746(ServerStorage.ServerStorage_Interface_Enable).method_20758(true, t.server);
        // With the rule on, the put itself moves all 20 matching sticks into the chest without a
        // tick and reports no remainder; the logs do not match and are stored.
        assertEquals(0, put(STICK, 20));
        put(LOG, 7);
        assertEquals(List.of(20, 0), List.of(inChest(STICK), inChest(LOG)));
        assertEquals(List.of(5, 7), List.of(stored(STICK), stored(LOG)));
    }

    @Test
    void noPassTowardsASideJoinedAsBusThoughItHoldsAnInventory() {
        // east is the drive container: an inventory, but its side reads BUS
        face.direction = class_2350.field_11034;
        face.isOutput = true;
        put(STICK, 10);
        t.tick(1);
        assertEquals(10, stored(STICK));
        assertTrue(IntStream.range(1, 9).allMatch(i -> bay.inventory.get(i).method_7960()));
        // The counter did advance, so the interface ticked; nothing moved towards the side that
        // reads BUS.
        assertEquals(1, face.tickCounter);
    }
}
