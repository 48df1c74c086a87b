/*
 * Tests a storage network made of blocks placed in a TestServer world. They cover inserting and
 * removing items across iron drives in drive containers, filtering and sorting item-count maps,
 * merging equal stacks, and counting crafts from stored stacks. Each test places blocks through
 * the shared `t`, builds a StorageNetwork rooted at the origin, and reads drive contents back
 * through the ITEMSTACK_MAP component. The helpers build bays, sum one drive, and reshape the
 * results of sortAndFilterMap and getCraftableRecipes into lists and maps keyed by item.
 */
package systems.norvora.serverstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.lib.CraftingEntry;
import systems.norvora.serverstorage.lib.DriveComponents;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.lib.StorageOperations;
import systems.norvora.serverstorage.lib.Util;

/** A network of placed blocks spreading and taking items across drives; search, sort, merging and crafting counts. */
class NetworkRulesTest {
    /**
     * Items the tests compare by identity; the expected orders, filter hits and craft counts below
     * depend on which items these are.
     */
    private static final class_1792 STICK = class_1802.field_8600, LOG = class_1802.field_8583, PLANKS = class_1802.field_8118, CHEST = class_1802.field_8106;
    /**
     * JUnit makes a new instance for each test method by default, so every test gets its own
     * server and world.
     */
    private final TestServer t = new TestServer();

    /** A drive container at x with one iron drive per count given, each holding that many sticks. */
    private HardDriveContainerBlockEntity bay(int x, int... sticks) {
        HardDriveContainerBlockEntity bay = t.blockEntity(t.place("serverstorage:drive_container", x, 0, 0));
        for (int i = 0; i < sticks.length; i++) {
            class_1799 drive = new class_1799(TestServer.item("serverstorage:iron_drive"));
            // A zero count stores an empty map rather than a stick key with 0, so an empty drive
            // has no entry at all; the HashMap wrapper makes the stored map mutable, unlike
            // Map.of.
            drive.method_57379(DriveComponents.ITEMSTACK_MAP, new HashMap<>(sticks[i] > 0 ? Map.of(new class_1799(STICK), sticks[i]) : Map.of()));
            bay.inventory.set(i, drive);
        }
        return bay;
    }

    /**
     * Adds up the counts of every key in the drive's map; a slot without the component counts as 0
     * through the empty default.
     */
    private static int held(HardDriveContainerBlockEntity bay, int slot) {
        return bay.inventory.get(slot).method_58695(DriveComponents.ITEMSTACK_MAP, Map.<class_1799, Integer>of()).values().stream().mapToInt(i -> i).sum();
    }

    private StorageNetwork network() {
        // Built only after the blocks are placed, from the origin, where each test puts the
        // storage block or the first bay.
        return new StorageNetwork(t.world(), new class_2338(0, 0, 0), SortMode.NUMERICALLY_REVERSE, "", false);
    }

    private static class_1799 stack(class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        // Only the component differs from a plain stack of the same item, so tests can check what
        // happens when components differ.
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }

    private Map<class_1792, CraftingEntry> crafts(Map<class_1799, Integer> items) {
        Map<class_1792, CraftingEntry> byOutput = new HashMap<>();
        // Keyed by the first output's item; if two recipes give the same item, the one listed
        // later overwrites the earlier.
        Util.getCraftableRecipes(items, t.server).forEach(e -> byOutput.put(e.outputStacks.getFirst().method_7909(), e));
        return byOutput;
    }

    private static List<class_1792> order(Map<class_1799, Integer> map, SortMode mode, String query) {
        // Keeps the key order that sortAndFilterMap returns, so the list shows the sort mode's
        // order.
        return StorageOperations.sortAndFilterMap(map, mode, query, false).keySet().stream().map(class_1799::method_7909).toList();
    }

    @Test
    void insertFillsDrivesHoldingTheItemFirstThenTheOthersAndReturnsTheRest() {
        // Layout along x: storage 0, near bay 1, connector 2, far bay 3, air at 4, apart bay 5.
        t.place("serverstorage:storage", 0, 0, 0);
        HardDriveContainerBlockEntity near = bay(1, 0, 5);
        t.place("serverstorage:bus_connector", 2, 0, 0);
        HardDriveContainerBlockEntity far = bay(3, 0);
        // past a gap of air: not on the network
        HardDriveContainerBlockEntity apart = bay(5, 0);
        StorageNetwork network = network();
        // All 100 go to slot 1, which already holds sticks: 5 + 100 = 105, and slot 0 stays empty.
        assertEquals(0, network.putItemStackRemainder(new class_1799(STICK, 100)));
        assertEquals(0, held(near, 0));
        assertEquals(105, held(near, 1));
        assertEquals(0, network.putItemStackRemainder(new class_1799(STICK, 9000)));
        // Slot 1 takes 4096 - 105 = 3991, slot 0 takes 4096, and the remaining 9000 - 3991 - 4096
        // = 913 go to the far bay, so a drive here stops at 4096 sticks.
        assertEquals(List.of(4096, 4096, 913), List.of(held(near, 0), held(near, 1), held(far, 0)));
        // The only space left is 4096 - 913 = 3183 in the far bay; the bay past the gap adds none.
        assertTrue(network.canAddItemStack(new class_1799(STICK, 3183)));
        assertFalse(network.canAddItemStack(new class_1799(STICK, 3184)));
        // 3183 of the 4000 fit and 4000 - 3183 = 817 come back.
        assertEquals(817, network.putItemStackRemainder(new class_1799(STICK, 4000)));
        assertEquals(4096, held(far, 0));
        assertEquals(0, held(apart, 0));
    }

