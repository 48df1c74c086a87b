// Stand-in for Polymer's SimplePolymerItem: a server-side item shown to clients as a vanilla item.
package eu.pb4.polymer.core.api.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import xyz.nucleoid.packettweaker.PacketContext;

public class SimplePolymerItem extends class_1792 implements PolymerItem {
    private final class_1792 polymerItem;

    public SimplePolymerItem(class_1792.class_1793 settings, class_1792 polymerItem) {
        super(settings);
        this.polymerItem = polymerItem;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 stack, PacketContext context) {
        return this.polymerItem;
    }
}
