package systems.norvora.serverstorage.items;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;
import eu.pb4.polymer.core.api.item.PolymerItem;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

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

/**
 * Block item whose clients receive the vanilla item from getPolymerItem, drawn with the bridged
 * model computed once in the constructor.
 */
public class SimpleBlockItem extends PolymerBlockItem implements PolymerItem {
    private final class_2960 polymerModel;

    public SimpleBlockItem(class_1792.class_1793 settings, class_2248 block, class_2960 id) {
        super(block, settings, class_1802.field_8077);
        // The model id is "item/" plus the id's path, so every block item needs an item model
        // under that path.
        this.polymerModel = PolymerResourcePackUtils.getBridgedModelId(id.method_45136("item/" + id.method_12832()));
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return this.polymerModel;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext player) {
        return class_1802.field_8077;
    }

    public static void register(class_2248 block) {
        // The item id takes the block's registry path under ServerStorage.id, so the block and its
        // item share one name.
        class_2960 blockId = ServerStorage.id(block.method_40142().method_40237().method_29177().method_12832());
        // The registry key in the settings is built from blockId, so it always matches the id the
        // item is registered under.
        class_1792 blockItem = class_2378.method_10230(
                class_7923.field_41178,
                blockId,
                new SimpleBlockItem(new class_1792.class_1793()
                        .method_63686(class_5321.method_29179(class_7924.field_41197, blockId))
                        , block, blockId)
        );

        // Every block item lands in the same creative tab, whatever the block.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> entries.method_45421(blockItem));
    }
}
