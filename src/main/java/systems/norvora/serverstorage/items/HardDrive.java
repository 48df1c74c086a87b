/*
 * Wraps one drive stack held in a slot of a HardDriveContainerBlockEntity and keeps a working copy
 * of its stored contents as a map from key stack to stored amount. The constructor gives the stack
 * a UUID, derives tier and capacity from the item's registry path, reads the map from the
 * ITEMSTACK_MAP component and recounts usage. Insert and remove calls edit the map in memory.
 * commitChangesToContainer then recounts, rewrites the lore and the component on a fresh stack,
 * and puts that stack back into the block entity slot, finding the slot again by UUID if the drive
 * has moved. usedItems, availableItems and the lore are only current after updateData has run, and
 * every commit runs it.
 */
package systems.norvora.serverstorage.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.lib.DriveComponents;
import systems.norvora.serverstorage.lib.StorageOperations;

@SuppressWarnings("UnstableApiUsage")
public class HardDrive {
    /*
       Hard Drives are the "drives" that live in the drive rack. Each drive has a map filled with its contents.
    */
    private class_1799 driveStack;
    /**
     * Dereferenced by commitChangesToContainer, which insert and remove both call, so a drive
     * built without a block entity fails on its first change.
     */
    public final HardDriveContainerBlockEntity blockEntity;
    /**
     * Slot this drive is expected to occupy; updateIndex moves it when that slot no longer holds a
     * stack with this UUID.
     */
    private int containerIndex;
    private int maxItems;
    private int usedItems;
    /**
     * Cached maxItems minus usedItems; insertStackIntoInventory reads it, so updateData must
     * refresh it before the next insert.
     */
    private int availableItems;
    private final UUID myUUID;
    /**
     * 0 to 4 for the known drive names and -1 otherwise; addLoreInfo uses it to pick the
     * formatting of the total line.
     */
    private int tier;

    /**
     * Each key stack identifies what is stored, and saving caps its count at its max count; the
     * Integer value is the real stored amount and is what capacity is measured in.
     */
    public Map<class_1799, Integer> items;

    public void loadComponents() {
        // The second argument is the fallback for a stack without ITEMSTACK_MAP, so a drive with
        // no contents starts with an empty map rather than null.
        this.items = driveStack.method_57353().method_58695(DriveComponents.ITEMSTACK_MAP, new HashMap<>());
        updateData();
    }

    public void setMaxItems() {
        // Only the path of the item's registry key is compared, so the namespace plays no part in
        // picking the tier.
        String itemName = driveStack.method_7909().method_40131().method_40237().method_29177().method_12832();
        // Capacities count items, not stacks: golden_drive gets 64 * 128 = 8192 and
        // netherite_drive gets 2048 * 64 = 131072.
        switch (itemName) {
            case ("iron_drive") -> {
                tier = 0;
                this.maxItems = 64 * 64;
            }
            case ("golden_drive") -> {
                tier = 1;
                this.maxItems = 64 * 128;
            }
            case ("diamond_drive") -> {
                tier = 2;
                this.maxItems = 64 * 512;
            }
            case ("netherite_drive") -> {
                tier = 3;
                this.maxItems = 2048 * 64;
            }
            case ("creative_drive") -> {
                tier = 4;
                this.maxItems = Integer.MAX_VALUE;
            }
            // Any other item gets no capacity, so availableItems comes out as 0 minus whatever is
            // stored.
            default -> {
                tier = -1;
                this.maxItems = 0;
            }
        }
    }

