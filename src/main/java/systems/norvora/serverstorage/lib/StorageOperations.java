package systems.norvora.serverstorage.lib;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * Counting, sorting, filtering and moving of stacks. Stacks are compared with canCombine, never
 * through map lookups, since ItemStack keeps identity equality.
 */
public class StorageOperations {

    /**
     * Adds each non-empty stack's count under the first key it can combine with, or under a copy of
     * the stack when there is none yet.
     */
    public static void addInventoryToMap(class_1263 inventory, Map<class_1799, Integer> map) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            class_1799 key = findKey(map, stack, false);
            if (key == null) {
                map.put(stack.method_7972(), stack.method_7947());
            } else {
                map.put(key, map.get(key) + stack.method_7947());
            }
        }
    }

    /**
     * The entries whose item passes filterItem, in sortMode's order. Entries of one item and
     * components are merged; with groupSimilar, so are entries of one item whose components differ
     * (the first entry's stack stands for the group).
     */
    public static Map<class_1799, Integer> sortAndFilterMap(Map<class_1799, Integer> map, SortMode sortMode, String query, boolean groupSimilar) {
        Map<class_1799, Integer> merged = new HashMap<>();
        for (Map.Entry<class_1799, Integer> entry : map.entrySet()) {
            if (!filterItem(entry.getKey().method_7909(), query)) {
                continue;
            }
            class_1799 key = findKey(merged, entry.getKey(), groupSimilar);
            if (key == null) {
                merged.put(entry.getKey(), entry.getValue());
            } else {
                merged.put(key, merged.get(key) + entry.getValue());
            }
        }

        Comparator<Map.Entry<class_1799, Integer>> byCount = Map.Entry.comparingByValue();
        Comparator<Map.Entry<class_1799, Integer>> byName = Comparator.comparing(entry -> getName(entry.getKey()), String.CASE_INSENSITIVE_ORDER);
        // Ties are broken by the other key so that equal counts keep one order between redraws.
        Comparator<Map.Entry<class_1799, Integer>> order = switch (sortMode) {
            case NUMERICALLY_REVERSE -> byCount.reversed().thenComparing(byName);
            case NUMERICALLY -> byCount.thenComparing(byName);
            case ALPHABETICALLY -> byName.thenComparing(byCount.reversed());
        };
        List<Map.Entry<class_1799, Integer>> entries = new ArrayList<>(merged.entrySet());
        entries.sort(order);

        Map<class_1799, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<class_1799, Integer> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    /**
     * Alphabetical by output name, otherwise most crafts first. The list position breaks ties, so
     * two distinct entries never compare as equal and the set keeps both.
     */
    public static TreeSet<CraftingEntry> sortAndFilterEntries(ArrayList<CraftingEntry> craftingEntries, boolean alphabetically, String query) {
        Map<CraftingEntry, Integer> positions = new HashMap<>();
        for (CraftingEntry craftingEntry : craftingEntries) {
            positions.putIfAbsent(craftingEntry, positions.size());
        }
        Comparator<CraftingEntry> order = alphabetically
                ? Comparator.comparing((CraftingEntry entry) -> getName(entry.outputStacks.getFirst()), String.CASE_INSENSITIVE_ORDER)
                : Comparator.comparingInt((CraftingEntry entry) -> entry.maxCrafts).reversed();
        TreeSet<CraftingEntry> sorted = new TreeSet<>(order.thenComparing(positions::get));
        for (CraftingEntry craftingEntry : craftingEntries) {
            if (filterItem(craftingEntry.outputStacks.getFirst().method_7909(), query)) {
                sorted.add(craftingEntry);
            }
        }
        return sorted;
    }

    /**
     * null, "" and "*" match everything; any other query matches when the item's id (e.g.
     * "minecraft:oak_log") or its name contains it, ignoring case.
     */
    public static boolean filterItem(class_1792 item, String query) {
        if (query == null || query.isEmpty() || query.equals("*")) {
            return true;
        }
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        return class_7923.field_41178.method_10221(item).toString().contains(lowerQuery)
                || getName(new class_1799(item)).toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    /**
     * Same item and same components; counts are ignored.
     */
    public static boolean canCombine(class_1799 stack, class_1799 otherStack) {
        return class_1799.method_31577(stack, otherStack);
    }

    /**
     * How many items like stack the inventory has room for: the free space of each matching stack
     * plus a full stack for each empty slot, whatever the stack's own count.
     */
    public static int howMuchFits(class_1799 stack, class_1263 inventory) {
        int fits = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            fits += roomInSlot(inventory.method_5438(i), stack);
        }
        return fits;
    }

    /**
     * How many of the stack's own count the inventory can take.
     */
    public static int canInsertItemIntoInventory(class_1263 inventory, class_1799 stack) {
        return Math.min(stack.method_7947(), howMuchFits(stack, inventory));
    }

    /**
     * Tops up matching stacks first, then fills empty slots, never past the max count. Works on a
     * copy and returns what is left, which is empty when everything went in. It moves exactly what
     * howMuchFits promises.
     */
    public static class_1799 insertStackIntoInventory(class_1263 inventory, class_1799 stack) {
        class_1799 left = stack.method_7972();
        for (boolean emptySlots : new boolean[]{false, true}) {
            for (int i = 0; i < inventory.method_5439() && !left.method_7960(); i++) {
                class_1799 slotStack = inventory.method_5438(i);
                if (slotStack.method_7960() != emptySlots) {
                    continue;
                }
                int moved = Math.min(left.method_7947(), roomInSlot(slotStack, left));
                if (moved > 0) {
                    class_1799 newStack = left.method_7972();
                    newStack.method_7939(slotStack.method_7947() + moved);
                    inventory.method_5447(i, newStack);
                    left.method_7934(moved);
                }
            }
        }
        inventory.method_5431();
        return left;
    }

    /**
     * Takes up to count items like stack, slot by slot.
     */
    public static void removeFromInventory(class_1263 inventory, class_1799 stack, int count) {
        for (int i = 0; i < inventory.method_5439() && count > 0; i++) {
            if (canCombine(inventory.method_5438(i), stack)) {
                count -= inventory.method_5434(i, count).method_7947();
            }
        }
    }

    private static int roomInSlot(class_1799 slotStack, class_1799 stack) {
        if (slotStack.method_7960() || canCombine(slotStack, stack)) {
            return Math.max(0, stack.method_7914() - slotStack.method_7947());
        }
        return 0;
    }

    /**
     * The map's key that stack goes under: a key it can combine with, or with itemOnly any key
     * of the same item. Null when there is none.
     */
    private static class_1799 findKey(Map<class_1799, Integer> map, class_1799 stack, boolean itemOnly) {
        for (class_1799 key : map.keySet()) {
            if (itemOnly ? key.method_7909() == stack.method_7909() : canCombine(key, stack)) {
                return key;
            }
        }
        return null;
    }

    static String getName(class_1799 stack) {
        return stack.method_7964().getString();
    }
}
