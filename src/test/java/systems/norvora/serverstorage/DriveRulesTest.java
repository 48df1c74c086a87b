/*
 * Checks a single drive outside any network: a drive item is put into slot 0 of a drive container
 * and wrapped in a HardDrive bound to that slot. The tests insert and remove stacks through the
 * wrapper and read the results twice, from the wrapper's own counts and from the lore or contents
 * written back onto the container's stack. Each test gets a fresh server and container, since
 * JUnit builds a new instance for each test method and both are instance fields.
 */
package systems.norvora.serverstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.items.HardDrive;
import systems.norvora.serverstorage.lib.DriveComponents;

/** The rules of one drive (items/HardDrive): capacity by tier, lore, insert, remove, commit. */
class DriveRulesTest {
    private final TestServer t = new TestServer();
    private final HardDriveContainerBlockEntity bay = t.blockEntity(t.place("serverstorage:drive_container", 0, 0, 0));

    /** A new drive of the tier in slot 0 of the bay, with its own map, as StorageNetwork wraps it. */
    private HardDrive drive(String tier) {
        // ensureUUID gives the stack an identity, and the empty map is its contents, so the
        // wrapper starts at 0 used; a second call replaces the drive in slot 0.
        class_1799 stack = HardDrive.ensureUUID(new class_1799(TestServer.item("serverstorage:" + tier + "_drive")));
        stack.method_57379(DriveComponents.ITEMSTACK_MAP, new HashMap<>());
        bay.inventory.set(0, stack);
        return new HardDrive(stack, bay, 0);
    }

    /** The lore of the drive in the bay's slot: available, used, total. */
    private List<class_2561> lore(int slot) {
        // Reads the container's stack rather than the wrapper, so only what a commit wrote back is
        // seen.
        return bay.inventory.get(slot).method_58694(class_9334.field_49632).comp_2400();
    }

    private static class_1799 sticks(int count) {
        return new class_1799(class_1802.field_8600, count);
    }

    private static class_1799 named(int count) {
        class_1799 stack = sticks(count);
        // The custom name makes these sticks an entry separate from plain sticks, which the remove
        // test depends on.
        stack.method_57379(class_9334.field_49631, class_2561.method_43470("Wand"));
        return stack;
    }

    @Test
    void capacityAndTotalLineFollowTheTier() {
        String[] tiers = {"iron", "golden", "diamond", "netherite", "creative"};
        int[] capacity = {4096, 8192, 32768, 131072, Integer.MAX_VALUE};
        class_124[] colour = {class_124.field_1063, class_124.field_1065, class_124.field_1075, class_124.field_1074, class_124.field_1051};
        // Each pass puts a new drive of the next tier into slot 0, so counts do not carry over
        // between tiers; for creative, 10 sticks leave Integer.MAX_VALUE - 10 available.
        for (int i = 0; i < tiers.length; i++) {
            HardDrive drive = drive(tiers[i]);
            drive.insertStackIntoInventory(sticks(10));
            assertEquals(capacity[i], drive.getMaxItems(), tiers[i]);
            assertEquals(capacity[i] - 10, drive.getAvailableItems(), tiers[i]);
            class_2561 total = lore(0).get(2);
            assertEquals("Total slots: " + capacity[i], total.getString());
            assertEquals(colour[i], total.method_10866().color(), tiers[i]);
        }
    }