    @Test
    void removeTakesFromDriveAfterDriveAndReturnsWhatNoneHeld() {
        HardDriveContainerBlockEntity bay = bay(0, 30, 30);
        StorageNetwork network = network();
        assertTrue(network.canRemove(new class_1799(STICK, 60)));
        assertFalse(network.canRemove(new class_1799(STICK, 61)));
        // 50 is taken as 30 from slot 0, then 20 from slot 1, leaving 10; an empty stack means
        // nothing was missing.
        assertTrue(network.removeItemStack(new class_1799(STICK, 50)).method_7960());
        assertEquals(List.of(0, 10), List.of(held(bay, 0), held(bay, 1)));
        // Only 10 remain, so asking for 20 returns a stack of 20 - 10 = 10.
        assertEquals(10, network.removeItemStack(new class_1799(STICK, 20)).method_7947());
    }

    @Test
    void filterMatchesEverythingOrTheIdOrNameIgnoringCase() {
        class_1792 drive = TestServer.item("serverstorage:iron_drive");
        for (String all : new String[]{null, "", "*"}) {
            assertTrue(StorageOperations.filterItem(drive, all));
        }
        // the name "Iron Drive", not in the id
        assertTrue(StorageOperations.filterItem(drive, "IRON DRIVE"));
        // the id, not in the name
        assertTrue(StorageOperations.filterItem(drive, "SERVERSTORAGE:IRON"));
        // Neither the id nor the name contains this text.
        assertFalse(StorageOperations.filterItem(drive, "golden"));
    }

    @Test
    void eachSortModeOrdersTheFilteredEntries() {
        Map<class_1799, Integer> map = new HashMap<>(Map.of(new class_1799(STICK), 5, new class_1799(PLANKS), 5, new class_1799(LOG), 20, new class_1799(CHEST), 1));
        // LOG at 20 comes first, and CHEST at 1 comes last; PLANKS and STICK tie at 5 and keep the
        // same relative order in both count orders.
        assertEquals(List.of(LOG, PLANKS, STICK, CHEST), order(map, SortMode.NUMERICALLY_REVERSE, null));
        assertEquals(List.of(CHEST, PLANKS, STICK, LOG), order(map, SortMode.NUMERICALLY, ""));
        assertEquals(List.of(CHEST, LOG, PLANKS, STICK), order(map, SortMode.ALPHABETICALLY, "*"));
        // The filter keeps only LOG and PLANKS, which are then ordered 20 before 5.
        assertEquals(List.of(LOG, PLANKS), order(map, SortMode.NUMERICALLY_REVERSE, "oak"));
    }

    @Test
    void entriesOfOneItemMergeWhenTheirComponentsAreEqual() {
        // The two plain stick stacks are separate keys in the input map; the named stick stack
        // differs from them by a component.
        Map<class_1799, Integer> map = new HashMap<>(Map.of(new class_1799(STICK), 3, new class_1799(STICK), 4, stack(STICK, "Wand"), 5));
        // The plain stacks merge to 3 + 4 = 7 because their components match, while the named
        // stack stays its own entry of 5.
        assertEquals(List.of(7, 5), List.copyOf(StorageOperations.sortAndFilterMap(map, SortMode.NUMERICALLY_REVERSE, null, false).values()));
    }

    @Test
    void craftsAreCountedFromTheStacksEachRecipeUses() {
        Map<class_1799, Integer> items = new LinkedHashMap<>();
        items.put(new class_1799(PLANKS), 5);
        items.put(stack(PLANKS, "Old"), 3);
        Map<class_1792, CraftingEntry> byOutput = crafts(items);
        // two planks a craft, both from the first stack: 5 / 2; the shown stack counts the crafts
        assertEquals(2, byOutput.get(STICK).maxCrafts);
        assertEquals(2, byOutput.get(STICK).outputStacks.getFirst().method_7947());
        // Five plain planks give one craft of the four-plank recipe: 5 / 4 = 1.
        assertEquals(1, byOutput.get(TestServer.item("minecraft:crafting_table")).maxCrafts);
        // eight planks take the 5 plain and the 3 named ones
        assertEquals(1, byOutput.get(CHEST).maxCrafts);
        // no log: no planks
        assertNull(byOutput.get(PLANKS));
        // With 7 plain planks only, the chest's 8 cannot be met, and sticks get 7 / 2 = 3 crafts.
        byOutput = crafts(Map.of(new class_1799(PLANKS), 7));
        assertNull(byOutput.get(CHEST));
        assertEquals(3, byOutput.get(STICK).maxCrafts);
    }

    @Test
    void craftingEntryAddsTheRemainderOfEachInputThatLeavesOne() {
        // An item whose remainder method returns STICK, so using it as an input leaves a stick.
        class_1792 milkBucket = new class_1792(new class_1792.class_1793()) {
            @Override
            public class_1792 method_7858() {
                return STICK;
            }
        };
        HashMap<class_1799, Integer> inputs = new HashMap<>(Map.of(new class_1799(milkBucket), 2, new class_1799(LOG), 1));
        // LOG returns no remainder, so it adds no stack.
        CraftingEntry entry = new CraftingEntry(new class_1799(PLANKS, 4), null, inputs, 3);
        assertEquals(2, entry.outputStacks.size());
        assertEquals(STICK, entry.outputStacks.get(1).method_7909());
        // The remainder stack takes the input's count of 2, not the last constructor argument 3.
        assertEquals(2, entry.outputStacks.get(1).method_7947());
    }
}
