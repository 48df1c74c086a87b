package systems.norvora.serverstorage.items;

import eu.pb4.polymer.core.api.item.PolymerItem;
import eu.pb4.polymer.core.api.item.SimplePolymerItem;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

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

/**
 * Base for plain items: clients always receive the vanilla item from getPolymerItem, shown with
 * the bridged "item/<path>" model.
 */
public class SimpleItem extends SimplePolymerItem implements PolymerItem {
    private final class_2960 polymerModel;

    public SimpleItem(class_1792.class_1793 settings, class_2960 id) {
        super(settings, class_1802.field_8600);
        this.polymerModel = PolymerResourcePackUtils.getBridgedModelId(id.method_45136("item/" + id.method_12832()));
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return this.polymerModel;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext player) {
        return class_1802.field_8600;
    }

    public static class_1792 register(String name, class_5321<class_1761> itemGroup) {
        // Shortcut with a stack size of 64.
        return SimpleItem.register(name, 64, itemGroup);
    }

    /**
     * The settings key and the registry entry share one id from ServerStorage.id(name); keep them
     * built from the same value.
     */
    public static class_1792 register(String name, int maxCount, class_5321<class_1761> itemGroup) {
        class_2960 id = ServerStorage.id(name);
        class_1792 item = class_2378.method_10230(
                class_7923.field_41178,
                id,
                new SimpleItem(new class_1792.class_1793().method_7889(maxCount)
                        .method_63686(class_5321.method_29179(class_7924.field_41197, id))
                        , id)
        );

        ItemGroupEvents.modifyEntriesEvent(itemGroup).register(entries -> entries.method_45421(item));
        return item;
    }

    /**
     * Registers one item per material, in list order, and returns them in that order. With name
     * "plate" and materials ["iron", "gold"], prefixName true gives "iron_plate" and "gold_plate";
     * false gives "plate_iron" and "plate_gold". An empty list registers nothing and returns an
     * empty list.
     */
    public static List<class_1792> register(String name, List<String> materials, int maxCount, boolean prefixName, class_5321<class_1761> itemGroup) {
        List<class_1792> newItems = new ArrayList<>();

        for (String material : materials) {
            String newName;
            if (prefixName)
                newName = material + "_" + name;
            else
                newName = name + "_" + material;
            newItems.add(register(newName, maxCount, itemGroup));
        }

        return newItems;
    }

    /**
     * Defaults to a stack size of 64 with the material as prefix.
     */
    public static List<class_1792> register(String name, List<String> materials, class_5321<class_1761> itemGroup) {
        return register(name, materials, 64, true, itemGroup);
    }

    /**
     * Defaults to a stack size of 64; prefix picks "material_name" over "name_material".
     */
    public static List<class_1792> register(String name, List<String> materials, boolean prefix, class_5321<class_1761> itemGroup) {
        return register(name, materials, 64, prefix, itemGroup);
    }

}
