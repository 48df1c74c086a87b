// Stand-in for Minecraft's Inventories (class_1262): stacks to and from an "Items" NBT list.
package net.minecraft;

import java.util.Map;

/**
 * Both methods ignore the registry lookup, unlike Minecraft, which passes it to the item stack
 * codec when writing and reading.
 */
public final class class_1262 {
    @SuppressWarnings("unchecked")
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).method_7960()) {
                class_2487 entry = new class_2487();
                entry.map.put("Slot", (byte) i);
                entry.map.putAll((Map<String, Object>) class_1799.field_24671.encode(stacks.get(i)));
                list.add(entry);
            }
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        class_2499 list = nbt.method_68569("Items");
        for (int i = 0; i < list.size(); i++) {
            list.method_10602(i).ifPresent(entry -> {
                int slot = ((Number) entry.map.get("Slot")).intValue() & 255;
                if (slot < stacks.size()) {
                    stacks.set(slot, class_1799.field_24671.decode(entry.map));
                }
            });
        }
    }
}
