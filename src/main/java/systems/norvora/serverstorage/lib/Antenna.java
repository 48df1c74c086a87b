/*
 * Defines antenna items that carry a range and registers one per tier name, in list order.
 * Registration starts at 150, triples the range per tier, stores each item's range in the shared
 * ServerStorage.ANTENNA_RANGES map and adds the item to an item group.
 */
package systems.norvora.serverstorage.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.items.SimpleItem;

public class Antenna extends SimpleItem {
    public final int range;
    public Antenna(class_1792.class_1793 settings, class_2960 identifier, int range) {
        // The settings get a component built from the antenna range translation key with this
        // range as its argument, so the shown text follows the constructor value.
        super(settings.method_57349(
                class_9334.field_49632,
                new class_9290(List.of(class_2561.method_43469("gui.serverstorage.antenna_range", range)))
        ), identifier);
        this.range = range;
    }

    public static List<class_1792> register(List<String> tiers) {
        ArrayList<class_1792> items = new ArrayList<>();
        // Range for the current tier; tiers [a, b, c] yield 150, 450 and 1350.
        var range = 150;
        for (var tier : tiers) {
            var identifier = ServerStorage.id(tier + "_antenna");
            // One identifier names both the registry key in the settings and the registry entry.
            var item = class_2378.method_10230(class_7923.field_41178, identifier, new Antenna(
                    new class_1792.class_1793().method_7889(1)
                            .method_63686(class_5321.method_29179(class_7924.field_41197, identifier)),
                    identifier,
                    range
            ));
            ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(content -> content.method_45421(item));
            items.add(item);
            // The ender tier has unlimited range
            if (Objects.equals(tier, "ender")) {
                // Only the map entry is unlimited; the item's range field keeps the tripled value.
                ServerStorage.ANTENNA_RANGES.put(item, Integer.MAX_VALUE);
            } else {
                ServerStorage.ANTENNA_RANGES.put(item, range);
            }
            // Each following tier triples the range
            range *= 3;
        }
        return items;
    }
}