    @Test
    void loreColoursFollowHowFullTheDriveIs() {
        HardDrive drive = drive("iron");
        class_124 green = class_124.field_1060, gold = class_124.field_1065, yellow = class_124.field_1054, red = class_124.field_1061;
        // {used, used colour, available colour}: each threshold of 4096 met exactly and missed by one
        Object[][] steps = {{2047, green, green}, {2048, gold, green}, {3276, gold, green}, {3277, yellow, green},
                {3686, yellow, green}, {3687, yellow, yellow}, {4095, yellow, yellow}, {4096, red, red}};
        int used = 0;
        for (Object[] step : steps) {
            // The steps are running totals, so only the difference is inserted: going from 2047 to
            // 2048 adds one stick. The limits come from 4096: 2048 is half, 3277 is the first
            // count above 80% (3276.8), and 3687 the first above 90% (3686.4), where the available
            // line turns yellow with 409 left.
            drive.insertStackIntoInventory(sticks((int) step[0] - used));
            used = (int) step[0];
            List<class_2561> lore = lore(0);
            assertEquals("Available slots: " + (4096 - used), lore.get(0).getString());
            assertEquals(step[2], lore.get(0).method_10866().color(), "available at " + used);
            assertEquals("Used slots: " + used, lore.get(1).getString());
            assertEquals(step[1], lore.get(1).method_10866().color(), "used at " + used);
        }
    }

    @Test
    void insertTakesWhatFitsAndHandsBackTheRest() {
        HardDrive drive = drive("iron");
        assertTrue(drive.insertStackIntoInventory(sticks(3000)).method_7960());
        // only the 1096 free of 1100 go in, merged into the one entry: the drive is then exactly full
        assertEquals(4, drive.insertStackIntoInventory(sticks(1100)).method_7947());
        // The map keeps one count per item; a single value of 4096 shows the 1096 new sticks
        // joined the 3000 entry instead of making a second one.
        assertEquals(List.of(4096), List.copyOf(drive.items.values()));
        // A full drive takes nothing of a new item either, so the single log comes back whole.
        assertEquals(1, drive.insertStackIntoInventory(new class_1799(class_1802.field_8583, 1)).method_7947());
        // the bay's stack holds the committed contents
        assertEquals(4096, new HardDrive(bay.inventory.get(0), bay, 0).getUsedItems());
    }

    @Test
    void removeTakesWhatTheDriveHoldsAndHandsBackTheShortfall() {
        HardDrive drive = drive("iron");
        drive.insertStackIntoInventory(sticks(10));
        drive.insertStackIntoInventory(named(5));
        assertEquals(0, drive.removeStackFromInventoryRemains(sticks(4)).method_7947());
        assertEquals(11, drive.getUsedItems());
        // over the stock: the plain sticks are gone, the named ones are another item
        assertEquals(3, drive.removeStackFromInventoryRemains(sticks(9)).method_7947());
        assertEquals(5, drive.getUsedItems());
        assertEquals(0, drive.removeStackFromInventoryRemains(named(5)).method_7947());
        // Removing the last unit of an item drops its entry from the map rather than leaving a
        // zero count.
        assertTrue(drive.items.isEmpty());
        assertEquals(0, new HardDrive(bay.inventory.get(0), bay, 0).getUsedItems());
    }

    @Test
    void commitFindsTheDriveInItsNewSlot() {
        HardDrive drive = drive("iron");
        // The drive stack moves to slot 4 while the wrapper was built for slot 0; the insert still
        // lands in slot 4 and slot 0 stays empty.
        bay.inventory.set(4, bay.inventory.get(0));
        bay.inventory.set(0, class_1799.field_8037);
        drive.insertStackIntoInventory(sticks(7));
        assertTrue(bay.inventory.get(0).method_7960());
        assertEquals("Used slots: 7", lore(4).get(1).getString());
        // A drive without a UUID keeps every commit.
        class_1799 fresh = new class_1799(TestServer.item("serverstorage:iron_drive"));
        fresh.method_57379(DriveComponents.ITEMSTACK_MAP, new HashMap<>());
        bay.inventory.set(1, fresh);
        HardDrive freshDrive = new HardDrive(fresh, bay, 1);
        // Both inserts are kept: 2 + 3 gives the 5 used read from the lore in slot 1.
        freshDrive.insertStackIntoInventory(sticks(2));
        freshDrive.insertStackIntoInventory(sticks(3));
        assertEquals("Used slots: 5", lore(1).get(1).getString());
    }
}