    public void updateData() {
        // Recounts the used slots and drops air entries

        this.usedItems = 0;
        Iterator<Map.Entry<class_1799, Integer>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<class_1799, Integer> entry = iterator.next();
            // Removing through the iterator is what lets entries be dropped mid-loop without a
            // ConcurrentModificationException.
            if (entry.getKey().method_7909() == class_1802.field_8162){
                iterator.remove();
                continue;
            }
            this.usedItems += entry.getValue();
        }
        // Example: an iron drive holding 1000 items gives 4096 - 1000 = 3096 available.
        this.availableItems = this.maxItems - this.usedItems;
        addLoreInfo();
        // These asserts only run when the JVM has assertions enabled; otherwise an over-full drive
        // just shows a negative available count.
        assert this.maxItems >= this.usedItems;
        assert this.usedItems >= 0;
    }

    public void saveComponents() {
        // Works on a fresh stack and swaps it into driveStack only at the end.
        class_1799 tempStack = this.driveStack.method_7972();
        HashMap<class_1799, Integer> itemsTemp = new HashMap<>();
        for (Map.Entry<class_1799, Integer> entry : this.items.entrySet()) {
            int count = entry.getKey().method_7947();
            // Only the key's count is capped; the stored amount stays in the map value. For
            // example, a key counting 100 with a max of 64 is saved as 64 and its value is
            // unchanged.
            if (count > entry.getKey().method_7914()) {
                count = entry.getKey().method_7914();
            }
            //Do not modify the stack that is already in memory
            class_1799 limitedStack = entry.getKey().method_7972();
            limitedStack.method_7939(count);
            itemsTemp.put(limitedStack, entry.getValue());
        }
        // The component is cleared before it is set again, so the new map replaces the old one
        // entirely.
        tempStack.method_57381(DriveComponents.ITEMSTACK_MAP);
        tempStack.method_57379(DriveComponents.ITEMSTACK_MAP, itemsTemp);
        this.driveStack = tempStack;
    }

    private boolean isNotTheSameDrive(class_1799 currentStack) {
        // A stack of the same item with no UUID counts as the same drive; only a different item or
        // a different UUID counts as a mismatch.
        return currentStack.method_7909() != this.driveStack.method_7909() ||
                (currentStack.method_57826(DriveComponents.UUID_COMPONENT) &&
                !currentStack.method_58694(DriveComponents.UUID_COMPONENT).equals(this.myUUID));
    }

    public class_1799 getCommitedStack() {
        // Also updates data as it goes.
        this.driveStack = ensureUUID(this.driveStack.method_7972());
        updateData();
        saveComponents();
        return this.driveStack;
    }

    public void commitChangesToContainer() {
        getCommitedStack();
        class_1799 currentStack = this.blockEntity.inventory.get(this.containerIndex);
        boolean updated = false;
        // The remembered slot now holds some other stack, so the block entity is searched by UUID.
        if (isNotTheSameDrive(currentStack)) {
            updateIndex();
            updated = true;
        }
        // updateIndex keeps the old index when no slot has this UUID, so the check is repeated and
        // the write is skipped rather than replacing another stack.
        if (updated && isNotTheSameDrive(this.blockEntity.inventory.get(this.containerIndex))) {
            return;
        }
        this.blockEntity.inventory.set(this.containerIndex, this.driveStack);
        blockEntity.method_5431();
    }

    public class_1799 removeStackFromInventoryRemains(class_1799 stack){
        // Returns a copy of the stack holding the count that could not be taken from this drive.

        int outCount = stack.method_7947();
        class_1799 outStack = stack.method_7972();

        // Only the first entry that StorageOperations.canCombine accepts is touched, so one call
        // draws from a single entry.
        for (Map.Entry<class_1799, Integer> entry : items.entrySet()) {
            if (!StorageOperations.canCombine(entry.getKey(), stack)){
                continue;
            }
            int countInDrive = entry.getValue();
            if (countInDrive <= outCount){
                // Remove it completely
                items.remove(entry.getKey());
                outCount -= countInDrive;
            } else {
                // Take only part of it
                entry.setValue(countInDrive - outCount);
                // Example: with 10 stored and 4 requested, 6 stay in the drive, and 4 - 10 = -6 is
                // clamped to 0 remaining.
                outCount -= countInDrive;
                outCount = Math.max(outCount, 0);
            }
            break;
        }

        outStack.method_7939(outCount);
        // Commits even when nothing matched, so the lore and the component are refreshed either
        // way.
        commitChangesToContainer();
        this.blockEntity.method_5431();
        return outStack;
    }

    public class_1799 insertStackIntoInventory(class_1799 stack) {
        boolean merged = false;

        if (stack.method_7960()) {
            return stack;
        }


        // Determine how many items we can actually add
        int transferAmount = Math.min(stack.method_7947(), this.availableItems);

        if (transferAmount > 0) {
            // Transfer the amount
            for (Map.Entry<class_1799, Integer> entry : this.items.entrySet()) {
                class_1799 slotStack = entry.getKey();
                if (StorageOperations.canCombine(slotStack, stack)) {
                    // Merges into the first entry that StorageOperations.canCombine accepts; only
                    // the value grows, and the key stack is left as it is.
                    entry.setValue(transferAmount + entry.getValue());
                    // Remove the transfer amount from the original stack
                    stack.method_7934(transferAmount);
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                // We need to put it in if it wasn't merged.
                class_1799 inStack = stack.method_7972();
                // The key's count only identifies the item, because the amount lives in the map
                // value.
                inStack.method_58408(inStack.method_7914()); // Cap the key stack at its max count

                items.put(inStack, transferAmount);

                // The copy was taken before this shrink, so the key in the map is not affected by
                // it.
                stack.method_7934(transferAmount);
            }
        }


        // Update data to reflect changes
        commitChangesToContainer();
        this.blockEntity.method_5431();

        // When everything fitted, class_1799.field_8037 is returned; otherwise the caller's own
        // stack object comes back, now shrunk.
        if (stack.method_7960() || stack.method_7947() < 1) {
            return class_1799.field_8037;
        }
        return stack;
    }

    private void addLoreInfo() {
        class_1799 tempDriveStack = this.driveStack.method_7972();
        // Add the color to the text
        class_124 usedLineFormatting;
        // Example with maxItems 4096 and 3300 used: 3300 >= 3276.8 takes the 80% branch here,
        // while 3300 < 3686.4 takes the last branch for the available line.
        if (this.usedItems > this.maxItems) {
            // Impossible
            usedLineFormatting = class_124.field_1076;
        } else if (this.usedItems == this.maxItems) {
            // Full
            usedLineFormatting = class_124.field_1061;
        } else if (this.usedItems >= this.maxItems * 0.8) {
            // At least 80% full
            usedLineFormatting = class_124.field_1054;
        } else if (this.usedItems >= this.maxItems * 0.5) {
            // At least 50% full
            usedLineFormatting = class_124.field_1065;
        } else {
            usedLineFormatting = class_124.field_1060;
        }


        class_124 availableLineFormatting;
        if (this.usedItems > this.maxItems) {
            // Impossible
            availableLineFormatting = class_124.field_1076;
        } else if (this.usedItems == this.maxItems) {
            // Full
            availableLineFormatting = class_124.field_1061;
        } else if (this.usedItems >= this.maxItems * 0.9) {
            // At least 90% full
            availableLineFormatting = class_124.field_1054;
        } else {
            // Probably has some space
            availableLineFormatting = class_124.field_1060;
        }

        // Tier -1 from an unknown item and tier 4 share the default formatting.
        class_124 totalLineFormatting = switch (tier) {
            case 0 -> class_124.field_1063;
            case 1 -> class_124.field_1065;
            case 2 -> class_124.field_1075;
            case 3 -> class_124.field_1074;
            default -> class_124.field_1051;
        };


        class_2561 usedLine = class_2561.method_43470("Used slots: " + this.usedItems).method_10862(
                class_2583.field_24360.method_10977(usedLineFormatting).method_10978(true));
        class_2561 availableLine = class_2561.method_43470("Available slots: " + this.availableItems).method_10862(
                class_2583.field_24360.method_10977(availableLineFormatting).method_10978(true));
        class_2561 totalLine = class_2561.method_43470("Total slots: " + this.maxItems).method_10862(
                class_2583.field_24360.method_10977(totalLineFormatting).method_10978(true));

        // The lore lists available, used and total in that order, which differs from the order the
        // formats are computed in.
        List<class_2561> loreList = new ArrayList<>();
        loreList.add(availableLine);
        loreList.add(usedLine);
        loreList.add(totalLine);

        class_9290 newLore = new class_9290(loreList);

        // Sets the lore component outright, so earlier lore on the stack is replaced rather than
        // extended.
        tempDriveStack.method_57379(class_9334.field_49632, newLore);

        this.driveStack = tempDriveStack;
    }

    private void updateIndex() {
        // The first matching slot wins; slots without a UUID are skipped, and with no match
        // containerIndex stays as it was.
        for (int i = 0; i < this.blockEntity.inventory.size(); i++) {
            class_1799 stack = this.blockEntity.inventory.get(i);
            UUID foundUUID = stack.method_58695(DriveComponents.UUID_COMPONENT, null);
            if (foundUUID == null) {
                continue;
            }
            if (foundUUID.equals(this.myUUID)) {
                this.containerIndex = i;
                break;
            }
        }
    }

    public HardDrive(class_1799 driveStack, HardDriveContainerBlockEntity blockEntity, int containerIndex) {
        // If you do not provide a block, it won't be able to update or save.
        //noinspection DataFlowIssue
        this.driveStack = ensureUUID(driveStack);
        this.blockEntity = blockEntity;
        this.myUUID = this.driveStack.method_58694(DriveComponents.UUID_COMPONENT);
        this.containerIndex = containerIndex;
        // setMaxItems must run before loadComponents, because the updateData inside loadComponents
        // needs maxItems to compute availableItems.
        setMaxItems();
        loadComponents();
        updateData();
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getAvailableItems() {
        return availableItems;
    }

    public int getUsedItems() {
        return usedItems;
    }


    /**
     * Mutates and returns the caller's map, so totals from several drives can be gathered by
     * passing the same map to each drive.
     */
    public Map<class_1799, Integer> addToMap(Map<class_1799, Integer> itemStackMap) {
        // Combine entries whose items and components match.

        for (Map.Entry<class_1799, Integer> diskEntry : this.items.entrySet()) {
            boolean found = false;
            for (Map.Entry<class_1799, Integer> mapEntry : itemStackMap.entrySet()) {
                class_1799 existingStack = mapEntry.getKey();
                // Putting a new value for a key that is already present is not a structural
                // change, so updating the caller's map while iterating it is allowed; the break
                // ends the search at the first match.
                if (class_1799.method_31577(diskEntry.getKey(), existingStack)) {
                    int newCount = mapEntry.getValue() + diskEntry.getValue();
                    itemStackMap.put(existingStack, newCount);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // If the item was not found in the map, add it.
                itemStackMap.put(diskEntry.getKey(), diskEntry.getValue());
            }
        }

        return itemStackMap;
    }

    public int getContainerIndex() {
        return containerIndex;
    }

    public static class_1799 ensureUUID(class_1799 driveStack) {
        // Returns a copy with a new UUID if the stack has none; the original stack is left untouched.
        // In the case that it's intended to be saved, it will be done in another function.
        if (!driveStack.method_57353().method_57832(DriveComponents.UUID_COMPONENT)) {
            class_1799 tempStack = driveStack.method_7972();
            tempStack.method_57379(DriveComponents.UUID_COMPONENT, UUID.randomUUID());
            return tempStack;
        }
        return driveStack;
    }
}
