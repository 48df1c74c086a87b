/*
 * Polymer item that clients receive as class_1802.field_8600, with its own identifier as the
 * model, plus static helpers that register items in bulk. Every register overload ends in the
 * single-name version, which builds the id with ServerStorage.id, registers the item with the
 * given max count and adds it to the given item group through a Fabric listener.
 */
package systems.norvora.serverstorage.items;

import eu.pb4.polymer.core.api.item.PolymerItem;
import eu.pb4.polymer.core.api.item.SimplePolymerItem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import systems.norvora.serverstorage.ServerStorage;

import xyz.nucleoid.packettweaker.PacketContext;

public class SimpleItem extends SimplePolymerItem implements PolymerItem {
    /*
       Item that is SimplePolymerItem compatible. Used to avoid boilerplate.
    */

    private final class_2960 polymerModel;

    public SimpleItem(class_1792.class_1793 settings, class_2960 identifier) {
        // The same fallback item is returned by getPolymerItem, so the superclass and the override
        // agree.
        super(settings, class_1802.field_8600);
        this.polymerModel = identifier;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return this.polymerModel;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        return class_1802.field_8600;
    }


    public static class_1792 register(String name, class_5321<class_1761> group) {
        // Defaults the max count to 64.
        return register(name, 64, group);
    }

    public static class_1792 register(String name, int maxCount, class_5321<class_1761> group) {
        class_2960 id = ServerStorage.id(name);
        class_1792 item = class_2378.method_10230(class_7923.field_41178, id, new SimpleItem(new class_1792.class_1793()
                .method_7889(maxCount)
                .method_63686(class_5321.method_29179(class_7924.field_41197, id)), id));
        // Each call registers a separate listener that adds just this one item.
        ItemGroupEvents.modifyEntriesEvent(group).register(content -> {
            content.method_45421(item);
        });
        return item;
    }

    public static List<class_1792> register(String name, List<String> tiers, boolean tierFirst, class_5321<class_1761> group) {
        // Same as the full version with the max count defaulted to 64.
        return register(name, tiers, 64, tierFirst, group);
    }

    public static List<class_1792> register(String name, List<String> tiers, class_5321<class_1761> group) {
        // Defaults to a max count of 64 and tier-first names.
        return register(name, tiers, 64, true, group);
    }

    public static List<class_1792> register(String name, List<String> tiers, int maxCount, boolean tierFirst, class_5321<class_1761> group) {
        ArrayList<class_1792> items = new ArrayList<>();

        for (String tier : tiers) {
            String itemName;
            // Example: name "drive" with tier "iron" gives "iron_drive" when tierFirst is true and
            // "drive_iron" otherwise.
            if (tierFirst) {
                itemName = tier + "_" + name;
            } else {
                itemName = name + "_" + tier;
            }
            // Items are returned in the order of the tiers list; an empty list registers nothing
            // and returns an empty list.
            items.add(register(itemName, maxCount, group));
        }
        return items;
    }
}
