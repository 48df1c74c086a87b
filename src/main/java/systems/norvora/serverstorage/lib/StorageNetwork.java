package systems.norvora.serverstorage.lib;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.blocks.ConnectedBlock;
import systems.norvora.serverstorage.items.HardDrive;

/**
 * The storage reachable from one block through neighbouring ConnectedBlocks: the drives of every
 * drive container on the way, and the interfaces whose screens show them. Changes made through
 * it reindex before (another network over the same drives may have changed them) and after.
 */
public class StorageNetwork {
    private final class_1937 world;
    private final class_2338 pos;

    public SortMode sortMode;
    public String searchString;
    public boolean groupSimilar;

    /**
     * All drives' contents combined. Keys are the drives' own key stacks.
     */
    public Map<class_1799, Integer> itemStackMap;
    /**
     * itemStackMap filtered by searchString, grouped if asked, in sortMode's order.
     */
    public Map<class_1799, Integer> filteredItemStackMap;

    // Replaced, never changed in place, by reindexNetwork, so loops over an older map or list
    // outlive a reindex they cause.
    private List<HardDrive> drives;
    private List<StorageInterfaceBlockEntity> storageInterfaces;
    private List<InventoryInterfaceBlockEntity> inventoryInterfaces;

    public StorageNetwork(class_1937 world, class_2338 pos, SortMode sortMode, String searchString, boolean groupSimilar) {
        this.world = world;
        this.pos = pos;
        this.sortMode = sortMode;
        this.searchString = searchString;
        this.groupSimilar = groupSimilar;
        reindexNetwork();
    }

    /**
     * Walks breadth-first from pos through neighbouring ConnectedBlocks, each position once, then
     * rebuilds both maps.
     */
    public void reindexNetwork() {
        drives = new ArrayList<>();
        storageInterfaces = new ArrayList<>();
        inventoryInterfaces = new ArrayList<>();

        Set<class_2338> visited = new HashSet<>(List.of(pos));
        ArrayDeque<class_2338> queue = new ArrayDeque<>(visited);
        while (!queue.isEmpty()) {
            class_2338 current = queue.poll();
            switch (world.method_8321(current)) {
                case HardDriveContainerBlockEntity driveContainer -> addDrives(driveContainer);
                case StorageInterfaceBlockEntity storageInterface -> storageInterfaces.add(storageInterface);
                case InventoryInterfaceBlockEntity inventoryInterface -> inventoryInterfaces.add(inventoryInterface);
                case null, default -> {
                }
            }
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighbour = current.method_10093(direction);
                if (world.method_8320(neighbour).method_26204() instanceof ConnectedBlock && visited.add(neighbour)) {
                    queue.add(neighbour);
                }
            }
        }

        itemStackMap = new HashMap<>();
        for (HardDrive drive : drives) {
            drive.addToMap(itemStackMap);
        }
        filteredItemStackMap = StorageOperations.sortAndFilterMap(itemStackMap, sortMode, searchString, groupSimilar);
    }

    private void addDrives(HardDriveContainerBlockEntity driveContainer) {
        for (int i = 0; i < driveContainer.inventory.size(); i++) {
            if (driveContainer.inventory.get(i).method_7960()) {
                continue;
            }
            // The slot's stack carries its UUID from the start: HardDrive finds its slot again by it.
            class_1799 driveStack = HardDrive.ensureUUID(driveContainer.inventory.get(i));
            // The drive's own copy of its map: a new drive's map is the item's default value,
            // shared by every drive of that tier, and HardDrive edits the map it loads in place.
            driveStack.method_57379(DriveComponents.ITEMSTACK_MAP, new HashMap<>(driveStack.method_58695(DriveComponents.ITEMSTACK_MAP, new HashMap<>())));
            driveContainer.inventory.set(i, driveStack);
            drives.add(new HardDrive(driveStack, driveContainer, i));
        }
    }

    /**
     * Stores into drives that already hold the item first, then into the others. What was stored
     * is offered to the inventory interfaces on the network (only output-mode ones take it), then
     * the network reindexes. Returns the count that found no room.
     */
    public int putItemStackRemainder(class_1799 stack) {
        reindexNetwork();
        class_1799 remaining = stack.method_7972();
        for (boolean holdingItem : new boolean[]{true, false}) {
            for (HardDrive drive : drives) {
                if (!remaining.method_7960() && holdsItem(drive, remaining) == holdingItem) {
                    remaining = drive.insertStackIntoInventory(remaining);
                }
            }
        }

        int notOffered = stack.method_7947() - remaining.method_7947();
        for (InventoryInterfaceBlockEntity inventoryInterface : inventoryInterfaces) {
            if (notOffered > 0) {
                notOffered = inventoryInterface.processIncoming(stack, notOffered);
            }
        }
        reindexNetwork();
        return remaining.method_7947();
    }

    /**
     * Takes from the drives in turn and returns a stack of what none of them held.
     */
    public class_1799 removeItemStack(class_1799 stack) {
        reindexNetwork();
        class_1799 remaining = stack.method_7972();
        for (HardDrive drive : drives) {
            if (!remaining.method_7960()) {
                remaining = drive.removeStackFromInventoryRemains(remaining);
            }
        }
        reindexNetwork();
        return remaining;
    }

    /**
     * Whether the drives' free space together takes the whole stack.
     */
    public boolean canAddItemStack(class_1799 stack) {
        long availableItems = 0;
        for (HardDrive drive : drives) {
            availableItems += drive.getAvailableItems();
        }
        return availableItems >= stack.method_7947();
    }

    /**
     * Whether the network holds at least the stack's count of that item and components.
     */
    public boolean canRemove(class_1799 stack) {
        long count = 0;
        for (Map.Entry<class_1799, Integer> entry : itemStackMap.entrySet()) {
            if (StorageOperations.canCombine(entry.getKey(), stack)) {
                count += entry.getValue();
            }
        }
        return count >= stack.method_7947();
    }

    /**
     * Redraws the open screens of every storage interface and inventory interface on the network.
     * Each storage interface reindexes its own network first, since its screens show that one.
     */
    public void updateDisplays() {
        for (StorageInterfaceBlockEntity storageInterface : storageInterfaces) {
            storageInterface.reindexDrives();
            storageInterface.updateDisplays();
        }
        for (InventoryInterfaceBlockEntity inventoryInterface : inventoryInterfaces) {
            inventoryInterface.updateDisplays();
        }
    }

    private static boolean holdsItem(HardDrive drive, class_1799 stack) {
        for (class_1799 key : drive.items.keySet()) {
            if (StorageOperations.canCombine(key, stack)) {
                return true;
            }
        }
        return false;
    }
}
