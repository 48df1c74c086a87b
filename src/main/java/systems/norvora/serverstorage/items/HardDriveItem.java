/*
 * Registers one drive item per tier name, each with the id "<tier>_drive", a max count of 1 and an
 * empty ITEMSTACK_MAP component as its default, and adds it to item group class_7706.field_40197.
 * The items created are plain SimpleItem instances. Only the tier names iron, golden, diamond,
 * netherite and creative produce names that HardDrive.setMaxItems gives a capacity.
 */
package systems.norvora.serverstorage.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.lib.DriveComponents;

public class HardDriveItem extends SimpleItem {
    public HardDriveItem(class_1792.class_1793 settings, class_2960 identifier) {
        super(settings, identifier);
    }


    public static List<class_1792> register(List<String> tiers) {
        ArrayList<class_1792> items = new ArrayList<>();

        for (String tier : tiers) {
            class_2960 id = ServerStorage.id(tier + "_drive");
            // A max count of 1 means each contents component belongs to a single drive stack.
            class_1792 item = class_2378.method_10230(class_7923.field_41178, id, new SimpleItem(new class_1792.class_1793()
                    .method_7889(1)
                    .method_57349(DriveComponents.ITEMSTACK_MAP, new HashMap<>())
                    .method_63686(class_5321.method_29179(class_7924.field_41197, id)), id));
            ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(content -> {
                content.method_45421(item);
            });
            items.add(item);
        }
        return items;
    }
}
