/*
 * Builds three Polymer item groups, for blocks, materials and drives, as static fields, each with
 * an icon supplier, a translated title key and an entry filler; register then adds them under ids
 * from ServerStorage.id. The ServerStorage lists are read only inside those suppliers, so they
 * must be filled before a group is built or shown, and MODULES and DRIVES must be non-empty
 * because the icons call getFirst.
 */
package systems.norvora.serverstorage.lib;

import eu.pb4.polymer.core.api.item.PolymerItemGroupUtils;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import systems.norvora.serverstorage.ServerStorage;

public class ItemGroups {

    /**
     * Lists the five blocks in a fixed order, with the storage interface also used as the icon.
     */
    public static final class_1761 BLOCKS_GROUP = PolymerItemGroupUtils.builder()
        .method_47320(() -> new class_1799(ServerStorage.STORAGE_INTERFACE_BLOCK))
        .method_47321(class_2561.method_43471("serverstorage.groups.blocks"))
        .method_47317((context, entries) -> {
            entries.method_45421(ServerStorage.STORAGE_INTERFACE_BLOCK);
            entries.method_45421(ServerStorage.HARD_DRIVE_CONTAINER_BLOCK);
            entries.method_45421(ServerStorage.BUS_CONNECTOR_BLOCK);
            entries.method_45421(ServerStorage.INVENTORY_INTERFACE_BLOCK);
            entries.method_45421(ServerStorage.RADIO_INTERFACE_BLOCK);
        })
        .method_47324();

    public static final class_1761 MATERIALS_GROUP = PolymerItemGroupUtils.builder()
            .method_47320(() -> new class_1799(ServerStorage.MODULES.getFirst()))
            .method_47321(class_2561.method_43471("serverstorage.groups.materials"))
            .method_47317((context, entries) -> {
                // Materials appear in this order: modules, materials, platter and head pairs,
                // antennas, then the wireless terminal.
                for (class_1792 module : ServerStorage.MODULES) {
                    entries.method_45421(module);
                }
                for (class_1792 material: ServerStorage.MATERIALS) {
                    entries.method_45421(material);
                }

                // platters and heads are listed in pairs, only when both lists match
                if (ServerStorage.HEADS.size() == ServerStorage.PLATTERS.size()) {
                    for (int i = 0; i < ServerStorage.PLATTERS.size(); i++) {
                        entries.method_45421(ServerStorage.PLATTERS.get(i));
                        entries.method_45421(ServerStorage.HEADS.get(i));
                    }
                }

                for (class_1792 antenna : ServerStorage.ANTENNA_LIST) {
                    entries.method_45421(antenna);
                }

                entries.method_45421(ServerStorage.WIRELESS_TERMINAL);

            })
            .method_47324();

            public static final class_1761 DRIVES_GROUP = PolymerItemGroupUtils.builder()
                .method_47320(() -> new class_1799(ServerStorage.DRIVES.getFirst()))
                .method_47321(class_2561.method_43471("serverstorage.groups.drives"))
                .method_47317((context, entries) -> {
                    for (class_1792 drive : ServerStorage.DRIVES) {
                        entries.method_45421(drive);
                    }

                })
                .method_47324();
        


    /**
     * Registration order here is blocks, drives, materials, not the field order; each group object
     * already exists because static fields initialize before this method can run.
     */
    public static void register() {
        PolymerItemGroupUtils.registerPolymerItemGroup(ServerStorage.id("blocks"), BLOCKS_GROUP);
        PolymerItemGroupUtils.registerPolymerItemGroup(ServerStorage.id("drives"), DRIVES_GROUP);
        PolymerItemGroupUtils.registerPolymerItemGroup(ServerStorage.id("materials"), MATERIALS_GROUP);
    }
}
