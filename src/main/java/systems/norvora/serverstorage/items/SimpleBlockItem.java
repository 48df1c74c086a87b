/*
 * Polymer block item that clients receive as class_1802.field_8077 while it reports its own
 * identifier as the item model. register derives the item's id from the block's registry path,
 * registers the item and adds it to item group class_7706.field_40197.
 */
package systems.norvora.serverstorage.items;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;
import eu.pb4.polymer.core.api.item.PolymerItem;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import systems.norvora.serverstorage.ServerStorage;

import xyz.nucleoid.packettweaker.PacketContext;

public class SimpleBlockItem extends PolymerBlockItem implements PolymerItem {
    /*
       Block item that is Polymer compatible. Used to avoid boilerplate.
    */

    private final class_2960 polymerModel;

    public SimpleBlockItem(class_1792.class_1793 settings, class_2248 block, class_2960 identifier) {
        // The same fallback item goes to the superclass and comes back from getPolymerItem, so the
        // two always agree.
        super(block, settings, class_1802.field_8077);
        this.polymerModel = identifier;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return this.polymerModel;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        return class_1802.field_8077;
    }

    public static void register(class_2248 block) {
        // Only the path of the block's registry key is reused, passed through ServerStorage.id, so
        // the item and the block share that path.
        class_2960 id = ServerStorage.id(block.method_40142().method_40237().method_29177().method_12832());
        class_1792 item = class_2378.method_10230(class_7923.field_41178, id, new SimpleBlockItem(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, id)), block, id));
        // The listener captures this item, so each registered block adds its own entry to the
        // group.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(content -> content.method_45421(item));
    }
}
