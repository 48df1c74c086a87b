// Stand-in for Polymer's PolymerItem: the vanilla item and model a server-side item is shown to clients as.
package eu.pb4.polymer.core.api.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerItem {
    class_1792 getPolymerItem(class_1799 stack, PacketContext context);

    /** Null keeps the client item's own model. */
    @Nullable
    default class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return null;
    }
}
