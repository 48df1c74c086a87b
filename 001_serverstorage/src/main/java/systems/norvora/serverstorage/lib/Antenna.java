package systems.norvora.serverstorage.lib;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.items.SimpleItem;

/**
 * Item whose range is fixed when it is built and shown to players as a translated lore line with
 * the number.
 */
public class Antenna extends SimpleItem {
    public final int range;

    public Antenna(class_1792.class_1793 settings, class_2960 identifier, int range) {
        super(
            settings
                .method_57349(
                    class_9334.field_49632,
                    new class_9290(
                        List.of(
                            class_2561.method_43469(
                                "gui.serverstorage.antenna_range",
                                new Object[] {range}
                            )
                        )
                    )
                ),
            identifier
        );
        this.range = range;
    }

    /**
     * Registers one antenna per tier name and returns them in the same order; an empty list
     * registers nothing. Ranges start at 16, so three tiers get 16, 48 and 144.
     */
    public static List<class_1792> register(List<String> tiers) {
        ArrayList<class_1792> items = new ArrayList<>();
        int range = 16;
        for (String tier : tiers) {
            final class_2960 identifier = ServerStorage.id(tier + "_antenna");
            class_1792 item = class_2378.method_10230(
                class_7923.field_41178,
                identifier,
                new Antenna(
                    new class_1792.class_1793()
                        .method_7889(1),
                    identifier,
                    range
                )
            );

            // Each antenna adds its own listener, which puts just that item into the
            // class_7706.field_40197 group.
            ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(content -> {
                content.method_45421(item);
            });
            items.add(item);
            // The range is also kept in ANTENNA_RANGES by item, so it can be looked up without the
            // Antenna instance.
            ServerStorage.ANTENNA_RANGES.put(item, range);
            // each tier reaches three times as far as the previous one
            range *= 3;
        }
        return items;
    }
}
